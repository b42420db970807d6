/*
 * Two-thumb slider whose positions index a list of day timestamps built by setUpSlider. A label
 * shows the selected date span. Each change event and each completed setup recompute the label
 * through computeOOS. When the day list changes, both thumbs are rescaled so they keep roughly
 * their relative position.
 */
package com.sysarex.gui.components.controls;

import com.sysarex.lib.time.SQTime;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Range slider over the days from dateFrom to dateTo; the label shows the dates the two thumbs
 * span.
 */
public class SQDateRangeSlider extends SQRangeSlider {
	
	public final static Logger Log = LoggerFactory.getLogger("SQDateRangeSlider");
	
	/**
	 * One millisecond timestamp per day stepped from dateFrom; its size becomes the slider
	 * maximum.
	 */
	private ArrayList<Long> arrDays = new ArrayList<Long>();
	private JLabel lblOOS;
	private long dateFrom;
	private long dateTo;
	
	
	public SQDateRangeSlider(JLabel lblOOS) {

		super();
		
		this.lblOOS = lblOOS;
		
		setMinimum(0);
		setValue(0);

		addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {

				sliderStateChanged();
			}
		});
	}
	
	
	private void sliderStateChanged() {
		computeOOS();
	}
	
	
	public void setUpSlider(String symbol, long dateFrom, long dateTo) {
		
		try {
			
			this.dateFrom = dateFrom;
			this.dateTo = dateTo;

			// A zero bound leaves the previous days and thumbs untouched, although the stored
			// bounds have already been overwritten.
			if (dateFrom == 0 || dateTo == 0) {
				return;
			}

			// one entry per day of the range
			arrDays.clear();
			// Stepping starts at dateFrom, so the last entry is the last whole-day step not later
			// than dateTo.
			for (SQTime day = new SQTime(dateFrom); day.getMilis() <= dateTo; day.addDays(1)) {
				arrDays.add(day.getMilis());
			}

			Log.info("Setup slider for: " + symbol);

			// keep the slider positions proportional to the new maximum
			int oldMax = getMaximum();
			int oldSliderUp = getUpperValue();
			int newMax = arrDays.size();
			setMaximum(newMax);
			// Example: old max 100, upper thumb at 50 and new max 200 give coef 0.5 and a new
			// upper value of 100. A result of 0 keeps the old position instead.
			double coef = (oldSliderUp + 0.0) / oldMax;			
			int newSlider = (int)(newMax * coef);
			if(newSlider > 0) { setUpperValue(newSlider); } else { setUpperValue(oldSliderUp); }
						
			int oldSliderLow = getValue();
			coef = (oldSliderLow + 0.0) / oldMax;			
			newSlider = (int)(newMax * coef);
			if(newSlider > 0) { setValue(newSlider); } else { setValue(oldSliderLow); }

			computeOOS();

		} catch (Exception e) {
			Log.error("Exc.", e);
		}
	}
	
	
	public void computeOOS() {
		
		int indexFrom = getValue();
		int indexTo = getUpperValue();
		
		// Clamps both indices to the last day, since the maximum equals the list size.
		if(indexTo >= arrDays.size()) {
			indexTo = arrDays.size()-1;
		}
		if(indexFrom >= arrDays.size()) {
			indexFrom = arrDays.size()-1;
		}
		
		// Guards the empty list, where the clamping above produced -1.
		if(arrDays.size() == 0 || indexFrom < 0 || indexTo >= arrDays.size()) {
			return;
		}
		SQTime fromOOS = new SQTime(arrDays.get(indexFrom));
		SQTime toOOS = new SQTime(arrDays.get(indexTo));
		
		lblOOS.setText(fromOOS.toDateString() + " - " + toOOS.toDateString());
		// Spans shorter than five days show "-" instead of dates.
		if(SQTime.getDaysBetween(fromOOS.getMilis(), toOOS.getMilis()) < 5) {
			lblOOS.setText("-");
		}
		
	}

	

}
