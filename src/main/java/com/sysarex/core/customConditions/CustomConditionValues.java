/*
 * Holds the CustomConditionValue classes from the CustomConditionValues directory in one instance,
 * created on the first getInstance call, and builds configured operands from them by class name.
 */
package com.sysarex.core.customConditions;

import com.sysarex.core.customClasses.CustomClasses;
import com.sysarex.core.customClasses.NonexistingCustomClassException;
import com.sysarex.lib.customcondition.CustomConditionValue;
import com.sysarex.lib.utils.SQUtils;

public class CustomConditionValues extends CustomClasses<CustomConditionValue>{
	
	private static CustomConditionValues instance = null;
	
	public static CustomConditionValues getInstance(){
		
		if (instance == null){
			instance = new CustomConditionValues();
		}
		
		return instance;		
	}
	
	private CustomConditionValues(){
		
		setDirName("CustomConditionValues");
		loadAvailableClasses();
	}
	
	public CustomConditionValue createNewValue(String className, String dataType, String direction, String plType, String sampleType) {
		
		CustomConditionValue value = null;
		
		// When findClassByName throws NonexistingCustomClassException, the exception is dropped
		// and null is returned, so callers must check for null.
		try {
			value = findClassByName(className);
			value = SQUtils.deepClone(value);
			
			value.dataType = dataType;
			value.direction = direction;
			value.plType = plType;
			value.sampleType = sampleType;
			
		} catch (NonexistingCustomClassException e){
		}
		
		return value;
	}
}
