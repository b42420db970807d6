/*
 * Adds nothing to ExtendableParameterClass and exists only as its own type.
 */
package com.sysarex.lib.snippets;

import com.sysarex.core.gui.components.multiselectPropertyTable.ExtendableParameterClass;

public class TradingLogicSetting extends ExtendableParameterClass
{
}
