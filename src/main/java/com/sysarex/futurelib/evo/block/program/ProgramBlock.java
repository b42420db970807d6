/*
 * Abstract base for expression-tree nodes that are evaluated against an array of precomputed
 * parameter values. Subclasses supply navigation by node index, subtree replacement, mutation,
 * evaluation and parameter numbering, while the base adds reflective construction and a default
 * negate.
 */
package com.sysarex.futurelib.evo.block.program;

import com.sysarex.futurelib.evo.ReflectionUtils;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;
import com.sysarex.lib.utils.SQUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class ProgramBlock extends Block {
	
	/**
	 * Shared instance that the binary default constructor places in unset child slots.
	 */
	public static final ProgramBlock emptyBlock = new EmptyProgramBlock();
	
	public abstract ProgramBlock getNode(int nodeIndex);
	
	public abstract ProgramBlock getChild(int index);
	
	public abstract ProgramBlock replaceNode(int index, ProgramBlock newNode);
	
	public abstract ProgramBlock mutate(RandomGenerator rng, double mutationProb, StrategyFactory strategyFactory);
	
	public abstract ProgramBlock simplify();
	
	public ProgramBlock newInstance(ProgramBlock[] blocks) {
		// Looks up a constructor taking ProgramBlock[] on the runtime class, so a subclass used in
		// replaceNode or mutate needs one.
		Constructor<? extends ProgramBlock> newInstance = ReflectionUtils.findKnownConstructor(this.getClass(), ProgramBlock[].class);
		return ReflectionUtils.invokeUncheckedArrayParams(newInstance, blocks);
	}

	public ProgramBlock newInstance() {
		Constructor<? extends ProgramBlock> newInstance = ReflectionUtils.findKnownConstructor(this.getClass());
		
		return ReflectionUtils.invokeUncheckedNoParams(newInstance);
	}
	
	public boolean containsRandomParameters()
	{
		// no random parameters by default
		return false;
	}
	
	/**
	 * Adds the indexes of precomputed blocks read in this tree to the given list.
	 */
	public abstract void markUsedPrecomputedBlocks(ArrayList<Integer> usedPrecomputed);
	
	public abstract double run(double[] programParameters);

	public void setAttributes(HashMap<String, String> attributes)
	{
	}

	/**
	 * Receives the last number handed out and returns the counter as it stands after numbering
	 * this subtree.
	 */
	public abstract int fixPrecomputedParams(int paramCount);
	
	public ProgramBlock negate()
	{
		// The default negation is an unmodified deep copy.
		return SQUtils.deepClone(this);
	}
}
