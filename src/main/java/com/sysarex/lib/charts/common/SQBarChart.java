package com.sysarex.lib.charts.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.text.DecimalFormat;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;

/**
 * JFreeChart wrapper for bar chart
 */
public class SQBarChart extends SQChart {

  // Dataset
  private DefaultCategoryDataset dataset;

  // Axis labels
  public String xLegend = "";
  public String yLegend = "";

  // Domain axis label positions
  public CategoryLabelPositions domainAxisLabelPositions = CategoryLabelPositions.STANDARD;

  // Default fonts for axis tick labels
  public Font domainAxisLabelFont = new Font("Arial Unicode MS", Font.PLAIN, 8);
  public Font rangeAxisLabelFont = new Font("Arial Unicode MS", Font.PLAIN, 8);

  public boolean invertIfNegative = false;

  public boolean barLabelsVisible = false;

  public boolean integerRangeAxis = false;

  /**
   * Returns new instance
   */
  public SQBarChart(){
    dataset = new DefaultCategoryDataset();
  }

  /**
   * @param title - chart title
   * @param xLegend - X axis label
   * @param yLegend - Y axis label
   */
  public SQBarChart( String title, String xLegend, String yLegend ) {
    this();
    this.title = title;
    this.xLegend = xLegend;
    this.yLegend = yLegend;
  }

  /**
   * Adds value to the chart
   *
   * @param value - value
   * @param rowKey - category row key
   * @param columnKey - column key
   */
  public void setValue( Number value, Comparable rowKey, Comparable columnKey ) {
    dataset.setValue( value, rowKey, columnKey );
  }

  /**
   * Renders the chart as JFreeChart
   *
   * @return JFreeChart - rendered chart
   */
  @Override
  public JFreeChart render() {
    // Create Chart
    JFreeChart chart = ChartFactory.createBarChart( title, xLegend, yLegend, dataset, PlotOrientation.VERTICAL, false, true, false );
    chart.setBackgroundPaint( Color.WHITE );

    // Get a reference to the plot for further customisation...
    CategoryPlot plot = chart.getCategoryPlot();
    plot.setNoDataMessage("N/A");
    plot.setBackgroundPaint(Color.WHITE);

    // Bar renderer
    if( this.invertIfNegative ) {
      // This renderer replaces the default, so each bar is coloured by the sign of its own value
      // rather than by series.
      plot.setRenderer( new BarRenderer(){
        // Colours of items based on if they are negative or positive
        public Paint getItemPaint(int row, int col) {
          CategoryDataset categorydataset = getPlot().getDataset();
          // This throws if the cell holds a null value, because getValue returns null and
          // doubleValue is then called on it.
          Double value =  categorydataset.getValue(row, col).doubleValue();
          // Zero counts as positive and is drawn green.
          if ( value >= 0.0 )
            return COLOR_GREEN;  // positive can be green
          else
            return COLOR_RED;  // negative can be red
        }
      });
    }

    // The cast holds because createBarChart installs a BarRenderer, and the replacement above also
    // extends it.
    BarRenderer renderer = (BarRenderer)plot.getRenderer();
    renderer.setShadowVisible( false );
    renderer.setDrawBarOutline( false );

    // Set bar series colors of bars
    if( this.invertIfNegative == false ){

      // With two or more rows, only the first two series get green and red, and any further series
      // keep the default colours.
      if( dataset.getRowCount() > 1 ){
        renderer.setSeriesPaint( 0, COLOR_GREEN ); // first series
        renderer.setSeriesPaint( 1, COLOR_RED );  // second series
      }else{
        renderer.setSeriesPaint(0, COLOR_BLUE );
      }
    }

    // Get a reference to the plot axis
    ValueAxis rangeAxis = plot.getRangeAxis();
    CategoryAxis domainAxis = plot.getDomainAxis();

    // Bar labels
    if( barLabelsVisible == true ) {

      // Default format
      String decimalFormat = "#.##";
      // With a null plType, plain "#.##" is used. Any value other than "$" or "pips" is treated as
      // a percentage.
      if( this.plType != null ){

        if( this.plType.equals("$") ) {
          decimalFormat = "$ #.##";
        }else if( this.plType.equals("pips") ){
          decimalFormat = "#.## pips";
        }else{
          // The quotes make '%' a literal suffix, so the value is not multiplied by 100.
          decimalFormat = "#.## '%'";
        }
      }

      // Decimal format
      StandardCategoryItemLabelGenerator labelGenerator = new StandardCategoryItemLabelGenerator( "{2}", new DecimalFormat( decimalFormat ) );

      // Bar item labels for bar values
      renderer.setBaseItemLabelGenerator( labelGenerator );
      renderer.setBaseItemLabelsVisible( true );
      renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER));
      renderer.setBaseNegativeItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE6, TextAnchor.TOP_CENTER));

      // Increase ranges to accomodate labels
      rangeAxis.setUpperMargin( .20 );
      rangeAxis.setLowerMargin( .20 );
    }

    // Domain axis label position
    domainAxis.setCategoryLabelPositions( domainAxisLabelPositions );

    // Set axis fonts
    rangeAxis.setTickLabelFont(this.rangeAxisLabelFont);

    // Use integer range axis
    if( this.integerRangeAxis == true ){
      // Ticks fall on whole numbers only. This changes tick spacing, not the data.
      rangeAxis.setStandardTickUnits( NumberAxis.createIntegerTickUnits() );
    }

    // Fonts and positions are reapplied on every render(), so setters take effect on the next
    // render.
    domainAxis.setTickLabelFont( this.domainAxisLabelFont );

    return chart;
  }

  /**
   * Use integer ticks
   *
   * @param use True/False
   */
  public void setIntegerRangeAxis( boolean use ){
    this.integerRangeAxis = use;
  }

  /**
   * Invert If Negative
   *
   * @param use True/False
   */
  public void invertIfNegative( boolean use ){
    this.invertIfNegative = use;
  }

  /**
   * Set domain axis label positions
   *
   * @param position - label position
   */
  public void setDomainAxisLabelPositions(CategoryLabelPositions position) {
    this.domainAxisLabelPositions = position;
  }

  /**
   * Set domain axis label font
   *
   * @param font - label font
   */
  public void setDomainAxisLabelFont( Font font ){
    this.domainAxisLabelFont = font;
  }

  /**
   * Sets range axis label font
   *
   * @param font - label font
   */
  public void setRangeAxisLabelFont( Font font ){
    this.rangeAxisLabelFont = font;
  }

  /**
   * Set visibility of labels on bars
   *
   * @param visible - visibility flag
   */
  public void setBarLabelsVisible( boolean visible ){
    this.barLabelsVisible = visible;
  }
}
