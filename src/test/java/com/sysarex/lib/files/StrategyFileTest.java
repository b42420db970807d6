/*
 * Builds a one-rule tree strategy in memory, then checks two read paths against it. In the first
 * test the strategy is saved to a strategy file and loaded back through FileHandler, and the same
 * document is also run through SQ4XmlParser. Every copy must export the same XML and print the
 * same text as the original. The second test edits the generated document before reading it, to
 * check that a parameter added to the entry action survives both readers. group() is the shared
 * fixture, and read() feeds one document to both readers in a fixed order.
 */
package com.sysarex.lib.files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.core.utils.XmlExportConfig;
import com.sysarex.futurelib.evo.block.action.ActionBlock;
import com.sysarex.futurelib.evo.block.action.EnterAtStop;
import com.sysarex.futurelib.evo.block.exit.ExitNextBar;
import com.sysarex.futurelib.evo.block.exit.ProfitTargetInTicks;
import com.sysarex.futurelib.evo.block.exit.StopLossInTicks;
import com.sysarex.futurelib.evo.block.precomputed.Close;
import com.sysarex.futurelib.evo.block.precomputed.IsGreater;
import com.sysarex.futurelib.evo.block.precomputed.Open;
import com.sysarex.futurelib.evo.block.precomputed.PrecomputedBlock;
import com.sysarex.futurelib.evo.block.precomputed.PriceRangeCoef;
import com.sysarex.futurelib.evo.block.precomputed.StopLimitPriceCoef;
import com.sysarex.futurelib.evo.block.program.Precomputed;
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
import com.sysarex.test.TestApp;

import java.io.File;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;
import org.junit.jupiter.api.Test;

class StrategyFileTest {

	/**
	 * Long rule: Close[1] of the second chart &gt; Open[2]; enter at stop at Close[1] + 0.5 * 30;
	 * exits: stop loss of 20 ticks, profit target of 40 ticks, exit next bar.
	 */
	static SQResultsGroup group() {
		// The Close block reads data index 1, which prints as "Data: 1"; the Open block keeps the
		// default index, which prints as "Data: 0".
		Close close = new Close();
		close.setParam("Shift", 1);
		close.setDataIndex(1);
		Open open = new Open();
		open.setParam("Shift", 2);
		PrecomputedBlocks blocks = new PrecomputedBlocks();
		// IsGreater compares its blocks in array order, so this is close > open, as the printed
		// "(Close(...) > Open(...))" shows.
		blocks.add(new IsGreater(new PrecomputedBlock[] { close, open }));
		Slots slots = new Slots();
		slots.add(new Slot(blocks, new Precomputed(0)));
		Close stopBase = new Close();
		stopBase.setParam("Shift", 1);
		StopLimitPriceCoef coef = new StopLimitPriceCoef();
		coef.setValue(0.5);
		PriceRangeCoef range = new PriceRangeCoef();
		range.setValue(30);
		StopLossInTicks stopLoss = new StopLossInTicks();
		stopLoss.setParam("Ticks", 20);
		ProfitTargetInTicks profitTarget = new ProfitTargetInTicks();
		profitTarget.setParam("Ticks", 40);
		Exits exits = new Exits();
		exits.add(stopLoss);
		exits.add(profitTarget);
		exits.add(new ExitNextBar());
		Rules rules = new Rules();
		// The action's input blocks are passed in the order base price, coefficient, range,
		// matching Close[1] + 0.5 * 30 in the comment above.
		rules.setLongEntryRule(new Rule(new Condition(slots), new EnterAtStop(new PrecomputedBlock[] { stopBase, coef, range }), exits));
		SQSettings settings = new SQSettings();
		settings.setTypeOfRules(true, false, false, false);
		SQResultsGroup group = new SQResultsGroup();
		// The two numbers given to Individual end up in the strategy name: 2 and 7 give
		// "I.2_G.0.7", as the first test expects.
		group.setStrategy(new SQTreeStrategy(new Individual(2, 7, rules), settings));
		return group;
	}

