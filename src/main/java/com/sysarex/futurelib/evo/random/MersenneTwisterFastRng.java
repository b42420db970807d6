/*
 * Supplies random numbers from a MersenneTwisterFast, while getRealRandom hands out a separate
 * MersenneTwister as java.util.Random. The seeded constructor seeds both with the same value, but
 * the two advance independently.
 */
package com.sysarex.futurelib.evo.random;

import com.sysarex.lib.random.MersenneTwisterFast;

import java.util.Random;

/**
 * Random generator backed by MersenneTwisterFast, with a MersenneTwister
 * exposed as <code>java.util.Random</code>.
 */
public class MersenneTwisterFastRng implements RandomGenerator {

  private MersenneTwisterFast rng = null;
  private Random realRng = null;
  
  public MersenneTwisterFastRng() {
    this.rng = new MersenneTwisterFast();
    this.realRng = new MersenneTwister();
  }
  
  public MersenneTwisterFastRng(long seed) {
    this.rng = new MersenneTwisterFast(seed);
    this.realRng = new MersenneTwister(seed);
  }
  
  @Override
  public int nextInt(int maxValue) {
    return rng.nextInt(maxValue);
  }
  
  @Override
  public RandomGenerator newInstance(long seed) {
    return new MersenneTwisterFastRng(seed);
  }
  
  @Override
  public double nextDouble() {
    return rng.nextDouble();
  }
  
  @Override
  public boolean probability(double prob) {
    // A probability of exactly 1.0 returns true without drawing, so no number is consumed.
    // Otherwise one draw is taken; for example, 0.25 against 0.3 gives true.
    if (prob == 1.0 || rng.nextDouble() < prob)
      return true;
    else 
      return false;
  }
  
  @Override
  public Random getRealRandom() {
    return realRng;
  }
  
}
