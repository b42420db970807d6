/*
 * Keeps one shared registry of program blocks. The first getInstance call builds it, loading
 * available classes for the ProgramBlocks directory and then adding seven predefined arithmetic,
 * logic, empty and precomputed blocks, and later calls return that same object.
 */
package com.sysarex.futurelib.evo.block.registry;

import com.sysarex.core.customClasses.CustomClasses;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.block.program.Addition;
import com.sysarex.futurelib.evo.block.program.And;
import com.sysarex.futurelib.evo.block.program.EmptyProgramBlock;
import com.sysarex.futurelib.evo.block.program.Multiplication;
import com.sysarex.futurelib.evo.block.program.Or;
import com.sysarex.futurelib.evo.block.program.Precomputed;
import com.sysarex.futurelib.evo.block.program.Subtraction;

public class ProgramBlockRegistry extends CustomClasses<Block> {

	private static ProgramBlockRegistry instance;

	public static ProgramBlockRegistry getInstance() {
		if (instance == null) {
			instance = new ProgramBlockRegistry();
		}
		return instance;
	}
	
	/**
	 * Private, so getInstance is the only way to obtain the registry.
	 */
	private ProgramBlockRegistry() {
		this.setDirName("ProgramBlocks");
        this.loadAvailableClasses();
		this.addPredefinedClasses();
	}

    /**
     * Runs after loadAvailableClasses, so these seven are added on top of whatever was loaded.
     */
    private void addPredefinedClasses() {
    	this.add(new Addition());
    	this.add(new And());
    	this.add(new EmptyProgramBlock());
    	this.add(new Multiplication());
    	this.add(new Or());
    	this.add(new Precomputed());
    	this.add(new Subtraction());
    }

}
