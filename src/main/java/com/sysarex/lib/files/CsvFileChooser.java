/*
 * Shows a save dialog limited to csv files and asks before overwriting an existing file. It
 * returns the chosen absolute path, or null when the user cancels or declines to overwrite.
 */
package com.sysarex.lib.files;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.language.L;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class CsvFileChooser {
   
    public static String chooseFilePath(File f) {
        JFileChooser chooser = new JFileChooser();
        
        FileNameExtensionFilter filter = new FileNameExtensionFilter(L.t("Comma Separated File"), "csv");
        chooser.setFileFilter(filter);
        chooser.setMultiSelectionEnabled(false);
        // Preselects the given file so the dialog opens with it already chosen.
        chooser.setSelectedFile(f);

        // invoke the showSaveDialog function to show the save dialog
        int returnVal = chooser.showSaveDialog(null);

        if (returnVal == JFileChooser.APPROVE_OPTION && (chooser.getSelectedFiles() != null)) {
            boolean save = false;
            if (chooser.getSelectedFile().exists()) {
                // The confirmation is parented to the main frame, while the file dialog itself has
                // no parent.
                int ret = JOptionPane.showConfirmDialog(MainApp.getFrame(), L.t("The file with given name already exists, do you want to overwrite it?"), L.t("Confirm file overwrite"),
                        JOptionPane.YES_NO_OPTION);
                // 0 is JOptionPane.YES_OPTION, so answering No or closing the confirmation leaves
                // save false and the method returns null.
                if (ret == 0) {
                    save = true;
                }
            }
            else {
                save = true;
            }

            if (save) {
                return chooser.getSelectedFile().getAbsolutePath();
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }
    }
    
}
