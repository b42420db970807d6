/*
 * Shows a header strip with a title, a one-line description and up to three link labels, above a
 * CardLayout stack that holds one component per tab. addTab puts each component into the stack
 * under its title and reveals the next link, keyed by that title; the first tab is selected
 * straight away. A released click on a link, or selectTab by name, flips the card and restyles the
 * links. selectedTabName records the current key so that hover styling leaves the selected link
 * alone.
 */
package com.sysarex.core.gui.panels;

import com.sysarex.lib.language.L;
import com.sysarex.lib.language.LJLabel;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.MatteBorder;

@SuppressWarnings("serial")
public class TitledButtonTabbedPanel extends JPanel implements MouseListener
{
	private JLabel lblTitle = null;
	private JLabel lblDescription = null;
	private LJLabel lbl0 = null;
	private LJLabel lbl1 = null;
	private LJLabel lbl2 = null;
	private JPanel cardsPanel = null;
	/**
	 * Holds lbl0, lbl1 and lbl2 in display order so that selectTab(String) and resetTabs can walk
	 * every link.
	 */
	private ArrayList<LJLabel> labelList = new ArrayList<>();
	/**
	 * Counts addTab calls and picks which link the next tab fills; values from 3 up match no case
	 * in addTab.
	 */
	private int index = 0;
	/**
	 * Key of the shown card, null until the first addTab; mouseExited and selectTab(LJLabel)
	 * compare against it.
	 */
	private String selectedTabName;

	
	public void setTitle(String text)
	{
		lblTitle.setText(text);
	}
	
	public void setDescription(String text)
	{
		lblDescription.setText(text);
	}
	
	/**
	 * The labels exist only after initComponents, so they are collected and hidden afterwards;
	 * each stays hidden until addTab gives it a title.
	 */
	public TitledButtonTabbedPanel(JPanel panel, String defaultDesc)
	{
		setMinimumSize(new Dimension(200, 10));
		
		this.panel = panel;
		this.defaultDesc = defaultDesc;
		
		initComponents();

		labelList.add(lbl0);
		labelList.add(lbl1);
		labelList.add(lbl2);
		
		for (LJLabel lbl : labelList)
		{
			lbl.setVisible(false);
		}
		
	}

	private BevelBorder bevelRaised;
	private BevelBorder bevelLowered;
	
	private JPanel panel;

	private String defaultDesc;

