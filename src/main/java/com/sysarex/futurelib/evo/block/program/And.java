/*
 * Logical node that returns 1 only when both inputs evaluate to exactly 1, and 0 otherwise.
 */
package com.sysarex.futurelib.evo.block.program;

public class And extends BooleanProgramBlock
{
	public And()
	{
		super();
		
		name = "And";
		author = "Jan Novak";
		version = "1.0";
		description = "And";

		symbol = "&";
		returnType = TYPE_BOOLEAN;
	}
	
	public And(ProgramBlock[] inputs)
	{
		this();
		setInputs(inputs);
	}
	
	@Override
    public double run(double[] programParameters)
   	{
		// Values like 0.5 count as false, and a left result other than 1 skips running the right
		// input.
		return (inputs[0].run(programParameters) == 1 && inputs[1].run(programParameters) == 1) ? 1 : 0;
   	}

}
