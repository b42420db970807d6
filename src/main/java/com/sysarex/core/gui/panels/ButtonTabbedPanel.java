/*
 * Shows a row of ten fixed label buttons above a scrollable content area and swaps the component
 * of the selected tab into that area. addTab fills the label slots in order and selects the first
 * one added. A mouse release on a label calls selectTab, which replaces the content, restyles
 * every label, remembers the key and notifies the listener. tabList, index and selectedTabKey are
 * shared by all handlers, and tabs must be added before any selection can succeed. One error
 * message, set by disableTab, is shown for clicks on any disabled tab.
 */
package com.sysarex.core.gui.panels;

import com.sysarex.lib.language.L;
import com.sysarex.lib.language.LJLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class ButtonTabbedPanel extends JPanel implements MouseListener, KeyListener{

	/**
	 * The ten label slots, created in initComponents. Each gets this panel as its mouse listener,
	 * so the mouse handlers can cast the event source to LJLabel.
	 */
	private LJLabel lbl0 = null;
	private LJLabel lbl1 = null;
	private LJLabel lbl2 = null;
	private LJLabel lbl3 = null;
	private LJLabel lbl4 = null;
	private LJLabel lbl5 = null;
	private LJLabel lbl6 = null;
	private LJLabel lbl7 = null;
	private LJLabel lbl8 = null;
	private LJLabel lbl9 = null;
	/**
	 * Holds the current tab's component inside the scroll pane. It uses BorderLayout, so refresh's
	 * add places the component in the center, where it fills the view.
	 */
	private JPanel panel = null;
	
	/**
	 * One ButtonTab per label, in label order. An entry with a null key is an unused slot.
	 */
	private ArrayList<ButtonTab> tabList = new ArrayList<ButtonTab>();
	/**
	 * The next free slot for addTab. The panel holds at most ten tabs, and an eleventh addTab
	 * fails on tabList.get(10).
	 */
	private int index = 0;
	/**
	 * Stays null until the first addTab selects a tab.
	 */
	private String selectedTabKey;
	
	private ButtonTabbedListener listener = null;
	
	/**
	 * A single message shared by all disabled tabs. The last disableTab call decides what is
	 * shown.
	 */
	private String errorMsg = null;
	
	public ButtonTabbedPanel() {
		
		// Must run before the list is filled, because the labels are created there; earlier, each
		// ButtonTab would wrap null.
		initComponents();
		
		tabList.add(new ButtonTab(null, lbl0));
		tabList.add(new ButtonTab(null, lbl1));
		tabList.add(new ButtonTab(null, lbl2));
		tabList.add(new ButtonTab(null, lbl3));
		tabList.add(new ButtonTab(null, lbl4));
		tabList.add(new ButtonTab(null, lbl5));
		tabList.add(new ButtonTab(null, lbl6));
		tabList.add(new ButtonTab(null, lbl7));
		tabList.add(new ButtonTab(null, lbl8));
		tabList.add(new ButtonTab(null, lbl9));

		// Slots stay hidden until addTab fills them, so unused labels take no visible place in the
		// row.
		for (ButtonTab tab : tabList) {
			tab.lblLink.setVisible(false);
		}
		
	}

	public void setTabListener(ButtonTabbedListener listener){
		this.listener = listener;
	}
	
	/**
	 * The outer layout puts the link strip at its preferred height, then a 1-pixel gap, then the
	 * scroll pane filling the rest. The strip needs 8 + 10*108 + 9*4 = 1124 pixels for all labels,
	 * and each label is 22 high under a 10-pixel top gap.
	 */
	private void initComponents() {
		setPreferredSize(new Dimension(700, 20));
		
		JPanel linksPanel = new JPanel();
		linksPanel.setBackground(Color.WHITE);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(null);
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 1134, Short.MAX_VALUE)
				.addComponent(linksPanel, GroupLayout.DEFAULT_SIZE, 1134, Short.MAX_VALUE)
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addComponent(linksPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(1)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE)
					.addGap(1))
		);
		
		panel = new JPanel();
		scrollPane.setViewportView(panel);
		panel.setLayout(new BorderLayout(0, 0));
		
		lbl0 = new LJLabel("link0_", "Link0");
		lbl0.setBorder(new LineBorder(Color.GRAY));
		lbl0.setHorizontalAlignment(SwingConstants.CENTER);
		lbl0.setForeground(Color.GRAY);
		lbl0.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		
		lbl0.addMouseListener(this);
		
		lbl1 = new LJLabel("link1_", "Link1");
		lbl1.setBorder(new LineBorder(Color.GRAY));
		lbl1.setHorizontalAlignment(SwingConstants.CENTER);
		lbl1.setForeground(Color.GRAY);
		lbl1.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		
		lbl1.addMouseListener(this);
		
		lbl2 = new LJLabel("link2_", "Link2");
		lbl2.setBorder(new LineBorder(Color.GRAY));
		lbl2.setHorizontalAlignment(SwingConstants.CENTER);
		lbl2.setForeground(Color.GRAY);
		lbl2.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		
		lbl2.addMouseListener(this);
		
		lbl3 = new LJLabel("link3_", "Link3");
		lbl3.setBorder(new LineBorder(Color.GRAY));
		lbl3.setHorizontalAlignment(SwingConstants.CENTER);
		lbl3.setForeground(Color.GRAY);
		lbl3.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		
		lbl3.addMouseListener(this);
		
		lbl4 = new LJLabel("link4_", "Link4");
		lbl4.setBorder(new LineBorder(Color.GRAY));
		lbl4.setHorizontalAlignment(SwingConstants.CENTER);
		lbl4.setForeground(Color.GRAY);
		lbl4.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		
		lbl4.addMouseListener(this);
		
		lbl5 = new LJLabel("link5_", "Link5");
		lbl5.setBorder(new LineBorder(Color.GRAY));
		lbl5.setHorizontalAlignment(SwingConstants.CENTER);
		lbl5.setForeground(Color.GRAY);
		lbl5.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		
		lbl5.addMouseListener(this);
		
		lbl6 = new LJLabel("link6_", "Link6");
		lbl6.setBorder(new LineBorder(Color.GRAY));
		lbl6.setHorizontalAlignment(SwingConstants.CENTER);
		lbl6.setForeground(Color.GRAY);
		lbl6.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		
		lbl6.addMouseListener(this);
		
		lbl7 = new LJLabel("link7_", "Link7");
		lbl7.setBorder(new LineBorder(Color.GRAY));
		lbl7.setHorizontalAlignment(SwingConstants.CENTER);
		lbl7.setForeground(Color.GRAY);
		lbl7.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		
		lbl7.addMouseListener(this);
		
		lbl8 = new LJLabel("link8_", "Link8");
		lbl8.setBorder(new LineBorder(Color.GRAY));
		lbl8.setHorizontalAlignment(SwingConstants.CENTER);
		lbl8.setForeground(Color.GRAY);
		lbl8.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		
		lbl8.addMouseListener(this);
		
		lbl9 = new LJLabel("link9_", "Link9");
		lbl9.setBorder(new LineBorder(Color.GRAY));
		lbl9.setHorizontalAlignment(SwingConstants.CENTER);
		lbl9.setForeground(Color.GRAY);
		lbl9.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		
		lbl9.addMouseListener(this);
		
		GroupLayout gl_linksPanel = new GroupLayout(linksPanel);
		gl_linksPanel.setHorizontalGroup(
			gl_linksPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_linksPanel.createSequentialGroup()
					.addGap(8)
					.addComponent(lbl0, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
					.addGap(4)
					.addComponent(lbl1, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
					.addGap(4)
					.addComponent(lbl2, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
					.addGap(4)
					.addComponent(lbl3, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
					.addGap(4)
					.addComponent(lbl4, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
					.addGap(4)
					.addComponent(lbl5, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
					.addGap(4)
					.addComponent(lbl6, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
					.addGap(4)
					.addComponent(lbl7, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
					.addGap(4)
					.addComponent(lbl8, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
					.addGap(4)
					.addComponent(lbl9, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		gl_linksPanel.setVerticalGroup(
			gl_linksPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_linksPanel.createSequentialGroup()
					.addGap(10)
					.addGroup(gl_linksPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(lbl0, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addComponent(lbl1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addComponent(lbl2, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addComponent(lbl3, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addComponent(lbl4, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addComponent(lbl5, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addComponent(lbl6, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addComponent(lbl7, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addComponent(lbl8, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addComponent(lbl9, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		linksPanel.setLayout(gl_linksPanel);
		setLayout(groupLayout);
		
		
	}
	
	/**
	 * Fills the slot at index: stores the component, shows the label and sets its key. The key
	 * must be set before selectTab, since getTab finds the tab by key.
	 */
	public void addTab(String title, Component component){	
		tabList.get(index).component = component;
		tabList.get(index).lblLink.setVisible(true);
		tabList.get(index).lblLink.key = title;
		tabList.get(index).lblLink.setText(L.t(title));

		// Only the first added tab is selected automatically; later tabs stay unselected until
		// clicked.
		if (index == 0){
			selectTab(title);
		}
		index++;
		
	}

	public void clickedAction(String action) {

	}

	public void mouseClicked(MouseEvent e) {
		
	}

	public void mouseEntered(MouseEvent e) {
		
		// Hover highlight: bold black text. mouseExited undoes this only for labels that are not
		// selected.
		LJLabel lbl = (LJLabel) e.getSource();
	
		lbl.setForeground(Color.BLACK);
		lbl.setFont(new Font("Arial Unicode MS", Font.BOLD, 11));
	}

	public void mouseExited(MouseEvent e) {
		
		LJLabel lbl = (LJLabel) e.getSource();
	
		// The key comparison is case-sensitive, unlike the lookup in getTab.
		if (!selectedTabKey.equals(lbl.key)){
		
			lbl.setForeground(Color.GRAY);
			lbl.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
			lbl.setBackground(Color.WHITE);
			
		}
		
	}

	public void mousePressed(MouseEvent e) {

	}

	/**
	 * Selection happens on release, not on mouseClicked. A click on a disabled tab, or on a label
	 * with no matching tab, shows errorMsg if one has been set.
	 */
	public void mouseReleased(MouseEvent e) {
		
		LJLabel lbl = (LJLabel) e.getSource();
		
		ButtonTab tab = getTab(lbl.key);
		if (tab != null && tab.enabled) {
			selectTab(lbl.key);
		} else {
			if (errorMsg != null) {
				JOptionPane.showMessageDialog(null, errorMsg, L.t("Edition restriction"), JOptionPane.INFORMATION_MESSAGE);
			}
		}
		
		
	}
	
	/**
	 * Unknown titles are ignored. The order matters: resetLinks greys every label, and only then
	 * is the chosen one highlighted; in the reverse order the highlight would be wiped. setOpaque
	 * lets the grey-blue background paint. resetLinks never clears opacity, so earlier selections
	 * keep an opaque white background.
	 */
	public void selectTab(String title){

		ButtonTab tab = getTab(title);
		if (tab == null) {
			return;
		}
		refresh(tab.component);
		resetLinks();
		LJLabel lbl = tab.lblLink;
		lbl.setForeground(Color.BLACK);
		lbl.setFont(new Font("Arial Unicode MS", Font.BOLD, 11));
		lbl.setBackground(new Color(228, 231, 234));
		lbl.setOpaque(true);

		// Stores the title as passed, so its case may differ from the label's key. The listener
		// receives the same string.
		selectedTabKey = title;
	
		if (listener != null){
			listener.tabChanged(selectedTabKey);
		}
	}
	
	private void refresh(Component component) {
		
		panel.removeAll();
		panel.add(component);
		// Since the children changed after layout, revalidate re-lays out the panel and repaint
		// clears the old drawing.
		panel.revalidate();
		panel.repaint();
	}
	
	private void resetLinks(){
		
		for (ButtonTab tab : tabList) {

			tab.lblLink.setForeground(Color.GRAY);
			tab.lblLink.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
			tab.lblLink.setBackground(Color.WHITE);
		}
		
	}
	
	/**
	 * Returns the first tab whose key matches, ignoring case, or null if none does. Empty slots
	 * are skipped because their key is null.
	 */
	private ButtonTab getTab(String title){
	
		for (ButtonTab tab : tabList) {
			if (tab.lblLink.key != null && tab.lblLink.key.equalsIgnoreCase(title)){
				return tab;
			}
		}
		
		return null;
	}

	/**
	 * Only hides or shows the label. If the tab is selected, its content and selection stay.
	 */
	public void setTabVisibility(String title, boolean visible){
		
		for (ButtonTab tab : tabList) {
			if (tab.lblLink.key != null && tab.lblLink.key.equalsIgnoreCase(title)){
				tab.lblLink.setVisible(visible);
				return;
			}
		}
		
	}

	public String getSelectedTabName() {
		return selectedTabKey;
	}

	/**
	 * The message is stored even when no tab matches. Only the first matching tab is disabled.
	 */
	public void disableTab(String title, String errorMsg) {
		
		this.errorMsg = errorMsg;
		
		for (ButtonTab tab : tabList) {
			if (tab.lblLink.key != null && tab.lblLink.key.equalsIgnoreCase(title)){
				tab.setEnabled(false);
				return;
			}
		}
		
	}

	/**
	 * Replaces the stored component. The visible content is refreshed only when this key exactly
	 * equals the selected key, case included.
	 */
	public void setTabComponent(String tabKey, Component component) {
		for (ButtonTab tab : tabList) {
			if (tab.lblLink.key != null && tab.lblLink.key.equalsIgnoreCase(tabKey)) {
				tab.component = component;
				// already showing
				if (selectedTabKey.equals(tabKey)) {
					refresh(tab.component);
				}
				return;
			}
		}
		
	}

	public void keyPressed(KeyEvent arg0) {

	}

	/**
	 * Only writes the arrow key's name to standard output; no tab changes.
	 */
	public void keyReleased(KeyEvent arg0) {
		if (arg0.getKeyCode() == KeyEvent.VK_RIGHT) {
			System.out.println("VK_RIGHT");
		} else if (arg0.getKeyCode() == KeyEvent.VK_LEFT) {
			System.out.println("VK_LEFT");

		}
	}

	public void keyTyped(KeyEvent arg0) {
		
	}
	
}
