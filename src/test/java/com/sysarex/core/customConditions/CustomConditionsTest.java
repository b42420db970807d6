/*
 * Checks custom conditions that dismiss a strategy from the stats of its results group.
 * compileUserClasses compiles one condition value, NetProfit, and two operators, Greater and
 * Lower. It then reloads both registries, so conditions can find these classes by name. The GUI
 * table test also calls it. A condition compares one stat value against a number. evaluate returns
 * "ok" when the comparison is false. When it is true, it returns a text that describes the
 * dismissal. Conditions are written to XML and read back. Incomplete conditions are dropped on
 * writing, and unknown ones on reading.
 */
package com.sysarex.core.customConditions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.core.customConditions.operators.Operators;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.results.SQStats;
import com.sysarex.test.TestApp;
import com.sysarex.test.UserClasses;

import java.io.StringReader;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;
import org.junit.jupiter.api.Test;

public class CustomConditionsTest {

	/**
	 * The condition value NetProfit and the operators Greater and Lower as user classes, loaded
	 * into their registries as the program reloads its custom classes.
	 */
	public static void compileUserClasses() throws Exception {
		TestApp.register();
		UserClasses.compile("CustomConditionValues", "NetProfit",
				"public class NetProfit extends com.sysarex.lib.customcondition.CustomConditionValue { public NetProfit() { name = \"Net profit\"; statsName = \"NetProfit\"; } }");
		UserClasses.compile("Operators",
				"Greater", "public class Greater extends com.sysarex.core.customConditions.operators.Operator { public Greater() { name = \">\"; } public boolean compare(double v1, double v2) { return v1 > v2; } }",
				"Lower", "public class Lower extends com.sysarex.core.customConditions.operators.Operator { public Lower() { name = \"<\"; } public boolean compare(double v1, double v2) { return v1 < v2; } }");
		// The registries are reloaded only after compiling, so they pick up the new classes.
		CustomConditionValues.getInstance().loadAvailableClasses();
		Operators.getInstance().loadAvailableClasses();
	}

	/**
	 * Builds a group with one EURUSD result whose NetProfit is netProfit for the "All" direction
	 * and longNetProfit for "Long".
	 */
	private static SQResultsGroup strategy(double netProfit, double longNetProfit) throws Exception {
		SQResult result = new SQResult();
		SQStats all = new SQStats();
		all.set("NetProfit", netProfit);
		result.setStats("All", "$", "All", all);
		SQStats longs = new SQStats();
		longs.set("NetProfit", longNetProfit);
		result.setStats("Long", "$", "All", longs);
		SQResultsGroup group = new SQResultsGroup();
		group.getSymbolsTable();
		group.addResult("EURUSD", result);
		return group;
	}

	private static CustomCondition condition(String direction, String operator, double number) throws Exception {
		// The value arguments appear in the condition text in this order: a value for "Long"
		// prints as "Net profit (Portfolio, Long, $, All)".
		return new CustomCondition(CustomConditionValues.getInstance().createNewValue("NetProfit", "Portfolio", direction, "$", "All"),
				Operators.getInstance().findClassByName(operator), new CustomConditionNumberValue(number));
	}

	@Test
	void conditionsDismissByTheStatsOfAGroupAndComeBackFromXml() throws Exception {
		compileUserClasses();
		SQResultsGroup group = strategy(1500, 200);
		CustomCondition lowProfit = condition("All", "Lower", 1000);
		lowProfit.used = true;
		CustomCondition highProfit = condition("All", "Greater", 1000);

		// For lowProfit, 1500 < 1000 is false, so the group passes with "ok". For highProfit, 1500
		// > 1000 is true, so it returns the dismissal text with the value formatted to two
		// decimals.
		assertEquals("ok", lowProfit.evaluate(group));
		assertEquals("Net profit (Portfolio, All, $, All) 1500.00 > 1000.0", highProfit.evaluate(group));
		// Each evaluation counts once: a pass in allowed, a dismissal in rejected.
		assertEquals(1, lowProfit.allowed);
		assertEquals(1, highProfit.rejected);

		CustomConditions conditions = new CustomConditions();
		conditions.add(lowProfit);
		// This condition reads the "Long" stats, 200, which the group's "All" value of 1500 must
		// not stand in for.
		conditions.add(condition("Long", "Lower", 1000));
		String xml = new XMLOutputter().outputString(conditions.toXml());
		CustomConditions loaded = new CustomConditions(new SAXBuilder().build(new StringReader(xml)).getRootElement());

		assertEquals(2, loaded.size());
		for (int i = 0; i < 2; i++) {
			assertEquals(conditions.get(i).toString(), loaded.get(i).toString());
			assertEquals(conditions.get(i).used, loaded.get(i).used);
		}
		// each loaded condition keeps its own value settings
		assertEquals("ok", loaded.get(0).evaluate(group));
		// 200 < 1000 is true, so the loaded Long condition dismisses the group while the loaded
		// All condition still passes.
		assertEquals("Net profit (Portfolio, Long, $, All) 200.00 < 1000.0", loaded.get(1).evaluate(group));
	}

	@Test
	void incompleteAndUnknownConditionsAreLeftOut() throws Exception {
		compileUserClasses();
		CustomConditions conditions = new CustomConditions();
		// A condition without a value, operator or number is not written to XML, so only the
		// Greater condition appears.
		conditions.add(new CustomCondition(null, null, null));
		conditions.add(condition("All", "Greater", 5));
		Element xml = conditions.toXml();
		assertEquals(1, xml.getChildren("CustomCondition").size());

		// Naming an operator class the registry does not hold makes the reader drop that
		// condition, leaving the list empty.
		xml.getChild("CustomCondition").getChild("Operator").setAttribute("Class", "Unknown");
		assertTrue(new CustomConditions(xml).isEmpty());
		assertFalse(new CustomConditions(conditions.toXml()).isEmpty());
	}
}
