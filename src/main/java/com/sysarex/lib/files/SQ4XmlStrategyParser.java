/*
 * Rebuilds a strategy from a Strategy element: Individual, then Rules, then one Rule per
 * direction. Each Rule is made of a Condition of slots, one action block and a list of exits.
 * Every block is created by reflection from its Class attribute, and the class is checked against
 * the expected base type first. Trees are built bottom-up, so child elements are parsed before
 * their parent and handed to it as an input array. The rule flags go into a new SQSettings, and
 * the finished strategy is stored in the results group. Structural problems raise a plain
 * Exception with a message.
 */
package com.sysarex.lib.files;

import com.sysarex.futurelib.evo.ReflectionUtils;
import com.sysarex.futurelib.evo.block.Param;
import com.sysarex.futurelib.evo.block.action.ActionBlock;
import com.sysarex.futurelib.evo.block.exit.ExitBlock;
import com.sysarex.futurelib.evo.block.exit.ParametrizedExitBlock;
import com.sysarex.futurelib.evo.block.precomputed.PrecomputedBlock;
import com.sysarex.futurelib.evo.block.program.ProgramBlock;
import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.strategy.Condition;
import com.sysarex.futurelib.evo.strategy.Exits;
import com.sysarex.futurelib.evo.strategy.PrecomputedBlocks;
import com.sysarex.futurelib.evo.strategy.Rule;
import com.sysarex.futurelib.evo.strategy.Rules;
import com.sysarex.futurelib.evo.strategy.SQTreeStrategy;
import com.sysarex.futurelib.evo.strategy.Slot;
import com.sysarex.futurelib.evo.strategy.Slots;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQSettings;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Element;

class SQ4XmlStrategyParser {
	public void addStrategyFromElement(SQResultsGroup strategyResults, Element elStrategy) throws Exception {
		Rules rules = null;
        // When these attributes are absent, long and short rules default to on and both symmetric
        // flags default to off.
        boolean hasLong = getBoolean(elStrategy, "HasLongRule", true);
        boolean hasShort = getBoolean(elStrategy, "HasShortRule", true);
        boolean symmetricEntries = getBoolean(elStrategy, "SymmetricEntries", false);
        boolean symmetricExits = getBoolean(elStrategy, "SymmetricExits", false);
        String name = elStrategy.getAttributeValue("Name");

        Individual individual = null;

        Element elIndividual = elStrategy.getChild("Individual");
        if(elIndividual == null) {
        	throw new Exception("No Individual found!");
        }
        
        Element elRules = elIndividual.getChild("Rules");
        if(elRules == null) {
        	throw new Exception("No Rules found!");
        }
        
        rules = new Rules();
        List lRules = elRules.getChildren();
        
        // Every child of Rules must be named Rule, ignoring case. Its Direction must be exactly
        // "Long" or "Short", or an exception is thrown. A second rule with the same direction is
        // passed to the same setter again.
        for(int i=0; i<lRules.size(); i++) {
        	Element elRule = (Element)lRules.get(i);
        	
        	if(!elRule.getName().equalsIgnoreCase("Rule")) {
            	throw new Exception("No Rule found!");
            }
        	
        	Rule rule = parseRule(elRule);
        	
        	 if( elRule.getAttributeValue("Direction").equals("Long")) {
        		rules.setLongEntryRule(rule);
            } else if( elRule.getAttributeValue("Direction").equals("Short")) {
            	rules.setShortEntryRule(rule);
            } else {
            	throw new Exception("Unknown rule direction!");
            }
        }
        
        // create individual from rules
        individual = new Individual(rules);
        
        
        SQSettings settings = new SQSettings();
        settings.setTypeOfRules(hasLong, hasShort, symmetricEntries, symmetricExits);
        
        // create strategy; it keeps the name it was saved under
        SQTreeStrategy strategy = new SQTreeStrategy(name != null ? name : individual.getName(), settings);
        strategy.setIndividual(individual);
        strategyResults.setStrategy(strategy);
	}
	
	/**
	 * Boolean.parseBoolean returns true only for "true" in any letter case. So an attribute value
	 * of "1" or "yes" reads as false, while an absent attribute gives defaultValue.
	 */
	private boolean getBoolean(Element el, String key, boolean defaultValue) {
		String val = el.getAttributeValue(key);
		if( val == null) {
			 return defaultValue;
		} else {
			return Boolean.parseBoolean(val);
		}
	}
	
