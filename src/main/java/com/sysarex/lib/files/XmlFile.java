package com.sysarex.lib.files;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

//fast building and reading simple xml file

public class XmlFile {
	
	/**
	 * Root element shared by the write path (addRootNode/addContent) and the read path (openFile);
	 * addContent needs addRootNode or openFile first.
	 */
	private Element elRoot ;
	private List<Element> elList;
	private Iterator<Element> iterator;

	// add root node
	public void addRootNode(String name) {
		 
		elRoot = new Element(name);			
 	    	
	}
	
	// add content to root node (it automatically creates new node)
	public void addContent(String name, String text) {
		 
		elRoot.addContent(new Element(name).addContent(text));
	 
	}
	
	// add element to root node (already created node)
	public void addContent(Element el) {
		 
		elRoot.addContent(el);
		 
	}
		
	// write content (XML format) to file 
	public void writeToFile(String fPath) throws Exception {
		
		Document doc = new Document(elRoot);
		
		BufferedWriter outputStream;
		File file = new File(fPath);
		// Creates the file if absent; FileOutputStream below truncates an existing file anyway.
		file.createNewFile();  
		// Written as UTF-8, matching the encoding openFile reads with.
		outputStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF8"));
		XMLOutputter outputter = new XMLOutputter();
		outputter.output(doc, outputStream);
		outputStream.close();
		
	}
	
	// open file and prepare for parsing
	public void openFile(String fPath) throws Exception {
		
	    SAXBuilder builder = new SAXBuilder();
	    // do not resolve external entities or DTDs
	    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    // Together with the two entity features, stops the parser from fetching anything outside
	    // the given file.
	    builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    // This reader is never closed.
	    BufferedReader  inputStream = new BufferedReader(new InputStreamReader(new FileInputStream(fPath), "UTF8"));
	    Document document = builder.build(inputStream); 
		
		elRoot = document.getRootElement();
		// Only the direct children of the root are iterated, not nested elements.
		elList = elRoot.getChildren();
		iterator = elList.listIterator();
		
	}
	
	public boolean hasNextElement() {
		
		return iterator.hasNext();
		
	}
	
	public Element getNext() {
		
		// Throws NoSuchElementException past the end; call hasNextElement first.
		return iterator.next();
		
	}

}
