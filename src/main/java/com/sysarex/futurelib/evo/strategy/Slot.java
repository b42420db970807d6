package com.sysarex.futurelib.evo.strategy;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.backtester.DataSeries;
import com.sysarex.futurelib.evo.block.program.ProgramBlock;

import java.util.ArrayList;

import org.jdom2.Element;

/**
 * One condition slot: a program tree that reads the results of precomputed blocks by index.
 */
public class Slot {
	
	private PrecomputedBlocks precomputedBlocks;
	/**
	 * Filled lazily from the program on first use; getSignal needs precomputeBlocks to have run
	 * first or this is still null.
	 */
	private ArrayList<Integer> usedPrecomputedBlocks = null;
	private ProgramBlock program;
	
	public Slot(PrecomputedBlocks predefinedParameters, ProgramBlock program) {
		precomputedBlocks=predefinedParameters;
		this.program = program;
	}

	public String print() {
		String code = "PARAMS: \n";    	
	    code+="\nPROGRAM:\n";
	    code+=program.print();
		return code;
	}
	
	/**
	 * The array spans all precomputed blocks, but only used indices are filled; the others stay
	 * 0.0 for the program.
	 */
	public double getSignal(DataSeries dataSeries) {
		double[] predefinedParametersResults = new double[precomputedBlocks.size()];
		for (int i = 0; i < usedPrecomputedBlocks.size(); i++) {
			predefinedParametersResults[usedPrecomputedBlocks.get(i)] = precomputedBlocks.get(usedPrecomputedBlocks.get(i)).Evaluate(dataSeries);
		}
		return program.run (predefinedParametersResults);
	}
	
	public void precomputeBlocks(DataSeries dataSeries) {
		
		markUsedPrecomputedBlocks();		
		for (int i = 0; i < usedPrecomputedBlocks.size(); i++) {
			precomputedBlocks.get(usedPrecomputedBlocks.get(i)).Compute(dataSeries);
		}
		
	}
	
	/**
	 * Computed once; later changes to the program are not picked up.
	 */
	private void markUsedPrecomputedBlocks() {
		if (usedPrecomputedBlocks == null) {
			usedPrecomputedBlocks = new ArrayList<Integer>();
			program.markUsedPrecomputedBlocks(usedPrecomputedBlocks);
		}
		
	}

	public String printPrecomputedBlocks(String ruleName, int slotIndex) {
		
		markUsedPrecomputedBlocks();
		
		StringBuilder buffer = new StringBuilder();
		// Unused blocks are still printed, commented out and tagged UNUSED, so indices in the
		// output stay aligned.
		for (int i = 0; i < precomputedBlocks.size(); i++) {
			
			if (!inArray(i, usedPrecomputedBlocks)) {
				buffer.append("//");
			}						
			buffer.append("precomputed");
			buffer.append(ruleName);
			buffer.append('_');
			buffer.append(slotIndex);
			buffer.append('_');
			buffer.append(i);	
			buffer.append(" = ");												
			buffer.append(precomputedBlocks.get(i).print());												
			buffer.append(";");				
			if (!inArray(i, usedPrecomputedBlocks)) {
				buffer.append(" // UNUSED");
			}					
			buffer.append("\n");						
		}		
		return buffer.toString();
	}

	private boolean inArray(int index, ArrayList<Integer> usedPrecomputedBlocks) {
		return usedPrecomputedBlocks.contains(index);
	}

	public String printSlotConditions(int slotIndex, String ruleName) {

		StringBuilder buffer = new StringBuilder();
		buffer.append("\n");
		buffer.append(getSlotVariable(slotIndex, ruleName));						
		buffer.append(" = ");
		buffer.append(program.print());
		buffer.append(";");		
		return buffer.toString();
	}

	public String getSlotVariable(int slotIndex, String ruleName) {
		StringBuilder buffer = new StringBuilder();
		buffer.append("slot");					
		buffer.append(ruleName);
		buffer.append('_');
		buffer.append(slotIndex);
		return buffer.toString();
	}

	public Element getXml(int slotIndex, XmlExportConfig cfg) throws Exception {
		markUsedPrecomputedBlocks();
		
		Element element = new Element("Slot");
		element.setAttribute("SlotIndex", Integer.toString(slotIndex));

		element.addContent(precomputedBlocks.getXml(cfg, usedPrecomputedBlocks));
				
		Element elementProgram = new Element("Program");
		elementProgram.addContent(program.getXml(cfg, null));
		element.addContent(elementProgram);
		
		return element;
	}

	/**
	 * Builds a fresh Slot from negated blocks and program; its used-block list starts empty again.
	 */
	public Slot negate() {
		return new Slot(precomputedBlocks.negate(), program.negate());
	}


}
