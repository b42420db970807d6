/*
 * Computes strategy statistics for each combination of trade filters, and runs registered order
 * computers over a sorted order list. The single shared instance inherits its filter slots from
 * StatsTypeCombinator and keeps its registered StatValue and OrderComputer objects across calls.
 * For each combination that makes sense, the orders are filtered, the stat values are computed in
 * dependency order, and the stats are stored in the result under the combination's key.
 */
package com.sysarex.core.stats;

import com.sysarex.core.stats.type.StatsTypeCombinator;
import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.comparators.OrderComparatorByOrder;
import com.sysarex.lib.computers.OrderComputer;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.StatValue;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.SQUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatsComputer extends StatsTypeCombinator implements Serializable {	
	public static final Logger Log = LoggerFactory.getLogger("StatsComputer");
		
	/**
	 * Created at class load; because the constructor is private, every caller of getInstance
	 * shares the same registrations.
	 */
	private static final StatsComputer instance = new StatsComputer();
	
	/**
	 * Each dependency pass walks its values in this registration order.
	 */
	private ArrayList<StatValue> _statValues = null;
	private ArrayList<OrderComputer> orderComputers = null;	
	
	private Comparator orderComparator;
	
	public static StatsComputer getInstance() { 
		return instance;
	}
	
	private StatsComputer() {
		_statValues = new ArrayList<StatValue>();
		orderComputers = new ArrayList<OrderComputer>();	
		orderComparator = new OrderComparatorByOrder();
	}
	
	public void registerStatValue(StatValue value) {		
		_statValues.add(value);
	}
	
	public void removeAllStatValues() {
		_statValues.clear();
	}
	
	public void registerOrderComputer(OrderComputer orderComputer) {
		orderComputers.add(orderComputer);		
	}
	
	/**
	 * The result is also read: for the All direction, computeForCombination passes on the Long and
	 * Short stats already in the result, so they come from this run only if those combinations
	 * were handled first. An exception stops the loop and leaves the earlier stats stored.
	 */
	public synchronized void computeAllCombinations(SQResult result, SQOrderList fullOrderList, SQSettings settings) throws Exception { 
		ArrayList<StatsTypeCombination> combinations = getAllTradeFiltersCombinations();	

		// compute stats for each possible combination of Direction, PL Type and Sample Type
		long time0 = System.currentTimeMillis(), time1;		
		StatsTypeCombination combination;
		double diff;
		
		for(int i = 0; i < combinations.size(); i++) {
			time1 = System.currentTimeMillis();
			combination = combinations.get(i);
			// An out-of-sample combination with no configured period gets no entry in the result.
			if(!checkCombinationMakesSense(combination, settings)) {
				continue;
			}
			SQStats stats = computeForCombination(combination, fullOrderList, settings, result);
			result.setStats(combinations.get(i).createKey(), stats);	
			diff = (System.currentTimeMillis()-time1)/1000.0;
			diff = SQUtils.round(diff, 2);
		}
				
		diff = (System.currentTimeMillis()-time0)/1000.0;
		diff = SQUtils.round(diff, 2);
	}
	
	/**
	 * Only the three OutOfSample names are checked, ignoring case; any other sample type is
	 * accepted.
	 */
	private synchronized boolean checkCombinationMakesSense(StatsTypeCombination combination, SQSettings settings) {
		String sampleType = combination.getSampleType();
		if(sampleType.equalsIgnoreCase("OutOfSample1")) {
			if(settings.getOutOfSample1()==null) {
				return false;
			}
		} else if(sampleType.equalsIgnoreCase("OutOfSample2")) {
			if(settings.getOutOfSample2()==null) {
				return false;
			}
		} else if(sampleType.equalsIgnoreCase("OutOfSample3")) {
			if(settings.getOutOfSample3()==null) {
				return false;
			}
		}
		
		return true;
	}

	public synchronized SQStats computeForCombination(StatsTypeCombination combination, SQOrderList fullOrderList, SQSettings settings, SQResult result) throws Exception {
		try {
			SQStats stats = new SQStats(); 

			SQOrderList newOrderList = applyTypeFilters(combination, fullOrderList, settings);	
			
			SQStats statsLong = null, statsShort = null;
			
			// For any other direction both stay null.
			if(combination.getDirection().equals("All")) {
				statsLong = result.getStats("Long", combination.getPLType(), combination.getSampleType());
				statsShort = result.getStats("Short", combination.getPLType(), combination.getSampleType());
			}

			// The previous count of -1 never equals a list size, so the first pass cannot report
			// an unsolved dependency.
			computeStatValues(0, _statValues, -1, stats, combination, newOrderList, settings, statsLong, statsShort);
			
			return stats;
		} catch(Exception e) {
			Log.error("Failed to compute stats for combination: " + combination.toString() + ", message: " + e.getMessage(), e);
			throw new Exception("Failed to compute stats for combination: " + combination.toString() + ", message: " + e.getMessage(), e);
		}
	}
	
	/**
	 * Resolves dependencies in passes: values whose dependencies are already in stats are
	 * computed, and the rest are deferred to the next pass along with their count. Example: A
	 * depends on B, B depends on nothing, and they are registered as A, B. Pass 0 computes B and
	 * defers A, then pass 1 computes A. If A depended on a name that nothing produces, pass 1
	 * would defer A again and throw.
	 */
	private synchronized void computeStatValues(int recurrency, ArrayList<StatValue> statValues, int dependentStatsCount, SQStats stats, StatsTypeCombination combination, SQOrderList ordersList, SQSettings settings, SQStats statsLong, SQStats statsShort) throws Exception {
		ArrayList<StatValue> dependentStatValues = new ArrayList<StatValue>();
		// Passes 0 to 10 run; a twelfth pass throws even if every pass is still making progress.
		if(recurrency > 10) {
			throw new Exception("Too deep recurrency!");
		}
		

		for(StatValue statValue : statValues) {
			if(checkDependency(statValue, stats)==false) {
				dependentStatValues.add(statValue);
				continue;
			} 

			statValue.computeAll(stats, combination, ordersList, settings, statsLong, statsShort);
		}				

		if(!dependentStatValues.isEmpty()) {
			
			// No progress was made: this pass deferred as many values as it received. The message
			// lists each dependency name that is still missing, one per line.
			if(dependentStatsCount==dependentStatValues.size()) {
				String strValue = "";				
				for(StatValue statValue : dependentStatValues) {
					String dependsOn = statValue.dependsOn();
					
					String[] dependentValues = dependsOn.split(",");	
					for(String dependentValue : dependentValues) {
						dependentValue = dependentValue.trim();						
						if(dependentValue.equals("")) 
							continue;
						
						if(stats.get(dependentValue)==null) {
							strValue += dependentValue + "\n";
						}										
					}			
				} 

				strValue = strValue.replaceFirst(",", "");

				throw new Exception("Unsolved dependency detected. Missing values required by some other snippet:\n" +
									strValue + 
									"\nThe problem could be either circular dependency (A depends on B, B depends on C, C depends on A)\n" +
									"or missing / uncompiled stats value snippet. Check if all the StatValues snippets were successfuly compiled.");
						
			}

			computeStatValues(recurrency + 1, dependentStatValues, dependentStatValues.size(), stats, combination, ordersList, settings, statsLong, statsShort);
		}				
	}
		
	/**
	 * Names are comma-separated and trimmed, and blanks are ignored, so "A, ,B" checks A and B; a
	 * null list means no dependencies. A name counts as available once stats.get returns non-null
	 * for it.
	 */
	private synchronized boolean checkDependency(StatValue statValue, SQStats stats) {
		String dependsOn = statValue.dependsOn();
		if(dependsOn==null) {
			return true;
		}
		
		String[] dependentValues = dependsOn.split(",");	
		for(String dependentValue : dependentValues) {
			dependentValue = dependentValue.trim();	
			if(dependentValue.equals("")) 
				continue;
			if(stats.get(dependentValue)==null) {
				return false;
			}				
		}			
		
		return true;		
	}	

	/**
	 * Sorts the list in place, then runs three phases: every initCompute finishes before any
	 * compute, and every compute before any endCompute, each in registration order. An exception
	 * stops the remaining calls.
	 */
	public synchronized void sortAndComputeOrderValues(SQOrderList ordersList, SQSettings settings, SymbolsTable symbolsTable) throws Exception {
		// Sort orders		
		Collections.sort(ordersList, orderComparator);
		
		// execute initCompute()		
		for(int k = 0; k < orderComputers.size(); k++) {
			orderComputers.get(k).initCompute(ordersList, settings, symbolsTable);
		}
		
		// execute compute()
		for(int k = 0; k < orderComputers.size(); k++) {
			orderComputers.get(k).compute(ordersList, settings, symbolsTable);
		}

		// execute endCompute()		
		for(int k = 0; k < orderComputers.size(); k++) {
			orderComputers.get(k).endCompute(ordersList, settings, symbolsTable);
		}
	}
}
