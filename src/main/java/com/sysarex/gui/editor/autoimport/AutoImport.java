package com.sysarex.gui.editor.autoimport;

import com.sysarex.core.compilation.CompilationMessage;
import com.sysarex.core.compilation.CompilationResult;
import com.sysarex.core.compilation.SQStructure;
import com.sysarex.core.compilation.inMemory.DynamicCompiler;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resolves simple class names left unresolved by a failed compile into import lines, using an
 * index of every class found on the classpath and in the library and plugin folders.
 */
public class AutoImport {
	
    public static final Logger Log = LoggerFactory.getLogger("AutoImport");
    
	/**
	 * Maps a simple class name to every fully qualified name seen for it, without duplicates; a
	 * list with more than one entry is what makes a name ambiguous.
	 */
	private HashMap<String, ArrayList<String>> availableClassesMap = new HashMap<String, ArrayList<String>>();
	/**
	 * Filled by addMissingImports with names that have several candidates; the user picks one for
	 * each in AutoImportDialog.
	 */
	private HashMap<String, ArrayList<String>> ambiguousClassesMap = new HashMap<String, ArrayList<String>>();

    private DynamicCompiler compiler = new DynamicCompiler();
    
    /**
     * The class index is built once here, so jars added later are not seen until
     * loadAvailableClasses is called again.
     */
    public AutoImport() {
    	
    	loadAvailableClasses();
		compiler.loadDependencies();
    }
    
    public void loadAvailableClasses() {

    	availableClassesMap.clear();

		String classpath = System.getProperty("java.class.path");
		String[] paths = classpath.split(System.getProperty("path.separator"));
		
		for (int i=0 ; i<paths.length ; i++) {

			// jars
			if (paths[i].toLowerCase().endsWith(".jar")) {

				loadClassesFromJar(paths[i]);

			// classes
			} else {
					
				loadClassesFromDirectory(new File(paths[i]), new File(paths[i]).getAbsolutePath());

			}
		}

		ArrayList<String> jarFiles = new ArrayList<String>();

		// jars in libs folders
		loadJarFilesFromDirectory(new File(SQStructure.JAVA_J32_LIB_DIR), jarFiles);
		loadJarFilesFromDirectory(new File(SQStructure.JAVA_J64_LIB_DIR), jarFiles);
		loadJarFilesFromDirectory(new File(SQStructure.JAVA_J32_LIB_DIR + "ext"), jarFiles);
		loadJarFilesFromDirectory(new File(SQStructure.JAVA_J64_LIB_DIR + "ext"), jarFiles);
		loadJarFilesFromDirectory(new File(SQStructure.PLUGINS_DIR), jarFiles);
		loadJarFilesFromDirectory(new File(SQStructure.LIBS_DIR), jarFiles);

		for (String jarPath : jarFiles) {

			loadClassesFromJar(jarPath);
		}

		// The Java runtime's own classes: the runtime lib folders above held them in rt.jar, but
		// the runtimes of Java 9 and later keep them in an image, read through jrt:/.
		loadClassesFromRuntime();
    }

	private void loadClassesFromRuntime() {

		try (Stream<Path> files = Files.walk(FileSystems.getFileSystem(URI.create("jrt:/")).getPath("/modules"))) {

			for (Path file : (Iterable<Path>) files::iterator) {

				if (!file.toString().endsWith(".class") || file.getNameCount() < 3) {

					continue;
				}

				// "/modules/java.base/java/util/List.class" gives "java.util.List"
				String path = file.subpath(2, file.getNameCount()).toString().replace("/", ".").replace(".class", "");
				String className = SQUtils.getExtension(path);

				ArrayList<String> list = availableClassesMap.get(className);

				if (list == null) {

					list = new ArrayList<String>();
					availableClassesMap.put(className, list);
				}

				if (!list.contains(path)) {

					list.add(path);
				}
			}

		} catch (Exception e) {

			Log.error("Exc.", e);
		}
	}

