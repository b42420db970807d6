/*
 * Wraps the custom-conditions table model in a titled Swing panel with a "Check every condition"
 * checkbox and a "Reset hits" button. The constructor registers the panel as the run controller's
 * update listener. After that, each update() call pulls per-condition hit counts from the
 * controller, writes them into the rows whose hash matches, and repaints the table.
 * setCustomConditions loads conditions by replacing the model's list and padding it back to its
 * fixed row count. getCustomConditions reads them back as deep copies of the complete rows only.
 */
package com.sysarex.core.gui.components.customConditionsTable;

import com.sysarex.core.customConditions.CustomCondition;
import com.sysarex.core.customConditions.CustomConditions;
import com.sysarex.core.gui.windows.common.JTBorderFactory;
import com.sysarex.futurelib.engine.RunController;
import com.sysarex.futurelib.engine.StatsUpdateListener;
import com.sysarex.lib.language.L;
import com.sysarex.lib.utils.SQUtils;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

@SuppressWarnings("serial")
public class CustomConditionsTable extends JPanel implements TableModelListener, StatsUpdateListener {

    /**
     * Created at field initialisation, so the model already exists when initComponents builds the
     * JTable over it.
     */
    private CustomConditionsTableModel tableModel = new CustomConditionsTableModel();
    private JTable table;
    /**
     * Public, so callers read or set the checkbox state directly.
     */
    public JCheckBox chckbxCheckEveryCondition;
    private RunController runController;


    public CustomConditionsTable(RunController runController)
    {
    	this.runController = runController;
    	// Registered before the components are built, so the controller may call update() at any
    	// later time; setHits holds the panel's monitor while it walks the rows.
    	runController.setUpdateListener(this);
        initComponents();
    }

    /**
     * Keeps rows whose value1, value2 and operator are all set, which skips the empty padding
     * rows. The used flag is not checked, so a complete but unchecked row is still returned. Each
     * kept row is deep-cloned, so later edits in the table do not reach the returned list.
     */
    public CustomConditions getCustomConditions()
    {
        CustomConditions list = new CustomConditions();

        for (CustomCondition cc : tableModel.conditions)
            if (cc.value1 != null && cc.value2 != null && cc.operator != null)
                list.add(SQUtils.deepClone(cc));

        return list;
    }

    /**
     * A null list leaves the current rows untouched. Otherwise the rows are replaced and init()
     * pads them back to 20; for example, 3 conditions give 3 filled rows plus 17 empty ones.
     */
    public void setCustomConditions(CustomConditions list)
    {
        if (list == null)
            return;

        tableModel.conditions.clear();

        tableModel.conditions.addAll(list);
        tableModel.init();
    }

    /**
     * Clears every row, padding included, without refilling.
     */
    public void resetTable()
    {
        tableModel.reset();
    }

    /**
     * For each map key, the first row with an equal hash gets the value as its rejected count, and
     * the search for that key stops there. Keys with no matching row are ignored, and rows with no
     * key keep their old count. Editing a row gives it a new hash in the model, so counts stored
     * under the old hash no longer reach it.
     */
    public synchronized void setHits(Map<String, Integer> map)
    {
        if (map == null)
            return;

        for (Entry<String, Integer> entry : map.entrySet()) {

        	for (CustomCondition cc : tableModel.conditions)
        	{
				if (entry.getKey().equals(cc.hash)) {
					cc.rejected = entry.getValue();
					break;
				}
			}
		}

        // One full data-changed event redraws the Hits column of every row at once.
        tableModel.fireTableDataChanged();
    }

	private void chckbxCheckEveryConditionAction() {
		
	}

	@Override
	public void update() {
        // Called by the run controller through the listener registered in the constructor.
        setHits(runController.getCustomConditionHits());
	}

	@Override
	public void tableChanged(TableModelEvent e) {
	
	}
	
    /**
     * Clears the counts in the controller first, then pulls them back so the table shows the
     * cleared values.
     */
    private void btnResetHitsAction() {
        runController.resetCustomConditionHits();
        update();
    }

    private void initComponents()
    {
        // The title goes through L.t for translation; the colon is appended outside the translated
        // text.
        this.setBorder(JTBorderFactory.createTitleBorder(L.t("Custom conditions - Dismiss strategies where") + ":"));

        tableModel.addTableModelListener(this);

        table = new JTable(tableModel);
        table.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
        table.getTableHeader().setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));

        // terminate cell editing after focus is lost
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // These helpers address columns 0 to 3 of the column model, so they must run after the
        // JTable is built from the model.
        CustomConditionsTableLibs.initColumnSizes(table);
        CustomConditionsTableLibs.setValueColumnEditor(table);
        CustomConditionsTableLibs.setComparisonColumnEditor(table);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(table);
        
        chckbxCheckEveryCondition = new JCheckBox("Check every condition");
        chckbxCheckEveryCondition.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		chckbxCheckEveryConditionAction();
        	}
        });
        
        JButton btnResetHits = new JButton("Reset hits");
        btnResetHits.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		btnResetHitsAction();
        	}
        });
        // The checkbox and the reset button share one row above the scroll pane, and the scroll
        // pane takes all remaining width and height.
        GroupLayout groupLayout = new GroupLayout(this);
        groupLayout.setHorizontalGroup(
        	groupLayout.createParallelGroup(Alignment.LEADING)
        		.addGroup(groupLayout.createSequentialGroup()
        			.addGap(6)
        			.addComponent(chckbxCheckEveryCondition, GroupLayout.PREFERRED_SIZE, 177, GroupLayout.PREFERRED_SIZE)
        			.addPreferredGap(ComponentPlacement.RELATED, 162, Short.MAX_VALUE)
        			.addComponent(btnResetHits)
        			.addContainerGap())
        		.addGroup(groupLayout.createSequentialGroup()
        			.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE)
        			.addGap(0))
        );
        groupLayout.setVerticalGroup(
        	groupLayout.createParallelGroup(Alignment.LEADING)
        		.addGroup(groupLayout.createSequentialGroup()
        			.addContainerGap()
        			.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
        				.addComponent(chckbxCheckEveryCondition)
        				.addComponent(btnResetHits))
        			.addPreferredGap(ComponentPlacement.UNRELATED)
        			.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
        			.addGap(0))
        );
        this.setLayout(groupLayout);

    }
}
