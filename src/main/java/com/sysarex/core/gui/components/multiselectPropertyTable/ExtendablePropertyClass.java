/*
 * Base for property-table items that carry a name, a lazily cached simple class name and a
 * predefined flag. It appends text lines to a per-name log file under the application data path.
 * It also formats the name followed by every property value, in the order the properties map
 * iterates.
 */
package com.sysarex.core.gui.components.multiselectPropertyTable;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.items.ComboBoxIntItem;
import com.sysarex.lib.utils.FlexibleSettings;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map.Entry;

@SuppressWarnings("serial")
public abstract class ExtendablePropertyClass extends ParametersTableItemProperties
{
    private String name;

    private String className = null;
	public boolean predefinedClass = false;


	public String getClassName()
	{
		// Computed on the first call and cached for later ones.
		if (className == null)
			className = this.getClass().getSimpleName();
		
        return className;
    }

    
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	@Override
    public String toString()
    {
    	return name;
    }    

	
	public void logToFile(String name, String text)
	{
		// The path is the data path plus /log/<name>.log.
		String filename = MainApp.getDataPath() + "/log/" + name + ".log"; 

		try 
		{
			// Opened in append mode, so each call adds one CRLF-terminated line; IO errors are
			// dropped without notice.
			BufferedWriter out = new BufferedWriter(new FileWriter(filename, true));
			out.write(text + "\r\n");
			out.close();
		} catch (IOException e) { }
	}

    /**
     * Returns the name followed by the parameter values
     * 
     * Example: "OptimizedAroon (21, 70, Close)"
     */
    public String toStringNameWithParams()
    {
    	String text = name + " (";

    	// Counter used only to put ", " between entries and not after the last one.
    	int i = 0;
    	for(Entry<String, FlexibleSettings> entry : properties.entrySet())
    	{ 
    		FlexibleSettings p = entry.getValue();
    		
    		// type 4 holds a ComboBoxIntItem as its value
    		if (p.getInt("type") == TYPE_INT_LIST)
    		{
    			// The list item's value field is printed, not the item itself.
    			ComboBoxIntItem val = ((ComboBoxIntItem)p.get("value")); 
    			text += val.value;
    		} else 
    			text += p.get("value");

    		
    		if (i < properties.size() - 1)
    			text += ", ";

    		i++;
    	}
    	
       	text += ")";
       
        return text;
    } 
}
