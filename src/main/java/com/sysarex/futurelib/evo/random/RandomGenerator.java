package com.sysarex.futurelib.evo.random;

import java.util.Random;

/**
 * Source of randomness used by the evolution.
 */
public interface RandomGenerator {

  /**
   * The bound is exclusive: results fall in 0 up to maxValue - 1.
   */
  int nextInt(int maxValue);
  double nextDouble();
  boolean probability(double prob);
  
  /**
   * Returns a generator of the same kind, started from the given seed.
   */
  RandomGenerator newInstance(long seed);
  Random getRealRandom();
  
}
