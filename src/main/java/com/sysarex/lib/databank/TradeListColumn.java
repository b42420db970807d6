/*
 * Adapts generic table-column callbacks to orders: each Object-based overload casts the row value
 * to SQOrder and forwards to an order-based method that subclasses can override. Subclasses must
 * supply displayString; export text, value, colour and editing otherwise fall back to defaults
 * (the display text, null, black, accept). Column titles append the converted P/L type in
 * parentheses, and rows whose sample type is one of three constants get a tinted background.
 */
package com.sysarex.lib.databank;

import com.sysarex.core.gui.tables.TableColumn;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.settings.SQConst;

import java.awt.Color;

public abstract class TradeListColumn extends TableColumn {

	

	/**
	 * Light background shades shared as constants for subclasses to use.
	 */
	public static final Color COLOR_GREEN = new Color(229, 251, 225);
	public static final Color COLOR_ORANGE = new Color(253, 237, 213);
	public static final Color COLOR_VIOLET = new Color(236, 231, 251);

	public abstract String displayString(SQOrder order, String plType);

	/**
	 * Export text equals the display text unless a subclass overrides this, so the Object-based
	 * exportString follows display formatting too.
	 */
	public String exportString(SQOrder order, String plType) {
		return displayString(order, plType);
	}

	public Object getValue(SQOrder order, String plType) {
		return null;
	}
	
	/**
	 * The default reports success without touching the order, so columns that don't override it
	 * accept any edit.
	 */
	public boolean setValue(SQOrder order, Object value) {
		return true;
	}


	public Color getColorByValue(SQOrder order, String plType) {
		return Color.BLACK;
	}

	/**
	 * Each Object-based overload casts value to SQOrder, so any other row object throws
	 * ClassCastException; column, from and to are not read.
	 */
	public String displayString(Object value, String column, String from, String to, String plType) {
		SQOrder order = (SQOrder) value;
		return displayString(order, plType);
	}

	public String exportString(Object value, String column, String from, String to, String plType) {
		SQOrder order = (SQOrder) value;
		return exportString(order, plType);
	}

	public Object getValue(Object value, String column, String from, String to, String plType) {
		SQOrder order = (SQOrder) value;
		return getValue(order, plType);
	}

	public boolean setValue(Object value, Object newvalue, String column, String databankName) {
		SQOrder order = (SQOrder) value;
		return setValue(order, newvalue);
	}

	/**
	 * null means the column offers no categories.
	 */
	public String[] getCategories () {
		return null;
	}

	public Color getColorByValue(Object value, String column, String from, String to, String plType) {
		SQOrder order = (SQOrder) value;
		return getColorByValue(order, plType);
	}

	/**
	 * With plType null the title is just the column name; otherwise a column "Profit" whose type
	 * converts to "X" gives "Profit (X)". If the conversion yields an empty string, no parentheses
	 * are added.
	 */
	public String getFullName(String column, String from, String to, String plType) {
		String _plType = plType==null ? "" : SQConst.plTypeToString(plType, false);
		String options = "";
		options += _plType;
		if (!options.equals("")) options = " ("+options+")";
		return getColumnName() + options;
	}

	public String getShortName(String column, String from, String to, String plType) {
		// Same as getFullName, but the second argument true asks SQConst for the short form of the
		// P/L type.
		String _plType = plType==null ? "" : SQConst.plTypeToString(plType, true);
		String options = "";
		options += _plType;
		if (!options.equals("")) options = " ("+options+")";
		return getColumnName() + options;
	}
	
	/**
	 * Only the order's own sample type decides the colour; the sampleType and plType arguments are
	 * not read.
	 */
	public Color getBackgroundColor(SQOrder order, String sampleType, String plType) {
		int orderSampleType = order.getSampleType();
		// sample types 8, 16 and 32 get a highlighted background
		if (orderSampleType == SQConst.SAMPLE_OOS1 || orderSampleType == SQConst.SAMPLE_OOS2 || orderSampleType == SQConst.SAMPLE_OOS3) {
			return new Color(233, 239, 248);
		} else {
			return Color.WHITE;
		}
	}

	@Override
	public Color getBackgroundColor(Object value, String dataType, String direction, String sampleType, String plType) throws Exception {
		SQOrder order = (SQOrder) value;
		return getBackgroundColor(order, sampleType, plType);
	}

}
