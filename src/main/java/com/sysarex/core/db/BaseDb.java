/*
 * Wraps a local encrypted H2 database that holds settings, plugin flags, news and snippet hashes,
 * plus a second database used as a lock so only one application instance runs. The constructor
 * opens the connection, creates the base tables, runs the subclass hooks createInitialDb and
 * updateFromPreviousVersion, and then closes the connection. Most accessors open the connection
 * themselves and close it only if they were the ones that opened it. A caller that opened it
 * through _openDB therefore keeps it open across several calls until _closeDB. isPluginEnabled and
 * the snippet methods never open the connection, so they need one that is already open.
 */
package com.sysarex.core.db;

import com.sysarex.lib.app.MainApp;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.h2.api.ErrorCode;
import org.h2.jdbc.JdbcSQLException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides access to local H2 database and its tables.
 * Used for loading and saving various persistent settings.
 */
public abstract class BaseDb
{
	public final static Logger Log = LoggerFactory.getLogger("Db");
			
	/**
	 * Kept open while this instance runs, so a second process that opens the same lock database
	 * gets the already-open error in startUniqueQEInstance.
	 */
	private Connection dbConnection = null;
	private Connection uniqueDbConnection = null;	// used for unique instance of QE
	
	protected String lastError = "";
	
	public Connection getDbConnection() { return dbConnection; }
		
	protected abstract void createInitialDb();
	protected abstract void updateFromPreviousVersion();
		
	/**
	 * Always returns null here, because static methods are not overridden; each subclass declares
	 * its own getInstance.
	 */
	public static BaseDb getInstance() { return null; } // subclasses provide their own
	
	/**
	 * The abstract hooks run from this constructor, before the subclass's field initializers have
	 * run, so the hooks must not rely on those fields.
	 */
	public BaseDb() 
	{	
		try
		{				
			openDB();
			createBaseTables();
			
			createInitialDb();			
			
			updateFromPreviousVersion();
		}
		catch(Exception e)
		{
			// Errors are logged rather than thrown, so the object is still built and the
			// connection is still closed below.
			Log.error("Exception", e);
		}
		
		// Because the connection is closed here, every later call must reopen it, either on its
		// own or through _openDB.
		closeDB();		
	}
	
	/**
	 * Each table is created only if it is missing, so running this on every start keeps existing
	 * rows.
	 */
	private void createBaseTables()
	{
		try
		{
			Statement stmt = getConnection().createStatement();		

			stmt.execute("CREATE TABLE IF NOT EXISTS SETTINGS(KEY VARCHAR(255) PRIMARY KEY, VALUE VARCHAR(255) DEFAULT '')");
			stmt.execute("CREATE TABLE IF NOT EXISTS PLUGINS(NAME VARCHAR(256) PRIMARY KEY, ENABLED INT DEFAULT 0,IGNORED INT DEFAULT 0,)");
			stmt.execute("CREATE TABLE IF NOT EXISTS NEWS(ID INT PRIMARY KEY, DATE_PUBLISHED VARCHAR(255) NOT NULL,TITLE VARCHAR(255) NOT NULL,MESSAGE VARCHAR(5000) NOT NULL,LINK_NAME VARCHAR(255) NOT NULL,LINK_URL VARCHAR(255) NOT NULL,READ INT DEFAULT 0,HIDE INT DEFAULT 0)");
			stmt.execute("CREATE TABLE IF NOT EXISTS SNIPPETS(NAME VARCHAR(1024) PRIMARY KEY, HASH VARCHAR(255), STATE TINYINT DEFAULT 0,)");
			
			getConnection().commit();				
		}
		catch(SQLException e)
		{
			Log.error("Exception", e);
		}
	}
	
	public ArrayList<String> tempPathList = new ArrayList<String>();
	
	/**
	 * Returns false without reconnecting when a connection is already open; accessors use that
	 * result to know they must not close it. Returns true after opening a new connection.
	 */
	private boolean openDB() throws Exception
	{
		if(dbConnection != null && !dbConnection.isClosed()) 
		{
			return false;
		}
		
		// Loads the H2 JDBC driver class so that DriverManager can find it.
		Class.forName("org.h2.Driver").newInstance();

		// The database file lives under the application data path and is opened with XTEA
		// encryption; H2 then takes "file-password user-password", separated by a space.
		dbConnection = DriverManager.getConnection("jdbc:h2:"+MainApp.getDataPath()+
				"db/hdb;CIPHER=XTEA", "", "<DB_PASSWORD> <DB_PASSWORD>");

		return true;
	}
	
	/**
	 * Does nothing when no connection exists. The field is reset to null even if close fails, so
	 * the next openDB creates a fresh connection.
	 */
	private void closeDB()
	{
		if(dbConnection != null)
		{
			try
			{
				if(!dbConnection.isClosed())
					dbConnection.close();
				
			}
			catch(SQLException e)
			{
				Log.error("DB cannot be closed", e);
			}
			
			dbConnection = null;
		}				
	}
	
