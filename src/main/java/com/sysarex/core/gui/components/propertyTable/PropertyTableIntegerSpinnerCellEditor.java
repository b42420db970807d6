/*
 * Spinner editor for Integer values whose range and step come from the constructor and whose start
 * value is the minimum; for example, min 0, max 100, step 5 starts at 0 and moves 0, 5, 10.
 */
package com.sysarex.core.gui.components.propertyTable;

import com.jidesoft.grid.SpinnerCellEditor;

import javax.swing.SpinnerNumberModel;

/**
 * Value is Integer
 */
public class PropertyTableIntegerSpinnerCellEditor extends SpinnerCellEditor {
    public PropertyTableIntegerSpinnerCellEditor (Integer min, Integer max, Integer step) {
        super(createModel(min,max,step));
    }

    private static SpinnerNumberModel createModel (Integer min, Integer max, Integer step) {
        SpinnerNumberModel model = new SpinnerNumberModel();
        // min is unboxed here, so it must be non-null.
        model.setValue(new Integer(min));
        model.setMinimum(min);
        model.setMaximum(max);
        model.setStepSize(step);
        return model;
    }
}
