/*
 * A category registry built on CustomClasses sets its folder name first and then loads the user
 * classes compiled for that folder. Only classes of the registry's type are kept. findClassByName
 * hands out one shared instance per class and throws for a name it does not hold. createNew builds
 * a separate instance and returns null for an unknown name.
 */
package com.sysarex.core.customClasses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sysarex.test.TestApp;
import com.sysarex.test.UserClasses;

import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;

class CustomClassesTest {

	/** A category registry as the tree's registries are made. */
	static class Greetings extends CustomClasses<Callable<String>> {
		/**
		 * The folder name is set before loading, because loading reads the classes of that folder.
		 */
		Greetings() {
			setDirName("Greetings");
			loadAvailableClasses();
		}
	}

	@Test
	void aRegistryLoadsOneInstanceOfEachUserClassOfItsType() throws Exception {
		TestApp.register();
		UserClasses.clear("Greetings");
		UserClasses.compile("Greetings",
				"Hello", "public class Hello implements java.util.concurrent.Callable<String> { public String call() { return \"hello\"; } }",
				"Hi", "public class Hi implements java.util.concurrent.Callable<String> { public String call() { return \"hi\"; } }",
				"NotAGreeting", "public class NotAGreeting { }");

		Greetings greetings = new Greetings();

		// NotAGreeting does not implement Callable, so only Hello and Hi are loaded.
		assertEquals(2, greetings.getAvailableClasses().size());
		assertEquals("hello", greetings.findClassByName("Hello").call());
		// Each lookup returns the same loaded instance, not a new one.
		assertSame(greetings.findClassByName("Hi"), greetings.findClassByName("Hi"));
		assertThrows(NonexistingCustomClassException.class, () -> greetings.findClassByName("NotAGreeting"));
		Callable<String> fresh = greetings.createNew("Hi");
		assertNotSame(greetings.findClassByName("Hi"), fresh);
		assertEquals("hi", fresh.call());
		// An unknown name gives null here, while findClassByName throws for a name it does not
		// hold.
		assertNull(greetings.createNew("Unknown"));
	}
}
