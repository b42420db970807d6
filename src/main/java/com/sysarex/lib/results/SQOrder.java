/*
 * Holds one trade or pending order as a record of public, mutable fields, filled either directly
 * or by parse from a JDOM XML element. Type and CloseType are small integer codes: getOrderType
 * names the type codes, getOpenType and getCloseType turn text into codes, and the predicate
 * methods group codes into market, entry, long, balance or canceled orders. SamplePart is a
 * bitmask that setSamplePart writes during parse and getSampleType reads back. Profit, balance,
 * MAE and MFE come in money, percent and pips variants picked by a unit string, with the money and
 * percent excursions kept in extend.
 */
package com.sysarex.lib.results;

import com.sysarex.lib.settings.SQConst;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.utils.FlexibleSettings;
import com.sysarex.lib.utils.SQUtils;

import java.io.Serializable;

import org.jdom2.Element;

public class SQOrder implements Serializable {
    /**
     * Sentinel that the constructor puts in PL; every parse call overwrites it, with 0 when the pl
     * attribute is absent.
     */
    public static final double PL_NOT_DEFINED = -99999999;

    public int Order;
    public int Ticket;
    public byte Type;
    public byte OriginalType;
    public double Size;
    public double OriginalPrice;
    public double OpenPrice;
    public double ClosePrice;
    public double StopLoss;
    public double TakeProfit;
    public byte Status;
    public long OpenTime;
    public long CloseTime;
    public long OpenStopLimitTime;

    /**
     * Close reason code: getCloseType maps close to 1, s/l to 2, t/p to 3, close at stop to 4,
     * expiration to 6 and delete to 8, and toString shows 11 as OCA.
     */
    public byte CloseType;
    public short BarsInTrade;
    public double PL;
    public double PctPL;
    public double PctPL_TWR;
    public double PipsPL;
    public double DD;
    public double PctDD;
    public double PipsDD;
    /**
     * Bitmask of sample flags built by setSamplePart and decoded by getSampleType; it stays 0
     * after construction until parse sets it.
     */
    public byte SamplePart;

    public double CommSwap;
    public double MAE, MFE;

    public String Symbol;
    public String Comment;

    public String StrategyName;
    public String Row;

    public long Duration;

    public boolean filled, finished;
    public double AccountBalance;
    public double PctAccountBalance;
    public double PipsAccountBalance;
    public double MonteCarloPctPL;
    public boolean CommSwapApplied;

    /**
     * getMAE and getMFE read the MAEInMoney, MAEInPct, MFEInMoney and MFEInPct entries from this
     * store.
     */
    public FlexibleSettings extend; // custom data to be programatically stored

    /**
     * Type, Status, prices, times, Comment and StrategyName keep Java defaults (0 or null). extend
     * gets a fresh store so getMAE and getMFE can read it straight away.
     */
    public SQOrder() {
        Order = 0;
        Ticket = 0;
        CloseType = 0;
        BarsInTrade = 0;
        PL = PL_NOT_DEFINED;
        PctPL = 0.0;
        PctPL_TWR = 0.0;
        PipsPL = 0.0;
        DD = 0.0;
        PctDD = 0.0;
        PipsDD = 0.0;
        SamplePart = 0;

        CommSwap = 0.0;
        MAE = 0;
        MFE = 0;

        Symbol = "";
        Row = null;
        Duration = 0;
        filled = false;
        finished = false;
        AccountBalance = 0.0;
        PctAccountBalance = 0.0;
        PipsAccountBalance = 0.0;
        MonteCarloPctPL = 0.0;
        CommSwapApplied = false;
        extend = new FlexibleSettings();
    }

