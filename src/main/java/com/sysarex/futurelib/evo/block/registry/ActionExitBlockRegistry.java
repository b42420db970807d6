/*
 * Keeps one shared registry of action and exit blocks. The first getInstance call builds it,
 * loading available classes for the ActionExitBlocks directory and then adding five predefined
 * blocks, and later calls return that same object.
 */
package com.sysarex.futurelib.evo.block.registry;

import com.sysarex.core.customClasses.CustomClasses;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.block.action.EnterAtMarket;
import com.sysarex.futurelib.evo.block.exit.ExitAfterXBars;
import com.sysarex.futurelib.evo.block.exit.ExitNextBar;
import com.sysarex.futurelib.evo.block.exit.ProfitTargetInTicks;
import com.sysarex.futurelib.evo.block.exit.StopLossInTicks;

public class ActionExitBlockRegistry extends CustomClasses<Block> {

	private static ActionExitBlockRegistry instance;
	
	public static ActionExitBlockRegistry getInstance() {
		// Created lazily on the first call, so every later call gets the same instance with its
		// blocks already in place.
		if (instance == null) {
			instance = new ActionExitBlockRegistry();
		}
		return instance;
	}

	private ActionExitBlockRegistry() {
		// The directory name is set before loadAvailableClasses is called.
		this.setDirName("ActionExitBlocks");
        this.loadAvailableClasses();
		this.addPredefinedClasses();
	}

	private void addPredefinedClasses() {
		this.add(new EnterAtMarket());
		this.add(new ExitAfterXBars());
		this.add(new ExitNextBar());
		this.add(new ProfitTargetInTicks());
		this.add(new StopLossInTicks());
	}

}