	static String xml(Object strategy) throws Exception {
		// Exports with a default XmlExportConfig and the default XMLOutputter format, so two
		// strategies with the same tree give identical strings; any object that is not an
		// SQTreeStrategy fails the cast.
		return new XMLOutputter().outputString(((SQTreeStrategy) strategy).getXml(new XmlExportConfig()));
	}

	/** Reads the strategy document with both strategy readers. */
	static SQTreeStrategy[] read(Document document) throws Exception {
		SQResultsGroup parsed = new SQResultsGroup();
		// The parser fills the group passed to it instead of returning a strategy, so the result
		// is read from parsed afterwards.
		new SQ4XmlParser().createStrategyFromXml(document, parsed);
		// Index 0 is always the FileHandler reader and index 1 the SQ4XmlParser result, so callers
		// can pick one reader by position.
		return new SQTreeStrategy[] { (SQTreeStrategy) FileHandler.getInstance().loadStrategyDoc(document).getStrategy(), (SQTreeStrategy) parsed.getStrategy() };
	}

	@Test
	void aStrategyFileReadsBackIntoTheSameTreeWithItsNameDataExitsAndAction() throws Exception {
		TestApp.register();
		SQResultsGroup group = group();
		String path = TestApp.DATA_PATH + "files/Strategy.xml";
		// Creates the folder under the test data path so the save can write the file.
		new File(path).getParentFile().mkdirs();

		FileHandler.getInstance().saveResultToFile(group, path);
		SQTreeStrategy loaded = (SQTreeStrategy) FileHandler.getInstance().loadResultFromFile(path).getStrategy();
		// The file round trip and the in-memory document parse are two separate paths; both are
		// compared to the same reference below.
		SQTreeStrategy parsed = read(FileHandler.getInstance().createStrategyDoc(group))[1];

		// The reference is the XML of the strategy built in memory, not of either copy read back.
		String written = xml(group.getStrategy());
		assertEquals(written, xml(loaded));
		assertEquals(written, xml(parsed));
		assertEquals("I.2_G.0.7", loaded.getStrategyName());
		String text = loaded.print();
		assertEquals(group.getStrategy().print(), text);
		// The data index of each block must survive the round trip, which the printed "Data:"
		// values show.
		assertTrue(text.contains("(Close(Shift=1| Data: 1) > Open(Shift=2| Data: 0))"), text);
		// Exits print one per line, in the order they were added to Exits.
		assertTrue(text.contains("StopLossInTicks(Ticks=20)\nProfitTargetInTicks(Ticks=40)\nExit Next Bar"), text);
		assertEquals(parsed.print(), text);
	}

	@Test
	void anActionWithParamsKeepsThemAndOnlyItsBlocksAreItsInputs() throws Exception {
		TestApp.register();
		SQResultsGroup group = group();
		Document document = FileHandler.getInstance().createStrategyDoc(group);
		// getChild returns the first matching child, so this reaches the action of the first Rule,
		// the long entry rule built by group().
		Element action = document.getRootElement().getChild("Strategy").getChild("Individual").getChild("Rules").getChild("Rule").getChild("Action");
		// The Params element goes in at position 0, ahead of the action's block elements.
		action.getChild("EnterAtStop").addContent(0, new Element("Params")
				.addContent(new Element("Param").setAttribute("Name", "Offset").setAttribute("Type", "0").setAttribute("Value", "3")));

		for (SQTreeStrategy strategy : read(document)) {
			ActionBlock enterAtStop = strategy.getIndividual().getLongAction();
			assertEquals(3, enterAtStop.getParam("Offset").getValueInt());
			// The printed text still equals that of the unedited strategy, so the added Offset
			// parameter is kept without being taken as one of the action's input blocks.
			assertEquals(group.getStrategy().print(), strategy.print());
		}
	}
}