    /**
     * A null version, or any version other than 2.0 (ignoring case), takes the older layout. That
     * layout reads the type, close type, status and bar codes through the FromInt helpers and
     * leaves DD, PctDD, PipsDD and CommSwap as they were. The 2.0 layout also reads those four
     * values. Neither branch touches Symbol, Comment, PctPL or the balance fields.
     */
    public void parse(Element elOrder, String ordersVersion) {
        if (ordersVersion != null && ordersVersion.equalsIgnoreCase("2.0")) {
            this.Ticket = SQUtils.getInt(elOrder, "ticket", 0);

            this.Type = SQUtils.getByte(elOrder, "type", 0);
            this.OriginalType = SQUtils.getByte(elOrder, "originalType", 0);

            this.Size = SQUtils.getFloat(elOrder, "volume", 0);
            this.OpenPrice = SQUtils.getFloat(elOrder, "openPrice", 0);
            this.ClosePrice = SQUtils.getFloat(elOrder, "closePrice", 0);

            this.StopLoss = SQUtils.getFloat(elOrder, "stoploss", 0);
            this.TakeProfit = SQUtils.getFloat(elOrder, "takeprofit", 0);

            this.OpenTime = SQUtils.getLong(elOrder, "openTime", 0);
            this.CloseTime = SQUtils.getLong(elOrder, "closeTime", 0);

            this.CloseType = SQUtils.getByte(elOrder, "closeType", 0);
            this.BarsInTrade = SQUtils.getShort(elOrder, "barsInTrade", 0);

            this.PL = SQUtils.getFloat(elOrder, "pl", 0.0f);

            boolean outOfSample = SQUtils.getBool(elOrder, "outOfSample", false);
            boolean inSampleValidation = SQUtils.getBool(elOrder, "inSampleValidation", false);

            this.SamplePart = setSamplePart(outOfSample, inSampleValidation);

            this.Status = SQUtils.getByte(elOrder, "status", 0);

            this.MAE = SQUtils.getFloat(elOrder, "mae", 0.0f);
            this.MFE = SQUtils.getFloat(elOrder, "mfe", 0.0f);

            this.DD = SQUtils.getFloat(elOrder, "dd", 0.0f);
            this.PctDD = SQUtils.getFloat(elOrder, "pctDD", 0.0f);
            this.PipsDD = SQUtils.getFloat(elOrder, "pipsDD", 0.0f);

            this.CommSwap = SQUtils.getFloat(elOrder, "commSwap", 0.0f);

        } else {
            this.Ticket = SQUtils.getInt(elOrder, "ticket", 0);

            this.Type = SQUtils.getByteFromInt(elOrder, "type", 0);
            this.OriginalType = SQUtils.getByteFromInt(elOrder, "originalType", 0);

            this.Size = SQUtils.getFloat(elOrder, "volume", 0);
            this.OpenPrice = SQUtils.getFloat(elOrder, "openPrice", 0);
            this.ClosePrice = SQUtils.getFloat(elOrder, "closePrice", 0);

            this.StopLoss = SQUtils.getFloat(elOrder, "stoploss", 0);
            this.TakeProfit = SQUtils.getFloat(elOrder, "takeprofit", 0);

            this.OpenTime = SQUtils.getLong(elOrder, "openTime", 0);
            this.CloseTime = SQUtils.getLong(elOrder, "closeTime", 0);

            this.CloseType = SQUtils.getByteFromInt(elOrder, "closeType", 0);
            this.BarsInTrade = SQUtils.getShortFromInt(elOrder, "barsInTrade", 0);

            this.PL = SQUtils.getFloat(elOrder, "pl", 0.0f);

            boolean outOfSample = SQUtils.getBool(elOrder, "outOfSample", false);
            boolean inSampleValidation = SQUtils.getBool(elOrder, "inSampleValidation", false);

            this.SamplePart = setSamplePart(outOfSample, inSampleValidation);

            this.Status = SQUtils.getByteFromInt(elOrder, "status", 0);

            this.MAE = SQUtils.getFloat(elOrder, "mae", 0.0f);
            this.MFE = SQUtils.getFloat(elOrder, "mfe", 0.0f);
        }

        // times stored in seconds are converted to milliseconds
        int currTime = (new SQTime()).getDateTime();
        // Each time is scaled only when it is below currTime, so a value at or above it is left
        // alone; a missing time defaults to 0 and stays 0 after scaling.
        if (this.OpenTime < currTime) this.OpenTime *= 1000;
        if (this.CloseTime < currTime) this.CloseTime *= 1000;
    }

