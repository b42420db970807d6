/*
 * Runs an evolved Individual as a bar-by-bar trading strategy and also exports or prints it.
 * Settings copied in the constructors decide whether the short entry and exit rules are mirrored
 * from the long ones. updateSymmetricNodes applies that mirroring, and init, getXml and print each
 * call it so the short rules match the long ones before the individual trades or is shown. On each
 * bar, onBarUpdate reads both entry signals, runs the entry actions, then runs the exit blocks for
 * whichever side is held.
 */
package com.sysarex.futurelib.evo.strategy;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.lib.results.SQStrategy;
import com.sysarex.lib.settings.SQSettings;

import org.jdom2.Element;

public class SQTreeStrategy extends SQStrategy {

	protected Individual individual;
	/**
	 * Read from the WaitForExit trading option in init; while it is true, entries fire only when
	 * the market position is flat.
	 */
	protected boolean waitForExit;
	
	private int strategyLogic = 1; 
	private boolean symmetricEntries = false;
	private boolean symmetricExits = false;
	/**
	 * hasShortRule gates both mirroring and its removal: with it false, neither symmetric flag has
	 * any effect on the individual.
	 */
	private boolean hasLongRule;
	private boolean hasShortRule;

	public SQTreeStrategy(Individual individual, SQSettings params) {
		// The individual must be non-null here, because its name becomes the strategy name.
		super(individual.getName());
		if (params != null) {
		    strategyLogic = params.getStrategyLogic();
		    symmetricEntries = params.generateSymmetricEntries();
		    symmetricExits = params.generateSymmetricExits();
		    hasLongRule = params.hasLongRule();
		    hasShortRule = params.hasShortRule();
		}
		this.individual = individual;		
	}

	/**
	 * This constructor leaves individual null; setIndividual must run before init, onBarUpdate or
	 * print.
	 */
	public SQTreeStrategy(String name, SQSettings params) {
		super(name);
		if (params != null) {
			strategyLogic = params.getStrategyLogic();
			symmetricEntries = params.generateSymmetricEntries();
			symmetricExits = params.generateSymmetricExits();
			hasLongRule = params.hasLongRule();
			hasShortRule = params.hasShortRule();
		}
	}

	/**
	 * Mirrors the short rule from the long one on every call, so it follows the long rule after a
	 * mutation or crossover changed that.
	 */
	public void updateSymmetricNodes() {
		if (hasShortRule) {
			if (symmetricEntries) {
				individual.generateSymmetricShortEntryRule();
			}
			if (symmetricExits) {
				individual.generateSymmetricShortExitRule();
			}		
		}
	}

	private void removeSymmetricNodes() {
		if (hasShortRule) {
			if (symmetricEntries) {
				individual.removeSymmetricShortEntryRule();
			}
			if (symmetricExits) {
				individual.removeSymmetricShortExitRule();
			}					
		}
	}

	@Override
	public void init() {
		waitForExit = getTradingOptionBoolean("WaitForExit", true);

		updateSymmetricNodes();
	}

	public void setIndividual(Individual individual) {
		this.individual = individual;
	}

	@Override
	public void onBarUpdate() {
        
		// we have to run & decide entry rules before running exit rules because of the WaitForExit parameter.
		// Otherwise the exit may close the order and the entry is then made on the same bar
		double entrySignalLong = individual.getLongEntrySignal(dataSeries);
		double entrySignalShort = individual.getShortEntrySignal(dataSeries);
		
		// With waitForExit false an entry may fire while a position is open; a long and a short
		// entry can both fire on one bar, the long one first.
		if (entrySignalLong == 1 && (!waitForExit || MarketPosition() == 0)) {
			individual.getLongAction().executeAction(1, this, dataSeries, computeSize(1));
		}
		if (entrySignalShort == 1 && (!waitForExit || MarketPosition() == 0)) {
			individual.getShortAction().executeAction(-1, this, dataSeries, computeSize(-1));
		}
        				
		// The position is read after the entries ran, so a position opened on this bar has its
		// exits processed on the same bar.
		if (MarketPosition() == 1) {
			processLongExits();
		} else if (MarketPosition() == -1) {
			processShortExits();
		}
	}	
    
    private double computeSize(int direction) {
    	return 3;
    }

	private void processLongExits() {
		Exits exits = individual.getLongExits();
		// A null list skips exit processing; otherwise every exit block runs in list order against
		// the current bar.
		if (exits == null) return;

		for (int i = 0; i < exits.size(); i++) {
			exits.get(i).processExit(this, dataSeries);
		}
	}

	private void processShortExits() {
		Exits exits = individual.getShortExits();
		if (exits == null) return;

		for (int i = 0; i < exits.size(); i++) {
			exits.get(i).processExit(this, dataSeries);
		}
	}
	
	@Override
	public void precomputeBlocks(DataSeries dataSeries) {
		individual.precomputeBlocks(dataSeries);
	}

	public Individual getIndividual() {
		return individual;
	}

	public Element getXml(XmlExportConfig xmlCfg) throws Exception {
		Element elStrategy = new Element("Strategy");
		elStrategy.setAttribute("Name",  getStrategyName());
		
		elStrategy.setAttribute("HasLongRule", Boolean.toString(hasLongRule));
		elStrategy.setAttribute("HasShortRule", Boolean.toString(hasShortRule));
		elStrategy.setAttribute("SymmetricEntries", Boolean.toString(symmetricEntries));
		elStrategy.setAttribute("SymmetricExits", Boolean.toString(symmetricExits));
		// Mirroring runs before the individual is serialized so the exported short rules match the
		// long ones.
		updateSymmetricNodes();
				
		elStrategy.addContent(individual.getXml(xmlCfg));
		return elStrategy;
	}

	@Override
	public String print() {
		updateSymmetricNodes();
		return individual.print();
	}

}
