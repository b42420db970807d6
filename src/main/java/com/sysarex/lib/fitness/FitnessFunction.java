/*
 * Base for fitness measures computed from an SQResultsGroup. Subclasses set name and type and
 * implement computeFitness. The class is Serializable.
 */
package com.sysarex.lib.fitness;

import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.utils.SQUtils;

import java.io.Serializable;

public abstract class FitnessFunction implements Serializable {

    public static final int MINIMIZE = 1;
    public static final int MAXIMIZE = 2;

    /*
     * member variables
     */

    protected String name = null;
    /**
     * MINIMIZE or MAXIMIZE; a subclass that leaves it unset is treated as maximizing.
     */
    protected int type = MAXIMIZE;

    /*
     * constructors
     */

    public FitnessFunction() {
    }

    /*
     * getters
     */

    public String getName() {
        return(name);
    }

    public int getType() {
        return(type);
    }

    public String toString() {
        return(name);
    }

    /*
     * computeFitness
     */

    abstract public double computeFitness(SQResultsGroup resultsGroup) throws Exception;

    /**
     * Formats the fitness already stored in the group, not a value computed here, passing "$" to
     * SQUtils.d2WithPlType.
     */
    public String printFitness(SQResultsGroup strategyResults) throws Exception {
        double fitness = strategyResults.getFitness();
        return SQUtils.d2WithPlType(fitness, "$");
    }

}
