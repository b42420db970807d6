package com.sysarex.lib.random;

/**
 * The application's shared random numbers.
 */
public class RandomGen {

	private static final MersenneTwisterFast rng = new MersenneTwisterFast();

	/**
	 * Synchronized because every thread shares this one generator's state.
	 */
	public static synchronized double nextDouble() {
		return rng.nextDouble();
	}
}
