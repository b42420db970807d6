/*
 * Keeps one shared Db for the builder's settings; init must be called first, since getDb and
 * getInstance return null until then.
 */
package com.sysarex.core.pluginsJarBuilder;

import com.sysarex.core.db.BaseDb;

public class Db  extends BaseDb{
	private static Db instance;

	public static Db getDb() {
		return instance;
	}
	
	public static void init() {
		instance = new Db();
	}

	@Override
	public void updateFromPreviousVersion() {
	}

	@Override
	protected void createInitialDb() {	
	}

	public static BaseDb getInstance() {
		return Db.getDb();
	}

}
