/*
 * Tests the random strategy factory and the exit factory it relies on. The factory builds
 * individuals from the settings' slots and a seeded random generator, so the same seed gives the
 * same tree. A symmetric short rule stays empty until SQTreeStrategy.updateSymmetricNodes mirrors
 * the long rule, with its comparisons reversed. Required exits always come first. The reserved
 * bars bound how far back any Shift parameter reaches. The shifts helper makes a new factory on
 * each call, so it picks up settings changed between calls.
 */
package com.sysarex.futurelib.evo.strategy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.evo.block.exit.ExitBlock;
import com.sysarex.futurelib.evo.block.exit.StopLossInTicks;
import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.futurelib.evo.random.MersenneTwisterFastRng;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.test.Strategies;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;
import org.junit.jupiter.api.Test;

class StrategyFactoryTest {

	static String xml(Individual individual, SQSettings settings) throws Exception {
		// The XML comes from SQTreeStrategy, so it includes the strategy name.
		return new XMLOutputter().outputString(new SQTreeStrategy(individual, settings).getXml(new XmlExportConfig()));
	}

	@Test
	void generatesALongAndAShortRuleFromTheSlotsAndTheSameTreeForTheSameSeed() throws Exception {
		SQSettings settings = Strategies.settings("EURUSD", 0, 86400000L);
		settings.setTypeOfRules(true, true, false, false);
		StrategyFactory factory = new StrategyFactory(settings);

		Individual first = factory.generateRandomIndividual(0, new MersenneTwisterFastRng(42));
		Individual again = factory.generateRandomIndividual(0, new MersenneTwisterFastRng(42));
		Individual other = factory.generateRandomIndividual(0, new MersenneTwisterFastRng(43));

		assertFalse(first.isShortEntryRuleEmpty());
		assertNotNull(first.getLongAction());
		assertNotNull(first.getShortAction());
		// the required stop loss and one more exit
		assertEquals(2, first.getLongExits().size());
		// The required stop loss is always the first exit.
		assertTrue(first.getLongExits().get(0) instanceof StopLossInTicks);
		// Each generated individual gets its own number in the name (".1", ".2", ".3"). The name
		// is aligned before comparing, so only the trees are compared: seed 42 gives the same tree
		// twice and seed 43 a different one.
		assertEquals(xml(first, settings).replace("I.0_G.0.1", "I.0_G.0.2"), xml(again, settings));
		assertNotEquals(xml(first, settings).replace("I.0_G.0.1", "I.0_G.0.3"), xml(other, settings));
	}

	@Test
	void aSymmetricShortRuleIsMirroredFromTheLongRule() throws Exception {
		SQSettings settings = Strategies.settings("EURUSD", 0, 86400000L);
		Individual individual = new StrategyFactory(settings).generateRandomIndividual(0, new MersenneTwisterFastRng(5));
		// Under these default settings the short rule is left empty and its exits are null until
		// it is mirrored.
		assertTrue(individual.isShortEntryRuleEmpty());
		assertNull(individual.getShortExits());

		SQTreeStrategy strategy = new SQTreeStrategy(individual, settings);
		// This fills the short rule of the individual in place from its long rule.
		strategy.updateSymmetricNodes();

		assertFalse(individual.isShortEntryRuleEmpty());
		assertEquals(individual.getLongExits().size(), individual.getShortExits().size());
		String longText = individual.getLongExits().get(0).print();
		assertEquals(longText, individual.getShortExits().get(0).print());
		// comparisons of the short side are the opposite ones of the long side
		Element rules = individual.getXml(new XmlExportConfig()).getChild("Rules");
		List<Element> slotsLong = rules.getChildren("Rule").get(0).getChild("Condition").getChildren("Slot");
		List<Element> slotsShort = rules.getChildren("Rule").get(1).getChild("Condition").getChildren("Slot");
		// The name of the first block of the first slot on each side. The assertion expects
		// IsGreater and IsLower to swap and any other long block to become IsGreater.
		String firstLong = slotsLong.get(0).getChild("PrecomputedBlocks").getChildren().get(0).getChildren().get(0).getName();
		String firstShort = slotsShort.get(0).getChild("PrecomputedBlocks").getChildren().get(0).getChildren().get(0).getName();
		assertEquals(firstLong.equals("IsGreater") ? "IsLower" : "IsGreater", firstShort);
	}

	@Test
	void exitsRequiredBySettingsAreAlwaysGenerated() throws Exception {
		SQSettings settings = Strategies.settings("EURUSD", 0, 86400000L);
		// Requiring a profit target adds it after the stop loss, ahead of the randomly chosen
		// exit.
		settings.setPTRequired(true);
		Exits exits = new ExitBlockFactory(settings).generateExits(new MersenneTwisterFastRng(1));

		// Each exit's print is cut at the first '(' to drop its parameters, for example
		// "StopLossInTicks(Ticks=20)" becomes "StopLossInTicks".
		assertEquals(List.of("StopLossInTicks", "ProfitTargetInTicks", "ExitAfterXBars"), exits.stream().map(ExitBlock::print).map(s -> s.substring(0, s.indexOf('('))).toList());
	}

	/** The Shift values of the precomputed blocks of a few individuals. */
	static Set<String> shifts(SQSettings settings) throws Exception {
		StrategyFactory factory = new StrategyFactory(settings);
		// A fixed seed and ten individuals give a sample that is repeatable yet large enough to
		// reach every allowed shift; the TreeSet keeps the distinct values sorted.
		MersenneTwisterFastRng rng = new MersenneTwisterFastRng(9);
		Set<String> shifts = new TreeSet<>();
		for (int i = 0; i < 10; i++) {
			factory.generateRandomIndividual(0, rng).getXml(new XmlExportConfig()).getDescendants(new org.jdom2.filter.ElementFilter("Param")).forEach(param -> {
				if (param.getAttributeValue("Name").equals("Shift")) {
					shifts.add(param.getAttributeValue("Value"));
				}
			});
		}
		return shifts;
	}

	@Test
	void barsBackShiftsReachBackOverTheReservedBarsAtMost() throws Exception {
		SQSettings settings = Strategies.settings("EURUSD", 0, 86400000L);
		settings.setReserveBars(2);
		// With 2 reserved bars the shifts take the values 0, 1 and 2. With none, only 0 is
		// allowed.
		assertEquals(Set.of("0", "1", "2"), shifts(settings));
		settings.setReserveBars(0);
		assertEquals(Set.of("0"), shifts(settings));
	}
}
