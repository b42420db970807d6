package com.sysarex.lib.time;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parses the date and time of an imported order in whichever of the usual formats it is written:
 * "2015.03.20 14:30", "2015-03-20 14:30:15", "03/20/2015 14:30", or a date alone.
 */
public class DateTimeParser {

	private static final String[] FORMATS = { "yyyy.MM.dd HH:mm:ss", "yyyy.MM.dd HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
			"MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm", "yyyy.MM.dd", "yyyy-MM-dd", "MM/dd/yyyy" };

	public SQTime parse(String text) throws Exception {
		text = text.trim();
		for (String format : FORMATS) {
			SimpleDateFormat df = new SimpleDateFormat(format);
			// Strict, so "2015.02.30" or month 13 fails instead of rolling into the next month.
			df.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = df.parse(text, position);
			// The whole text must be used up. Otherwise "yyyy.MM.dd" would accept "2015.03.20
			// 14:30" and drop the time.
			if (date != null && position.getIndex() == text.length()) {
				return new SQTime(date);
			}
		}
		throw new Exception("Unknown date format: '" + text + "'");
	}
}
