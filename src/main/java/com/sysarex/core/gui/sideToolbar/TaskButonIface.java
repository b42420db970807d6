/*
 * Callback contract a TaskButton reports to: the button calls clicked with its task name when
 * pressed while enabled.
 */
package com.sysarex.core.gui.sideToolbar;

public interface TaskButonIface {

	public void clicked(String button); 

 	public void selectTaskButton(String taskName, TaskButton taskButton);

 	public void enableTaskButton(String taskName, TaskButton taskButton);

 	public void disableAllTaskButtonsWithout(String taskName);

 	public void clickedAction(String button);
}
