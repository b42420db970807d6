/*
 * Holds the configuration of an evolutionary strategy search: selection strategy, operators,
 * population, elitism and seed, islands, termination conditions, watchers, long/short and symmetry
 * flags, slot configurations, weighted exit and action blocks, trading options, charts and up to
 * three out-of-sample ranges. Callers fill it through setters and add methods, then call
 * checkCorrectness to verify that the stop-loss and profit-target "required" flags are matched by
 * exit blocks. Those two flags live in the inherited FlexibleSettings key-value store rather than
 * in fields. getXml and parseFromXml handle only that inherited store. The transient fields are
 * skipped by Java serialization.
 */
package com.sysarex.lib.settings;

import com.sysarex.core.settings.ParamCheck;
import com.sysarex.core.stats.type.StatsTypeSample;
import com.sysarex.futurelib.backtester.ChartDefinition;
import com.sysarex.futurelib.backtester.ChartDefinitions;
import com.sysarex.futurelib.evo.EvolutionOperators;
import com.sysarex.futurelib.evo.EvolutionaryOperator;
import com.sysarex.futurelib.evo.FitnessEvaluator;
import com.sysarex.futurelib.evo.TreeEvaluator;
import com.sysarex.futurelib.evo.block.BlockDef;
import com.sysarex.futurelib.evo.block.BlockDefs;
import com.sysarex.futurelib.evo.block.action.ActionBlock;
import com.sysarex.futurelib.evo.block.exit.ExitBlock;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.selection.RouletteWheelSelection;
import com.sysarex.futurelib.evo.selection.SelectionStrategy;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.futurelib.evo.strategy.SlotConfigurations;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;
import com.sysarex.futurelib.evo.termintion.TerminationCondition;
import com.sysarex.futurelib.evo.watchers.EvolutionWatcher;
import com.sysarex.futurelib.evo.watchers.EvolutionWatchers;
import com.sysarex.lib.exception.IncorrectParamsException;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.utils.FlexibleSettings;
import com.sysarex.lib.utils.SQUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.jdom2.Element;

public class SQSettings extends FlexibleSettings implements Serializable {

	// evolution
	private transient SelectionStrategy selectionStrategy;
	/**
	 * Transient like the other engine objects, so a serialized copy of these settings carries no
	 * operators; the constructor creates an empty set.
	 */
	private transient EvolutionOperators evolutionaryOperators;
	private int elitismSize = 1;
	private int populationSize = 5;
	private long randomSeed = 1;
	/**
	 * Stays null until setRandomNumberGenerator is called; the constructor assigns no generator
	 * even though randomSeed has a default.
	 */
	private transient RandomGenerator randomNumberGenerator;
	private transient StrategyFactory factory;
	private transient TreeEvaluator fitnessEvaluator;
	private int numberOfIslands;
	/**
	 * Final, so the list itself is never replaced; getTerminalConditions hands out array snapshots
	 * of it.
	 */
	private final ArrayList<TerminationCondition> terminationConditions;
	private final ArrayList<EvolutionWatcher> watchers;

	// general
	private boolean generateLongRule = true;
	private boolean generateShortRule = true;
	private boolean symmetricEntries = true;
	private boolean symmetricExits = true;
	private int slotsCount;
	/**
	 * Null until setSlotsCount or setSlotConfigurations runs; setSlotConfig and the block checks
	 * depend on it being set.
	 */
	private transient SlotConfigurations slotConfigurations;
	private int reserveBars;
	private transient BlockDefs exitBlocks;
	private transient BlockDefs actionBlocks;
	/**
	 * Filled only with Boolean values by setTradingOption, which getTradingOptionBoolean relies on
	 * when it casts.
	 */
	private HashMap<String, Object> tradingOptions;
	private transient ChartDefinitions charts;
	private int evolutionType;
	private String outputDatabank;
	private int strategyLogic;

