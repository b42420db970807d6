/*
 * Logs each generation through the listener and stamps that generation's best genome with its
 * generation number and fitness.
 */
package com.sysarex.lib.pmgen;

import com.sysarex.lib.computers.PMComputationListener;

import org.uncommons.watchmaker.framework.EvolutionObserver;
import org.uncommons.watchmaker.framework.PopulationData;

public class EvolutionLogger implements EvolutionObserver<PortfolioGenome> {

    private PMComputationListener listener;

    public EvolutionLogger(PMComputationListener listener) {
        this.listener = listener;
    }

    public void populationUpdate(PopulationData<? extends PortfolioGenome> data) {
        listener.printLog("-------- Generation " + data.getGenerationNumber());
        data.getBestCandidate().setGeneration(data.getGenerationNumber());
        data.getBestCandidate().setFitness(data.getBestCandidateFitness());
    }
}
