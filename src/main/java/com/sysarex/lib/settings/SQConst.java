/*
 * Shared string, byte and int codes for timeframes, backtest precision, data samples, order types
 * and close reasons, directions, profit/loss units and chart options, plus static helpers that
 * turn these codes into display labels or between representations. String codes are matched by
 * exact, case-sensitive switch, so a helper gives its fallback ("?", "Unknown", 0 or -1) for any
 * other spelling. A null string throws NullPointerException in the helpers that do not test for
 * null first. Timeframes have two forms, a name such as "H4" and a minute count such as 240,
 * converted by translateTFToInt and translateTFToString.
 */
package com.sysarex.lib.settings;

import com.sysarex.lib.app.MainApp;

import java.awt.Color;

public class SQConst {

    public final static String TF_TICK = "TICK";
    public final static String TF_H1 = "H1";
    public final static String TF_D1 = "D1";
    public final static String TF_M1 = "M1";
    public final static String TF_M5 = "M5";
    public final static String TF_M14 = "M14";
    public final static String TF_M15 = "M15";
    public final static String TF_M30 = "M30";
    public final static String TF_M53 = "M53";
    public final static String TF_H2 = "H2";
    public final static String TF_H4 = "H4";
    public final static String TF_UNKNOWN = "unknown";
    public final static String TF_INTRADAY = "intraday";
    
    /**
     * Minute-count form of TF_UNKNOWN, also returned by translateTFToInt for any unmatched name.
     */
    public static final int TF_INT_UNKNOWN = -2;

    public static final int PRECISION_BAR_OPEN = 5;
    public static final int PRECISION_SELECTED_TF = 1;
    public static final int PRECISION_BASE_TF = 2;
    public static final int PRECISION_TICK = 3;
    
    public static final String KEY_SAMPLE_ALL = "All";
    public static final String KEY_SAMPLE_IS = "InSample";
    public static final String KEY_SAMPLE_OOS1 = "OutOfSample1";
    public static final String KEY_SAMPLE_OOS2 = "OutOfSample2";
    public static final String KEY_SAMPLE_OOS3 = "OutOfSample3";
    public static final String KEY_SAMPLE_IS_TRAINING = "ISTraining";
    public static final String KEY_SAMPLE_IS_VALIDATION = "ISValidation";
    
    /**
     * The non-zero sample codes are distinct powers of two except SAMPLE_IS, which equals
     * SAMPLE_IS_TRAINING | SAMPLE_IS_VALIDATION (2 | 4 = 6).
     */
    public static final byte SAMPLE_ALL = 0;
    public static final byte SAMPLE_IS_TRAINING = 2;
    public static final byte SAMPLE_IS_VALIDATION = 4;
    public static final byte SAMPLE_IS = 6;
    public static final byte SAMPLE_OOS1 = 8;
    public static final byte SAMPLE_OOS2 = 16;
    public static final byte SAMPLE_OOS3 = 32;    

    public final static byte ORDER_BUY = 1;
    public final static byte ORDER_SELL = 2;
    public final static byte ORDER_BUY_LIMIT = 3;
    public final static byte ORDER_BUY_STOP = 4;
    public final static byte ORDER_SELL_LIMIT = 5;
    public final static byte ORDER_SELL_STOP = 6;
    public final static byte ORDER_DEPOSIT = 7;
    public final static byte ORDER_WITHDRAWAL = 8;
    public final static byte ORDER_BUY_EXIT = 9;
    public final static byte ORDER_SELL_EXIT = 10;
    public final static byte ORDER_SELLTOCOVER_STOP = 11;
    public final static byte ORDER_BUYTOCOVER_STOP = 12;
    public final static byte ORDER_SELLTOCOVER_LIMIT = 13;
    public final static byte ORDER_BUYTOCOVER_LIMIT = 14;

    public final static byte ORDER_BALANCE = 25;
    public final static byte ORDER_COMMISSION = 27;

    /**
     * Close-reason codes reuse the numbers from 1 upward that order types already use, so a byte
     * only has meaning once it is known which of the two sets it belongs to.
     */
    public final static byte ORDER_CLOSE_MANUAL = 1;
    public final static byte ORDER_CLOSE_SL = 2;
    public final static byte ORDER_CLOSE_PT = 3;
    public final static byte ORDER_CLOSE_ENDTEST = 4;
    public final static byte ORDER_CLOSE_EOD = 5;
    public final static byte ORDER_CLOSE_EXPIRED = 6;
    public final static byte ORDER_CLOSE_REVERSED = 7;
    public final static byte ORDER_CLOSE_DELETE = 8;
    public final static byte ORDER_CLOSE_REPLACED = 9;
    public final static byte ORDER_CLOSE_BALANCE = 10;
    public final static byte ORDER_CLOSE_OCA = 11;
    public final static byte ORDER_CLOSE_COMMISSION = 12;
    
