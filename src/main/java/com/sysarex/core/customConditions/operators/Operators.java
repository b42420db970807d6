/*
 * Holds the single registry of comparison operators, created on first request; its constructor
 * loads the compiled user classes of the Operators folder.
 */
package com.sysarex.core.customConditions.operators;

import com.sysarex.core.customClasses.CustomClasses;

public class Operators extends CustomClasses<Operator> {

	private static Operators instance = null;

	public static Operators getInstance() {
		if (instance == null) {
			instance = new Operators();
		}

		return instance;
	}

	private Operators() {
		setDirName("Operators");
		loadAvailableClasses();
	}
}
