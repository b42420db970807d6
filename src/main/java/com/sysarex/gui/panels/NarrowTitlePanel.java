package com.sysarex.gui.panels;

/**
 * The title strip above a task panel: the chosen strategy's name and its symbol, timeframe and
 * date range, or the "not chosen" texts.
 */
public class NarrowTitlePanel extends TitlePanel {

	public NarrowTitlePanel() {
		// Starts in the "not chosen" state until a strategy is shown.
		reset();
	}

	public void reset() {
		setTitle(STR_TITLE_NOT_CHOSEN);
		setDescription(STR_DESC_NOT_CHOSEN);
	}
}
