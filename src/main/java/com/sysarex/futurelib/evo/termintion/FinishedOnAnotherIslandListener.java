/*
 * Records, under a lock on this object, that evolution has stopped and which island stopped it, so
 * threads polling isEvolutionFinished see the flag.
 */
package com.sysarex.futurelib.evo.termintion;

public class FinishedOnAnotherIslandListener {

	private boolean evolutionFinished = false;
	private int islandIndex = -1;
	
	public FinishedOnAnotherIslandListener() {
		evolutionFinished = false;
	}
	
	public void stopEvolution(int islandIndex) {
		synchronized(this) {
			evolutionFinished = true;
			this.islandIndex = islandIndex;
		}
	}
	
	public boolean isEvolutionFinished() {
		synchronized(this) {
			return evolutionFinished;
		}
	}
}
