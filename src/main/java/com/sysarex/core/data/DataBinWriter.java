package com.sysarex.core.data;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;

/**
 * Base of the binary data file writers: opens the file, lets the subclass write its header, and
 * the subclass then writes its records through writer.
 */
public abstract class DataBinWriter {

	protected DataOutputStream writer;

	public void openFile(String fileName) throws Exception {
		writer = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)));
		// The header is written first, so it leads the file before any record.
		writeHeader();
	}

	public void closeFile() throws Exception {
		// close also flushes the buffer. Without it, the last records stay unwritten.
		writer.close();
	}

	public abstract void writeHeader() throws Exception;
}
