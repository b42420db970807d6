/*
 * Checks that tree crossover and tree mutation make new individuals and leave their parents
 * untouched. Two random parents are built from a fixed seed and serialized before and after each
 * operator. blocksOfValidSlots reads an individual's XML, asserts that each slot's Precomputed
 * leaves read its blocks by index 0, 1, 2… in leaf order and that all blocks are marked used, and
 * returns the blocks' XML. Sorting these block lists from parents and offspring shows that
 * crossover moves blocks with their subtrees without losing or adding any.
 */
package com.sysarex.futurelib.evo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.random.MersenneTwisterFastRng;
import com.sysarex.futurelib.evo.random.RandomGenerator;
import com.sysarex.futurelib.evo.strategy.StrategyFactory;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.test.Strategies;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;
import org.junit.jupiter.api.Test;

class TreeOperatorsTest {

	static String xml(Individual individual) throws Exception {
		// The full XML text is used as a fingerprint, so any change to an individual shows up as a
		// different string.
		return new XMLOutputter().outputString(individual.getXml(new XmlExportConfig()));
	}

	/**
	 * The precomputed blocks of all slots (the short rule is mirrored at the backtest, so it has
	 * none yet); checks that each is read by the leaf of its index, in leaf order.
	 */
	static List<String> blocksOfValidSlots(Individual individual) throws Exception {
		List<String> blocks = new ArrayList<>();
		for (Element rule : individual.getXml(new XmlExportConfig()).getChild("Rules").getChildren("Rule")) {
			// Rules with no Condition element are skipped. This is the mirrored short rule, which
			// has none yet.
			if (rule.getChild("Condition") == null) {
				continue;
			}
			for (Element slot : rule.getChild("Condition").getChildren("Slot")) {
				List<String> indexes = new ArrayList<>();
				// Leaf indexes are collected in document order, so leaf i must read block i. A gap
				// or a stale index would fail the assertions below.
				slot.getChild("Program").getDescendants(new org.jdom2.filter.ElementFilter("Precomputed"))
						.forEach(leaf -> indexes.add(leaf.getAttributeValue("PrecomputedIndex")));
				List<Element> slotBlocks = slot.getChild("PrecomputedBlocks").getChildren();
				assertEquals(slotBlocks.size(), indexes.size());
				for (int i = 0; i < slotBlocks.size(); i++) {
					assertEquals(Integer.toString(i), indexes.get(i));
					assertEquals("true", slotBlocks.get(i).getAttributeValue("Used"));
					// Only the block's content is kept, so equal blocks compare equal whichever
					// individual or slot they sit in.
					blocks.add(new XMLOutputter().outputString(slotBlocks.get(i).getChildren()));
				}
			}
		}
		return blocks;
	}

	@Test
	void crossoverAndMutationMakeNewIndividualsWhoseLeavesReadTheirBlocksAndLeaveTheParents() throws Exception {
		SQSettings settings = Strategies.settings("EURUSD", 0, 86400000L);
		StrategyFactory factory = new StrategyFactory(settings);
		// A fixed seed makes the parents and both operators reproducible, so the not-equal
		// assertions cannot pass or fail by chance.
		RandomGenerator rng = new MersenneTwisterFastRng(3);
		Individual parent1 = factory.generateRandomIndividual(0, rng);
		Individual parent2 = factory.generateRandomIndividual(0, rng);
		String xml1 = xml(parent1), xml2 = xml(parent2);

		List<Individual> offspring = new TreeCrossover(2, 1).apply(List.of(parent1, parent2), rng);

		assertEquals(xml1, xml(parent1));
		assertEquals(xml2, xml(parent2));
		assertNotEquals(List.of(xml1, xml2), List.of(xml(offspring.get(0)), xml(offspring.get(1))));
		// the swapped subtrees took their blocks along: no block lost or made
		List<String> parentBlocks = new ArrayList<>(blocksOfValidSlots(parent1));
		parentBlocks.addAll(blocksOfValidSlots(parent2));
		List<String> offspringBlocks = new ArrayList<>(blocksOfValidSlots(offspring.get(0)));
		offspringBlocks.addAll(blocksOfValidSlots(offspring.get(1)));
		// Blocks move between individuals and slots, so both lists are sorted and compared as
		// multisets.
		parentBlocks.sort(null);
		offspringBlocks.sort(null);
		assertEquals(parentBlocks, offspringBlocks);

		Individual mutant = new TreeMutation(factory, 0.5).apply(List.of(parent1), rng).get(0);

		assertEquals(xml1, xml(parent1));
		assertNotEquals(xml1, xml(mutant));
		// This is called only for its assertions, to check that the mutant's leaves and blocks
		// still line up.
		blocksOfValidSlots(mutant);
	}
}
