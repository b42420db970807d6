/*
 * Packs a directory tree into a zip archive and unpacks an archive into a directory. zip first
 * gathers every regular file as a path relative to the source folder, then zipIt streams each one
 * into its own entry. unzip writes each file entry below the destination, creating parent folders
 * as needed, refuses any entry whose resolved path leaves that destination, and can unpack nested
 * zip files in place. Both public methods wrap any failure in a new Exception.
 */
package com.sysarex.core.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQZipFile
{
	public static final Logger Log = LoggerFactory.getLogger("SQZipFile");
	
	private static final int BUFFER_SIZE = 2048;
	private static final String ZIP_EXTENSION = ".zip";
	
	
	/**
	 * Zips specified directory (srcDirPath) to specified atchive (destZipPath)
	 * 
	 * @param destZipPath
	 * @param srcDirPath
	 * @throws Exception
	 */
	public static File zip(String destZipPath, String srcDirPath) throws Exception
	{
		try
		{
			File destinationFile = new File(destZipPath);
			if(destinationFile.getParentFile() != null && destinationFile.getParentFile().exists() == false)
				destinationFile.getParentFile().mkdirs();

			// Trailing slashes must go because generateZipEntry cuts the srcDirPath length plus
			// one separator from each file path.
			srcDirPath = normalizeDirPath(srcDirPath);
			Log.info("Zip '"+srcDirPath+"' -> '"+destZipPath+"'");
			
			List<String> fileList = new ArrayList<>();

			generateFileList(new File(srcDirPath), srcDirPath, fileList);
			zipIt(destZipPath, fileList, srcDirPath);

			return destinationFile;
		}
		catch(Exception e)
		{
			throw new Exception("Cannot zip file. Exc.", e);
		}
	}

	/**
	 * Strips every trailing slash or backslash, repeating until neither ends the string, so
	 * "data//" becomes "data".
	 */
	private static String normalizeDirPath(String srcDirPath)
	{
		boolean parsed = false;
		while(!parsed)
		{
			if(srcDirPath.endsWith("/"))
				srcDirPath = srcDirPath.substring(0, srcDirPath.length()-1);
			else if(srcDirPath.endsWith("\\"))
				srcDirPath = srcDirPath.substring(0, srcDirPath.length()-1);
			else
			{
				parsed = true;
			}
		}
		
		return srcDirPath;
	}
	
	/**
	 * Unzips specified archive (srcZipPath) to the specified destination directory (destDirectoryPath) 
	 * 
	 * @param srcZipPath
	 * @param destDirectoryPath
	 */
	public static void unzip(String srcZipPath, String destDirectoryPath, boolean recursive) throws Exception
	{
		try
		{
			Log.info("Unzip '"+srcZipPath+"' -> '"+destDirectoryPath+"'");
			
			BufferedInputStream bufIS = null;

			// create destination directory
			File destDirectory = new File(destDirectoryPath);
			destDirectory.mkdirs();

			File file = new File(srcZipPath);
			ZipFile zipFile = new ZipFile(file, ZipFile.OPEN_READ);
			Enumeration<? extends ZipEntry> zipFileEntries = zipFile.entries();

			// Process each entry
			while (zipFileEntries.hasMoreElements())
			{
				// grab a zip file entry
				ZipEntry entry = zipFileEntries.nextElement();
				// Backslashes in entry names are turned into "/" so entries written with backslash
				// separators still produce nested folders.
				File destFile = new File(destDirectory + "/" + getEntryName(entry));
				// Canonical paths resolve ".." and links, so an entry like "../x" is rejected
				// before this entry is written.
				if (!isInsideDirectory(destDirectory, destFile))
				{
					throw new Exception("Zip entry is outside of the target directory: " + entry.getName());
				}
				File parentDestFile = destFile.getParentFile();

				// Parents are created for every entry, so folders come out even when the archive
				// lists no separate directory entries.
				parentDestFile.mkdirs(); // create the parent directory structure

				if (!entry.isDirectory())
				{
					bufIS = new BufferedInputStream(zipFile.getInputStream(entry));
					int currentByte;

					// buffer for writing file
					byte data[] = new byte[BUFFER_SIZE];

					// write the current file to disk
					FileOutputStream fOS = new FileOutputStream(destFile);
					BufferedOutputStream bufOS = new BufferedOutputStream(fOS, BUFFER_SIZE);

					// read returns how many bytes it actually filled, and only that many are
					// written; -1 marks the end of the entry.
					while ((currentByte = bufIS.read(data, 0, BUFFER_SIZE)) != -1)
					{
						bufOS.write(data, 0, currentByte);
					}

					// close BufferedOutputStream
					bufOS.flush();
					bufOS.close();

					// unzip nested .zip archives into a folder of the same name
					if (recursive && getEntryName(entry).toLowerCase().endsWith(ZIP_EXTENSION))
					{
						// A nested "lib/x.zip" is unpacked into "lib/x" next to it, with the same
						// recursive flag passed down.
						String zipFilePath = destDirectory.getPath() + "/" + getEntryName(entry);
						unzip(zipFilePath, zipFilePath.substring(0, zipFilePath.length() - ZIP_EXTENSION.length()), recursive);
					}
				}
			}
			if (bufIS != null)
				bufIS.close();
			zipFile.close();
		}
		catch(Exception e)
		{
			throw new Exception("Cannot unzip file. Exc.", e);
		}
	}

	private static void generateFileList(File node, String srcDirPath, List<String> fileList)
	{
		// add file only
		if (node.isFile())
		{
			// Only regular files become entries, so empty directories are not stored in the
			// archive.
			fileList.add(generateZipEntry(node.getPath(), srcDirPath));
		}

		if (node.isDirectory())
		{
			String[] subNote = node.list();
			for (String filename : subNote)
			{
				generateFileList(new File(node + "/" + filename), srcDirPath, fileList);
			}
			return;
		}
	}

	/**
	 * Writes the listed files (relative to srcDirPath) into a new ZIP archive
	 * 
	 * @param zipFile
	 *            output ZIP file location
	 */
	private static void zipIt(String zipFile, List<String> fileList, String srcDirPath) throws Exception 
	{
		byte[] buffer = new byte[1024];
		FileOutputStream fos = new FileOutputStream(zipFile);
		ZipOutputStream zos = new ZipOutputStream(fos);
		for (String file : fileList) 
		{
			// Entry names are relative, and each file is read back by joining its name to
			// srcDirPath with "/".
			ZipEntry ze = new ZipEntry(file);
			zos.putNextEntry(ze);
			FileInputStream in = new FileInputStream(srcDirPath + "/" + file);
			int len;
			while ((len = in.read(buffer)) > 0) 
			{
				zos.write(buffer, 0, len);
			}
			in.close();
		}
		zos.closeEntry();
		zos.close();
	}

	private static String generateZipEntry(String file, String srcDirPath)
	{
		// For srcDirPath "out/data" and file "out/data/a/b.txt" this returns "a/b.txt".
		return file.substring(srcDirPath.length() + 1, file.length());
	}

	private static boolean isInsideDirectory(File directory, File file) throws IOException
	{
		String dirPath = directory.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// Appending the separator stops a sibling such as "/base/updates2" from passing as inside
		// "/base/updates"; the directory itself is also accepted.
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
		return filePath.equals(dirPath) || filePath.startsWith(prefix);
	}

	private static String getEntryName(ZipEntry entry)
	{
		return entry.getName().replaceAll(Pattern.quote("\\"), "/");
	}
}
