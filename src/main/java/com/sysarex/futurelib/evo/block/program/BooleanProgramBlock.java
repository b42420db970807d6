/*
 * Base for logical binary nodes; it only changes the reported input type, giving 4 for every input
 * index.
 */
package com.sysarex.futurelib.evo.block.program;

abstract class BooleanProgramBlock extends BinaryProgramBlock
{
	protected BooleanProgramBlock()
	{
		super();
	}

	protected BooleanProgramBlock(ProgramBlock[] inputs)
	{
		this.setInputs(inputs);
	}
	
	@Override
	public int getInputType(int input) {
		return 4;
	}
}
