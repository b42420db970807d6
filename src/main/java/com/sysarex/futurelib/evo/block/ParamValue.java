/*
 * Pairs a parameter name with a value in public fields.
 */
package com.sysarex.futurelib.evo.block;

public class ParamValue {

	public String paramName;
	public double value;

	public ParamValue(String paramName, double value) {
		this.paramName = paramName;
		this.value = value;
	}
}
