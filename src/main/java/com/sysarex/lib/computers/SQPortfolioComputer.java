package com.sysarex.lib.computers;

import com.sysarex.core.stats.StatsComputer;
import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.comparators.OrderComparatorByCloseTime;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.utils.SQUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQPortfolioComputer {
    
    public static final Logger Log = LoggerFactory.getLogger("SQPortfolioComputer");

    public SQPortfolioComputer() {}
    
    public SQResultsGroup createPortfolio(List<SQResultsGroup> resultsList, String portfolioName) throws Exception {
        // Uses the shared StatsComputer instance.
        return createPortfolio(resultsList, portfolioName, StatsComputer.getInstance());
    }
    
    /**
     * 
     * adds resultsList to the one measuredStrategieList in sqResults and creates statistics
     * @param resultsList
     * @param portfolioName
     * @param sc
     * @return
     * @throws Exception 
     */
    public SQResultsGroup createPortfolio(List<SQResultsGroup> resultsList, String portfolioName, StatsComputer sc) throws Exception {

        // check if all results are simple strategies (only one result)
        for (SQResultsGroup results : resultsList) {
            // Each input must hold exactly one result key, otherwise it is treated as a portfolio
            // and rejected.
            if (results.getResultKeysList().size() != 1) {
                String strategyName = results.getString("StrategyName");                
                throw new Exception("Input strategy '"+strategyName+"' is not a simple strategy, it seems to be a portfolio!");
            }
        }

        SQResultsGroup sqResults = new SQResultsGroup();
        sqResults.set("SourceType", "Custom Portfolio created by Quant Analyzer");
        sqResults.set("StrategyName", portfolioName);
        SymbolsTable symbolsTable;
        symbolsTable = new SymbolsTable();
        sqResults.setSymbolsTable(symbolsTable);
        SQSettings portfolioSettings = new SQSettings();

        // orders may have different times, new result for portfolio must have
        // valid start and end dates for reports
        long smallestOpenTime = -1;
        // -1 means unset; an input with no orders leaves its own limits at -1, which then can win
        // the overall minimum.
        long biggestCloseTime = -1;
        double portfolioInitialDeposit = 0;                
        for (int a = 0; a < resultsList.size(); a++) {
            SQResultsGroup results = resultsList.get(a);
            symbolsTable.addSymbolsTable(results.getSymbolsTable());

            // we need to clone each order so we won't change Order numbers 
            // in original result if we want original result measured alone
            SQOrderList orders = results.getResult("Portfolio").getOrders();
            SQOrderList portfolioOrders = new SQOrderList();
            long smallestOpenTimeForOrders = -1;
            long biggestCloseTimeForOrders = -1;
            for(SQOrder order : orders) {
                // Orders are deep cloned because their Order numbers are rewritten below and the
                // source results must stay unchanged.
                SQOrder newOrder = SQUtils.deepClone(order);
                portfolioOrders.add(newOrder);
                
                if(smallestOpenTimeForOrders == -1 || smallestOpenTimeForOrders > newOrder.OpenTime)
                    smallestOpenTimeForOrders = newOrder.OpenTime;
                
                if(biggestCloseTimeForOrders == -1 || biggestCloseTimeForOrders < newOrder.CloseTime)
                    biggestCloseTimeForOrders = newOrder.CloseTime;
            }
            
            if(smallestOpenTime == -1 || smallestOpenTime > smallestOpenTimeForOrders)
                smallestOpenTime = smallestOpenTimeForOrders;
            
            if(biggestCloseTime == -1 || biggestCloseTime < biggestCloseTimeForOrders)
                biggestCloseTime = biggestCloseTimeForOrders;
                
            SQResult newResult = new SQResult();

            SQSettings currentResultSettings = results.getResult("Portfolio").getSettings();
            // Settings are cloned so the new result can be changed without touching the source.
            SQSettings newResultSettings = SQUtils.deepClone(currentResultSettings);
            newResult.setSettings(newResultSettings);
            newResult.setOrders(portfolioOrders);
            
            double currentDeposit = currentResultSettings.getDouble("InitialDeposit", 0.0d);
            portfolioInitialDeposit = portfolioInitialDeposit + currentDeposit;
            
            String resultKey = createResultKey(results);
            // Results are keyed by strategy name; addResult numbers a repeated name, e.g. "A (2)".
            sqResults.addResult(resultKey, newResult);
        }

        // create initial portfolio result

        SQResult portfolioResult = new SQResult();
        // With total deposit 0 a default of 10000 is used; e.g. deposits 5000 and 3000 give 8000.
        portfolioSettings.set("InitialDeposit", portfolioInitialDeposit==0? 10000d : portfolioInitialDeposit);
        portfolioResult.setSettings(portfolioSettings);
        portfolioSettings.set("Symbol", "Portfolio");
        portfolioSettings.set("DateFrom", new SQTime(smallestOpenTime));
        portfolioSettings.set("DateTo", new SQTime(biggestCloseTime));
        sqResults.addResult("Portfolio", portfolioResult);

        // Portfolio orders come from the group, presumably merged from all added results.
        SQOrderList orders = sqResults.getOrdersForResultKey("Portfolio");
        // sort portfolio
        Collections.sort(orders, new OrderComparatorByCloseTime());        
        int order = 1;
        for (SQOrder tmp : orders) {
            tmp.Order = order++;
        }

        // compute performance statistics
        sqResults.computeResultsStats(sc);
        
        return sqResults;
    }
    
    /**
     * if strategy is single, the method only returns same input strategy
     * if strategy is portfolio, returns a single strategy built from the portfolio orders
     * 
     * @param inputPortfolio
     * @return
     */
    public SQResultsGroup createSingleStrategyFromPortfolio(SQResultsGroup inputPortfolio) throws Exception{
        ArrayList<String> resultKeysList = inputPortfolio.getResultKeysList();

        // A single-key group is returned unchanged, not copied.
        if (resultKeysList.size() == 1) {
            return inputPortfolio;
        }

        // export portfolio orders as a single strategy
        SQOrderList orders = inputPortfolio.getOrdersForResultKey("Portfolio");
        // The portfolio settings and order list are shared with the input, not cloned.
        SQResult result = new SQResult(inputPortfolio.getResult("Portfolio").getSettings());
        result.setOrders(orders);

        SQResultsGroup sqResults = new SQResultsGroup();
        sqResults.setSymbolsTable(inputPortfolio.getSymbolsTable());
        sqResults.setStrategy(inputPortfolio.getStrategy());
        sqResults.addResult("Portfolio", result);
        
        return sqResults;
        
    }
    
    /**
     * creates resulstKey from StrategyName
     * @param strategyResults
     * @return 
     */
    public synchronized static String createResultKey(SQResultsGroup strategyResults) {
        return strategyResults.getString("StrategyName");
    }
    
}
