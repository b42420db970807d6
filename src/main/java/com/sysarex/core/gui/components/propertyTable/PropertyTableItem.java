/*
 * Wraps one settings map as a JIDE property-table row. The constructor reads the name,
 * description, category and numeric type from the map, maps the type to a value class and a
 * matching cell editor, and registers that editor under a context unique to this row, adding a
 * renderer for some types. The row's value lives in the map under "value": getValue, hasValue and
 * both setValue overloads read or write that key, and the setters fire a "value" property change.
 * The string overload uses the stored editor's combo items to resolve list values.
 */
package com.sysarex.core.gui.components.propertyTable;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Property;
import com.jidesoft.swing.JideSwingUtilities;
import com.sysarex.core.gui.components.multiselectPropertyTable.ParametersTableItemProperties;
import com.sysarex.lib.items.ComboBoxIntItem;
import com.sysarex.lib.items.ComboBoxIntItemList;
import com.sysarex.lib.items.ComboBoxStrItem;
import com.sysarex.lib.items.ComboBoxStrItemList;
import com.sysarex.lib.utils.FlexibleSettings;

import java.util.Date;
import java.util.UUID;
import java.util.Vector;

import javax.swing.CellEditor;

/**
 * Used by PropertyTable for all components
 */
public class PropertyTableItem extends Property
{
    /**
     * Backing settings map; it holds the row's metadata and also its current value under "value".
     */
    private FlexibleSettings property = null;
    /**
     * Built once per row and reused for every edit; setValue(String) also reads the combo items
     * from it.
     */
    private CellEditor cellEditor = null;


    public PropertyTableItem (FlexibleSettings item) {
        super(
            item.getString("name"),
            item.getString("description"),
            getValueClass(item.getInt("type")),
            item.getString("panecategory")
        );

        this.property = item;
        this.cellEditor = createEditor();
        // Unknown type codes get no editor, so nothing is registered and the table's defaults
        // apply.
        if(cellEditor == null) return;

        // Register cell editor
        String context = UUID.randomUUID().toString();
        Class valueClass = getValueClass(item.getInt("type"));
        CellEditorManager.registerEditor(valueClass, new MyCellEditorFactory(this.cellEditor), new EditorContext(context));
        setEditorContext(new EditorContext(context));

        // Only time, checkbox, combo and date editors get a matching renderer; spinner and string
        // rows fall back to the table's default renderer for their class.
        if (cellEditor instanceof PropertyTableTimeCellEditor) {
            CellRendererManager.registerRenderer(valueClass, new PropertyTableTimeCellRenderer(), new EditorContext(context));
        }
        else if (cellEditor instanceof PropertyTableCheckboxCellEditor) {
            CellRendererManager.registerRenderer(valueClass, new PropertyTableCheckboxCellRenderer(), new EditorContext(context));
        }
        else if (cellEditor instanceof PropertyTableComboBoxCellEditor) {
            CellRendererManager.registerRenderer(valueClass, new PropertyTableComboBoxCellRenderer(), new EditorContext(context));
        }
        else if (cellEditor instanceof PropertyTableDateCellEditor) {
            CellRendererManager.registerRenderer(valueClass, new PropertyTableDateCellRenderer(), new EditorContext(context));
        }
    }


    // == Static
    private static Class getValueClass (int type) {
        // TIME maps to Integer because the time editor returns a count of seconds; unknown codes
        // fall back to String.
        switch(type) {
            case ParametersTableItemProperties.TYPE_INT:
                return Integer.class;
            case ParametersTableItemProperties.TYPE_DOUBLE:
                return Double.class;
            case ParametersTableItemProperties.TYPE_BOOLEAN:
                return Boolean.class;
            case ParametersTableItemProperties.TYPE_INT_LIST:
                return ComboBoxIntItemList.class;
            case ParametersTableItemProperties.TYPE_STR_LIST:
                return ComboBoxStrItemList.class;
            case ParametersTableItemProperties.TYPE_TIME:
                return Integer.class;
            case ParametersTableItemProperties.TYPE_DATE:
                return Date.class;
            case ParametersTableItemProperties.TYPE_STRING:
                return String.class;
            default:
                return String.class;
        }
    }

