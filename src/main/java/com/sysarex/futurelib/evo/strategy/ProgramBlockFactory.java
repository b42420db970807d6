package com.sysarex.futurelib.evo.strategy;

import com.sysarex.core.settings.ParamCheck;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.block.BlockDef;
import com.sysarex.futurelib.evo.block.BlockDefs;
import com.sysarex.futurelib.evo.block.program.ProgramBlock;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.lib.settings.SQSettings;

/**
 * Builds the random program of a slot: a boolean tree of program blocks whose depth stays within
 * the slot's program tree depth, with Precomputed leaves.
 */
public class ProgramBlockFactory {

	/**
	 * The settings come with each call.
	 */
	public ProgramBlockFactory(SQSettings settings) {
	}

	public ProgramBlock generateProgram(RandomGenerator rng, SQSettings settings, SlotConfiguration slotConfig) {
		// The root is boolean and sits at depth 1.
		return generateNode(rng, settings, slotConfig, Block.TYPE_BOOLEAN, 1);
	}

	/**
	 * Below the minimum depth only blocks with inputs are taken, at the maximum only leaves, in
	 * between any; when the slot has none of the wanted kind, any block of the type is taken.
	 */
	private ProgramBlock generateNode(RandomGenerator rng, SQSettings settings, SlotConfiguration slotConfig, int returnType, int depth) {
		BlockDefs blockDefs = slotConfig.getProgramBlocks(returnType);
		// Every input type that a drawn block asks for must have program blocks in the slot.
		ParamCheck.checkCorrect(blockDefs != null && !blockDefs.isEmpty(), "There is no program block of type " + returnType + "!");

		SlotConfiguration.TreeDepth treeDepth = slotConfig.getProgramTreeDepth();
		BlockDefs candidates = new BlockDefs();
		for (BlockDef blockDef : blockDefs) {
			boolean leaf = blockDef.getNumberOfInputs() == 0;
			// E.g. with min 2 and max 4, depth 1 takes only blocks with inputs, depths 2 and 3
			// take any block, and depth 4 or more takes only leaves.
			if ((depth >= treeDepth.max && leaf) || (depth < treeDepth.min && !leaf) || (depth >= treeDepth.min && depth < treeDepth.max)) {
				candidates.add(blockDef);
			}
		}
		// This fallback lets a branch pass max when the slot has no leaf of the type, or stop
		// short of min when it has no block with inputs.
		if (candidates.isEmpty()) {
			candidates = blockDefs;
		}

		ProgramBlock template = (ProgramBlock) candidates.get(candidates.getWeightProportionateRandomBlock(rng)).getBlock();
		ProgramBlock block;
		if (template.getNumberOfInputs() > 0) {
			ProgramBlock[] inputs = new ProgramBlock[template.getNumberOfInputs()];
			for (int i = 0; i < inputs.length; i++) {
				inputs[i] = generateNode(rng, settings, slotConfig, template.getInputType(i), depth + 1);
			}
			block = template.newInstance(inputs);
		} else {
			block = template.newInstance();
		}
		// Parameters are drawn after the inputs are in place.
		block.generateRandomParameters(rng, template, settings, slotConfig);
		return block;
	}
}
