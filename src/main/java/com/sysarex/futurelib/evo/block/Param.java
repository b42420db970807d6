/*
 * Holds one named block parameter: its int or double type, an integer range and step for random
 * draws, a description, and a current value. The value is stored as a double for both types, and
 * XML or string output truncates it to int when the type is int. getRandomValue draws step-aligned
 * values only for int params.
 */
package com.sysarex.futurelib.evo.block;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.lib.settings.SQSettings;

import java.io.Serializable;

import org.jdom2.Element;

public class Param implements Serializable {

	public static final int TYPE_INT = 0;
	public static final int TYPE_DOUBLE = 1;
	/**
	 * Sentinels returned when a parameter is absent, or when a random value is asked of a non-int
	 * param.
	 */
	public static final int UNDEFINED_VALUE_INT = -999999999;
	public static final double UNDEFINED_VALUE_DOUBLE = -999999999.0;

	private String paramName;

	private int paramType;

	private int min;
	private int max;
	private int step;

	private double value;

	private String description;

	private boolean isBarsBackParameter = false;

	public Param(String paramName, int paramType) {
		this.paramName = paramName;
		this.paramType = paramType;
	}

	/**
	 * Builder-style setters return this, so a param can be configured in one chained expression.
	 */
	public Param withRange(int min, int max) {
		this.min = min;
		this.max = max;
		return this;
	}

	public Param withStep(int step) {
		this.step = step;
		return this;
	}

	public Param withDescription(String description) {
		this.description = description;
		return this;
	}

	public String getName() {
		return paramName;
	}

	public int getValueInt() {
		return (int) value;
	}

	public double getValueDouble() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public int getType() {
		return paramType;
	}

	public int getRandomValue(RandomGenerator rng, SQSettings evoParams) {
		if (getType() == TYPE_INT) {
			int correctMax = max;
			// For bars-back params the upper bound comes from the reserve bars setting instead of
			// max: a shift reaches back to the first reserved bar at most, and to the current bar
			// when none are reserved.
			if (isBarsBackParameter)
				correctMax = evoParams.getReserveBars() + 1;

			// Values come out as min plus a whole number of steps: min 1, max 10, step 3 gives
			// range 9 and 3 steps, and a drawn count k yields 1 + 3k. step must be set above zero
			// first, as its default 0 breaks the division.
			int range = correctMax - min;
			int steps = range / step;
			return min + rng.nextInt(steps) * step;
		} else
			return UNDEFINED_VALUE_INT;
	}

	/**
	 * Setter named like a query; it returns this for chaining.
	 */
	public Param isBarsBackParameter(boolean isBarsBackParameter) {
		this.isBarsBackParameter = isBarsBackParameter;
		return this;
	}

	public void setRangeMin(int min) {
		this.min = min;
	}

	public void setRangeMax(int max) {
		this.max = max;
	}

	public int getRangeMin() {
		return min;
	}

	public int getRangeMax() {
		return max;
	}

	public void setRange(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public void setRange(int min, int max, int step) {
		this.min = min;
		this.max = max;
		this.step = step;
	}

	/**
	 * Only name, type and current value are written; range, step and description are left out.
	 */
	public Element getXml(XmlExportConfig cfg) {
		Element element = new Element("Param");

		element.setAttribute("Name", paramName);
		element.setAttribute("Type", Integer.toString(paramType));

		if (paramType == TYPE_INT)
			element.setAttribute("Value", Integer.toString((int) value));
		else
			element.setAttribute("Value", Double.toString(value));

		return element;
	}

	public String getStringValue() {
		if (paramType == TYPE_INT)
			return Integer.toString((int) value);
		else
			return Double.toString(value);
	}

}
