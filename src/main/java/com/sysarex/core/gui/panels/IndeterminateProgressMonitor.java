/*
 * Shows a modal dialog with an indeterminate progress bar for a SwingWorker. Creating, updating
 * and closing all run later on the event-dispatch thread, so any thread may call them.
 */
package com.sysarex.core.gui.panels;

import java.awt.Component;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class IndeterminateProgressMonitor {

	private IndeterminateProgressMonitorDialog progressMonitor = null;
	private SwingWorker task = null;
	
	public IndeterminateProgressMonitor(final String taskInfo, final Component comp, final SwingWorker task){

		this.task = task;
		
		// Queued in call order, so close and setDetail always run after progressMonitor is
		// assigned. The modal setVisible still pumps events, and those later runnables can
		// therefore run while the dialog is shown.
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				
				progressMonitor = new IndeterminateProgressMonitorDialog(taskInfo, task);
				progressMonitor.setLocationRelativeTo(comp);
				progressMonitor.setResizable(false);
				progressMonitor.setModal(true);
				progressMonitor.setVisible(true);
				
			}
		});
		
	}
	
	public void close(){
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				
				progressMonitor.dispose();
				
			}
		});
		
	}
	
	public void setDetail(final String detail){
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				
				progressMonitor.setDetail(detail);
				
			}
		});
	}
}
