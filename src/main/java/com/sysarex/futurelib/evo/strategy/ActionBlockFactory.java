package com.sysarex.futurelib.evo.strategy;

import com.sysarex.core.settings.ParamCheck;
import com.sysarex.futurelib.evo.block.BlockDefs;
import com.sysarex.futurelib.evo.block.action.ActionBlock;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.lib.settings.SQSettings;

/**
 * Builds the random entry action of a rule from the settings' action blocks, chosen by weight; a
 * stop or limit entry gets its random price.
 */
public class ActionBlockFactory {

	private StrategyFactory strategyFactory;
	private SQSettings settings;

	public ActionBlockFactory(StrategyFactory strategyFactory, SQSettings settings) {
		this.strategyFactory = strategyFactory;
		this.settings = settings;
	}

	public ActionBlock generateRandomAction(RandomGenerator rng) {
		BlockDefs blockDefs = settings.getActionBlocks();
		// An empty list would leave nothing to draw from, so this fails with a message before the
		// draw.
		ParamCheck.checkCorrect(!blockDefs.isEmpty(), "There is no action block!");

		// The drawn definition's block serves as the template; the rule gets the block that its
		// newInstance() returns.
		ActionBlock action = ((ActionBlock) blockDefs.get(blockDefs.getWeightProportionateRandomBlock(rng)).getBlock()).newInstance();
		// An entry without stop or limit price parameters is returned as built, with no price
		// drawn.
		if (action.hasStopLimitPriceParameters()) {
			action.generateStopLimitPrice(strategyFactory, rng, settings);
		}
		return action;
	}
}
