/*
 * Typed setters and getters over FlexibleSettings, one named key per option: starting deposit,
 * whether commission and swap go into P/L, symbol, load type and portfolio recognition. Each
 * getter passes a fallback value to use when the key has not been set: 10000, false, null,
 * LOAD_AS_PORTFOLIO or RECOGNITION_SYMBOL.
 */
package com.sysarex.lib.loader;

import com.sysarex.lib.utils.FlexibleSettings;

public class AdvancedLoadSettings extends FlexibleSettings {
	/**
	 * These constants give two load modes and two ways to recognize a portfolio, stored as ints
	 * under LoadType and PortfolioRecognition.
	 */
	public static final int LOAD_AS_PORTFOLIO = 0, LOAD_AS_SINGLE_RESULT = 1;
	public static final int RECOGNITION_SYMBOL = 1, RECOGNITION_COMMENT = 2;

	public AdvancedLoadSettings() {
	}
	
	public void setInitialDeposit(double initialDeposit) {		
		set("InitialDeposit", initialDeposit);
	}
	
	public double getInitialDeposit() {				
		return getDouble("InitialDeposit", 10000);
	}
	
	public void setAddCommSwapToPL(boolean add) {		
		set("AddCommSwapToPL", add);
	}
	
	public boolean getAddCommSwapToPL() {				
		return getBoolean("AddCommSwapToPL", false);
	}

	public void setSymbol(String symbol) {
		set("Symbol", symbol);		
	}
	

	public void setLoadType(int loadType) {	
		set("LoadType", loadType);
	}
	
	public int getLoadType() {				
		return getInt("LoadType", LOAD_AS_PORTFOLIO);
	}

	public void setPortfolioRecognition(int portfolioRecognition) {
		set("PortfolioRecognition", portfolioRecognition);
	}

	public String getSymbol() {
		return getString("Symbol", null);
	}	

	public int getPortfolioRecognition() {
		return getInt("PortfolioRecognition", RECOGNITION_SYMBOL);
	}	
}
