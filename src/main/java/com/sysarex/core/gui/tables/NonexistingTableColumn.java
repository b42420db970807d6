/*
 * Checked exception whose message names the databank column key that could not be found.
 */
package com.sysarex.core.gui.tables;

public class NonexistingTableColumn extends Exception{

    public NonexistingTableColumn(String databankColumnName) {
		super(new StringBuilder().append("Databank column with key '").append(databankColumnName).append("' doesn't exist!").toString());
    }
}
