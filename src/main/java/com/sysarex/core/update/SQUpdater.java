/*
 * Asks the update server which updates follow the last installed one, then splits the XML answer
 * into regular updates and specialReplace updates. checkForUpdates must run first: it fills
 * updateName, which newUpdateExists reports, and specialUpdate, which specialUpdateExists reports
 * and installSpecialUpdate hands to SQUpdateInstaller. Regular updates are not installed here;
 * their XML answer is saved in the updates folder and the newest regular id is stored as the last
 * auto update.
 */
package com.sysarex.core.update;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQUpdater
{
	public static final Logger Log = LoggerFactory.getLogger("SQUpdater");

	public static boolean manualUpdateRequired = false;
	
	/**
	 * File name of the saved XML answer; stays null until a check finds at least one regular
	 * update.
	 */
	private String	updateName	= null;

	public String getUpdateName()
	{
		return updateName;
	}

	/**
	 * @return True if a new update is available.
	 */
	public boolean newUpdateExists()
	{
		if (updateName != null)
		{
			return true;
		}
		return false;
	}
	
	// ----------------------------------------------------------------------
	// SPECIAL UPDATE CHECKING AND INSTALLING
	// ----------------------------------------------------------------------

	private SQUpdate	specialUpdate	= null;

	public boolean specialUpdateExists()
	{
		if (specialUpdate != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Failures are only logged, so callers learn nothing from a failed install, and the
	 * lastSpecialUpdate setting keeps its old value.
	 */
	public void installSpecialUpdate()
	{
		try
		{
			SQUpdateInstaller updateInstaller = new SQUpdateInstaller();
			updateInstaller.install(specialUpdate);
		}
		catch (Exception e)
		{
			Log.error("Exc.", e);
		}
	}

	// ----------------------------------------------------------------------
	// PUBLIC UPDATE CHECKING
	// ----------------------------------------------------------------------

	/**
	 * Contacts on-line update service and seeks for a new verion. When that is found new
	 * XML file describing this updates is generated in the updates folder.
	 * 
	 * @throws Exception
	 */
	public void checkForUpdates() throws Exception
	{
		try
		{
			// get last updte Id
			String lastAutoUpdate = MainApp.getDb().getSetting(SQUpdateConsts.SQL_LAST_AUTO_UPDATE, "0");
			String lastSpecialUpdate = MainApp.getDb().getSetting(SQUpdateConsts.SQL_LAST_SPECIAL_UPDATE, "0");

			// The server gets only the last auto update id; the last special id is applied locally
			// in parseUpdates.
			String content = getAvailableUpdates(lastAutoUpdate);

			// remembers the newest special replace update and returns the
			// lowest id of the regular updates (-1 if there is none)
			int minID = parseUpdates(content, Integer.valueOf(lastSpecialUpdate));
			// save xml file
			if (minID > -1)
			{
				updateName = saveXml(content, minID);
				// newestID is set by parseUpdates, so this store must follow the parse; with
				// regular ids 5 and 7 the file is named for 5 and 7 is saved.
				MainApp.getDb().setSetting(SQUpdateConsts.SQL_LAST_AUTO_UPDATE, "" + newestID);
			}

		}
		catch (Exception e)
		{
			Log.error("There was a problem checking for updates. Exc.", e);
			throw new Exception("There was a problem checking for updates. Exc.", e);
		}
	}

	private String saveXml(String content, int minID) throws Exception
	{
		String name = "update_" + MainApp.getProduct() + "_" + minID + ".xml";

		File f = new File(SQUpdateConsts.UPDATES_DIR_PATH + name);
		SQUtils.stringToFile(f, content);

		return name;
	}

	/**
	 * Largest regular id seen; it is never reset, so a reused instance keeps the maximum from
	 * earlier checks.
	 */
	private int newestID = -1;

	/**
	 * Returns -1 when the root has no updates element or that element has no update children.
	 * Example with lastSpecialID 3: regular ids 7 and 5 plus a specialReplace id 9 give minID 5,
	 * newestID 7 and specialUpdate 9, while a specialReplace id 2 is skipped as already installed.
	 */
	private int parseUpdates(String content, int lastSpecialID) throws Exception
	{
		Document xml = SQUtils.stringToXml(content);

		Element elRoot = xml.getRootElement();
		Element elUpdates = elRoot.getChild("updates");
		if (elUpdates == null)
			return -1;

		List<Element> elUpdateList = elUpdates.getChildren("update");
		if (elUpdateList.isEmpty())
			return -1;

		int minID = -1;

		for (Element elUpdate : elUpdateList)
		{
			int update_id = Integer.valueOf(elUpdate.getAttributeValue("id"));

			if (isSpecialReplace(elUpdate))
			{
				if(lastSpecialID < update_id)
				{
					// Keeps only the highest pending special update, since installing it sets
					// lastSpecialUpdate to that id.
					if(specialUpdate == null || specialUpdate.id < update_id)
					{
						specialUpdate = new SQUpdate();
						specialUpdate.id = update_id;
						specialUpdate.url = elUpdate.getChildText("url");
					}
				}
			}
			else
			{
				if (minID == -1 || update_id < minID)
				{
					minID = update_id;
				}
				newestID = Math.max(newestID, update_id);
			}
		}

		return minID;
	}

	private boolean isSpecialReplace(Element elUpdate)
	{
		String specialReplace = elUpdate.getAttributeValue("specialReplace");
		if (specialReplace == null)
			return false;

		// Accepts "true" in any case and with surrounding spaces, so " TRUE " counts; any other
		// value means a regular update.
		return specialReplace.trim().toLowerCase().equals("true");
	}

	/**
	 * Posts a request to the update server and returns a String response.
	 * 
	 * @return The response of the update server.
	 * @throws Exception
	 */
	private String getAvailableUpdates(String lastAutoUpdate) throws Exception
	{
		try
		{
			Log.info("Checking for updates. Mode[" + MainApp.getMode() + "]");

			// Builds a body of name=value pairs joined by "&"; each name and value goes through
			// URLEncoder with UTF-8, and a null license code is sent as an empty value.
			String data = "";
			data += URLEncoder.encode("product", "UTF-8") + "=" + URLEncoder.encode(MainApp.getProduct(), "UTF-8");
			data += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode(MainApp.getAppVersion() + "", "UTF-8");
			data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + URLEncoder.encode(lastAutoUpdate, "UTF-8");

			String licenseCode = MainApp.getLicenseCode();
			if (licenseCode == null)
				licenseCode = "";

			data += "&" + URLEncoder.encode("license", "UTF-8") + "=" + URLEncoder.encode(licenseCode, "UTF-8");
			data += "&" + URLEncoder.encode("mac", "UTF-8") + "=" + URLEncoder.encode(MainApp.getMACaddress(), "UTF-8");
			data += "&" + URLEncoder.encode("disksn", "UTF-8") + "=" + URLEncoder.encode(MainApp.getDiskSN(), "UTF-8");
			data += "&" + URLEncoder.encode("uniqid", "UTF-8") + "=" + URLEncoder.encode(MainApp.getUniqID(), "UTF-8");
			data += "&" + URLEncoder.encode("dateid", "UTF-8") + "=" + URLEncoder.encode(MainApp.getDateID() + "", "UTF-8");
			data += "&" + URLEncoder.encode("hardwareid", "UTF-8") + "=" + URLEncoder.encode(MainApp.getHardwareID(), "UTF-8");
			data += "&" + URLEncoder.encode("mode", "UTF-8") + "=" + URLEncoder.encode(MainApp.getMode(), "UTF-8");

			// Send data
			URL url = new URL(SQUpdateConsts.URL);
			URLConnection urlConn = url.openConnection();
			// For an HTTP URL, enabling output makes the request a POST carrying the form body,
			// which is fully written and closed before getInputStream reads the answer.
			urlConn.setDoOutput(true);
			OutputStreamWriter wr = new OutputStreamWriter(urlConn.getOutputStream());
			wr.write(data);
			wr.flush();
			wr.close();

			// Get the response
			return SQUtils.inputStreamToString(urlConn.getInputStream());
		}
		catch (IOException e)
		{
			// IOException is caught first so network failures get their own message; any other
			// failure reaches the general handler, and both rethrow with the original exception
			// only in the message text.
			Log.error("No internet connection!?", e);
			throw new Exception("No internet connection!? Exc. " + e);
		}
		catch (Exception e)
		{
			Log.error("Unable to get a response from the SysaRex server.", e);
			throw new Exception("Unable to get a response from the SysaRex server. Exc." + e);
		}
	}
}
