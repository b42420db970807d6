package com.sysarex.futurelib.evo;

import com.sysarex.futurelib.backtester.simple.Backtester;
import com.sysarex.futurelib.engine.EvolutionEngine;
import com.sysarex.futurelib.engine.RunController;
import com.sysarex.futurelib.engine.trading.TradingEngine;
import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.population.Population;
import com.sysarex.futurelib.evo.population.PopulationSnapshot;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.selection.SelectionStrategy;
import com.sysarex.futurelib.evo.strategy.SQTreeStrategy;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;
import com.sysarex.futurelib.evo.termintion.FinishedOnAnotherIslandListener;
import com.sysarex.futurelib.evo.termintion.TerminationCondition;
import com.sysarex.futurelib.evo.watchers.EvolutionWatchers;
import com.sysarex.lib.databank.DatabanksRegistry;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.SQStrategy;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.SQUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Evolution which can run island or standalone
 */
public class EvolutionIsland {
	public static final Logger Log = LoggerFactory.getLogger("EvolutionIsland");
	
	private EvolutionWatchers watchers;
	private TerminationCondition[] terminalConditions;
	private final StrategyFactory factory;
	private final FitnessEvaluator fitnessEvaluator;
	private List<TerminationCondition> satisfiedTerminationConditions;
	private final EvolutionOperators evolutionOperators;
	private final SelectionStrategy selectionStrategy;
	private RandomGenerator rng;
	private int populationSize;
	private int eliteCount;
	private int islandIndex;
	private IslandExchanger exchanger;
	private FinishedOnAnotherIslandListener evolutionFinishedOnAnotherIslandListener;

	private SQSettings params;
	private RunController runController;
	private TradingEngine tradingEngine;


	/**
	 * Creates a new evolution island with the specified parameters.
	 * 
	 * @param islandIndex
	 *            index of this island
	 * @param rng
	 *            the random number generator to use during evolution
	 * @param params
	 *            settings providing population size, elite count, operators,
	 *            selection strategy, factory, fitness evaluator, watchers and
	 *            termination conditions
	 * @param tradingEngine
	 *            trading engine used by the backtester
	 * @param runController
	 *            controller of the run
	 * @param evolutionFinishedOnAnotherIslandListener
	 *            shared listener signalling that another island has finished
	 */
	public EvolutionIsland(int islandIndex,
			RandomGenerator rng,
			SQSettings params,
			TradingEngine tradingEngine,
			RunController runController,
			FinishedOnAnotherIslandListener evolutionFinishedOnAnotherIslandListener) {
		
		// All evolution settings are read once, so later changes to the settings object do not
		// reach an island already built.
		this.islandIndex = islandIndex;	
		this.rng = rng;
		this.populationSize = params.getPopulationSize();
		this.eliteCount = params.getElitismSize();
		this.evolutionOperators = params.getEvolutionOperators();
		this.selectionStrategy = params.getSelectionStrategy();
		this.factory = params.getFactory();
		this.fitnessEvaluator = params.getFitnessEvaluator();
		this.watchers = params.getEvolutionWatchers();
		this.terminalConditions = params.getTerminalConditions();
				
		this.params = params;
		this.tradingEngine = tradingEngine;
		this.runController = runController;
		this.evolutionFinishedOnAnotherIslandListener = evolutionFinishedOnAnotherIslandListener;
	}

	/**
	 * Computes the evolution step.
	 * 
	 * @param oldPopulation
	 *            the current population
	 * @param eliteCount
	 *            the elite count
	 * @return the new population after the step is applied
	 */
	protected Population nextEvolutionStep(Population oldPopulation,
			int eliteCount) {
		// The new list is sized to the old population; the selected individuals plus the elite
		// keep the same size.
		List<Individual> newPopulation = new ArrayList<Individual>(oldPopulation.size());

		// Extract elite individuals elsewhere
		ArrayList<Individual> elite = new ArrayList<Individual>(eliteCount);
		// Assumes the old population is already sorted best first, so the first eliteCount entries
		// are the elite.
		for (int i = 0; i < eliteCount; i++)
			elite.add(oldPopulation.get(i));

		// Only size minus eliteCount are selected, leaving room for the elite added back
		// afterwards.
		newPopulation.addAll(selectionStrategy.select(oldPopulation,
				fitnessEvaluator.isNatural(), oldPopulation.size()
						- eliteCount, rng));

		newPopulation = evolutionOperators.apply(newPopulation, rng);
		
		// reinclude unchanged elite individuals
		newPopulation.addAll(elite);

		return evaluatePopulation(new Population(newPopulation));
	}