	/**
	 * Public entry for callers that keep the connection open across several calls; it closes the
	 * connection no matter who opened it.
	 */
	public void _closeDB()
	{
		closeDB();
	}
	
	/**
	 * Counts _openDB calls that created a new connection; nothing in this class ever decreases it.
	 */
	public static int totalOpened = 0;
	
	/**
	 * Returns true only when a new connection was opened, which tells the caller that it owns the
	 * connection and should later call _closeDB.
	 */
	public boolean _openDB() throws Exception
	{
		boolean ret = openDB();
		if(ret == true)
			totalOpened++;
		
		return ret;
	}	
	
	public Connection getConnection()
	{
		return dbConnection;
	}
		
	/**
	 * Uses the current connection without opening it. With no open connection, the resulting
	 * exception is logged and the default applies. A plugin with no row, or any error, counts as
	 * enabled.
	 */
	public boolean isPluginEnabled(String pluginName )
	{                
		int val = 1;
		
		try
		{
			PreparedStatement prest = getConnection().prepareStatement("SELECT enabled FROM plugins where name=?");
			prest.setString(1, pluginName);
			ResultSet rs = prest.executeQuery();
			
			if( rs.next() )
				val = rs.getInt("enabled");
		}
		catch(Exception ex)
		{
			Log.error("Exception: ", ex);
		}
                
		return val == 1 ? true : false;
	}
	
	public void setPluginEnabled(String pluginName, boolean enabled)
	{
		// The instance lock is held while the connection is opened, used and closed, so the other
		// synchronized accessors wait instead of closing the connection mid-use.
		synchronized(this)
		{
                    // If openDB throws, opened stays true and closeDB still runs; that is
                    // harmless, because closeDB does nothing when no connection exists.
                    boolean opened = true;
                
                    try
                    {
                        opened = openDB();

                        // MERGE with KEY(name) updates an existing row or inserts one; a newly
                        // inserted row takes IGNORED's default of 0.
                        PreparedStatement prest = getConnection().prepareStatement("MERGE INTO plugins(name, enabled) KEY(name) VALUES(?, ?)");
                        prest.setString(1, pluginName);
                        prest.setInt(2, enabled ? 1 : 0);                        
                        prest.executeUpdate();
                    }
                    catch(Exception ex)
                    {
			 Log.error("Exception", ex);
                    }	
                
                    if(opened)
			closeDB();
		}
	}
		
	/**
	 * No row, or an error, gives false, whereas isPluginEnabled defaults to true.
	 */
	public boolean isPluginIgnored(String pluginName )
	{
		int val = 0;
		synchronized(this)
		{
			boolean opened = true;
	
			try
			{
                                opened = openDB();
                                
				PreparedStatement prest = getConnection().prepareStatement("SELECT ignored FROM plugins where name=?");
				prest.setString(1, pluginName);
				ResultSet rs = prest.executeQuery();

				if( rs.next() )
					val = rs.getInt("ignored");
			}
			catch(Exception ex)
			{
				Log.error("Exception: ", ex);
			}
			
			if(opened)
				closeDB();
		}
                
		return val == 1 ? true : false;
	}
        
	public void setPluginIgnored(String pluginName, boolean ignored)
	{
		synchronized(this)
		{		
			boolean opened = true;
			
			try
			{
				opened = openDB();

				// Only the ignored column is written, so a new row gets ENABLED's default of 0 and
				// reads as disabled in isPluginEnabled.
				PreparedStatement prest = getConnection().prepareStatement("MERGE INTO plugins(name, ignored) KEY(name) VALUES(?, ?)");
				prest.setString(1, pluginName);
				prest.setInt(2, ignored ? 1 : 0);                        
				prest.executeUpdate();
			}
			catch(Exception ex)
			{
                Log.error("Exception", ex);
			}

			if(opened)
				closeDB();			
		}
	}
        
	/**
	 * Returns null when the key is missing, when its stored value is null, or on any error.
	 */
	public String getSetting(String key)
	{
		synchronized(this)
		{
			String val = null;

			boolean opened = true;
	
			try
			{
							opened = openDB();
							
				PreparedStatement prest = getConnection().prepareStatement("SELECT value FROM settings where key=?");
				prest.setString(1, key);
				ResultSet rs = prest.executeQuery();

				if( rs.next() )
					val = rs.getString("value");
			}
			catch(Exception ex)
			{
				Log.error("Exception: ", ex);
			}
			
			if(opened)
				closeDB();
			
			return val;
		}		
	}
        
	/**
	 * A stored null value also yields defaultValue, because getSetting cannot tell it apart from a
	 * missing key.
	 */
	public String getSetting(String key, String defaultValue)
	{
		String ret = getSetting(key);
		
		if(ret == null) return defaultValue;
		
		return ret;
	}