    /**
     * DIRECTION_ALL, SYMBOL_ALL and KEY_SAMPLE_ALL share the text "All", so a bare string does not
     * tell which kind of code it is.
     */
    public final static String DIRECTION_ALL = "All";
    public final static String DIRECTION_LONG = "Long";
    public final static String DIRECTION_SHORT = "Short";

    public final static String PL_GLOBAL = "global";
    public final static String PL_IN_MONEY = "$";
    public final static String PL_IN_PCT = "%";
    public final static String PL_IN_TICKS = "pips";

    public final static String SYMBOL_ALL = "All";
    public final static String SYMBOL_PORTFOLIO = "Portfolio";
    public final static String SYMBOL_BALANCE = "Balance";
    
    public final static String SYMBOL_ALL_AS_ONE_SINGLE_RESULT = "AllAsOneSingleResult";
    
    public static final int BAD_NUMBER = -999999999;

    public final static byte ORDER_STATUS_OPENED = 10;
    public final static byte ORDER_STATUS_CLOSED= 20;

    public final static String X_AXIS_TYPE_TRADES = "xAxisTrades";
    public final static String X_AXIS_TYPE_TIME = "xAxisTime";

    public final static String CHART_TYPE_LINE = "chartTypeLine";
    public final static String CHART_TYPE_AREA = "chartTypeArea";

    public static final String RESULT_OK = "ok";
    
    public static final String SQL_KEY_SHOW_SNIPPETS_ERRORS = "showSnippetsErrors";

    public final static int LOGIC_BOOLEAN = 1;
    public final static int LOGIC_FUZZY = 2;    
    
    // data type
    public static final String DATA_TYPE_MAIN = "Main";
    public static final String DATA_TYPE_AD = "AD";
    public static final String DATA_TYPE_P = "P";
    public static final String DATA_TYPE_RT = "RT";
    
    // trade period
    public static final String TRADE_PERIOD_OPEN_TIME = "openTime";
    public static final String TRADE_PERIOD_CLOSE_TIME = "closeTime";
    
    public static final int YEAR_ALL = -1;
    
    public static final Color mainEquityColor = new Color(42, 47, 238);
    
    /**
     * Maps a PRECISION_ code to its display label; the codes are not contiguous (1, 2, 3, 5), and
     * any other number gives "Unknown".
     */
    public static String precisionToString(int precision) {

        switch(precision){
			case PRECISION_BAR_OPEN: 
				return "Trade on Bar Open (fastest)";	

			case PRECISION_BASE_TF:
				return "1 Minute data (slow)";  
				
			case PRECISION_SELECTED_TF: 
				return "Selected Timeframe only (fastest)";

			case PRECISION_TICK: 
				return "Real Tick (slowest)";

			default: return "Unknown";
		}
    }    
    
    /**
     * Returns its own numbering, not the SAMPLE_ bytes: IS training gives 1, IS validation 2 and
     * OOS1 4, while in-sample and every other string, including the all-samples key, give 0; a
     * null string throws NullPointerException.
     */
    public static byte getSampleConstant(String strSample) {
    	
    	switch(strSample) {
    	
			case SQConst.KEY_SAMPLE_IS_TRAINING: return 1;
			case SQConst.KEY_SAMPLE_IS_VALIDATION: return 2;
			case SQConst.KEY_SAMPLE_IS: return 0;
			case SQConst.KEY_SAMPLE_OOS1: return 4;
    	
    	}
    	
    	return 0;
    	
    }

    /**
     * Each of these ...ToString helpers returns "?" for null or an unrecognised code; shortName
     * only changes the text where the two branches differ, for example "$" versus "Money".
     */
    public static String plTypeToString(String plType, boolean shortName){

        if(plType == null){
            return "?";
        }

        switch(plType){
            case PL_GLOBAL: return shortName ? "Global" : "Global";
            case PL_IN_MONEY: return shortName ? "$" : "Money";
            case PL_IN_PCT: return shortName ? "%" : "Percent";
            case PL_IN_TICKS: return shortName ? "Pips" : "Pips";
        }

        return "?";
    }

    public static String directionToString(String direction, boolean shortName){

        if(direction == null){
            return "?";
        }

        switch(direction){
            case DIRECTION_ALL: return shortName ? "All" : "All";
            case DIRECTION_LONG: return shortName ? "Long" : "Long";
            case DIRECTION_SHORT: return shortName ? "Short" : "Short";
        }

        return "?";
    }

    public static String dataTypeToString(String type, boolean shortName){

        if(type == null){
            return "?";
        }

        switch(type){
            case DATA_TYPE_MAIN: return shortName ? "Main" : "Main";
            case DATA_TYPE_AD: return shortName ? "AD" : "Additional";
            case DATA_TYPE_P: return shortName ? "P" : "Portfolio";
            case DATA_TYPE_RT: return shortName ? "R" : "Robustness";
        }

        return "?";
    }

