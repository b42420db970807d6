package com.sysarex.lib.random;

public class Probability {
    public static final Probability ZERO = new Probability(0.0);
    public static final Probability ONE = new Probability(1.0);
    private final double probability;


    /**
     * Instantiates a new Probability.
     *
     * @param probability the probability expressed as a double in the 0..1 inclusive range
     */
    public Probability(double probability) {
        // Values outside 0..1 are rejected at construction, so every instance, including ZERO and
        // ONE, holds a valid probability.
        if (probability < 0.0 || probability > 1.0) {
            throw new IllegalArgumentException("Probability must be in the range 0..1 inclusive.");
        }

        this.probability = probability;
    }

    /**
     * Returns whether the next random event occurs according to this probability.
     *
     * @return true if the event occurs
     */
    public boolean nextEvent() {
        // A probability of exactly 1.0 returns true without drawing a random number, so certainty
        // never depends on nextDouble's upper bound.
        if (probability == 1.0 || RandomGen.nextDouble() < probability) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return String.valueOf(probability);
    }
}