	/**
	 * Evaluates the fitness of each individual in the specified population.
	 * 
	 * @param population
	 *            the population for which individual are to be evaluated
	 */
	protected Population evaluatePopulation(Population population) {
		for (int x = 0; x < population.size(); x++) {
			Individual individual = population.get(x);
			// The whole population is passed in, so fitness may depend on the other individuals as
			// well.
			individual.setFitness(fitnessEvaluator.getFitness(individual, population));
		}
		return population;
	}

	public List<TerminationCondition> getSatisfiedTerminationConditions() {
		// Null means runEvolution has not finished yet, since it is set only after the loop ends.
		if (satisfiedTerminationConditions == null) {
			throw new IllegalStateException(
					"EvolutionEngine has not terminated.");
		}

		return Collections.unmodifiableList(satisfiedTerminationConditions);
	}

	public void evolve() { 
		
		try {
			// Genetic evolution runs the full evolution; any other value generates random
			// strategies.
			if (params.getEvolutionType() == EvolutionEngine.TYPE_GENETIC_EVOLUTION)
				this.runEvolution();
			else
				// random generation
				this.runGeneration();
			
		} catch (Exception e) {
			Log.error("EvoIsland Exception: ", e);
			// Any failure stops the whole run through the controller instead of passing the
			// exception on.
			runController.stop(e);			
		}
	}
	
	private void runGeneration () throws Exception {
		if (runController == null) {
			throw new Exception("No Run Controller specified for the engine!");
		}
		
		Backtester backtester = new Backtester(params);
		backtester.setTradingEngine(tradingEngine);
		backtester.setPrecision(1);
		backtester.addChart(params.getCharts().get(0)); // add Main chart
	
		// get output databank name
		String databankName = params.getOutputDatabank();
				
		int count = 0;
				
		// Runs until the controller is stopped; each pass generates and backtests one strategy.
		while ( ! runController.isStopped() ) {
			
			// pause functionality
			checkPaused();
			
			SQStrategy strategy1 = generateRandomStrategy();
			
			Log.debug("Strategy: " + strategy1.print());
			
			backtester.runTest(strategy1);
						
			long time1 = System.currentTimeMillis();
			// Sets the shared static controller before the results are read.
			RunController.instance = runController;
			SQResultsGroup sr = backtester.getStrategyResults();
			// The time measures only the collection of results, not the backtest; in seconds
			// rounded to 2 decimals, so 1234 ms becomes 1.23.
			double diff = ((System.currentTimeMillis() - time1) / 1000.0);
			diff = SQUtils.round(diff, 2);
				
			String strategyName = createStrategyName(count);
						
			sr.set("StrategyName", strategyName);
			
				
			// DEBUG DATA 
			SQResult result = sr.getResult(params.getCharts().get(0).getDefinition(0).symbol);
			
			runController.addToLog("Generated " + strategyName + " in " + diff + " s.");
			
			if (result != null) {
				SQStats statsMoney = result.getStats("All", "$", "All");
				if (statsMoney != null) {			
					Log.debug("Net Profit ($) : " + statsMoney.get("NetProfit") + ", Number Of Trades : " + statsMoney.get("NumberOfTrades"));
	
					// A strategy is counted and saved only when it has results and money
					// statistics.
					runController.increaseStrategyCount();
	
					// save to the output databank
					DatabanksRegistry.get(databankName).add(sr);
										
				} else {
					Log.debug("STATS ARE NULL");
				}
			} else {
				Log.debug("RESULT IS NULL");
			}
			
			// invoke garbage collector every 10-th strategy
			if (count % 10 == 0)
				System.gc();
					
			count++;
		}		
	}	
	
	/**
	 * Creates Strategy Name with required format
	 * @param count index of the strategy
	 * @return strategy name string
	 */
	private String createStrategyName(int count) {
		// With island 2 and count 7 the name is Strategy_0.2.7, so names are unique per island.
		return "Strategy_0." + this.islandIndex + "." + count;
	}
	