    /**
     * Packs the sample flags into bits: out of sample sets 8, in-sample validation sets 4, and
     * both together give 12; an order with neither is in-sample training, 2.
     */
    private byte setSamplePart(boolean outOfSample, boolean inSampleValidation) {
        byte sp = 0;
        if(outOfSample) sp |= SQConst.SAMPLE_OOS1;
        if(inSampleValidation) sp |= SQConst.SAMPLE_IS_VALIDATION;
        if(sp == 0) sp = SQConst.SAMPLE_IS_TRAINING;
        return sp;
    }

    /**
     * Picks {tick size, point value} from the open price alone: above 5 gives {0.01, 10000},
     * otherwise {0.0001, 100000}. For example, 110.5 gives the first pair, while 1.1 or exactly 5
     * give the second.
     */
    public double[] recognizeTickSizePointValue() {
        if (this.OpenPrice > 5) return new double[] { 0.01, 10000 };
        else return new double[] { 0.0001, 100000 };
    }

    /**
     * Tests OOS1 before OOS2 and OOS3, so an order carrying several of those bits reports the
     * first one; an order with none of them reports SAMPLE_IS.
     */
    public int getSampleType() {
        if ((this.SamplePart&SQConst.SAMPLE_OOS1)>0) return SQConst.SAMPLE_OOS1;
        if ((this.SamplePart&SQConst.SAMPLE_OOS2)>0) return SQConst.SAMPLE_OOS2;
        if ((this.SamplePart&SQConst.SAMPLE_OOS3)>0) return SQConst.SAMPLE_OOS3;
        return SQConst.SAMPLE_IS;
    }

    /**
     * Returns 0 for close codes 0, 6, 8 and 9 (6 and 8 are expiration and delete in getCloseType).
     * Otherwise it returns CloseTime minus OpenTime in those fields' unit, e.g. open 1000 and
     * close 61000 give 60000.
     */
    public long getTimeInTrade() {
        if (CloseType == 0 || CloseType == 6 || CloseType == 9 || CloseType == 8) return 0;
        return (CloseTime-OpenTime);
    }

    /**
     * Any unit other than % or pips, including $, falls back to money PL; a null unit throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public double getPL(String plType) {
        switch(plType) {
            case "%":
                return PctPL;
            case "pips":
                return PipsPL;
        }
        return PL;
    }

    public Double getBalance(String plType) {
        switch(plType) {
            case "%":
                return PctAccountBalance;
            case "pips":
                return PipsAccountBalance;
        }
        return AccountBalance;
    }

    /**
     * A null Comment prints as null, and the CloseType part reads OCA only for code 11 and is
     * empty otherwise.
     */
    public String toString() {
        return "" + this.Ticket +
                " - " + getOrderType(Type) + "- " + SQTime.toDateMinuteString(OpenTime) + " - Open Price: " + OpenPrice +
                " - Close Time: " + SQTime.toDateMinuteString(CloseTime) + " - Close Price: " + ClosePrice + ", PL: " + PL + ", CloseType: " + (CloseType==11?"OCA":"") + " : " + Comment;
    }

    /**
     * Names the code passed in, not this order's Type; codes outside 1 to 14 and 25 give Unknown.
     */
    public String getOrderType(byte type) {
        switch (type) {
            case 1:
                return "Buy";
            case 2:
                return "Sell";
            case 3:
                return "Buy Limit";
            case 4:
                return "Buy Stop";
            case 5:
                return "Sell Limit";
            case 6:
                return "Sell Stop";
            case 7:
                return "Deposit";
            case 8:
                return "Withdrawal";
            case 9:
                return "Exit Buy";
            case 10:
                return "Exit Sell";
            case 11:
                return "Long SL";
            case 12:
                return "Short SL";
            case 13:
                return "Long PT";
            case 14:
                return "Short PT";
            case 25:
                return "Balance";
            default:
                return "Unknown";
        }
    }

