package com.sysarex.core.utils;

public class XmlExportConfig
{
	private int paramsCount = 0;

	// returns the next counter value, starting at 1
	public String getParamCount()
	{
		// First call returns "1", then "2", and so on; each instance counts on its own.
		paramsCount++;
		return Integer.toString(paramsCount);
	}
}
