/*
 * Keeps one shared registry of trade-list column classes, created on first getInstance call and
 * loaded by the CustomClasses base from the "TradeListColumns" directory. It subscribes to global
 * change events, and on "ResultTypeChange" it passes the event's params string to every loaded
 * column as its P/L type.
 */
package com.sysarex.core.gui.tables.tradelist;

import com.sysarex.core.customClasses.CustomClasses;
import com.sysarex.lib.databank.TradeListColumn;
import com.sysarex.lib.plugin.SQChangeListener;
import com.sysarex.lib.plugins.SQGlobalEvents;

public class TradeListColumns extends CustomClasses<TradeListColumn> implements SQChangeListener {

    private static TradeListColumns instance;

    public static TradeListColumns getInstance() {
        if (instance == null) {
            instance = new TradeListColumns();
        }
        return instance;
    }

    private TradeListColumns() {
        setDirName("TradeListColumns");
        loadAvailableClasses();

        SQGlobalEvents.getInstance().addChangeListener(this);
    }

    @Override
    public void changeEvent(String eventName, Object params) {
        // Other event names are ignored, and params must be a String or the cast throws.
        if (eventName.equals("ResultTypeChange")) {
            for (TradeListColumn col : getAvailableClasses()) {
                col.setPlType((String) params);
            }
            return;
        }
    }

    @Override
    public String registerForChangeEvents() {
        return "ResultTypeChange";
    }

}
