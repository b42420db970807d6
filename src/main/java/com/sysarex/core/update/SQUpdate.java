/*
 * Holds one update's id, download URL and downloaded archive path.
 */
package com.sysarex.core.update;

public class SQUpdate {
	
	public int id;
	public String dateOfUpdate;
	public boolean preserveSnippets = false;
	
	public String url = null;
	public String tempPath = null;
}
