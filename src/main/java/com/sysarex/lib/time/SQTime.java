package com.sysarex.lib.time;

/**
 * A point in time in milliseconds, with the date formats and helpers of the application.
 */
public class SQTime {

	/**
	 * A duration in seconds as text: "hh:mm:ss", preceded by "Nd " when it is a day or more.
	 */
	public static String formatDateTime(int seconds) {
		int days = seconds / 86400;
		String time = String.format("%02d:%02d:%02d", (seconds % 86400) / 3600, (seconds % 3600) / 60, seconds % 60);
		return days > 0 ? days + "d " + time : time;
	}
}
