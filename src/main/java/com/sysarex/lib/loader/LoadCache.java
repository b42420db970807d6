/*
 * A HashMap from string keys to any object, with named key constants for XML, HTML, UTF-16 HTML,
 * text and XLSX content.
 */
package com.sysarex.lib.loader;

import java.util.HashMap;

public class LoadCache extends HashMap<String, Object>{
	public static final String XML_DOCUMENT = "xml_document";
	public static final String HTML_DOCUMENT = "html_document";
	public static final String HTML_DOCUMENT_UTF16 = "html_document_utf16";
	public static final String TEXT = "text";
	public static final String MS_EXCEL_XLSX = "ms_excel_xlsx";
}
