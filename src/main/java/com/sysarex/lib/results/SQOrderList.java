/*
 * Keeps a list of orders and derives sub-lists by direction, sample, symbol, comment or balance
 * status. The filters return new lists holding the same SQOrder objects, so a change to an order
 * in a result also shows in this list, while clone copies each order. filterAndRemoveBalanceOrders
 * is the only one of these methods that changes this list.
 */
package com.sysarex.lib.results;

import com.sysarex.core.stats.type.StatsTypeDirection;
import com.sysarex.core.stats.type.StatsTypeSample;

import com.sysarex.lib.settings.SQConst;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQOrderList extends ArrayList<SQOrder> implements Serializable {
    public static final Logger Log = LoggerFactory.getLogger("SQOrderList");

    public SQOrderList() {
    }

    /**
     * Keeps an order when StatsTypeDirection.filterTrades returns non-null for it. Any exception
     * is logged and yields an empty list, dropping orders that had already matched.
     */
    public SQOrderList filterByDirection(String filterKey) {
        try {
            SQOrderList sl = new SQOrderList();
            StatsTypeDirection stsDir = new StatsTypeDirection();
            for (SQOrder o : this) {
                if(stsDir.filterTrades(filterKey, o, null) != null) {
                    sl.add(o);
                }
            }
            return sl;
        } catch (Exception e) {
            Log.error("Exc.", e);
            return new SQOrderList();
        }
    }

    /**
     * Follows the same scheme as filterByDirection, using StatsTypeSample.
     */
    public SQOrderList filterBySample(String filterKey) {
        try {
            SQOrderList sl = new SQOrderList();
            StatsTypeSample stsSample = new StatsTypeSample();
            for (SQOrder o : this) {
                if(stsSample.filterTrades(filterKey, o, null) != null) {
                    sl.add(o);
                }
            }
            return sl;
        } catch (Exception e) {
            Log.error("Exc.", e);
            return new SQOrderList();
        }
    }

    /**
     * Each flag admits one sample type: is keeps OOS1 orders, ov keeps OOS2 and oos keeps OOS3;
     * orders whose type is SAMPLE_IS pass whatever the flags are.
     */
    public SQOrderList filterByOOS(boolean is, boolean ov, boolean oos) {
        try {
            SQOrderList sl = new SQOrderList();
            StatsTypeSample stsSample = new StatsTypeSample();
            for (SQOrder o : this) {
                int st = o.getSampleType();
                if(st==SQConst.SAMPLE_OOS1 && !is) continue;
                if(st==SQConst.SAMPLE_OOS2 && !ov) continue;
                if(st==SQConst.SAMPLE_OOS3 && !oos) continue;

                sl.add(o);
            }
            return sl;
        } catch (Exception e) {
            Log.error("Exc.", e);
            return new SQOrderList();
        }
    }


    public SQOrderList filterBySymbol(String symbol) {
        return filterBySymbol(symbol, true);
    }



    /**
     * With computeAlsoPortfolio false, Portfolio or All (exact case) return null instead of a
     * list. Otherwise matching ignores case, a null symbol gives an empty list, and Portfolio only
     * matches orders whose Symbol is that word.
     */
    public SQOrderList filterBySymbol(String symbol, boolean computeAlsoPortfolio) {
        if (!computeAlsoPortfolio && (symbol.equals("Portfolio") || symbol.equals("All"))) return null;

        SQOrderList ol = new SQOrderList();
        for(int i=0; i<this.size(); i++) {
            SQOrder sqOrder = this.get(i);
            if (sqOrder.Symbol.equalsIgnoreCase(symbol)) ol.add(sqOrder);
        }
        return ol;
    }

    public SQOrderList getBalanceOrders() {
        SQOrderList ol = new SQOrderList();
        for(int i=0; i<this.size(); i++) {
            SQOrder sqOrder = this.get(i);
            if (sqOrder.CloseType == SQConst.ORDER_CLOSE_BALANCE) {
                ol.add(sqOrder);
            }
        }
        return ol;
    }

    /**
     * Removes through the iterator so the loop survives the removal; returns null rather than an
     * empty list when no order matched, unlike getBalanceOrders.
     */
    public SQOrderList filterAndRemoveBalanceOrders() {
        SQOrderList ol = null;
        Iterator<SQOrder> it = this.iterator();
        while(it.hasNext()) {
            SQOrder sqOrder = it.next();
            if (sqOrder.CloseType == SQConst.ORDER_CLOSE_BALANCE) {
                if (ol == null) ol = new SQOrderList();
                ol.add(sqOrder);
                it.remove();
            }
        }
        return ol;
    }

    /**
     * An order is kept only when the symbol test passes and its Comment equals comment ignoring
     * case, so a null or empty comment yields an empty list.
     */
    public SQOrderList filterBySymbolAndComment(String symbol, String comment) {
        SQOrderList ol = new SQOrderList();
        for(int i=0; i<this.size(); i++) {
            SQOrder sqOrder = this.get(i);

            boolean passed = false;
            // A null or empty symbol lets every order pass; otherwise only orders with a matching
            // symbol pass.
            if(symbol!=null && !symbol.equals("") && !sqOrder.Symbol.equalsIgnoreCase(symbol)) passed = false;
            else passed = true;

            if(passed && comment!=null && !comment.equals("") && sqOrder.Comment.equalsIgnoreCase(comment)) ol.add(sqOrder);
        }
        return ol;
    }

    public SQOrderList clone() {
        SQOrderList ol = new SQOrderList();
        for(int i=0; i<this.size(); i++) {
            SQOrder o = this.get(i);
            ol.add(o.clone());
        }
        return ol;
    }
}
