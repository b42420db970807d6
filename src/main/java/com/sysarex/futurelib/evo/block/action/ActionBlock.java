/*
 * Abstract base for entry actions in the evolved strategy trees: a subclass places an order on an
 * SQStrategy in executeAction, and the subclasses shown read a positive mode as long and any other
 * value as short. The defaults here make an action a leaf with no inputs, zero depth and node
 * count, and no random parameters. Stop and limit entries override hasStopLimitPriceParameters and
 * generateStopLimitPrice to build their price inputs. newInstance rebuilds the running subclass by
 * reflection, so each subclass needs the matching public constructor.
 */
package com.sysarex.futurelib.evo.block.action;

import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.evo.ReflectionUtils;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.block.precomputed.PrecomputedBlock;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;
import com.sysarex.lib.results.SQStrategy;
import com.sysarex.lib.settings.SQSettings;

import java.lang.reflect.Constructor;

/**
 * Base class for all Actions blocks
 */
public abstract class ActionBlock extends Block
{
    /**
     * Price sub-blocks for subclasses that compute an order price; stays null until setInputs or
     * generateStopLimitPrice fills it.
     */
    protected PrecomputedBlock[] inputs;
            
    public ActionBlock()
    {       
    }

    public void setInputs(PrecomputedBlock[] inputs)
    {
        this.inputs = inputs;
    }
    
    public String print() 
    {
        return name;
    } 
    
    public void precomputeBlocks(DataSeries m)
    {        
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
    
    public abstract void executeAction(int mode, SQStrategy m, DataSeries d, double qty);
    
    /**
     * returns new instance of currently active class (using no parameter constructor)
     */
    public ActionBlock newInstance()
    {
        // Looks up the concrete subclass's no-argument constructor, so the copy holds only what
        // that constructor sets.
        Constructor<? extends ActionBlock> c = ReflectionUtils.findKnownConstructor(getClass());
        return ReflectionUtils.invokeUncheckedNoParams(c); 
    }

    /**
     * returns new instance of currently active class (using 1 parameter constructor)
     * @param parameters
     */
    public ActionBlock newInstance(PrecomputedBlock[] parameters)
    {
        // Needs a subclass constructor that takes PrecomputedBlock[]; StopLimitBase.negate relies
        // on it to build the negated copy.
        Constructor<? extends ActionBlock> c = ReflectionUtils.findKnownConstructor(getClass(), PrecomputedBlock[].class);
        return ReflectionUtils.invokeUncheckedArrayParams(c, parameters);         
    }

    public boolean hasStopLimitPriceParameters()
    {
        return false;
    }
    
    public void generateStopLimitPrice(StrategyFactory strategyFactory, RandomGenerator r, SQSettings params)
    {    
    }
    
    public abstract ActionBlock negate();
}
