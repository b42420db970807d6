/*
 * Main window base that keeps task tabs in a map keyed by task name and switches between their
 * panels. A side-toolbar click arrives at clicked, which marks only the matching button selected.
 * It then calls clickedAction to show that panel's card in mainPanel and announce "TaskChanged"
 * through SQGlobalEvents. Subclasses must create mainPanel with a CardLayout, and sideToolBar,
 * before adding tabs with buttons.
 */
package com.sysarex.core.gui.panels;

import com.sysarex.core.gui.sideToolbar.ImagePanel;
import com.sysarex.core.gui.sideToolbar.TaskButonIface;
import com.sysarex.core.gui.sideToolbar.TaskButton;
import com.sysarex.lib.plugins.SQGlobalEvents;

import java.awt.CardLayout;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

public abstract class TaskFrame extends JFrame implements TaskButonIface {

	
	/**
	 * Adding a tab under a name already present replaces the earlier map entry.
	 */
	protected HashMap<String, TabObject> tabObjects = new HashMap<String, TabObject>();
	protected ImagePanel sideToolBar = null;
	/**
	 * Null until a registered tab is first shown; the five-argument addTaskTab uses this to
	 * auto-select the first tab added.
	 */
	protected String selectedAction = null;
	
	protected JToolBar toolBar;
	protected JMenuBar menuBar;
	protected JTabbedPane tabbedPane;
	protected JPanel mainPanel;

	
	
	public abstract void printTitle();
	protected abstract void initMenu();
	protected abstract void initTopToolbar();
	protected abstract void initSideToolbar();
	protected abstract void initMenuToolbarPlugins();
	protected abstract void initStatusBar();

	
	public void addTaskTab(String text, TaskButton btn, JPanel panel) {
		
		TabObject obj = new TabObject();
		obj.name = text;
		obj.button = btn;
		obj.panel = panel;

		tabObjects.put(text, obj);
	}


	@Override
	public void clicked(String action) {

		// Every registered button is checked, so a click deselects all the others.
		for (TabObject obj : tabObjects.values()) {
			selectTaskButton(action, obj.button);
		}
		
		clickedAction(action);
		
	}


	@Override
	public void selectTaskButton(String action, TaskButton btn) {

		if (action.equals(btn.taskName)) {
			btn.setSelected(true);
		} else {
			btn.setSelected(false);
		}
		
	}


	@Override
	public void enableTaskButton(String action, TaskButton btn) {
	}


	@Override
	public void disableAllTaskButtonsWithout(String action) {
	}

	
	/**
	 * Returns null when no stored tab has this name.
	 */
	public JPanel getPanelForAction(String name) {
		for (TabObject obj : tabObjects.values()) {
			if (obj.name.equals(name)) {
				return obj.panel;
			}
		}
		return null;
	}
	
	public void selectTaskTab(String name) {
		clicked(name);
	}


	public void addTaskTab(String label, ImageIcon imageIcon, String toolTip, String taskName, JPanel panel) {
		TabObject obj = new TabObject();
		obj.label = label;
		obj.imageIcon = imageIcon;
		obj.toolTip = toolTip;
		obj.name = taskName;
		obj.panel = panel;
		
		// side toolbar buttons
		TaskButton btn = new TaskButton(label, imageIcon, toolTip, taskName, this);
		obj.button = btn;
		tabObjects.put(taskName, obj);
		
		btn.setBounds(3, 10, 68, 64);
		sideToolBar.add(btn);
		// The panel becomes a card named taskName, the same key clickedAction shows.
		mainPanel.add(panel, taskName);
		
		if (selectedAction == null) {
			selectTaskTab(taskName);
		}
	}
	
	@Override
	public void clickedAction(String action) {
		
		// The card is shown even for an unregistered name, but selectedAction and the event change
		// only for a registered one.
		CardLayout cl = (CardLayout) mainPanel.getLayout();
		cl.show(mainPanel, action);
		
		TabObject obj = tabObjects.get(action);
		if (obj != null) {
			selectedAction = action;
			SQGlobalEvents.getInstance().callChangeEvent("TaskChanged", action);
		}
		
	}
}
