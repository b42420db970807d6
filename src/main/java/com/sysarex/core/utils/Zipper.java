package com.sysarex.core.utils;

import java.io.File;

/**
 * Packs the contents of a folder (not the folder itself) into a zip or jar file.
 */
public class Zipper {

	public static void zipDir(File srcDir, File destZip) throws Exception {
		// SQZipFile.zip takes the destination first, then the source folder.
		SQZipFile.zip(destZip.getAbsolutePath(), srcDir.getAbsolutePath());
	}
}
