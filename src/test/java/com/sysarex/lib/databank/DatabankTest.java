/*
 * Drives Databank.add through its filters: repeated names get a number, results failing a used
 * custom condition are dismissed and counted on the RunController, and the maximum size keeps the
 * best fitness for maximizing or minimizing fitness types. It also checks the listener calls, the
 * table's row count and the registry's lookup by name.
 */
package com.sysarex.lib.databank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sysarex.core.customConditions.CustomCondition;
import com.sysarex.core.customConditions.CustomConditionNumberValue;
import com.sysarex.core.customConditions.CustomConditionValues;
import com.sysarex.core.customConditions.CustomConditions;
import com.sysarex.core.customConditions.CustomConditionsTest;
import com.sysarex.core.customConditions.operators.Operators;
import com.sysarex.core.gui.tables.databank.DatabankListener;
import com.sysarex.futurelib.engine.RunController;
import com.sysarex.lib.fitness.FitnessFunction;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.test.Gui;
import com.sysarex.test.Results;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DatabankTest {

	/**
	 * The fitness is the group's own value, the third argument of Results.strategy; the
	 * initializer block sets the maximize or minimize type.
	 */
	static FitnessFunction fitness(int fitnessType) {
		return new FitnessFunction() {
			{
				type = fitnessType;
			}

			public double computeFitness(SQResultsGroup resultsGroup) {
				return resultsGroup.getFitness();
			}
		};
	}

	/**
	 * Creates the databank on the event thread and hands it out through a one-element array.
	 */
	static Databank databank(String name) throws Exception {
		Databank[] databank = new Databank[1];
		Gui.onEdt(() -> databank[0] = new Databank(name));
		return databank[0];
	}

	static List<String> names(Databank databank) {
		// The strategy names in the databank's list order.
		return databank.resultList.stream().map(r -> r.getString("StrategyName")).toList();
	}

	@Test
	void addsResultsWithUniqueNamesAndDismissesThoseThatFailAConditionOrTheFitnessCap() throws Exception {
		// Compiled before the condition value and operator below are looked up.
		CustomConditionsTest.compileUserClasses();
		Databank databank = databank("Results");
		DatabanksRegistry.add(databank);
		List<String> events = new ArrayList<>();
		databank.addDatabankListener(new DatabankListener() {
			public void databankChanged() {
				events.add("changed");
			}

			public void resultAddedToDabank(SQResultsGroup result, String source) {
				events.add(result.getString("StrategyName") + " from " + source);
			}
		});
		// the run's conditions, as the build screen hands them from its conditions table
		CustomCondition losing = new CustomCondition(CustomConditionValues.getInstance().createNewValue("NetProfit", "Portfolio", "All", "$", "All"),
				Operators.getInstance().findClassByName("Lower"), new CustomConditionNumberValue(0));
		// Only a condition marked used is applied; it dismisses results whose Portfolio NetProfit
		// is lower than 0.
		losing.used = true;
		CustomConditions conditions = new CustomConditions();
		conditions.add(losing);
		RunController runController = new RunController();
		databank.setRunController(runController);
		databank.setCustomConditions(conditions);
		databank.setFitnessFunction(fitness(FitnessFunction.MAXIMIZE));
		// Holds at most two results, so a third one evicts the result with the lowest fitness.
		databank.setMaximumResults(2);

		// The second A gets the name "A (1)", B fails the condition, C with fitness 2 pushes out A
		// with fitness 1, and D with 0.5 is below both kept results, so it is dismissed.
		databank.add(Results.strategy("A", 100, 1), "run");
		databank.add(Results.strategy("A", 200, 3), "run");
		databank.add(Results.strategy("B", -50, 9), "run");
		databank.add(Results.strategy("C", 300, 2), "run");
		databank.add(Results.strategy("D", 400, 0.5), "run");

		assertEquals(List.of("A (1)", "C"), names(databank));
		// Each accepted add sends "changed" and then the add with its source; one bare "changed"
		// comes between A (1) and C's pair, and D, added last, sends nothing.
		assertEquals(List.of("changed", "A from run", "changed", "A (1) from run", "changed", "changed", "C from run"), events);
		// Hits are counted per condition hash: B is the only result that failed.
		assertEquals(1, runController.getCustomConditionHits().get(losing.hash));
		assertEquals(2, databank.getDatabankTable().getRowCount());
		// Registry lookup ignores case; an unknown name throws NonexistingDatabankException.
		assertSame(databank, DatabanksRegistry.get("RESULTS"));
		assertThrows(NonexistingDatabankException.class, () -> DatabanksRegistry.get("Other"));
	}

	@Test
	void aMinimizingFitnessCapKeepsTheLowestFitness() throws Exception {
		Databank databank = databank("Lowest");
		databank.setFitnessFunction(fitness(FitnessFunction.MINIMIZE));
		databank.setMaximumResults(2);

		// With a minimizing fitness the highest value goes: C pushes out A with 5, and D with 9 is
		// dismissed, leaving B and C.
		databank.add(Results.strategy("A", 1, 5));
		databank.add(Results.strategy("B", 1, 1));
		databank.add(Results.strategy("C", 1, 3));
		databank.add(Results.strategy("D", 1, 9));

		assertEquals(List.of("B", "C"), names(databank));
	}
}
