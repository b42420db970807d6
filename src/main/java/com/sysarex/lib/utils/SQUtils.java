package com.sysarex.lib.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

/**
 * Shared static helpers: files, strings, numbers, XML and dialogs.
 */
public class SQUtils {

	/**
	 * Deletes everything inside dir and keeps dir itself; a missing dir is left missing.
	 */
	public static void clearDirectory(File dir) throws Exception {
		if (dir.exists()) {
			FileUtils.cleanDirectory(dir);
		}
	}

	public static void deleteDirectory(String absPath) {
		FileUtils.deleteQuietly(new File(absPath));
	}

	public static String fileToString(File file) throws Exception {
		return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
	}

	public static void stringToFile(File file, String content) throws Exception {
		FileUtils.writeStringToFile(file, content, StandardCharsets.UTF_8);
	}

	/**
	 * The text after the last '.', or "" when there is none.
	 */
	public static String getExtension(String fileName) {
		int index = fileName.lastIndexOf('.');
		return index == -1 ? "" : fileName.substring(index + 1);
	}

	/**
	 * Replaces the last occurrence of what in s; s is returned unchanged when it has none.
	 */
	public static String replaceLast(String s, String what, String with) {
		int index = s.lastIndexOf(what);
		if (index == -1) {
			return s;
		}
		return s.substring(0, index) + with + s.substring(index + what.length());
	}
}
