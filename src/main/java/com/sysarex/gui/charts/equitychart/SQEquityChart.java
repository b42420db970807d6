/*
 * Builds a Swing panel holding a JFreeChart whose main equity plot sits at the top of a vertically
 * stacked combined plot, with optional subcharts below sharing one domain axis. ChartData lists
 * become XYSeries, either in the main equity dataset (addLineData) or in extra datasets on the
 * same plot (addNewDataset). Those extra datasets are tracked by name in datasetList so their plot
 * indices stay stable. Axis setters rebuild the domain or range axis, and the tooltip reads
 * xAxisType and resultPLType each time it is shown. Call setXAxisDateFormat before setXAxisType,
 * because the date format is read only when the domain axis is built.
 */
package com.sysarex.gui.charts.equitychart;

import com.sysarex.lib.language.L;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.utils.SQUtils;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.Layer;
import org.jfree.ui.LengthAdjustmentType;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

public class SQEquityChart extends JPanel {

    private JFreeChart chart;
    
    private XYSeriesCollection equityDataset;
    private XYPlot equityPlot;
    private CombinedDomainXYPlot multiPlot;
    
    /**
     * "xAxisTime" selects a date domain axis and any other value a numeric one; null until
     * setXAxisType is called.
     */
    private String xAxisType;
    private String xAxisDateFormat = "MMM-yyyy";
    private String resultPLType = "$";
    
    /**
     * Subplots stacked below the equity plot, kept so reset can detach them from multiPlot.
     */
    private ArrayList<XYPlot> subchartList = new ArrayList<XYPlot>();
    /**
     * Dataset names by plot dataset index; entry 0 is the original equity dataset seeded in init.
     */
    private ArrayList<String> datasetList = new ArrayList<String>();
    /**
     * Colors given to equity series in the order the series are added.
     */
    private ArrayList<Color> colors = new ArrayList<Color>();
    
    public final static String AXIS_TYPE_NORMAL = "normal";
    public final static String AXIS_TYPE_LOG = "logarithmic";
    private String rangeAxisType = AXIS_TYPE_NORMAL;
    
    public SQEquityChart()
    {    
        colors.addAll(SQEquityChartDataLib.getColors());
        
        init();
    }
    
    public JFreeChart getJFreeChart()
    {
        return chart;
    }
    
    public XYPlot getEquityPlot() {
    	return equityPlot;
    }

    public void setLegendVisible(boolean visible) {
    	LegendTitle legendTitle = chart.getLegend();
    	legendTitle.setVisible(visible);     
    }
    
    /**
     * The range axis label embeds the result unit, so the axis is rebuilt with the current axis
     * type to refresh the label.
     */
    public void setResultPLType(String resultPLType) {
    	this.resultPLType = resultPLType;    	
    	setRangeAxisType(this.rangeAxisType);    	
    }
    
    public void setXAxisType(String type)
    {
        this.xAxisType = type;
        setDomainAxisRenderer();
        chart.setAntiAlias(xAxisType.equals("xAxisTime") ? true : true);
    }
    
    public void setRangeAxisType(String rangeAxisType) {
    	if(rangeAxisType == null) return;
    	
    	this.rangeAxisType = rangeAxisType;
    	
    	// A null type is ignored above; each call builds a fresh axis, and the logarithmic one
    	// accepts negative values and auto-ranges.
    	if(rangeAxisType.equals(AXIS_TYPE_LOG)) {
    		LogarithmicAxis logAxis = new LogarithmicAxis(String.format(L.t("Equity (%s)"), resultPLType));
    		logAxis.setAllowNegativesFlag(true);
    		logAxis.setAutoRange(true);
            equityPlot.setRangeAxis(logAxis);
    	} else {
    		NumberAxis numberAxis = new NumberAxis(String.format(L.t("Equity (%s)"), resultPLType));
            equityPlot.setRangeAxis(numberAxis);
    	}
    }
    
    public void setXAxisDateFormat(String xAxisDateFormat)
    {
        this.xAxisDateFormat = xAxisDateFormat;
    }
    
