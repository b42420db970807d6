/*
 * Pairs a databank name with the result names added to it. The names are kept in insertion order
 * in a public list that may contain duplicates.
 */
package com.sysarex.core.databanks;

import java.util.ArrayList;

/**
 *
 * Class for holding databank of results information.
 */
public class DatabankResults
{    
    public String databankName;
    public ArrayList<String> results = new ArrayList<String>();

    public DatabankResults(String databankName)
    {        
        this.databankName = databankName;
    }

    public void addResultName(String resultName)
    {
        results.add(resultName);
    }
}
