/*
 * Integer codes for the type of each field in a data file, kept as plain constants; the value 3 is
 * not assigned.
 */
package com.sysarex.core.data;

public class FileFormat
{
	// file format
	public static final int FF_INT = 1;
	public static final int FF_LONG = 2;
	public static final int FF_STRING = 4;
	public static final int FF_DOUBLE = 5;
	public static final int FF_DATE = 6;
	public static final int FF_TIME = 7;
	public static final int FF_UNUSED = 8;
	public static final int FF_INT_OR_DOUBLE = 9;
	public static final int FF_DATETIME = 10;
}
