package com.sysarex.lib.random;

import org.apache.commons.math3.random.MersenneTwister;

/**
 * Mersenne Twister generator; the same seed gives the same sequence.
 */
public class MersenneTwisterFast extends MersenneTwister {

	/**
	 * Without a seed the sequence differs from run to run.
	 */
	public MersenneTwisterFast() {
		super();
	}

	public MersenneTwisterFast(long seed) {
		super(seed);
	}
}
