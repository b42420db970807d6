/*
 * Stand-in for com.jidesoft.combobox.QuickComboBoxFilterField (commercial JIDE Grids, not served by
 * any public registry): a jide-oss LabeledTextField (label, text field, hint text) that fires the
 * bound property "searchText" whenever its text changes, so a listener can filter a list as the
 * user types.
 */
package com.jidesoft.combobox;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.jidesoft.swing.LabeledTextField;

public class QuickComboBoxFilterField extends LabeledTextField {

	private String searchText = "";

	public QuickComboBoxFilterField() {
		getTextField().getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				searchTextChanged();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				searchTextChanged();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				searchTextChanged();
			}
		});
	}

	private void searchTextChanged() {
		String old = searchText;
		searchText = getText();
		firePropertyChange("searchText", old, searchText);
	}
}
