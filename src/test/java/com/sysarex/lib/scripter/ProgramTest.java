/*
 * Program.get looks programs up by name and throws ProgramDoesntExistException for an unknown
 * name. A program that is found throws ProgramMethodDoesntExistException from call when the method
 * name is unknown. Both messages quote the name.
 */
package com.sysarex.lib.scripter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sysarex.lib.utils.FlexibleSettings;

import org.junit.jupiter.api.Test;

class ProgramTest {

	@Test
	void anUnknownProgramOrMethodIsAnError() throws Exception {
		assertEquals("Program 'Chart' doesn't exist", assertThrows(ProgramDoesntExistException.class, () -> Program.get("Chart")).getMessage());
		// "EquityChart" resolves, but it has no "draw" method.
		ProgramInterface equityChart = Program.get("EquityChart");
		assertEquals("Program method 'draw' doesn't exist",
				assertThrows(ProgramMethodDoesntExistException.class, () -> equityChart.call("draw", new FlexibleSettings())).getMessage());
	}
}
