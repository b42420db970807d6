/*
 * Filters orders by the sample-part bits already stored on each order. Separately, it classifies
 * an open time into those bits using the out-of-sample periods in the settings.
 */
package com.sysarex.core.stats.type;

import com.sysarex.core.stats.StatsType;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.settings.SQConst;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.time.SQTime;

import java.io.Serializable;

/**
 * Class providing a filter for sample types
 * 
 */
public class StatsTypeSample implements StatsType, Serializable {
	private final String[] keys = {"All", "InSample", "OutOfSample1", "OutOfSample2", "OutOfSample3"};
	private SQSettings settings = null;
	/**
	 * -1 marks a bound as unset; recognize ignores a period unless both of its bounds are set.
	 */
	private long oos1From = -1, oos1To = -1;
	private long oos2From = -1, oos2To = -1;
	private long oos3From = -1, oos3To = -1;
		
	public StatsTypeSample() {
		
	}
	
	/**
	 * Bounds are read only here; without settings all stay -1, and recognize returns SAMPLE_IS for
	 * every time.
	 */
	public StatsTypeSample(SQSettings settings) {
		this.settings = settings;
		initSampleBoundaries();
	}
	
	@Override
	public SQOrder filterTrades(String key, SQOrder order, SQSettings settings) throws Exception {		
		// A key matches when the order's SamplePart has its bit; an order can carry several bits
		// and so pass more than one key. Any other key throws.
		if(key.equalsIgnoreCase("All")) {
			return order;
		} else if(key.equalsIgnoreCase("InSample")) {
			if((order.SamplePart & SQConst.SAMPLE_IS) > 0)
				return order;	
			else 
				return null;
		} else if(key.equalsIgnoreCase("OutOfSample1")) {
			if((order.SamplePart & SQConst.SAMPLE_OOS1) > 0) 
				return order;
			else 
				return null;
		} else if(key.equalsIgnoreCase("OutOfSample2")) {
			if((order.SamplePart & SQConst.SAMPLE_OOS2) > 0) 
				return order;
			else 
				return null;
		} else if(key.equalsIgnoreCase("OutOfSample3")) {
			if((order.SamplePart & SQConst.SAMPLE_OOS3) > 0) 
				return order;
			else 
				return null;		
		} else {
			throw new Exception("Unknown key '" + key + "' in trade filter!");
		}
	}

	// Returns keys contained by the class that determine the values 
	// of the filter. 
	@Override
	public String[] getKeys() {		
		return keys;
	}

	private void initSampleBoundaries() {
		if(settings == null) {
			return;
		}
		
		oos1From = -1;
		oos1To = -1;
		// Element 0 is taken as the start of the period and element 1 as its end.
		SQTime[] oos = settings.getOutOfSample1();
		if(oos!=null) {
			oos1From = oos[0].getMilis();
			oos1To = oos[1].getMilis();
		}
		
		oos2From = -1;
		oos2To = -1;
		oos = settings.getOutOfSample2();
		if(oos!=null) {
			oos2From = oos[0].getMilis();
			oos2To = oos[1].getMilis();
		}		
		
		
		oos3From = -1;
		oos3To = -1;
		oos = settings.getOutOfSample3();
		if(oos!=null) {
			oos3From = oos[0].getMilis();
			oos3To = oos[1].getMilis();
		}				
	}		
	
	/**
	 * Each period excludes its start and includes its end: with OOS1 from 1000 to 2000, open time
	 * 1000 is in-sample and 2000 is OOS1. Overlapping periods set several bits.
	 */
	public byte recognize(long openTime) {		
		byte type = 0;
		
		if(oos1From != -1 && oos1To != -1) {
			if(oos1From < openTime && openTime <= oos1To) {			
				type |=  SQConst.SAMPLE_OOS1;
			}
		}
		
		if(oos2From != -1 && oos2To != -1) {		
			if(oos2From < openTime && openTime <= oos2To) {			
				type |=  SQConst.SAMPLE_OOS2;
			}
		}
		
		if(oos3From != -1 && oos3To != -1) {		
			if(oos3From < openTime && openTime <= oos3To) {			
				type |=  SQConst.SAMPLE_OOS3;
			}
		}
		
		// in sample when no out of sample period matched
		if(type == 0) {
			type = SQConst.SAMPLE_IS;
		}
		
		return type;
	}
}
