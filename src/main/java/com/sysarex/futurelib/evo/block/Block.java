/*
 * Base for tree nodes. Subclasses supply input count, depth, node count, printable form, XML and
 * input types, while this class keeps the return type and a name-keyed map of tunable parameters.
 * Typed getters fall back to Param's undefined sentinels for unknown names, setters fail through
 * ParamCheck, and range changes silently ignore unknown names.
 */
package com.sysarex.futurelib.evo.block;

import com.sysarex.core.settings.ParamCheck;
import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.SlotConfiguration;
import com.sysarex.lib.settings.SQSettings;

import java.io.Serializable;
import java.util.HashMap;

import org.jdom2.Element;

public abstract class Block implements Serializable {

	/**
	 * Boolean results are carried as doubles, 1 for true and 0 for false.
	 */
	public static final double TRUE = 1;
	public static final double FALSE = 0;

	/**
	 * Type codes are bit flags, so several accepted types can be OR-ed into one int; TYPE_ALL sits
	 * on its own high bit, apart from the single-type flags.
	 */
	public static final int TYPE_ALL = 0b100000000;
	public static final int TYPE_PRICE = 0b1;
	public static final int TYPE_NUMBER = 0b10;
	public static final int TYPE_BOOLEAN = 0b100;
	public static final int TYPE_PRICERANGE = 0b1000;
	public static final int TYPE_NONE = 0b0;
	/**
	 * -1 has every bit set, and it stays the return type until a subclass assigns one.
	 */
	public static final int TYPE_UNDEFINED = -0b1;

	protected int returnType = TYPE_UNDEFINED;

	public String name;
	public String category = "";
	protected String author = "";
	protected String version = "";
	protected String description = "";
	protected int dataIndex = 0;

	private HashMap<String, Param> params = new HashMap<>();

	public int getReturnType() {
		return returnType;
	}

	public abstract int getNumberOfInputs();

	public abstract int getDepth();

	public abstract int countNodes();

	public abstract String print();

	public abstract void generateRandomParameters(RandomGenerator rnd, Block template, SQSettings evoParams,
			SlotConfiguration slotConf);

	public abstract int getInputType(int pos);

	public abstract Element getXml(XmlExportConfig cfg, Object params) throws Exception;

	/**
	 * Keyed by the param's name, so adding a second param with the same name replaces the first.
	 */
	protected void addParam(Param param) {
		params.put(param.getName(), param);
	}

	public void changeParamRange(String paramName, int min, int max, int step) {
		if (!params.containsKey(paramName))
			return;
		params.get(paramName).setRange(min, max, step);
	}

	public void changeParamRange(String paramName, int min, int max) {
		if (!params.containsKey(paramName))
			return;
		params.get(paramName).setRange(min, max);
	}

	protected int getParamInt(String paramName) {
		if (params.containsKey(paramName))
			return params.get(paramName).getValueInt();
		else
			return Param.UNDEFINED_VALUE_INT;
	}

	protected double getParamDouble(String paramName) {
		if (params.containsKey(paramName))
			return params.get(paramName).getValueDouble();
		else
			return Param.UNDEFINED_VALUE_DOUBLE;
	}

	public void setParam(String paramName, int value) {
		ParamCheck.checkCorrect(params.containsKey(paramName), "Parameter not found in this block");
		params.get(paramName).setValue(value);
	}

	public void setParam(String paramName, double value) {
		ParamCheck.checkCorrect(params.containsKey(paramName), "Parameter not found in this block");
		params.get(paramName).setValue(value);
	}

	public boolean containsRandomParameters() {
		// Any registered parameter counts, whatever its type.
		return !params.isEmpty();
	}

	/**
	 * The live map is returned, so changes made through it affect this block.
	 */
	public HashMap<String, Param> getParams() {
		return params;
	}

	/**
	 * The given map becomes this block's map itself, shared with the caller.
	 */
	public void setParams(HashMap<String, Param> params) {
		this.params = params;
	}

	public boolean containsParam(String name) {
		return params.containsKey(name);
	}

	public Param getParam(String name) {
		if (!containsParam(name))
			return null;

		return params.get(name);
	}

	public String getClassName() {
		// The simple name carries no package.
		return this.getClass().getSimpleName();
	}

}
