/*
 * Orders orders by ascending OpenTime; ties return 0, so a stable sort such as Collections.sort
 * keeps their input order.
 */
package com.sysarex.lib.comparators;

import com.sysarex.lib.results.SQOrder;

import java.util.Comparator;

public class OrderComparatorByOpenTime implements Comparator<SQOrder>{

    @Override
    public int compare(SQOrder o1, SQOrder o2) {
        if(o1.OpenTime<o2.OpenTime){
            return -1;
        }
        if(o1.OpenTime>o2.OpenTime){
            return 1;
        }
        return 0;
    }

}
