package com.sysarex.lib.files;

import com.sysarex.lib.results.SQResultsGroup;

// manages loading sq files. it uses the binary loader and falls back to the old xml loader if the file is not binary
public class SQFileLoader {

	private String fileFormatVersion;
	private SQFileLoaderBinary binaryLoader;
	private SQFileLoaderOldXml oldXmlLoader;
	
	public SQFileLoader(String fileFormatVersion) {
		this.binaryLoader = new SQFileLoaderBinary();
		this.oldXmlLoader = null;
		this.fileFormatVersion = fileFormatVersion;
	}
	
	/**
	 * A NotBinaryFormatException means the file is not binary and sends it to the old XML loader;
	 * any other failure is passed up unchanged.
	 */
	public SQResultsGroup loadOrders(String fileName) throws Exception {
		try	{
			// try binary file format
			return binaryLoader.loadOrders(fileName);
		} catch(NotBinaryFormatException ex) {
		}

		// The XML loader is built lazily, only when a non-binary file is met, and reused
		// afterwards.
		if(oldXmlLoader == null) {
			oldXmlLoader = new SQFileLoaderOldXml();
		}		
		// Orders fall back to the plain XML load, since that loader has no separate orders path.
		return oldXmlLoader.load(fileName);
	}

	public SQResultsGroup load(String fileName) throws Exception {
		try	{
			// try binary file format
			return binaryLoader.load(fileName);
		} catch(NotBinaryFormatException ex) {
		}

		if(oldXmlLoader == null) {
			oldXmlLoader = new SQFileLoaderOldXml();
		}
		return oldXmlLoader.load(fileName);
	}
	
}
