/*
 * An ordered list of condition slots that precomputes every slot's blocks on a data series and
 * builds a negated copy, slot by slot and in the same order.
 */
package com.sysarex.futurelib.evo.strategy;

import com.sysarex.futurelib.backtester.DataSeries;

import java.util.ArrayList;

public class Slots extends ArrayList<Slot>{
	
	public void precomputeBlocks(DataSeries dataSeries) {
		
		for (int s = 0; s < size(); s++) {
			get(s).precomputeBlocks(dataSeries);
		}
		
	}

	public Slots negate() {
		Slots slots = new Slots();
		for (int i = 0; i < size(); i++) {
			slots.add (get(i).negate());
		}		
		return slots;
	}


}
