/*
 * Keeps a result's orders, original orders, settings and statistics in one FlexibleSettings key
 * store. Orders, original orders and settings use the reserved keys _orders_, _orders_original_
 * and _settings_, and stats use keys built by StatsTypeCombination.createKey.
 */
package com.sysarex.lib.results;

import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.FlexibleSettings;

import java.io.Serializable;

public class SQResult extends FlexibleSettings implements Serializable {

    public SQResult() {
    }

    public SQResult(SQSettings settings) {
        setSettings(settings);
    }

    public void removeOrders() {
        set("_orders_",null);
    }

    public void setOrders(SQOrderList orders) {
        set("_orders_",orders);
    }

    /**
     * The cast throws ClassCastException if anything other than an SQOrderList was stored under
     * this key.
     */
    public SQOrderList getOrders() {
        return (SQOrderList) get("_orders_");
    }

    public void setOriginalOrders(SQOrderList orders) {
        set("_orders_original_",orders);
    }

    public SQOrderList getOriginalOrders() {
        return (SQOrderList) get("_orders_original_");
    }


    public void setStats(String direction,  String plType, String sampleType, SQStats stats){
        set(StatsTypeCombination.createKey(direction,plType,sampleType),stats);
    }

    public void setStats(String statsId, SQStats stats){
        set(statsId,stats);
    }

    /**
     * Finds the stats only if stc.toString() yields the same string that createKey produced when
     * they were stored.
     */
    public SQStats getStats(StatsTypeCombination stc) {
        return (SQStats)get(stc.toString());
    }
    public SQStats getStats(String direction, String plType, String sampleType) {
        return (SQStats)get(StatsTypeCombination.createKey(direction,plType,sampleType));
    }


    public void setSettings(SQSettings settings){
        set("_settings_", settings);
    }

    public SQSettings getSettings(){
        return (SQSettings)get("_settings_");
    }

    public String[] getStatKeys() {
        return getAllKeys();
    }


}
