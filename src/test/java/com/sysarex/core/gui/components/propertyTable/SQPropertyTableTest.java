/*
 * Checks that a property grid built from a parameter item shows every parameter's value, and that
 * editing a cell writes the new value back into the item. It also checks that one grid built from
 * several items groups their parameters under each item's name. The helpers row, shown and edit
 * all locate a property by its display name in model column 0. shown and edit do their work on the
 * event thread through Gui.onEdt. The first test ends by reading the item back through
 * loadSettings into a FlexibleSettings, under keys of the form prefix.itemName.Parameters.key.
 */
package com.sysarex.core.gui.components.propertyTable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTable;
import com.sysarex.core.gui.components.multiselectPropertyTable.ParametersTableItem;
import com.sysarex.core.gui.components.simplePropertyTable.SimplePropertyTable;
import com.sysarex.lib.items.ComboBoxIntItemList;
import com.sysarex.lib.items.ComboBoxStrItemList;
import com.sysarex.lib.utils.FlexibleSettings;
import com.sysarex.test.Gui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import org.junit.jupiter.api.Test;

import de.javasoft.swing.DateComboBox;

class SQPropertyTableTest {

	/** A snippet with one parameter of each type. */
	static class Breakout extends ParametersTableItem {
		/**
		 * Adds eight parameters, and each of them becomes one row of the grid; the settings keys
		 * used later are the first arguments here.
		 */
		Breakout() {
			name = "Breakout";
			addIntParameter("period", "Period", 14, 1, 100, 1);
			addDoubleParameter("stop", "Stop", 2.5, 0, 10, 0.5);
			addBooleanParameter("friday", "Exit on Friday", true);
			ComboBoxIntItemList modes = new ComboBoxIntItemList();
			modes.addItem(1, "Stop order");
			modes.addItem(2, "Limit order");
			addComboBoxParameter("mode", "Entry", modes);
			ComboBoxStrItemList prices = new ComboBoxStrItemList();
			prices.addItem("C", "Close");
			prices.addItem("O", "Open");
			addComboBoxParameter("price", "Price", prices);
			// The start time is given as seconds of the day: 9 * 3600 + 30 * 60 = 34200 is 09:30,
			// just as the later check expects 10:15 as 36900.
			addTimeParameter("start", "Start", 9 * 3600 + 30 * 60);
			// GregorianCalendar counts months from zero, so (2020, 0, 2) is 2 January 2020, which
			// the grid shows as 2020.01.02.
			addDateParameter("from", "From", new GregorianCalendar(2020, 0, 2).getTime());
			addStringParameter("comment", "Comment", "none", "A note of the user");
		}
	}

	/**
	 * Scans the model row by row and compares each Property's name with the label given to the add
	 * method; a label that is not found throws AssertionError carrying the name, so the test fails
	 * at the lookup and not later.
	 */
	private static int row(PropertyTable table, String name) {
		for (int row = 0; row < table.getRowCount(); row++) {
			if (((Property) table.getModel().getValueAt(row, 0)).getName().equals(name)) {
				return row;
			}
		}
		throw new AssertionError(name);
	}

	/** The text the value cell of the property shows, rendered on the event thread. */
	private static String shown(PropertyTable table, String name) throws Exception {
		// A one-element array carries the text out of the lambda, because a lambda cannot assign a
		// local variable.
		String[] text = new String[1];
		Gui.onEdt(() -> {
			int row = row(table, name);
			// Model column 1 holds the values; converting it to its view index keeps the lookup
			// right even if the columns were moved.
			int column = table.convertColumnIndexToView(1);
			Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
			// A boolean renders as a check box, which has no text, so its selected state is
			// reported as "true" or "false" to keep every result a string.
			text[0] = c instanceof JLabel ? ((JLabel) c).getText() : String.valueOf(((JCheckBox) c).isSelected());
		});
		return text[0];
	}

	/** Starts editing the value of the property, lets the test work the editor, and ends the edit. */
	private static void edit(PropertyTable table, String name, java.util.function.Consumer<Component> action) throws Exception {
		Gui.onEdt(() -> {
			int row = row(table, name);
			// editCellAt starts the edit, so getCellEditor and getEditorComponent now return the
			// editor of this cell.
			table.editCellAt(row, table.convertColumnIndexToView(1));
			TableCellEditor editor = table.getCellEditor();
			action.accept(table.getEditorComponent());
			// The edit is stopped only while it is still active; stopCellEditing is the step that
			// commits the editor's value to the property.
			if (table.isEditing()) {
				editor.stopCellEditing();
			}
		});
	}