    /**
     * Replaces the shared domain axis of multiPlot, so the equity plot and every subchart switch
     * together. Zero margins make the data touch both edges, and non-time axes get integer ticks
     * to match trade numbers.
     */
    private void setDomainAxisRenderer()
    {
        if(xAxisType.equals("xAxisTime")) {    
            DateAxis dateAxis = new DateAxis();
            dateAxis.setDateFormatOverride(new SimpleDateFormat(xAxisDateFormat));
            dateAxis.setUpperMargin(0);
            dateAxis.setLowerMargin(0);
            multiPlot.setDomainAxis(dateAxis);    
        } else {
            NumberAxis numberAxis = new NumberAxis();
            numberAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
            numberAxis.setUpperMargin(0);
            numberAxis.setLowerMargin(0);
            multiPlot.setDomainAxis(numberAxis);              
        }        
    }
        
    /**
     * Adds a named series to the main equity dataset with a 1-pixel line. The color index is the
     * new series count minus one. With the single color from SQEquityChartDataLib.getColors, the
     * first series gets it (count 1, colors.get(0)); later ones (count 2 exceeds size 1) keep the
     * renderer's default paint.
     */
    public void addLineData(String lineName, ArrayList<ChartData> chartDataList)
    {
        XYSeries series = new XYSeries(lineName);
        for(int i = 0; i < chartDataList.size(); i++)
        {
            ChartData chartData = chartDataList.get(i);
            series.add(chartData.xValue, chartData.yValue);
        }
        
        equityDataset.addSeries(series);
        
        // Recomputes the auto range so the new series fits.
        equityPlot.configureRangeAxes();

        setLineThickness(lineName, 1f);
        
        int seriesCount = equityPlot.getSeriesCount();
        
        if(seriesCount <= colors.size())
            setLineColor(lineName, colors.get(seriesCount - 1));
    }
    
    public void setLineColor(String lineName, Color color)
    {
        // Only series in the main equity dataset are found; names in datasets from addNewDataset
        // give -1 and are ignored.
        int index = getSeriesIndex(lineName);
        if(index == -1)
            return;
        
        equityPlot.getRenderer().setSeriesPaint(index, color);
    }
    
