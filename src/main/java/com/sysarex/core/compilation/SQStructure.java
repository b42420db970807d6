package com.sysarex.core.compilation;

import com.sysarex.lib.app.MainApp;

import java.io.File;
import java.util.ArrayList;

/**
 * Folder layout of the application's data directory and the class path built from it. The paths
 * are taken from the data path of the application when this class is first used, and each ends
 * with a '/'. User classes (snippets) are in package com.sysarex.extend.&lt;category&gt;: their
 * sources under CODE_DIR_PATH, their classes under COMPILED_DIR_PATH.
 */
public class SQStructure {

	public static final String EXTEND_PACKAGE_PATH = "com/sysarex/extend/";

	/**
	 * These constants are fixed when the class is first initialized, so the data path must be set
	 * before any use of SQStructure.
	 */
	public static final String INTERNAL_DIR_PATH = MainApp.getDataPath() + "internal/";
	public static final String TEMP_DIR_PATH = MainApp.getDataPath() + "temp/";
	public static final String PLUGINS_DIR = MainApp.getDataPath() + "plugins/";
	public static final String LIBS_DIR = MainApp.getDataPath() + "libs/";
	public static final String JAVA_J32_LIB_DIR = MainApp.getDataPath() + "j32/lib/";
	public static final String JAVA_J64_LIB_DIR = MainApp.getDataPath() + "j64/lib/";

	public static final String CODE_DIR_PATH_WITHOUT_PACKAGE = MainApp.getDataPath() + "snippets/";
	/**
	 * Example: a data path of D/ gives D/snippets/com/sysarex/extend/, so each source sits under
	 * the folder of its package.
	 */
	public static final String CODE_DIR_PATH = CODE_DIR_PATH_WITHOUT_PACKAGE + EXTEND_PACKAGE_PATH;
	public static final String COMPILED_DIR_PATH_WITHOUT_PACKAGE = INTERNAL_DIR_PATH + "compiled/";
	public static final String COMPILED_DIR_PATH = COMPILED_DIR_PATH_WITHOUT_PACKAGE + EXTEND_PACKAGE_PATH;

	/**
	 * The folder of the compiled user classes of one category.
	 */
	public static String getCompiledCustomDirPath(String dirName) {
		// dirName is the category; "Operators" gives COMPILED_DIR_PATH + "Operators/".
		return COMPILED_DIR_PATH + dirName + "/";
	}

	/**
	 * The class path root of the compiled user classes.
	 */
	public static String getCompiledDirPathWithoutPackage() {
		return COMPILED_DIR_PATH_WITHOUT_PACKAGE;
	}

	/**
	 * The class path that user classes are compiled against: the class path of the running
	 * program (its classes and libraries), the compiled user classes, and the jars under the libs
	 * and plugins folders of the data folder, which are not on that class path.
	 */
	public static ArrayList<String> loadDependencies() {
		ArrayList<String> dependencies = new ArrayList<String>();

		// Empty entries, such as one from a trailing separator, are skipped.
		for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
			if (!path.isEmpty()) {
				dependencies.add(path);
			}
		}

		// The root and not the package folder, so compiled classes resolve through their package
		// path.
		dependencies.add(COMPILED_DIR_PATH_WITHOUT_PACKAGE);
		loadJarDependencies(LIBS_DIR, dependencies);
		loadJarDependencies(PLUGINS_DIR, dependencies);

		return dependencies;
	}

	/**
	 * Adds the absolute path of every .jar file under dir, sub-folders included; a missing folder
	 * adds nothing.
	 */
	public static void loadJarDependencies(String dir, ArrayList<String> dependencies) {
		// listFiles returns null for a missing path or one that is not a folder.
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
