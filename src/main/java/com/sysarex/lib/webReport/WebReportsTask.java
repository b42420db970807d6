package com.sysarex.lib.webReport;

import com.sysarex.core.gui.panels.IndeterminateProgressMonitor;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.utils.SQUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.WriteAbortedException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class responsible for reports save action
 *
 */
public class WebReportsTask implements PropertyChangeListener {
	
	public static final Logger Log = LoggerFactory.getLogger("WebReportsTask");
	
	/** constant : output format is HTML */
	public static final int FORMAT_HTML = 10;
	/** constant : output format is PDF */
	public static final int FORMAT_PDF = 20;
	
	/** Strategies to save report.*/
	private ArrayList<SQResultsGroup> strategyResults;
	/** specified directory for report*/
	private String absolutePath;
	/** prefix for report file*/
	private String prefix;
	/** type for P&L*/
	private String resultsPLType;	
	/** progress bar which shows progress*/
	private static IndeterminateProgressMonitor progressMonitor = null;
	/** task executing report save */
	private Saver task = null;
	/** list of names of strategies which cannot be saved, because of exception in save process */
	private ArrayList<String> unsavedReportErrorList = new ArrayList<String>();
	/** exception raised in the process of saving. */
	private Exception ex = null;
	/** report output format: FORMAT_HTML, FORMAT_PDF*/
	private int outputFormat = FORMAT_HTML;
	
	/**
	 * Constructor.
	 * @param strategyResults Strategies to save report.
	 * @param absolutePath specified directory for report
	 * @param prefix prefix for report file
	 * @param resultsPLType type for P&L
	 */
	public WebReportsTask(ArrayList<SQResultsGroup> strategyResults, String absolutePath, String prefix, String resultsPLType)
	{
		this.strategyResults = strategyResults;
		this.absolutePath = absolutePath;
		this.prefix = prefix;
		this.resultsPLType = resultsPLType;		
	}
	
	/**
	 * Start export of reports for all strategies.
	 * @param outputFormat format of the output : FORMAT_HTML or FORMAT_PDF
	 */
	public void save(int outputFormat) {
		task = new Saver();
		task.addPropertyChangeListener(this);
	
		this.outputFormat = outputFormat;
		
		String format = (outputFormat==FORMAT_PDF) ? "PDF" : "HTML";
				
		// The monitor is static, so starting a second task replaces the one an earlier task would
		// close.
		progressMonitor = new IndeterminateProgressMonitor("Save report(s) to a "+format+" format", MainApp.getFrame(), task);
		task.execute();
    }

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// The dialog runs on the state change that SwingWorker fires once the worker is done.
		if ("state".equals(e.getPropertyName()) && e.getNewValue() == SwingWorker.StateValue.DONE) {
			progressMonitor.close();
			// Per-strategy failures take priority, so a set ex is not shown when any report
			// failed.
			if(!unsavedReportErrorList.isEmpty()){
				String msg = "Some report(s) cannot be saved."+"\n"+"List of unsaved reports :" +"\n";
				for (String str: unsavedReportErrorList) {
					msg += str +"\n";
				}
				SQUtils.showExceptionDialog(msg);
				return;
			}
			
			if (ex!=null)
				JOptionPane.showMessageDialog(MainApp.getFrame(), ex.getMessage(), "Save reports error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Runs report generation off the event thread; results are shared with the listener through
	 * outer fields.
	 */
	private class Saver extends SwingWorker<Boolean, Void> {
		@Override
		protected Boolean doInBackground() throws Exception{
			
			try {
				checkDestDirectory(absolutePath);
			} catch (Exception e) {
				ex = e;
				// Progress is set even on early exit; propertyChange closes the monitor once the
				// worker is done.
				setProgress(1);
				return false;
			}
			
            WebReport webReport = new WebReport();
            
            String filename;
			int i=0;
			
			for ( SQResultsGroup strategyResult : strategyResults) {
				if (isCancelled())
					break;
				
				filename = strategyResult.getString("StrategyName");
				Log.debug("Save report: "+filename);
				try {
					progressMonitor.setDetail((i+1)+"/"+strategyResults.size());
					
					if (outputFormat == FORMAT_PDF) {
						String filePath = absolutePath+"/"+prefix+filename+".pdf";
						webReport.toPdf(strategyResult, filePath, resultsPLType);
					}
					else {
						String filePath = absolutePath+"/"+prefix+filename+".html";
						webReport.toHtml(strategyResult, filePath, resultsPLType);
					}
				} catch (WriteAbortedException e) {
					Log.error("Save report failed!", new Exception("Cannot write to '"+absolutePath+"', it is write-protected. Try to save into another directory."));
					ex = new Exception("Cannot write to '"+absolutePath+"', it is write-protected. Try to save into another directory.");
					break;
				} catch (Exception e) {
					unsavedReportErrorList.add(strategyResult.getString("StrategyName"));
					Log.error("Save report failed! File: "+strategyResult.getString("StrategyName"), e);
				}
				i++;
			}
			// Returns true even when some reports failed.
			setProgress(1);
			return true;
		}
	
		/**
		 * Check directory 
		 * @param absolutePath Absolute path to directory
		 * @throws Exception 
		 */
		private void checkDestDirectory(String absolutePath) throws Exception {
			File file = new File(absolutePath);
			
			// Throws with a user-facing message that becomes ex and is shown in the error dialog.
			if (!file.exists()) {
				Log.error("Save report(s) failed!", new Exception("Specified folder '"+absolutePath+"' doesn't exist!"));
				throw new Exception("Specified folder '"+absolutePath+"' doesn't exist!");
			}
			
			if (!file.canWrite()) {
				Log.error("Save report(s) failed!", new Exception("Cannot write to '"+absolutePath+"', it is write-protected. Try to save into another directory."));
				throw new Exception("Cannot write to '"+absolutePath+"', it is write-protected. Try to save into another directory.");
			}
		}
		
    }
}
