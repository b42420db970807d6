package com.sysarex.futurelib.evo.block.program;

public class Or extends BooleanProgramBlock
{
	public Or()
	{
		super();
		
		name = "Or";
		author = "Jan Novak";
		version = "1.0";
		description = "Or";

		symbol = "|";
		returnType = TYPE_BOOLEAN;
	}
	
	public Or(ProgramBlock[] inputs)
	{
		this();
		setInputs(inputs);
	}
	
	@Override
    public double run(double[] programParameters)
	{
		// A side counts as true only when it is exactly 1, so the result is 0 only when neither
		// side equals 1.
		return (inputs[0].run(programParameters) != 1 && inputs[1].run(programParameters) != 1) ? 0 : 1;
	}

}
