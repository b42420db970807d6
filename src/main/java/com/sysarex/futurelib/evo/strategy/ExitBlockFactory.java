package com.sysarex.futurelib.evo.strategy;

import com.sysarex.futurelib.evo.block.BlockDef;
import com.sysarex.futurelib.evo.block.BlockDefs;
import com.sysarex.futurelib.evo.block.exit.ExitBlock;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.lib.settings.SQSettings;

/**
 * Builds the random exits of a rule from the settings' exit blocks: every required one (and a
 * stop loss or profit target when the settings require it), plus one more chosen by weight.
 */
public class ExitBlockFactory {

	private SQSettings settings;

	public ExitBlockFactory(SQSettings settings) {
		this.settings = settings;
	}

	public Exits generateExits(RandomGenerator rng) {
		Exits exits = new Exits();
		BlockDefs others = new BlockDefs();
		for (BlockDef blockDef : settings.getExitBlocks()) {
			ExitBlock template = (ExitBlock) blockDef.getBlock();
			// Such a block always goes in. Every other definition competes for the single extra
			// exit drawn below.
			if (blockDef.required || (template.isSL() && settings.isSLRequired()) || (template.isPT() && settings.isPTRequired())) {
				exits.add(newExit(template, rng));
			} else {
				others.add(blockDef);
			}
		}
		// When every exit block goes in, no extra one is drawn. With no exit blocks in the
		// settings the result is empty.
		if (!others.isEmpty()) {
			exits.add(newExit((ExitBlock) others.get(others.getWeightProportionateRandomBlock(rng)).getBlock(), rng));
		}
		return exits;
	}

	private ExitBlock newExit(ExitBlock template, RandomGenerator rng) {
		ExitBlock exit = template.newInstance();
		// Exit blocks get no slot configuration, so null is passed for it.
		exit.generateRandomParameters(rng, template, settings, null);
		return exit;
	}
}
