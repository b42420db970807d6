/*
 * Loads a semicolon-separated table of constant names and their alternative spellings once, when
 * the lazily created singleton is first requested. It answers lookups both ways: from a text to
 * the constant whose listed value it contains, and from a name to its list of values.
 * getSettingValue uses that list to find a setting stored under any translated key.
 */
package com.sysarex.lib.app;

import com.sysarex.lib.files.LineByLineFileReader;
import com.sysarex.lib.utils.FlexibleSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiLanguageConstants {

  public static final Logger Log = LoggerFactory.getLogger(MultiLanguageConstants.class.getSimpleName());
	
	private static MultiLanguageConstants instance;
  /**
   * Maps the first field of each line to the remaining fields, in file order.
   */
  private HashMap<String, ArrayList<String>> availableConstants = new HashMap<>();
	
	/**
	 * The first call reads the file through the constructor; later calls reuse the same table.
	 */
	public static MultiLanguageConstants getInstance(){
	  if (instance == null){
	    instance = new MultiLanguageConstants();
	  }
	  
	  return instance;
	}
	
	private MultiLanguageConstants(){
  	loadAvailabledConstants();
	}
	
	@SuppressWarnings("resource")
  private void loadAvailabledConstants(){
	  // A line 'Name; a ; b' becomes the key 'Name' with the values ['a', 'b'], all trimmed. On
	  // any error the error is logged, and the entries read so far are kept.
	  try {
  	  LineByLineFileReader lineReader = new LineByLineFileReader(new File(MainApp.getDataPath() + "/settings/MultiLanguageConstants.csv"));
  	  
  	  while (lineReader.hasNextLine()){
  	    String line = lineReader.getNextLine();
  	    String[] constants = line.split(";");
  	    
  	    // Lines without a semicolon are skipped. A name that appears again replaces its earlier
  	    // values.
  	    if (constants.length > 1){
  	      String constantName = constants[0].trim();
  	      
  	      ArrayList<String> constantValues = new ArrayList<>();
  	      
  	      for (int i = 1; i < constants.length; i++){
  	        constantValues.add(constants[i].trim());
  	      }
  	      
  	      availableConstants.put(constantName, constantValues);
  	    }
  	  }    
	  } catch (Exception e){
	    Log.error("Exc.", e);
	  }
	}
	
	/**
	 * Matches by substring, so a text that contains any listed value returns that value's name.
	 * When several values match, HashMap iteration order decides which name is returned. Throws
	 * when nothing matches.
	 */
	public String findConstantByName(String constantValue) throws Exception{
	  for (Map.Entry<String, ArrayList<String>> entry : availableConstants.entrySet()) {
	    for (String value : entry.getValue()){
	      
	      if (constantValue.contains(value)){
	        return entry.getKey();
	      }
	    }
	  }
	  
	  throw new Exception("Constant not found '" + constantValue + "'");
	}
	
	public ArrayList<String> getTranslations(String constantName){
	  ArrayList<String> translations = availableConstants.get(constantName);
	  // Unknown names get a new empty list; known names get the stored list itself, so changes to
	  // it alter the table.
	  return translations == null ? new ArrayList<String>() : translations;
	}
	
	public String getSettingValue(String name, FlexibleSettings settings, String defaultValue){
	  // The plain name is tried first, then each translation in file order, and the first non-null
	  // setting wins. For example, with 'Name' unset and translation 'a' set to '5', the result is
	  // '5'; if none is set, defaultValue is returned.
	  String result = settings.getString(name);
	  
	  if (result == null){
	    ArrayList<String> translations = getTranslations(name);
      for (String translation : translations){
        result = settings.getString(translation);
        
        if (result != null){
          break;
        }
      }
	  }
	  
	  return result == null ? defaultValue : result;
	}
}
