/*
 * Holds the building-block setup of one condition slot: weighted precomputed and program block
 * definitions, tree depth limits, usable data indexes and group names, and reads and writes them
 * as XML. Added or read blocks go into the list keyed by Block.TYPE_ALL, and prepareBuildingBlocks
 * derives the per-return-type lists from it. It must therefore run after the last block is added
 * and before blocks are looked up by type. The predefined-parameter count reaches every
 * Precomputed program block, whether it is set before or after the block is added.
 */
package com.sysarex.futurelib.evo.strategy;

import com.sysarex.core.settings.XMLSettings;
import com.sysarex.futurelib.evo.block.Block;
import com.sysarex.futurelib.evo.block.BlockDef;
import com.sysarex.futurelib.evo.block.BlockDefs;
import com.sysarex.futurelib.evo.block.precomputed.PrecomputedBlock;
import com.sysarex.futurelib.evo.block.program.Precomputed;
import com.sysarex.futurelib.evo.block.program.ProgramBlock;
import com.sysarex.lib.settings.SQConst;

import java.util.HashMap;
import java.util.Map;

import org.jdom2.Element;

public class SlotConfiguration implements XMLSettings {
	private int numberOfPredefinedParams;
	/**
	 * Maps a return-type key to its block definitions; the typed lists hold the same BlockDef
	 * objects as the TYPE_ALL list.
	 */
	private HashMap<Integer,BlockDefs> precomputedBlocksByReturnType; 
	private HashMap<Integer,BlockDefs> programBlocksByReturnType; 
	
	private TreeDepth programTreeDepth;
	private int[] usableData; 
	
	private String precomputedGroupName;
	private String programGroupName;

	public SlotConfiguration() {
		precomputedBlocksByReturnType= new HashMap <Integer,BlockDefs>();
		programBlocksByReturnType= new HashMap <Integer,BlockDefs>();
		// Default tree depth is 2 to 4; the Element constructor starts from these defaults and
		// never changes the depth.
		programTreeDepth = new TreeDepth(2,4);
		usableData = new int[1];
		precomputedGroupName = null;
		programGroupName = null;
	}
	
	public void setNumberOfPredefinedParams(int numberOfPredefinedParams) {
		this.numberOfPredefinedParams = numberOfPredefinedParams;
		updateParameterProgramBlock(numberOfPredefinedParams);
	}
	
	/**
	 * Only the TYPE_ALL list is walked; the typed lists share its BlockDef objects, so their
	 * blocks get the count too. With no program block added yet there is nothing to update, and
	 * addProgramBlock gives later blocks the stored count.
	 */
	private void updateParameterProgramBlock(int numberOfPredefinedParams) {
		if (!programBlocksByReturnType.containsKey(Block.TYPE_ALL)) return;
		BlockDefs blockDefs = programBlocksByReturnType.get(Block.TYPE_ALL);
		for (int i = 0; i < blockDefs.size(); i++) {
			BlockDef bd = blockDefs.get (i);
			Block b = bd.getBlock();
			if (b instanceof Precomputed)
				((Precomputed) b).setNumberOfPredefinedParams(numberOfPredefinedParams);
		}
	}

	public int getNumberOfPredefinedParams() {
		return numberOfPredefinedParams;
	}
        
	public void addPrecomputedBlock(PrecomputedBlock buildingBlock, int weight) {
		addPrecomputedBlock(buildingBlock, weight, false);
	}
	
	/**
	 * The TYPE_ALL list is created on first use; blocks are appended, so adding the same block
	 * twice lists it twice.
	 */
	public void addPrecomputedBlock(PrecomputedBlock buildingBlock, int weight, boolean required) {
		if (!precomputedBlocksByReturnType.containsKey(Block.TYPE_ALL)) {
			precomputedBlocksByReturnType.put (Block.TYPE_ALL, new BlockDefs());
		} 
		precomputedBlocksByReturnType.get(Block.TYPE_ALL).add(new BlockDef(buildingBlock, weight, required));		
	}

