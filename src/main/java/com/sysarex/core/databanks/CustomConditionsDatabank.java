/*
 * Holds the custom conditions that a results group must pass, and filters groups by evaluating
 * those conditions in list order. setCustomConditions loads only conditions that are marked used
 * and have both values and an operator. checkCustomConditions reports each failure to the run
 * controller and logs the strategy name with the reason. setRunController must be called before
 * any condition can fail, because a failure calls the controller.
 */
package com.sysarex.core.databanks;

import com.sysarex.core.customConditions.CustomCondition;
import com.sysarex.core.customConditions.CustomConditions;
import com.sysarex.futurelib.engine.RunController;
import com.sysarex.lib.results.SQResultsGroup;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomConditionsDatabank
{
	public final static Logger Log = LoggerFactory.getLogger("CustomConditionsDatabank");
	
	protected RunController runController;
	protected ArrayList<CustomCondition> customConditions = new ArrayList<CustomCondition>();
	
	/**
	 * When false, checking stops at the first failing condition; when true, every condition is
	 * evaluated, so each failure is counted on the run controller.
	 */
	private boolean checkEveryCondition = false;
	
	public void checkEveryCondition(boolean c) { checkEveryCondition = c; }
	
	public CustomConditionsDatabank() {} 
	
	public void addCustomCondition(CustomCondition cc) { this.customConditions.add(cc); }
	public void clearCustomConditions() { this.customConditions.clear(); }
	public boolean removeCustomCondition(CustomCondition cc) 
	{
		int idx = this.customConditions.indexOf(cc);
		if(idx == -1) return false;
		return removeCustomCondition(idx);
    }	
	public boolean removeCustomCondition(int idx) 
	{
		if(idx < 0 || idx >= this.customConditions.size()) return false;
		this.customConditions.remove(idx);
		return true;
	}	
	public ArrayList<CustomCondition> getCustomConditions() { return this.customConditions; }
	
	public void resetCustomConditions()
	{
		for(CustomCondition cc : this.customConditions)
			cc.resetStatistics();		
	}
	
	public boolean checkCustomConditions(SQResultsGroup resultsGroup)
	{
		String result;
		boolean added = true;
		
		for(CustomCondition cc : this.customConditions)
		{
			result = cc.evaluate(resultsGroup);
			// Any string other than "ok" is the rejection reason, and it is logged unchanged.
			if(!result.equals("ok"))
			{					
				runController.increaseCustomConditionHit(cc.hash);

				String resultName = resultsGroup.getString("StrategyName");				
				Log.info(resultName+" - dismissed, reason: "+result);
						
				added = false;
				
				if(!checkEveryCondition) break;
			}
		}
		
		// Returns true when the list is empty or every condition returned "ok".
		return added;
	}
	
	public void setCustomConditions(CustomConditions customConditions)
	{				
		// The list is cleared first, so a null argument leaves the databank with no conditions at
		// all.
		clearCustomConditions();
		
		if(customConditions == null) return;

		for(CustomCondition cc : customConditions)
		{   			
			if(cc.used)
				if(cc.value1 != null && cc.value2 != null && cc.operator != null)
					this.addCustomCondition(cc);
		}
	}
	
	public void setRunController(RunController runController) { this.runController = runController; }
}