	// out of sample
	private SQTime[] oos1 = null;
	/**
	 * Each range is either null (unset) or a two-element array of {from, to}.
	 */
	private SQTime[] oos2 = null;
	private SQTime[] oos3 = null;
	/**
	 * Built lazily by getSampleTypeRecognizer and then reused.
	 */
	private StatsTypeSample statsTypeSample = null;

	/**
	 * Repeats the field initializers explicitly. It leaves randomNumberGenerator, factory,
	 * fitnessEvaluator and slotConfigurations null, and slotsCount, reserveBars and evolutionType
	 * at 0.
	 */
	public SQSettings() {
		selectionStrategy = new RouletteWheelSelection();
		evolutionaryOperators = new EvolutionOperators();
		elitismSize = 1;
		populationSize = 5;
		randomSeed = 1;
		numberOfIslands = 0;
		terminationConditions = new ArrayList<>();
		watchers = new ArrayList<>();
		generateLongRule = true;
		generateShortRule = true;
		symmetricEntries = true;
		symmetricExits = true;
		exitBlocks = new BlockDefs();
		actionBlocks = new BlockDefs();
		tradingOptions = new HashMap<>();
		charts = new ChartDefinitions();
		outputDatabank = "UNKNOWN";
		strategyLogic = 1;
	}

	public void setRandomSeed(long randomSeed) { this.randomSeed = randomSeed; }
	public void setPopulationSize(int populationSize) { this.populationSize = populationSize; }
	public void setElitismSize(int elitismSize) { this.elitismSize = elitismSize; }
	public void addEvolutionOperator(EvolutionaryOperator evolutionaryOperator) {
		evolutionaryOperators.add(evolutionaryOperator);
	}
	public void setSelection(SelectionStrategy selectionStrategy) { this.selectionStrategy = selectionStrategy; }
	public long getRandomSeed() { return randomSeed; }
	public void setRandomNumberGenerator(RandomGenerator randomNumberGenerator) {
		this.randomNumberGenerator = randomNumberGenerator;
	}
	public void setFactory(StrategyFactory factory) { this.factory = factory; }
	public void setFitnessEvaluator(TreeEvaluator fitnessEvaluator) { this.fitnessEvaluator = fitnessEvaluator; }
	public void setIslands(int numberOfIslands) { this.numberOfIslands = numberOfIslands; }
	public EvolutionOperators getEvolutionOperators() { return evolutionaryOperators; }
	public SelectionStrategy getSelectionStrategy() { return selectionStrategy; }
	public StrategyFactory getFactory() { return factory; }
	public FitnessEvaluator getFitnessEvaluator() { return fitnessEvaluator; }
	public RandomGenerator getRandomNumberGenerator() { return randomNumberGenerator; }
	public int getPopulationSize() { return populationSize; }
	public int getElitismSize() { return elitismSize; }
	public int getNumberOfIslands() { return numberOfIslands; }
	public void addTerminationCondition(TerminationCondition condition) {
		terminationConditions.add(condition);
	}
	public void addWatcher(EvolutionWatcher watcher) { watchers.add(watcher); }

	/**
	 * Wraps the live watcher list in a new EvolutionWatchers object on every call.
	 */
	public EvolutionWatchers getEvolutionWatchers() {
		return new EvolutionWatchers(watchers);
	}
	/**
	 * Copies the conditions into a fresh array, so changing the array does not alter the settings;
	 * with no conditions the array is empty.
	 */
	public TerminationCondition[] getTerminalConditions() {
		TerminationCondition[] arr = new TerminationCondition[terminationConditions.size()];
		for (int i = 0; i < terminationConditions.size(); i++) {
			arr[i] = terminationConditions.get(i);
		}
		return arr;
	}

	public void setTypeOfRules(boolean longRule, boolean shortRule,
							   boolean symmetricEntries, boolean symmetricExits) {
		generateLongRule = longRule;
		generateShortRule = shortRule;
		this.symmetricEntries = symmetricEntries;
		this.symmetricExits = symmetricExits;
	}

