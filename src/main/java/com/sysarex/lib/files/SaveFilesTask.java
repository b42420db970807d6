/*
 * Saves a list of results groups as files into one folder on a SwingWorker thread, showing an
 * indeterminate progress monitor while it runs. save() builds the worker, registers this object as
 * its listener, creates the monitor and then starts the worker. The worker checks the folder,
 * gives every result a unique file name and writes each one through NewFileHandler. It keeps
 * per-file failures in unsavedReportErrorList and a stopping error in ex. When the worker is done,
 * propertyChange closes the monitor and reports those errors.
 */
package com.sysarex.lib.files;

import com.sysarex.core.gui.panels.IndeterminateProgressMonitor;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.utils.SQUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.WriteAbortedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaveFilesTask implements PropertyChangeListener {

    /**
     * Background saver; its Boolean result is false on every path, so the outcome travels only
     * through ex and unsavedReportErrorList.
     */
    private class Saver extends SwingWorker<Boolean, Void> {

        Saver() {
        }

        // Can be canceled
        @Override
        protected Boolean doInBackground() throws Exception {

            try {
                // The folder is checked before any file is written, so a missing or read-only
                // folder ends the run with one error message and no partial files.
                checkDestDirectory(absolutePath);
            } catch (Exception e) {
                ex = e;
                // Progress is still set to mark the end; propertyChange closes the monitor and shows
                // the error once the worker reaches its done state.
                setProgress(1);
                return false;
            }

            // add some suffix to strategy name if there are more than one strategies with same name
            HashMap<String, SQResultsGroup> fileMap = new HashMap<>();
            // Keeps the last suffix number used for each base name, so the next duplicate
            // continues from it: three results named "A" become keys "A", "A (2)" and "A (3)".
            HashMap<String, Integer> filenameCounts = new HashMap<>();
            for (int i = 0; i < strategyResults.size(); i++) {
                SQResultsGroup strategyResult = strategyResults.get(i);
                String name = strategyResult.getString("StrategyName");
                String originalName = name;
                // Results without a name share this default, so several of them become
                // "StrategyResult", "StrategyResult (2)" and so on.
                if (name == null)
                    name = "StrategyResult";
                if (fileMap.containsKey(name) == false) {
                    fileMap.put(name, strategyResult);
                    filenameCounts.put(name, 1);
                } else {
                    int count = filenameCounts.getOrDefault(name, 1);
                    String suffixedName;
                    // A suffixed name is checked against existing keys, so a result really
                    // named "A (2)" is not overwritten in fileMap by the second "A".
                    do {
                        count++;
                        suffixedName = name + " (" + count + ")";
                    } while (fileMap.containsKey(suffixedName));
                    filenameCounts.put(name, count);
                    name = suffixedName;
                    fileMap.put(name, strategyResult);
                }
            }

            int i=0;
            // HashMap iteration order is unspecified, so files are written in no particular order
            // and i counts files handled, not positions in the input list.
            for (Map.Entry<String, SQResultsGroup> entry : fileMap.entrySet()) {
                // Cancellation is checked only between files; a file already being written is
                // finished.
                if (isCancelled()) break;
                String filename = entry.getKey();
                SQResultsGroup strategyResult = entry.getValue();
                Log.debug("Save report: " + filename);
                try {
                    progressMonitor.setDetail((i + 1) + "/" + strategyResults.size());
                    // For example, prefix "Q_", key "A (2)" and extension "str" give "<folder>/Q_A
                    // (2).str".
                    final String filePath = absolutePath + "/" + prefix + filename + "." + extension;
                    NewFileHandler.getInstance().saveResultToFile(strategyResult, filePath);
                } catch (WriteAbortedException e) {
                    Log.error("Save report failed!", new Exception("Cannot write to '" + absolutePath + "', it is write-protected. Try to save into another directory."));
                    ex = new Exception("Cannot write to '" + absolutePath + "', it is write-protected. Try to save into another directory.");
                    break;
                } catch (Exception e) {
                    // Any other failure is recorded under the stored StrategyName, not the
                    // suffixed file name, and the loop goes on with the next file.
                    unsavedReportErrorList.add(strategyResult.getString("StrategyName") + " - " + e.getMessage());
                    Log.error("Save report failed! File: " + strategyResult.getString("StrategyName") + " - " + e.getMessage(), e);
                }
                i++;
            }
            // Reached after a normal end, a cancel or a break alike.
            setProgress(1);
            return false;
        }

    }

    public final static Logger Log = LoggerFactory
            .getLogger("SaveFilesTask");

    // data
    private ArrayList<SQResultsGroup> strategyResults;
    private String absolutePath;
    private String prefix;
    /**
     * Static, so shared by all instances and replaced by each save() call.
     */
    private static IndeterminateProgressMonitor progressMonitor = null;
    private static Saver task = null;
    /**
     * One "name - message" entry per file that failed to save.
     */
    private ArrayList<String> unsavedReportErrorList = new ArrayList<String>();
    /**
     * Error that stopped the whole save; shown only when no per-file errors exist.
     */
    private Exception ex = null;;

    private String extension;

    /**
     * The file extension is picked from the running product: "sqa" for one product code, "str" for
     * all others.
     */
    public SaveFilesTask(ArrayList<SQResultsGroup> strategyResults, String absolutePath, String prefix) {
        this.strategyResults = strategyResults;
        this.absolutePath = absolutePath;
        this.prefix = prefix;
        if ("EAA".equals(MainApp.getProduct())) {
            extension = "sqa";
        } else {
            extension = "str";
        }
    }

    /**
     * The listener is added and the monitor created before execute(), because doInBackground calls
     * progressMonitor.setDetail and the DONE state must not be missed.
     */
    public void save() {
        SaveFilesTask.task = new Saver();
        task.addPropertyChangeListener(this);

        progressMonitor = new IndeterminateProgressMonitor("Save report(s)", MainApp.getFrame(), task);

        task.execute();
    }

    /**
     * Public and static, so it can be called without a task; it logs, then throws an exception
     * whose message suits a user dialog, and it tests existence before write access.
     */
    public static void checkDestDirectory(String absolutePath) throws Exception {
        File file = new File(absolutePath);
        if (file.exists() == false) {
            Exception ex = new Exception("Specified folder '" + absolutePath + "' doesn't exist!");
            Log.error("Save report(s) failed!", ex);
            throw ex;
        } else if (file.canWrite() == false) {
            Exception ex = new Exception("Cannot write to '" + absolutePath + "', it is write-protected. Try to save into another directory.");
            Log.error("Save report(s) failed!", ex);
            throw ex;
        }

        return;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Reacts to the state change, which SwingWorker fires once the worker is done.
        if ("state".equals(e.getPropertyName())) {
            // SwingWorker notifies listeners on the event dispatch thread, so the dialogs below
            // are shown there.
            if (e.getNewValue() == SwingWorker.StateValue.DONE) {
                progressMonitor.close();

                // Per-file errors take priority; if both kinds occurred, ex is not shown.
                if (unsavedReportErrorList.isEmpty() == false) {
                    String msg = "Some report(s) cannot be saved.\nList of unsaved reports :\n";
                    for (String unsavedReport : unsavedReportErrorList) {
                        msg = msg + unsavedReport + "\n";
                    }
                    SQUtils.showExceptionDialog(msg);
                } else if (ex != null) {
                    JOptionPane.showMessageDialog(MainApp.getFrame(), ex.getMessage(), "Save reports error", JOptionPane.ERROR_MESSAGE);
                }

            }
        }

    }

}
