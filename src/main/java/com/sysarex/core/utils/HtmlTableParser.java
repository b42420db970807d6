/*
 * Walks an HTML table string row by row and turns each row into its cell texts joined by
 * semicolons. Call hasNextRow before each getNextRow or getNextParsedRow, since it moves the
 * shared indexStart and indexEnd that those methods slice with.
 */
package com.sysarex.core.utils;

public class HtmlTableParser
{
	private String	tableContent;
	private int indexStart = -1;
	private int indexEnd = -1;
	
    public HtmlTableParser(){
    	
    }
    
    public HtmlTableParser(String table)
    {
        tableContent = table;
    }
    
    public boolean hasNextRow()
    {
    	// Searching from the previous "</tr>" keeps rows in order; the first call passes -1, which
    	// indexOf treats as 0.
    	indexStart = tableContent.indexOf("<tr", indexEnd);
    	indexEnd = tableContent.indexOf("</tr>", indexStart);
    	
    	if(indexStart != -1 && indexEnd != -1)
    		return true;
    	
    	return false;
    }
    
    public String getNextRow()
    {
    	// The slice ends just before "</tr>", so the closing tag is never part of the row.
    	return tableContent.substring(indexStart, indexEnd);
    }
    
    public String getNextParsedRow() throws Exception
    {
    	return parseRow(tableContent.substring(indexStart, indexEnd));
    }
    
    public String parseRow(String content) throws Exception
    {
    	String rowstring = content;
    	content = content.replace("</tr>", "");
    	
    	String row = "";
    	
    	int start = 0, start2, end, start3, end3;
		
        // Drops the opening tr tag and its attributes, up to the first ">".
        start = content.indexOf("<tr");		 
		if(start > -1)
		{
			end = content.indexOf(">");	
			if(end < start)
			{
				throw new Exception("Cannot parse TR : " + rowstring);
			}
			content = content.substring(end + 1);
		}		
		
        while(true)
        {
            boolean th = true;
            //--
            start = content.indexOf("<th");

            if(start < 0)
            {
                start = content.indexOf("<td");
                th = false;
            }

            if(start < 0)
            {
                break;
            }


            start2 = start;

            //it could happen that value contains comment, so ignore quotes inside whole td tagEnd
            end = content.indexOf(">");
            // If a quote appears inside the opening cell tag, the tag end is searched for after
            // the matching closing quote, so a ">" inside an attribute value is not taken as the
            // tag end.
            start3 = content.indexOf("\"");
            if(start3 > 0 && start3 < end)
            {
                start2 = content.indexOf("\"", start3 + 1);
                if(start2 < 0)
                    throw new Exception("Cannot find end of comment : " + rowstring);
            }

            end = content.indexOf(">", start2);
            //please make sure that comments are properly closed..
            if(th)
            {
                end3 = content.indexOf("</th>");

            }
            else
            {
                end3 = content.indexOf("</td>");
            }

            if(end3 > 0)
            {
                // For "<tr><td>a</td><td> b </td>" this collects "a;b;", and the last semicolon is
                // removed below.
                row += content.substring(end + 1, end3).trim() + ";";
            }

            //--
            content = content.substring(end3 + 5);
        }
    
        
        if(row != null && row.length() > 0 && row.charAt(row.length()-1) == ';')
        {
        	row = row.substring(0, row.length()-1);        	        	
        }
        
        return row;
    	
    }
}