    public static String sampleTypeToString(String sample, boolean shortName){

        if(sample == null){
            return "?";
        }

        switch(sample){
            case KEY_SAMPLE_ALL: return shortName ? "All" : "All";
            case KEY_SAMPLE_IS: return shortName ? "IS" : "In Sample";
            case KEY_SAMPLE_IS_TRAINING: return shortName ? "IST" : "In Sample Training";
            case KEY_SAMPLE_IS_VALIDATION: return shortName ? "ISV" : "In Sample Validation";
            // The OOS1 label depends on MainApp.getProduct(): when it equals PRODUCT_EAA the
            // number is dropped ("OOS" or "Out of Sample"), otherwise the label is "OOS1" or "Out
            // of Sample 1".
            case KEY_SAMPLE_OOS1:
            	if(MainApp.getProduct().equals(SQCoreConst.PRODUCT_EAA))
            		return shortName ? "OOS" : "Out of Sample"; 
            	return shortName ? "OOS1" : "Out of Sample 1";
            case KEY_SAMPLE_OOS2: return shortName ? "OOS2" : "Out of Sample 2";
            case KEY_SAMPLE_OOS3: return shortName ? "OOS3" : "Out of Sample 3";
        }

        return "?";
    }	
    
    /**
     * converts array of integer numbers to string - separated by comma
     */
    public static String intArrayToString(int[] data) {
        // Builds ",1,2,3" for {1, 2, 3}, then drops the first comma to give "1,2,3"; an empty or
        // null array gives "".
        String val = "";
        if(data == null) return val;
        for(int number : data) {
            val += "," + number;
        }
        val = val.replaceFirst(",", "").trim();
        return val;
    }    
    
    /**
     * converts string of numbers (separated by comma) to integer array
     */
    public static int[] stringToIntArray(String data) {
        // Inverse of intArrayToString, where any failure gives an empty array: null input, ""
        // (split yields one empty part), or a part with spaces such as "1, 2", because
        // Integer.valueOf does not trim.
        try {
            String[] strings = data.split(",");
            int[] ints = new int[strings.length];
            for (int i = 0; i < strings.length; i++) {
                ints[i] = Integer.valueOf(strings[i]);
            }
            return ints;
        } catch(Exception e) {
            return new int[]{};
        }
    }
    

 	/**
 	 * Converts a timeframe name to seconds, for example "H4" is 60*60*4 = 14400. Only M1, M5, H1,
 	 * H2, H4 and D1 are matched, other names give -1, and null throws NullPointerException.
 	 */
 	public static long convertTimeframeToSeconds(String tf) {
 		switch(tf) {
 			case "M1": return 60;
 			case "M5": return 60*5;
 			case "H1": return 60*60;
 			case "H4": return 60*60*4;
 			case "H2": return 60*60*2;
 			case "D1": return 60*60*24;
 		}
 		
 		return -1;
 	}
 	
 	/**
 	 * Gives the bar length in minutes, for example D1 = 60*24 = 1440, with TICK as 0 and the
 	 * intraday marker as -10; unmatched names give TF_INT_UNKNOWN and null throws
 	 * NullPointerException.
 	 */
 	public static int translateTFToInt(String tf){
 		switch(tf){
 			case SQConst.TF_TICK: return 0;
 			case SQConst.TF_M1: return 1;
 			case SQConst.TF_M5: return 5;
 			case SQConst.TF_M14: return 14;
 			case SQConst.TF_M15: return 15;
 			case SQConst.TF_M30: return 30;
 			case SQConst.TF_M53: return 53;
 			case SQConst.TF_H1: return 60;
 			case SQConst.TF_H2: return 60*2;
 			case SQConst.TF_H4: return 60*4;
 			case SQConst.TF_D1: return 60*24;
 			case SQConst.TF_UNKNOWN: return TF_INT_UNKNOWN;
 			
 			case SQConst.TF_INTRADAY: return -10;
 		}
 		
 		return TF_INT_UNKNOWN;
 	}
 	
 	/**
 	 * Reverses translateTFToInt value for value, so every name it matches survives a round trip;
 	 * any other number, including TF_INT_UNKNOWN, comes back as TF_UNKNOWN.
 	 */
 	public static String translateTFToString(int tf){
 		switch(tf){
 			case 0: return SQConst.TF_TICK;
		 	case 1: return SQConst.TF_M1;
			case 5: return SQConst.TF_M5;
			case 14: return SQConst.TF_M14;
			case 15: return SQConst.TF_M15;
			case 30: return SQConst.TF_M30;
			case 53: return SQConst.TF_M53;
			case 60: return SQConst.TF_H1;
			case 120: return SQConst.TF_H2;
			case 240: return SQConst.TF_H4;
			case 1440: return SQConst.TF_D1;
			case TF_INT_UNKNOWN: return SQConst.TF_UNKNOWN;
			
			case -10: return SQConst.TF_INTRADAY;
			default: return SQConst.TF_UNKNOWN;
		}
	}	
    
	/**
	 * The last constant is defined as the one before it, so both are 2 and a comparison cannot
	 * tell them apart.
	 */
	public final static int DATATYPE_METATRADER = 1;	
	public final static int DATATYPE_NINJATRADER = 2;
	public final static int DATATYPE_TRADESTATION = DATATYPE_NINJATRADER;	
    
}
