/*
 * A progress bar that turns a running byte count into a percentage, plus an optional label for
 * task text. Call setTotalLength before increaseReadLength, because the percent factor comes from
 * it.
 */
package com.sysarex.lib.loader;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class LoaderProgress extends JProgressBar {
	public long totalLength = 0;
	public double lengthPerPercent = 0;
	public long readLength = 0;
	public int numberOfPct = 0;
	public JLabel lblTask = null;
	private String title = "";

	public void setTotalLength(long length) {
		this.totalLength = length;
		// For a length of 2000 this is 0.05, so after 500 units are read the bar shows 25.
		lengthPerPercent = 100.0 / (double) length;
	}
	
	public void increaseReadLength(int length) {
		readLength += length;
		numberOfPct = (int) Math.round(lengthPerPercent * readLength);
		setValue(numberOfPct);		
	}

	public void reset() {

		totalLength = 0;
		lengthPerPercent = 0;
		readLength = 0;
		numberOfPct = 0;
	}
	
	public void printLoader(String txt) {
		// The title is stored even when no label is set, and printTask later puts it in front of
		// each task text, as in 'title - txt'.
		this.title = txt;
		if (lblTask == null) {
			return;
		}
		lblTask.setText(txt);
	}
	
	public void printTask(String txt) {		
		if (lblTask == null) {
			return;
		}
		lblTask.setText(title + " - " + txt);
	}

}
