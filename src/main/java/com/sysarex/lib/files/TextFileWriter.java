package com.sysarex.lib.files;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * (Over)writes a text file line by line, in UTF-8 with "\n" line ends, as LineByLineFileReader
 * reads it back.
 */
public class TextFileWriter {

	private BufferedWriter writer;

	public TextFileWriter(File file) throws IOException {
		// Opening the stream creates the file or truncates it. Lines may wait in the buffer until
		// close(), so the file is complete only after close.
		writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
	}

	public void writeLine(String line) throws IOException {
		writer.write(line);
		// The line end is always "\n", whatever the platform.
		writer.write("\n");
	}

	public void close() throws IOException {
		writer.close();
	}
}
