/*
 * Numeric binary node that returns left minus right, both evaluated on the same parameter array.
 */
package com.sysarex.futurelib.evo.block.program;

public class Subtraction extends BinaryProgramBlock
{
	public Subtraction()
	{
		super();
		
		name = "Subtraction";
		author = "Jan Novak";
		version = "1.0";
		description = "Subtraction";

		symbol = "-";
		returnType = 3;
	}
	
	public Subtraction(ProgramBlock[] inputs)
	{
		this();
		setInputs(inputs);
	}

    @Override
    public double run(double[] programParameters)
    {
    	// Order matters: inputs yielding 5 and 2 give 3, and swapped they give -3.
    	return inputs[0].run(programParameters) - inputs[1].run(programParameters);
    }

}
