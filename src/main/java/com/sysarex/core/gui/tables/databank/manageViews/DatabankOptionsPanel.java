/*
 * Shows four radio-button groups side by side for choosing data type, direction, sample type and
 * result units. Each getter returns the fixed code of the chosen button, not its translated label.
 * These codes are the strings the default views and view files use, such as "Main", "All",
 * "InSample" and "global". The sample-type group offers three out-of-sample choices under the SQ
 * product and one otherwise.
 */
package com.sysarex.core.gui.tables.databank.manageViews;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.language.L;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DatabankOptionsPanel extends OptionsPanel {

	private ActionGroup dataType;
	private ActionGroup direction;
	private ActionGroup sampleType;
	private ActionGroup resultIn;
	
	
	public DatabankOptionsPanel() {
		initComponents();
	}
	

	@Override
	public String getDataType() {
		return dataType.getSelected();
	}


	@Override
	public String getDirection() {
		return direction.getSelected();
	}


	@Override
	public String getSampleType() {
		return sampleType.getSelected();
	}


	@Override
	public String getPlType() {
		return resultIn.getSelected();
	}


	private void initComponents() {
		
		setLayout(new FlowLayout(FlowLayout.LEFT));
		
		dataType = new ActionGroup(L.t("Data type"));
		dataType.add(L.t("Main data"), "Main");
		dataType.add(L.t("Additional data"), "AD");
		dataType.add(L.t("Portfolio"), "P");
		dataType.add(L.t("Robustness"), "RT");
		
		add(dataType);
		
		direction = new ActionGroup(L.t("Direction"));
		direction.add(L.t("Both"), "All");
		direction.add(L.t("Long"), "Long");
		direction.add(L.t("Short"), "Short");
		
		add(direction);
		
		
		sampleType = new ActionGroup(L.t("Sample type"));
		sampleType.add(L.t("All results"), "All");
		sampleType.add(L.t("In sample"), "InSample");

		// getProduct must not return null here, since equals is called on its result.
		if(MainApp.getProduct().equals("SQ")) {
			sampleType.add(L.t("Out of sample 1"), "OutOfSample1");
			sampleType.add(L.t("Out of sample 2"), "OutOfSample2");
			sampleType.add(L.t("Out of sample 3"), "OutOfSample3");
		} else {
			sampleType.add(L.t("Out of sample"), "OutOfSample1");
		}
		
		add(sampleType);
		
		
		resultIn = new ActionGroup(L.t("Result in"));
		resultIn.add(L.t("Global"), "global");
		resultIn.add(L.t("Money"), "$");
		resultIn.add(L.t("Percent"), "%");
		resultIn.add(L.t("Pips"), "pips");
		
		add(resultIn);

	}
	

	private class ActionGroup extends JPanel {
		
		private ButtonGroup group = new ButtonGroup();
		
		/**
		 * Relies on a selected button: the first button added to each group is preselected, and a
		 * ButtonGroup of radio buttons cannot be cleared by clicking.
		 */
		public String getSelected() {
			return group.getSelection().getActionCommand();
		}
		
		public ActionGroup(String name) {
			
			// Six rows fit the label plus the largest group, SQ's sample types: All, InSample and
			// three out-of-sample codes.
			setLayout(new GridLayout(6, 1, 0, 0));
			
			JLabel label = new JLabel(name);
			label.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
			
			add(label);
			
		}
		
		public void add(String name, String action) {
			JRadioButton rb = new JRadioButton(name);
			rb.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
			rb.setActionCommand(action);
			
			if(group.getButtonCount() == 0) {
				rb.setSelected(true);
			}
			
			group.add(rb);
			
			add(rb);
			
		}
		
		
	}
	
	
}
