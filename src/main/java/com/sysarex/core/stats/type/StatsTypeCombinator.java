/*
 * Holds up to four filters, one per slot (direction, P&L type, sample type, special), enumerates
 * every combination of their keys, and applies a combination's filters to orders. Combinations are
 * numbered in mixed radix: each non-null filter with keys is one digit ranging over its keys, and
 * the direction slot changes fastest. getAllTradeFiltersCombinations decodes each index from 0 to
 * total-1 into a StatsTypeCombination, and applyTypeFilters later runs an order list through the
 * slots in order.
 */
package com.sysarex.core.stats.type;

import com.sysarex.core.stats.StatsType;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.settings.SQSettings;

import java.io.Serializable;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for holding references for all possible filters, 
 * finding out all possible combinations and applying them correctly.
 * 
 */
public class StatsTypeCombinator implements Serializable {
	public static final Logger Log = LoggerFactory.getLogger("StatTypeCombinations");
	
	// marks different filter components and their position
	private static final int KEY_DIRECTION = 0;
	private static final int KEY_PLTYPE = 1;
	private static final int KEY_SAMPLETYPE = 2;
	private static final int KEY_SPECIAL = 3;
	
	// array holding all registered filters
	private final StatsType[] statTypes;
	
	public StatsTypeCombinator() {
		statTypes = new StatsType[4];
	}
		
	public void setDirectionCombinations(StatsType statsType) {
		statTypes[KEY_DIRECTION] = statsType;
	}

	public void setPLTypeCombinations(StatsType statsType) {
		statTypes[KEY_PLTYPE] = statsType;
	}
	
	public void setSampleTypeCombinations(StatsType statsType) {
		statTypes[KEY_SAMPLETYPE] = statsType;
	}
	
	public void setSpecialCombinations(StatsType statsType) {
		statTypes[KEY_SPECIAL] = statsType;
	}

	/* Returns ArrayList of StatsTypeCombination, where each object is one valid 
	 * combination of filters.
	 * 
	 * @return ArrayList of StatsTypeCombination
	 */
	public ArrayList<StatsTypeCombination> getAllTradeFiltersCombinations() {
		ArrayList<StatsTypeCombination> combinations = new ArrayList<StatsTypeCombination>();
		int totalCombinations = getNumberOfTotalCombinations();
				
		for(int i=0; i < totalCombinations; i++) {
			combinations.add(getCombinationByIndex(i));
		}
		
		return combinations;
	}
	
	/**
	 * First fills every slot with its first key, then decodes the index from the highest slot
	 * down: digit = remaining / coef, truncated, and digit times coef is subtracted. Example with
	 * 2 direction keys, 3 P&L keys and 5 sample keys, so coefs 1, 2 and 6. Index 17 gives sample
	 * 17/6=2 (OutOfSample1) with remainder 5, then P&L 5/2=2 (pips) with remainder 1, then
	 * direction 1/1=1 (the second key). Once the remainder reaches 0, the lower slots keep their
	 * first key.
	 */
	private StatsTypeCombination getCombinationByIndex(int index) {
		
		StatsTypeCombination combination = new StatsTypeCombination();
		// support for "All" option for every StatsType's direction
		for(int i = 0; i < statTypes.length; i++)	{
			StatsType st = statTypes[i];
			if(st == null) {
				continue;	
			}
			String[] keys = st.getKeys();
			if(keys.length > 0) {
				if(i == StatsTypeCombinator.KEY_DIRECTION) {
					combination.setDirection(keys[0]);
				} else if(i == StatsTypeCombinator.KEY_PLTYPE) {
					combination.setPLType(keys[0]);
				} else if(i == StatsTypeCombinator.KEY_SAMPLETYPE) {
					combination.setSampleType(keys[0]);
				} else if(i == StatsTypeCombinator.KEY_SPECIAL) {
					combination.setSpecial(keys[0]);
				}
			}						
		}		
		
		int remainingIndex = index;		
		for(int i = statTypes.length - 1; i >= 0; i--) {	
			StatsType st = statTypes[i];
			if(st == null) 	{
				continue;	
			}
			String[] keys = st.getKeys();
			if(keys.length == 0)	{
				continue;	
			}
			if(remainingIndex <= 0) {
				return combination;
			}
			int coef = getPositionCoef(i);
			short key = 0;
			float temp = (float)remainingIndex / (float)coef;
			if(temp > 0) {
				key = (short)temp;
				if(i == StatsTypeCombinator.KEY_DIRECTION) {
					combination.setDirection(keys[key]);
				} else if(i == StatsTypeCombinator.KEY_PLTYPE) {
					combination.setPLType(keys[key]);
				} else if(i == StatsTypeCombinator.KEY_SAMPLETYPE) {
					combination.setSampleType(keys[key]);
				} else if(i == StatsTypeCombinator.KEY_SPECIAL) {
					combination.setSpecial(keys[key]);
				}
			}
			
			remainingIndex -= key * coef;						
		}
		
		return combination;
	}
	
