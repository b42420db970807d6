/*
 * Installs one update in a fixed order: download the archive into the temp update folder, unzip it
 * into the internal update folder, copy its top-level entries into the application data folder,
 * then record the update id as the last special update. Each step relies on the previous one;
 * extraction, for example, reads the tempPath that the download sets. Any failure is logged and
 * rethrown, so the id is stored only after every copy has succeeded.
 */
package com.sysarex.core.update;

import com.sysarex.core.utils.SQZipFile;
import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQUpdateInstaller {

	public static final Logger Log = LoggerFactory.getLogger("SQUpdateInstaller");
	
	public void install(SQUpdate update) throws Exception
	{
		try
		{
			downloadToTemp(update);
			
			extractToInternal(update);
			
			//install everything
			_install(update);
			
			
			//save new version 
			MainApp.getDb().setSetting(SQUpdateConsts.SQL_LAST_SPECIAL_UPDATE, ""+update.id);
			
			
		}
		catch(Exception e)
		{
			Log.error("Failed to install update. Exc.", e);
			
			throw new Exception("Failed to install update.", e);
		}
	}
	
	private void _install(SQUpdate update) throws Exception
	{
		// Only top-level entries are visited, and directories are copied as whole trees, so an
		// archive folder "lib" becomes dataPath/lib.
		File f = new File(SQUpdateConsts.updateInternalDir(update.id+""));
		for(File file : f.listFiles())
		{
			if(file.isDirectory())
			{
				Log.debug("File: " + file.getAbsolutePath() + " => " + MainApp.getDataPath());
				
				//don't copy description to data folder
				if(!file.getName().equals(SQUpdateConsts.UPDATE_DESCRIPTION_DIR_NAME)) 
				{
					FileUtils.copyDirectoryToDirectory(file, new File(MainApp.getDataPath()));
				}
			}
			else
			{
				Log.debug("File: " + file.getAbsolutePath() + " => " + MainApp.getDataPath());
				
				FileUtils.copyFileToDirectory(file, new File(MainApp.getDataPath()));
			}
		}
	}
	
	private void downloadToTemp(SQUpdate update) throws Exception
	{
		update.tempPath = downloadUpdate(update.url, SQUpdateConsts.updateTempDir(update.id+""));
	}
	
	public String downloadUpdate(String _url, String folderpath) throws Exception
	{
		try
		{
			byte[] _data = SQUtils.loadDataFromServer(_url);
			//test if some error page
			String response = new String(_data);
			// A server error page comes back as HTML instead of a zip, so any closing html tag in
			// the body is treated as a missing file.
			if(response.contains("</html>"))
			{
				throw new Exception("File .zip not found.");
			}
			else
			{
				// Names the saved file after the last URL segment, so ".../files/pack_12.zip" is
				// stored as "pack_12.zip".
				String filename = _url.substring(_url.lastIndexOf('/') + 1);
				return SQUtils.saveFileAs(_data, folderpath, filename);
			}
		}
		catch(Exception e)
		{
			Log.error("Exc.", e);
			
			throw new Exception("Unable to download the update. Url:" + _url + "\nExc." + e);
		}
	}
	
	private void extractToInternal(SQUpdate update) throws Exception
	{
		SQZipFile.unzip(update.tempPath, SQUpdateConsts.updateInternalDir(update.id+""), false);
	}
}
