/*
 * Signals compile requests between two sides through one byte of a memory-mapped file. The
 * notifier side maps the file and sets the byte to 1 to request a compile. The listener side maps
 * the same file and polls it every 300 ms on its own endless thread. Either create call resets the
 * byte to 0, which discards a pending request.
 */
package com.sysarex.core.compilation;

import com.sysarex.lib.app.MainApp;

import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileChannel.MapMode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompilationSwapFile {

	public static final Logger Log = LoggerFactory.getLogger("MMSwapFile");

	/**
	 * Resolved once at class load, so the data path must be available before first use.
	 */
	public static String compilationSwapFile = MainApp.getDataPath() + "swap.mm";

	private static final int SIZE = 1;

	private static final byte STATUS_WAIT = 0;
	private static final byte STATUS_COMPILE = 1;

	private MappedByteBuffer mbb = null;

	/**
	 * Must come before notifyListener, because writeStatus on an unmapped buffer throws a
	 * NullPointerException.
	 */
	public void createNotifier() throws Exception {
		create();
	}

	public void notifyListener() {
		writeStatus(STATUS_COMPILE);
	}

	public void createListener(final CompilerListener listener) throws Exception {
		create();

		// polls the shared status byte and reacts to compile requests
		Thread listenerThread = new Thread(new Runnable() {
			public void run() {
				while (true) {
					byte status = readStatus();
					
					if (status == STATUS_COMPILE) {
						// The flag is reset before the callback, so a request set during the
						// callback is kept for the next check.
						writeStatus(STATUS_WAIT);
						listener.compiled();
					}
					
					// sleep
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						Log.debug("InterruptedException during CompilationSwapFile listener" + e.getMessage());
					}
				}
			}
		});

		listenerThread.start();
	}

	private void create() throws Exception {
		try {
			RandomAccessFile raf = new RandomAccessFile(compilationSwapFile, "rw");
			FileChannel fc = raf.getChannel();

			// Mapping one byte of a new file extends the file to that size.
			mbb = fc.map(MapMode.READ_WRITE, 0, SIZE);
			
			writeStatus(STATUS_WAIT);
		} catch (Exception e) {
			Log.error("Unable to create Memory-Mapped swap file: " + compilationSwapFile);
			throw new Exception("Unable to create Memory-Mapped swap file: " + compilationSwapFile);
		}
	}
		
	public void writeStatus(byte status) {
		mbb.put(0, status);
	}
	
	public byte readStatus() {
		return mbb.get(0);	
	}
	
	
}
