package com.sysarex.lib.scripter;

import com.sysarex.gui.charts.equitychart.SQEquityChart;
import com.sysarex.gui.charts.equitychart.SQEquityChartDataLib;
import com.sysarex.lib.charts.common.SQChartLibs;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.utils.FlexibleSettings;

import java.io.File;

import javax.swing.ImageIcon;

import org.jfree.chart.ChartUtilities;

/**
 * The "EquityChart" program. Its method "saveAsImage" takes FlexibleSettings with the results
 * group ("Result"), the watermark ("WatermarkImageIcon") and the image path ("FilePath"), and
 * saves the group's portfolio equity in money by day, with the watermark behind it, as an
 * 800x500 JPEG there.
 */
public class EquityChartProgram implements ProgramInterface {

	@Override
	public Object call(String strMethod, Object objData) throws Exception {
		// saveAsImage is the only method; any other name throws.
		if (!strMethod.equals("saveAsImage")) {
			throw new ProgramMethodDoesntExistException(strMethod);
		}

		FlexibleSettings settings = (FlexibleSettings) objData;
		// A missing "Result" gives null and fails on the next use.
		SQResultsGroup result = (SQResultsGroup) settings.get("Result");

		SQEquityChart chart = new SQEquityChart();
		chart.setXAxisType("xAxisTime");
		// a copy, because the line data sorts the orders it is given
		chart.addLineData("Portfolio", SQEquityChartDataLib.generateLineData(result.getOrdersForResultKey("Portfolio").clone(), "$", "xAxisTime"));
		SQChartLibs.addWatermark(chart.getEquityPlot(), (ImageIcon) settings.get("WatermarkImageIcon"));

		// An existing file at the path is overwritten. The size is fixed at 800x500 pixels
		// whatever the data.
		ChartUtilities.saveChartAsJPEG(new File(settings.getString("FilePath")), chart.getJFreeChart(), 800, 500);
		// The method has no result value.
		return null;
	}
}
