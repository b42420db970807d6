/*
 * Generates random Individuals and their parts for the evolution. The public constructor builds
 * the block factories, takes the slot configurations from the settings and prepares their typed
 * block lists. Generation then runs from individual to rules, entry rule, condition, one slot per
 * configuration, and each slot's program block and precomputed blocks. forSlot gives a copy that
 * shares all of this but is bound to one slot, which the subtree generators used by mutation need.
 */
package com.sysarex.futurelib.evo.strategy;

import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.block.action.ActionBlock;
import com.sysarex.futurelib.evo.block.precomputed.PrecomputedBlock;
import com.sysarex.futurelib.evo.block.program.ProgramBlock;
import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.population.Population;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.lib.settings.SQSettings;

import java.util.ArrayList;
import java.util.List;

public class StrategyFactory {
	
	private SQSettings params;
	/**
	 * Counts the individuals this factory has made; each new individual takes the incremented
	 * value, so ids start at 1, and copies from forSlot keep their own count.
	 */
	private int individualsCount;
	
	private SlotConfigurations slotConfigurations;
	
	private ExitBlockFactory exitBlockFactory;
	private PrecomputedBlockFactory precomputedBlockFactory;
	private ProgramBlockFactory programBlockFactory;
	private ActionBlockFactory actionBlockFactory;
	
	/**
	 * The slot the subtree generators build for; set only in the factories forSlot gives.
	 */
	private SlotConfiguration slotConfiguration;
	
	
	public StrategyFactory(SQSettings params) {
		this.params = params;

		// create all building blocks factories
		precomputedBlockFactory = new PrecomputedBlockFactory(params);
		programBlockFactory = new ProgramBlockFactory(params);
		exitBlockFactory = new ExitBlockFactory(params);
		actionBlockFactory = new ActionBlockFactory(this, params);
		
		slotConfigurations = params.getSlotConfigurations();
				
		// The typed block lists must exist before any program or precomputed block is generated
		// from them.
		slotConfigurations.prepareBuildingBlocks();
		
		individualsCount = 0;
	}

	private StrategyFactory(StrategyFactory factory, SlotConfiguration slotConfiguration) {
		params = factory.params;
		precomputedBlockFactory = factory.precomputedBlockFactory;
		programBlockFactory = factory.programBlockFactory;
		exitBlockFactory = factory.exitBlockFactory;
		actionBlockFactory = factory.actionBlockFactory;
		slotConfigurations = factory.slotConfigurations;
		this.slotConfiguration = slotConfiguration;
	}

	/**
	 * A factory whose subtree generators build for the slot of that index. Each call gives a new
	 * one, so islands mutating in parallel share no slot.
	 */
	public StrategyFactory forSlot(int slotIndex) {
		return new StrategyFactory(this, slotConfigurations.get(slotIndex));
	}

	public Individual generateRandomIndividual(int islandIndex, RandomGenerator rng) throws Exception {
		individualsCount++;
		return new Individual(islandIndex, individualsCount, generateRules(rng));
	}	
	

	private Rules generateRules(RandomGenerator rng) throws Exception {
		Rules rules = new Rules();
		if (params.generateLongRule()) {
			rules.setLongEntryRule(generateRule(1, rng));
		}
		if (params.generateShortRule()) {
			rules.setShortEntryRule(generateRule(-1, rng));
		}
		return rules;
	}
	
	private Rule generateRule(int ruleType, RandomGenerator rng) throws Exception {
		Condition condition = null;
		ActionBlock action = null;
		Exits exits = null;

		// For the short rule (-1), symmetric entries leave the condition and action null and
		// symmetric exits leave the exits null, for the mirroring that
		// SQTreeStrategy.updateSymmetricNodes triggers.
		if (ruleType != -1 || !params.generateSymmetricEntries()) {
			condition = generateCondition(rng);
			action = generateAction(rng);
		}
		
		if (ruleType != -1 || !params.generateSymmetricExits()) {
			exits = generateExits(rng);
		}
		
		return new Rule(condition, action, exits);
	}

	
	private Exits generateExits(RandomGenerator rng) throws Exception {
		return exitBlockFactory.generateExits(rng);
	}

	private Condition generateCondition(RandomGenerator rng) throws Exception {
		return new Condition(generateSlots(rng));
	}

	/**
	 * Slots follow the order of slotConfigurations, so slot i of a condition is built from
	 * configuration i, the same index forSlot takes.
	 */
	private Slots generateSlots(RandomGenerator rng) throws Exception {
		Slots slots = new Slots();

		for (int i = 0; i < slotConfigurations.size(); i++) {
			slots.add(generateSlot(rng, params, slotConfigurations.get(i)));
		}
		
		return slots;		
	}

	private Slot generateSlot(RandomGenerator rng, SQSettings params, SlotConfiguration slotConfiguration) throws Exception {
	
		ProgramBlock programBlock = programBlockFactory.generateProgram(rng, params, slotConfiguration);

		// With strategy logic 1 the count is one more than fixPrecomputedParams returns, so a
		// return of 2 gives 3; with any other logic -1 is passed on.
		int paramsCount = -1;		
		if (params.getStrategyLogic() == 1) {
			// PrecomputedBlocks count depends on program precomputed counts
			paramsCount = programBlock.fixPrecomputedParams(-1) + 1;
		} 
		PrecomputedBlocks precomputedBlocks = precomputedBlockFactory.generatePredefinedParameters(rng, params, slotConfiguration, paramsCount);
        return new Slot(precomputedBlocks, programBlock);
	}
	

	private ActionBlock generateAction(RandomGenerator rng) throws Exception {
		return actionBlockFactory.generateRandomAction(rng);
	}
	
	
	// the following two generators are not supported and return null
    			
	public PrecomputedBlock generateRandomBBNode(RandomGenerator rng) {
		return null;
	}
	
	public ProgramBlock generateRandomNode(RandomGenerator rng) {
		return null;
	}
	
	/**
	 * Individuals draw ids from the factory's counter, so a second population from the same
	 * factory continues the numbering.
	 */
	public Population generateInitialPopulation(int islandIndex, RandomGenerator rng, int populationSize) throws Exception {
		List<Individual> individuals = new ArrayList<Individual>(populationSize);
		for (int i = 0; i < populationSize; i++) {
			individuals.add(generateRandomIndividual(islandIndex, rng));
		}
		return new Population(individuals);
	}

	/**
	 * A new random program of the slot of this factory (see forSlot), for a mutation to put in
	 * place of a subtree.
	 */
	public ProgramBlock generateRandomProgramBlock(RandomGenerator rng ) {
		// On a factory not obtained from forSlot, slotConfiguration is null and is handed to the
		// program factory as null.
		return programBlockFactory.generateProgram(rng, params, slotConfiguration);
	}

	/**
	 * A new random boolean precomputed block of the slot of this factory (see forSlot).
	 */
	public PrecomputedBlock generateRandomPrecomputedBlock(RandomGenerator rng) {
		// Like generateRandomProgramBlock, this needs a factory from forSlot to have a non-null
		// slot; the type it asks for is always Block.TYPE_BOOLEAN.
		return precomputedBlockFactory.generateRandomPrecomputedBlock(rng, params, slotConfiguration, Block.TYPE_BOOLEAN, 1);
	}

	public PrecomputedBlockFactory getPrecomputedBlocksFactory() {
		return precomputedBlockFactory;
	}

}
