package com.sysarex.core.compilation;

import java.io.File;
import java.util.ArrayList;

/**
 * Folder layout of the application's data directory and the class path built from it.
 */
public class SQStructure {

	/**
	 * Adds the absolute path of every .jar file under dir, sub-folders included; a missing folder
	 * adds nothing.
	 */
	public static void loadJarDependencies(String dir, ArrayList<String> dependencies) {
		File[] children = new File(dir).listFiles();
		if (children == null) {
			return;
		}

		for (File child : children) {
			if (child.isDirectory()) {
				loadJarDependencies(child.getAbsolutePath(), dependencies);
			} else if (child.getName().toLowerCase().endsWith(".jar")) {
				dependencies.add(child.getAbsolutePath());
			}
		}
	}
}