	/**
	 * Rejects zero or negative counts, then replaces any earlier slot configurations with new
	 * placeholders. For example, setSlotsCount(3) gives three null entries, and setSlotConfig(1,
	 * c) then fills only the middle one.
	 */
	public void setSlotsCount(int slotsCount) {
		ParamCheck.checkCorrect(slotsCount > 0, "Number of Slots must be bigger than 0!");
		this.slotsCount = slotsCount;
		slotConfigurations = new SlotConfigurations(slotsCount);
		for (int i = 0; i < slotsCount; i++) {
			slotConfigurations.add(i, null);
		}
	}
	public int getSlotsCount() {
		return slotsCount;
	}
	/**
	 * Replaces the entry at slotIndex, so setSlotsCount must have created enough entries first.
	 */
	public void setSlotConfig(int slotIndex, SlotConfiguration slotConfig) {
		slotConfigurations.set(slotIndex, slotConfig);
	}
	/**
	 * Keeps slotsCount in step with the list; a null list gives a count of 0.
	 */
	public void setSlotConfigurations(SlotConfigurations slotConfigurations) {
		this.slotConfigurations = slotConfigurations;
		slotsCount = slotConfigurations == null ? 0 : slotConfigurations.size();
	}
	public SlotConfigurations getSlotConfigurations() {
		return slotConfigurations;
	}
	public void setReserveBars(int reserveBars) {
		this.reserveBars = reserveBars;
	}
	public int getReserveBars() {
		return reserveBars;
	}
	/**
	 * Without the flag the block is added as not required.
	 */
	public void addExitBlock(ExitBlock exitBlock, int weight) {
		exitBlocks.add(new BlockDef(exitBlock, weight, false));
	}
	public void addExitBlock(ExitBlock exitBlock, int weight, boolean required) {
		exitBlocks.add(new BlockDef(exitBlock, weight, required));
	}
	public BlockDefs getExitBlocks() {
		return exitBlocks;
	}
	public void addActionBlock(ActionBlock actionBlock, int weight, boolean required) {
		actionBlocks.add(new BlockDef(actionBlock, weight, required));
	}
	public void addActionBlock(ActionBlock actionBlock, int weight) {
		addActionBlock(actionBlock, weight, false);
	}
	public BlockDefs getActionBlocks() {
		return actionBlocks;
	}
	public boolean generateLongRule() {
		return generateLongRule;
	}
	public boolean generateShortRule() {
		return generateShortRule;
	}
	/**
	 * Stored as byte 1 or 0 in the inherited key-value settings.
	 */
	public void setSLRequired(boolean value) {
		set("SLRequired", (byte)(value ? 1 : 0));
	}
	public void setPTRequired(boolean value) {
		set("PTRequired", (byte)(value ? 1 : 0));
	}
	/**
	 * A missing key reads as 0, so the flag defaults to false.
	 */
	public boolean isSLRequired() {
		byte val = getByte("SLRequired", (byte) 0);
		return val > 0;
	}
	public boolean isPTRequired() {
		byte val = getByte("PTRequired", (byte) 0);
		return val > 0;
	}

