/*
 * Split Swing panel with a JTable on the left listing items of type T from a ParametersTableModel.
 * A side panel on the right shows the selected item's title, a property editor built from its
 * properties map and, optionally, its note. Selecting a row rebuilds the property editor for that
 * item, and any edit there fires a data-changed event on the list model so the left table redraws.
 * With the note area turned off, the note appears as a tooltip on the list table instead. Settings
 * are loaded into or applied from each item in list order.
 */
package com.sysarex.core.gui.components.multiselectPropertyTable;

import com.jidesoft.grid.PropertyTable;
import com.sysarex.core.gui.components.propertyTable.SQPropertyTable;
import com.sysarex.core.gui.panels.ColumnDefinition;
import com.sysarex.lib.utils.FlexibleSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

@SuppressWarnings("serial")
public class MultiselectPropertyTable<T extends ParametersTableItem> extends JPanel implements ListSelectionListener
{
    private JTable table;
    private PropertyTable propertyTable;
    private ParametersTableModel<T> tableModel = null;
    private JPanel parametersPanel;
    private JPanel propertyTablePanel;
    private JLabel lblTitle;
    private JScrollPane scrollPaneNote;
    private JLabel lblNote;
	/**
	 * Read by initComponents, so it must be set before that call, as the constructor does.
	 */
	private boolean showNoteAreaBelowPropertyTable = false;
    
    
    public JTable getTable()
    {
        return table;
    }

    public MultiselectPropertyTable()
    {
        this(new ArrayList<T>());
    }

    public MultiselectPropertyTable(ArrayList<T> itemList)
    {
        this(itemList, true);
    }
    
    public MultiselectPropertyTable(ArrayList<T> itemList, boolean showNoteAreaBelowPropertyTable)
    {
    	// Order matters here. The flag is set before initComponents reads it, and the components
    	// exist before the model registers the table. The selection listener is added before the
    	// first row is selected, so that selection fills the side panel.
    	this.showNoteAreaBelowPropertyTable  = showNoteAreaBelowPropertyTable;
        initComponents();

        this.setOpaque(false);

        tableModel = new ParametersTableModel<T>(itemList);
        tableModel.registerTable(table, false);
        
        resizeTableColumns();

        table.getSelectionModel().addListSelectionListener(this);
        table.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
            
        // Fired before row 0 is selected; that selection triggers valueChanged and fills the side
        // panel with the first item.
        tableModel.fireTableDataChanged();


        // select first row
        if (table.getRowCount() > 0)
            table.setRowSelectionInterval(0, 0);
    }


    /**
     * Returns the model's own list, so a caller's changes show in the table after refresh().
     */
    public ArrayList<T> getItems()
    {
        return tableModel.itemList;
    }

    /**
     * A new list each call, holding the items whose isUsed() is true, in list order.
     */
    public ArrayList<T> getSeletectedItems()
    {
        ArrayList<T> itemList = new ArrayList<T>();

        for (int i = 0; i < tableModel.itemList.size(); i++)
            if (tableModel.itemList.get(i).isUsed())
                itemList.add(tableModel.itemList.get(i));

        return itemList;
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // Skips intermediate events while a selection is being dragged, and the -1 row reported
        // when the selection is cleared.
        if (e.getValueIsAdjusting())
            return;

        int row = table.getSelectedRow();
        if (row == -1)
            return;

        rowSelected(row);
    }

