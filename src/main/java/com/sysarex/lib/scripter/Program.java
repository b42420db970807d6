/*
 * Finds programs by name in a static registry filled once when the class loads. Only "EquityChart"
 * is registered.
 */
package com.sysarex.lib.scripter;

import java.util.HashMap;
import java.util.Map;

/**
 * The programs the library calls by name: Program.get(name).call(method, data).
 */
public class Program {

	private static final Map<String, ProgramInterface> programs = new HashMap<String, ProgramInterface>();

	static {
		programs.put("EquityChart", new EquityChartProgram());
	}

	public static ProgramInterface get(String strProgramName) throws ProgramDoesntExistException {
		ProgramInterface program = programs.get(strProgramName);
		// An unknown name is reported by an exception rather than by returning null.
		if (program == null) {
			throw new ProgramDoesntExistException(strProgramName);
		}
		return program;
	}
}
