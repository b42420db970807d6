package com.sysarex.futurelib.engine;

import com.sysarex.futurelib.backtester.ChartDefinition;
import com.sysarex.futurelib.backtester.simple.Backtester;
import com.sysarex.futurelib.engine.trading.TradingEngine;
import com.sysarex.futurelib.evo.EvolutionIsland;
import com.sysarex.futurelib.evo.IslandExchanger;
import com.sysarex.futurelib.evo.IslandTask;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.block.BlockDefs;
import com.sysarex.futurelib.evo.block.action.ActionBlock;
import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.SQTreeStrategy;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.futurelib.evo.strategy.SlotConfigurations;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;
import com.sysarex.futurelib.evo.termintion.FinishedOnAnotherIslandListener;
import com.sysarex.lib.databank.DatabanksRegistry;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.lib.results.SQStrategy;
import com.sysarex.lib.settings.SQSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the engine used for generation and data tests of strategies. It can run in 2 modes : Evolution and Random Generation
 */
public class EvolutionEngine  extends SwingWorker<Void, Void> {

    /**
     * Named logger shared by the engine code; failures in the background run are reported here
     * rather than thrown to the caller.
     */
    public static final Logger Log = LoggerFactory.getLogger("SQEngine");
    
    /** When running the engine in random generation mode */
    public static final int TYPE_RANDOM_GENERATION = 0;
    
    /** When running the engine in genetic evolution mode */
    public static final int TYPE_GENETIC_EVOLUTION = 1;
    
    /**
     * Engine default; doInBackground overrides the island count with 1 before building islands, so
     * this value is not what a run uses.
     */
    public static final int DEFAULT_ISLANDS = 8;
    
    /**
     * Passed to IslandExchanger as the generation interval between migrations between islands.
     */
    public static final int DEFAULT_MIGRATION_MODULO = 5;
    
    /**
     * Passed to IslandExchanger along with the modulo when the islands are connected.
     */
    public static final double DEFAULT_MIGRATION_RATE = 0.3;
	
    /** Number of islands to be used for the evolution */
	private int numberOfIslands = DEFAULT_ISLANDS;

	/** Every how many generations to trigger periodical crossovering */
	private int migrationModulo = DEFAULT_MIGRATION_MODULO;
	
	/** Migration rate for evolution */
	private double migrationRate = DEFAULT_MIGRATION_RATE;
	
	/** This is the engine used to trade the strategy */
    private TradingEngine tradingEngine;
    
    /** The name of the databank where results will be going */
    private String databankName;
    
    /** The settings instance used for this evolution */
    private SQSettings settings;
    
    /** The run controller used for controlling the execution */
    private RunController runController = null;
    
    /** If something happend forcing the engine to stop and not proceed any furher */
    private Exception exception = null;
    
    /**
     * What type of evolution we run. 
     * See {@link #TYPE_GENETIC_EVOLUTION} and {@link #TYPE_RANDOM_GENERATION}
     */
    private int evolutionType;
    
    /**
     * Built fresh for each run in doInBackground and shared by every island, so an island
     * finishing can be seen by the others.
     */
    private FinishedOnAnotherIslandListener eventFinishedOnAnotherIsland;

    /**
     * Default constructor
     * @param settingsCopy - The settings instance holding the configuration of the engine
     */
    public EvolutionEngine(SQSettings settingsCopy) {
        // The engine changes this object in place (evolution type, factory, charts), so the caller
        // passes a copy it does not want changed.
        this.settings = settingsCopy;
    }
    
    /**
     * This will register a new chart to be used for back testing
     * @param chartDefinition
     */
    public void addChart( ChartDefinition chartDefinition) {
        this.settings.addChart(chartDefinition);
    }    
    
    /**
     * This will set the trading engine to be used
     * @param engine
     */
    public void setTradingEngine(TradingEngine engine) {
        this.tradingEngine = engine;
    }

    /**
     * This will return the trading engine used
     * @return the tradingEngine the trading engine
     */
    public TradingEngine getTradingEngine() {
        return tradingEngine;
    }

    /**
     * This will set the name of the databank where results will be saved
     * @param databankName 
     */
    public void setResultsDatabank(String databankName) {
        this.databankName = databankName;
    }

    /**
     * This will run an evolution based on the configuration given to this engine
     * @throws ConfigurationException - When a configuration issue is found when firing the engine
     */
    public void runEvolution() throws ConfigurationException {
        // The type must be set before checkCorrectness and execute, because the background run
        // reads it from the settings.
        settings.setEvolutionType(TYPE_GENETIC_EVOLUTION);
        // Runs on the calling thread, so a configuration problem is thrown here and no background
        // work is started.
        checkCorrectness();
        
        // SwingWorker.execute runs doInBackground on a worker thread and returns at once; a
        // SwingWorker can execute only once, so each run needs a new engine.
        this.execute();
    }

	private void checkCorrectness() throws ConfigurationException {
		checkPriceRangeBBExistsForStopLimitOrders();
	}

