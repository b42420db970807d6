/*
 * Presents up to ten link labels in a row on an image-backed header after a fixed title, with a
 * scrolling area below that shows the chosen tab's component. Each ButtonTab in tabList pairs a
 * link label with its component, and addTab fills the slots in order and selects the first.
 * selectTab swaps the scroll area's content, restyles the links, records selectedTabKey and
 * reports the change to an optional ButtonTabbedListener. Links are found by key ignoring case,
 * and a disabled link shows errorMsg instead of switching. Register the listener before the first
 * addTab to hear about the initial selection.
 */
package com.sysarex.core.gui.panels;

import com.sysarex.core.gui.sideToolbar.ImagePanel;
import com.sysarex.lib.language.L;
import com.sysarex.lib.language.LJLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

@SuppressWarnings("serial")
public class TitledTabbedPanel extends JPanel implements MouseListener, KeyListener
{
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
	private JPanel panel = null;
	/**
	 * Ten slots built in the constructor in label order; each component starts null and is set by
	 * addTab or setTabComponent.
	 */
	private ArrayList<ButtonTab> tabList = new ArrayList<>();
	/**
	 * Next free slot for addTab.
	 */
	private int index = 0;
	/**
	 * Keeps the spelling that selectTab was given, which matters where it is compared
	 * case-sensitively.
	 */
	private String selectedTabKey;
	private ButtonTabbedListener listener = null;
	/**
	 * One message shared by all disabled tabs; each disableTab call replaces it.
	 */
	private String errorMsg = null;

	/**
	 * Slots are built after initComponents because the labels are created there; every link starts
	 * hidden until addTab gives it a title.
	 */
	public TitledTabbedPanel(String title)
	{
		initComponents(title);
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
		
		for (ButtonTab tab : tabList)
		{
			tab.lblLink.setVisible(false);
		}
	}
	
	public void setTabListener(ButtonTabbedListener listener)
	{
		this.listener = listener;
	}

