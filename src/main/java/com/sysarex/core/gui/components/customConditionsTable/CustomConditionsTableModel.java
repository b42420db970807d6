/*
 * Swing table model over a public list of custom conditions, with five columns: used flag, first
 * value, operator, second value and a read-only hit count. The list is padded with empty
 * conditions up to 20 rows on construction and whenever init() is called. Toggling use, or
 * changing a value or operator that was already set, gives the condition a fresh random hash and
 * resets its statistics. Hit counts keyed by the old hash then stop matching it.
 */
package com.sysarex.core.gui.components.customConditionsTable;

import com.sysarex.core.customConditions.CustomCondition;
import com.sysarex.core.customConditions.operators.Operator;
import com.sysarex.lib.customcondition.CustomConditionValue;
import com.sysarex.lib.language.L;
import com.sysarex.lib.utils.SQUtils;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public class CustomConditionsTableModel extends AbstractTableModel
{
    /**
     * Public and changed directly by the owning panel; the row index equals the list index.
     */
    public ArrayList<CustomCondition> conditions = new ArrayList<CustomCondition>();

    public CustomConditionsTableModel()
    {
        init();
    }

    /**
     * Only ever adds rows, so a list already at 20 or more rows is left as is.
     */
    public void init()
    {
        while (conditions.size() < 20)
            conditions.add(new CustomCondition(null, null, null));
    }

    @Override
    public int getRowCount()
    {
        return conditions.size();
    }

    @Override
    public int getColumnCount()    {
        return 5;
    }

    @Override
    public Object getValueAt(int row, int column) {
        CustomCondition cc = conditions.get(row);

        switch (column) {
            case 0:
                return cc.used;
            case 1:
                return cc.value1;
            case 2:
                return cc.operator;
            case 3:
                return cc.value2;
            case 4:
                // Hits show only for used rows; unused rows show an empty string.
                return cc.used ? cc.rejected : "";
        }

        return null;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
        CustomCondition cc = conditions.get(row);

        switch (column)
        {
            case 0:
                // The cast unboxes aValue, so a non-Boolean value throws here before anything
                // changes.
                if (cc.used != (boolean) aValue)
                    conditionChanged(cc);

                cc.used = (boolean) aValue;
                break;
            case 1:
                // Only a change away from a non-null value counts, so filling an empty cell keeps
                // the hash. Values are compared by their toString text, so picking the same item
                // again is no change.
                if (cc.value1 != null && !cc.value1.toString().equals(String.valueOf(aValue)))
                    conditionChanged(cc);

                cc.value1 = (CustomConditionValue) aValue;
                break;
            case 2:
                if (cc.operator != null && !cc.operator.toString().equals(String.valueOf(aValue)))
                    conditionChanged(cc);

                cc.operator = (Operator) aValue;
                break;
            case 3:
                if (cc.value2 != null && !cc.value2.toString().equals(String.valueOf(aValue)))
                    conditionChanged(cc);

                cc.value2 = (CustomConditionValue) aValue;
                break;
        }
        fireTableCellUpdated(row, column);
    }

    private void conditionChanged(CustomCondition cc)
    {
        // The panel's setHits matches rows by this hash, so a new random one detaches the
        // condition from the counts stored under its old hash.
        cc.hash = SQUtils.randomString();
        cc.resetStatistics();
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return L.tHtml("Use");
            case 1:
                return L.tHtml("Value1");
            case 2:
                // Not passed through translation, unlike the other headers.
                return "<>=";
            case 3:
                return L.tHtml("Value2");
            case 4:
                return L.tHtml("Hits");

        }
        return "?";
    }

    /**
     * Boolean for column 0 makes JTable render and edit that column as a checkbox.
     */
    public Class getColumnClass(int col)
    {
        switch (col)
        {
            case 0:
                return Boolean.class;
            case 1:
                return CustomConditionValue.class;
            case 2:
                return Operator.class;
            case 3:
                return CustomConditionValue.class;
            case 4:
                return String.class;

            default:
                return Object.class;
        }
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
        // Only the hits column is read-only.
        if (col == 4)
            return false;
        else
            return true;
    }

    /**
     * Leaves zero rows; call init() to restore the padding.
     */
    public void reset()
    {
        conditions.clear();
    }

    public void addCustomCondition(CustomCondition cc)
    {
        conditions.add(cc);
        fireTableDataChanged();
    }

}
