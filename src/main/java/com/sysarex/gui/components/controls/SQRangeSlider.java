package com.sysarex.gui.components.controls;

import com.jidesoft.swing.RangeSlider;

/**
 * A slider with two thumbs: getValue() is the lower one, getUpperValue() the upper one.
 */
public class SQRangeSlider extends RangeSlider {

	/**
	 * Both accessors forward to the RangeSlider high value, the upper thumb.
	 */
	public int getUpperValue() {
		return getHighValue();
	}

	public void setUpperValue(int value) {
		setHighValue(value);
	}
}
