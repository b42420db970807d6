/*
 * Builds the .lng translation files from the source tree. main reads source paths from
 * lang_sources.txt, walks each one and scans every .java file for L.t( and L.tHtml( calls,
 * collecting each distinct quoted argument in the order it is first found. Only after every source
 * is scanned does it rewrite each .lng file in the lang folder, keeping existing translations and
 * adding missing strings as key=key lines. The collected list, the per-file count of new strings
 * and the error and processed counters are instance state shared by all steps and printed in the
 * closing summary.
 */
package com.sysarex.core.language;

import com.sysarex.lib.files.LineByLineFileReader;
import com.sysarex.lib.utils.SQUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LanguageFilesGenerator {

    
    /**
     * Distinct string literals found in L.t( and L.tHtml( calls, in first-seen order; every
     * generated .lng file lists its keys in this order.
     */
    public ArrayList<String> availableTranslations = new ArrayList<>() ;
    /**
     * Counts failures from reading sources, parsing, reading lang lines and writing lang files;
     * each one is printed and the run carries on.
     */
    public int errors= 0;
    public int processed= 0;
    
    /**
     * Number of keys written untranslated per lang file path; main seeds each entry with 0 before
     * generateLangFile, whose increment reads that entry.
     */
    Map<String, Integer> newTranslationsCount = new HashMap<>();
	
    public static void main (String [] args) {
        try {
            setAppPath();
            System.out.println("App path: " + appPath);
            
            LanguageFilesGenerator generator = new LanguageFilesGenerator();
            
            String path = "lang_sources.txt";
            
            // Each listed path is resolved against the working directory.
            ArrayList<String> files = generator.loadAvailableFiles(path);
            for (String f : files) {
            	generator.extractAllTranslationsFromFiles(appPath+f);
			}   
            
            // All sources are scanned first because generateLangFile writes the whole collected
            // list; a file generated earlier would miss strings found later.
            ArrayList<String> langFiles = generator.loadAvailableLangFiles(appPath + "lang");
            for (String langFile : langFiles) {
            	generator.newTranslationsCount.put(langFile, 0);
            	Map<String, String> translationMap = generator.loadTranslations(langFile);
            	generator.generateLangFile(langFile, translationMap);
			}
            
            System.out.println("\n************************************************************************************************");
            System.out.println("Done");
            System.out.println("Files processed:" + generator.processed );
            System.out.println("Translations found:" + generator.availableTranslations.size());

            System.out.println("\nLang files generated:" + langFiles.size());
            for (String langFile : langFiles) {
            	File f = new File(langFile);
            	String name = f.getName().substring(0, f.getName().lastIndexOf(".lng"));
            	System.out.println(name + " - new translations added: "+ generator.newTranslationsCount.get(langFile));
			}
            
            System.out.println("\nErrors:" + generator.errors );            
            System.out.println("************************************************************************************************" );

            
        } catch (Exception e) {
        	e.printStackTrace();
            return;
        }
    }

    // application path, taken from the current directory
    public static String appPath = null;
    /**
     * new File("") resolves to the process working directory, so the listed paths depend on where
     * the program is started.
     */
    private static void setAppPath() {
        File currentDir = new File("");
        appPath = currentDir.getAbsolutePath() + "/";
    }
    
    /**
     * Returns one trimmed line per entry, blank lines included; any failure is rethrown with its
     * message, and main then prints it and ends the run.
     */
    private ArrayList<String> loadAvailableFiles (String path) throws Exception {
        ArrayList<String> files = new ArrayList<>();
        try {
            LineByLineFileReader r = new LineByLineFileReader(new File(path));
            while (r.hasNextLine()) {
                files.add(r.getNextLine().trim());
            }
            r.close();
            
            return files;
            
        } catch (Exception e) {
            throw new Exception("Exc. loadDirectories(). Reason: " + e.getMessage());
        }
    }    
    
    /**
     * Missing paths are ignored; directories are walked depth first and every regular file goes to
     * parseFile, which does its own extension check.
     */
    private void extractAllTranslationsFromFiles(String path) {
    	File f = new File(path);
    	if(!f.exists()) return;
    	
    	if(f.isDirectory()) {
    		File[] files = f.listFiles();
    		if(files != null) {
    			for(File file : files)
    				if(file.isDirectory())
    					extractAllTranslationsFromFiles(file.getAbsolutePath());
    				else
    					parseFile(file);	
    		}
    	} else {
    		parseFile(f);
    	}
    }
    
    private void parseFile(File file) {
    	String ext = SQUtils.getExtension(file.getName());
    	// Only .java files, in any letter case, are read and counted as processed.
    	if(!ext.toLowerCase().equals("java")) return;
    	System.out.println(file.getAbsolutePath());
    	
    	processed++;
    	    	
    	try {
    		String content = SQUtils.fileToString(file);
    		parseContent(content, "L.t(");
    		parseContent(content, "L.tHtml(");
    	} catch (Exception e) {
    		errors++;
    		System.out.println("************************************************************************************************");
            System.out.println("Error!!! Exc." + e.getMessage() );                        
            System.out.println("************************************************************************************************" );
    	}

    }
    
    /**
     * Collects the argument text of each call that starts with pattern by counting brackets until
     * they balance. For example, in L.t("Open (%s)") reading starts at O, the inner brackets take
     * the count to 2 and back to 1, the last bracket reaches 0, and dropping the final two
     * characters leaves Open (%s). Collected text without any quote, as from a variable argument,
     * is skipped.
     */
    private void parseContent(String content, String pattern) {
    	
    	int from=0, to=0;
    	String s = null;
    	int brackets = 0;
    	
    	
    	try {
    		while(true) {
    			from = content.indexOf(pattern, from);
    			if(from == -1) break;
    			// skip the pattern and the opening quote
    			from+=pattern.length()+1;
    			s = "";
    			brackets = 1;
    			// If the brackets never balance this loop runs to the end of content, and the next
    			// search from there finds nothing and ends the scan.
    			while(from<content.length()) {    				
    				
    				char c = content.charAt(from);
    				s += c;
    				
    				if(c=='(')	{
    					brackets++;
    				} else if(c==')') {
    					brackets--;
    					
    					if(brackets==0) {
    						if(!s.contains("\"")) break;
    						
    						// drop the closing quote and bracket
    						s = s.substring(0, s.length()-2);
	    					
	    					// Duplicates across calls and files are dropped, keeping the
	    					// first-seen position.
	    					if(!availableTranslations.contains(s)) {
	    						availableTranslations.add(s);
	    					}
	    					
	    					break;
    					}
    				}
    				from++;
    			}
				
				
    		} 
    	} catch (Exception e) {
    		errors++;
    		System.out.println("************************************************************************************************");
            System.out.println("Error!!! Exc." + e.getMessage() );                        
            System.out.println("************************************************************************************************" );
    	}
    	
    }
    
    /**
     * Overwrites the file in UTF-8 with one key=value line per collected string, ending each with
     * CRLF. Known keys keep their value; others are written as key=key and counted as new. Old
     * entries whose key no longer appears in any source are not written.
     */
    private void generateLangFile(String langFilePath, Map<String, String> translationMap) {
    	try {
    		BufferedWriter out = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( langFilePath ), "UTF-8" ) );
    		for (String sentence : availableTranslations) {
				if(translationMap.containsKey(sentence)) {
					out.write(sentence + "=" + translationMap.get(sentence) + "\r\n");
				} else {
					newTranslationsCount.put(langFilePath, newTranslationsCount.get(langFilePath)+1);
					out.write(sentence + "=" + sentence + "\r\n");
				}
			}
            out.close();
		} catch (Exception e) {
            errors++;
            System.out.println("************************************************************************************************");
            System.out.println("Generate new language file failed! Exc." + e );                        
            System.out.println("************************************************************************************************" );
		}
    }
    
	/**
	 * load translations from a .lng file
	 * 
	 */
	public Map<String, String> loadTranslations(String fPath) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		try {
			String line = "";
			String value = "";
			
			File file = new File(fPath);
			// A missing file gives an empty map, so every string is then written as new.
			if(!file.exists()) {
				return map;
			} 
			
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"));
		    
			String [] strArray = new String[2];
			int i = 1;
		    while((line = br.readLine()) != null) {

	            value = "";
		    	try {
		            if (!line.contains("=")) {
		                throw new Exception("Incorrect line definition!");
		            }

		            strArray = line.split("=");
		            // Only a line with exactly one '=' and a non-blank right side keeps its value;
		            // otherwise the key becomes the value. For example a=b gives b, while a=, a=
		            // (a space) and a=b=c all store a under key a.
		            if (strArray.length == 2 && !strArray[1].trim().equals("")) {
		                value = strArray[1];
		            } else {
		                value = strArray[0];
		            }
		            
		            map.put(strArray[0], value);
	            
		    	} catch (Exception e) {
		    		// A line without '=' is reported with its 1-based number and skipped; reading
		    		// goes on.
		    		errors++;
		    		System.out.println("************************************************************************************************");
		    		System.out.println("Error!!! Load language file. Line " + i + ": " + line + "\n");
		    		System.out.println("************************************************************************************************" );
		    	}
		    	
		    	i++;
		    }
		    br.close();
		    
	    } catch (Exception e) {
	    	
	    }

	    // An I/O failure is swallowed, so the map holds whatever lines were read before it.
	    return map;
	}
	
    /**
     * Returns absolute paths of regular files directly in the folder whose names end in .lng; a
     * missing folder or failed listing gives an empty list.
     */
    private ArrayList<String> loadAvailableLangFiles(String fPath) {
        ArrayList<String> langFiles = new ArrayList<String>();

        File fDir = new File(fPath);
        if (!fDir.exists() || !fDir.isDirectory()) {
            return langFiles;
        }

        File[] list = fDir.listFiles();
        
        if(list == null) return langFiles;

        for (int i = 0; i < list.length; i++) {
            File f = list[i];
            if (f.isFile() && f.getName().endsWith(".lng")) {
                langFiles.add(f.getAbsolutePath());
            }
        }

        return langFiles;
    }    
    
}
