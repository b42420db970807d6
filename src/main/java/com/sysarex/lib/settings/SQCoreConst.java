/*
 * Product, databank and application-mode identifiers, with helpers that map a product code to a
 * display name and a six-digit version number to dotted text. formatVersion reports bad input
 * through the shared Log instead of throwing.
 */
package com.sysarex.lib.settings;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQCoreConst {

	public final static Logger Log = LoggerFactory.getLogger("SQCoreConst");
	
	// this means product doesnt matter
	public final static String PRODUCT_ANY = "any";
	public final static String PRODUCT_SQ = "SQ";
	public final static String PRODUCT_EAA = "EAA";
    public final static String PRODUCT_QE = "QE";
	public final static String PRODUCT_TDD = "TDD";
	public final static String PRODUCT_EAW = "EAW";
	public final static String PRODUCT_TRADER = "TR";
	public final static String PRODUCT_BGA = "BGA";    
	
	// databank names
	
	public static final String EAA_DATABANK_SIMPLE_STR = "SimpleStrategies";
	public static final String EAA_DATABANK_PORTFOLIOS = "Portfolios";

    public static final String MM_SIM_DATABANK = "MMSimDatabank";    
	
	public final static String EAA_UPGRADE_TO_PRO_LINK = "http://www.product-site.example/analyzer/";
    public final static String SQ_UPGRADE_TO_PRO_LINK = "http://www.product-site.example/purchase/";	

    public final static String RESULTS_PL_TYPE = "ResultsPlType";     

	/**
	 * Only PRODUCT_SQ and PRODUCT_EAA have names; other codes give "UNKNOWN PRODUCT" and null
	 * throws NullPointerException.
	 */
	public static String productToFullName(String product) {
		
		switch(product) {
		
			case PRODUCT_SQ:
				return "Strategy Quant";
				
			case PRODUCT_EAA:
				return "Quant Analyzer";			
			
		}
		
		return "UNKNOWN PRODUCT";
		
	}
	
	/**
	 * Splits the digits into three two-digit parts and drops leading zeros through
	 * Integer.valueOf, so 10203 becomes "010203" and then "1.2.3", and 123456 becomes "12.34.56";
	 * any other length, such as 1234, logs an error and returns "0".
	 */
	public static String formatVersion(int longVersion) {
			
		try {

			String result = "";

			String _longVersion = String.valueOf(longVersion);

			// A five-digit value has a major part below 10, so a leading zero restores the
			// two-digit field before splitting.
			if(_longVersion.length() == 5) {

				_longVersion = "0"+_longVersion;

			} else if(_longVersion.length() == 6) {

				// ok

			} else {

				throw new Exception("Incorrect version definition. Version=" + longVersion);

			}

			result = Integer.valueOf(_longVersion.substring(0,2))+"";
			result += "."+Integer.valueOf(_longVersion.substring(2,4));
			result += "."+Integer.valueOf(_longVersion.substring(4,6));

			return result;

		} catch (Exception e) {

			Log.error("Exc.", e);
			return "0";

		}

	}	
	
	// application modes
	
	public static final String APP_MODE_RELEASE = "mode_release";
	public static final String APP_MODE_DEVELOPMENT = "mode_development";
	public static final String APP_MODE_TESTING = "mode_testing";

}