	/**
	 * Place value of a slot: the product of the key counts of all lower non-null slots that have
	 * keys, so slot 0 always gets 1. With 2 direction keys and 3 P&L keys, the sample slot gets 6.
	 */
	public int getPositionCoef(int pos) {	
		int coef = 1;
		for(int i = 0; i < pos; i++) {				
			StatsType st = statTypes[i];
			if(st == null) {
				// skip null StatsType
				continue;
			} else {
				String[] keys = st.getKeys();
				if(keys.length > 0) {
					coef *= keys.length;
				}
			}
		}
		
		return coef;
	}
	
	/*
	 * Iterates through all StatsType objects and calculates how many possible combinations
	 * of stats types exist.
	 * 
	 * @return number of possible combinations
	 */
	private int getNumberOfTotalCombinations() {
		if(statTypes.length == 0) {
			return 0;
		}
		
		// Multiplies in each usable slot's key count; if every slot is null or keyless the total
		// stays 1, giving one combination with nothing set by this class.
		int combinations = 1;		
		for(int i=0; i < statTypes.length; i++)	{
			StatsType st = statTypes[i];
			if(st == null)
				continue;
			
			String[] keys = st.getKeys();
			if(keys.length > 0)
				combinations *= keys.length;
		}
		
		return combinations;
	}
	
	// apply type filters to all trades (taking the direction, sample type and p&l type as key)
	// returns a list of trades that passed through all the filters
	public SQOrderList applyTypeFilters(StatsTypeCombination combination, SQOrderList fullOrderList, SQSettings settings) throws Exception {	
		// Each order passes through the direction, P&L, sample and special filters in that order.
		// A filter may return a different order, which the next filter receives, and a null from
		// any filter drops the order. Null slots are skipped, and surviving orders keep their
		// original sequence in the new list.
		SQOrderList newOrderList = new SQOrderList();
                  
		for(int i = 0; i < fullOrderList.size(); i++) {
			SQOrder orderToCheck = fullOrderList.get(i);
                        
			if(statTypes[KEY_DIRECTION] != null) {
				orderToCheck = statTypes[KEY_DIRECTION].filterTrades(combination.getDirection(), orderToCheck, settings);
			}

                        if(orderToCheck != null) {
                          if(statTypes[KEY_PLTYPE] != null) {
                            orderToCheck = statTypes[KEY_PLTYPE].filterTrades(combination.getPLType(), orderToCheck, settings);
                          }

                          if(orderToCheck != null) {
                            if(statTypes[KEY_SAMPLETYPE] != null) {
                              orderToCheck = statTypes[KEY_SAMPLETYPE].filterTrades(combination.getSampleType(), orderToCheck, settings);
                            }

                            if(orderToCheck != null) {
                              if (statTypes[KEY_SPECIAL] != null) {
                                orderToCheck = statTypes[KEY_SPECIAL].filterTrades(combination.getSpecial(), orderToCheck, settings);
                              }

                              if (orderToCheck != null) {
                                newOrderList.add(orderToCheck);
                              }
                            }
                          }
                        }                        
		}

		return newOrderList;
	}
}