	/**
	 * Generates a random Strategy from a random individual
	 * @return Strategy SQStrategy
	 * @throws Exception
	 */
	private SQStrategy generateRandomStrategy() throws Exception {		
		Individual individual = this.factory.generateRandomIndividual(0, rng);
		
		return new SQTreeStrategy(individual, params);
	}
	

	
	public void runEvolution() throws Exception {

		// At least one individual must be left for selection, so the elite count must be below the
		// population size.
		if (eliteCount < 0 || eliteCount >= populationSize)
			throw new IllegalArgumentException(
					"Elite count must be non-negative and less than population size.");

		if (terminalConditions == null || terminalConditions.length == 0)
			throw new IllegalArgumentException("At least one TerminationCondition must be specified.");

		// Cleared so getSatisfiedTerminationConditions throws while this run is still going.
		satisfiedTerminationConditions = null;
		
		int currentGenerationIndex = 0;
		long startTime = System.currentTimeMillis();
		Population population = factory.generateInitialPopulation(islandIndex, rng, populationSize);
		evaluatePopulation(population);
		// The sort must follow evaluation, since the snapshot and elitism take the best
		// individuals from the front.
		population.sort(fitnessEvaluator.isNatural());

		PopulationSnapshot data = getPopulationSnapshot(islandIndex, currentGenerationIndex, startTime, population);
		watchers.populationUpdate(data);
		List<TerminationCondition> satisfiedConditions;

		// Loop until a termination condition is satisfied or another island has finished
		while ((satisfiedConditions = shouldContinue(data, terminalConditions)) == null &&
				!evolutionFinishedOnAnotherIslandListener.isEvolutionFinished()) {
			currentGenerationIndex++;

			// Immigrants arrive before breeding, so they take part in selection for this
			// generation.
			receiveImmigrants(population, data);

			population = nextEvolutionStep(population, eliteCount);
			population.sort(fitnessEvaluator.isNatural());
			data = getPopulationSnapshot(islandIndex, currentGenerationIndex, startTime, population);
			watchers.populationUpdate(data);

			migrateIndividuals(population, currentGenerationIndex);
			

		}

		// Tells the other islands to stop, whether this island finished on its own or was stopped
		// by another.
		evolutionFinishedOnAnotherIslandListener.stopEvolution(islandIndex);

		satisfiedTerminationConditions = satisfiedConditions;	
	}

	private void migrateIndividuals(Population population, int currentGenerationIndex) {
		if (exchanger == null)
			return;

		exchanger.migrateIndividuals(population, currentGenerationIndex);
	}

	private void receiveImmigrants(Population population, PopulationSnapshot data) {
		if (exchanger == null)
			return;

		List<Individual> individuals = exchanger.receiveIndividuals();

		watchers.receiveImmigrants(data, individuals);

		// Immigrants replace the last individuals, which are the worst after sorting; more
		// immigrants than the population size would give a negative index.
		int index = 1;
		for (Individual individual : individuals) {
			int toBeDiscardedIndex = population.size() - index;
			population.replace(toBeDiscardedIndex, individual);
			index++;
		}
	}

	void setExchanger(IslandExchanger exchanger) {
		this.exchanger = exchanger;
	}

	public RandomGenerator getRandomNumberGenerator() {
		return rng;
	}

	/**
	 * Helper method which checks if any of the specified conditions is
	 * satisfied.
	 * 
	 * @param data
	 *            last population data
	 * @param conditions
	 *            the conditions to test
	 * 
	 * @return list of satisfied conditions, or {@code null} if no satisfied
	 * 
	 */
	public static List<TerminationCondition> shouldContinue(
			PopulationSnapshot data, TerminationCondition[] conditions) {

		// first check if current thread interrupted

		if (Thread.currentThread().isInterrupted()) {
			// An interrupted thread counts as terminated, returned with no conditions listed.
			return Collections.emptyList();
		}

		List<TerminationCondition> satisfiedConditions = new LinkedList<TerminationCondition>();
		for (TerminationCondition condition : conditions) {
			if (condition.shouldTerminate(data)) {
				satisfiedConditions.add(condition);
			}
		}

		// Null means keep going; a non-empty list means stop.
		return satisfiedConditions.isEmpty() ? null : satisfiedConditions;

	}
	
	/**
	 * Waits and checks if runController is paused or not
	 */
	private void checkPaused() {
		while ( ! runController.isStopped() &&  runController.isPaused() ) {
			try {
				// Checks every 500 ms; an interrupt is only logged and the wait goes on.
				Thread.sleep(500);
			} catch (InterruptedException ex) {
				Log.error("Exception:", ex);
			}
		}
	}


	public static PopulationSnapshot getPopulationSnapshot(int island, int currentGenerationIndex, long startTime, Population population) {
		// Takes index 0 as the best, so the population must be sorted and not empty.
		return new PopulationSnapshot(island, currentGenerationIndex, startTime, population.get(0), population.get(0).getFitness(), population);
	}

}
