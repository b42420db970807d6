/*
 * Lets an evolution island run on a thread, calling its evolve once per run.
 */
package com.sysarex.futurelib.evo;

public class IslandTask implements Runnable {

	private EvolutionIsland island;

	public IslandTask(EvolutionIsland island) {
		this.island = island;
	}

	@Override
	public void run() {
		island.evolve();
	}

}