	/**
	 * Loads the class without running its static initializers and rejects it before any instance
	 * exists unless it extends baseType. For example, an exit class named inside an Action element
	 * fails with "Class … is not a ActionBlock".
	 */
	private static <T> Class<? extends T> loadBlockClass(String className, Class<T> baseType) throws Exception {
		Class<?> cls = Class.forName(className, false, SQ4XmlStrategyParser.class.getClassLoader());
		if(!baseType.isAssignableFrom(cls)) {
			throw new Exception("Class " + className + " is not a " + baseType.getSimpleName());
		}
		return cls.asSubclass(baseType);
	}
	
	/**
	 * The Rule must contain Condition, Action and Exits children. JDOM's getChild returns null for
	 * a missing child, and the parse methods below call getChildren on it without a check.
	 */
	private Rule parseRule(Element elRule) throws Exception {
		Condition condition = parseCondition(elRule.getChild("Condition"));
		ActionBlock action = parseAction(elRule.getChild("Action"));
		Exits exits = parseExits(elRule.getChild("Exits"));
		
		return new Rule(condition, action, exits);
	}
	
	
	/**
	 * Each child becomes one exit, kept in document order, and an Exits element with no children
	 * gives an empty Exits.
	 */
	private Exits parseExits(Element elExits) throws Exception {
		List children = elExits.getChildren();
		Exits exits = new Exits();
		
		for(int i=0; i<children.size(); i++) {
        	Element elExit = (Element)children.get(i);
        	
        	ExitBlock exit = parseExit(elExit);
        	exits.add(exit);
        }
		return exits;
	}
	
	private ExitBlock parseExit(Element elExit) throws Exception {
		// The Class attribute must be present, because equals is called on it directly.
		String exitClassName = elExit.getAttributeValue("Class");
    	if(exitClassName.equals("")) {
    		throw new Exception("No Exit class name");
    	}
    	
    	Class exitClass = loadBlockClass(exitClassName, ExitBlock.class);
    	// newInstance is called with no arguments, so the constructor found must take none.
    	Constructor constructor = ReflectionUtils.findKnownConstructor(exitClass);
    	ExitBlock exitBlock = (ExitBlock) constructor.newInstance();

    	Element elParams = elExit.getChild("Params");
    	// A Params child is only valid for an exit class that is a ParametrizedExitBlock; any
    	// other exit class fails the cast.
    	if(elParams != null) {
    		((ParametrizedExitBlock) exitBlock).setParams(parseBlockParams(elParams));
    	}	
		
		return exitBlock;
	}

	private ActionBlock parseAction(Element elAction) throws Exception {
		List children = elAction.getChildren();
		
		// only the first child is used as the action
		for(int i=0; i<children.size(); i++) {
        	Element elActionBlock = (Element)children.get(i);
        	
        	return parseActionBlock(elActionBlock);
        }
		
		// Reached only when the Action element has no children.
		throw new Exception("No action found!");
	}
	
	/**
	 * Creates the action with a no-argument constructor, then sets its params and inputs afterward
	 * instead of passing them to the constructor. Inputs keep their document order.
	 */
	private ActionBlock parseActionBlock(Element elActionBlock) throws Exception {
		String actionClassName = elActionBlock.getAttributeValue("Class");
    	if(actionClassName.equals("")) {
    		throw new Exception("No Action class name");
    	}
    	
    	Class actionClass = loadBlockClass(actionClassName, ActionBlock.class);
    	Constructor constructor = ReflectionUtils.findKnownConstructor(actionClass);
		ActionBlock actionBlock = (ActionBlock) constructor.newInstance();
		
		
		Element elParams = elActionBlock.getChild("Params");
		if(elParams != null) {
			actionBlock.setParams(parseBlockParams(elParams));
		}
		
		// Params children are the action's settings, the other children its inputs
		List children = elActionBlock.getChildren();
		// Counting first sizes the inputs array exactly. For example, Params plus two block
		// children gives an array of 2, filled by the separate count index.
		int childrenExceptParams = countChildrenExceptParams(children);
		if(childrenExceptParams > 0) {
			PrecomputedBlock[] inputs = new PrecomputedBlock[childrenExceptParams];
			int count = 0;
			
			for(int i=0; i<children.size(); i++) {
	        	Element elChildBlock = (Element)children.get(i);
	        	if(!elChildBlock.getName().equals("Params")) {
		        	PrecomputedBlock childBlock = parsePrecomputedBlock(elChildBlock);
		        	inputs[count++] = childBlock;
	        	}
			}
			
			actionBlock.setInputs(inputs);
			return actionBlock;
		}
		
		return actionBlock;

	}

