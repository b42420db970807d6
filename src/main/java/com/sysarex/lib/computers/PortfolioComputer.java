/*
 * Builds the portfolio through the inherited method with the StatsComputer instance. In the free
 * version, it shows one limitation dialog if any input's SourceType is Tradestation, and the
 * portfolio is still returned.
 */
package com.sysarex.lib.computers;

import com.sysarex.core.programLimitation.ProgramLimitation;
import com.sysarex.core.stats.StatsComputer;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResultsGroup;

import java.util.List;

public class PortfolioComputer extends SQPortfolioComputer {

    @Override
    public SQResultsGroup createPortfolio(List<SQResultsGroup> resultsList, String portfolioName) throws Exception{
        SQResultsGroup sqResults = createPortfolio(resultsList, portfolioName, StatsComputer.getInstance());

        if (MainApp.isItFreeVersion()) {
            for (SQResultsGroup results : resultsList) {
                // The "?" default means an input without a SourceType never matches.
                if (results.get("SourceType", "?").equals("Tradestation")) {
                    ProgramLimitation.displayLimitationDialog(L.tHtml("This is an advanced functionality, please consider purchasing full version to support the development."));
                    break;
                }
            }
        }
        
        return sqResults;
    }
    
}