	private void initComponents() 
	{
		// This local is the header strip and shadows the panel field, which keeps the constructor
		// argument.
		JPanel panel = new JPanel();
		panel.setBackground(new Color(215, 228, 242));
		
		cardsPanel = new JPanel();
		cardsPanel.setBorder(new MatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
		cardsPanel.setLayout(new CardLayout(0, 0));
		// The header keeps its 53 px preferred height and the card stack below takes all remaining
		// vertical space.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(cardsPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 726, Short.MAX_VALUE)
						.addComponent(panel, GroupLayout.PREFERRED_SIZE, 718, Short.MAX_VALUE))
					.addGap(0))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addComponent(panel, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(cardsPanel, GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE))
		);
		
		lblTitle = new JLabel(L.t("Title"));
		lblTitle.setFont(new Font("Arial Unicode MS", Font.BOLD, 16));
		
		lblDescription = new JLabel(L.t("Description"));
		lblDescription.setPreferredSize(new Dimension(600, 14));
		lblDescription.setVerticalAlignment(SwingConstants.TOP);
		lblDescription.setMaximumSize(new Dimension(600, 14));
		lblDescription.setForeground(Color.DARK_GRAY);
		lblDescription.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));

		bevelRaised = new BevelBorder(BevelBorder.RAISED, Color.LIGHT_GRAY, null, null, null);
		bevelLowered = new BevelBorder(BevelBorder.LOWERED, null, Color.LIGHT_GRAY, null, null);

		lbl0 = new LJLabel("link0_", "Link0");
		// The green background and red text are replaced by setSelectedLink when the first tab is
		// added.
		lbl0.setBackground(Color.GREEN);
		lbl0.setBorder(bevelRaised);
		lbl0.setHorizontalAlignment(SwingConstants.CENTER);
		lbl0.setForeground(Color.RED);
		lbl0.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		lbl0.addMouseListener(this);

		lbl1 = new LJLabel("link1_", "Link1");
		lbl1.setBorder(bevelRaised);
		lbl1.setHorizontalAlignment(SwingConstants.CENTER);
		lbl1.setForeground(Color.GRAY);
		lbl1.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		lbl1.addMouseListener(this);
		
		lbl2 = new LJLabel("link2_", "Link2");
		lbl2.setBorder(bevelRaised);
		lbl2.setHorizontalAlignment(SwingConstants.CENTER);
		lbl2.setForeground(Color.GRAY);
		lbl2.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		lbl2.addMouseListener(this);
		
		GroupLayout gl_panel = new GroupLayout(panel);
		gl_panel.setHorizontalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addGap(20)
					.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
						.addComponent(lblTitle)
						.addComponent(lblDescription, GroupLayout.PREFERRED_SIZE, 500, GroupLayout.PREFERRED_SIZE))
					.addGap(10)
					.addComponent(lbl0, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
					.addGap(6)
					.addComponent(lbl1, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
					.addGap(6)
					.addComponent(lbl2, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
					.addGap(448))
		);
		// Title and description stack at the left while the three links sit 16 px from the top in
		// parallel groups, so both columns share the header height.
		gl_panel.setVerticalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addGap(11)
					.addComponent(lblTitle)
					.addGap(2)
					.addComponent(lblDescription, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGroup(gl_panel.createSequentialGroup()
					.addGap(16)
					.addComponent(lbl0, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
				.addGroup(gl_panel.createSequentialGroup()
					.addGap(16)
					.addComponent(lbl1, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
				.addGroup(gl_panel.createSequentialGroup()
					.addGap(16)
					.addComponent(lbl2, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
		);
		panel.setLayout(gl_panel);
		setLayout(groupLayout);
	}

	public void addTab(String title, Component component)
	{
		// The title doubles as the card name, which is how selectTab later reaches the card
		// through lbl.key.
		cardsPanel.add(component, title);
		
		// Only the first three calls reveal a link; a fourth component still enters the card stack
		// but has no link to click.
		switch (index)
		{
			case 0:
				lbl0.setVisible(true);
				lbl0.key = title;
				lbl0.setText(L.t(title));
				// Only the first tab is selected here; CardLayout already shows the first card
				// added, so no show call is needed.
				setSelectedLink(lbl0);
				selectedTabName = title;
			break;
			case 1:
				lbl1.setVisible(true);
				lbl1.key = title;
				lbl1.setText(L.t(title));
			break;
			case 2:
				lbl2.setVisible(true);
				lbl2.key = title;
				lbl2.setText(L.t(title));
			break;
		}
		
		index++;
	}

	public void clickedAction(String action)
	{
		
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
        LJLabel lbl = (LJLabel) e.getSource();

        lbl.setForeground(Color.BLACK);
        lbl.setFont(new Font("Arial Unicode MS", Font.BOLD, 11));
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
        LJLabel lbl = (LJLabel) e.getSource();
        // The selected link keeps its bold style while others revert; the border is left alone, so
        // the selected link stays lowered.
        if (!selectedTabName.equals(lbl.key))
        {
	        lbl.setForeground(Color.GRAY);
	        lbl.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
	        lbl.setBackground(Color.WHITE);
        }
	}

	@Override
	public void mousePressed(MouseEvent e)
	{

	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
        LJLabel lbl = (LJLabel) e.getSource();

        // A disabled link never switches tabs, and the dialog appears only when errorMsg holds a
        // message.
        if(!lbl.isEnabled())
        {
			if(errorMsg!=null)
				JOptionPane.showMessageDialog(null, errorMsg, L.t("Edition restriction"), JOptionPane.INFORMATION_MESSAGE);

			return;
        }

        selectTab(lbl);
	}

	public void selectTab(String tabName)
	{
		// Matching is exact and case-sensitive; an unknown name leaves the view unchanged.
		for (LJLabel lbl : labelList)
		{
			if (lbl.key.equals(tabName))
			{
				selectTab(lbl);
				break;
			}
		}
	}
	
	private void selectTab(LJLabel lbl)
	{
        CardLayout cl = (CardLayout) cardsPanel.getLayout();
        cl.show(cardsPanel, lbl.key);
        
        // Clicking the already selected tab skips the reset, so only a real switch turns all links
        // back to raised and gray.
        if (!selectedTabName.equals(lbl.key))
	        resetTabs();
	        
		setSelectedLink(lbl);
		selectedTabName = lbl.key;
	}
	
	private void setSelectedLink(LJLabel lbl)
	{
        lbl.setForeground(Color.BLACK);
        lbl.setFont(new Font("Arial Unicode MS", Font.BOLD, 11));
        lbl.setBackground(new Color(228, 231, 234));
        // A label paints its background only when opaque, so the grey fill needs this.
        lbl.setOpaque(true);
        lbl.setBorder(bevelLowered);		
	}
	
	/**
	 * Restores every link, hidden ones included, to the unselected look with a raised border.
	 */
	private void resetTabs()
	{
		for (LJLabel lbl : labelList)
		{
	        lbl.setForeground(Color.GRAY);
	        lbl.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
	        lbl.setBackground(Color.WHITE);
			lbl.setBorder(bevelRaised);
		}
		
	}

	private String errorMsg = null;
	
	public String getSelectedTabName()
	{
	    return selectedTabName;
	}
}
