/*
 * Shared base for entries priced as base + coefficient × range: it fills the three-slot inputs
 * array, prints it, exports it as XML and negates it input by input. generateStopLimitPrice or the
 * array constructor must run before print, getXml, executeAction or negate, because each of them
 * reads inputs[0], inputs[1] and inputs[2] directly.
 */
package com.sysarex.futurelib.evo.block.action;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.evo.block.precomputed.PrecomputedBlock;
import com.sysarex.futurelib.evo.block.precomputed.StopLimitPriceCoef;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;
import com.sysarex.lib.settings.SQSettings;

import org.jdom2.Element;

public abstract class StopLimitBase extends ActionBlock
{
    public StopLimitBase()
    {
        super();
    }
    
    public String print() 
    {
        // Produces the name followed by "at" and the three printed inputs, joined with " + " and "
        // * ".
        StringBuilder buffer = new StringBuilder(name);
        buffer.append(" at");

        buffer.append(inputs[0].print());
        buffer.append(" + ");
        buffer.append(inputs[1].print());
        buffer.append(" * ");
        buffer.append(inputs[2].print());
        
        return buffer.toString();
    } 
    
    @Override
    public boolean hasStopLimitPriceParameters()
    {
        return true;
    }
    
    @Override
    public void generateStopLimitPrice(StrategyFactory strategyFactory, RandomGenerator r, SQSettings params)
    {    
        inputs = new PrecomputedBlock[3];
        // One slot is drawn at random from the configured slots, and both price blocks are
        // generated for that same slot so the base and the range share its settings.
        int slotToBeUsed = r.nextInt(params.getSlotsCount());
        SlotConfiguration slotConfig = params.getSlotConfigurations().get(slotToBeUsed);
        
        inputs[0] = strategyFactory.getPrecomputedBlocksFactory().generateRandomPrecomputedBlock(r, params, slotConfig, TYPE_PRICE, 1);
        // The coefficient is created directly and randomised on its own, with null passed for the
        // parent block and the slot configuration.
        inputs[1] = new StopLimitPriceCoef();
        inputs[1].generateRandomParameters(r, null, params, null);
        inputs[2] = strategyFactory.getPrecomputedBlocksFactory().generateRandomPrecomputedBlock(r, params, slotConfig, TYPE_PRICERANGE, 1);
    }
    
    @Override
    public Element getXml(XmlExportConfig cfg, Object o) throws Exception
    {       
        Element r = new Element("Action");
        
        Element eq = new Element("EnterAtStop");
        eq.setAttribute("Class", getClass().getCanonicalName());
        
        eq.addContent(inputs[0].getXml(cfg, null));
        eq.addContent(inputs[1].getXml(cfg, null));
        eq.addContent(inputs[2].getXml(cfg, null));

        r.addContent(eq);        
                
        return r;
    }
    
    @Override
    public ActionBlock negate()
    {
        // Each input is negated separately and passed to the subclass's array constructor, so the
        // result is a new instance of the same subclass.
        PrecomputedBlock[] newInputs = new PrecomputedBlock[3];
        newInputs[0] = inputs[0].negate();
        newInputs[1] = inputs[1].negate();
        newInputs[2] = inputs[2].negate();
        return newInstance(newInputs);
    }
}
