/*
 * Holds one news item; id -1 means none was chosen yet.
 */
package com.sysarex.core.news;

public class SQNewsInfo {
    public int id = -1;
    public String text = null;
    public boolean isUrl = false;
}
