package com.sysarex.test;

import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;

import java.util.Calendar;

/**
 * Hand-made closed trades.
 */
public class Orders {

	/** A closed trade: type 1 buy or 2 sell, opened and closed at the given local dates (y, m 1-12, d). */
	public static SQOrder trade(String symbol, int type, double pl, int year, int month, int day, byte samplePart) {
		SQOrder o = new SQOrder();
		o.Symbol = symbol;
		o.Type = (byte) type;
		o.OriginalType = (byte) type;
		o.PL = pl;
		// Percent and pips P/L follow from pl: pl 50 gives PctPL 0.5 and PipsPL 500.
		o.PctPL = pl / 100;
		o.PctPL_TWR = pl / 100;
		o.PipsPL = pl * 10;
		Calendar c = Calendar.getInstance();
		// clear() drops the current seconds and milliseconds, so a date always gives the same
		// OpenTime: 10:00 local time, closing one hour later.
		c.clear();
		c.set(year, month - 1, day, 10, 0);
		o.OpenTime = c.getTimeInMillis();
		o.CloseTime = o.OpenTime + 3600000;
		o.SamplePart = samplePart;
		o.CloseType = (byte) (pl > 0 ? 3 : 2);
		return o;
	}

	public static SQOrderList list(SQOrder... orders) {
		SQOrderList list = new SQOrderList();
		for (int i = 0; i < orders.length; i++) {
			// Order and Ticket run from 1 in argument order, set on the given objects themselves.
			orders[i].Order = i + 1;
			orders[i].Ticket = i + 1;
			list.add(orders[i]);
		}
		return list;
	}
}
