/*
 * Writes two ticks with TickDataBinWriter and reads the file back with DataInputStream. Each tick
 * must be a fixed-size record holding time, ask, bid, ask volume and bid volume, in that order.
 * The writer is opened on a path, fed one tick at a time and closed before the file is read.
 */
package com.sysarex.core.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.lib.data.TickData;
import com.sysarex.test.TestApp;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.jupiter.api.Test;

class TickDataBinWriterTest {

	static TickData tick(long time, double ask, double bid, double volumeAsk, double volumeBid) {
		TickData tick = new TickData();
		tick.setTime(time);
		tick.setAsk(ask);
		tick.setBid(bid);
		tick.setVolumeAsk(volumeAsk);
		tick.setVolumeBid(volumeBid);
		return tick;
	}

	@Test
	void ticksAreWrittenAsFixedRecordsThatReadBackAsWritten() throws Exception {
		File file = new File(TestApp.DATA_PATH, "files/EURUSD.tick");
		file.getParentFile().mkdirs();
		TickData[] ticks = { tick(1578304800000L, 1.10012, 1.10005, 2, 3.5), tick(1578304800250L, 1.10015, 1.10007, 1, 0) };
		TickDataBinWriter writer = new TickDataBinWriter();
		writer.openFile(file.getPath());
		for (TickData tick : ticks) {
			writer.writeData(tick);
		}
		// The file is checked only after closing, so that all records have been written.
		writer.closeFile();

		// Each record is one long and four doubles, 8 + 4 * 8 = 40 bytes, so two ticks give 80
		// bytes.
		assertEquals(80, file.length());
		// DataInputStream reads big-endian values, so these reads match only if the writer uses
		// the same byte order and field order.
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			for (TickData tick : ticks) {
				assertEquals(tick.getTime(), in.readLong());
				assertEquals(tick.getAsk(), in.readDouble());
				assertEquals(tick.getBid(), in.readDouble());
				assertEquals(tick.getVolumeAsk(), in.readDouble());
				assertEquals(tick.getVolumeBid(), in.readDouble());
			}
		}
	}
}
