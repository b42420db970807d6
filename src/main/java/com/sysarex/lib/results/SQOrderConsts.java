/*
 * Names the columns a trade table can be mapped to, lists which names are offered as choices and
 * which must be present, and checks a mapped column list against the required set.
 */
package com.sysarex.lib.results;

import java.util.ArrayList;

public class SQOrderConsts {

    public final static String UNUSED = "Unused";
    public final static String TICKET = "Ticket";
    public final static String OPEN_TIME = "OpenTime";
    public final static String CLOSE_TIME = "CloseTime";
    public final static String SYMBOL = "Symbol";
    public final static String ACTION = "Action";
    public final static String SIZE = "Size";
    public final static String OPEN_PRICE = "OpenPrice";
    public final static String CLOSE_PRICE = "ClosePrice";
    public final static String COMM_SWAP = "CommSwap";
    public final static String PL = "PL";
    public final static String COMMENT = "Comment";
    public final static String MAE_IN_MONEY = "MAEInMoney";
    public final static String MFE_IN_MONEY = "MFEInMoney";
    public final static String MAE_IN_PCT = "MAEInPct";
    public final static String MFE_IN_PCT = "MFEInPct";

    /**
     * Builds a new list on each call, so callers may change it; Unused is offered, but the four
     * MAE and MFE names are not.
     */
    public static ArrayList<String> getAvailableColumnTypes() {
        ArrayList<String> cols = new ArrayList<>();
        cols.add(UNUSED);
        cols.add(TICKET);
        cols.add(OPEN_TIME);
        cols.add(CLOSE_TIME);
        cols.add(SYMBOL);
        cols.add(ACTION);
        cols.add(SIZE);
        cols.add(OPEN_PRICE);
        cols.add(CLOSE_PRICE);
        cols.add(COMM_SWAP);
        cols.add(PL);
        cols.add(COMMENT);
        return cols;
    }

    public static ArrayList<String> getRequiredColumns() {
        ArrayList<String> cols = new ArrayList<>();
        cols.add(OPEN_TIME);
        cols.add(CLOSE_TIME);
        cols.add(SYMBOL);
        cols.add(ACTION);
        cols.add(OPEN_PRICE);
        cols.add(CLOSE_PRICE);
        cols.add(PL);
        return cols;
    }

    /**
     * Compares names exactly, including case, and throws for the first missing name in required
     * order: a list lacking both Symbol and PL reports Symbol. Extra or repeated names are
     * ignored, and a null list throws NullPointerException.
     */
    public static void checkRequiredColumns(ArrayList<String> cols) throws Exception {
        ArrayList<String> requiredColumns = getRequiredColumns();
        for(String rc : requiredColumns) {
            if(!cols.contains(rc)) {
                throw new Exception("Missing required column '"+rc+"'");
            }
        }
    }

}