	private void initComponents(String title) 
	{
		setPreferredSize(new Dimension(1360, 462));
		
		ImagePanel linksPanel = new ImagePanel(new ImageIcon(TitledTabbedPanel.class.getResource("/com/sysarex/mainbg1.png")));
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(null);
		
		// The header keeps its preferred height and the scroll pane below stretches to fill the
		// rest, with a one-pixel gap above and below it.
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
		// BorderLayout lets the single tab component fill the viewport; refresh clears it before
		// each add so only one child is held.
		panel.setLayout(new BorderLayout(0, 0));
		
		lbl0 = new LJLabel("link0_", "Link0");
		lbl0.setPreferredSize(new Dimension(120, 23));
		lbl0.setMinimumSize(new Dimension(130, 20));
		lbl0.setBorder(new LineBorder(Color.GRAY));
		lbl0.setHorizontalAlignment(SwingConstants.CENTER);
		lbl0.setForeground(Color.GRAY);
		lbl0.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		lbl0.addMouseListener(this);

		lbl1 = new LJLabel("link1_", "Link1");
		lbl1.setPreferredSize(new Dimension(120, 23));
		lbl1.setMinimumSize(new Dimension(130, 20));
		lbl1.setBorder(new LineBorder(Color.GRAY));
		lbl1.setHorizontalAlignment(SwingConstants.CENTER);
		lbl1.setForeground(Color.GRAY);
		lbl1.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		lbl1.addMouseListener(this);
		
		lbl2 = new LJLabel("link2_", "Link2");
		lbl2.setPreferredSize(new Dimension(120, 23));
		lbl2.setMinimumSize(new Dimension(130, 20));
		lbl2.setBorder(new LineBorder(Color.GRAY));
		lbl2.setHorizontalAlignment(SwingConstants.CENTER);
		lbl2.setForeground(Color.GRAY);
		lbl2.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		lbl2.addMouseListener(this);
		
		lbl3 = new LJLabel("link3_", "Link3");
		lbl3.setPreferredSize(new Dimension(120, 23));
		lbl3.setMinimumSize(new Dimension(130, 20));
		lbl3.setBorder(new LineBorder(Color.GRAY));
		lbl3.setHorizontalAlignment(SwingConstants.CENTER);
		lbl3.setForeground(Color.GRAY);
		lbl3.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		lbl3.addMouseListener(this);

		lbl4 = new LJLabel("link4_", "Link4");
		lbl4.setPreferredSize(new Dimension(120, 23));
		lbl4.setMinimumSize(new Dimension(130, 20));
		lbl4.setBorder(new LineBorder(Color.GRAY));
		lbl4.setHorizontalAlignment(SwingConstants.CENTER);
		lbl4.setForeground(Color.GRAY);
		lbl4.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		lbl4.addMouseListener(this);
		
		lbl5 = new LJLabel("link5_", "Link5");
		lbl5.setPreferredSize(new Dimension(120, 23));
		lbl5.setMinimumSize(new Dimension(130, 20));
		lbl5.setBorder(new LineBorder(Color.GRAY));
		lbl5.setHorizontalAlignment(SwingConstants.CENTER);
		lbl5.setForeground(Color.GRAY);
		lbl5.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		lbl5.addMouseListener(this);
		
		lbl6 = new LJLabel("link6_", "Link6");
		lbl6.setPreferredSize(new Dimension(120, 23));
		lbl6.setMinimumSize(new Dimension(130, 20));
		lbl6.setBorder(new LineBorder(Color.GRAY));
		lbl6.setHorizontalAlignment(SwingConstants.CENTER);
		lbl6.setForeground(Color.GRAY);
		lbl6.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		lbl6.addMouseListener(this);

		lbl7 = new LJLabel("link7_", "Link7");
		lbl7.setPreferredSize(new Dimension(120, 23));
		lbl7.setMinimumSize(new Dimension(130, 20));
		lbl7.setBorder(new LineBorder(Color.GRAY));
		lbl7.setHorizontalAlignment(SwingConstants.CENTER);
		lbl7.setForeground(Color.GRAY);
		lbl7.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		lbl7.addMouseListener(this);

		lbl8 = new LJLabel("link8_", "Link8");
		lbl8.setPreferredSize(new Dimension(120, 23));
		lbl8.setMinimumSize(new Dimension(130, 20));
		lbl8.setBorder(new LineBorder(Color.GRAY));
		lbl8.setHorizontalAlignment(SwingConstants.CENTER);
		lbl8.setForeground(Color.GRAY);
		lbl8.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		lbl8.addMouseListener(this);
		
		lbl9 = new LJLabel("link9_", "Link9");
		lbl9.setPreferredSize(new Dimension(120, 23));
		lbl9.setMinimumSize(new Dimension(130, 20));
		lbl9.setBorder(new LineBorder(Color.GRAY));
		lbl9.setHorizontalAlignment(SwingConstants.CENTER);
		lbl9.setForeground(Color.GRAY);
		lbl9.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		lbl9.addMouseListener(this);

		// FlowLayout places the title first and then the links in slot order; hidden links take no
		// space, so the visible ones close up.
		linksPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 8));
		JLabel lblTitle = new JLabel();
		lblTitle.setText(title);
		lblTitle.setPreferredSize(new Dimension(100, 23));
		lblTitle.setFont(new Font("Arial Unicode MS", Font.BOLD, 12));

		linksPanel.add(lblTitle);
		
		linksPanel.add(lbl0);
		linksPanel.add(lbl1);
		linksPanel.add(lbl2);
		linksPanel.add(lbl3);
		linksPanel.add(lbl4);
		linksPanel.add(lbl5);
		linksPanel.add(lbl6);
		linksPanel.add(lbl7);
		linksPanel.add(lbl8);
		linksPanel.add(lbl9);
		
		setLayout(groupLayout);
	}

	public void addTab(String title, Component component)
	{
		// Slots fill in call order, so the first tab goes to lbl0 and the second to lbl1; an
		// eleventh call makes tabList.get throw IndexOutOfBoundsException.
		tabList.get(index).component = component;
		tabList.get(index).lblLink.setVisible(true);
		tabList.get(index).lblLink.key = title;
		tabList.get(index).lblLink.setText(L.t(title));
		
		// Only the first tab is selected automatically, which also fires tabChanged if a listener
		// is already set.
		if (index == 0)
			selectTab(title);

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
        // This needs a tab to have been selected by addTab first; the selected link keeps bold
        // black text when the pointer leaves.
        if (!selectedTabKey.equals(lbl.key))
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

        // getTab returns the first slot whose key matches ignoring case, so two titles that differ
        // only in case resolve to the earlier slot.
        ButtonTab tab = getTab(lbl.key);

        // An unmatched or disabled link keeps the current tab, and the dialog appears only once
        // disableTab has set a message.
        if(tab==null || !tab.enabled)
        {
			if(errorMsg!=null)
				JOptionPane.showMessageDialog(null, errorMsg, L.t("Edition restriction"), JOptionPane.INFORMATION_MESSAGE);
        }
        else
        {
	        selectTab(lbl.key);
        }
	}

	public void selectTab(String title)
	{
		ButtonTab tab = getTab(title);
		
		// Unknown titles are ignored without touching the view or the listener.
		if (tab == null)
			return;
		
		refresh(tab.component);
		// The reset runs before the chosen link is styled so that its bold grey look is not
		// overwritten.
		resetLinks();

	    LJLabel lbl = tab.lblLink;
        lbl.setForeground(Color.BLACK);
        lbl.setFont(new Font("Arial Unicode MS", Font.BOLD, 11));
        lbl.setBackground(new Color(228, 231, 234));
        // Opacity lets the grey background paint; resetLinks leaves labels opaque, so its white
        // background then shows too.
        lbl.setOpaque(true);
        
        // Stores the title as the caller spelled it, not the label's own key.
        selectedTabKey = title;

		if (listener != null)
			listener.tabChanged(selectedTabKey);
	}
	
	private void refresh(Component component)
	{
		// BorderLayout holds one center component, so clearing first keeps exactly one visible.
		panel.removeAll();
		panel.add(component);
		// revalidate lays out the new child and repaint clears what the removed one drew.
		panel.revalidate();
		panel.repaint();
	}
	
	/**
	 * Resets every slot, hidden ones included, and leaves opacity as it was set.
	 */
	private void resetLinks()
	{
		for (ButtonTab tab : tabList)
		{
	        tab.lblLink.setForeground(Color.GRAY);
	        tab.lblLink.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
			tab.lblLink.setBackground(Color.WHITE);
		}
		
	}
	
	/**
	 * Linear search over all ten slots that skips null keys and returns null when nothing matches.
	 */
	private ButtonTab getTab(String title)
	{
		for (ButtonTab tab : tabList)
		{
			if (tab.lblLink.key != null && tab.lblLink.key.equalsIgnoreCase(title))
			{
				return tab;
			}
		}
		return null;
	}

	/**
	 * Only the link is hidden or shown; the tab's component and the current selection are
	 * untouched.
	 */
	public void setTabVisibility(String title, boolean value)
	{
		for (ButtonTab tab : tabList)
		{
			if (tab.lblLink.key != null && tab.lblLink.key.equalsIgnoreCase(title))
			{
				tab.lblLink.setVisible(value);
				break;
			}
		}
	}

	public String getSelectedTabName()
	{
	    return selectedTabKey;
	}

	/**
	 * errorMsg is replaced even when no key matches.
	 */
	public void disableTab(String key, String msg)
	{
		errorMsg = msg;

		for (ButtonTab tab : tabList)
		{
			if (tab.lblLink.key != null && tab.lblLink.key.equalsIgnoreCase(key))
			{
				tab.setEnabled(false);
				break;
			}
		}
	}

	/**
	 * Replaces the component of the matching slot; the view changes only if that tab is shown now,
	 * otherwise the new component appears on its next selection.
	 */
	public void setTabComponent(String key, Component component)
	{
		for (ButtonTab tab : tabList)
		{
			if (tab.lblLink.key != null && tab.lblLink.key.equalsIgnoreCase(key))
			{
				tab.component = component;
				
				// This check is case-sensitive, unlike the key lookup above.
				if (selectedTabKey.equals(key))
					refresh(tab.component);
				
				break;
			}
		}
	}
	
	@Override
	public void keyTyped(KeyEvent e)
	{
		
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		// Arrow keys only print their names to standard output and no tab changes here.
		if (e.getKeyCode() == KeyEvent.VK_RIGHT)
			System.out.println("VK_RIGHT");
		else if (e.getKeyCode() == KeyEvent.VK_LEFT)
			System.out.println("VK_LEFT");
	}
}
