package com.sysarex.core.news;

public class SQNewsConst {

    public static final String URL = "http://autoupdate.vendor.example/newscheck.php";
    public static final String SQL_LAST_NEWS = "lastNews";
}
