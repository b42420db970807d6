/*
 * Wraps one MersenneTwister as the RandomGenerator. nextInt, nextDouble and probability draw from
 * it, and getRealRandom returns that same object, so draws through either path advance one shared
 * sequence.
 */
package com.sysarex.futurelib.evo.random;

import java.util.Random;

/**
 * Random generator backed by the Mersenne Twister.
 */
public class MersenneTwisterRng implements RandomGenerator {

  private MersenneTwister rng = null;
  
  public MersenneTwisterRng() {
    this.rng = new MersenneTwister();
  }
  
  public MersenneTwisterRng(long seed) {
    this.rng = new MersenneTwister(seed);
  }
  
  @Override
  public int nextInt(int maxValue) {
    return rng.nextInt(maxValue);
  }
  
  @Override
  public RandomGenerator newInstance(long seed) {
    // The new generator depends only on the seed, not on this one's state.
    return new MersenneTwisterRng(seed);
  }
  
  @Override
  public double nextDouble() {
    return rng.nextDouble();
  }
  
  @Override
  public boolean probability(double prob) {
    if (prob == 1.0 || rng.nextDouble() < prob)
      return true;
    else 
      return false;
  }
  
  @Override
  public Random getRealRandom() {
    return rng;
  }
  
}
