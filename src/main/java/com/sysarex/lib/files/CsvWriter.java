package com.sysarex.lib.files;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes rows as comma separated lines (UTF-8). A field holding a comma, a quote or a line break
 * is put in quotes, with its quotes doubled; a null field is written empty.
 */
public class CsvWriter {
	public static final Logger Log = LoggerFactory.getLogger("CsvWriter");

	private String fileName;
	private BufferedWriter writer;

	public CsvWriter(String fileName) {
		this.fileName = fileName;
	}

	public void openFile() throws IOException {
		// An existing file is overwritten. Output is buffered, so rows reach the file only when
		// the buffer fills or on close.
		writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8));
	}

	/**
	 * Calling this before openFile throws a NullPointerException.
	 */
	public void write(String[] row) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < row.length; i++) {
			if (i > 0) {
				line.append(',');
			}
			String field = row[i] == null ? "" : row[i];
			// E.g. the field a"b is written as "a""b", and a,b as "a,b".
			if (field.contains(",") || field.contains("\"") || field.contains("\n") || field.contains("\r")) {
				field = "\"" + field.replace("\"", "\"\"") + "\"";
			}
			line.append(field);
		}
		writer.write(line.toString());
		// Rows always end with \n, whatever the platform.
		writer.write("\n");
	}

	/**
	 * Safe to call when openFile failed; a failure to close is logged.
	 */
	public void closeFile() {
		if (writer == null) {
			return;
		}
		try {
			writer.close();
		} catch (IOException e) {
			Log.error("Cannot close " + fileName, e);
		}
		// Cleared even when close failed, so a second call does nothing.
		writer = null;
	}
}
