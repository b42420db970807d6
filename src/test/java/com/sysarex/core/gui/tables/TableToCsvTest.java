/*
 * Exports a databank table and a plain JTable to CSV files and compares the written lines. For the
 * databank table only the checked rows are written, with the columns of the chosen view. For the
 * plain table every row is written, including a null cell.
 */
package com.sysarex.core.gui.tables;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.core.gui.tables.databank.DatabankTable;
import com.sysarex.core.gui.tables.databank.manageViews.DatabankViews;
import com.sysarex.lib.databank.Databank;
import com.sysarex.test.Columns;
import com.sysarex.test.Gui;
import com.sysarex.test.Results;
import com.sysarex.test.TestApp;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TableToCsvTest {

	@TempDir
	Path dir;

	@Test
	void exportsTheCheckedRowsOfADatabankTableAndAllRowsOfAnyTable() throws Exception {
		TestApp.product = "SQ";
		Columns.compile();
		// The view has two columns: the strategy name and net profit, headed "Profit"; these
		// headings become the CSV header.
		Columns.databankView("Export", "StrategyName,,,,,\nNetProfit,Main,All,All,$,Profit\n");
		Databank databank = new Databank("Export");
		DatabankTable table = databank.getDatabankTable();
		databank.add(Results.strategy("Alpha", 50, 0));
		databank.add(Results.strategy("Beta", 1234.5, 0));
		Path databankCsv = dir.resolve("databank.csv");
		Path plainCsv = dir.resolve("plain.csv");

		Gui.onEdt(() -> {
			table.setView(DatabankViews.getInstance().findViewByName("Export"));
			// Column 0 holds the check box, so this checks row 1, Beta, which is the only row
			// exported.
			table.setValueAt(true, 1, 0);
			DynamicTableToCsv.export(table, databankCsv.toString());
			// The null spread of GC is written as an empty field, giving "GC,".
			JTable plain = new JTable(new DefaultTableModel(new Object[][] { { "EURUSD", 1.5 }, { "GC", null } }, new Object[] { "Symbol", "Spread" }));
			TableToCsv.export(plain, plainCsv.toString());
		});

		// Net profit is written with two decimals, so 1234.5 becomes 1234.50.
		assertEquals(List.of("Strategy name,Profit", "Beta,1234.50"), Files.readAllLines(databankCsv));
		assertEquals(List.of("Symbol,Spread", "EURUSD,1.5", "GC,"), Files.readAllLines(plainCsv));
	}
}
