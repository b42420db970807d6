/*
 * Keeps one shared registry of building blocks. The first getInstance call builds it, loading
 * available classes for the BuildingBlocks directory and then adding seven predefined blocks, from
 * AlwaysTrue to Open, and later calls return that same object.
 */
package com.sysarex.futurelib.evo.block.registry;

import com.sysarex.core.customClasses.CustomClasses;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.block.precomputed.AlwaysTrue;
import com.sysarex.futurelib.evo.block.precomputed.Close;
import com.sysarex.futurelib.evo.block.precomputed.EMA;
import com.sysarex.futurelib.evo.block.precomputed.EmptyPrecomputedBlock;
import com.sysarex.futurelib.evo.block.precomputed.IsGreater;
import com.sysarex.futurelib.evo.block.precomputed.IsLower;
import com.sysarex.futurelib.evo.block.precomputed.Open;

public class BuildingBlockRegistry extends CustomClasses<Block> {

	private static BuildingBlockRegistry instance;

	public static BuildingBlockRegistry getInstance() {
		if (instance == null) {
			instance = new BuildingBlockRegistry();
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain the registry.
	 */
	private BuildingBlockRegistry() {
		this.setDirName("BuildingBlocks");
		this.loadAvailableClasses();
		this.addPredefinedClasses();
	}

	/**
	 * Runs after loadAvailableClasses, so each new instance here is added after the loaded
	 * classes.
	 */
	private void addPredefinedClasses() {
		this.add(new AlwaysTrue());
		this.add(new Close());
		this.add(new EMA());
		this.add(new EmptyPrecomputedBlock());
		this.add(new IsGreater());
		this.add(new IsLower());
		this.add(new Open());
	}
}
