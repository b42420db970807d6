package com.sysarex.core.news;

/**
 * Holds the news endpoint and the settings key for the last news id shown.
 */
public class SQNewsConst {

    /** The system property sysarex.newsUrl points it elsewhere. */
    public static final String URL = System.getProperty("sysarex.newsUrl", "http://autoupdate.vendor.example/newscheck.php");
    /**
     * This settings key stores the id of the last news item displayed.
     */
    public static final String SQL_LAST_NEWS = "lastNews";
}
