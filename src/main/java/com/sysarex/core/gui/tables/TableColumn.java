/*
 * Base class for a column definition. It holds display settings (name, tooltip, width, alignment,
 * editability and a default plType) and the renderer and editor the table installs. Formatting,
 * value extraction, editing and colouring are left to subclasses. Each abstract method takes the
 * data object plus the dataType, direction, sampleType and plType from a TableColumnEntry, so one
 * column class can serve several entries, and the number helpers format through SQUtils.
 */
package com.sysarex.core.gui.tables;

import com.sysarex.lib.utils.SQUtils;

import java.awt.Color;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public abstract class TableColumn {

	/**
	 * These values match SwingConstants LEFT, RIGHT and CENTER (2, 4 and 0).
	 */
	public static final int HORIZONTAL_ALIGNMENT_LEFT = 2;
	public static final int HORIZONTAL_ALIGNMENT_RIGHT = 4;
	public static final int HORIZONTAL_ALIGNMENT_CENTER = 0;

	private int width = 80;
	private boolean editable=false;
	private String columnName=null;
	private String columnTooltip=null;
	/**
	 * Default plType that getGlobalPlType returns when an entry asks for 'global'.
	 */
	private String plType="$";
	private int horizontalAlignment = HORIZONTAL_ALIGNMENT_LEFT;

	/**
	 * Each column instance gets its own renderer and editor, which SortableViewTable.setView
	 * installs on the matching table column.
	 */
	private TableCellRenderer renderer=new TableColumnDefaultRenderer(); 
	private TableCellEditor  editor=new TableColumnDefaultEditor();

	public String getClassName(){
		return this.getClass().getSimpleName();
	}


	public void setEditable(boolean editable){
		this.editable=editable;
	}

	public boolean isEditable(){
		return editable;
	}

	public int getWidth(){
		return width;
	}

	public void setWidth(int width){
		this.width=width;
	}
	
	public String getColumnName(){
		return columnName;
	}
	
	@Override
	public String toString() {
		return columnName;
	}

	public void setName(String columnName){
		this.columnName=columnName;
	}

	public void setTooltip(String columnTooltip){
		this.columnTooltip=columnTooltip;
	}

	public String getColumnTooltip(){
		return this.columnTooltip;
	}

	/**
	 * 'global' maps to this column's own plType, and any other value is returned unchanged;
	 * customPlType must not be null.
	 */
	public String getGlobalPlType(String customPlType){
		if(customPlType.equals("global"))
			return plType;
		else
			return customPlType;
	}

	public String getPlType(){
		return this.plType;
	}

	public void setPlType(String plType){
		this.plType=plType;
	}
	
	public int getHorizontalAlignment(){
		return horizontalAlignment;
	}
	
	public void setHorizontalAlignment(int horizontalAlignment){
		this.horizontalAlignment=horizontalAlignment;
	}

	public abstract String[] getCategories();

	public String twoDecimalFormat(Number number){
		// The number goes through its string form into a Double, so any Number subclass works; for
		// example, Integer 3 becomes 3.0 before being formatted to two decimals.
		return SQUtils.toDoubleString(Double.valueOf(number+""), 2);
	}

	public String twoDecimalFormatWithPlType(Number number, String plType){
		return SQUtils.printValueWithPlType(twoDecimalFormat(number), plType);
	}

	public String twoDecimalPctFormat(Number number){
		// The percent sign is appended after formatting, and the number is not multiplied by 100.
		return twoDecimalFormat(number)+"%";
	}

	public String decimalFormat(Number number, int decimals){
		return SQUtils.toDoubleString(Double.valueOf(number+""), decimals);
	}

	public Color getPLColor(Double number){
		// Zero is black, positive is blue and negative is red; the Double is unboxed for the
		// comparisons.
		if(number==0)
			return Color.BLACK;
		else{
			if(number>0)
				return Color.BLUE;
			else
				return Color.RED;
		}
	}

	/**
	 * displayString feeds the default renderer and editor, exportString feeds the CSV export, and
	 * getValue feeds the sort comparator.
	 */
	public abstract String displayString(Object data, String dataType, String direction, String sampleType, String plType) throws Exception;

	public abstract String exportString(Object data, String dataType, String direction, String sampleType, String plType) throws Exception;

    public abstract Object getValue(Object data, String dataType, String direction, String sampleType, String plType)throws Exception;
    
	/**
	 * Returns whether the value was accepted; the default editor only ends editing on true.
	 */
	public abstract boolean setValue(Object data, Object value, String dataType, String databankName);

	public TableCellRenderer getRenderer(){
		return renderer;
	}

	public void setRenderer(TableCellRenderer renderer){
		this.renderer=renderer;
	}

	public TableCellEditor getEditor(){
		return editor;
	}

	public void setEditor(TableCellEditor editor){
		this.editor=editor;
	}

	/**
	 * Foreground colour used by the default renderer; getBackgroundColor below gives the
	 * unselected cell background.
	 */
	public abstract Color getColorByValue(Object data, String dataType, String direction, String sampleType, String plType) throws Exception;


	public abstract Color getBackgroundColor(Object data, String dataType, String direction, String sampleType, String plType) throws Exception;
	
	public abstract String getFullName(String dataType,String direction,String sampleType,String plType);
	
	public abstract String getShortName(String dataType,String direction,String sampleType,String plType);

}