	/**
	 * Stop and limit entry prices are computed from a price range block, so stop or limit actions
	 * without one cannot produce a price.
	 */
	private void checkPriceRangeBBExistsForStopLimitOrders() throws ConfigurationException {
		boolean containsStopLimit = false;
		
		BlockDefs actionBlocks = settings.getActionBlocks();
		for ( int i = 0; i < actionBlocks.size(); i++ ) {
			ActionBlock ab = (ActionBlock)actionBlocks.get(i).getBlock();
			if ( ab.hasStopLimitPriceParameters() ) {
				containsStopLimit = true;
				break;
			}
		}
		
		// With no stop or limit action, the slot configurations do not need to be checked.
		if ( ! containsStopLimit ) {
			return; // all ok
		}
		
		boolean containsPriceRangeBlock = false;
		SlotConfigurations slotConfigurations = settings.getSlotConfigurations();
		// sorts the slots' blocks into the lists by return type, which the run does again later
		slotConfigurations.prepareBuildingBlocks();
		for( SlotConfiguration slotConfig : slotConfigurations ) {
			BlockDefs priceRangeBlocks = slotConfig.getPrecomputedBlocks(Block.TYPE_PRICERANGE);
			if ( priceRangeBlocks != null && priceRangeBlocks.size() > 0) {
				containsPriceRangeBlock = true;
				break;
			}
		}
		
		// A single slot with a price range block is enough for the whole configuration to pass.
		if ( ! containsPriceRangeBlock ) {
			throw new ConfigurationException("You have to add some price range block(for example ATR) when using Enter at Stop or Limit!");			
		}
	}

    /**
     * This will run a random generation based on the configuration given to this engine
     * @throws ConfigurationException 
     */
    public void runRadomGeneration() throws ConfigurationException {
        // Same order as runEvolution: set the type, validate, then start the worker.
        settings.setEvolutionType(TYPE_RANDOM_GENERATION);
        checkCorrectness();
        
        this.execute();
    }
    
    /**
     * This method executes the creation of strategies: it builds the islands, connects them together
     * and evolves them in parallel until they finish.
     */
    @Override
    protected Void doInBackground() {
        // Every exception is caught and stored in the exception field, and done() still runs
        // afterwards, so the caller does not see an exception from the worker thread.
        try {
            exception = null;
            
            // the bars-back parameters of the blocks reach back over the reserved bars of the chart
            settings.setReserveBars( settings.getCharts().get(0).getReservedBars() );
            
            // create factory which will be used for creating Individuals
            settings.setFactory( new StrategyFactory(settings) );
            
            // Always one island here, so the exchanger gets a single island and migration does
            // nothing.
            numberOfIslands = 1;
            
            // Throws NullPointerException if setRunController was not called; the catch below then
            // records the exception.
            DatabanksRegistry.get(settings.getOutputDatabank()).setRunController( runController ); 
            
            // reset statistics
            runController.resetStats(numberOfIslands);
            
            eventFinishedOnAnotherIsland = new FinishedOnAnotherIslandListener();
            
            // Island indexes start at 0 and also offset the random seed, so every island gets a
            // different seed.
            List<EvolutionIsland> islands = new ArrayList<>();
            
            // first, create islands
            for( int x=0; x<numberOfIslands; x++ ) { 
                islands.add( buildIsland( x, eventFinishedOnAnotherIsland ) );
            }
            
            // connect islands together, set exchange rate...
            IslandExchanger.createExchangersForIslands(islands, migrationModulo, migrationRate);
            
            // evolve generated individuals
            evolveIslands(islands);
            
            // This is reached only after evolveIslands has returned, which means every island task
            // has finished.
            return null;
        }
        catch( Exception e ) {
            exception = e;
            Log.error("Exception in engine", e);
        }
        
        return null;
    }
    
    /**
     * The island is a population of a strategies at a given period. It will be evolved doing subsequent generations. This method will build
     * an island doing the following : <br/>
     * - Create an instance of the random number generator used at the time<br/>
     * - Create an instance of this population, <br/>
     * - Register listeners<br/>
     * @param islandIndex - The index to be given to the Island
     * @return the island built
     */
    private EvolutionIsland buildIsland(int islandIndex, FinishedOnAnotherIslandListener evolutionFinishedOnAnotherIsland) {
    	// create new rng for island
    	RandomGenerator rng = createNewRng(islandIndex);
        
        // All islands share the same settings, trading engine and run controller; only the index
        // and the rng differ per island.
        return new EvolutionIsland(islandIndex, rng, settings, tradingEngine, runController, evolutionFinishedOnAnotherIsland);
    }
    
