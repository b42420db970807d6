/*
 * Options panel with a row of four mutually exclusive radio buttons that choose the unit results
 * are shown in. getPlType maps the current choice to the P/L type string used by trade-list
 * columns: "$", "%", "pips" or "global".
 */
package com.sysarex.core.gui.tables.tradelist.manageViews;

import com.sysarex.core.gui.tables.databank.manageViews.OptionsPanel;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class TradeListOptionsPanel extends OptionsPanel {

	private JRadioButton rbPLinGlobal;
	private JRadioButton rbPLinMoney;
	private JRadioButton rbPLinPct;
	private JRadioButton rbPLinPips;
	
	public TradeListOptionsPanel() {
		initComponents();
	}	
	
	@Override
	public String getPlType() {
		// Money, percent and pips are tested in that order and anything else falls back to
		// "global", so Global needs no test of its own.
		if (rbPLinMoney.isSelected())
			return "$";
		else if (rbPLinPct.isSelected())
			return "%";
		else if (rbPLinPips.isSelected())
			return "pips";
		
		return "global";
	}
	
	private void initComponents() {

		// Lays out the label and buttons left to right with 5-pixel gaps.
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		
		JLabel lblResultIn = new JLabel("Result in");
		add(lblResultIn);
		
		rbPLinGlobal = new JRadioButton("Global");
		rbPLinGlobal.setSelected(true);
		rbPLinGlobal.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		add(rbPLinGlobal);
		
		rbPLinMoney = new JRadioButton("Money");
		rbPLinMoney.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		add(rbPLinMoney);
		
		rbPLinPct = new JRadioButton("Percent");
		rbPLinPct.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		add(rbPLinPct);
		
		rbPLinPips = new JRadioButton("Pips");
		rbPLinPips.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		add(rbPLinPips);
		
		// Grouping makes choosing one button clear the others, so at most one of the tests in
		// getPlType can match.
		ButtonGroup rg = new ButtonGroup();
		rg.add(rbPLinGlobal);
		rg.add(rbPLinMoney);
		rg.add(rbPLinPct);
		rg.add(rbPLinPips);	
		
		rbPLinGlobal.setSelected(true);
	}	
}
