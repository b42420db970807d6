/*
 * Collects results groups in an ordered list that add appends to, beside a settings field that
 * stays null until a caller assigns it.
 */
package com.sysarex.lib.snippets.MoneyManagementSim;

import com.sysarex.core.programLimitation.SQComputationResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.utils.FlexibleSettings;

import java.util.ArrayList;

public class MoneyManagementSimResults extends SQComputationResult {

	public ArrayList<SQResultsGroup> results = new ArrayList<SQResultsGroup>();
	public FlexibleSettings settings = null;

	public void add(SQResultsGroup results)
	{
		this.results.add(results);
	}

}