    /**
     * Entries return the sign of their named side, while exits, stop losses and profit targets
     * return the opposite sign. For example, Exit Buy (9) and Long SL (11) give -1, and Short PT
     * (14) gives +1. Balance codes 7, 8 and 25 and any unlisted code give 0.
     */
    public double getTradeDirection() {
        switch(this.Type) {
            case 1: return 1;
            case 2: return -1;
            case 9: return -1;
            case 10: return 1;
            case 4: return 1;
            case 6: return -1;
            case 3: return 1;
            case 5: return -1;
            case 11: return -1;
            case 12: return 1;
            case 13: return -1;
            case 14: return 1;
        }
        return 0;
    }

    /**
     * Matches after trimming and ignoring case, with long and short accepted for buy and sell; the
     * codes agree with getOrderType. Null returns null, and any other unknown text throws.
     */
    public static Byte getOpenType(String type) throws Exception {
        if (type==null) return null;
        type = type.trim();

        if (type.equalsIgnoreCase("buy") || type.equalsIgnoreCase("long")) return (byte) 1;
        else if (type.equalsIgnoreCase("sell") || type.equalsIgnoreCase("short")) return (byte) 2;
        else if (type.equalsIgnoreCase("buy limit")) return (byte) 3;
        else if (type.equalsIgnoreCase("buy stop")) return (byte) 4;
        else if (type.equalsIgnoreCase("sell limit")) return (byte) 5;
        else if (type.equalsIgnoreCase("sell stop")) return (byte) 6;
        else throw new Exception("Unknown Order open type! Type="+type);
    }

    /**
     * Accepts exactly the six strings that getCloseType maps, so true here means getCloseType will
     * not throw for the same text. This method never throws itself and returns false for null or
     * unknown text.
     */
    public static boolean isOrderCloseType(String type) throws Exception {
        if (type==null) return false;
        type = type.trim();

        if (type.equalsIgnoreCase("s/l")) return true;
        else if (type.equalsIgnoreCase("t/p")) return true;
        else if (type.equalsIgnoreCase("close")) return true;
        else if (type.equalsIgnoreCase("close at stop")) return true;
        else if (type.equalsIgnoreCase("expiration")) return true;
        else if (type.equalsIgnoreCase("delete")) return true;
        return false;
    }

    /**
     * Trims and ignores case like getOpenType, e.g. " T/P " gives 3; null gives null, and any
     * string outside the six listed throws.
     */
    public static Byte getCloseType(String type) throws Exception {
        if (type==null) return null;
        type = type.trim();

        if (type.equalsIgnoreCase("s/l")) return (byte) 2;
        else if (type.equalsIgnoreCase("t/p")) return (byte) 3;
        else if (type.equalsIgnoreCase("close")) return (byte) 1;
        else if (type.equalsIgnoreCase("close at stop")) return (byte) 4;
        else if (type.equalsIgnoreCase("expiration")) return (byte) 6;
        else if (type.equalsIgnoreCase("delete")) return (byte) 8;
        else throw new Exception("Unknown Order close type! Type="+type);
    }

    public static boolean isMarketOrder(byte orderType) {
        return (orderType == 1 || orderType == 2 || orderType == 9 || orderType == 10);
    }

    /**
     * True for expiration (6) and delete (8) closes, which are two of the codes for which
     * getTimeInTrade also returns 0.
     */
    public boolean isCanceledOrder() {
        return (CloseType == 6 || CloseType == 8);
    }

    public boolean isMarketOrder() {
        return isMarketOrder(Type);
    }

    /**
     * Excludes only the exit, stop-loss and profit-target codes 9 to 14, so balance codes 7, 8 and
     * 25, code 0 and unknown codes all count as entries.
     */
    public static boolean isEntryOrder(byte orderType) {
        if (orderType == 9 || orderType == 10 || orderType == 11 || orderType == 12 || orderType == 13 || orderType == 14) {
            return false;
        }
        else {
            return true;
        }
    }

