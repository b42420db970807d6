package com.sysarex.futurelib.evo.population;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.evo.block.action.ActionBlock;
import com.sysarex.futurelib.evo.block.program.ProgramBlock;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.Exits;
import com.sysarex.futurelib.evo.strategy.Rule;
import com.sysarex.futurelib.evo.strategy.Rules;
import com.sysarex.futurelib.evo.strategy.Slot;
import com.sysarex.futurelib.evo.strategy.Slots;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;
import com.sysarex.lib.utils.SQUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

/**
 * Class gathering all information about an individual in the population.
 */
public class Individual implements Serializable {
	private int islandIndex;
	private int individualNumber;
	private int generation;
	
	private Rules rules;
	
	/**
	 * Built once in the constructor. Changing the generation later does not update the name.
	 */
	private final String name; // I.[island]_G.[generation number].[individual number]
	
	private ProgramBlock[] programs;
		
	/**
	 * The program that this individual represents.
	 */
	public ProgramBlock program = null;
	
	
	/**
	 * Starts at -1 until setFitness is called.
	 */
	private double fitness = -1;
	
	/**
	 * Constructs a new individual from the given rules, with island index and
	 * individual number left at zero.
	 * @param rules The trading rules of the individual.
	 */
	public Individual(Rules rules) {
		this.generation = 0;
		
		this.rules = rules;
		
		// islandIndex and individualNumber are still zero here, so the name is always "I.0_G.0.0".
		name = "I." + islandIndex + "_G." + generation + "." + individualNumber;
	}

	/**
	 * Constructs a new individual.
	 * @param islandIndex Index of the island the individual lives on.
	 * @param individualNumber Number of the individual.
	 * @param rules The trading rules of the individual.
	 */
	public Individual(int islandIndex, int individualNumber, Rules rules) {
		this.islandIndex = islandIndex;
		this.individualNumber = individualNumber;
		this.generation = 0;
		
		this.rules = rules;
		
		name = "I." + islandIndex + "_G." + generation + "." + individualNumber;
	}

	/**
	 * Evaluates the program of this individual using the supplied parameters.
	 * @param programParameters A set of variables passed to the program.
	 * @return The value of the program.
	 */
	public double evaluate(double[] programParameters) {		
		// Uses the public program field. It starts null and is not set by either constructor, so
		// it must be assigned before evaluate is called.
		return program.run(programParameters);
	}
	
	/**
	   * Returns a string representing this individual.
	   * @return A string that represents the rules of this individual. 
	   */
	public String print() {
		return rules.print();
	}
	
	public ProgramBlock getProgram() {
	  return program;
	}
	
	/**
	 * Sets the fitness of this individual.
   * @param fitness Fitness of this individual.
	 */
	public void setFitness(double fitness) {
		this.fitness = fitness;
	}
	
	/**
	 * Returns the fitness of this individual.
   * @return Fitness of this individual.
	 */
	public double getFitness() {
		return fitness;
	}
	
	/* 
	 * @return Returns the name of this individual. Name is a string in the following
	 * form: I.[island]_G.[generation number].[individual number]. */
	public String getName() {
		return name;
	}
	
	/**
	 * @param generation Generation in which this individual first appeared.
	 */
	public void setGeneration(int generation) {
		this.generation = generation;
	}
	
	/**
	 * @return Returns the generation in which this individual first appeared.
	 */
	public int getGeneration() {
		return generation;
	}
	
	/*
	 * Returns a mutated copy of this individual: in the condition slots of its rules, subtrees of
	 * the programs and of the precomputed blocks may be regenerated. This individual is left as it
	 * is.
	 */
	public Individual mutate(RandomGenerator rng, double mutationProbability,
			StrategyFactory factory) {
		Individual mutant = SQUtils.deepClone(this);
		for (Slots slots : mutant.getConditionSlots()) {
			for (int i = 0; i < slots.size(); i++) {
				slots.set(i, slots.get(i).mutate(rng, mutationProbability, factory.forSlot(i)));
			}
		}
		return mutant;
	}