	/**
	 * Returns null for a return type without a list, for example before prepareBuildingBlocks has
	 * run.
	 */
	public BlockDefs getPrecomputedBlocks(int returnType) {
		return precomputedBlocksByReturnType.get(returnType);
	}
		
	 /**
	  * Both TYPE_ALL lists must exist, since fillBuildingBlocksByType reads their size. Each call
	  * replaces the typed lists, so running it again rebuilds them without duplicates. Only the
	  * precomputed side gets a TYPE_PRICERANGE list.
	  */
	 public void prepareBuildingBlocks() {
		
		fillBuildingBlocksByType (precomputedBlocksByReturnType.get(Block.TYPE_ALL), precomputedBlocksByReturnType, Block.TYPE_BOOLEAN);
		fillBuildingBlocksByType (precomputedBlocksByReturnType.get(Block.TYPE_ALL), precomputedBlocksByReturnType, Block.TYPE_PRICE);
		fillBuildingBlocksByType (precomputedBlocksByReturnType.get(Block.TYPE_ALL), precomputedBlocksByReturnType, Block.TYPE_NUMBER);
		fillBuildingBlocksByType (precomputedBlocksByReturnType.get(Block.TYPE_ALL), precomputedBlocksByReturnType, 3);
		fillBuildingBlocksByType (precomputedBlocksByReturnType.get(Block.TYPE_ALL), precomputedBlocksByReturnType, Block.TYPE_PRICERANGE);

		fillBuildingBlocksByType (programBlocksByReturnType.get(Block.TYPE_ALL), programBlocksByReturnType, Block.TYPE_BOOLEAN);
		fillBuildingBlocksByType (programBlocksByReturnType.get(Block.TYPE_ALL), programBlocksByReturnType, Block.TYPE_PRICE);
		fillBuildingBlocksByType (programBlocksByReturnType.get(Block.TYPE_ALL), programBlocksByReturnType, Block.TYPE_NUMBER);
		fillBuildingBlocksByType (programBlocksByReturnType.get(Block.TYPE_ALL), programBlocksByReturnType, 3);
	}
	
	private void fillBuildingBlocksByType(BlockDefs allBuildingBlocks, HashMap<Integer,BlockDefs> typeBuildingBlocks, int returnType) {
		typeBuildingBlocks.put (returnType, new BlockDefs());
		for (int i = 0; i < allBuildingBlocks.size(); i++) {
			BlockDef bb = allBuildingBlocks.get (i);
			// Return types are tested as bit sets: a block joins the list when its return type
			// shares any bit with the requested one, so one block can appear in several typed
			// lists.
			if ((bb.getReturnType() & returnType) > 0) {
				typeBuildingBlocks.get(returnType).add(bb);
			}
		}
	}

	public void addProgramBlock(ProgramBlock programBlock, int weight) {
		addProgramBlock(programBlock, weight, false);
	}
	
	/**
	 * Precomputed program blocks get the current predefined-parameter count at once, which keeps
	 * them in step with later setNumberOfPredefinedParams calls.
	 */
	public void addProgramBlock(ProgramBlock programBlock, int weight, boolean required) {
		if (!programBlocksByReturnType.containsKey(Block.TYPE_ALL)) {
			programBlocksByReturnType.put (Block.TYPE_ALL, new BlockDefs());
		} 
		programBlocksByReturnType.get(Block.TYPE_ALL).add(new BlockDef(programBlock, weight, required));
		if (programBlock instanceof Precomputed) {
			((Precomputed) programBlock).setNumberOfPredefinedParams(getNumberOfPredefinedParams());
		}
	}
	
	public void setProgramTreeDepth(int min, int max) {
		programTreeDepth.set(min, max);
	}

	public BlockDefs getProgramBlocks(int returnType) {
		return programBlocksByReturnType.get(returnType);
	}

