/*
 * Holds the settings for a strategy evolution run. The fields cover the selection strategy, the
 * operator chain, the population and elite sizes, the random seed and generator, the factory, the
 * fitness evaluator and the island count. It also keeps the termination conditions, watchers, slot
 * configurations and exit and action block definitions. The stop-loss and profit-target flags are
 * not fields: they are stored as bytes through the inherited FlexibleSettings set/getByte.
 * checkCorrectness is meant to run after all setters and rejects a setup that requires SL or PT
 * without a matching exit block.
 */
package com.sysarex.futurelib.evo;

import com.sysarex.core.settings.ParamCheck;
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
import com.sysarex.lib.utils.FlexibleSettings;

import java.util.ArrayList;

public class EvolutionParameters extends FlexibleSettings {

	// parameters for the evolution
	private SelectionStrategy selectionStrategy = new RouletteWheelSelection();
	/**
	 * Operators run in the order they were added, each receiving the previous operator's output
	 * (see EvolutionOperators.apply).
	 */
	private EvolutionOperators evolutionaryOperators = new EvolutionOperators();

	// setup vars
	private int elitismSize = 1;
	/**
	 * Defaults give a population of 5 with 1 elite individual copied unchanged each generation.
	 */
	private int populationSize = 5; 	//default population size 5	
	private long randomSeed = 1;
	/**
	 * Stays null until setRandomNumberGenerator is called; EvolutionEngine2 calls newInstance on
	 * it for each island, so it must be set before evolving.
	 */
	private RandomGenerator randomNumberGenerator;
	private StrategyFactory factory;	
	private TreeEvaluator fitnessEvaluator;
	/**
	 * Defaults to 0; EvolutionEngine2 uses it as the island count, so setIslands must be given a
	 * positive number.
	 */
	private int numberOfIslands;
	
	/**
	 * Both lists only grow; no method here removes entries.
	 */
	private final ArrayList<TerminationCondition> terminationConditions = new ArrayList<TerminationCondition>();
	private final ArrayList<EvolutionWatcher> watchers = new ArrayList<EvolutionWatcher>();

	
	// type of rules
	private boolean generateLongRule;
	private boolean generateShortRule;
	private boolean symmetricEntries;
	private boolean symmetricExits;
	
	private int reserveBars;

	private BlockDefs exitBlocks = new BlockDefs();
	private BlockDefs actionBlocks = new BlockDefs();
	
	// ######################## initialization  ######################## 
	
	public void setRandomSeed(long randomSeed) {
		this.randomSeed = randomSeed;
	}
	public void setPopulationSize(int populationSize) {
		this.populationSize = populationSize;
	}
	public void setElitismSize(int elitismSize) {
		this.elitismSize = elitismSize;
	}
		
	public void addEvolutionOperator(EvolutionaryOperator evolutionaryOperator) {
		evolutionaryOperators.add(evolutionaryOperator);
	}
				
	public void setSelection (SelectionStrategy selectionStrategy) {
		this.selectionStrategy = selectionStrategy;
	}
	
	public long getRandomSeed () {
		return randomSeed;
	}
	public void setRandomNumberGenerator(RandomGenerator randomNumberGenerator) {
		this.randomNumberGenerator = randomNumberGenerator;
	}
	public void setFactory(StrategyFactory factory) {
		this.factory = factory;
	}	
	public void setFitnessEvaluator(TreeEvaluator fitnessEvaluator) {
		this.fitnessEvaluator = fitnessEvaluator;		
	}
	public void setIslands(int numberOfIslands) {
		this.numberOfIslands = numberOfIslands;
	}
	
	public EvolutionOperators getEvolutionOperators () {
		return this.evolutionaryOperators;
	}
	public SelectionStrategy getSelectionStrategy () {
		return this.selectionStrategy;
	}
	
	public StrategyFactory getFactory () {
		return this.factory;
	}
	/**
	 * The evaluator is stored as a TreeEvaluator but returned as the FitnessEvaluator type.
	 */
	public FitnessEvaluator getFitnessEvaluator () {
		return this.fitnessEvaluator;
	}
	public RandomGenerator getRandomNumberGenerator() {
		return this.randomNumberGenerator;
	}
	
    /**
     * Returns the size of the evolving populations.
     */
    public int getPopulationSize () {
        return populationSize;
    }

    /**
     * Returns the number of best chromosomes to copy unchanged to the next generation.
     */
    public int getElitismSize () {
        return elitismSize;
    }
    
    public int getNumberOfIslands() {
        return numberOfIslands;
    }
    
    public void addTerminationCondition(TerminationCondition condition) {
    	terminationConditions.add(condition);
    } 
    
    public void addWatcher(EvolutionWatcher watcher) {
    	watchers.add(watcher);
    } 
    
    public EvolutionWatchers getEvolutionWatchers() {
    	// Builds a new EvolutionWatchers from the registered watchers on each call.
    	return new EvolutionWatchers(watchers);
    }
    
