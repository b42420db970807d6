/*
 * Writes each tick as one binary record through the inherited writer: its time as a long, then
 * ask, bid, ask volume and bid volume as doubles. No header is written and the column count is 0.
 */
package com.sysarex.core.data;

import com.sysarex.lib.data.TickData;

import java.io.IOException;

public class TickDataBinWriter extends DataBinWriter
{
	public int getColumnsCount() { return 0; }
	public void writeHeader() throws Exception {}

	public void writeData(TickData tick) throws IOException
	{
		writer.writeLong(tick.getTime());
		writer.writeDouble(tick.getAsk());
		writer.writeDouble(tick.getBid());
		writer.writeDouble(tick.getVolumeAsk());
		writer.writeDouble(tick.getVolumeBid());
	}	
}
