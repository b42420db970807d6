/*
 * Abstract parameter class whose subclasses act on an order list through filter. Its settings are
 * applied and loaded under the fixed "Rules" prefix, using the prefixed methods of
 * ExtendableParameterClass.
 */
package com.sysarex.lib.snippets;

import com.sysarex.core.gui.components.multiselectPropertyTable.ExtendableParameterClass;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.utils.FlexibleSettings;

public abstract class WhatIf extends ExtendableParameterClass
{
    private static final String PREFIX = "Rules";

    public abstract void filter(SQOrderList orderList) throws Exception;

    public void applySettings(FlexibleSettings settings)
    {
        applySettings(PREFIX, settings);
    }

    public void loadSettings(FlexibleSettings settings)
    {
        loadSettings(PREFIX, settings);
    }
}
