/*
 * Applies the same sample filtering and open-time classification as the five-key sample filter,
 * but getKeys offers only All, InSample and OutOfSample1, so a combinator enumerates just three
 * sample types.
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
public class StatsTypeSampleOOS1 implements StatsType, Serializable {
	private final String[] keys = {"All", "InSample", "OutOfSample1"};
	private SQSettings settings = null;
	/**
	 * -1 leaves a bound unset; the no-argument constructor keeps every bound at -1.
	 */
	private long oos1From = -1, oos1To = -1;
	private long oos2From = -1, oos2To = -1;
	private long oos3From = -1, oos3To = -1;

	public StatsTypeSampleOOS1() {

	}

	public StatsTypeSampleOOS1(SQSettings settings) {
		this.settings = settings;
		initSampleBoundaries();
	}

	@Override
	public SQOrder filterTrades(String key, SQOrder order, SQSettings settings) throws Exception {
		// OutOfSample2 and OutOfSample3 are still accepted when passed in directly; only the
		// enumerated keys are limited.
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

	/**
	 * All three periods are read, so recognize can set the OOS2 and OOS3 bits even though no key
	 * for them is enumerated.
	 */
	private void initSampleBoundaries() {
		if(settings == null) {
			return;
		}

		oos1From = -1;
		oos1To = -1;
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
	 * Bounds are exclusive at the start and inclusive at the end; a time matching no configured
	 * period is classified as SAMPLE_IS.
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