	/**
	 * Each child of Condition becomes one slot in order, and an empty Condition gives a Condition
	 * with no slots.
	 */
	private Condition parseCondition(Element elCondition) throws Exception {
		List children = elCondition.getChildren();

		Slots slots = new Slots();
		
        for(int i=0; i<children.size(); i++) {
        	Element elSlot = (Element)children.get(i);
        	
        	Slot slot = parseSlot(elSlot);
        	slots.add(slot);
        }
        
		return new Condition(slots);
	}
	
	private Slot parseSlot(Element elSlot) throws Exception { 
		PrecomputedBlocks precomputedBlocks = parsePrecomputedBlocks(elSlot.getChild("PrecomputedBlocks"));
		ProgramBlock program = parseProgram(elSlot.getChild("Program"));
		return new Slot(precomputedBlocks, program);
	}
	
	/**
	 * The Program element must wrap exactly one child, the root of the program tree, or an
	 * exception is thrown.
	 */
	private ProgramBlock parseProgram(Element elProgram) throws Exception {
		List children = elProgram.getChildren();

        if(children.size() != 1) {
        	throw new Exception("Strange number of childer for program!");
        }
        
        return parseProgramBlock((Element)children.get(0));
	}
	
	/**
	 * Parses the tree recursively, treating every child element as an input; unlike precomputed
	 * blocks, no Params children are skipped here. A leaf gets a no-argument constructor. A block
	 * with children gets a constructor taking ProgramBlock[]; for example, two children become an
	 * array of length 2 passed to it.
	 */
	private ProgramBlock parseProgramBlock(Element elProgramBlock) throws Exception {
		ProgramBlock[] inputs = null;
		
		List children =  elProgramBlock.getChildren();
		
	    if(children.size() > 0) {
			inputs = new ProgramBlock[children.size()];
			for(int i=0; i<children.size(); i++) {
	        	Element elChildBlock = (Element)children.get(i);
	        	
	        	ProgramBlock childBlock = parseProgramBlock(elChildBlock);
	        	inputs[i] = childBlock;
			}
		}
		
		String className = elProgramBlock.getAttributeValue("Class");
    	if(className.equals("")) {
    		throw new Exception("No Program Block class name");
    	}
    	
    	Class programBlockClass = loadBlockClass(className, ProgramBlock.class);
    	ProgramBlock programBlock;
    	
    	if(inputs == null) {
    		Constructor constructor = ReflectionUtils.findKnownConstructor(programBlockClass);
    		programBlock = (ProgramBlock) constructor.newInstance();
    	} else {
    		Constructor<? extends ProgramBlock> constructor = ReflectionUtils.findKnownConstructor(programBlockClass, 
    				ProgramBlock[].class);
    		programBlock = ReflectionUtils.invokeUncheckedArrayParams(constructor, inputs);
    	}

    	// Every attribute except Class is passed on as a block attribute, or null when there are
    	// none.
    	programBlock.setAttributes(getAttributes(elProgramBlock));    			
		return programBlock;
	}
	
	private HashMap<String, String> getAttributes(Element elProgramBlock) {
		HashMap<String, String> mapAttributes = new HashMap<String, String>();
		
		List attributes =  elProgramBlock.getAttributes();
		for(int i=0; i<attributes.size(); i++) {
			Attribute attribute = (Attribute)attributes.get(i);
			if(!attribute.getName().equals("Class")) {
				mapAttributes.put(attribute.getName(), attribute.getValue());
			}
		}
		
		if(mapAttributes.isEmpty()) {
			return null;
		}
	
		return mapAttributes;
	}
	
	/**
	 * Each child is a wrapper element whose first child is the actual block; any further children
	 * of a wrapper are ignored. At least one wrapper is required, and every wrapper must have a
	 * child.
	 */
	private PrecomputedBlocks parsePrecomputedBlocks(Element elPrecomputedBlocks) throws Exception {
		List children =  elPrecomputedBlocks.getChildren();
		
		if(children.size() == 0) {
			throw new Exception("No precomputed blocks found!");
		}
		
		PrecomputedBlocks precomputedBlocks = new PrecomputedBlocks();
		for(int i=0; i<children.size(); i++) {
 
				Element elPrecomputedBlock = (Element)children.get(i);
				if(elPrecomputedBlock.getChildren().size() == 0) {
					throw new Exception("Precomputed block has no children!");
				}
				
				PrecomputedBlock precomputedBlock = parsePrecomputedBlock(elPrecomputedBlock.getChildren().get(0));
				precomputedBlocks.add(precomputedBlock);
		}
				
		return precomputedBlocks;
	}
	
