package com.sysarex.lib.results;

import com.sysarex.core.stats.StatsComputer;
import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.comparators.OrderComparatorByOrder;
import com.sysarex.lib.utils.FlexibleSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Stores many trading results.
 */
public class SQResultsGroup extends FlexibleSettings implements Serializable
{

    private SymbolsTable symbolsTable = null;

    /**
     * Is result group empty (no orders).
     * Currently used to check for database strategy, if we don't have orders there,
     * we shouldn't show stats for this strategy in symbols list.
     */
    private boolean isEmpty = false;

	/**
	 * List of result keys.
	 */
	private ArrayList<String> resultKeysList = new ArrayList<String>();

	/**
	 * Get orders for specified result list.
	 * @param resultKey Key of result list.
	 * @return List of orders.
	 */
	public SQOrderList getOrdersForResultKey(String resultKey)
	{
		// "Portfolio" is a reserved key. When no result is stored under it, or that result holds
		// no orders, the portfolio is built from the orders of every other key.
		if (resultKey.equals("Portfolio"))
		{
			// This call can resolve to the first key when only one key exists, so a single-symbol
			// group returns that symbol's orders here.
			if (getResult(resultKey) != null && getResult(resultKey).getOrders() != null)
			{
				return getResult(resultKey).getOrders();
			}
			else
			{
				SQOrderList allOrders = new SQOrderList();

				for(String key : resultKeysList)
				{
					if(key.equals("Portfolio") == false)
					{
						// Each non-portfolio key must have a stored result, otherwise getResult
						// returns null and this line throws.
						allOrders.addAll(getResult(key).getOrders());
					}
				}

				if (getBalanceOrders() != null)
				{
					// Balance orders are optional; when present they are merged into the portfolio
					// list before sorting.
					allOrders.addAll(getBalanceOrders());
				}

				// Sorting is needed because the orders are appended key by key, and the merged
				// list has no chronological order until sorted here.
				Collections.sort(allOrders, new OrderComparatorByOrder());

				return allOrders;
			}
		}

		return getResult(resultKey).getOrders();
	}

	/**
	 * Add result.
	 * Throws an exception when symbol table is not
	 * set for this group of results.
	 *
	 * @param key Key of result list.
	 * @param result Results to add.
	 * @return Result key.
	 * @throws Exception if no symbols table is initialized
	 */
	public String addResult(String key, SQResult result) throws Exception
	{
		// A result can only be added once a symbols table has been set. Note that getSymbolsTable
		// creates one lazily, but this check looks at the field itself.
		if (symbolsTable == null) {
			throw new Exception("No symbols table initialized!");
		}

		// Duplicate names are renamed by addResultKey, so the caller must use the returned key and
		// not the one it passed in. An added "Portfolio" gets its own key, also beside a single
		// other key, so that key's result stays as it is.
		key = addResultKey(key);

		set("_result_:" + key, result);
		return key;
	}

	/**
	 * Set result.
	 * @param key Key of result list.
	 * @param result Results to set.
     * @throws Exception if key doesn't exist in result keys list
	 */
	public void setResult(String key, SQResult result) throws Exception
	{
		// Unknown keys are rejected, except "Portfolio", which maps to the only key when the group
		// holds exactly one.
		if (!isInResultsList(key))
		{
			if (key.equals("Portfolio") && getNumberOfResultKeys() == 1)
			{
				key = getFirstResultKey();
			}
			else
			{
			    throw new Exception("Key '" + key + "' doesn't exist in result keys list!");
            }

		}

		set("_result_:" + key, result);
	}

	/**
	 * Get result from result group with specified key.
	 * @param key Result list key.
	 * @return Result class.
	 */
	public SQResult getResult(String key)
	{
		// An explicitly stored "Portfolio" result takes priority; otherwise the single key stands
		// in for it.
		if (key.equals("Portfolio") && getNumberOfResultKeys() == 1)
		{
			if (contains("_result_:" + key))
			{
				return (SQResult) get("_result_:" + key);
			}
			else
			{
				key = getFirstResultKey();
			}
		}

		return (SQResult) get("_result_:" + key);
	}

	/**
	 * Remove all result data with specified key.
	 * @param key Result list key.
	 */
	public void removeResult(String key)
	{
		// Only the stored result is removed; the key stays in resultKeysList.
		remove("_result_:" + key);
	}

    	/**
	 * Adds symbol to resultKeysList and returns final symbol key
     *
	 * @param key Key(symbol name) to add
	 * @return Final symbol key. Can be same as parameter or with (X) extension if not allowed duplicit symbol name
	 */
	public String addResultKey(String key)
	{
		int count = 0;

		for(int i=0; i<resultKeysList.size(); i++)
		{
			String existingSymbol = resultKeysList.get(i);

			// The match ignores case for exact names but checks numbered copies with case, so
			// "eurusd" collides with "EURUSD". For example, with "EURUSD" and "EURUSD (2)"
			// present, count is 2 and the new key becomes "EURUSD (3)".
			if (existingSymbol.equalsIgnoreCase(key) || existingSymbol.contains(key + " ("))
			{
				count++;
			}
		}

		if (count == 0)
		{
			resultKeysList.add(key);
			return key;
		}
		else
		{
			key = key + " (" + (count + 1) + ")";
			resultKeysList.add(key);
		}

		return key;
	}

	public int getNumberOfResultKeys()
	{
		return resultKeysList.size();
	}

	public ArrayList<String> getResultKeysList()
	{
		// This returns the live list, so callers that modify it change the group's keys.
		return resultKeysList;
	}

