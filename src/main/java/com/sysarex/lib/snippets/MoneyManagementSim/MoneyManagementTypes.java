/*
 * A lazily created singleton registry of money management classes, loaded from a directory named
 * MoneyManagementTypes, which also rebuilds configured instances from settings. parseSimulations
 * scans each key that starts with the simulations prefix and takes the number and type from the
 * dotted key. For each new number except the built-in original sizing, it creates an instance and
 * applies that number's settings to it.
 */
package com.sysarex.lib.snippets.MoneyManagementSim;

import com.sysarex.core.customClasses.CustomClasses;
import com.sysarex.lib.utils.FlexibleSettings;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MoneyManagementTypes extends CustomClasses<MoneyManagementType> {
	  public static final Logger Log = LoggerFactory.getLogger
		      ("MoneyManagementTypes");

		private static MoneyManagementTypes instance;
		
		public static MoneyManagementTypes getInstance()
		{
			if(instance == null)
				instance = new MoneyManagementTypes();
			
			return instance;
		}
		
		private MoneyManagementTypes()
		{
			setDirName("MoneyManagementTypes");
			loadAvailableClasses();
		}
		
		public ArrayList<MoneyManagementType> parseSimulations(FlexibleSettings data)
		{
			ArrayList<MoneyManagementType> list = new ArrayList<MoneyManagementType>();
			ArrayList<Integer> foundNumbers = new ArrayList<Integer>();
		
			for(String key: data.getAllKeys())
			{
				try {
					if(key.startsWith(MoneyManagementType.PREFIX))
					{
						String[] datas = key.split("\\.");
						
						// A key needs at least a root, a number and a type; for example,
						// Simulations.2.X.Risk gives number 2 and type X.
						if(datas.length >= 3)
						{
							int simulationNumber = Integer.valueOf(datas[1]);
							String simulationType = datas[2];
							
							// Only the first key seen for a number decides its type, and later
							// keys with the same number are skipped even if their type differs.
							if(!foundNumbers.contains(simulationNumber))
							{
								foundNumbers.add(simulationNumber);
							
								// OriginalMM numbers are recorded as found but are never
								// instantiated here.
								if(!simulationType.equals("OriginalMM"))
								{
									MoneyManagementType simulation = createNew(simulationType);
									
									// A null from createNew adds nothing, yet the number stays
									// recorded, so no later key can add it.
									if(simulation != null)
									{
										simulation.applySettings(simulationNumber, data);
										list.add(simulation);
									}
								}
							}
						}
					}
				} catch (Exception e){
					// A non-numeric number part makes Integer.valueOf throw; the error is logged
					// and the loop goes on with the next key.
					Log.error("Exc.", e);
				}
			}
			
			return list;
		}
}