	private void loadClassesFromDirectory(File f, String rootPath) {
		
		if (f==null || !f.exists()) {
		
			return;
		}
		
		if (f.isDirectory()) {

			File files[] = f.listFiles();

			if (files==null) {

				return;
			}			
			
			for (File fChild : files) {

				loadClassesFromDirectory(fChild, rootPath);
			}

		// file
		} else {
			
			if (!f.getAbsolutePath().toLowerCase().endsWith(".class")) {

				return;
			}
				
			// Strips the root folder and ".class" to get a dotted name, e.g. root/com/a/B.class
			// becomes ".com.a.B"; both "/" and "\\" separators are replaced.
			String path = f.getAbsolutePath().replace(rootPath, "").replace("/", ".").replace("\\", ".").replace(".class", "");
			// replaceFirst takes a regex, so "." removes the first character of any kind, which
			// here is the leading separator.
			path = path.replaceFirst(".", "");

			// The simple name is taken with SQUtils.getExtension, i.e. the part after the last
			// dot, so "com.a.B" is keyed under "B".
			String className = SQUtils.getExtension(path);
			
			ArrayList<String> list;
			
			if (availableClassesMap.containsKey(className)) {
			
				list = availableClassesMap.get(className);
				
			} else {

				list = new ArrayList<String>();
				availableClassesMap.put(className, list);
			}
			
			// The same class can be reached through several classpath entries; a list holding one
			// name twice would count as ambiguous.
			if (!list.contains(path)) {

				list.add(path);
			}
		}
	}

	private void loadJarFilesFromDirectory(File f, ArrayList<String> jarFiles) {
		
		if (f==null || !f.exists()) {

			return;
		}

		if (f.isDirectory()) {

			File files[] = f.listFiles();

			if (files==null) {

				return;
			}

			for (File fChild : files) {

				loadJarFilesFromDirectory(fChild, jarFiles);
			}

			// file
		} else {

			if (!f.getAbsolutePath().toLowerCase().endsWith(".jar")) {

				return;
			}

			jarFiles.add(f.getAbsolutePath());
		}
	}

	private void loadClassesFromJar(String jarPath) {
		
	    try {
	        // The JarFile is never closed here. An unreadable jar is logged and skipped, and the
	        // index keeps what was already loaded.
	        JarFile jf = new JarFile(jarPath);
	
	        for(JarEntry entry : Collections.list(jf.entries())){

	            if (!entry.getName().toLowerCase().endsWith(".class")) {

	            	continue;
	    		}

	            // Nested classes keep their "$" suffix, e.g. "a/B$C.class" is keyed under "B$C",
	            // so they never match a plain source name.
	            String path = entry.getName().replace("/", ".").replace(".class", "");
				String className = SQUtils.getExtension(path);

	    		ArrayList<String> list;

	    		if (availableClassesMap.containsKey(className)) {

	    			list = availableClassesMap.get(className);

	    		} else {

	    			list = new ArrayList<String>();
					availableClassesMap.put(className, list);
	    		}

	    		if (!list.contains(path)) {

	    			list.add(path);
	    		}
	        }

	    } catch (Exception e) {
	    
	    	Log.error("Exc.", e);
	    }
	}

    // return new content with imports
    private class ImportData {

    	public String code;
    	public ArrayList<String> classes; 
    }
    
    /**
     * Runs compile-and-import passes until nothing is missing or two passes in a row report the
     * same missing names; an unresolvable name otherwise stops the loop.
     */
    public String fixImports(String code, String className) {

    	// missing classes
    	ArrayList<String> missingClasses = new ArrayList<String>();
    	
    	// first call to add imports
    	ImportData d = _fixImports(code, className);
    	
    	code = d.code;
    	missingClasses = d.classes;
    	
    	// no missing classes? -> leave fixImports
    	if (d.classes.isEmpty()) {

    		return code;
    	}
    
    	// while cycle for another missing classes
    	do {

	    	// update fixImports 
	    	d = _fixImports(code, className);
	    	
	    	code = d.code;
	    	
	    	// no missing classes anymore?
	    	if (d.classes.isEmpty()) {
	    		
	    		// leave fixImports
	    		return code;
	    	}

	    	// terminate?
	    	if (terminate(missingClasses, d.classes)) {

	    		// leave fixImports
	    		return code;
	    	}
	    	
	    	// set new missing classes and compile again
	    	missingClasses = d.classes;

	    } while(true);
    }
    
    // compare 2 arrays if they are the same or not
    private boolean terminate(ArrayList<String> classes1, ArrayList<String> classes2) {

    	// different lengths?
    	if (classes1.size() != classes2.size()) {

    		return false;
    	}

    	// sort to compare same elements
    	Collections.sort(classes1);
    	Collections.sort(classes2);

    	for (int i=0 ; i<classes1.size() ; i++) {

    		if (!classes1.get(i).equals(classes2.get(i))) {

    			return false;
    		}
    	}
    	
    	// classes the same
    	return true;
    }

