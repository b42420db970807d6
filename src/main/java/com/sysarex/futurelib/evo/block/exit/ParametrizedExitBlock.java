/*
 * Base for exits driven by named integer parameters. Subclasses register their Params in the
 * constructor, and withParamRange narrows a range fluently. generateRandomParameters copies random
 * values drawn from a template block's ranges, and print and getXml render the current values.
 * Params are held in a HashMap, so print and getXml list them in hash order rather than in the
 * order they were added.
 */
package com.sysarex.futurelib.evo.block.exit;

import com.sysarex.core.settings.ParamCheck;
import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.block.Param;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.lib.settings.SQSettings;

import java.util.HashMap;

import org.jdom2.Element;

public abstract class ParametrizedExitBlock extends ExitBlock 
{
    protected int dataIndex = 0; // index of the data series the exit is tied to
    
    public ParametrizedExitBlock()
    {
    }
    
    /**
     * Fluent API method to set min and max value of the given parameter
     * @param minVal
     * @param maxVal
     * @return 
     */
    public ParametrizedExitBlock withParamRange(String paramName, int minVal, int maxVal)
    {
        // Returns this so calls can be chained after construction, e.g. new
        // StopLossInTicks().withParamRange("Ticks", 5, 50).
        this.changeParamRange(paramName, minVal, maxVal);
        return this;
    }  
    
    /**
     * Fluent API method to set min and max value of the given parameter (including step)
     * @param minVal
     * @param maxVal
     * @param step
     * @return 
     */
    public ParametrizedExitBlock withParamRange(String paramName, int minVal, int maxVal, int step)
    {
        this.changeParamRange(paramName, minVal, maxVal, step);
        return this;
    }
    
    @Override
    public void generateRandomParameters(RandomGenerator r, Block pb, SQSettings params, SlotConfiguration slotConfig)
    {        
        // The template pb must be a ParametrizedExitBlock whose parameter map is non-null and
        // non-empty; these checks run before any value is set.
        ParamCheck.checkCorrect(pb instanceof ParametrizedExitBlock, "pb is not an instance of ParamLeafPrecomputedBlock!");
        
        HashMap<String, Param> configuredParams = ((ParametrizedExitBlock) pb).getParams();
        
        ParamCheck.checkCorrect(configuredParams != null, "Params array in indicator cannot be null!");
        ParamCheck.checkCorrect(!configuredParams.isEmpty(), "Params array in indicator must have at least 1 element!");

        // assign a random value to each configured parameter
        for (String key : configuredParams.keySet())
        {
            Param configuredParam = configuredParams.get(key);
            // Each value is drawn from the template parameter's own settings and written to this
            // block under the same name.
            this.setParam(configuredParam.getName(), configuredParam.getRandomValue(r, params));
        }
    }
    
    @Override
    public boolean containsRandomParameters()
    {
        // Always true, so getXml below writes the Params element for every subclass that does not
        // override this.
        return true;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }    
    
    public String print() 
    {
        StringBuilder buffer = new StringBuilder(name);
        buffer.append("(");
        
        boolean someParam = false;
        HashMap<String, Param> p = getParams();
        for (String key : p.keySet() ) 
        {
            Param pr = p.get(key);
            if (someParam)
                buffer.append(", ");
            buffer.append(pr.getName());
            buffer.append('=');
            // Values print as integers, e.g. "StopLossInTicks(Ticks=20)", and a separator goes
            // before every parameter except the first.
            buffer.append(pr.getValueInt());
            
            someParam = true;
        }
        
        buffer.append(')');
        
        return buffer.toString();
    } 
                    
    
    @Override
    public Element getXml(XmlExportConfig cfg, Object o) throws Exception
    {       
        Element r = new Element(this.getClass().getSimpleName());
        r.setAttribute("Class", this.getClass().getCanonicalName());
        
        if (this.containsRandomParameters())
        {
            Element ep = new Element("Params");
            
            // generate params
            for (Param p : this.getParams().values())
            {  
                ep.addContent(p.getXml(cfg));
            }
            
            r.addContent(ep);
        }

        return r;
    }    
    
}
