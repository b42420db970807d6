package com.sysarex.futurelib.evo.random;

import org.apache.commons.math3.random.RandomAdaptor;

/**
 * Mersenne Twister generator as a java.util.Random; the same seed gives the same sequence.
 */
public class MersenneTwister extends RandomAdaptor {

	/**
	 * Without a seed, the commons-math generator seeds itself, so runs differ.
	 */
	public MersenneTwister() {
		super(new org.apache.commons.math3.random.MersenneTwister());
	}

	public MersenneTwister(long seed) {
		super(new org.apache.commons.math3.random.MersenneTwister(seed));
	}
}