	/**
	 * Builds precomputed blocks the same way as program blocks, except that Params children are
	 * left out of the inputs and applied to the block after construction. DataIndex, when present,
	 * must parse as an int, or a NumberFormatException is thrown.
	 */
	private PrecomputedBlock parsePrecomputedBlock(Element elPrecomputedBlock) throws Exception {
		PrecomputedBlock[] inputs = null;
		
		List children =  elPrecomputedBlock.getChildren();
		int childrenExceptParams = countChildrenExceptParams(children);
		
	    if(childrenExceptParams > 0) {
			inputs = new PrecomputedBlock[childrenExceptParams];
			int count = 0;
			for(int i=0; i<children.size(); i++) {
	        	Element elChildBlock = (Element)children.get(i);
	        	if(!elChildBlock.getName().equals("Params")) {
		        	PrecomputedBlock childBlock = parsePrecomputedBlock(elChildBlock);
		        	inputs[count++] = childBlock;
	        	}
			}
		}
		
		String className = elPrecomputedBlock.getAttributeValue("Class");
		if(className == null || className.equals("")) {
    		throw new Exception("No Precomputed Block class name");
    	}
    	
    	Class precomputedBlockClass = loadBlockClass(className, PrecomputedBlock.class);
    	PrecomputedBlock precomputedBlock;

    	if(inputs == null) {
    		Constructor constructor = ReflectionUtils.findKnownConstructor(precomputedBlockClass);
    		precomputedBlock = (PrecomputedBlock) constructor.newInstance();
    	} else {
    		Constructor<? extends PrecomputedBlock> constructor = ReflectionUtils.findKnownConstructor(precomputedBlockClass,
    				PrecomputedBlock[].class);
    		precomputedBlock = ReflectionUtils.invokeUncheckedArrayParams(constructor, inputs);
    	}
    	
		Element elParams = elPrecomputedBlock.getChild("Params");
		if(elParams != null) {
			precomputedBlock.setParams(parseBlockParams(elParams));
		}
		
		// the data series the block reads; files without it use the first
		String dataIndex = elPrecomputedBlock.getAttributeValue("DataIndex");
		if(dataIndex != null) {
			precomputedBlock.setDataIndex(Integer.parseInt(dataIndex));
		}
		
		return precomputedBlock;
	}
	
	/**
	 * Used to size input arrays exactly, so that it matches the loops that skip Params children.
	 */
	private int countChildrenExceptParams(List children) {
		int count = 0;
		
		for(int i=0; i<children.size(); i++) {
        	Element elChildBlock = (Element)children.get(i);
        	if(!elChildBlock.getName().equals("Params")) {
	        	count++;
        	}
		}
		
		return count;
	}
	
	/**
	 * Params are keyed by their Name, so a later param with the same name replaces an earlier one.
	 * An empty Params element throws.
	 */
	private HashMap<String, Param> parseBlockParams(Element elParams) throws Exception {
		HashMap<String, Param> params = new HashMap<String, Param>();
		List children =  elParams.getChildren();
		
		if(children.size() == 0) {
    		throw new Exception("No params found!");
    	}		
		
    	for(int i=0; i<children.size(); i++) {
    		Element elParam = (Element)children.get(i);
    		Param param = parseParam(elParam);
    		params.put(param.getName(), param);
    	}
		
		return params;
	}
	
	private Param parseParam(Element elParam) {
		// Type must be numeric. A type equal to TYPE_INT parses Value as an int, so "14" gives 14
		// and "14.5" throws. Every other type parses Value as a double.
		int paramType = Integer.parseInt(elParam.getAttributeValue("Type"));
		Param param = new Param(elParam.getAttributeValue("Name"), paramType);
		if(paramType == Param.TYPE_INT) {
			param.setValue(Integer.parseInt(elParam.getAttributeValue("Value")));
		} else {
			param.setValue(Double.parseDouble(elParam.getAttributeValue("Value")));
		}
		
		return param;
	}
	
}
