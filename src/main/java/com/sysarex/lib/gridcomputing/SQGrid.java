/*
 * Path helpers tied to one local client. The client id is always "client-local" and isLocalClient
 * is always true, so the snippets path is fixed.
 */
package com.sysarex.lib.gridcomputing;

import java.io.File;

public class SQGrid {

    /**
     * Resolved against the working directory when the class loads; with working directory /w,
     * getRemoteSnippetsDirPath gives "/w/data-node/client-local/snippets/".
     */
    public final static String DATA_NODE_DIR_PATH = new File("data-node").getAbsolutePath() + "/";    // remote data dir

    public final static String CLIENT_LOCAL = "client-local";


    public static String getClientUuid() {
        return CLIENT_LOCAL;
    }

    public static boolean isLocalClient() {
        return true;
    }

    public static String getRemoteSnippetsDirPath() {
        return DATA_NODE_DIR_PATH + getClientUuid() + "/" + "snippets/";
    }

}
