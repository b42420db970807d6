/*
 * Describes one slice of results statistics by direction, profit/loss type, sample and an optional
 * special tag, and turns it into a lower-case lookup key. The static createKey builds the same key
 * from three values with the special part fixed to "-", so the two key builders must stay in step.
 */
package com.sysarex.lib.results;

import java.io.Serializable;

import com.sysarex.lib.settings.SQConst;

public class StatsTypeCombination implements Serializable {

	private String direction 	= null;
	private String plType 		= null;
	private String sampleType 	= null;
	private String special		= null;


	public StatsTypeCombination(){

	}

	public StatsTypeCombination(String direction, String plType, String sampleType){
		this.direction = direction;
		this.plType = plType;
		this.sampleType = sampleType;
	}

	public void setDirection(String key){
		this.direction = key;
	}

	public void setPLType(String key){
		this.plType = key;
	}

	public void setSampleType(String key){
		this.sampleType = key;
	}
	
	public void setSpecial(String key){
		this.special = key;
	}

	public String getDirection(){
		return this.direction;
	}

	public String getPLType(){
		return this.plType;
	}

	public String getSampleType(){
		return this.sampleType;
	}
	
	public String getSpecial(){
		return this.special;
	}

	/**
	 * Null fields become "-", except sample, which becomes the all-samples key, and the whole key
	 * is lowercased. For example, direction "Long", PL "$", no sample and no special give
	 * stats[direction:long|pl:$|sample:all|special:-].
	 */
	public String createKey(){
		String key = "stats[";
		key = key + "Direction:"+((direction != null) ? direction : "-") +"|";
		key = key + "PL:"+((plType != null) ? plType : "-") +"|";
		key = key + "Sample:"+((sampleType != null) ? sampleType : SQConst.KEY_SAMPLE_ALL) +"|";
		key = key + "Special:"+((special != null) ? special : "-");
		key = key + "]";

		return key.toLowerCase();
	}

	public String toString(){
		return this.createKey();
	}

	/**
	 * this method can be used to create a stats key quickly without creating instance of this class
	 */
	public static String createKey(String direction, String plType, String sampleType){
		String key = "stats[";
		key = key + "Direction:"+((direction != null) ? direction : "-") +"|";
		key = key + "PL:"+((plType != null) ? plType : "-") +"|";
		key = key + "Sample:"+((sampleType != null) ? sampleType : SQConst.KEY_SAMPLE_ALL) +"|";
		key = key + "Special:"+"-";
		key = key + "]";

		return key.toLowerCase();
	}

	/**
	 * checks, if this is the full combination - all directions, money, all samples
	 */
	public boolean isFull(){

		// Unlike the key, these comparisons are case-sensitive, and a null direction, PL type or
		// sample type throws NullPointerException here.
		if(this.direction.equals(SQConst.DIRECTION_ALL) && this.plType.equals(SQConst.PL_IN_MONEY) && this.sampleType.equals(SQConst.KEY_SAMPLE_ALL)){
			return true;
		} else {
			return false;
		}

	}

}