	/**
	 * Splits contents into 77-character entries stored as key0, key1, and so on; 200 characters
	 * become key0..key2 with 77, 77 and 46 characters. An empty string still writes key0 as empty.
	 * The entry after the last one written is deleted, so leftovers from a longer earlier value are not read.
	 */
	public void setLongSetting(String key, String contents)
	{
		String subString = "";
		int i=0;
		int totalLength = contents.length();
		int length = 0;
		int chunkSize = 77; // characters stored per setting entry
		while(true)
		{
			// This is the number of characters left from the chunk's start, capped to chunkSize on
			// the next line; for 200 characters and i=2 it is 200-154=46.
			length = totalLength-(i*chunkSize);		
			if(length > chunkSize) length = chunkSize;		
			subString = contents.substring(i*chunkSize,i*chunkSize+length);

			setSetting(key+i, subString);

			if(i*chunkSize+length >= totalLength)
			{
				// Only key(i+1) is deleted. That is enough, because getLongSetting stops at the
				// first missing index and never reads entries beyond it.
				deleteSetting(key+(i+1));
				break;
			}

			i++;		
		}		
	}

	/**
	 * Concatenates key0, key1 and so on until the first missing entry, reading at most 100 entries
	 * (7700 characters). A missing key0, or an error on the first read, gives an empty string.
	 */
	public String getLongSetting(String key)
	{
		String totalString = "";
		String val;
		for(int i=0; i<100; i++)
		{
			val = getSetting(key+i);
			if(val == null) break;  
			totalString += val;
		}
		return totalString;
	}
			
	/**
	 * The prefix goes to LIKE unchanged, so any % or _ inside it acts as a wildcard. The map keys
	 * are the full stored keys, not the parts after the prefix.
	 */
	public HashMap<String,String> getSettingsByPrefix(String keyPrefix)
	{
		synchronized(this)
		{
			HashMap<String,String> map = new HashMap<String,String>();
			
			boolean opened = true;

			try
			{
				opened = openDB();
				// The SQL appends the wildcard with || '%', so the prefix stays a bound parameter.
				PreparedStatement prest = getConnection().prepareStatement("SELECT key, value FROM settings where key like ? || '%'");
				prest.setString(1, keyPrefix);
				ResultSet rs = prest.executeQuery();
				
				while( rs.next() )
					map.put(rs.getString("key"), rs.getString("value"));
			}
			catch(Exception ex)
			{
				Log.error("Exception: ", ex);
			}

			if(opened)
				closeDB();
			
			return map;
		}		
	}	
        
	/**
	 * Looks up the key first and then updates or inserts, so each key keeps a single row.
	 */
	public void setSetting(String key, String value)
	{
		synchronized(this)
		{
			boolean opened = true;

			try
			{
                opened = openDB();

				PreparedStatement prest = getConnection().prepareStatement("SELECT value FROM settings where key=?");
				prest.setString(1, key);
				ResultSet rs = prest.executeQuery();
				
				if(rs.next())
				{
					// The lookup statement is closed before its variable is reused for the write.
					prest.close();
					prest = getConnection().prepareStatement("UPDATE settings set value=? where key=?");
					prest.setString(1, value);                            
					prest.setString(2, key);
											
					prest.executeUpdate();
				}
				else
				{
					prest.close();
					prest = getConnection().prepareStatement("INSERT INTO settings(key, value) values (?,?)");                                                
					prest.setString(1, key);
					prest.setString(2, value);
					prest.executeUpdate();                        
				}
			}
			catch(Exception ex)
			{
                Log.error("Exception", ex);
			}

			if(opened)
				closeDB();			
		}
	}
	
	/**
	 * Deleting a key that does not exist changes nothing and raises no error.
	 */
	public void deleteSetting(String key)
	{
		synchronized(this)
		{
			boolean opened = true;

			try
			{
				opened = openDB();

				PreparedStatement prest = getConnection().prepareStatement("DELETE FROM settings WHERE key=?");
												prest.setString(1, key);
				prest.executeUpdate();
			}
			catch(Exception ex)
			{
				Log.error("DB Exception", ex);
			}

			if(opened)
				closeDB();			
		}
	}

	/**
	 * The same LIKE rules as in getSettingsByPrefix apply; an empty prefix matches every key.
	 */
	public void deleteSettingsWithPrefix(String prefix)
	{
		synchronized(this)
		{
			boolean opened = true;

			try
			{
				opened = openDB();

				PreparedStatement prest = getConnection().prepareStatement("DELETE FROM settings WHERE key LIKE ? || '%'");
				prest.setString(1, prefix);
				prest.executeUpdate();
			}
			catch(Exception ex)
			{
				Log.error("DB Exception", ex);
			}

			if(opened)
				closeDB();			
		}
	}	
	