    /**
     * Runs the IslandTasks in parallel, one thread per island, and waits for all of them to finish
     * @throws Exception 
     */
    private void evolveIslands(List<EvolutionIsland> islands) throws Exception {
        
        // One thread per island so every island can evolve at the same time; an empty list would
        // throw IllegalArgumentException.
        ExecutorService executor = Executors.newFixedThreadPool( islands.size() );
        List<Future> results = new ArrayList<>(islands.size());
        
        for( int x=0; x<islands.size(); x++ ) {
            results.add(executor.submit(new IslandTask( islands.get(x) )));
        }
        
        // get() blocks until that island is done and rethrows a task failure as
        // ExecutionException, which ends up in the catch in doInBackground.
        for (Future<Individual> result : results) {
            result.get();
        }
        
        // The tasks have already finished at this point, so the wait below returns right away.
        executor.shutdown();
        try {
            executor.awaitTermination(Integer.MAX_VALUE, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * This will return a clone of the random number generator specified in the settings, with a different seed. Each island will have it's own copy of random number generator.
     * @return - The new copy of the RandomGenerator
     */
    private RandomGenerator createNewRng(int islandIndex) {
        // Example: seed 100 gives islands 0, 1 and 2 the seeds 100, 101 and 102, so each run can
        // be repeated with the same seed.
        return settings.getRandomNumberGenerator().newInstance( settings.getRandomSeed() + islandIndex );
    }

    /**
     * Alternative background run that generates and backtests up to 2000 random strategies
     * @return
     */
    protected Void doInBackground2() {
        // Backtests only the first chart registered and, when a result exists, adds it to
        // databankName, not to the output databank used by doInBackground.
        try {
            // create factory which will be used for creating Individuals
            StrategyFactory factory = new StrategyFactory(settings);
                
            // Checked before the loop because the loop calls isStopped and checkPaused on every
            // iteration.
            if (runController == null) {
                throw new Exception("No Run Controller specified for the engine!");
            }
            
            Backtester backtester = new Backtester( settings );
            backtester.setTradingEngine(tradingEngine);
            backtester.setPrecision( 1 );
            backtester.addChart( settings.getCharts().get(0) );
    
            int maxSystems = 2000;
            
            for( int i=0; i<maxSystems; i++ ) {
                if (runController.isStopped()) {
                    break;
                }
                // Blocks here while the run is paused, so a pause takes effect between strategies
                // and never during a backtest.
                checkPaused();          

                // generate a new individual
                SQStrategy testedStrategy = generateRandomStrategy(factory);
                  
                // test it
                backtester.runTest(testedStrategy);

                // analyze results
                SQResultsGroup sr = backtester.getStrategyResults();

                // Looks up the chart's symbol and skips storing the result when the result or its
                // stats are missing.
                SQResult r = sr.getResult(settings.getCharts().get(0).getDefinition(0).symbol);
                if (r != null ) {
                    SQStats s = r.getStats("All", "$", "All");
                    if (s != null) {
                        Log.debug("Net Profit ($) : " + s.get("NetProfit") + ", Number Of Trades : " + s.get("NumberOfTrades"));
                        DatabanksRegistry.get(databankName).add(sr);
                    } else {
                        Log.debug("STATS ARE NULL");
                    }
                } else {
                    Log.debug("RESULT IS NULL");
                }

                // Asks for garbage collection every 10 strategies, starting at i = 0.
                if ((i%10) == 0) {
                    System.gc();
                }
            }
            
            return null;
        }
        catch( Exception e ) {
            exception = e;
            
            Log.error("Exception in engine", e);
        }
        
        return null;
    }

    /**
     * Executed in body of the engine, when the user clicks the button to pause or resume the execution. It will put a lock making the thread go to sleep to not 
     * use resources.
     */
    private void checkPaused() {
        // The stop flag is checked as well, so a stop ends the wait even while the run is paused;
        // an interrupt is logged and the wait continues.
        while( !runController.isStopped() && runController.isPaused() ) {
            try {
                Thread.sleep(500);
            }
            catch (InterruptedException ex) {
                Log.error("Exception:", ex);
            }
        }
    }

    /**
     * This method will wrap the creation of a strategy generated using the engine's factory
     * @param factory
     * @return
     * @throws Exception 
     */
    private SQStrategy generateRandomStrategy(StrategyFactory factory) throws Exception {
        // Uses the shared rng from the settings without reseeding, unlike the per-island copies.
        Individual i = factory.generateRandomIndividual(0, settings.getRandomNumberGenerator());
        
        // create strategy
        return new SQTreeStrategy(i, settings);
    }
    
    /**
     * This will be called when the evolution or the random generation finishes all cycles.
     */
    @Override
    protected void done() {
        // SwingWorker calls this on the Swing event thread after doInBackground, whether the run
        // succeeded or failed.
        if (runController != null) {
            runController.runFinished();
        }
    }

    /**
     * This sets the runController to this engine. 
     * @param runController - the runController to be set
     */
    public void setRunController(RunController runController) {
        this.runController = runController;
    }

    private int computeCorrectNumberOfIslands() {
    	int islands = settings.getNumberOfIslands();
    	// Forces at least 8 islands; nothing in the shown code calls this method.
    	if ( islands < 8 ) {
    		islands = 8;
    	}
    	return islands;
    	
    }
    
    public void clearCharts() {
    	this.settings.clearCharts();
    }
    
}
