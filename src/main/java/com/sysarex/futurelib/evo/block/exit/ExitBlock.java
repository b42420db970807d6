/*
 * Abstract base for exit rules: a subclass closes or protects the current position in processExit
 * and describes itself in getXml. Like actions, exits are leaves with zero inputs, depth and node
 * count. The isSL and isPT flags let callers tell stop-loss and profit-target exits apart; among
 * the blocks shown, only StopLossInTicks and ProfitTargetInTicks set them, in their constructors.
 */
package com.sysarex.futurelib.evo.block.exit;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.evo.ReflectionUtils;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.lib.results.SQStrategy;
import com.sysarex.lib.settings.SQSettings;

import java.lang.reflect.Constructor;

import org.jdom2.Element;

public abstract class ExitBlock extends Block
{       
    protected boolean isSL = false;
    protected boolean isPT = false;
    
    public ExitBlock()
    {
        
    }
        
    public String print() 
    {
        return name;
    } 
    
    public int getNumberOfInputs()
    {
        return 0;
    }

    public int getDepth() 
    {
        return 0;
    }

    public int countNodes()
    {
        return 0;
    }
    
    @Override
    public boolean containsRandomParameters()
    {
        return false;
    }
    
    @Override
    public void generateRandomParameters(RandomGenerator r, Block pb, SQSettings params, SlotConfiguration slotConfig)
    {        
    }
    
    @Override
    public int getInputType(int pos)
    {
        return 0;
    }
    
    public abstract void processExit(SQStrategy m, DataSeries d);
    
    @Override
    public abstract Element getXml(XmlExportConfig cfg, Object o) throws Exception;
    
    /**
     * returns new instance of currently active class (using no parameter constructor)
     */
    public ExitBlock newInstance()
    {
        // Builds a fresh block of the running subclass through its no-argument constructor, which
        // every subclass must therefore provide.
        Constructor<? extends ExitBlock> c = ReflectionUtils.findKnownConstructor(getClass());
        return ReflectionUtils.invokeUncheckedNoParams(c); 
    }
    
    public boolean isSL() {
        return isSL;
    }

    public boolean isPT() {
        return isPT;
    }
    
}
