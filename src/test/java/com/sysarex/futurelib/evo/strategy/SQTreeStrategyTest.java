/*
 * Builds a small strategy tree by hand and checks its two outputs: the strategy XML and the
 * printed text. The tree has one long rule made of a slot with one comparison block and a leaf
 * that reads it, a market entry, and two exits. The test follows the XML path from the strategy
 * element down to each block's parameters, then looks for the matching lines in the text.
 */
package com.sysarex.futurelib.evo.strategy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.evo.block.action.EnterAtMarket;
import com.sysarex.futurelib.evo.block.exit.ExitNextBar;
import com.sysarex.futurelib.evo.block.exit.StopLossInTicks;
import com.sysarex.futurelib.evo.block.precomputed.Close;
import com.sysarex.futurelib.evo.block.precomputed.IsGreater;
import com.sysarex.futurelib.evo.block.precomputed.Open;
import com.sysarex.futurelib.evo.block.precomputed.PrecomputedBlock;
import com.sysarex.futurelib.evo.block.program.Precomputed;
import com.sysarex.futurelib.evo.population.Individual;
import com.sysarex.lib.settings.SQSettings;

import org.jdom2.Element;
import org.junit.jupiter.api.Test;

class SQTreeStrategyTest {

	/** Long rule: enter at market when Close[1] > Open[2]; exits: stop loss of 20 ticks, exit next bar. */
	static Individual handMadeIndividual() {
		Close close = new Close();
		close.setParam("Shift", 1);
		Open open = new Open();
		open.setParam("Shift", 2);
		PrecomputedBlocks blocks = new PrecomputedBlocks();
		// IsGreater takes its two operands in order, so the rule reads Close[1] > Open[2].
		blocks.add(new IsGreater(new PrecomputedBlock[] { close, open }));
		Slots slots = new Slots();
		// Precomputed(0) is the leaf that reads block 0 of this slot's blocks, which the XML shows
		// as PrecomputedIndex "0".
		slots.add(new Slot(blocks, new Precomputed(0)));
		StopLossInTicks stopLoss = new StopLossInTicks();
		stopLoss.setParam("Ticks", 20);
		Exits exits = new Exits();
		exits.add(stopLoss);
		exits.add(new ExitNextBar());
		Rules rules = new Rules();
		rules.setLongEntryRule(new Rule(new Condition(slots), new EnterAtMarket(), exits));
		return new Individual(0, 1, rules);
	}

	@Test
	void writesTheTreeAsStrategyXmlAndAsText() throws Exception {
		SQSettings settings = new SQSettings();
		// Only the first rule flag is set. StrategyFactoryTest sets the second as well and then
		// gets a short rule.
		settings.setTypeOfRules(true, false, false, false);
		SQTreeStrategy strategy = new SQTreeStrategy(handMadeIndividual(), settings);

		Element elStrategy = strategy.getXml(new XmlExportConfig());

		// The strategy takes its name from the individual, which is wrapped in an Individual
		// element with its Rules below.
		assertEquals("I.0_G.0.1", elStrategy.getAttributeValue("Name"));
		Element rule = elStrategy.getChild("Individual").getChild("Rules").getChild("Rule");
		assertEquals("Long", rule.getAttributeValue("Direction"));
		Element slot = rule.getChild("Condition").getChild("Slot");
		Element isGreater = slot.getChild("PrecomputedBlocks").getChild("PrecomputedBlock").getChild("IsGreater");
		// Block parameters appear as Param elements with a Value attribute, and blocks without
		// parameters carry their full class name in a Class attribute.
		assertEquals("1", isGreater.getChild("Close").getChild("Params").getChild("Param").getAttributeValue("Value"));
		assertEquals("0", slot.getChild("Program").getChild("Precomputed").getAttributeValue("PrecomputedIndex"));
		assertEquals(EnterAtMarket.class.getName(), rule.getChild("Action").getChild("EnterAtMarket").getAttributeValue("Class"));
		Element exits = rule.getChild("Exits");
		assertEquals("20", exits.getChild("StopLossInTicks").getChild("Params").getChild("Param").getAttributeValue("Value"));
		assertEquals(ExitNextBar.class.getName(), exits.getChild("ExitNextBar").getAttributeValue("Class"));

		String text = strategy.print();
		// The text shows each slot's block expression assigned to a variable, the slot value taken
		// from arg0, then the action and each exit on its own line.
		assertTrue(text.contains("precomputedLong_0_0 = (Close(Shift=1| Data: 0) > Open(Shift=2| Data: 0));"), text);
		assertTrue(text.contains("slotLong_0 = arg0;"), text);
		assertTrue(text.contains("actionLong = EnterAtMarket;\nStopLossInTicks(Ticks=20)\nExit Next Bar\n"), text);
	}
}
