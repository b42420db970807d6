/*
 * Callback that RunController invokes, without arguments, when statistics change.
 */
package com.sysarex.futurelib.engine;

public interface StatsUpdateListener {

	public void update();
	
}