	/**
	 * Stop loss is tested first, so when both requirements fail only the stop-loss exception is
	 * thrown.
	 */
	public void checkCorrectness() throws IncorrectParamsException {
		// Sl required?
		if (isSLRequired() && !slBlockFound())
			throw new IncorrectParamsException("You have selected Stop " +
				"Loss as required, but there is no Stop Loss exit block.");
		else if (isPTRequired() && !ptBlockFound())
			throw new IncorrectParamsException("You have selected Profit " +
				"Target as required, but there is no Profit Target exit block.");
	}
	/**
	 * The outer loop only gates the search: any exit block whose isSL is true returns true, but
	 * only when at least one slot configuration exists. With zero slots the result is false. Each
	 * block is cast to ExitBlock.
	 */
	private boolean slBlockFound() {
		for (SlotConfiguration sc : slotConfigurations) {
			for (BlockDef b : exitBlocks) {
				if (((ExitBlock)b.block).isSL()) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Mirrors slBlockFound, testing isPT instead of isSL.
	 */
	private boolean ptBlockFound() {
		for (SlotConfiguration sc : slotConfigurations) {
			for (BlockDef b : exitBlocks) {
				if (((ExitBlock)b.block).isPT()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The boolean is autoboxed to a Boolean in the map.
	 */
	public void setTradingOption(String key, boolean value) {
		tradingOptions.put(key, value);
	}

	public HashMap<String, Object> getTradingOptions() {
		return tradingOptions;
	}

	/**
	 * Returns the default when the map is null or lacks the key; otherwise the stored object is
	 * unboxed as a boolean.
	 */
	public boolean getTradingOptionBoolean(String key, boolean defaultValue) {
		if (tradingOptions == null)
			return defaultValue;
		if (!tradingOptions.containsKey(key))
			return defaultValue;

		return (boolean)tradingOptions.get(key);
	}

	public void addChart(ChartDefinition chart) {
		charts.add(chart);
	}

	public ChartDefinitions getCharts() {
		return charts;
	}

	public void setCharts(ChartDefinitions charts) {
		this.charts = charts;
	}

	public void setEvolutionType(int evolutionType) {
		this.evolutionType = evolutionType;
	}

	public int getEvolutionType() {
		return evolutionType;
	}

	public String getOutputDatabank() {
		return outputDatabank;
	}

	public void setOutputDatabank(String name) {
		outputDatabank = name;
	}

	public void setStrategyLogic(int strategyLogic) {
		this.strategyLogic = strategyLogic;
	}

	public int getStrategyLogic() {
		return strategyLogic;
	}

	public boolean generateSymmetricEntries() {
		return symmetricEntries;
	}
	public boolean generateSymmetricExits() {
		return symmetricExits;
	}
	public boolean hasLongRule() { return generateLongRule; }
	public boolean hasShortRule() { return generateShortRule; }

	public void clearCharts() {
		charts.clear();
	}
	public void clearOutOfSample() {
		oos1 = null;
		oos2 = null;
		oos3 = null;
	}

	/**
	 * Behaves the same as setOutOfSample1.
	 */
	public void setOutOfSample(SQTime oosFrom, SQTime oosTo) {
		oos1 = new SQTime[] { oosFrom, oosTo };
	}

	public void setOutOfSample1(SQTime oosFrom, SQTime oosTo) {
		oos1 = new SQTime[] { oosFrom, oosTo };
	}
	public void setOutOfSample2(SQTime oosFrom, SQTime oosTo) {
		oos2 = new SQTime[] { oosFrom, oosTo };
	}
	public void setOutOfSample3(SQTime oosFrom, SQTime oosTo) {
		oos3 = new SQTime[] { oosFrom, oosTo };
	}

	public SQTime[] getOutOfSample1() {
		return oos1;
	}
	public SQTime[] getOutOfSample2() {
		return oos2;
	}
	public SQTime[] getOutOfSample3() {
		return oos3;
	}
	/**
	 * Passes this object to the new StatsTypeSample on the first call; later calls return the same
	 * instance.
	 */
	public StatsTypeSample getSampleTypeRecognizer() {
		if (statsTypeSample == null)
			statsTypeSample = new StatsTypeSample(this);
		return statsTypeSample;
	}

	/**
	 * Only the inherited extendable settings go into the element, so plain fields such as
	 * populationSize are not written.
	 */
	public Element getXml() {
		Element elSettings = new Element("Settings");
		elSettings.addContent(getExtendableSettingsXml());
		return elSettings;
	}

	/**
	 * Hands the Settings element itself to the inherited parser, matching the shape produced by
	 * getXml.
	 */
	public void parseFromXml(Element elSettings) {
		parseExtendableSettingsXml(elSettings);
	}

	/**
	 * Copies through SQUtils.deepClone and casts nothing itself, so the copy's state depends on
	 * that helper.
	 */
	@Override
	public SQSettings clone() {
		return SQUtils.deepClone(this);
	}
}
