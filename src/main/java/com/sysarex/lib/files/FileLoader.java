/*
 * Collects, once at construction, the regular files directly inside a directory whose extensions
 * match a comma-separated list. It then hands them out one at a time through hasNext and getNext,
 * which walk that fixed snapshot.
 */
package com.sysarex.lib.files;

import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class FileLoader {

    protected String dirPath;
    protected ArrayList<File> fileList;
    protected Iterator<File> iterator;

    protected String extensions = null;

    public FileLoader(String dirPath, String extensions) {
        this.dirPath = dirPath;
        this.extensions = extensions;
        fileList = new ArrayList<File>();

        File dir = new File(dirPath);
        // A missing directory simply leaves the list empty.
        if (dir.exists()) {
            File[] children = dir.listFiles();
            for (File file : children) {
                // filter directories
                if (!file.isDirectory()) {
                    // filter by format
                    if (checkExtension(SQUtils.getExtension(file.getName()))) {
                        fileList.add(file);
                    }
                }
            }
        }

        iterator = fileList.listIterator();
    }

    /**
     * A null list accepts every file.
     */
    private boolean checkExtension(String extension) {
        if (extensions == null)
            return true;

        extension = extension.toLowerCase();
        // Only the file's extension is lowercased, not the list. For example, "csv, txt" becomes
        // ",csv,txt," and "CSV" matches ",csv,", but a list containing "CSV" would match nothing.
        String values = "," + extensions.replace(" ", "") + ",";
        if (values.contains("," + extension + ",")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public File getNext() {
        return iterator.next();
    }




}
