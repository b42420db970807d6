package com.sysarex.futurelib.evo;

import com.sysarex.futurelib.backtester.simple.Backtester;
import com.sysarex.futurelib.engine.trading.TradingEngine;
import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.population.Population;
import com.sysarex.futurelib.evo.strategy.SQTreeStrategy;
import com.sysarex.lib.fitness.FitnessFunction;
import com.sysarex.lib.settings.SQSettings;

/**
 * The fitness of a strategy tree: the fitness function applied to the results of a backtest of
 * the tree on the main chart of the settings, with the trading engine it holds.
 */
public class TreeEvaluator implements FitnessEvaluator {

	private SQSettings settings;
	private TradingEngine tradingEngine;
	private FitnessFunction fitnessFunction;

	public TreeEvaluator(SQSettings settings, TradingEngine tradingEngine, FitnessFunction fitnessFunction) {
		this.settings = settings;
		this.tradingEngine = tradingEngine;
		this.fitnessFunction = fitnessFunction;
	}

	@Override
	public double getFitness(Individual candidate, Population population) {
		try {
			// A new Backtester is made for every call, while the settings, engine and fitness
			// function are shared by all calls.
			Backtester backtester = new Backtester(settings);
			backtester.setTradingEngine(tradingEngine);
			backtester.setPrecision(1);
			// Only the first chart of the settings is tested, and an empty chart list throws here.
			backtester.addChart(settings.getCharts().get(0));
			backtester.runTest(new SQTreeStrategy(candidate, settings));
			return fitnessFunction.computeFitness(backtester.getStrategyResults());
		} catch (Exception e) {
			// Wrapped unchecked because getFitness declares no exceptions; the cause is kept.
			throw new RuntimeException("Cannot evaluate " + candidate.getName(), e);
		}
	}

	/**
	 * True when the fitness function maximizes.
	 */
	@Override
	public boolean isNatural() {
		// Any other type counts as minimizing.
		return fitnessFunction.getType() == FitnessFunction.MAXIMIZE;
	}
}
