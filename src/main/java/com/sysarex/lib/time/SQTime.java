package com.sysarex.lib.time;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A point in time in milliseconds, with the date formats and helpers of the application. Dates
 * are read in the local time zone; getYear() counts from 1900 and getMonth() from 0, as
 * java.util.Date does.
 */
public class SQTime implements Serializable, Comparable<SQTime> {

	/**
	 * Public and mutable: a change affects every later toDateString call.
	 */
	public static String shortDateFormat = "yyyy.MM.dd";

	private static final String DATE_MINUTE_FORMAT = "yyyy.MM.dd HH:mm";
	private static final String DATE_TIME_FORMAT = "yyyy.MM.dd HH:mm:ss";
	private static final long DAY_MS = 24L * 3600 * 1000;

	private long time;

	/**
	 * Now.
	 */
	public SQTime() {
		this(System.currentTimeMillis());
	}

	public SQTime(long milis) {
		time = milis;
	}

	public SQTime(Long milis) {
		this(milis.longValue());
	}

	/**
	 * A time given in seconds.
	 */
	public SQTime(int seconds) {
		// Multiplied as long, since 3,000,000 seconds times 1000 exceeds int.
		this(seconds * 1000L);
	}

	public SQTime(Date date) {
		this(date.getTime());
	}

	public long getMilis() {
		return time;
	}

	public void set(long milis) {
		time = milis;
	}

	/**
	 * The time in seconds.
	 */
	public int getDateTime() {
		// Truncated to whole seconds. An int holds seconds only up to 2147483647, which falls in
		// 2038.
		return (int) (time / 1000);
	}

	public Date toTime() {
		return new Date(time);
	}

	private Calendar calendar() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return c;
	}

	/**
	 * Midnight at the start of this day.
	 */
	public long getDateInMs() {
		Calendar c = calendar();
		// Midnight in the local time zone, not in UTC.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public void addDays(int days) {
		Calendar c = calendar();
		// Adds calendar days. Across a daylight-saving change the time of day stays the same while
		// the milliseconds moved differ from 24 h.
		c.add(Calendar.DAY_OF_MONTH, days);
		time = c.getTimeInMillis();
	}

	public int getYear() {
		// 2015 gives 115.
		return getFullYear() - 1900;
	}

	public int getFullYear() {
		return calendar().get(Calendar.YEAR);
	}

	public int getMonth() {
		return calendar().get(Calendar.MONTH);
	}

	public void setHour(int hour) {
		setField(Calendar.HOUR_OF_DAY, hour);
	}

	public void setMinute(int minute) {
		setField(Calendar.MINUTE, minute);
	}

	public void setSecond(int second) {
		setField(Calendar.SECOND, second);
	}

	private void setField(int field, int value) {
		Calendar c = calendar();
		c.set(field, value);
		time = c.getTimeInMillis();
	}

	@Override
	public int compareTo(SQTime other) {
		// Ordered by milliseconds only.
		return Long.compare(time, other.time);
	}

	public String toDateString() {
		return toDateString(time);
	}

	public String toDateMinuteString() {
		return toDateMinuteString(time);
	}

	@Override
	public String toString() {
		return toString(time);
	}

	public static String toDateString(long milis) {
		return new SimpleDateFormat(shortDateFormat).format(new Date(milis));
	}

	public static String toDateMinuteString(long milis) {
		return new SimpleDateFormat(DATE_MINUTE_FORMAT).format(new Date(milis));
	}

	public static String toString(long milis) {
		return new SimpleDateFormat(DATE_TIME_FORMAT).format(new Date(milis));
	}

	/**
	 * Whole days from one time to the other.
	 */
	public static int getDaysBetween(long fromMilis, long toMilis) {
		// Truncated toward zero: 36 hours gives 1 and -36 hours gives -1.
		return (int) ((toMilis - fromMilis) / DAY_MS);
	}

	/**
	 * A duration in seconds as text: "hh:mm:ss", preceded by "Nd " when it is a day or more.
	 */
	public static String formatDateTime(int seconds) {
		// 90061 seconds gives "1d 01:01:01". Under a day there is no prefix: 59 gives "00:00:59".
		int days = seconds / 86400;
		String time = String.format("%02d:%02d:%02d", (seconds % 86400) / 3600, (seconds % 3600) / 60, seconds % 60);
		return days > 0 ? days + "d " + time : time;
	}
}
