package com.sysarex.test;

import com.sysarex.futurelib.backtester.ChartDefinition;
import com.sysarex.futurelib.backtester.DataDefinition;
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
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.time.SQTime;

/**
 * Build settings as the larger program's build screen fills them: slots with their blocks, exit
 * and action blocks, a chart and the random generator.
 */
public class Strategies {

	public static SQSettings settings(String symbol, long from, long to) throws Exception {
		SQSettings settings = new SQSettings();
		settings.setRandomNumberGenerator(new MersenneTwisterFastRng(7));
		settings.setReserveBars(5);
		settings.setSlotsCount(2);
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
}
