/*
 * Scrolls a JEditorPane that renders HTML from a string or a URL. Activated hyperlinks are passed
 * to SQUtils to open in the default web browser.
 */
package com.sysarex.core.gui.panels;

import com.sysarex.lib.utils.SQUtils;

import java.awt.Color;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HtmlPanel extends JScrollPane implements HyperlinkListener {
	
	public static final Logger Log = LoggerFactory.getLogger("HtmlPanel");
	
	private JEditorPane pane;
	
	public HtmlPanel() {
		this("", false);
	}
	
	public HtmlPanel(String text) {
		this(text, false);
	}
	
	public HtmlPanel(String text, boolean isEditable) {
		
		pane = new JEditorPane("text/html", text);
		pane.setEditable(isEditable);
		pane.setBackground(Color.WHITE);
		// Sets the caret to the start, so the view opens at the top of the text.
		pane.setCaretPosition(0);
		pane.addHyperlinkListener(this);
		
		this.setViewportView(pane);
		
	}
	
	public void setText(String text) {
		pane.setText(text);
	}
	
	/**
	 * Load failures are logged and not thrown to the caller.
	 */
	public void setUrl(String url) {
		try {
			pane.setPage(url);
		} catch (Exception e) {
			Log.error("Exc.", e);
		}
		
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only activation (a click) is handled; hover enter and exit events are ignored. Errors
		// while opening the link are discarded.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

			try{
				SQUtils.openUrlInDefaultWebBrowser(e.getURL().toString(), this);
			}catch(Exception ey){
			}
		
		}
	}
}