	public TreeDepth getProgramTreeDepth() {
		return programTreeDepth;
	}
	
	/**
	 * A mutable pair of depth limits read through package-visible fields; getProgramTreeDepth
	 * returns this same instance, so changes made through it change the configuration.
	 */
	class TreeDepth {
		int min;
		int max;
		public TreeDepth(int min, int max) {
			this.min = min;
			this.max = max;
		}
		public void set(int min, int max) {
			this.min = min;
			this.max = max;
		}
	}

	/**
	 * Stores the array reference without copying, so later changes to the caller's array show up
	 * here.
	 */
	public void setUsableData(int[] usableData) {
		this.usableData = usableData;
	}

	public int[] getUsableData() {
		return usableData;				
	}

	public void setPrecomputedGroupName(String name) {
		this.precomputedGroupName = name;
	}

	public void setProgramGroupName(String name) {
		this.programGroupName = name;
	}
	
	public String getPrecomputedGroupName() {
		return this.precomputedGroupName;
	}

	public String getProgramGroupName() {
		return this.programGroupName;
	}

	/**
	 * Reads back the group names, usableData and the lists of all blocks (type 256); the lists by
	 * type are made from them by prepareBuildingBlocks. Tree depth keeps its default.
	 */
	public SlotConfiguration(Element el) {
		this();
		// A null Element, or one with another name, leaves the default configuration.
		if (el == null || !el.getName().equals ("SlotConfiguration"))
			return;
		precomputedGroupName = el.getChildText("precomputedGroupName");
		programGroupName = el.getChildText("programGroupName");
		usableData = SQConst.stringToIntArray (el.getChildText("usableData"));
		readAllBlocks(el.getChild("PrecomputedBlocks"), precomputedBlocksByReturnType);
		readAllBlocks(el.getChild("ProgramBlocks"), programBlocksByReturnType);
	}

	private void readAllBlocks(Element blocksEl, HashMap<Integer,BlockDefs> blocksByReturnType) {
		if (blocksEl == null)
			return;
		// Only BlockDefs children whose type attribute is 256 are read, into the TYPE_ALL key; the
		// other typed lists that toXml writes are ignored here.
		for (Element blockDefsEl : blocksEl.getChildren("BlockDefs")) {
			if ("256".equals(blockDefsEl.getAttributeValue("type")))
				blocksByReturnType.put(Block.TYPE_ALL, new BlockDefs(blockDefsEl));
		}
	}

	@Override
	public Element toXml() {
		Element  slotConfigurationEl = new Element ("SlotConfiguration").setAttribute("Class", getClass().getName());
		slotConfigurationEl.addContent (new Element ("precomputedGroupName").setText(precomputedGroupName));
		slotConfigurationEl.addContent (new Element ("programGroupName").setText(programGroupName));
		slotConfigurationEl.addContent (new Element ("usableData").setText(SQConst.intArrayToString(usableData)));
	
		Element precomputedBlocksEl = new Element ("PrecomputedBlocks");
		Element programBlocks = new Element ("ProgramBlocks");
		slotConfigurationEl.addContent(precomputedBlocksEl);
		slotConfigurationEl.addContent(programBlocks);

		// Every map entry is written, typed lists included, each tagged with its key in the type
		// attribute; the predefined-parameter count and tree depth are not written.
		for (Map.Entry<Integer, BlockDefs> entry : precomputedBlocksByReturnType.entrySet()) {
			Element blockDefsEl = entry.getValue().toXml();
			blockDefsEl.setAttribute("type", entry.getKey().toString());
			precomputedBlocksEl.addContent(blockDefsEl);
		}

		for (Map.Entry<Integer, BlockDefs> entry : programBlocksByReturnType.entrySet()) {
			Element blockDefsEl = entry.getValue().toXml();
			blockDefsEl.setAttribute("type", entry.getKey().toString());
			programBlocks.addContent(blockDefsEl);
		}
		
		return slotConfigurationEl;		
	}
}