    // return code with imports and missing classes
	private ImportData _fixImports(String code, String className) {

		ImportData d = new ImportData();
		
		// Cleared before each pass, so the dialog only lists the names of this pass.
		ambiguousClassesMap.clear();

		// parse missing classes
		d.classes = parseMissingClasses(className, code);

		// add missing imports to code
		d.code = addMissingImports(code, d.classes);

		// some classes has more then one imports to add
		if (!ambiguousClassesMap.isEmpty()) {
			
			// open dialog to choose imports
			AutoImportDialog dialog = new AutoImportDialog(ambiguousClassesMap);
			
			dialog.setVisible(true);
			
			// After cancel, d still holds the unambiguous imports; only the user choices are
			// dropped.
			if (dialog.isCancelled()) {
				
				return d;
			}

			// add chosen imports to code
			for (Map.Entry<String, String> entry : dialog.getClassesFullNames().entrySet()) {

				d.code = addMissingImport(d.code, entry.getValue());
			}
			
			return d;

		// no dialog to open
		} else {

			return d;
		}
	}

	// compile code to add missing classes				
	private ArrayList<String> parseMissingClasses(String className, String code) {
		
		ArrayList<String> classList = new ArrayList<String>(); 
		
		try {
		
			compiler.compile(className, code);

		} catch (Exception ex) {

	        Log.debug("Exc.", ex);

	        try {
	        	
		        CompilationResult result = compiler.getCompilationResult();

		        for (CompilationMessage compilationMessage : result.messageList) {
					
		        	String text = compilationMessage.message;

		        	// check specific message
		        	int indexStart = text.indexOf("cannot find symbol");
		        	if (indexStart == -1) {

		        		continue;
		        	}
		        	
		        	// substring message to get class name
		        	int indexEnd = text.indexOf("location:");
		        	if (indexEnd != -1) {
		        		
		        		// Keeps the part between "cannot find symbol" and "location:"; the loop
		        		// below then keeps the last word, e.g. "symbol: class Foo" gives "Foo".
		        		text = text.substring("cannot find symbol".length(), indexEnd).trim();
		        	}
		        	
		        	// Stops before index 0, so a text with no space is kept whole.
		        	for (int i=text.length()-1 ; i>0 ; i--) {
		        		
		        		if (text.charAt(i) == ' ') {
		        			
		        			text = text.substring(i+1);
		        			
		        			break;
		        		}
		        	}
		        	
		        	// not a class name?
		        	if (Character.isLowerCase(text.charAt(0))|| text.contains("(")) {

		        		continue;
		        	}

		        	if (!classList.contains(text)) {
		        	
		        		classList.add(text);
		        	}
		        }

	        } catch (Exception e) {
		        
	        	Log.error("Exc.", e);	        		        	
	        }
		}
        
        return classList;
	}

	// update "sourceCode" code with missing classes
	private String addMissingImports(String sourceCode, ArrayList<String> classList) {
		
		// for every missing class
    	for (String className : classList) {
    		
    		if (availableClassesMap.containsKey(className)) {
    			
    			ArrayList<String> availableClasses = availableClassesMap.get(className);
    		
    			// only 1 import for this class
    			if (availableClasses.size() == 1) {

    				sourceCode = addMissingImport(sourceCode, availableClasses.get(0));
    			
    			// more then one import for this class -> open dialog to choose import
    			} else {

    				// Deferred: _fixImports shows one dialog for all ambiguous names once this
    				// loop ends.
    				ambiguousClassesMap.put(className, availableClasses);
    			}
    		}
		}

    	return sourceCode;
	}

	// code to add missing import
	private String addMissingImport(String sourceCode, String classFullName) {

		String importLine = "import " + classFullName + ";";
		
		// find index to add import lines 
		int index = sourceCode.lastIndexOf("import ");

		if (index == -1) {

			index = sourceCode.indexOf("package ");
		}
		
		// no import or package line -> just add line to the beginning
		if (index == -1) {

			sourceCode = importLine + "\n\n" + sourceCode;
			
		// import or package line exists
		} else {

			// find last line with import or package line
			index = sourceCode.indexOf("\n", index);

			// If the anchor line is the last line, index 0 makes part1 empty and the import ends
			// up at the very top.
			if (index == -1) {

				index = 0;
			}

			// full content
    		String part1 = sourceCode.substring(0, index).trim();
    		String part2 = sourceCode.substring(index).trim();
    		
			sourceCode = part1 + "\n" + importLine + "\n\n" + part2;
		}
		
		// Leading and trailing whitespace of the whole source is trimmed on every insert.
		return sourceCode.trim();
	}
}
