/*
 * Names and path builders for update storage: archives are downloaded under the temp area and
 * unpacked under the internal updates folder, one subfolder per update id. The two settings keys
 * hold the last auto and last special update ids.
 */
package com.sysarex.core.update;

import com.sysarex.core.compilation.SQStructure;

public class SQUpdateConsts
{
	/** 
	* Url for getting update status information; the system property sysarex.updateUrl points it
	* elsewhere
	*/
	public static final String URL = System.getProperty("sysarex.updateUrl", "http://autoupdate.example/updatescheck.php");
	
	public static final String UPDATES_DIR_NAME = "updates";
	public static final String UPDATES_DIR_PATH = SQStructure.INTERNAL_DIR_PATH + UPDATES_DIR_NAME + "/";
	
	public static final String UPDATE_DESCRIPTION_DIR_NAME = "content";
	
	public static final String SQL_LAST_AUTO_UPDATE = "lastAutoUpdate";
	public static final String SQL_LAST_SPECIAL_UPDATE = "lastSpecialUpdate";
	
	/**
	 * For id "12" this yields TEMP_DIR_PATH + "updates/12/".
	 */
	public static String updateTempDir(String updateid)
	{
		return SQStructure.TEMP_DIR_PATH + UPDATES_DIR_NAME + "/" + updateid + "/";
	}
	
	public static String updateInternalDir(String updateid)
	{
		return UPDATES_DIR_PATH + updateid + "/";
	}
	
	/**
	 * Points into the "content" folder, which the installer leaves out when copying to the data
	 * folder.
	 */
	public static String updateDescriptionPath(int id)
	{
		return UPDATES_DIR_PATH + id + "/" + UPDATE_DESCRIPTION_DIR_NAME + "/content.html";
	}
}
