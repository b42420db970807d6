/*
 * A fixed-size dialog with absolute layout: a bold task line, a detail line, an indeterminate bar
 * and a Cancel button. Cancel interrupts the worker and closes the dialog.
 */
package com.sysarex.core.gui.panels;

import com.sysarex.lib.language.L;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

public class IndeterminateProgressMonitorDialog extends JDialog {

	private JButton btnCancel;
	private JProgressBar progressBar;
	private JLabel lblTaskInfo;
	private JLabel lblTaskDetail;
	private SwingWorker task = null;

	public void setDetail(String detail){
		lblTaskDetail.setText(detail);
	}
	
	public IndeterminateProgressMonitorDialog(String taskInfo, SwingWorker task) {
		
		// Must come first, because it creates the labels that the next lines set and add.
		initComponents();

		this.task = task;
		
		lblTaskInfo.setText(taskInfo);
		
		// With a null layout, the positions come only from the setBounds calls in initComponents.
		getContentPane().setLayout(null);
		
		getContentPane().add(lblTaskDetail);
		getContentPane().add(lblTaskInfo);
		getContentPane().add(progressBar);
		getContentPane().add(btnCancel);

	}
	
	private void initComponents() {
		setBounds(100, 100, 466, 185);
		// The window's close button does nothing, so the dialog closes only through Cancel or a
		// dispose call.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setTitle(L.t("Progress") + "...");
		
		btnCancel = new JButton(L.t("Cancel"));
		btnCancel.setBounds(185, 110, 100, 23);
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// cancel(true) lets a running worker be interrupted; the dialog then closes
				// whether or not cancelling succeeded.
				task.cancel(true);
				dispose();
			}
		});
		
		progressBar = new JProgressBar();
		progressBar.setBounds(25, 68, 403, 24);
		progressBar.setIndeterminate(true);
		
		lblTaskInfo = new JLabel(L.t("Task Info"));
		lblTaskInfo.setBounds(25, 28, 403, 14);
		lblTaskInfo.setFont(new Font("Arial Unicode MS", Font.BOLD, 11));
		
		lblTaskDetail = new JLabel(" ");
		lblTaskDetail.setBounds(25, 48, 403, 14);
		
	}
	
}
