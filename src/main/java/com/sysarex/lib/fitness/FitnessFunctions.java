/*
 * Lazily created single registry that, through CustomClasses, loads the available FitnessFunction
 * classes from the "FitnessFunctions" folder when first requested.
 */
package com.sysarex.lib.fitness;

import com.sysarex.core.customClasses.CustomClasses;

public class FitnessFunctions extends CustomClasses<FitnessFunction> {

    private static FitnessFunctions instance;

    public static FitnessFunctions getInstance() {
        if (instance == null) {
            instance = new FitnessFunctions();
        }
        return instance;
    }


    private FitnessFunctions() {
        setDirName("FitnessFunctions");
        loadAvailableClasses();
    }

}
