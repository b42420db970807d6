package com.sysarex.core.compilation;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * This class makes sure every file in the compiled directory has a matching source file in the code directory.
 * Compiled files without a matching source file are deleted.
 * 
 */
public class SynchronizeSources {
    
    /**
     * Logs under the "FileUtils" name rather than this class's name.
     */
    public static final Logger Log = LoggerFactory.getLogger("FileUtils");

    /**
     * Order matters: the source list must be complete before cleaning, or compiled files whose
     * source is still present would be deleted.
     */
    public void synchronize() {       
        ArrayList<String> sourceList = new ArrayList<String>();
        getAllSourceFiles(new File(SQStructure.CODE_DIR_PATH), sourceList); // get list of all java files in code dir
        cleanClassFiles(new File(SQStructure.COMPILED_DIR_PATH), sourceList); // delete all compiled files whose source files are missing
    }

    private void cleanClassFiles(File f, ArrayList<String> sourceList) {
        if(f == null || !f.exists())
            return;
        
        File[] children = f.listFiles();
        if(children == null)
            return;
        
        for(File file : children) {
            if(file.isDirectory()) {
                cleanClassFiles(file, sourceList);
            } else {

                // Paths are trimmed relative to the package-less roots on both sides, so a
                // compiled file and its source reduce to the same key.
                String fName = SQUtils.trimFilePath(file.getAbsolutePath(), SQStructure.COMPILED_DIR_PATH_WITHOUT_PACKAGE);
                // Stripping the extension makes "X.class" match "X.java"; a nested-class file such
                // as "X$1.class" belongs to the source of its outer class X.
                fName = SQUtils.stripExtension(fName);
                int outerEnd = fName.indexOf('$', fName.lastIndexOf('/') + 1);
                if(outerEnd > 0) fName = fName.substring(0, outerEnd);

                MainApp.drawSplashProgress("Synchronizing '"+fName+"'");
                // Linear search of a list, so cleaning costs compiled files times source files;
                // the result of the delete is ignored.
                if(!sourceList.contains(fName)) {
                    file.delete();
                }                
            }
        }
    }

    private void getAllSourceFiles(File f, ArrayList<String> sourceList) {
        if(f == null || !f.exists())
            return;
        
        File[] children = f.listFiles();
        if(children == null)
            return;
        
        for(File file : children) {
            if(file.isDirectory()) {
                getAllSourceFiles(file, sourceList);
            } else if(file.getName().toLowerCase().endsWith(".java")) {

                String fName = SQUtils.trimFilePath(file.getAbsolutePath(), SQStructure.CODE_DIR_PATH_WITHOUT_PACKAGE);
                fName = SQUtils.stripExtension(fName);
                
                MainApp.drawSplashProgress("Checking source '"+fName+"'");
                sourceList.add(fName);
            }
        }    
    }
 
}