    public boolean isEntryOrder() {
        return isEntryOrder(Type);
    }

    /**
     * Only the exact, case-sensitive key openTime selects OpenTime; every other string selects
     * CloseTime, and null throws NullPointerException.
     */
    public long getTime(String tradePeriod) {
        if (tradePeriod.equals("openTime")) {
            return OpenTime;
        } else {
            return CloseTime;
        }
    }

    /**
     * Builds the copy through the constructor rather than Object.clone, so no Cloneable is needed.
     * Strings are shared (they are immutable) and extend is copied through its own clone method. A
     * field added to this class must also be copied here, or the copy keeps the constructor
     * default.
     */
    public SQOrder clone() {
        SQOrder o = new SQOrder();
        o.Order = this.Order;
        o.Ticket = this.Ticket;
        o.Type = this.Type;
        o.OriginalType = this.OriginalType;
        o.Size = this.Size;
        o.OriginalPrice = this.OriginalPrice;
        o.OpenPrice = this.OpenPrice;
        o.ClosePrice = this.ClosePrice;
        o.StopLoss = this.StopLoss;
        o.TakeProfit = this.TakeProfit;
        o.Status = this.Status;
        o.OpenTime = this.OpenTime;
        o.CloseTime = this.CloseTime;
        o.OpenStopLimitTime = this.OpenStopLimitTime;
        o.CloseType = this.CloseType;
        o.BarsInTrade = this.BarsInTrade;
        o.PL = this.PL;
        o.PctPL = this.PctPL;
        o.PctPL_TWR = this.PctPL_TWR;
        o.PipsPL = this.PipsPL;
        o.DD = this.DD;
        o.PctDD = this.PctDD;
        o.PipsDD = this.PipsDD;
        o.SamplePart = this.SamplePart;
        o.CommSwap = this.CommSwap;
        o.MAE = this.MAE;
        o.MFE = this.MFE;
        o.Symbol = this.Symbol;
        o.Comment = this.Comment;
        o.StrategyName = this.StrategyName;
        o.Row = this.Row;
        o.Duration = this.Duration;
        o.filled = this.filled;
        o.finished = this.finished;
        o.AccountBalance = this.AccountBalance;
        o.PctAccountBalance = this.PctAccountBalance;
        o.PipsAccountBalance = this.PipsAccountBalance;
        o.MonteCarloPctPL = this.MonteCarloPctPL;
        o.CommSwapApplied = this.CommSwapApplied;
        o.extend = this.extend.clone();
        return o;
    }


    /**
     * Classifies by Type (Deposit 7, Withdrawal 8, Balance 25), whereas the balance filters in
     * SQOrderList test CloseType against ORDER_CLOSE_BALANCE.
     */
    public boolean isBalanceOrder() {
        return (Type == 7 || Type == 8 || Type == 25);
    }

    /**
     * Long means buy entries (1, 3, 4) plus Exit Buy 9, Short SL 12 and Short PT 14; Long SL 11
     * and Long PT 13 are not long. For 9 this differs from getTradeDirection, which gives -1.
     */
    public boolean isLong() {
        return (Type==1 || Type==3 || Type==4 || Type==9 || Type==14 || Type==12);
    }

    /**
     * $ and % read from extend and give 0.0 when the key was never stored; any other unit returns
     * the MAE field, and null throws NullPointerException.
     */
    public double getMAE(String mType) {
        switch(mType) {
            case "$":
                return extend.getDouble("MAEInMoney", 0.0);
            case "%":
                return extend.getDouble("MAEInPct", 0.0);
        }
        return MAE;
    }

    public double getMFE(String mType) {
        switch(mType) {
            case "$":
                return extend.getDouble("MFEInMoney", 0.0);
            case "%":
                return extend.getDouble("MFEInPct", 0.0);
        }
        return MFE;
    }

}
