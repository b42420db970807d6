/*
 * Named value that marks the header entry at the top of each category list.
 */
package com.sysarex.core.gui.components.customConditionsTable;

import com.sysarex.lib.customcondition.CustomConditionValue;

public class CategoryItemValue extends CustomConditionValue {
	
	public CategoryItemValue(String name) {
		this.name = name;
	}
	
}
