/*
 * Placeholder node for unfilled child slots. It adds nothing to tree sizes or parameter numbering
 * and evaluates to 0. Navigation, editing and mutation return null instead of throwing as leaf
 * blocks do.
 */
package com.sysarex.futurelib.evo.block.program;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;
import com.sysarex.lib.settings.SQSettings;

import java.util.ArrayList;

import org.jdom2.Element;

public class EmptyProgramBlock extends ProgramBlock {
	
	public EmptyProgramBlock()
	{
		name = "EmptyBlock";
		author = "Jan Novak";
		version = "1.0";
		description = "EmptyBlock";
		
		returnType = TYPE_NONE;
	}

	public ProgramBlock getNode(int nodeIndex)
	{
		return null;
	}

	public ProgramBlock getChild(int index)
	{
		return null;
	}

	public ProgramBlock replaceNode(int index, ProgramBlock newNode)
	{
		return null;
	}

	public ProgramBlock mutate(RandomGenerator rng, double mutationProb, StrategyFactory strategyFactory)
	{
		return null;
	}

	public double run(double[] programParameters)
	{
		return 0;
	}

	public String print()
	{
		// A parent's print passes this null to StringBuilder, which appends it as the text "null".
		return null;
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
		// Zero here lets a parent with empty children count only itself; for example, a fresh
		// Addition has 1 node.
		return 0;
	}

	public int getInputType(int input)
	{
		return 0;
	}
	
	@Override
	public void generateRandomParameters(RandomGenerator rng, Block pb, SQSettings params,
			SlotConfiguration sc)
	{
	}

	@Override
	public void markUsedPrecomputedBlocks(ArrayList<Integer> usedPrecomputed)
	{
	}

	@Override
	public Element getXml(XmlExportConfig config, Object data) throws Exception
	{
		// Only the class names are written, since this block has no children or attributes.
		Element elem = new Element(this.getClass().getSimpleName());
		elem.setAttribute("Class", this.getClass().getCanonicalName());
		return elem;
	}

	@Override
	public int fixPrecomputedParams(int paramCount)
	{
		// The counter passes through unchanged, so empty slots take no precomputed index.
		return paramCount;
	}

	@Override
	public ProgramBlock simplify()
	{
		return null;
	}

}
