/*
 * Builds the main application window: a toolbar on top, an image side bar on the left, and a
 * vertical split whose upper part is a card-layout main panel and whose lower part is a tab set of
 * databank tables. Each addDatabank call creates a databank, adds it to the global registry and
 * gives it a tab. The tab pane is the shared state that the event handler, the settings methods
 * and selectDatabank walk by index. The frame listens to global change events, reloads pluggable
 * column, action, view and statistic classes, forwards chosen events to every databank panel, and
 * routes application start and quit to each panel's control settings.
 */
package com.sysarex.gui.panels;

import com.sysarex.core.databanks.DatabankColumns;
import com.sysarex.core.gui.panels.TaskFrame;
import com.sysarex.core.gui.sideToolbar.ImagePanel;
import com.sysarex.core.gui.tables.databank.DatabankActions;
import com.sysarex.core.gui.tables.databank.DatabankPanel;
import com.sysarex.core.gui.tables.databank.manageViews.DatabankViews;
import com.sysarex.core.stats.StatsComputer;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabanksRegistry;
import com.sysarex.lib.plugin.SQChangeListener;
import com.sysarex.lib.plugins.SQGlobalEventMsg;
import com.sysarex.lib.plugins.SQGlobalEvents;
import com.sysarex.lib.results.StatValue;
import com.sysarex.lib.results.StatValues;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * The class is abstract, so a concrete subclass provides the window. Its constructor ends by
 * calling the init hooks, which therefore run before the subclass constructor's own body.
 */
public abstract class TaskFrameEAA extends TaskFrame implements SQChangeListener {

	/* DATABANKS PANELS */
	private JTabbedPane tabbedPaneDatabanks;

	/**
	 * The databank goes into the global registry before its panel is created, and the new tab is
	 * appended after any existing ones. The method needs the tab pane the constructor creates, so
	 * it works only after construction.
	 */
	public void addDatabank(String tabTitle, String databankName) {
		Databank databank = new Databank(databankName);
		DatabanksRegistry.add(databank);

		DatabankPanel databankPanel = new DatabankPanel(databank);
		tabbedPaneDatabanks.add(tabTitle, databankPanel);
	}
	
	@Override
	public void changeEvent(String eventName, Object value) {
		// Both events first reload every plugin class list, then register the statistics again
		// from the fresh StatValues list. Only after that is each panel notified, so panels are
		// told once all reloads have finished.
		if(eventName.equals("ReloadCustomClasses") || eventName.equals("DatabankViewsChanged")) {
			DatabankColumns.getInstance().loadAvailableClasses();
			DatabankActions.getInstance().loadAvailableClasses();
			DatabankViews.getInstance().loadAvailableViews();
			StatValues.getInstance().loadAvailableClasses();
			
			registerStatsValues();
			
			for (int i = 0; i < tabbedPaneDatabanks.getTabCount(); i++) { 
				DatabankPanel databankPanel = (DatabankPanel)tabbedPaneDatabanks.getComponentAt(i);
				databankPanel.changeEvent(eventName, value);
			}
		} else if (eventName.equals("ResultTypeChange")) {
			for (int i = 0; i < tabbedPaneDatabanks.getTabCount(); i++) { 
				DatabankPanel databankPanel = (DatabankPanel)tabbedPaneDatabanks.getComponentAt(i);
				databankPanel.changeEvent(eventName, value);
			}
		} else if (eventName.equals("SelectDatabank")) {
			// The event value is converted to a databank name with toString and matched against
			// each panel's name.
			selectDatabank(value.toString());
		} else if (eventName.equals("LicenseUpdated")) {
			printTitle();
		}
		else if (eventName.equals("ApplicationStart")) {
            applySettings();
        }
        else if (eventName.equals("ApplicationQuit")) {
        	// On quit each panel's control panel gets loadSettings, while on start it gets
        	// applySettings.
        	loadSettings();
        }		
	}

	/**
	 * Passes each StatValue class currently loaded by StatValues to the StatsComputer singleton.
	 * It is called after StatValues reloads, so the computer receives the new list.
	 */
	public void registerStatsValues() {
		StatsComputer sc = StatsComputer.getInstance();
		for (StatValue statValue : StatValues.getInstance().getAvailableClasses()) {
			sc.registerStatValue(statValue);
		}
	}

