package com.sysarex.core.data;

import com.sysarex.futurelib.backtester.OhlcData;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;

/**
 * Reads a binary bar file record by record. A file has no header; each record is the bar's time
 * in milliseconds (long) followed by open, high, low, close and volume (doubles), 48 bytes.
 */
public class OhlcDataBinReader {

	protected String fileName;
	protected DataInputStream reader;
	/**
	 * One object is reused for every record, so copy its fields to keep a bar past the next
	 * readData call.
	 */
	protected OhlcData tickData = new OhlcData();

	public void openFile() throws Exception {
		reader = new DataInputStream(new BufferedInputStream(new FileInputStream(fileName)));
	}

	/**
	 * Reads the next record into tickData; false at the end of the file.
	 */
	public boolean readData() throws Exception {
		try {
			tickData.time = reader.readLong();
			tickData.open = reader.readDouble();
			tickData.high = reader.readDouble();
			tickData.low = reader.readDouble();
			tickData.close = reader.readDouble();
			tickData.volume = reader.readDouble();
			return true;
		} catch (EOFException e) {
			// A file cut off inside a record also ends here, and the fields already read stay in
			// tickData.
			return false;
		}
	}
}
