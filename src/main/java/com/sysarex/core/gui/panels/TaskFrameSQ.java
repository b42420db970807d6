/*
 * Builds the window frame with a 1024x768 minimum size and a CardLayout mainPanel in the centre.
 * It also adds a menu bar, a non-floatable top toolbar and a 74-pixel-wide image side toolbar on
 * the west, then runs the subclass init hooks.
 */
package com.sysarex.core.gui.panels;

import com.sysarex.core.gui.sideToolbar.ImagePanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public abstract class TaskFrameSQ extends TaskFrame {

	
	public TaskFrameSQ(ImageIcon icon, ImageIcon sideToolbarImage) {
		
		setMinimumSize(new Dimension(1024, 768));
		
		setBounds(0, 0, 1024, 768);
		
		// Clicking close does nothing by itself; quitting has to be handled by a listener.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);			

		// printTitle and the init hooks below run inside this constructor, before the subclass's
		// own field initializers, so overrides cannot rely on those fields.
		printTitle();
        
        setIconImage(icon.getImage());
        setBackground(Color.WHITE);        
        
        getContentPane().setLayout(new BorderLayout(0, 0));
        
        mainPanel = new JPanel();
        mainPanel.setBorder(null);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        
        mainPanel.setLayout(new CardLayout(0, 0));

        menuBar = new JMenuBar();
        menuBar.setMargin(new Insets(0, 5, 0, 0));
        setJMenuBar(menuBar);
        
        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        getContentPane().add(toolBar, BorderLayout.NORTH);


		sideToolBar = new ImagePanel(sideToolbarImage);
		sideToolBar.setPreferredSize(new Dimension(74, 79));
		sideToolBar.setMaximumSize(new Dimension(74, 10000));
        getContentPane().add(sideToolBar, BorderLayout.WEST);
		
        sideToolBar.add(new JLabel(" "));
		
        
        // INIT GUI PARTS
        initMenu();
        initTopToolbar();
        initSideToolbar();
        initMenuToolbarPlugins();
        initStatusBar();        
	}
	
	
}
