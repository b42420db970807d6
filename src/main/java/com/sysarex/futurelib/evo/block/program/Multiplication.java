package com.sysarex.futurelib.evo.block.program;

public class Multiplication extends BinaryProgramBlock
{
	public Multiplication()
	{
		super();
		
		name = "Multiplication";
		author = "Jan Novak";
		version = "1.0";
		description = "Multiplication";

		symbol = "*";
		returnType = 3;		
	}
	
	public Multiplication(ProgramBlock[] inputs)
	{
		this();
		setInputs(inputs);
	}
	
	@Override
    public double run(double[] programParameters)
    {
		return inputs[0].run(programParameters) * inputs[1].run(programParameters);
    }

}
