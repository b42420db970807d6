/*
 * Keeps one global table of translations, loaded from '<language>.lng' files in one folder, with
 * lookups that fall back to the key itself. loadAvailableLangs must run first: it sets the folder
 * that load reads and lists the languages found there. load fills the shared static map, and t and
 * tHtml read from it.
 */
package com.sysarex.lib.language;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.TreeMap;

public class L {
	public static ArrayList<String> langList = new ArrayList<String>();	
	public static TreeMap<String, String> map = new TreeMap<String, String>();
	public static String lang;
	public static final String SQL_KEY_LANGUAGE = "language";
	public static final String ENG_LANG = "English";
	public static File langDirFile = null;
	public static boolean debug = false;
	
	private L() {	}
		
	/**
	 * Returns the key unchanged when it has no translation. With debug on, 'Open' mapped to
	 * 'Ouvrir' gives '__Ouvrir__'.
	 */
	public static String t(String key) {
		if (map.containsKey(key)) {
			key = map.get(key);
		}	
		if (debug) {
			key = "__" + key + "__";			
		}
		return key;
	}
	
	public static String tHtml(String key) {
		if (map.containsKey(key)) {
			key = map.get(key);
		}	
		if (debug) {
			key = "__" + key + "__";			
		}
		key = "<html>" + key + "</html>";
		return key;
	}
	
	public static void load(String lng) throws Exception {
		lang = lng;
		String line = "", fileName = "";
		String warnings = "";
		try {
			// The path is built from langDirFile, so calling load before loadAvailableLangs gives
			// a path that starts with 'null'.
			fileName = L.langDirFile + "/" + L.lang + ".lng";		
			final BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF8"));					
				
			String[] s = new String[2];
			int i = 1;
			while ((line = br.readLine()) != null) {					
				try {
					// A line with no '=' fails at s[1] and is recorded as a warning, and so does
					// an empty line. For 'a=b=c' only 'b' is stored as the value.
					s = line.split("=");
					map.put(s[0], s[1]);
				} catch (Exception e) {						
					warnings += "Line" + i + ": " + line + "\n";						
				}
				i++;					
			}
			br.close();				
		}  catch (FileNotFoundException e) {
			throw new Exception("Language file '" + fileName + "' not found!", e);
		} catch (Exception e) {
			throw new Exception("Load language file exception. ", e);
			
		}
		

		// This is thrown after the whole file is read, so the good lines are already in map.
		// Entries from earlier loads stay, and only repeated keys are replaced.
		if (!warnings.equals("")) {
			throw new Exception("Warning!!! Language file '" + L.lang + ".lng' contains corrupted data.\n" + warnings);
		}
	}
	
	public static void loadAvailableLangs(File langDir) {
		langDirFile = langDir;
		if (langDir.exists() && langDir.isDirectory()) {
			File[] list = langDir.listFiles();
			if(list==null) return;
	        for(int i = 0; i < list.length; i++){
	            File f = list[i];	            
	            if(f.isFile() && f.getName().endsWith(".lng")){	     
	            	// 'German.lng' becomes 'German'.
	            	String lng = f.getName().substring(0,f.getName().lastIndexOf(".lng"));	            	
	                langList.add(lng);
	            }
	        }
		}		
	}

}
