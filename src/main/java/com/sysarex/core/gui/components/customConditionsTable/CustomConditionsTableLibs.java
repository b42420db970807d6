/*
 * Static helpers that configure a custom-conditions JTable by fixed column index. They set fixed
 * column widths and give column 2 a combo-box editor listing the available operators. They also
 * give the value columns 1 and 3 editors built from one map of available values grouped by
 * category. The lists are read from the singletons at the moment of the call.
 */
package com.sysarex.core.gui.components.customConditionsTable;

import com.sysarex.core.customConditions.CustomConditionValues;
import com.sysarex.core.customConditions.operators.Operator;
import com.sysarex.core.customConditions.operators.Operators;
import com.sysarex.lib.customcondition.CustomConditionValue;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class CustomConditionsTableLibs
{

    public static void setComparisonColumnEditor(JTable table) {
    	// Column 2 holds the operator.
    	_setComparisonColumnEditor(table.getColumnModel().getColumn(2));
    }

    private static void _setComparisonColumnEditor(TableColumn col) {
        @SuppressWarnings("unchecked")
		JComboBox<Operator> comboBox = new JComboBox<Operator>();
        // A leading null entry lets the user clear the operator, after which getCustomConditions
        // in the panel skips that row.
        comboBox.addItem(null);

        for (Operator operator : Operators.getInstance().getAvailableClasses()) {
            comboBox.addItem(operator);
        }

        col.setCellEditor(new DefaultCellEditor(comboBox));
    }
    
    
    
    
    /**
     * Reordering is turned off, so the view's columns stay at the model indexes used here. Column
     * 0 is pinned at 38 pixels, and column 2 cannot shrink below 60. Columns 1 and 3 only get a
     * preferred width of 260. The model's fifth column is not touched.
     */
    public static void initColumnSizes(JTable table) {
        table.getTableHeader().setReorderingAllowed(false);

        // initialize column sizes
        TableColumn column = null;
        for (int i = 0; i < 4; i++) {

            column = table.getColumnModel().getColumn(i);

            switch (i) {
                case 0:
                    column.setPreferredWidth(38);
                    column.setMinWidth(38);
                    column.setMaxWidth(38);
                    break;

                case 1:
                    column.setPreferredWidth(260);
                    break;
                case 2:
                    column.setPreferredWidth(60);
                    column.setMinWidth(60);
                    break;
                case 3:
                    column.setPreferredWidth(260);
                    break;
            }
        }
    }

    /**
     * Builds the category map once and hands the same map to the editors of both value columns.
     */
    public static void setValueColumnEditor(JTable table) {

        HashMap<String, ArrayList<CustomConditionValue>> map = getAvailableCustomConditionCategories();
        _setValueColumnEditor(table.getColumnModel().getColumn(1), map);
        _setValueColumnEditor(table.getColumnModel().getColumn(3), map);
    }

    private static void _setValueColumnEditor(TableColumn column, HashMap<String, ArrayList<CustomConditionValue>> map) {
        column.setCellEditor(new CustomConditionTableCellEditor(map));
    }

    /**
     * Groups each available value under its category string, keeping within each list the order
     * the singleton returns. For example, A in category X, B in Y and C in X give {X:[A,C],
     * Y:[B]}. A null category is a valid HashMap key, so such values form their own group.
     */
    public static HashMap<String, ArrayList<CustomConditionValue>> getAvailableCustomConditionCategories() {
        HashMap<String, ArrayList<CustomConditionValue>> map = new HashMap<String, ArrayList<CustomConditionValue>>();

        // group the currently available values by their category
        for (CustomConditionValue cc_value : CustomConditionValues.getInstance().getAvailableClasses()) {

            ArrayList<CustomConditionValue> values = null;

            if (map.containsKey(cc_value.category)) {
                values = map.get(cc_value.category);
            } else {
                values = new ArrayList<>();
                map.put(cc_value.category, values);
            }

            values.add(cc_value);
        }

        return map;
    }

}
