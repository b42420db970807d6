package com.sysarex.futurelib.backtester.simple;

import static com.sysarex.futurelib.backtester.BarFiles.day;
import static com.sysarex.futurelib.backtester.BarFiles.time;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.core.stats.StatsComputer;
import com.sysarex.core.stats.type.StatsTypeDirection;
import com.sysarex.core.stats.type.StatsTypePL;
import com.sysarex.core.stats.type.StatsTypeSample;
import com.sysarex.futurelib.backtester.BarFiles;
import com.sysarex.futurelib.backtester.ChartDefinition;
import com.sysarex.futurelib.backtester.DataDefinition;
import com.sysarex.futurelib.engine.trading.TradestationEngine;
import com.sysarex.futurelib.evo.block.exit.ExitBlock;
import com.sysarex.futurelib.evo.block.exit.ProfitTargetInTicks;
import com.sysarex.futurelib.evo.block.exit.StopLossInTicks;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.SQStrategy;
import com.sysarex.lib.results.StatValue;
import com.sysarex.lib.results.StatsTypeCombination;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.time.SQTime;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BacktesterTest {

	/** Gold (point value 100, tick 0.1 in the symbols file), one bar a day. */
	static final String[] GC = {
			"2020.01.06,00:00,100.0,101.0,99.0,100.5,10",
			"2020.01.07,00:00,100.8,102.0,100.2,101.5,10",
			"2020.01.08,00:00,101.4,102.6,99.8,100.2,10",
			"2020.01.09,00:00,100.0,101.0,98.8,99.5,10",
			"2020.01.10,00:00,99.6,100.4,99.0,100.1,10",
			"2020.01.13,00:00,100.3,101.2,100.0,101.0,10" };

	/** A strategy that runs its steps on every bar. */
	static class Script extends SQStrategy {
		/**
		 * Called once per bar with the strategy itself.
		 */
		final Consumer<Script> onBar;

		Script(Consumer<Script> onBar) {
			super("Script");
			this.onBar = onBar;
		}

		/** Runs each step on the bar of its index, 0 being the first bar of the chart. */
		Script(Map<Integer, Consumer<Script>> steps) {
			// s.Bars is the index of the current bar. Bars without a step do nothing.
			this(s -> steps.getOrDefault(s.Bars, x -> { }).accept(s));
		}

		@Override
		public void onBarUpdate() {
			onBar.accept(this);
		}

		void exit(ExitBlock block) {
			// Exit blocks act on the strategy's own data series.
			block.processExit(this, dataSeries);
		}
	}

	/** The net profit of the trades of each filter combination, as a stat value snippet computes it. */
	static class NetProfit extends StatValue {
		@Override
		public void initCompute(SQStats stats, StatsTypeCombination combination, SQOrderList list, SQSettings settings, SQStats statsLong, SQStats statsShort) {
			// Starts each filter combination at zero. computeForOrder then adds the profit of the
			// kind the combination asks for.
			stats.set("NetProfit", 0.0);
		}

		@Override
		public void computeForOrder(SQStats stats, StatsTypeCombination combination, SQOrder order, SQSettings settings, SQStats statsLong, SQStats statsShort) {
			stats.set("NetProfit", (double) stats.get("NetProfit") + getPLByStatsType(order, combination));
		}

		@Override
		public void endCompute(SQStats stats, StatsTypeCombination combination, SQOrderList list, SQSettings settings, SQStats statsLong, SQStats statsShort) {
		}
	}

	/** The filters and stat values the larger program registers at start-up. */
	@BeforeAll
	static void registerStats() {
		StatsComputer computer = StatsComputer.getInstance();
		computer.setDirectionCombinations(new StatsTypeDirection());
		computer.setPLTypeCombinations(new StatsTypePL());
		computer.setSampleTypeCombinations(new StatsTypeSample());
		// Only NetProfit is computed. The computer is a shared instance, so earlier registrations
		// are removed first.
		computer.removeAllStatValues();
		computer.registerStatValue(new NetProfit());
	}

	static ChartDefinition gold() throws Exception {
		BarFiles.csv("GC", "D1", GC);
		// The whole GC file, with no reserve bars.
		return new ChartDefinition(new DataDefinition("GC", "D1", day("2020.01.06"), day("2020.01.13"), 0, 0, 0, 0));
	}

	static Backtester backtester(ChartDefinition chart) throws Exception {
		Backtester backtester = new Backtester(new SQSettings());
		backtester.setTradingEngine(new TradestationEngine());
		backtester.setPrecision(1);
		backtester.addChart(chart);
		return backtester;
	}

	static SQOrderList trades(Backtester backtester, Map<Integer, Consumer<Script>> steps) throws Exception {
		// Tests reuse one backtester across runs, and the results read are those of the last run.
		backtester.runTest(new Script(steps));
		return backtester.getStrategyResults().getResult("GC").getOrders();
	}

	/** The only trade of a strategy that acts on the first bar and, if given, on the second. */
	static SQOrder trade(Backtester backtester, Consumer<Script> first, Consumer<Script> second) throws Exception {
		// Map.of rejects null values, so the second step is added only when given.
		SQOrderList trades = trades(backtester, second == null ? Map.of(0, first) : Map.of(0, first, 1, second));
		assertEquals(1, trades.size());
		return trades.get(0);
	}

	@Test
	void backtestsAStrategyOnAChartIntoAResultGroupWithItsTradesAndStats() throws Exception {
		Backtester backtester = backtester(gold());
		backtester.runTest(new Script(Map.of(
				0, s -> s.EnterLongAtMarket(2),
				1, s -> s.ExitLong(),
				2, s -> s.EnterShortAtMarket(1))));

		SQResultsGroup group = backtester.getStrategyResults();
		assertEquals(List.of("GC"), group.getResultKeysList());
		assertEquals(100, group.getSymbolsTable().getSymbolInfoFor("GC").pointValue);
		SQResult result = group.getResult("GC");
		SQOrderList trades = result.getOrders();
		assertEquals(2, trades.size());

		// orders fill at the open of the next bar: 2 lots from 100.8 to 101.4 at 100 a point
		SQOrder trade = trades.get(0);
		// Type 1 is a long trade, 2 a short one.
		assertEquals(1, trade.Type);
		assertEquals(2, trade.Size);
		assertEquals(time("2020.01.07 00:00"), trade.OpenTime);
		assertEquals(100.8, trade.OpenPrice);
		assertEquals(time("2020.01.08 00:00"), trade.CloseTime);
		assertEquals(101.4, trade.ClosePrice);
		// 2 lots × (101.4 − 100.8) × 100 = 120.
		assertEquals(120, trade.PL);

		// the open short is closed at the close of the last bar
		trade = trades.get(1);
		// Entered on the third bar, so it fills at 100.0, the open of 01.09. The loss is 1 ×
		// (100.0 − 101.0) × 100 = −100.
		assertEquals(2, trade.Type);
		assertEquals(100.0, trade.OpenPrice);
		assertEquals(time("2020.01.13 00:00"), trade.CloseTime);
		assertEquals(101.0, trade.ClosePrice);
		assertEquals(-100, trade.PL);

		// 120 − 100 = 20 for all trades. The long and the short filters each hold one trade.
		assertEquals(20.0, result.getStats("All", "$", "All").get("NetProfit"));
		assertEquals(120.0, result.getStats("Long", "$", "All").get("NetProfit"));
		assertEquals(-100.0, result.getStats("Short", "$", "InSample").get("NetProfit"));
	}

	@Test
	void stopAndLimitEntriesFillWhereTheNextBarReachesThemOrAtItsOpeningGap() throws Exception {
		Backtester backtester = backtester(gold());
		// sent on the first bar (close 100.5) for the second: open 100.8, down to 100.2, up to 102.0
		assertEquals(101.5, trade(backtester, s -> s.EnterLongAtStop(101.5), null).OpenPrice);
		// The limit is below the open of 100.8, and the low of 100.2 reaches it, so it fills at
		// the limit.
		assertEquals(100.5, trade(backtester, s -> s.EnterLongAtLimit(100.5), null).OpenPrice);
		// The short stop is below the open and is reached on the way down to 100.2.
		assertEquals(100.4, trade(backtester, s -> s.EnterShortAtStop(100.4), null).OpenPrice);
		SQOrder shortAtLimit = trade(backtester, s -> s.EnterShortAtLimit(101.8), null);
		assertEquals(101.8, shortAtLimit.OpenPrice);
		// Short from 101.8 to the last close of 101.0: 0.8 × 100 = 80.
		assertEquals(80, shortAtLimit.PL);
		// a stop the price already passed at the open fills at the open
		assertEquals(100.8, trade(backtester, s -> s.EnterLongAtStop(100.7), null).OpenPrice);
		// a stop the bar does not reach is dropped after the bar
		assertTrue(trades(backtester, Map.of(0, s -> s.EnterLongAtStop(102.5))).isEmpty());

		assertEquals(List.of("GC"), backtester.getStrategyResults().getResultKeysList());
	}

	@Test
	void stopLossAndProfitTargetInTicksExitAtTheirLevelsInTheOrderTheBarReachesThem() throws Exception {
		Backtester backtester = backtester(gold());
		StopLossInTicks stopLoss = new StopLossInTicks();
		stopLoss.setParam("Ticks", 3);
		ProfitTargetInTicks target = new ProfitTargetInTicks();
		target.setParam("Ticks", 14);
		// in at 100.8 on the second bar; the third opens at 101.4, goes up to 102.6, then down to 99.8
		SQOrder trade = trade(backtester, s -> s.EnterLongAtMarket(1), s -> s.exit(stopLoss));
		// 3 ticks of 0.1 below 100.8 gives 100.5, and (100.5 − 100.8) × 100 = −30. CloseType 2
		// marks a stop loss.
		assertEquals(100.5, trade.ClosePrice);
		assertEquals(2, trade.CloseType);
		assertEquals(-30, trade.PL);

		trade = trade(backtester, s -> s.EnterLongAtMarket(1), s -> s.exit(target));
		// 14 ticks above 100.8 gives 102.2, and 1.4 × 100 = 140. CloseType 3 marks a profit
		// target.
		assertEquals(102.2, trade.ClosePrice);
		assertEquals(3, trade.CloseType);
		assertEquals(140, trade.PL);

		// With both set, the bar reaches 102.2 before falling to 99.8, so the target ends the
		// trade.
		trade = trade(backtester, s -> s.EnterLongAtMarket(1), s -> { s.exit(stopLoss); s.exit(target); });
		assertEquals(102.2, trade.ClosePrice);

		// a short's stop at 101.1 is passed by the opening gap and fills at the open
		trade = trade(backtester, s -> s.EnterShortAtMarket(1), s -> s.exit(stopLoss));
		// The stop is 3 ticks above 100.8. The gap to 101.4 passes it, so it fills at the open:
		// −0.6 × 100 = −60.
		assertEquals(101.4, trade.ClosePrice);
		assertEquals(2, trade.CloseType);
		assertEquals(-60, trade.PL);
	}

	@Test
	void aSecondLongEntryIsRefusedAndTwoExitsAtOnePriceEndOneTrade() throws Exception {
		Backtester backtester = backtester(gold());
		// in at 100.8; the third bar opens at 101.4, above a second entry's stop at 101.0 and at both exits
		SQOrder trade = trade(backtester, s -> s.EnterLongAtMarket(1), s -> s.EnterLongAtStop("GC", "Another", 101.0, 1));
		// The second entry is refused, so the size stays 1 and the trade runs to the last bar.
		assertEquals(1, trade.Size);
		assertEquals(time("2020.01.13 00:00"), trade.CloseTime);

		// Fails the test instead of waiting forever if two exits at one price keep the run from
		// ending.
		trade = assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> trade(backtester, s -> s.EnterLongAtMarket(1), s -> { s.ExitLongStop(101.4, "Stop"); s.ExitLongLimit(101.4, "Limit"); }));
		assertEquals(time("2020.01.08 00:00"), trade.CloseTime);
		assertEquals(101.4, trade.ClosePrice);
	}

	@Test
	void twoFeedsWithoutReserveBarsStartOnTheirFirstCommonBarAndEachReadsItsOwnBars() throws Exception {
		BarFiles.csv("SI", "D1",
				"2020.01.07,00:00,18.00,18.20,17.90,18.10,5",
				"2020.01.08,00:00,18.10,18.40,18.00,18.30,5",
				"2020.01.09,00:00,18.30,18.30,17.80,17.90,5");
		ChartDefinition chart = gold();
		chart.addAdditionalData("SI", "D1");
		List<String> seen = new ArrayList<>();

		// SI has no bar on 01.06, so the run starts on 01.07. After its last bar on 01.09, its
		// last close of 17.9 is read again.
		backtester(chart).runTest(new Script(s -> seen.add(SQTime.toDateString(s.Time(0)) + " " + s.SubdataClose(1, 0))));

		assertEquals(List.of("2020.01.07 18.1", "2020.01.08 18.3", "2020.01.09 17.9", "2020.01.10 17.9", "2020.01.13 17.9"), seen);
	}
}