    private void rowSelected(int row)
    {
        T item = tableModel.getItem(row);
        
        lblTitle.setText(item.toString());
        if (showNoteAreaBelowPropertyTable)
        	lblNote.setText(item.getNote());

        // Items without properties hide the whole editor area. Otherwise a new property table is
        // built on each selection and replaces the old one in the panel, and the field keeps the
        // newest for refresh().
        if (item.properties.size() > 0)
        {
            this.propertyTablePanel.setVisible(true);
            this.propertyTable = SQPropertyTable.create(item.properties);
            // Property edits change the item itself, so the left table is told to redraw with its
            // new values.
            this.propertyTable.getModel().addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
		            tableModel.fireTableDataChanged();
				}
			});
            
            this.propertyTablePanel.removeAll();
            this.propertyTablePanel.add(this.propertyTable);
            this.propertyTablePanel.revalidate();
        } else
        	this.propertyTablePanel.setVisible(false);

    }

    /**
     * Column 1 keeps auto-resize and takes the spare width. Every other column that has a non-null
     * definition is fixed at that definition's width by equal min and max. Columns beyond the
     * definitions list stay free.
     */
    private void resizeTableColumns()
    {
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        for (int i = 0; i < table.getColumnCount(); i++)
        {
            if (i != 1)
            {
                TableColumn col = table.getColumnModel().getColumn(i);

                if (i < tableModel.getColumnsDef().size())
                {
                    ColumnDefinition colDef = tableModel.getColumnsDef().elementAt(i);
                    if (colDef != null)
                    {
                        col.setMinWidth(colDef.width);
                        col.setMaxWidth(colDef.width);
                    }
                }

            }
        }
    }

    /**
     * Redraws the list and, once a row has been selected and built, the current property table.
     */
    public void refresh()
    {
        tableModel.fireTableDataChanged();

        if (propertyTable != null)
        {
            propertyTable.revalidate();
            propertyTable.repaint();
        }
    }
    
    /**
     * Passes the same settings id and object to each item in list order.
     */
    public void loadSettings(String settingsId, FlexibleSettings s)
	 {
         for (T item : tableModel.itemList)
        	 item.loadSettings(settingsId, s);
	 }
		
    public void applySettings(String settingsId, FlexibleSettings s)
	 {
		 for (T item : tableModel.itemList)
        	 item.applySettings(settingsId, s);
	 }

    
    @SuppressWarnings("unchecked")	
	private void initComponents()
    {
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBackground(Color.WHITE);
        
        parametersPanel = new JPanel();
        GroupLayout groupLayout = new GroupLayout(this);
        // The list scroll pane grows with the panel, while the parameters panel keeps a fixed
        // width of 259 pixels.
        groupLayout.setHorizontalGroup(
        	groupLayout.createParallelGroup(Alignment.TRAILING)
        		.addGroup(groupLayout.createSequentialGroup()
        			.addGap(6)
        			.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
        			.addPreferredGap(ComponentPlacement.RELATED)
        			.addComponent(parametersPanel, GroupLayout.PREFERRED_SIZE, 259, GroupLayout.PREFERRED_SIZE)
        			.addGap(6))
        );
        groupLayout.setVerticalGroup(
        	groupLayout.createParallelGroup(Alignment.LEADING)
        		.addGroup(groupLayout.createSequentialGroup()
        			.addGap(6)
        			.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
        				.addComponent(scrollPane, Alignment.LEADING, 0, 0, Short.MAX_VALUE)
        				.addComponent(parametersPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE))
        			.addGap(6))
        );
        
        if (showNoteAreaBelowPropertyTable)
        {
	        table = new JTable();
        } else {
	        // without the note area the note is shown as a tooltip
	        table = new JTable() {
	          // rowAtPoint gives the row under the mouse, and that row's item note becomes the
	          // tooltip text.
	          public String getToolTipText(MouseEvent e) {
	            String tip = null;
	            java.awt.Point p = e.getPoint();
	            int row = rowAtPoint(p);
		        T item = tableModel.getItem(row);
		        
	            return item.getNote();
	          }
	        };
        }
        table.setBackground(Color.WHITE);
        scrollPane.setViewportView(table);
        
        lblTitle = new JLabel("N/A");
        lblTitle.setFont(new Font("Arial Unicode MS", Font.BOLD, 11));
        
        JScrollPane scrollPaneT = new JScrollPane();
        scrollPaneT.setBorder(new LineBorder(new Color(160, 160, 160)));
        
        propertyTablePanel = new JPanel();
        propertyTablePanel.setLayout(new BorderLayout(0, 0));
        scrollPaneT.setViewportView(propertyTablePanel);
        
        scrollPaneNote = new JScrollPane();
        scrollPaneNote.setBorder(new LineBorder(new Color(160, 160, 160)));
        // Title, property-editor scroll pane and note scroll pane stack vertically and share the
        // right panel's width.
        GroupLayout gl_parametersPanel = new GroupLayout(parametersPanel);
        gl_parametersPanel.setHorizontalGroup(
        	gl_parametersPanel.createParallelGroup(Alignment.TRAILING)
        		.addGroup(gl_parametersPanel.createSequentialGroup()
        			.addContainerGap()
        			.addGroup(gl_parametersPanel.createParallelGroup(Alignment.TRAILING)
        				.addComponent(scrollPaneNote, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 239, Short.MAX_VALUE)
        				.addComponent(scrollPaneT, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 239, Short.MAX_VALUE)
        				.addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 239, Short.MAX_VALUE))
        			.addContainerGap())
        );
        gl_parametersPanel.setVerticalGroup(
        	gl_parametersPanel.createParallelGroup(Alignment.LEADING)
        		.addGroup(gl_parametersPanel.createSequentialGroup()
        			.addGap(3)
        			.addComponent(lblTitle)
        			.addGap(4)
        			.addComponent(scrollPaneT, GroupLayout.DEFAULT_SIZE, 61, Short.MAX_VALUE)
        			.addPreferredGap(ComponentPlacement.RELATED)
        			.addComponent(scrollPaneNote, GroupLayout.PREFERRED_SIZE, 17, Short.MAX_VALUE)
        			.addGap(6))
        );
        
        lblNote = new JLabel("N/A");
        lblNote.setBackground(Color.WHITE);
        lblNote.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
        lblNote.setVerticalAlignment(SwingConstants.TOP);
        lblNote.setVerticalTextPosition(SwingConstants.TOP);
        scrollPaneNote.setViewportView(lblNote);
        parametersPanel.setLayout(gl_parametersPanel);
        
        // The note label still exists but gets no text, since rowSelected checks the same flag.
        if (!showNoteAreaBelowPropertyTable)
        {
        	scrollPaneNote.setVisible(false);
        }

        this.setLayout(groupLayout);
    }


}