	/**
	 * Swaps a random subtree of a slot's program with one of the same slot of the same rule of
	 * the other individual. Both are changed, so both must be copies of the parents.
	 */
	public void crossover(Individual other, RandomGenerator rng) {
		List<Slots> slots1 = getConditionSlots();
		List<Slots> slots2 = other.getConditionSlots();
		int rule = rng.nextInt(Math.min(slots1.size(), slots2.size()));
		Slot.crossover(slots1.get(rule), slots2.get(rule), rng.nextInt(slots1.get(rule).size()), rng);
	}

	/**
	 * The slots of the long and then the short entry condition, of those that are set.
	 */
	private List<Slots> getConditionSlots() {
		List<Slots> slots = new ArrayList<Slots>();
		for (Rule rule : new Rule[] { rules.getLongEntryRule(), rules.getShortEntryRule() }) {
			if (rule != null && rule.getCondition() != null) {
				slots.add(rule.getCondition().getSlots());
			}
		}
		return slots;
	}

	
	// direction 1 = long, -1 = short
	public double getLongEntrySignal(DataSeries dataSeries) {
	  // Direction 1 asks the rules for the long signal and -1 for the short signal.
	  return rules.getSignal(1, dataSeries);
	}
	
	public double getShortEntrySignal(DataSeries dataSeries) {
	  return rules.getSignal(-1, dataSeries);
	}
	
	/**
   * Precomputes the values of the building blocks for the given data.
   */
	public void precomputeBlocks(DataSeries dataSeries) {
	  rules.precomputeBlocks(dataSeries);
	}
  
	public Element getXml(XmlExportConfig cfg) throws Exception {
    // The element is named after the runtime class, so a subclass produces a different tag.
    Element element = new Element(this.getClass().getSimpleName()); 
    element.setAttribute("Class", this.getClass().getCanonicalName());
    
    element.addContent(rules.getXml(cfg));
    
    return element;
  }
  
	public Exits getLongExits() {
	  return rules.getLongExits();
	}
	
	public Exits getShortExits() {
	  return rules.getShortExits();
	}
	
  /**
   * Both short queries read the rule returned by getShortEntryRule, which also holds the exit
   * part.
   */
  public boolean isShortEntryRuleEmpty() {
    Rule rule = rules.getShortEntryRule();
    return (rule.isEntryEmpty());
  }
  
  public boolean isShortExitRuleEmpty() {
    Rule rule = rules.getShortEntryRule();
    return (rule.isExitEmpty());
  }
	
	/**
	 * Builds the short side as a mirror of the long entry rule. The long rule is passed in to be
	 * copied from.
	 */
	public void generateSymmetricShortEntryRule() {
		Rule ruleL = rules.getLongEntryRule();
		Rule ruleS = rules.getShortEntryRule();
		
		ruleS.generateSymmetricShortEntryRule(ruleL);
	}
	
	public void generateSymmetricShortExitRule() {
		// The exit mirror also starts from the long entry rule, which carries the exit part.
		Rule ruleL = rules.getLongEntryRule();
		Rule ruleS = rules.getShortEntryRule();
		
		ruleS.generateSymmetricShortExitRule(ruleL);
	}
	
	public void removeSymmetricShortEntryRule() {
		Rule rule = rules.getShortEntryRule();
		rule.removeShortEntryRule();
	}
	
	public void removeSymmetricShortExitRule() {
		Rule rule = rules.getShortEntryRule();
		rule.removeShortExitRule();
	}
	
	public ActionBlock getLongAction() {
	  Rule rule = rules.getLongEntryRule();
	  return rule.getAction();
	}
	
  public ActionBlock getShortAction() {
    Rule rule = rules.getShortEntryRule();
    return rule.getAction();
  }
}