    // creates cell editor based on settings
    private CellEditor createEditor() {
        // INT and DOUBLE rows need "min", "max" and "step" keys, and list rows need a Vector under
        // "list"; unknown codes return null.
        int type = property.getInt("type");
        switch(type) {
            case ParametersTableItemProperties.TYPE_INT:
                return new PropertyTableIntegerSpinnerCellEditor(property.getInt("min"), property.getInt("max"), property.getInt("step"));
            case ParametersTableItemProperties.TYPE_DOUBLE:
                return new PropertyTableDoubleSpinnerCellEditor(property.getDouble("min"), property.getDouble("max"), property.getDouble("step"));
            case ParametersTableItemProperties.TYPE_BOOLEAN:
                return new PropertyTableCheckboxCellEditor();
            case ParametersTableItemProperties.TYPE_INT_LIST:
                // Both list types share one combo editor class, and the vector's items become its
                // choices.
                return new PropertyTableComboBoxCellEditor((Vector)property.get("list"));
            case ParametersTableItemProperties.TYPE_STR_LIST:
                return new PropertyTableComboBoxCellEditor((Vector)property.get("list"));
            case ParametersTableItemProperties.TYPE_TIME:
                return new PropertyTableTimeCellEditor();
            case ParametersTableItemProperties.TYPE_DATE:
                return new PropertyTableDateCellEditor();
            case ParametersTableItemProperties.TYPE_STRING:
                return new PropertyTableStringCellEditor();
            default:
                return null;
        }
    }



    // == Public methods
    public Object getValue() {
        return property.get("value");
    }

    public void setValue(Object value) {
        Object old = getValue();
        // Setting an equal value neither writes to the map nor fires an event.
        if(!JideSwingUtilities.equals(old, value)) {
            property.set("value", value);
            firePropertyChange("value", old, value);
        }
    }

    // sets value read from user text field
    public void setValue(String strValue) {

        // The current value must be non-null, because its runtime class decides how strValue is
        // parsed; for example, a stored Integer 5 with text "7" stores Integer 7.
        Object old = getValue();
        Object value = null;

        if (old.getClass().isAssignableFrom(Integer.class)) {
            // Malformed text throws NumberFormatException from the valueOf parsers.
            value = Integer.valueOf(strValue);
        }
        else if (old.getClass().isAssignableFrom(Boolean.class)) {
            value = Boolean.valueOf(strValue);
        }
        else if (old.getClass().isAssignableFrom(Double.class)) {
            value = Double.valueOf(strValue);
        }
        else if (old.getClass().isAssignableFrom(Float.class)) {
            value = Float.valueOf(strValue);
        }
        else if (old.getClass().isAssignableFrom(ComboBoxIntItem.class)) {
            // This cast holds for list rows, whose editor is a PropertyTableComboBoxCellEditor;
            // its combo supplies the display names.
            PropertyTableComboBoxCellEditor comboBoxCellEditor = (PropertyTableComboBoxCellEditor)cellEditor;
            ExComboBox comboBox = comboBoxCellEditor.getComboBox();

            int intValue = Integer.valueOf(strValue);

            // Finds the item with the same int value and copies its name into a new item; if no
            // item matches, value stays null.
            for (int i = 0; i < comboBox.getItemCount(); i++) {
                ComboBoxIntItem item = (ComboBoxIntItem) comboBox.getItemAt(i);
                if (item.value == intValue) {
                    value = new ComboBoxIntItem(intValue, item.name);
                    break;
                }
            }
        }
        else if (old.getClass().isAssignableFrom(ComboBoxStrItem.class)) {
            PropertyTableComboBoxCellEditor comboBoxCellEditor = (PropertyTableComboBoxCellEditor)cellEditor;
            ExComboBox comboBox = comboBoxCellEditor.getComboBox();

            // Same lookup for string items, compared with equals.
            for (int i = 0; i < comboBox.getItemCount(); i++) {
                ComboBoxStrItem item = (ComboBoxStrItem) comboBox.getItemAt(i);
                if (item.value.equals(strValue)) {
                    value = new ComboBoxStrItem(strValue, item.name);
                    break;
                }
            }
        }

        // Unlike setValue(Object), this always writes and fires, even when nothing changed; an
        // unmatched class or item stores null.
        property.set("value", value);
        firePropertyChange("value", old, value);
    }

    public boolean hasValue() {
        if(property.get("value") != null) return true;
        return false;
    }


    // ================================================= //
    // inner

    public static class MyCellEditorFactory implements CellEditorFactory {

        private CellEditor cellEditor;

        public MyCellEditorFactory (CellEditor cellEditor) {
            this.cellEditor = cellEditor;
        }

        /**
         * Hands back the same editor on every call, so all edits of the row share one instance and
         * its fields.
         */
        public CellEditor create () {
            return cellEditor;
        }
    }
}