	private void loadSettings() {
        // Runs over the tabs in tab order; with no tabs it does nothing.
        for (int i = 0; i < tabbedPaneDatabanks.getTabCount(); i++) {
            DatabankPanel databankPanel = (DatabankPanel) tabbedPaneDatabanks
                    .getComponentAt(i);
            databankPanel.getDatabankControlPanel().loadSettings();
        }
    }

	private void applySettings() {
		 for (int i = 0; i < tabbedPaneDatabanks.getTabCount(); i++) {
	            DatabankPanel databankPanel = (DatabankPanel) tabbedPaneDatabanks
	                    .getComponentAt(i);
	            databankPanel.getDatabankControlPanel().applySettings();
	        }
	}

    @Override
	public String registerForChangeEvents() {
		// These names must match the branches in changeEvent, because an event left out of this
		// array never reaches the handler. The array is joined into the single String that this
		// method returns.
		String[] events = new String[] { 
				"SelectDatabank", "ResultTypeChange",
				"LicenseUpdated",
				"ApplicationStart",
                "ApplicationQuit",
                "ReloadCustomClasses", "DatabankViewsChanged"
				};
		
		return SQGlobalEventMsg.getListOfEvents(events);
	}

	/**
     * Set the tab of Databank table panel by databank name
     * 
     * @param databankKey
     */
    public void selectDatabank(String databankKey) {
        // A null key leaves the selection unchanged. Otherwise the first tab whose panel name
        // equals the key is selected, and an unknown name changes nothing.
        if (databankKey == null)
			return;

		for (int i = 0; i < tabbedPaneDatabanks.getTabCount(); i++) { 
			DatabankPanel databankPanel = (DatabankPanel)tabbedPaneDatabanks.getComponentAt(i);
			if (databankPanel.getDatabankName().equals(databankKey)) {
				tabbedPaneDatabanks.setSelectedIndex(i);
				break;
			}
		}
    	
    }

	public TaskFrameEAA(ImageIcon iconImage, ImageIcon bulletImage) {

		// 1024 by 768 is both the starting size, placed at the screen's top-left corner, and the
		// smallest size allowed.
		setMinimumSize(new Dimension(1024, 768));
		setBounds(0, 0, 1024, 768);

		// The close button does nothing by default, and this constructor adds no close listener.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setIconImage(iconImage.getImage());
		
		setBackground(Color.WHITE);
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		JSplitPane splitPane = new JSplitPane();
		// A resize weight of 0.8 gives the main panel 80% of any extra height when the frame
		// grows; the databank tabs get the other 20%.
		splitPane.setResizeWeight(0.8);
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		getContentPane().add(splitPane, BorderLayout.CENTER);

		// Components
		mainPanel = new JPanel();
		mainPanel.setBorder(null);
		// CardLayout shows one child of the main panel at a time.
		mainPanel.setLayout(new CardLayout(0, 0));
		splitPane.setLeftComponent(mainPanel);
		
		/**** DATABANKS TABS ****/
		tabbedPaneDatabanks = new JTabbedPane(SwingConstants.TOP);
		tabbedPaneDatabanks.setBorder(null);
		tabbedPaneDatabanks.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		
		
		splitPane.setRightComponent(tabbedPaneDatabanks);
		
		menuBar = new JMenuBar();
		menuBar.setMargin(new Insets(0, 5, 0, 0));
		
		setJMenuBar(menuBar);

		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		
		getContentPane().add(toolBar, BorderLayout.NORTH);
		sideToolBar = new ImagePanel(bulletImage);
		sideToolBar.setPreferredSize(new Dimension(74, 79));
		sideToolBar.setMaximumSize(new Dimension(74, 10000));
		
		getContentPane().add(sideToolBar, BorderLayout.WEST);
		sideToolBar.add(new JLabel(" "));


		
		// The hooks run after menuBar, toolBar and sideToolBar are created, so they find these
		// fields set.
		initMenu();
		initTopToolbar();
		initSideToolbar();
		initMenuToolbarPlugins();
		initStatusBar();

		// The frame registers last, after tabbedPaneDatabanks exists, because every event branch
		// that touches tabs reads that field.
		SQGlobalEvents.getInstance().addChangeListener(this);
	}

	
}