    public void setLineThickness(String lineName, float thickness)
    {
        // Same lookup as setLineColor, so unknown names and series from other datasets are
        // ignored.
        int index = getSeriesIndex(lineName);
        if(index == -1)
            return;
        
        equityPlot.getRenderer().setSeriesStroke(index, new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
    }
    
    public void setLineParameters(String lineName, Color lineColor, float lineThickness, int lineStyle, boolean showDots, Color dotColor, Float dotSize)
    {    	
    	
    }
    
    public StandardXYItemRenderer getEquityRenderer()
    {
    	// Renderer 0 is the StandardXYItemRenderer created in init; the cast holds while that
    	// index keeps it.
    	return (StandardXYItemRenderer)(equityPlot.getRenderer(0));
    }
    
    /**
     * Each subplot gets its own range axis labelled with label. Its weight is relative to the
     * equity plot's 100, so a lone subplot with weight 50 takes one third of the height. Passing
     * legend false pins an empty legend item collection, so the subplot adds nothing to the chart
     * legend.
     */
    public void addSubChart(int weight, String label, XYItemRenderer renderer, XYSeriesCollection dataset, boolean legend)
    {
    	XYPlot plot = new XYPlot(dataset, new NumberAxis(), new NumberAxis(label), renderer); 
        plot.setNoDataMessage("N/A");
        if(!legend) plot.setFixedLegendItems(new LegendItemCollection()); 
        subchartList.add(plot);
        multiPlot.add(plot, weight);
    }    
    
    /**
     * Like the overload above, but builds a one-series dataset from chartDataList and always shows
     * legend items; the plot is returned for further styling.
     */
    public XYPlot addSubChart(int weight, String label, XYItemRenderer renderer, ArrayList<ChartData> chartDataList)
    {
    	XYSeriesCollection dataset = new XYSeriesCollection();
    	XYSeries series = new XYSeries(label);
        for(int i = 0; i < chartDataList.size(); i++) {
        	ChartData chartData = chartDataList.get(i);
            series.add(chartData.xValue, chartData.yValue);
        }        
        dataset.addSeries(series);
        XYPlot plot = new XYPlot(dataset, new NumberAxis(), new NumberAxis(label), renderer); 
        plot.setNoDataMessage("N/A");
        subchartList.add(plot);
        multiPlot.add(plot, weight);
        return plot;
    }
    
    public int getSeriesIndex(String lineName)
    {
        return equityDataset.getSeriesIndex(lineName);
    }
    
    public XYSeries getSeriesByName(String lineName)
    {
        return equityDataset.getSeries(lineName);
    }
    
    public XYSeries getEquitySeries()
    {
    	// Prefers the series keyed "Portfolio"; otherwise the first series, which requires at
    	// least one series to exist.
    	List<XYSeries> seriesList = equityDataset.getSeries();
    	XYSeries series = null;
    	for(XYSeries s : seriesList) {
    		if(s.getKey().equals("Portfolio"))
    			series = s;
    	}
    	if(series == null) series = seriesList.get(0);    	
        return series;
    }
    
    public void addNewDataset(String lineName, String datasetName, ArrayList<ChartData> chartDataList, XYItemRenderer renderer)
    {
        addNewDataset(lineName, datasetName, chartDataList, renderer, false);
    }

    /**
     * A name already in datasetList reuses its index, so the new dataset and renderer replace the
     * earlier ones there. Example: with only the seeded entry, a first name gets index 1, a second
     * gets 2, and repeating the first gets 1 again.
     */
    public int addNewDataset(String lineName, String datasetName, ArrayList<ChartData> chartDataList, XYItemRenderer renderer, boolean separateRangeAxis)
    {
        // add the series to a new series collection
        XYSeriesCollection newDataset = new XYSeriesCollection();
        XYSeries series = new XYSeries(lineName);
        for(int i = 0; i < chartDataList.size(); i++)
        {
            ChartData chartData = chartDataList.get(i);
            series.add(chartData.xValue, chartData.yValue);
        }
        newDataset.addSeries(series);
        
        // get index of new dataset - if already exist, reuse same index, if not, create new index
        int datasetIndex;
        
        if(datasetList.contains(datasetName)) {
            datasetIndex = datasetList.indexOf(datasetName);
        } else {
            datasetIndex = datasetList.size();
            datasetList.add(datasetName);
        }

        // add new dataset
        equityPlot.setDataset(datasetIndex, newDataset); 
        equityPlot.setRenderer(datasetIndex, renderer);   
        
        // configure range axis
        
        if(separateRangeAxis) {
            // A separate axis goes at the dataset's own index and the dataset is mapped to it, so
            // its values scale independently of equity; otherwise the existing range axes are
            // recomputed to fit it.
            equityPlot.setRangeAxis(datasetIndex, new NumberAxis(lineName));
            equityPlot.mapDatasetToRangeAxis(datasetIndex, datasetIndex);            
        } else {
            equityPlot.configureRangeAxes();       
        }  
        
        return datasetIndex;
    }
    
    public void removeRangeAxis(String datasetName) {
        // Unknown names are ignored; clearing the axis leaves the dataset itself in place.
        if(!datasetList.contains(datasetName)) return;
        int datasetIndex = datasetList.indexOf(datasetName);
        equityPlot.setRangeAxis(datasetIndex, null);
    }
    
    private void init()
    {
        // ChartFactory's theme is static, so this also affects charts later created through
        // ChartFactory.
        ChartFactory.setChartTheme(StandardChartTheme.createLegacyTheme());
        
        equityDataset = new XYSeriesCollection();
        // Seeding the name list keeps datasetList positions equal to plot dataset indices, with
        // index 0 being equityDataset.
        datasetList.add("EquityDatasetOriginal");
        equityPlot = new XYPlot(equityDataset, new NumberAxis(), new NumberAxis(), new StandardXYItemRenderer());
        equityPlot.setNoDataMessage("N/A");
        equityPlot.getRenderer().setToolTipGenerator(new EquityPointToolTip());
        
        // The cast holds because the range axis was just created as a NumberAxis; integer tick
        // units keep tick labels whole.
        NumberAxis rangeAxis = (NumberAxis)equityPlot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        multiPlot = new CombinedDomainXYPlot();
        multiPlot.setOrientation(PlotOrientation.VERTICAL);
        // Weight 100 is the reference against which subchart weights are measured.
        multiPlot.add(equityPlot, 100);
        
        // Passing true creates the legend that setLegendVisible and the font setting below rely
        // on.
        chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, multiPlot, true);
        chart.setBackgroundPaint(Color.white);
        
        LegendTitle legendTitle = chart.getLegend();
        legendTitle.setItemFont(new Font("Arial Unicode MS", Font.PLAIN, 10));
        
        legendTitle.setNotify(true);

        setLayout(new BorderLayout(0, 0));
        
        ChartPanel chartPanel = new ChartPanel(chart);
        // A minimum draw size of zero stops ChartPanel from drawing larger and scaling down on
        // small panels; beyond 2000x1600 it draws at that size and scales up.
        chartPanel.setMinimumDrawWidth(0);
        chartPanel.setMinimumDrawHeight(0);
        chartPanel.setMaximumDrawWidth(2000);
        chartPanel.setMaximumDrawHeight(1600);
        add(chartPanel);        
    }
    
