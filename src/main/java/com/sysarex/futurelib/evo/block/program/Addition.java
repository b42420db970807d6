/*
 * Numeric binary node that evaluates both inputs on the same parameter array and returns their
 * sum, evaluating the left input first.
 */
package com.sysarex.futurelib.evo.block.program;

public class Addition extends BinaryProgramBlock
{
	public Addition()
	{
		super();
		
		name = "Addition";
		author = "Jan Novak";
		version = "1.0";
		description = "Addition";

		symbol = "+";
		returnType = 3;
	}
	
	public Addition(ProgramBlock[] inputs)
	{
		// Reuses the default constructor's setup, then replaces its empty placeholder inputs.
		this();
		setInputs(inputs);
		
	}
	

	@Override
	public double run(double[] programParameters)
	{
		return inputs[0].run(programParameters) + inputs[1].run(programParameters);
	}




}
