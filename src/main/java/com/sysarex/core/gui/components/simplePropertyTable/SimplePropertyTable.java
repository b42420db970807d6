/*
 * Builds one property grid from a list of items and shows the name and description of the selected
 * row in a note below it. The constructor turns the settings of every item into table rows and
 * wraps them with SQPropertyTable. It then hooks the grid's row selection to propertyChanged,
 * which writes into the note label. initComponents stacks the grid above a short note pane of
 * fixed height.
 */
package com.sysarex.core.gui.components.simplePropertyTable;

import com.jidesoft.grid.PropertyTable;
import com.sysarex.core.gui.components.multiselectPropertyTable.ParametersTableItem;
import com.sysarex.core.gui.components.propertyTable.PropertyTableItem;
import com.sysarex.core.gui.components.propertyTable.SQPropertyTable;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.FlexibleSettings;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 * Simplified Property Table
 * 
 * This class shows only a Table, without left side menu
 * 
 * */
public class SimplePropertyTable<T extends ParametersTableItem>  extends JPanel {


	private PropertyTable propertyTable;

    /**
     * Filled once in the constructor, in build order, and then handed to the table factory.
     */
    private ArrayList<PropertyTableItem> propertyList = new ArrayList<PropertyTableItem>();

    private JLabel lblNote;



    /**
     * createPropertyTable must run first, because initComponents puts propertyTable into a scroll
     * pane. initComponents also creates lblNote, which the selection listener writes to.
     */
    public SimplePropertyTable(ArrayList<T> itemList) {

        this.createPropertyTable(itemList);

        initComponents();

    }

    private void createPropertyTable(ArrayList<T> itemList){

        // One row is added for every property of every item, in list order, under a category row
        // named after the item; an empty list gives an empty table.
        for (T item : itemList){

            for (FlexibleSettings property : item.getProperties().values()){

                // Writes the item's name into each setting under the panecategory key before
                // wrapping it; the setting object returned by getProperties is changed in place
                // here.
                property.set("panecategory", item.getName());
                propertyList.add(new PropertyTableItem(property));

            }

        }

        propertyTable = SQPropertyTable.create(propertyList);

        // Listening on the selection model means the note follows keyboard moves as well as mouse
        // clicks.
        propertyTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                propertyChanged(e);
            }
        });


    }

    private void propertyChanged(ListSelectionEvent e) {

        int row = propertyTable.getSelectedRow();

        // Events fired while the selection is still adjusting, as during a drag, are skipped, so
        // only the final row updates the note. A cleared selection reports row -1 and blanks the
        // note.
        if (!e.getValueIsAdjusting()) {
            if (row == -1) {
                lblNote.setText("");
            } else {

                // The property of the selected row; a category row is no PropertyTableItem.
                Object item = propertyTable.getPropertyTableModel().getPropertyAt(row);

                if(item instanceof PropertyTableItem) {
                    String property = ((PropertyTableItem) item).getName();

                    String description = ((PropertyTableItem) item).getDescription();
                    if (description == null) {
                        description = "";
                    }
                    // Example: a property named rate with a null description gives
                    // <html><b>rate</b><br/></html>, a bold name over an empty second line.
                    lblNote.setText("<html><b>" + property + "</b><br/>" + description + "</html>");

                }
            }
        }

    }

    public void loadTabSettings(SQSettings settings) {
      

    }

    public void applyTabSettings(SQSettings settings) {
        

    }


    public PropertyTableItem findPropertyByKey(String key) {
        return null;
    }

    public void dataEngineChanged(int dataEngine) {


    }




    /**
     * The grid's pane takes all extra height from a preferred 159 px, while the note pane stays at
     * 60 px with a 2 px gap below it. Both stretch across the full width from a preferred 309 px.
     */
    private void initComponents() {

        JScrollPane scrollPane_1 = new JScrollPane();
        scrollPane_1.setBackground(Color.WHITE);

        JScrollPane scrollPane_2 = new JScrollPane();
        scrollPane_2.setViewportView(propertyTable);


        GroupLayout groupLayout = new GroupLayout(this);
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.TRAILING)
                .addComponent(scrollPane_1, GroupLayout.DEFAULT_SIZE, 309, Short.MAX_VALUE)
                .addComponent(scrollPane_2, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 309, Short.MAX_VALUE)
        );
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
                    .addComponent(scrollPane_2, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(scrollPane_1, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                    .addGap(2))
        );

        // A white panel sits in the note's scroll pane and holds the label. Its own layout keeps
        // the label at the top, with up to 44 px of free space below.
        JPanel panel = new JPanel();
        panel.setBackground(Color.WHITE);
        scrollPane_1.setViewportView(panel);

        lblNote = new JLabel("Description");
        lblNote.setHorizontalAlignment(SwingConstants.LEFT);
        lblNote.setBackground(Color.WHITE);
        lblNote.setVerticalAlignment(SwingConstants.TOP);
        GroupLayout gl_panel = new GroupLayout(panel);
        gl_panel.setHorizontalGroup(
            gl_panel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_panel.createSequentialGroup()
                    .addComponent(lblNote, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                    .addGap(19))
        );
        gl_panel.setVerticalGroup(
            gl_panel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_panel.createSequentialGroup()
                    .addComponent(lblNote)
                    .addContainerGap(44, Short.MAX_VALUE))
        );
        panel.setLayout(gl_panel);
        // Installs the outer layout last, once every component it arranges exists.
        setLayout(groupLayout);


    }
}
