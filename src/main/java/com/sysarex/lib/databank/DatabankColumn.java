/*
 * Describes a table column for databank rows. Each Object-typed override from TableColumn casts
 * the row value to SQResultsGroup and forwards it to the typed overload of the same name.
 * Subclasses must implement displayString. The other typed methods have defaults: export text
 * equals display text, the value is null, setValue returns true, text is black, and the background
 * is white or light blue for out-of-sample data. Full and short column names are built from
 * getColumnName plus the option labels that apply.
 */
package com.sysarex.lib.databank;

import com.sysarex.core.gui.tables.TableColumn;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQConst;
import com.sysarex.lib.utils.SQUtils;

import java.awt.Color;

public abstract class DatabankColumn extends TableColumn {
	
	public abstract String displayString(SQResultsGroup strategyResults, String dataType, String direction, String sampleType, String plType) throws Exception;
	
	public String exportString(SQResultsGroup strategyResults, String dataType, String direction, String sampleType, String plType) throws Exception {
		return displayString(strategyResults, dataType, direction, sampleType, plType);
	}
	
	public Object getValue(SQResultsGroup strategyResults, String dataType, String direction, String sampleType, String plType) throws Exception {
		return null;
	}
	
	public boolean setValue(SQResultsGroup strategyResults, Object newValue, String dataType, String databankName) {
		return true;
	}
	
	public Color getColorByValue(SQResultsGroup strategyResults, String dataType, String direction, String sampleType, String plType) throws Exception {
		return Color.BLACK;
	}
	
	
	
	/**
	 * A row value that is not an SQResultsGroup throws ClassCastException here and in the sibling
	 * overrides below.
	 */
	@Override
	public String displayString(Object value, String dataType, String direction, String sampleType, String plType) throws Exception {		
		return displayString((SQResultsGroup)value, dataType, direction, sampleType, plType);
	}
	
	
	@Override
	public String exportString(Object value, String dataType, String direction, String sampleType, String plType) throws Exception {
		return exportString((SQResultsGroup)value, dataType, direction, sampleType, plType);
	}
	
	@Override
	public Object getValue(Object value, String dataType, String direction, String sampleType, String plType) throws Exception {
		return getValue((SQResultsGroup)value, dataType, direction, sampleType, plType);		
	}
	
	@Override
	public boolean setValue(Object value, Object newValue, String dataType, String databankName) {
		return setValue((SQResultsGroup)value, newValue, dataType, databankName);
	}
	
	@Override
	public Color getColorByValue(Object value, String dataType, String direction, String sampleType, String plType) throws Exception {
		return getColorByValue((SQResultsGroup)value, dataType, direction, sampleType, plType);
	}
	
	
	
	/**
	 * Each non-null option becomes a label followed by ", ", except plType, which has no
	 * separator. For example, with only dataType and direction set, "A, B, " is trimmed to "A, B,"
	 * and its last comma removed, giving "Name (A, B)". With all options null, only the column
	 * name is returned.
	 */
	@Override
	public String getFullName(String dataType, String direction, String sampleType, String plType) {
		String _dataType = (dataType == null) ? "" : SQConst.dataTypeToString(dataType, true)+", ";
		String _direction = (direction == null) ? "" : SQConst.directionToString(direction, true)+", ";
		String _sampleType = (sampleType == null) ? "" : SQConst.sampleTypeToString(sampleType, true)+", ";
		String _plType = (plType == null) ? "" : SQConst.plTypeToString(plType, true);
		
		String options = "";
		options = _dataType+_direction+_sampleType+_plType;
		if(!options.equals("")) {
			options = options.trim();
			if(options.endsWith(",")) options = SQUtils.replaceLast(options, ",", "");
			options = " ("+options+")";
		}
		
		return getColumnName()+options;
	}
	
	
	/**
	 * Works like getFullName but also drops the default values "Main", "All" and "global". For
	 * example, direction "All" and plType "global", with the others null, gives the bare column
	 * name.
	 */
	@Override
	public String getShortName(String dataType, String direction, String sampleType, String plType) {
		String _dataType = (dataType == null || dataType.equals("Main")) ? "" : SQConst.dataTypeToString(dataType, true)+", ";
		String _direction = (direction == null || direction.equals("All")) ? "" : SQConst.directionToString(direction, true)+", ";
		String _sampleType = (sampleType == null || sampleType.equals("All")) ? "" : SQConst.sampleTypeToString(sampleType, true)+", ";
		String _plType = (plType == null || plType.equals("global")) ? "" : SQConst.plTypeToString(plType, true);
		
		String options = "";
		options = _dataType+_direction+_sampleType+_plType;
		if(!options.equals("")) {
			options = options.trim();
			if(options.endsWith(",")) options = SQUtils.replaceLast(options, ",", "");
			options = " ("+options+")";
		}
		
		return getColumnName()+options;
	}
	
	
	@Override
	public String[] getCategories() {
		return null;
	}

	
	
	/**
	 * Only OutOfSample1, OutOfSample2 and OutOfSample3 get the tint (233, 239, 248). Any other
	 * sample type, including null, gets white.
	 */
	public Color getBackgroundColor(SQResultsGroup strategyResults, String dataType, String direction, String sampleType, String plType) {
		
		if(sampleType != null) {
			if(sampleType.equals("OutOfSample1") || sampleType.equals("OutOfSample2") || sampleType.equals("OutOfSample3")) {
				
				return new Color(233, 239, 248);
				
			}
		}
		
		return Color.WHITE;
	}
	
	
	@Override
	public Color getBackgroundColor(Object value, String dataType, String direction, String sampleType, String plType) throws Exception {
		return getBackgroundColor((SQResultsGroup)value, dataType, direction, sampleType, plType);
	}
	
}