	/**
	 * Writes every entry over one connection, choosing update or insert per key as setSetting
	 * does. An error stops the loop, and the remaining entries are left unsaved.
	 */
	public void saveSettings(HashMap<String,String> mapToSave)
	{
		synchronized(this)
		{
			boolean opened = true;

			try
			{
				opened = openDB();
				
				// for each setting
				for(Map.Entry<String,String> me : mapToSave.entrySet())
				{
					String key = me.getKey();
					String value = me.getValue();

					PreparedStatement prest = getConnection().prepareStatement("SELECT value FROM settings where key=?");
					prest.setString(1, key);

					ResultSet rs = prest.executeQuery();

					if(rs.next())
					{
						PreparedStatement prest2 = getConnection().prepareStatement("UPDATE settings set value=? where key=?");
						prest2.setString(1, value);                            
						prest2.setString(2, key);

						prest2.executeUpdate();						
					}
					else
					{
						PreparedStatement prest2 = getConnection().prepareStatement("INSERT INTO settings(key, value) values (?,?)");                                                
						prest2.setString(1, key);
						prest2.setString(2, value);
												prest2.executeUpdate();                        						
					}
				}
			}
			catch(Exception ex)
			{
				Log.error("Exception", ex);
			}

			if(opened)
				closeDB();			
		}	
	}	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// SNIPPETS
	///////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Returns snippet hash, or null if the snippet is not stored.
	 */
	public String getSnippetHash(String snippetFullName)
	{
		String val = null;

		try
		{
			// The connection is not opened here; without an open connection the error is logged
			// and null is returned.
			PreparedStatement prest = getConnection().prepareStatement("SELECT hash FROM SNIPPETS where name=?");
			prest.setString(1, snippetFullName);
			ResultSet rs = prest.executeQuery();

			if( rs.next() )
				val = rs.getString("hash");
		}
		catch(Exception ex)
		{
			Log.error("Exception: ", ex);
		}

		return val;
	}
	
	/**
	 * Sets snippet hash.
	 */
	public void setSnippetHash(String snippetFullName, String hash)
	{
		try
		{
			// Chooses insert or update by looking up the current hash over the same open
			// connection.
			if(getSnippetHash(snippetFullName) == null) {
				PreparedStatement prest = getConnection().prepareStatement("INSERT INTO SNIPPETS(name, hash) values (?,?)");                                                
				prest.setString(1, snippetFullName);
				prest.setString(2, hash);
				prest.executeUpdate();                        						
			} else {
				PreparedStatement prest = getConnection().prepareStatement("UPDATE SNIPPETS set hash=? where name=?");
				prest.setString(1, hash);                            
				prest.setString(2, snippetFullName);

				prest.executeUpdate();			
			}
		}
		catch(Exception ex)
		{
			Log.error("Exception", ex);
		}
	}		
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// UNIQUE QE INSTANCE 
	///////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Runs new instance of QE - from now, only one instance can run
	 * @return false if another instance already holds the lock db
	 */
	public boolean startUniqueQEInstance()
	{
		try
		{
			Class.forName("org.h2.Driver").newInstance();
			// The connection is stored and not closed, so the lock database stays open until
			// closeUniqueQEInstance.
			uniqueDbConnection = DriverManager.getConnection("jdbc:h2:"+MainApp.getDataPath()+
					"db/qel;CIPHER=XTEA", "", "<DB_PASSWORD> <DB_PASSWORD>");

			Log.debug("jdbc:h2:"+MainApp.getDataPath()+"db/qel");
		}
		catch(JdbcSQLException e)
		{
			Log.error("Exception creating QE lock file: ", e);
			
			// The database file is already in use, so another instance holds it. Any other error
			// still returns true.
			if(e.getErrorCode() == ErrorCode.DATABASE_ALREADY_OPEN_1)
			{
				//db file locked, application already started
				return false;
			}
		}
		catch(Exception e) {}
		
		return true;
	}
	
	/**
	 * Closes connection to QE lock db (so that new instance can be started)
	 */
	public void closeUniqueQEInstance()
	{
		// The field is not cleared after closing, so a second call finds the connection already
		// closed and does nothing.
		if(uniqueDbConnection != null) {
			try {
				if(!uniqueDbConnection.isClosed())
				{
					uniqueDbConnection.close();
				}
			}
			catch(SQLException e)
			{
				Log.error("QE lock file cannot be closed", e);
			}
		}
	}
	
	/**
	 * Checks if QE lock db exists
	 */
	public boolean uniqueQEInstanceExists()
	{
		// Only tests whether the file exists; the database is never opened, so this says nothing
		// about whether another process still holds it.
		File lockFile = new File(MainApp.getDataPath()+"db/qel.lock.db");
		return lockFile.exists();
	}
}
