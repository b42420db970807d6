package com.sysarex.futurelib.evo.strategy;

import com.sysarex.core.settings.ParamCheck;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.block.BlockDefs;
import com.sysarex.futurelib.evo.block.precomputed.PrecomputedBlock;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.lib.settings.SQSettings;

/**
 * Builds random precomputed blocks from the building blocks of a slot configuration.
 */
public class PrecomputedBlockFactory {

	/**
	 * The settings come with each call.
	 */
	public PrecomputedBlockFactory(SQSettings settings) {
	}

	/**
	 * The boolean blocks of a slot: count of them, or the slot's number of predefined parameters
	 * when count is -1.
	 */
	public PrecomputedBlocks generatePredefinedParameters(RandomGenerator rng, SQSettings settings, SlotConfiguration slotConfig, int count) {
		// Only -1 stands for "predefined"; any other negative count gives an empty list.
		if (count == -1) {
			count = slotConfig.getNumberOfPredefinedParams();
		}
		PrecomputedBlocks blocks = new PrecomputedBlocks();
		for (int i = 0; i < count; i++) {
			// Each boolean block is the root of its own tree, at depth 1.
			blocks.add(generateRandomPrecomputedBlock(rng, settings, slotConfig, Block.TYPE_BOOLEAN, 1));
		}
		return blocks;
	}

	/**
	 * A block of the return type chosen by weight, its inputs generated the same way for their
	 * input types, and its parameters drawn at random.
	 *
	 * @param depth depth of the block in its tree, 1 for the root
	 */
	public PrecomputedBlock generateRandomPrecomputedBlock(RandomGenerator rng, SQSettings settings, SlotConfiguration slotConfig, int returnType, int depth) {
		BlockDefs blockDefs = slotConfig.getPrecomputedBlocks(returnType);
		// Every input type asked for by a drawn block needs at least one block of that type in the
		// slot, or generation fails here.
		ParamCheck.checkCorrect(blockDefs != null && !blockDefs.isEmpty(), "There is no building block of type " + returnType + "!");

		PrecomputedBlock template = (PrecomputedBlock) blockDefs.get(blockDefs.getWeightProportionateRandomBlock(rng)).getBlock();
		PrecomputedBlock block;
		// Inputs are built first, depth first, one level deeper each time. Depth sets no limit
		// here, so a branch ends only where a drawn template has no inputs.
		if (template.getNumberOfInputs() > 0) {
			PrecomputedBlock[] inputs = new PrecomputedBlock[template.getNumberOfInputs()];
			for (int i = 0; i < inputs.length; i++) {
				inputs[i] = generateRandomPrecomputedBlock(rng, settings, slotConfig, template.getInputType(i), depth + 1);
			}
			block = template.newInstance(inputs);
		} else {
			block = template.newInstance();
		}
		// Parameters are drawn once the block exists, with the template and slot configuration as
		// reference.
		block.generateRandomParameters(rng, template, settings, slotConfig);
		return block;
	}
}
