/*
 * Checks that synchronizing removes compiled class files whose Java source no longer exists in the
 * matching code folder. It also checks that the compiled files of a kept source stay, nested class
 * files included. Kept.java has a compiled Kept.class and Kept$1.class. Gone.class and
 * Gone$Inner.class have no source, so only the Gone files must disappear.
 */
package com.sysarex.core.compilation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.test.TestApp;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class SynchronizeSourcesTest {

	@Test
	void compiledClassesWhoseSourceIsGoneAreRemoved() throws Exception {
		TestApp.register();
		Path sources = Files.createDirectories(Path.of(SQStructure.CODE_DIR_PATH, "sync"));
		Path compiled = Files.createDirectories(Path.of(SQStructure.getCompiledCustomDirPath("sync")));
		// The files are empty because the test checks only whether each file exists by name.
		Files.writeString(sources.resolve("Kept.java"), "");
		Files.writeString(compiled.resolve("Kept.class"), "");
		Files.writeString(compiled.resolve("Kept$1.class"), "");
		Files.writeString(compiled.resolve("Gone.class"), "");
		Files.writeString(compiled.resolve("Gone$Inner.class"), "");

		new SynchronizeSources().synchronize();

		assertTrue(Files.exists(compiled.resolve("Kept.class")));
		assertTrue(Files.exists(compiled.resolve("Kept$1.class")));
		assertFalse(Files.exists(compiled.resolve("Gone.class")));
		assertFalse(Files.exists(compiled.resolve("Gone$Inner.class")));
	}
}
