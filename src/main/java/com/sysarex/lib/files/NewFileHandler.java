/*
 * A lazily created singleton that delegates saving and loading to SQFileSaver and SQFileLoader,
 * both built with the same format version string. Saves can optionally be recorded in the recently
 * saved files.
 */
package com.sysarex.lib.files;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.time.SQTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewFileHandler {

	public static final Logger Log = LoggerFactory.getLogger("FileHandler");
    private static NewFileHandler instance;

    
    /**
     * The same version is passed to the saver and the loader, so both work with one format
     * version.
     */
    private String fileFormatVersion = "4.0.1";

    private SQFileSaver fileSaver = new SQFileSaver(fileFormatVersion);     
    private SQFileLoader fileLoader = new SQFileLoader(fileFormatVersion); 

   
    
    public static NewFileHandler getInstance() {
        if (instance == null) {
            instance = new NewFileHandler();
        }
        return instance;
    }

    public void saveResultToFile(SQResultsGroup sr, String fileName) throws Exception {
        saveResultToFile(sr, fileName, true);
    }
    
    public void saveResultToFile(SQResultsGroup sr, String fileName, boolean addToRecentlySaved) throws Exception {
        fileSaver.save(sr, fileName);
        // The file is recorded only after save returns normally; a failed save throws before
        // reaching this line.
        if (addToRecentlySaved) {
        	RecentFilesAndPaths.addToRecentlySaved(fileName);
        }        
    }

    public SQResultsGroup loadResultFromFile(String fileName) throws Exception {
        return fileLoader.load(fileName);
    }  
    
    public String getReportDatePrefix() {
    	SQTime dt = new SQTime();
        
    	// Dots in the date string become underscores, so "a.b.c" turns into "a_b_c".
    	return dt.toDateString().replace('.', '_');
    }

    
    

   

}