    public TerminationCondition[] getTerminalConditions() {
    	// Copies the conditions into a new array on each call; with none added the array is empty,
    	// which EvolutionIsland.runEvolution rejects.
    	TerminationCondition[] arr = new TerminationCondition[terminationConditions.size()];
    	for (int i=0; i<terminationConditions.size(); i++) {
    		arr[i] = terminationConditions.get(i);
    	}    	
    	return arr;
    }
    
    public void setTypeOfRules(boolean longRule, boolean shortRule, boolean symmetricEntries, boolean symmetricExits ) {
		
		this.generateLongRule = longRule;
		this.generateShortRule = shortRule;		
		this.symmetricEntries = symmetricEntries;
		this.symmetricExits = symmetricExits;
	}
	
	private int slotsCount;
	private SlotConfigurations slotConfigurations;
	
	public void setSlotsCount(int slotsCount) {
		// Drops any earlier slot configurations and puts null at each index 0..slotsCount-1, so
		// setSlotConfig can later replace entries by index; e.g. 3 gives [null, null, null].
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
	
	public void setSlotConfig(int slotIndex, SlotConfiguration slotConfig) {
		// setSlotsCount must be called first; until then slotConfigurations is null.
		this.slotConfigurations.set(slotIndex, slotConfig);
	}
	
	public SlotConfigurations getSlotConfigurations() {
		return this.slotConfigurations;
	}
	
	public void setReserveBars(int reserveBars) {
		this.reserveBars = reserveBars;
	}
	public int getReserveBars() {
		return reserveBars;
	}
	
	public void addExitBlock(ExitBlock exitBlock, int weight) {
		// Without the required argument an exit block is registered as not required.
		exitBlocks.add (new BlockDef(exitBlock, weight, false));
	}
	
	public void addExitBlock(ExitBlock exitBlock, int weight, boolean required) {
		exitBlocks.add (new BlockDef(exitBlock, weight, required));
	}
	
	public BlockDefs getExitBlocks() {
		return exitBlocks;
	}
	
	public void addActionBlock(ActionBlock actionBlock, int weight, boolean required) {
		actionBlocks.add (new BlockDef(actionBlock, weight, required));
	}
	
	public void addActionBlock(ActionBlock actionBlock, int weight) {
		addActionBlock(actionBlock, weight, false);
	}
	
	public BlockDefs getActionBlocks() {
		return actionBlocks;
	}
	
	

	// type of rule - long, short
	public boolean generateLongRule() {
		return generateLongRule;
	}
	
	public boolean generateShortRule() {
		return generateShortRule;
	}
	
	public void setSLRequired( boolean value ) {

		// The flag is stored under its key as byte 1 or 0, not as a field.
		set ("SLRequired", Byte.valueOf(value ? (byte)1 : (byte)0));
	}

	public void setPTRequired( boolean value ) {

		set ("PTRequired", Byte.valueOf(value ? (byte)1 : (byte)0));
	}
	
	public boolean isSLRequired() {
		// An unset key reads as 0, so stop loss is not required by default.
		byte val = getByte("SLRequired", (byte)0);
		return val > 0;
	}
	
	public boolean isPTRequired() {
		byte val = getByte("PTRequired", (byte)0);
		return val > 0;
	}
	
	/**
	 * Method called after setting up all settings, for checking if all require things are selected 
	 * @throws IncorrectParamsException thrown after incorrect settings
	 */
	public void checkCorrectness() throws IncorrectParamsException {
		// check SL and PT - if user selects them as required
		if (isSLRequired() && ! slBlockFound()) {
			throw new IncorrectParamsException("You have selected Stop Loss as required, but there is no Stop Loss exit block.");
		}
		if (isPTRequired() && ! ptBlockFound()) {
			throw new IncorrectParamsException("You have selected Profit Target as required, but there is no Profit Target exit block.");
		}
	}
	
	 /**
	  * Returns true as soon as any registered exit block reports isSL. The slot entry itself is
	  * not consulted, so once slots exist the answer depends on exitBlocks alone.
	  */
	 private boolean slBlockFound() {
		// Reads slotConfigurations, so setSlotsCount must run before checkCorrectness.
		for (SlotConfiguration sc : slotConfigurations) {
			for (BlockDef b : exitBlocks) {
				// The cast holds because exitBlocks is filled only through addExitBlock, which
				// takes an ExitBlock.
				if (((ExitBlock)b.block).isSL()) {
					return true;
				}
			}
		}
		// Also reached when no exit blocks are registered.
		return false;
	}
	 
	/**
	 * Same scan as slBlockFound, but tests isPT.
	 */
	private  boolean ptBlockFound() {
		for (SlotConfiguration sc : slotConfigurations) {

			for (BlockDef b : exitBlocks) {
				if (((ExitBlock)b.block).isPT()) {
					return true;
				}
			}
		}
		return false;
	}

}
