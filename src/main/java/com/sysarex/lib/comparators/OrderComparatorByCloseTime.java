/*
 * Orders orders by ascending CloseTime using explicit comparisons; equal times give 0, so a stable
 * sort keeps their input order.
 */
package com.sysarex.lib.comparators;

import com.sysarex.lib.results.SQOrder;

import java.util.Comparator;

public class OrderComparatorByCloseTime implements Comparator<SQOrder>{

	@Override
	public int compare(SQOrder o1, SQOrder o2) {
		if(o1.CloseTime<o2.CloseTime){
			return -1;
		}
		if(o1.CloseTime>o2.CloseTime){
			return 1;
		}	
		return 0;
	}

}