	@Test
	void theGridShowsEachParameterAndItsEditorsChangeTheItem() throws Exception {
		Breakout item = new Breakout();
		// The grid is created on the event thread, and this holder hands it back to the test
		// thread.
		PropertyTable[] grid = new PropertyTable[1];
		Gui.onEdt(() -> {
			grid[0] = SQPropertyTable.create(item.getProperties());
			JFrame frame = new JFrame();
			frame.add(new JScrollPane(grid[0]));
			frame.setSize(400, 300);
			frame.setVisible(true);
		});
		PropertyTable table = grid[0];
		// Rendering and editing wait until the frame is really on screen.
		Gui.waitFor(table::isShowing, "the grid");

		// Eight rows, one for each parameter added in Breakout.
		assertEquals(8, table.getRowCount());
		assertEquals("14", shown(table, "Period"));
		assertEquals("2.5", shown(table, "Stop"));
		assertEquals("true", shown(table, "Exit on Friday"));
		assertEquals("Stop order", shown(table, "Entry"));
		assertEquals("Close", shown(table, "Price"));
		assertEquals("2020.01.02", shown(table, "From"));
		assertEquals("none", shown(table, "Comment"));
		String[] timeInEditor = new String[1];
		// The time format depends on the locale, so the cell is compared with the text of the
		// spinner's own editor rather than with a fixed string.
		edit(table, "Start", c -> timeInEditor[0] = ((JSpinner.DateEditor) ((JSpinner) c).getEditor()).getTextField().getText());
		assertEquals(timeInEditor[0], shown(table, "Start"));

		edit(table, "Period", c -> ((JSpinner) c).setValue(20));
		edit(table, "Stop", c -> ((JSpinner) c).setValue(3.0));
		edit(table, "Exit on Friday", c -> ((JCheckBox) c).setSelected(false));
		edit(table, "Entry", c -> ((JComboBox<?>) c).setSelectedIndex(1));
		edit(table, "Price", c -> ((JComboBox<?>) c).setSelectedIndex(1));
		// Only hour and minute are set; the date part stays today, and the check later reads 10 *
		// 3600 + 15 * 60 = 36900 seconds.
		Calendar quarterPastTen = Calendar.getInstance();
		quarterPastTen.set(Calendar.HOUR_OF_DAY, 10);
		quarterPastTen.set(Calendar.MINUTE, 15);
		edit(table, "Start", c -> ((JSpinner) c).setValue(quarterPastTen.getTime()));
		// Month 2 is March, so the date is 1 March 2021, which is expected back as "2021.03.01".
		Date march = new GregorianCalendar(2021, 2, 1).getTime();
		edit(table, "From", c -> ((DateComboBox) c).setDate(march));
		edit(table, "Comment", c -> ((JTextField) c).setText("tested"));

		FlexibleSettings s = new FlexibleSettings();
		item.loadSettings("Builder", s);
		String p = "Builder.Breakout.Parameters.";
		assertEquals(20, s.get(p + "period"));
		assertEquals(3.0, s.get(p + "stop"));
		assertEquals(false, s.get(p + "friday"));
		// The int combo stores the key of the chosen item, so index 1 ("Limit order") yields 2;
		// the string combo in the same way yields "O".
		assertEquals(2, s.get(p + "mode"));
		assertEquals("O", s.get(p + "price"));
		assertEquals(10 * 3600 + 15 * 60, s.get(p + "start"));
		assertEquals("2021.03.01", s.get(p + "from"));
		assertEquals("tested", s.get(p + "comment"));
		// The renderer reflects the value chosen in the editor, not the initial one.
		assertEquals("Limit order", shown(table, "Entry"));
		Gui.onEdt(() -> ((JFrame) table.getTopLevelAncestor()).dispose());
	}

	@Test
	void oneGridOfSeveralItemsGroupsTheirParametersUnderTheItemNames() throws Exception {
		Breakout second = new Breakout();
		second.name = "Breakout 2";
		// Both items keep eight parameters each; the second item only gets a different name.
		SimplePropertyTable<Breakout> panel = new SimplePropertyTable<>(new ArrayList<>(List.of(new Breakout(), second)));
		// Gui.field reads the panel's grid by its field name.
		PropertyTable table = Gui.field(panel, "propertyTable");

		// 18 rows = 2 items × (1 group row + 8 parameters).
		assertEquals(18, table.getRowCount());
		assertEquals("Breakout", ((Property) table.getModel().getValueAt(0, 0)).getName());
		// Rows 0 to 8 belong to the first item, so row 9 is the group row of the second item.
		assertEquals("Breakout 2", ((Property) table.getModel().getValueAt(9, 0)).getName());
		// row() returns the first "Comment" row. Selecting it fills the note label with the bold
		// label and the description passed as the fourth argument of addStringParameter.
		Gui.onEdt(() -> table.setRowSelectionInterval(row(table, "Comment"), row(table, "Comment")));
		assertEquals("<html><b>Comment</b><br/>A note of the user</html>", Gui.<JLabel>field(panel, "lblNote").getText());
	}
}
