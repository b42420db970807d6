/*
 * Shows items as radio buttons on the left, the property grid of the chosen item in the middle,
 * and a note for the selected grid row on the right. The constructor builds the three empty
 * columns first and then adds one button per item. Choosing a button, by click or through
 * selectItemByClassName, calls itemChanged, which builds a fresh grid and swaps it into the middle
 * panel. Each grid's row selection feeds propertyChanged, which fills the note label. All buttons
 * share one ButtonGroup, so at most one is selected at a time.
 */
package com.sysarex.core.gui.components.singleselectPropertyTable;

import com.jidesoft.grid.PropertyTable;
import com.sysarex.core.gui.components.multiselectPropertyTable.ParametersTableItem;
import com.sysarex.core.gui.components.propertyTable.PropertyTableItem;
import com.sysarex.core.gui.components.propertyTable.SQPropertyTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SingleselectPropertyTable<T extends ParametersTableItem> extends JPanel {

    /**
     * Replaced by a new grid on every item change, so it is null only while no item has been
     * shown, as with an empty list.
     */
    private PropertyTable propertyTable;

    private JPanel propertyTablePanel;
    private JScrollPane scrollPaneNote;
    private JLabel lblNote;

    /**
     * Selecting one button in the group deselects the others.
     */
    ButtonGroup group = new ButtonGroup();

    private JPanel panelMenu;
    private JPanel panel;


    private ArrayList<T> itemList;
    /**
     * Holds the buttons in item order; getSeletectedItem and selectItemByClassName scan it.
     */
    private ArrayList<CustomRadioButton> customRadioButtonList = new ArrayList<CustomRadioButton>();


    public SingleselectPropertyTable(ArrayList<T> itemList) {
        this.itemList = itemList;

        // initComponents must come first, because loadCustomItems fills panelMenu and shows the
        // first item through itemChanged, which needs lblNote and propertyTablePanel.
        initComponents();

        this.loadCustomItems(itemList);

    }

    public ArrayList<T> getItems() {
        return itemList;
    }


    private void loadCustomItems(ArrayList<T> itemList) {
        int count = 0;
        // One column with a row per item and gaps of 6 px across and 4 px down. An empty list
        // gives zero rows, which GridLayout treats as any number of rows, and no button is added.
        panelMenu.setLayout(new GridLayout(itemList.size(), 1, 6, 4));

        for (final T item : itemList) {

            CustomRadioButton radioButton = new CustomRadioButton(item);

            // The item is final per loop pass, so each button's listener reports its own item.
            radioButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    itemChanged(item);
                }
            });

            customRadioButtonList.add(radioButton);
            panelMenu.add(radioButton);

            group.add(radioButton);

            // the first item is selected by default
            if (count == 0) {
                radioButton.setSelected(true);
                // setSelected fires no ActionEvent, so the grid for the first item is built by
                // calling itemChanged directly.
                itemChanged(item);
            }

            count++;
        }

    }

    /**
     * Shows the property grid of the chosen item; selecting a row of it shows its note.
     */
    private void itemChanged(T item) {
        // The listener below is added to the new grid only; the old grid is dropped from the panel
        // along with its listener.
        propertyTable = SQPropertyTable.create(item.getProperties());
        propertyTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                propertyChanged(e);
            }
        });

        // The note is cleared because the row it described belonged to the previous grid.
        lblNote.setText("");
        propertyTablePanel.removeAll();
        propertyTablePanel.add(propertyTable);
        // The panel's children changed, so it is laid out again and repainted to drop the old
        // grid's pixels.
        propertyTablePanel.revalidate();
        propertyTablePanel.repaint();
    }

    private void propertyChanged(ListSelectionEvent e) {

        int row = propertyTable.getSelectedRow();
        if (!e.getValueIsAdjusting()) {
            if (row == -1) {
                lblNote.setText("");
            } else {

                // Looks the row up by its index in the model's property list, then shows its name
                // and description as in the other branch.
                Object item = propertyTable.getPropertyTableModel().getProperties().get(row);

                if(item instanceof PropertyTableItem) {
                    String property = ((PropertyTableItem) item).getName();

                    String description = ((PropertyTableItem) item).getDescription();

                    if (description == null) {
                        description = "";
                    }
                    lblNote.setText("<html><b>" + property + "</b><br/>" + description + "</html>");
                }

            }
        }

    }


    /**
     * Returns the item of the first selected button, or null when there is none, which is the case
     * for an empty list.
     */
    public T getSeletectedItem() {

        for (CustomRadioButton rb : customRadioButtonList) {

            if (rb.isSelected()) {

                return rb.item;
            }

        }

        return null;
    }

    /**
     * Only repaints the current grid; nothing is rebuilt, and it does nothing before any item is
     * shown.
     */
    public void refresh() {
        if (propertyTable != null) {
            propertyTable.repaint();
        }
    }

    /**
     * Compares simple class names without the package, so if two items have classes with the same
     * simple name, the first in list order wins. A null name or a name with no match leaves the
     * selection as it was.
     */
    public void selectItemByClassName(String className) {
        if (className == null) {
            return;
        }
        for (CustomRadioButton rdButton : customRadioButtonList) {
            if (rdButton.item.getClass().getSimpleName().equals(className)) {
                rdButton.setSelected(true);
                // As in loadCustomItems, setSelected alone would not rebuild the grid.
                itemChanged(rdButton.item);
                break;
            }
        }
    }

    /**
     * A radio button that keeps its item so the selection can be mapped back to it; the label is
     * the item's toString.
     */
    private class CustomRadioButton extends JRadioButton {

        public T item = null;

        public CustomRadioButton(T item) {

            super(item.toString());

            this.item = item;

        }

    }

    /**
     * Three columns side by side at preferred widths of 247, 239 and 323 px for the menu, the grid
     * and the note. There is a 6 px gap at the left and top and a 9 px gap at the bottom, and the
     * columns share the panel's height.
     */
    private void initComponents() {

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBackground(Color.WHITE);

        JScrollPane scrollPaneT = new JScrollPane();
        scrollPaneT.setBorder(new LineBorder(new Color(160, 160, 160)));

        propertyTablePanel = new JPanel();
        propertyTablePanel.setBackground(Color.WHITE);
        propertyTablePanel.setLayout(new BorderLayout(0, 0));

        scrollPaneT.setViewportView(propertyTablePanel);

        scrollPaneNote = new JScrollPane();
        // The note column never scrolls sideways, and its label is held at a preferred width of
        // 301 px.
        scrollPaneNote.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPaneNote.setBorder(new LineBorder(new Color(160, 160, 160)));



        GroupLayout groupLayout = new GroupLayout(this);
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.TRAILING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(6)
                    .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 247, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(scrollPaneT, GroupLayout.PREFERRED_SIZE, 239, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(scrollPaneNote, GroupLayout.PREFERRED_SIZE, 323, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(6)
                    .addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(scrollPaneNote, Alignment.LEADING)
                            .addGroup(Alignment.LEADING, groupLayout.createParallelGroup(Alignment.TRAILING)
                                    .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 134, Short.MAX_VALUE)
                                    .addComponent(scrollPaneT)))
                    .addGap(9))
        );

        panel = new JPanel();
        scrollPaneNote.setViewportView(panel);

        // N/A stays visible only while no item is shown, since itemChanged blanks the label.
        lblNote = new JLabel("N/A");
        lblNote.setBackground(Color.WHITE);
        lblNote.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
        lblNote.setVerticalAlignment(SwingConstants.TOP);
        lblNote.setVerticalTextPosition(SwingConstants.TOP);
        GroupLayout gl_panel = new GroupLayout(panel);
        gl_panel.setHorizontalGroup(
            gl_panel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_panel.createSequentialGroup()
                    .addGap(8)
                    .addComponent(lblNote, GroupLayout.PREFERRED_SIZE, 301, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(8, Short.MAX_VALUE))
        );
        gl_panel.setVerticalGroup(
            gl_panel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_panel.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(lblNote)
                    .addContainerGap(106, Short.MAX_VALUE))
        );
        panel.setLayout(gl_panel);

        panelMenu = new JPanel();

        // Caps the menu at 245 px wide, within the 247 px column, and leaves the height
        // effectively unbounded.
        panelMenu.setMaximumSize(new java.awt.Dimension(245, 32767));
        scrollPane.setViewportView(panelMenu);

        setLayout(groupLayout);

    }



}
