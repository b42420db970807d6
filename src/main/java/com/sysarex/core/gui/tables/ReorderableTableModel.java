/*
 * Contract for models able to move an entry between two indexes.
 */
package com.sysarex.core.gui.tables;

public interface ReorderableTableModel {

    public void reorder(int fromIndex, int toIndex);
}
