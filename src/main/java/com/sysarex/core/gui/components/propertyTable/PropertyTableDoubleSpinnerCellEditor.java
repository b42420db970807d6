/*
 * Spinner editor for Double values whose range and step come from the constructor and whose start
 * value is the minimum; for example, min 0.0, max 1.0, step 0.1 starts at 0.0 and moves by 0.1.
 */
package com.sysarex.core.gui.components.propertyTable;

import com.jidesoft.grid.SpinnerCellEditor;

import javax.swing.SpinnerNumberModel;

/**
 * Value is Double
 */
public class PropertyTableDoubleSpinnerCellEditor extends SpinnerCellEditor {
    public PropertyTableDoubleSpinnerCellEditor (Double min, Double max, Double step) {
        super(createModel(min,max,step));
    }

    private static SpinnerNumberModel createModel (Double min, Double max, Double step) {
        SpinnerNumberModel model = new SpinnerNumberModel();
        // min is unboxed here, so it must be non-null.
        model.setValue(new Double(min));
        model.setMinimum(min);
        model.setMaximum(max);
        model.setStepSize(step);
        return model;
    }
}
