/*
 * Base for parameter-table items whose toString is their name field and whose class name is the
 * simple runtime class name.
 */
package com.sysarex.core.gui.components.multiselectPropertyTable;

@SuppressWarnings("serial")
public abstract class ExtendableParameterClass extends ParametersTableItem {

    public String getClassName()
    {
    	return this.getClass().getSimpleName();
    }

	@Override
    public String toString()
    {
    	return name;
    }    
}
