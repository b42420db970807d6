/*
 * Reads a file as UTF-8, one line at a time. hasNextLine actually reads the next line and caches
 * it, and getNextLine only returns the cached value.
 */
package com.sysarex.lib.files;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LineByLineFileReader {

    private BufferedReader br;
    private String line = null;

    public LineByLineFileReader(File f) throws Exception {
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(f),"UTF8"));
        } catch (Exception e) {
            throw new Exception("ERROR!!! FileLineByLineReader-IO problem. Exc.", e);
        }
    }

    /**
     * Each call consumes a line, so calling this twice without getNextLine in between skips a
     * line.
     */
    public boolean hasNextLine() throws Exception {
        try {
            line = br.readLine();
            if (line != null)
                return true;
            else
                return false;
        } catch (IOException e) {
            throw new Exception("ERROR!!! FileLineByLineReader-IO problem. Exc.", e);
        }
    }

    /**
     * Returns null before the first hasNextLine call and after the end of the file.
     */
    public String getNextLine() {
        return line;
    }

    /**
     * Close errors are swallowed, so this can be called in cleanup code without handling
     * exceptions.
     */
    public void close() {
        if (br != null)
            try {
                br.close();
            } catch (IOException e) {
                // don't care
            }
    }


}
