/*
 * Saves web report layout settings to a key=value text file under the application data path and
 * reads them back. Charts and trade list columns are each kept as a grid of cells in row-major
 * order. saveToFile writes one line per cell with the object's simple class name, or
 * WebReportSettings.NONE for an empty cell, plus a GenerateTrades flag. loadFromFile looks each
 * stored name up again, so both methods must keep the same key formats.
 */
package com.sysarex.lib.webReport;

import com.sysarex.core.gui.tables.tradelist.TradeListColumns;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.TradeListColumn;
import com.sysarex.lib.files.TextFileWriter;
import com.sysarex.lib.plugins.SQPluginSettings;
import com.sysarex.lib.snippets.TradeAnalysisPane;
import com.sysarex.lib.snippets.TradeAnalysisPanes;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebReportSettingsFile {
	
	public static final Logger Log = LoggerFactory.getLogger("WebReportSettingsFile");
	
	private static final String CONFIG_FILE_PATH = MainApp.getDataPath()+"/settings/webReport/htmReportSettings.ini";

	/**
	 * Exceptions are only logged, so the caller cannot tell whether the file was written.
	 */
	public void saveToFile(WebReportSettings settings) {
		try {
			TextFileWriter writer = new TextFileWriter(new File(CONFIG_FILE_PATH));
			
			for (int r=0; r<WebReportSettings.CHARTS_ROWS; r++)
				for (int c=0; c<WebReportSettings.CHARTS_COLS; c++) {
					// Row-major cell index: row 0, column 1 gives index 1 and key Column2.Row1.
					// Cells past the end of the list are written as NONE.
					int index = r * WebReportSettings.CHARTS_COLS + c;
					String type = WebReportSettings.NONE;
					
					if (index < settings.charts.size()) {
						TradeAnalysisPane chart = settings.charts.get(index);
						if (chart != null)
							type = chart.getClass().getSimpleName();
						else
							type = WebReportSettings.NONE;
					}
					writer.writeLine("EAA.WebReport.Charts.Chart.Column"+(c+1)+".Row"+(r+1)+".Type="+type);
				}

			for (int r=0; r<WebReportSettings.TRADES_ROWS; r++)
				for (int c=0; c<WebReportSettings.TRADES_COLS; c++) {
					int index = r * WebReportSettings.TRADES_COLS + c;
					String type = WebReportSettings.NONE;
					
					if (index < settings.tradeColumns.size()) {
						TradeListColumn column = settings.tradeColumns.get(index);
						if (column != null)
							type = column.getClass().getSimpleName();
						else
							type = WebReportSettings.NONE;
					}
					// Trade columns are keyed by the flat index plus one, not by row and column,
					// and loadFromFile builds the same number.
					writer.writeLine("EAA.WebReport.TradeColumns.Column"+(index+1)+".Type="+type);
				}			
					
					
			writer.writeLine("EAA.WebReport.GenerateTrades="+settings.generateTrades);
			
			writer.close();
		} catch (Exception e) {
			Log.error("Exc.", e);
		}
	}

	public WebReportSettings loadFromFile() {
		WebReportSettings settings = new WebReportSettings();
		
		try {			
			
			// Gives every grid cell a null slot, so set(index, ...) below has a position to fill
			// and cells missing from the file stay null.
			for (int r=0; r<WebReportSettings.CHARTS_ROWS; r++)
				for (int c=0; c<WebReportSettings.CHARTS_COLS; c++)
					settings.charts.add(null);
			
			for (int r=0; r<WebReportSettings.TRADES_ROWS; r++)
				for (int c=0; c<WebReportSettings.TRADES_COLS; c++)
					settings.tradeColumns.add(null);			
			
			SQPluginSettings pls = new SQPluginSettings(new File(CONFIG_FILE_PATH));
			
			for (int r=0; r<WebReportSettings.CHARTS_ROWS; r++)
				for (int c=0; c<WebReportSettings.CHARTS_COLS; c++) {
					int index = r * WebReportSettings.CHARTS_COLS + c;
					if (index > settings.charts.size())
						break;
					String key = "EAA.WebReport.Charts.Chart.Column"+(c+1)+".Row"+(r+1)+".Type";
					
					if (pls.contains(key)) {						
						String type = pls.getString(key);
						
						// A NONE entry leaves the slot null. A failed lookup is logged and skipped
						// without stopping the remaining cells.
						if (!type.equals(WebReportSettings.NONE)) {
							try {							
								TradeAnalysisPane chart = TradeAnalysisPanes.getInstance().findClassByName(type);
								settings.charts.set(index, chart);
							} catch (Exception e) {
								Log.error("Exc.", e);
							}
						}
					}
				}

			for (int r=0; r<WebReportSettings.TRADES_ROWS; r++)
				for (int c=0; c<WebReportSettings.TRADES_COLS; c++) {
					int index = r * WebReportSettings.TRADES_COLS + c;
					if (index > settings.tradeColumns.size())
						break;
					String key = "EAA.WebReport.TradeColumns.Column"+(index+1)+".Type";
					
					if (pls.contains(key)) {						
						String type = pls.getString(key);
						
						if (!type.equals(WebReportSettings.NONE)) {
							try {								
								TradeListColumn column = TradeListColumns.getInstance().findClassByName(type);
								settings.tradeColumns.set(index, column);
							} catch (Exception e) {
								Log.error("Exc.", e);
							}
						}
					}
				}			
					
			// Defaults to false when the key is missing; Boolean.valueOf yields true only for
			// "true" in any letter case.
			settings.generateTrades = Boolean.valueOf(pls.getString("EAA.WebReport.GenerateTrades", "false"));
		
		} catch (Exception e) {
			Log.error("Exc.", e);
		}
		
		// Returned even after an exception, holding whatever was loaded before it.
		return settings;
	}
}
