/*
 * Holds one lazily created console that collects timestamped log lines into two Swing text areas:
 * a log that is trimmed when it grows too long, and a general log that is never trimmed. Callers
 * use the static log method; each message name is registered as enabled the first time it is seen,
 * and messages under disabled names are dropped before formatting. The name-to-flag map is shared
 * with the config panel, which toggles names through it and refreshes on its change notifications.
 */
package com.sysarex.lib.debugging;

import com.sysarex.core.gui.windows.common.JCommonDialog;
import com.sysarex.lib.app.MainApp;

import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JTextArea;

public class DebugConsole {
	
	private static DebugConsole instance;
	private JTextArea logArea = new JTextArea();
	private JTextArea generalLogArea = new JTextArea();
	
	/**
	 * Line budget for logArea; once the running count passes it, the area is cut down.
	 */
	private int maxNumberOfLines = 2000;
	/**
	 * Running count of lines in logArea, added up from appended messages rather than re-read from
	 * the area.
	 */
	private int linesInLogArea = 0;
	
	private DebugMessageTypes messageTypes = new DebugMessageTypes();
	
	public DebugMessageTypes getMessageTypes() {
		return messageTypes;
	}

	public int getMaxNumberOfLines() {
		return maxNumberOfLines;
	}

	public void setMaxNumberOfLines(int maxNumberOfLines) {
		this.maxNumberOfLines = maxNumberOfLines;
	}

	public static DebugConsole getInstance() {
		if (instance == null) {
			instance = new DebugConsole();
		}
		return instance;
	}
	
	private DebugConsole() {
		logArea.setFont(new java.awt.Font("Arial Unicode MS", java.awt.Font.PLAIN, 11));
		generalLogArea.setFont(new java.awt.Font("Arial Unicode MS", java.awt.Font.PLAIN, 11));
	}
	
	public static void log(String name, String message) {
		getInstance()._log(name, message);
	}
	
	/**
	 * SimpleDateFormat is not thread-safe; here it is used only inside the synchronized _log.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
	
	private synchronized void _log(String name, String message) {
		
		//skip already eveluated, disabled messages
		if ((!messageTypes.containsKey(name))) {
			// Adding an unseen name fires the map's listener, so the config table gains a row.
			messageTypes.put(name, true);
		}
		if (!messageTypes.get(name)) {
			return;
		}
		

		message = sdf.format(Calendar.getInstance().getTime())+" "+name + " - " + message;
		
		message += "\n";
							
		// The message always ends with "\n", so countLines counts one more than its text lines:
		// "a\n" counts 2.
		linesInLogArea += countLines(message);
		
		if (linesInLogArea > maxNumberOfLines) {
			String oldText = logArea.getText();			
			//keep the last 30% of the old text plus the new message
			oldText = logArea.getText().substring((int) (oldText.length()*0.7));
			oldText = "---- log shortened to save memory ----"+oldText;
			logArea.setText(oldText+message);				
			// After trimming, the counter restarts from the kept text.
			linesInLogArea = countLines(oldText);
			
			generalLogArea.append(message);
		} else {	
			logArea.append(message);
			
			generalLogArea.append(message);
		}			
	}

	

	/**
	 * Counts "\r\n", a lone "\r" and a lone "\n" each as one break, plus one: "a\r\nb" gives 2,
	 * while null or "" give 0.
	 */
	public int countLines(String str) {
		if(str == null || str.length() == 0) {
			return 0;
		}
		int lines = 1;
		int len = str.length();
		for( int pos = 0; pos < len; pos++) {
			char c = str.charAt( pos);
			if( c == '\r') {
				lines++;
				if ( pos+1 < len && str.charAt( pos+1) == '\n') {
					pos++;
				}
			} else if( c == '\n') {
				lines++;
			}
		}
		return lines;
	}

	public void enableMessageType(String name, boolean b) {
		//has to be called trough messageTypes!!
		messageTypes.enable(name, b);
	}
	
	public void enableAllMessages(boolean b) {
		//has to be called trough messageTypes!!
		messageTypes.enableAll(b);
	}

	public JTextArea getLogArea() {
		return logArea;
	}
	
	public JTextArea getGeneralLogArea() {
		return generalLogArea;
	}

	public static void openConsole() {
		
		DebugConsolePanel debugConsolePanel = new DebugConsolePanel();
		JCommonDialog dialog = new JCommonDialog(debugConsolePanel, MainApp.getFrame(), false, "Log console", 800, 500, true); 
		dialog.setVisible(true);
	}

	/**
	 * Clears only the trimmed log; linesInLogArea is not reset here.
	 */
	public static synchronized void clearLogArea() {
		getInstance().getLogArea().setText("");
	}
}
