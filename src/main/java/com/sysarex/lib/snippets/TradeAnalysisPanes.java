/*
 * Lazily created single registry of TradeAnalysisPane classes. It loads the classes once from the
 * "TradeAnalysisPanes" directory when first requested and, unlike DrawdownComputers, does not sort
 * them.
 */
package com.sysarex.lib.snippets;

import com.sysarex.core.customClasses.CustomClasses;

public class TradeAnalysisPanes extends CustomClasses<TradeAnalysisPane>
{
    private static TradeAnalysisPanes instance = null;

    public static TradeAnalysisPanes getInstance()
    {
        if (instance == null)
        {
            instance = new TradeAnalysisPanes();
        }

        return instance;
    }

    private TradeAnalysisPanes()
    {
        super();

        setDirName("TradeAnalysisPanes");

        loadAvailableClasses();
    }
}
