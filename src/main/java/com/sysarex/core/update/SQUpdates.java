/*
 * List of updates whose lookup by id returns the first match, or null.
 */
package com.sysarex.core.update;

import java.util.ArrayList;

public class SQUpdates extends ArrayList<SQUpdate>
{

	public SQUpdate findUpdateById(int _id)
	{
		for(SQUpdate update : this)
		{
			if(update.id == _id)
			{
				return update;
			}
		}
		return null;
	}
}
