package com.sysarex.core.customClasses;

import com.sysarex.core.compilation.SQStructure;
import com.sysarex.lib.gridcomputing.SQGrid;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomClassesLoader{

	public static final Logger Log = LoggerFactory.getLogger( "CustomClassesLoader" );

	private ArrayList<File> fileList;
	private Iterator<File> iterator;
	private String dirName;
	private String dirPath;

	public CustomClassesLoader(String dirName){

		this.dirName = dirName;
		dirPath = SQStructure.getCompiledCustomDirPath(dirName);

		fileList = new ArrayList<File>();

		// load files
		File dir = new File(dirPath);
		if (dir.exists()) {
			// listFiles can return null if the directory cannot be read; only plain files whose
			// name contains ".class" are queued.
			for(File file : dir.listFiles()){
				if (!file.isDirectory() && file.getName().contains(".class")) {
					fileList.add(file);
				}
			}
		}

		// The iterator is built once here, so files added to the directory later are not seen and
		// each file is returned only once.
		iterator = fileList.listIterator();
	}

	public boolean hasNext(){
		return iterator.hasNext();
	}

	public File getNext(){
		return iterator.next();		
	}

	/**
	 * Creates instance of class file
	 * @param f
	 * @return
	 */
	public Object createInstance(File f){

		ClassLoader loader;
		URLClassLoader localLoader;
		URL url;

		Object obj = null;

		String classFullName = "?";

		try {

			// create full name
			classFullName = "com/sysarex/extend/"+dirName+"/"+f.getName();
			// "X.class" in dir "Foo" becomes "com.sysarex.extend.Foo.X"; the ".class"
			// replace runs after the dots are in, so it strips the suffix.
			classFullName = classFullName.replace("/", ".").replace("/", ".").replace(".class", "");

			// different approach for local and distributed client

			if (SQGrid.isLocalClient()){

				// local
				url = new File(SQStructure.getCompiledDirPathWithoutPackage()).toURI().toURL();
				URL[] urls = { url };
				// A fresh loader per call, so each instance comes from its own loader and classes
				// built from the same file are not equal across calls.
				localLoader = new URLClassLoader(urls);
				obj = localLoader.loadClass(classFullName).newInstance();


			} else {
				
				// in distributed client/server mode we use context classloader
				
				loader = Thread.currentThread().getContextClassLoader();	
				obj = loader.loadClass(classFullName).newInstance();
			}
		
		} catch (Exception e){
			// Failures are logged and null is returned, so callers must check for null.
			Log.error("Unable to create instance of class. Exc.", e);			
		} catch (Error e){
			Log.error("Unable to create instance of class. Error.", e);			
		}

		return obj;
	}

	public Object createInstance(String className){
		// dirPath is joined directly with the name, so it must end with a separator.
		return createInstance(new File(dirPath+className+".class"));
	}

}
