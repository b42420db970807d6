package com.sysarex.core.pluginsJarBuilder;

import com.sysarex.core.db.BaseDb;

/**
 * Settings store for the JAR builder, held as a single instance.
 */
public class Db extends BaseDb {
    private static Db instance;
    
    /**
     * Returns null until init() has been called.
     */
    public static Db getInstance() {
        return instance;
    }

    public static void init() {
        instance = new Db();
    }
    
    /**
     * No initial contents or upgrade steps are needed.
     */
    @Override
    protected void createInitialDb() {
        
    }

    @Override
    public void updateFromPreviousVersion() {
    }
    
}
