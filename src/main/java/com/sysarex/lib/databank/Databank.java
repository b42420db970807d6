/*
 * Stores accepted strategy results in resultList and shows each one as a row of a DatabankTable. A
 * list index equals the table model row, and getActualRowAt and getSortedRowAt convert between
 * model rows and the sorted view. add passes a result through several gates in turn: the inherited
 * custom-condition check, the run counters, a fitness-based capacity limit and a name-uniqueness
 * check. Only then does it append the result and notify listeners. add is synchronized, but
 * delete, deleteAll and the getters are not.
 */
package com.sysarex.lib.databank;

import com.sysarex.core.databanks.CustomConditionsDatabank;
import com.sysarex.core.gui.tables.databank.DatabankListener;
import com.sysarex.core.gui.tables.databank.DatabankTable;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.fitness.FitnessFunction;
import com.sysarex.lib.plugins.SQGlobalEventMsg;
import com.sysarex.lib.plugins.SQGlobalEvents;
import com.sysarex.lib.results.SQResultsGroup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Databank extends CustomConditionsDatabank {

	public static final Logger Log = LoggerFactory.getLogger("Databank");
	
	/**
	 * Must stay in the same order as the table rows, because delete removes the same index from
	 * both and selection maps view rows back into this list.
	 */
	public ArrayList<SQResultsGroup> resultList = new ArrayList<SQResultsGroup>();
	
	private DatabankTable table;
	
	private String name = null;
	
	/**
	 * Only enforced when a fitness function is set. Without one, checkResultFitness accepts every
	 * result, so this limit has no effect.
	 */
	private int maxResults = Integer.MAX_VALUE;
	private FitnessFunction fitnessFunction = null;
	
	private List<DatabankListener> listeners = new ArrayList<DatabankListener>();
	
	/**
	 * When false, a result whose name already exists is dropped; when true, it is renamed.
	 */
	private boolean allowDuplicateResultNames = true;
	
	
	public Databank(String name) {
		this(name, true);
	}
	
	/**
	 * With selectable false, no Enter-key or double-click handler is installed, so results cannot
	 * be selected from the table.
	 */
	public Databank(String name, boolean selectable) {
		this.name = name;
		
		table = new DatabankTable(name);
		
		if(selectable) {
			addTableListeners();
		}
	}
	
	
	public String getName() {
		return name;
	}
	
	
	public void addDatabankListener(DatabankListener listener) {
		listeners.add(listener);
	}
	
	public void removeDatabankListener(DatabankListener listener) {
		listeners.remove(listener);
	}
	
	
	private void addTableListeners() {
		table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ENTER) {
					try {
						selectResult();
					} catch(Exception ex) {
						Log.error("Exc", ex);
					}
				}
			}
		});
		
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount() == 2) {
					try {
						selectResult();
					} catch(Exception ex) {
						Log.error("Exc", ex);
					}
				}
			}
		});		
	}

	
	/**
	 * Converts the selected view row to a list index. Under product "SQ" the event name gets the
	 * databank name as a prefix, and the selected results group is sent as the event payload.
	 */
	private void selectResult() {
		int index = table.getActualRowAt(table.getSelectedRow());
		
		String event = "DatabankResultSelected";
		if(MainApp.getProduct().equals("SQ")) {
			event = SQGlobalEventMsg.addPrefix(event, name);
		}
		
		SQGlobalEvents.getInstance().callChangeEvent(event, resultList.get(index));		
		
	}
	
	
	private void printResult(SQResultsGroup result) {		
		table.addResult(result);
	}

	
	public DatabankTable getDatabankTable() {
		return table;
	}

	
	public synchronized void add(SQResultsGroup result) {
		add(result, null);
	}
	
	/**
	 * A result rejected by the custom conditions counts as dismissed. A result that passes counts
	 * as saved even if the fitness or duplicate-name check then keeps it out.
	 */
	public synchronized void add(SQResultsGroup result, String source) {
		
		
		if(!checkCustomConditions(result)) {
			
			if(runController != null) runController.increaseDismissedSystemsCount();
			return;
		}
		
		if(runController != null) runController.increaseSavedSystemsCount();
		
		
		if(!checkResultFitness(result)) return;		
		
		
		// Renaming writes a new StrategyName into the result itself before it is stored.
		if(!isStrategyNameUnique(result)) {
			if(!allowDuplicateResultNames) return;
			setUniqueStrategyName(result);
		}
		
		resultList.add(result);
		printResult(result);
		
		// Each listener gets databankChanged first and then resultAddedToDabank with the source,
		// which may be null.
		for(DatabankListener listener : listeners) {
			listener.databankChanged();
			listener.resultAddedToDabank(result, source);
		}
		
	}
	
	
	/**
	 * When the databank is full, the new result only gets in by evicting the worst one, and only
	 * if its fitness is strictly better (higher, or lower for a minimizing fitness function); ties
	 * are rejected. Any exception lets the result in.
	 */
	private boolean checkResultFitness(SQResultsGroup result) {
		
		try {
			
			if(fitnessFunction == null) {
				return true;
			}
			
			// For example, with maxResults 10 and a maximizing function: at 9 stored results the
			// new one is accepted at once. At 10 stored, with the worst at 1.5, a result of 1.6
			// evicts it but a result of 1.5 is rejected. The eviction stands even if add then
			// drops the result for a duplicate name.
			if(resultList.size() < maxResults) return true;
			
			SQResultsGroup worstResult = findResultWithWorstFitness();
			if(worstResult == null) {
				//all results are NULL
				return true;			
			}
			
			double worstResultFitness = worstResult.getFitness();
			double resultFitness = result.getFitness();
			
			boolean better = fitnessFunction.getType() == FitnessFunction.MINIMIZE ? resultFitness < worstResultFitness : worstResultFitness < resultFitness;
			if(better) {
				delete(worstResult);
				return true;
			}
			else return false;					
			
		} catch(Exception e) {
			Log.error("Exc.", e);
			return true;
		}
		
	}
	
	
	/**
	 * Scans the whole list and keeps the first result among equal worst values. It returns null
	 * only when resultList is empty, which this path reaches only when maxResults is 0 or less.
	 */
	private SQResultsGroup findResultWithWorstFitness() throws Exception {

		SQResultsGroup worstResult = null;
		for(int i=0; i<resultList.size(); i++) {
			if(worstResult == null) {
				worstResult = resultList.get(i);
			} else {
				double resultFitness = resultList.get(i).getFitness();
				double worstResultFitness = worstResult.getFitness();
				
					
				if(fitnessFunction.getType() == FitnessFunction.MINIMIZE) {
					worstResult = (resultFitness > worstResultFitness) ? resultList.get(i)  : worstResult;					
				} else {
					worstResult = (resultFitness < worstResultFitness) ? resultList.get(i)  : worstResult;
				}														
			}				
		}
		return worstResult;
	}
	
	
	/**
	 * Tries suffixes (1), (2) and so on. For example, if "Strategy 7" and "Strategy 7 (1)" are
	 * both taken, the result becomes "Strategy 7 (2)". A missing name defaults to "Strategy".
	 */
	private void setUniqueStrategyName(SQResultsGroup strategyResults) {
		
		String strategyName = strategyResults.getString("StrategyName", "Strategy");
		
		if(!isStrategyNameUnique(strategyName)) {
			
			String newStrategyName = strategyName;
			for (int i = 1; i < Integer.MAX_VALUE; i++) {
				newStrategyName = strategyName+" ("+i+")";
				
				if(isStrategyNameUnique(newStrategyName)) {
					break;
				}
			}
			
			strategyResults.set("StrategyName", newStrategyName);						
			
		}
	}
	
	
	public boolean isStrategyNameUnique(SQResultsGroup strategyResults) {
		String strategyName = strategyResults.getString("StrategyName", "Strategy");
		return isStrategyNameUnique(strategyName, null);
	}
	
	public boolean isStrategyNameUnique(String strategyName) {
		return isStrategyNameUnique(strategyName, null);
	}
	
	/**
	 * Stored results without a name compare as "?". The edited result is skipped so that saving an
	 * unchanged name does not count as a clash with itself.
	 */
	public boolean isStrategyNameUnique(String strategyName, SQResultsGroup editedStrategyResults) {				
		for (SQResultsGroup result : resultList) {
			if(editedStrategyResults != null && result.equals(editedStrategyResults)) continue;
			if(result.getString("StrategyName", "?").equals(strategyName)) return false;
		}
		
		return true;
	}
	
	
	/**
	 * Finds the row with indexOf, so matching uses equals. The row is removed from both the list
	 * and the table, and listeners get only databankChanged.
	 */
	public boolean delete(SQResultsGroup result) {
		int row = resultList.indexOf(result);
		if(row == -1) return false;
		
		resultList.remove(row);
		table.removeResult(row);
		
		for(DatabankListener listener : listeners) {
			listener.databankChanged();			
		}
		
		return true;
	}
	
	
	public boolean deleteAll() {
	
		resultList.clear();
		table.clear();
		
		for(DatabankListener listener : listeners) {
			listener.databankChanged();			
		}
		
		return true;
	}
	
	public int getNumberOfResults() {
		return resultList.size();
	}
	
	/**
	 * An index at or past the end returns null. A negative index is not checked here and is passed
	 * on to ArrayList.get.
	 */
	public SQResultsGroup get(int index) {
		if(resultList.size() <= index) return null;
		return resultList.get(index);
	}	
	
	public void setMaximumResults(int maxResults) {
		this.maxResults = maxResults;
	}
	
	public int getMaximumResults() {
		return maxResults;
	}
	
	
	public void setFitnessFunction(FitnessFunction fitnessFunction) {
		this.fitnessFunction = fitnessFunction;	
	}
	
	
	public FitnessFunction getFitnessFunction() {
		return fitnessFunction;
	}
	
	
	/**
	 * Column 0 of the table holds each row's Boolean selection flag, and each view row is mapped
	 * back to a list index with getActualRowAt.
	 */
	public ArrayList<SQResultsGroup> getSelectedResults() {
		ArrayList<SQResultsGroup> results = new ArrayList<SQResultsGroup>();
		for (int row = 0; row < table.getRowCount(); row++) {
			boolean selected = (Boolean)table.getValueAt(row, 0);
			
			if(selected) {
				SQResultsGroup result = resultList.get(table.getActualRowAt(row));
				results.add(result);
			}
		}		
		return results;
	}
	
	public int getNumberOfSelectedResults() {
		return getSelectedResults().size();
	}
	
	
	public void highlightStrategy(SQResultsGroup strategyResults) {
		int row = resultList.indexOf(strategyResults);
		if(row == -1) return;
		
		// List index is converted to the sorted view row before highlighting.
		table.highlightRow(table.getSortedRowAt(row));
	}
	
	
	public void selectAll(boolean selected) {
		table.selectAll(selected);
	}
	
	
	public void allowDuplicateResultNames(boolean allowed) {
		this.allowDuplicateResultNames = allowed;
	}
	
}
