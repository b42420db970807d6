/*
 * Builds the toolbar shown above a databank table: action buttons, a select-all checkbox, a row
 * counter, a view chooser and a Manage button. It registers itself as a listener on the databank,
 * so the row counter and status bar update on each databank change. Actions are filtered by
 * product and by allow and deny lists. Each action's parsed name becomes either a plain button or
 * a path of nested drop-down menus. Choosing a view in the combobox applies it to the databank's
 * table. The chosen view name can be stored and restored as a setting keyed by the databank name.
 */
package com.sysarex.core.gui.tables.databank;

import com.sysarex.core.gui.tables.TableView;
import com.sysarex.core.gui.tables.databank.manageViews.DatabankViews;
import com.sysarex.core.gui.tables.databank.manageViews.ManageViewsPanel;
import com.sysarex.core.gui.windows.common.ClosingWindowListener;
import com.sysarex.core.gui.windows.common.JCommonDialog;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankAction;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.utils.SQUtils;

import de.javasoft.swing.SimpleDropDownButton;

import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabankControlPanel extends JPanel implements ActionListener, DatabankListener{
	public static final Logger Log = LoggerFactory.getLogger("DatabankControlPanel");
	
	private Databank databank;
	private JPanel panelButtons;
	private JLabel lblRows;
	
	/**
	 * Maps each name segment to the button or menu built for it; keys are the segment text alone,
	 * so actions whose paths share a segment attach to the one component already created.
	 */
	private HashMap<String, AbstractButton> dropDownButtonsMap = new HashMap();
	private JComboBox<TableView> cmbView;
	private JCheckBox checkBoxAll;
	
	/**
	 * Suffix appended to the databank name to form the settings key, e.g. databank "Main" gives
	 * "MaindatabankView".
	 */
	final static private String SQL_DATABANK_VIEW = "databankView";
	
	public DatabankControlPanel(Databank _databank)
	{
		databank = _databank;
		databank.addDatabankListener(this);
		// initComponents must run first because loadActions and reloadListOfViews fill
		// panelButtons and cmbView.
		initComponents();
		loadActions();
		reloadListOfViews();
	}
	
	private void loadActions()
	{
		panelButtons.invalidate();
		panelButtons.removeAll();
		// The map is cleared with the components so a reload builds menus anew instead of
		// attaching items to removed ones.
		dropDownButtonsMap.clear();
		
		for(DatabankAction action : DatabankActions.getInstance().getAvailableClasses())
		{
			try {
				if(action.getProduct().equals("any") ||
				   action.getProduct().equals(MainApp.getProduct()))
				{
					if(isAllowedAction(action)) {
						String [] data = action.parseName();
						// Parsed names with no segments add nothing.
						if(data.length == 1)
						{
							// add regular button
							addActionButton(action);
						} else if(data.length > 1) {
							// add combobox menu button
							addComboboxAction(data, action);
						}
					}
					
				}
			} catch (Exception e) {
				// A failing action is logged and skipped, and the rest still load.
				Log.error("Exc. Invalid definition of Databank action!", e);
			}
		}
		// Revalidating after removeAll and the adds makes the panel lay out the new button set.
		panelButtons.revalidate();
		
	}
	
	private boolean isAllowedAction(DatabankAction action) {
		// With no list, or one that does not have exactly two entries, the action is allowed.
		// Otherwise entry 0 is the allow list and entry 1 the deny list, each matched on this
		// databank's name or "*". For example, allow "*" plus a deny list holding this databank's
		// name hides the action.
		boolean allowedAction = true;
		String[] allowedDatabanks = action.getAllowedDatabanks();
		if(allowedDatabanks != null && allowedDatabanks.length == 2) {
			if( (SQUtils.isListContainsKey(allowedDatabanks[0], databank.getName()) || SQUtils.isListContainsKey(allowedDatabanks[0], "*") ) && 
			   !(SQUtils.isListContainsKey(allowedDatabanks[1], databank.getName()) || SQUtils.isListContainsKey(allowedDatabanks[1], "*") )){
				allowedAction = true;
			} else
				allowedAction = false;
		}
		
		return allowedAction;
	}
	
	private void addComboboxAction(String [] data, final DatabankAction action)
	{
		try {
			
			AbstractButton button = null;
			// Walks segments from top to leaf: the first becomes a drop-down button on the panel,
			// middle ones become JMenus under the previous segment, and the last becomes an item
			// that runs the action. Existing segments are skipped, so names parsed to ["A","B"]
			// and ["A","C"] share one "A" button holding items B and C. A leaf name already in the
			// map gets no item.
			for(int i = 0; i < data.length; i++)
			{
				if(!dropDownButtonsMap.containsKey(data[i]))
				{
					if(i == 0)
					{
						// add menu
						button = new SimpleDropDownButton( data[i] );
						button.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
						panelButtons.add(button);
					} else if(i != data.length-1) {
						AbstractButton menu = dropDownButtonsMap.get(data[i-1]);
						button = addComboboxMenu(data[i], menu);
					} else {
						AbstractButton menu = dropDownButtonsMap.get(data[i-1]);
						button = addComboboxMenuItem(data[i], menu, action);
					}
						
					if(button != null)
						dropDownButtonsMap.put(data[i], button);
				}
			}
			
		} catch (Exception e) {
			Log.error("Exc.", e);
		}
	}
	
	private AbstractButton addComboboxMenuItem(String name, AbstractButton button, final DatabankAction action)
	{
		JMenuItem item = new JMenuItem( name );
		item.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Runs the action on this panel's databank; failures are only logged.
					action.execute( databank );
				} catch (Exception ex) {
					Log.error("Exc.", ex);
				}
			}
		});
		
		// The parent is found by type; a parent that is neither a JMenu nor a drop-down button
		// gets nothing attached, though the item is still returned and mapped.
		if(button instanceof JMenu)
			((JMenu)button).getPopupMenu().add( item );
		else if(button instanceof SimpleDropDownButton)
			((SimpleDropDownButton)button).getPopupMenu().add( item );
		
		
		return item;
	}
	
	private AbstractButton addComboboxMenu(String name, AbstractButton button)
	{
		JMenu menu = new JMenu( name );
		menu.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		
		if(button instanceof JMenu)
			((JMenu)button).getPopupMenu().add( menu );
		else if(button instanceof SimpleDropDownButton)
			((SimpleDropDownButton)button).getPopupMenu().add( menu );
		
		return menu;
	}
	
	private void addActionButton(final DatabankAction action) throws Exception
	{
		JButton button = new JButton(action.getName());
		button.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				try {
					action.execute( databank );
				} catch (Exception ex) {
					Log.error("Exc.", ex);
				}
			}
		});
		
		panelButtons.add(button);
	}


	@Override
	public void databankChanged() {
		// Shows the current result count both in the row label and under the databank's name in
		// the status bar.
		lblRows.setText(String.valueOf(databank.getNumberOfResults()));
		MainApp.printStatusBarValue(databank.getName(), String.valueOf(databank.getNumberOfResults()));
	}
	
	public void changeEvent(String key, Object value)
	{
		// "ReloadCustomClasses" rebuilds both actions and views, while "DatabankViewsChanged"
		// rebuilds only the view list.
		if(key.equals("ReloadCustomClasses")) {
			loadActions();
			reloadListOfViews();
		} else if(key.equals("DatabankViewsChanged")) {
			reloadListOfViews();
		}
	}

	private void btnManageAction()
	{
		try {
			// May be null when the combobox is empty.
			TableView selectedView = (TableView)cmbView.getSelectedItem();
			
			ManageViewsPanel panel = new ManageViewsPanel( databank, DatabankViews.getInstance(), selectedView );
			JCommonDialog dlg = new JCommonDialog( panel, MainApp.getFrame(), true, "Manage 'Databank' views", 810, 520, true);
			// The listener receives the "DatabankViewsChanged" key, which changeEvent handles by
			// reloading the view list.
			dlg.addWindowListener(new ClosingWindowListener("DatabankViewsChanged", dlg)); // for reloading view
			dlg.setVisible(true);
		} catch (Exception e) {
			Log.error("Exc.", e);
		}
		
	}
	
	public void actionPerformed(ActionEvent e) {
		// Only the combobox's action command is handled here; other controls have their own
		// listeners.
		if(e.getActionCommand().equals("cmbView"))
		{
			cmbViewChanged();
		}
	}
	
	private void cmbViewChanged()
	{
		TableView view = (TableView)cmbView.getSelectedItem();
		databank.getDatabankTable().setView( view );
	}
	
	
	
	public void reloadListOfViews()
	{
		// The listener is detached while items are removed and added so intermediate selections
		// are not pushed to the table; cmbViewChanged is called once afterwards with the final
		// selection.
		cmbView.removeActionListener(this);
		TableView lastSelectedView = (TableView)cmbView.getSelectedItem();
		cmbView.removeAllItems();
		for(TableView view : DatabankViews.getInstance().getAvailableViews())
		{
			// add available views to combobox Manage view
			cmbView.addItem(view);
			// The old selection is restored by name; if no view matches, the combobox keeps the
			// first added item, which it selects by default.
			if(lastSelectedView != null && lastSelectedView.name.equals(view.name))
				cmbView.setSelectedItem(view);
		}
		
		cmbView.addActionListener(this);
		// With no views at all, a null view is passed to the table.
		cmbViewChanged();
	}
	
	private void checkBoxAllAction()
	{
		// The checkbox state is applied to every row through the databank.
		databank.selectAll(checkBoxAll.isSelected());
	}
	
	
	// saves user's databankView setting to database
	public void loadSettings()
	{
		try {
			// Despite the name, this writes the selected view name into the settings store;
			// nothing is written when no view is selected.
			TableView item = (TableView)cmbView.getSelectedItem();
			if(item == null) return;
			MainApp.getDb().setSetting(databank.getName() + SQL_DATABANK_VIEW, item.name);
		} catch (Exception e)
		{
			Log.error("Exc.", e);
		}
	}
	
	// applies user's databankView setting
	public void applySettings()
	{
		try {
			String viewName = MainApp.getDb().getSetting(databank.getName() + SQL_DATABANK_VIEW);
			// With no stored setting, the current selection stays.
			if(viewName == null) return;
			for(int i = 0; i < cmbView.getItemCount(); i++) {
				TableView item = cmbView.getItemAt(i);
				if(item.name.equals(viewName)) {
					// Selecting an item fires the combobox action listener, which applies the view
					// to the table.
					cmbView.setSelectedItem(item);
					return;
				}
			}
		} catch (Exception e)
		{
			Log.error("Exc.", e);
		}
	}
	
	
	// vizualne komponenty
	private JLabel lblRowsCaption;
	
	private void initComponents() {
		
		panelButtons = new JPanel();
		lblRows = new JLabel("0");
		lblRowsCaption = new JLabel(L.t("Rows") + ":");
		// For the "EAA" product the row counter and its caption are hidden.
		if (MainApp.getProduct().equals("EAA")) {
			lblRows.setVisible(false);
			lblRowsCaption.setVisible(false);
		}
		
		final JButton btnManage = new JButton(L.t("Manage"));
		btnManage.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		btnManage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnManageAction();	
			}
		});
		
		cmbView = new JComboBox();
		cmbView.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		cmbView.setActionCommand("cmbView");
		cmbView.addActionListener( this );
		
		JLabel lblSelectView = new JLabel(L.t("Choose view"));
		lblSelectView.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));

		checkBoxAll = new JCheckBox("");
		checkBoxAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkBoxAllAction();
			}
		});
		
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(checkBoxAll)
					.addGap(4)
					.addComponent(panelButtons, GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblRowsCaption, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(lblRows, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(lblSelectView, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(cmbView, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(btnManage)
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
			.addGroup(groupLayout.createSequentialGroup()
			.addGap(4)
				.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING, false)
					.addComponent(checkBoxAll)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnManage)
						.addComponent(cmbView, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblSelectView)
						.addComponent(lblRows)
						.addComponent(lblRowsCaption))
					.addComponent(panelButtons, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addGap(4))
		);
		
		
		// Buttons flow from the left with 5-pixel gaps.
		panelButtons.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 5 ) );
		panelButtons.setComponentOrientation( ComponentOrientation.LEFT_TO_RIGHT );
		
		this.setLayout(groupLayout);
		
	}

	@Override
	public void resultAddedToDabank(SQResultsGroup result, String source) {
		// not used by the control panel
	}
}