	public boolean isInResultsList(String symbol)
	{
		return resultKeysList.contains(symbol);
	}

	public String getFirstResultKey()
	{
		// Returns the first key in insertion order, or null when the group is empty.
		Iterator<String> iterator = resultKeysList.iterator();

		while(iterator.hasNext())
		{
			String key = iterator.next();
			return key;
		}

		return null;
	}

	/**
	 * Save strategy to result.
	 * @param strategy Strategy results to save.
	 */
	public void setStrategy(SQStrategy strategy)
	{
		set("_strategy_", strategy);
	}

	/**
	 * Get SQStrategy from result.
	 * @return Strategy results.
	 */
	public SQStrategy getStrategy()
	{
		return (SQStrategy) get("_strategy_");
	}

	/**
	 * Get SymbolsTable for this result group.
	 * If SymbolsTable not exists it will create new.
	 * @return SymbolsTable for this result
	 */
	public SymbolsTable getSymbolsTable()
	{
		if (symbolsTable == null)
		{
			// This is created on first access; after that, addResult's check passes.
			symbolsTable = new SymbolsTable();
		}

		return symbolsTable;
	}

	public int getResultsCount()
	{
		return resultKeysList.size();
	}

	/**
	 * Set group result as empty. (no orders in results)
	 */
	public void setEmpty()
	{
		isEmpty = true;
	}

	/**
	 * Compute result stats for all results in this result group.
	 * @throws Exception
	 */
	public void computeResultsStats() throws Exception
	{
		computeResultsStats(StatsComputer.getInstance());
	}

	public void computeResultsStats(StatsComputer sc) throws Exception
	{
		for (String key : resultKeysList)
		{
			SQResult result = getResult(key);
			SQOrderList orders = getOrdersForResultKey(key);

			// Orders are sorted and their per-order values computed before the statistics
			// combinations that read them.
			sc.sortAndComputeOrderValues(orders, result.getSettings(), symbolsTable);
			sc.computeAllCombinations(result, orders, result.getSettings());
		}
	}

	/**
	 * Set symbols table to this result.
	 * @param symbolsTable
	 */
	public void setSymbolsTable(SymbolsTable symbolsTable)
	{
		this.symbolsTable = symbolsTable;
	}

	/**
	 * Replace all result keys with the single "Portfolio" key.
	 */
	public void convertResultKeysListToPortfolio()
	{
		// Only the key list is replaced. Stored results under the old keys remain, and no result
		// is moved to "Portfolio".
		resultKeysList.clear();
		resultKeysList.add("Portfolio");

	}

	/**
	 * @param orders
	 */
	public void setBalanceOrders(SQOrderList orders)
	{
		set("_balance_orders_", orders);
	}

	public SQOrderList getBalanceOrders()
	{
		return (SQOrderList)get("_balance_orders_");
	}

	/**
	 * @return true if the group holds more than one result key
	 */
	public boolean isPortfolio()
	{
		// A single key, even when it is "Portfolio", does not count as a portfolio.
		if(getResultKeysList().size() > 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Remove all results from result group except one specified
	 * @param keyToKeep Result key to keep
	 * @throws Exception if symbol not found in symbols list
	 */
	public void removeAllResultsExcept(String keyToKeep) throws Exception
	{
		ArrayList<String> keysList = this.getResultKeysList();

       	// The key must exist before anything is removed, so a missing key leaves the group
       	// unchanged.
       	boolean found = false;

		for (int i = 0; i < keysList.size(); i++)
		{
            if(keysList.get(i).equals(keyToKeep))
            {
                found = true;
                break;
            }
        }

        if (!found)
        {
            throw new Exception("Symbol '" + keyToKeep + "' not found in symbols list!");
        }

        // remove other results
        for (int i = 0; i < keysList.size(); i++)
        {
            if(!keysList.get(i).equals(keyToKeep))
            {
            	this.removeResult(keysList.get(i));
            }
        }

        // The list is rebuilt after the loop rather than changed during it, which keeps the
        // indices valid.
        this.getResultKeysList().clear();
        this.getResultKeysList().add(keyToKeep);
	}

	/**
	 * Remove all results from result group
	 */
	public void removeAllResults()
	{
		ArrayList<String> symbolList = this.getResultKeysList();

		for (int i = 0; i < symbolList.size(); i++)
		{
			this.removeResult(symbolList.get(i));
		}

		// Results are removed first, while their keys can still be read from the list.
		this.getResultKeysList().clear();
	}

	public void removeAllResultsOrders()
	{
		ArrayList<String> symbolList = this.getResultKeysList();

        for (int i = 0; i < symbolList.size(); i++)
        {
       		SQResult result = this.getResult(symbolList.get(i));
            // Every key must have a stored result, or this throws NullPointerException.
            result.removeOrders();
        }
	}

    /**Allows to set resultKeysList manually (use with caution)
     * @param resultKeysList ArrayList of String symbol keys
     */
    public void setResultKeysList(ArrayList<String> resultKeysList)
    {
        // The list is used as given without being checked; duplicate or unmatched keys bypass
        // addResultKey's renaming.
        this.resultKeysList = resultKeysList;
    }

    public void setFitness(double fitnessValue)
    {
    	// Fitness is kept in the "All", "$", "All" stats of the portfolio result, which is the
    	// only key when the group has one symbol.
    	this.getResult("Portfolio").getStats("All", "$", "All").set("Fitness", Double.valueOf(fitnessValue));
    }

    public double getFitness()
    {
    	// Returns 0.0 when no fitness has been set.
    	return this.getResult("Portfolio").getStats("All", "$", "All").getDouble("Fitness", 0.0);
    }


}