    public void reset() {
    	// Empties every dataset on the equity plot but keeps the datasets, renderers and axes, so
    	// later adds reuse the same indices; markers are cleared and subcharts are detached.
    	int count = equityPlot.getDatasetCount();
    	for(int i=0; i<count; i++) {
    		XYSeriesCollection dataset = (XYSeriesCollection)equityPlot.getDataset(i);
    		dataset.removeAllSeries();
    	}    	
    	equityPlot.clearDomainMarkers();
    	equityPlot.clearRangeMarkers();
        for(XYPlot plot : subchartList) {
        	multiPlot.remove(plot);
        }
    }
    
    @SuppressWarnings("deprecation")
	public void addMarker(long start, long end, String name, Color color) {
    	// -1 at either end means no interval, so nothing is drawn.
    	if(start == -1L || end == -1L) return;
    	// The interval ends come from start and end set below; it is drawn on the domain axis
    	// behind the data at 0.4 alpha, gray unless a color is given.
    	IntervalMarker marker = new IntervalMarker(10, 30, Color.GRAY);
    	if(color != null) marker.setPaint(color);
    	marker.setLabel(name);
    	marker.setLabelPaint(Color.BLACK);
    	marker.setLabelOffsetType(LengthAdjustmentType.EXPAND);
    	marker.setLabelAnchor(RectangleAnchor.CENTER);
    	marker.setLabelTextAnchor(TextAnchor.CENTER);
    	marker.setAlpha(0.4f);
    	marker.setStartValue(start);
    	marker.setEndValue(end);
    	equityPlot.addDomainMarker(marker, Layer.BACKGROUND);
    }
    
    /**
     * Tooltip text is series name, x, and y formatted to at most two decimals with the result
     * unit. When xAxisType is "xAxisTrades", x is shown as a trade number; any other value,
     * including null, shows it as a date string. Any exception falls back to the raw values.
     */
    private class EquityPointToolTip implements XYToolTipGenerator
    {
        @Override
        public String generateToolTip(XYDataset data, int series, int item)
        {   
            long x = (long)data.getXValue(series, item);
            double y = data.getYValue(series, item);
            
            try {
               DecimalFormat twoDForm = new DecimalFormat("#.##");
               String yStr = twoDForm.format(y);
               yStr = SQUtils.printValueWithPlType(yStr, resultPLType);
               String name = data.getSeriesKey(series).toString();
               if("xAxisTrades".equals(xAxisType)) //trades
               {
                   return name + " - " + x + " : " + yStr;
               } 
               else //time
               {   
                   // convert x value to time String
                   String dateStr = SQTime.toDateString(x);
                   return name + " - " +  dateStr + " : " + yStr;
               }
            } catch(Exception e) {
                return "Value - " + x + " : " + y;
            }
        }    
    }

    

}
