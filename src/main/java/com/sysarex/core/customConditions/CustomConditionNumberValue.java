/*
 * Operand holding a fixed number, stored in the inherited number field.
 */
package com.sysarex.core.customConditions;

import com.sysarex.lib.customcondition.CustomConditionValue;

public class CustomConditionNumberValue extends CustomConditionValue 
{
	public CustomConditionNumberValue(double number)
	{
		this.number = number;
	}

}
