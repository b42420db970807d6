/*
 * Orders orders by ascending Order number, with ties giving 0; it is Serializable, so structures
 * holding it can be serialized.
 */
package com.sysarex.lib.comparators;

import com.sysarex.lib.results.SQOrder;

import java.io.Serializable;
import java.util.Comparator;

public class OrderComparatorByOrder implements Comparator<SQOrder>, Serializable{

	@Override
	public int compare(SQOrder o1, SQOrder o2) {
		if(o1.Order<o2.Order){
			return -1;
		}
		if(o1.Order>o2.Order){
			return 1;
		}	
		return 0;
	}

}
