package com.sysarex.test;

import com.sysarex.futurelib.backtester.BarFiles;
import com.sysarex.futurelib.backtester.ChartDefinition;
import com.sysarex.futurelib.backtester.DataDefinition;
import com.sysarex.futurelib.engine.trading.TradestationEngine;
import com.sysarex.futurelib.evo.TreeCrossover;
import com.sysarex.futurelib.evo.TreeEvaluator;
import com.sysarex.futurelib.evo.TreeMutation;
import com.sysarex.futurelib.evo.block.action.EnterAtMarket;
import com.sysarex.futurelib.evo.block.exit.ExitAfterXBars;
import com.sysarex.futurelib.evo.block.exit.ProfitTargetInTicks;
import com.sysarex.futurelib.evo.block.exit.StopLossInTicks;
import com.sysarex.futurelib.evo.block.precomputed.Close;
import com.sysarex.futurelib.evo.block.precomputed.IsGreater;
import com.sysarex.futurelib.evo.block.precomputed.IsLower;
import com.sysarex.futurelib.evo.block.precomputed.Open;
import com.sysarex.futurelib.evo.block.program.And;
import com.sysarex.futurelib.evo.block.program.Or;
import com.sysarex.futurelib.evo.block.program.Precomputed;
import com.sysarex.futurelib.evo.random.MersenneTwisterFastRng;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;
import com.sysarex.futurelib.evo.termintion.TerminationCondition;
import com.sysarex.lib.fitness.FitnessFunction;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.time.SQTime;

import java.util.Locale;

/**
 * Build settings as the larger program's build screen fills them: slots with their blocks, exit
 * and action blocks, a chart and the random generator.
 */
public class Strategies {

	public static SQSettings settings(String symbol, long from, long to) throws Exception {
		SQSettings settings = new SQSettings();
		// A fixed seed, so the same settings generate the same strategies on every run.
		settings.setRandomNumberGenerator(new MersenneTwisterFastRng(7));
		settings.setReserveBars(5);
		settings.setSlotsCount(2);
		// Fills slots 0 and 1, matching setSlotsCount(2). Each slot gets its own
		// SlotConfiguration.
		for (int i = 0; i < 2; i++) {
			SlotConfiguration slot = new SlotConfiguration();
			slot.addPrecomputedBlock(new IsGreater(), 1);
			slot.addPrecomputedBlock(new IsLower(), 1);
			slot.addPrecomputedBlock(new Open(), 1);
			slot.addPrecomputedBlock(new Close(), 2);
			slot.addProgramBlock(new And(), 2);
			slot.addProgramBlock(new Or(), 1);
			slot.addProgramBlock(new Precomputed(), 1);
			slot.setProgramTreeDepth(2, 3);
			settings.setSlotConfig(i, slot);
		}
		settings.addExitBlock(new StopLossInTicks(), 1, true);
		settings.addExitBlock(new ProfitTargetInTicks(), 1);
		settings.addExitBlock(new ExitAfterXBars(), 1);
		settings.addActionBlock(new EnterAtMarket(), 1);
		settings.addChart(new ChartDefinition(new DataDefinition(symbol, "H1", new SQTime(from), new SQTime(to), 5, 0, 0, 0)));
		return settings;
	}

	/** Moves of the hourly EURUSD closes from 1.1000, in steps of 5 pips. */
	private static final int[] STEPS = { 2, -1, 3, -4, 1, 1, -2, 3, 2, -3, -1, 4, -2, 1, -3, 2, 2, -1, -4, 3, 1, -2, 2, 1, -3, 2, -1, 3, -2, 1 };

	/**
	 * The settings above on hourly EURUSD bars of 2020.01.06 and the next morning, written to the
	 * data folder from STEPS; the stats computer is set up for their results.
	 */
	public static SQSettings onHandMadeBars() throws Exception {
		// Registers TestApp and sets up the stats computer before any bars are written.
		Stats.computer();
		String[] lines = new String[STEPS.length];
		// Worked example: the first bar opens at 1.1000 and its step of 2 closes it at 1.1010. Its
		// high is 1.1012 and its low 1.0998, each 0.0002 beyond the body.
		double close = 1.1;
		for (int i = 0; i < STEPS.length; i++) {
			double open = close;
			close = open + STEPS[i] * 0.0005;
			// Bar i falls on day 6 + i / 24 at hour i % 24. The 30 steps give 24 bars on the 6th
			// and 6 bars (00:00 to 05:00) on the 7th. Locale.ROOT keeps the decimal point a dot
			// whatever the default locale is.
			lines[i] = String.format(Locale.ROOT, "2020.01.%02d,%02d:00,%.4f,%.4f,%.4f,%.4f,10", 6 + i / 24, i % 24, open,
					Math.max(open, close) + 0.0002, Math.min(open, close) - 0.0002, close);
		}
		BarFiles.csv("EURUSD", "H1", lines);
		return settings("EURUSD", BarFiles.time("2020.01.06 00:00"), BarFiles.time("2020.01.07 00:00"));
	}

	/**
	 * The genetic evolution part of the settings: a population with one elite, crossover and
	 * mutation, the net profit on the chart as fitness and the condition that ends the run.
	 */
	public static void evolution(SQSettings settings, int populationSize, TerminationCondition end) {
		settings.setPopulationSize(populationSize);
		settings.setElitismSize(1);
		settings.addEvolutionOperator(new TreeCrossover(1, 0.8));
		settings.addEvolutionOperator(new TreeMutation(new StrategyFactory(settings), 0.3));
		settings.setFitnessEvaluator(new TreeEvaluator(settings, new TradestationEngine(), new FitnessFunction() {
			@Override
			public double computeFitness(SQResultsGroup results) {
				// Reads only the EURUSD result. Missing stats give a fitness of 0 rather than an
				// exception.
				SQStats stats = results.getResult("EURUSD").getStats("All", "$", "All");
				return stats == null ? 0 : stats.getDouble("NetProfit");
			}
		}));
		settings.addTerminationCondition(end);
	}
}
