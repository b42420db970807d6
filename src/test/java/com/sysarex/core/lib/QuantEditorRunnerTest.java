/*
 * Checks the command that starts QuantEditor from its jar on systems other than Windows, both in
 * the normal app and in a release app. It also checks that run returns when a lock file shows that
 * an editor is already running, without asking for any com.sun.jna class. RecordingLoader defines
 * QuantEditorRunner itself, so every class its code needs is requested through this loader and
 * recorded.
 */
package com.sysarex.core.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.sysarex.lib.app.MainApp;
import com.sysarex.test.TestApp;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QuantEditorRunnerTest {

	private static final String JAR_COMMAND = "java -splash:internal/qe_splash.png -jar QuantEditor.jar";

	/** Defines QuantEditorRunner itself and notes every class that its code asks for. */
	static class RecordingLoader extends ClassLoader {
		/**
		 * Holds every requested name in order, with repeats.
		 */
		final List<String> requested = new ArrayList<>();

		RecordingLoader() {
			super(QuantEditorRunnerTest.class.getClassLoader());
		}

		@Override
		protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			requested.add(name);
			// Only names starting with QuantEditorRunner's name, which includes its nested
			// classes, are defined here; all others go to the parent, so MainApp is the same class
			// the test set up.
			if (!name.startsWith(QuantEditorRunner.class.getName())) {
				return super.loadClass(name, resolve);
			}
			Class<?> c = findLoadedClass(name);
			if (c == null) {
				// The class bytes come from the parent's resources and are defined in this loader;
				// a class already defined is reused through findLoadedClass.
				try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
					byte[] b = in.readAllBytes();
					c = defineClass(name, b, 0, b.length);
				} catch (Exception e) {
					throw new ClassNotFoundException(name, e);
				}
			}
			return c;
		}
	}

	@BeforeEach
	void offWindows() {
		// The test is skipped on Windows before the app is registered.
		assumeFalse(System.getProperty("os.name").startsWith("Windows"));
		TestApp.register();
	}

	@Test
	void theEditorIsStartedFromItsJar() {
		assertEquals(JAR_COMMAND, QuantEditorRunner.command());

		// a release too: its .exe files run on Windows only
		MainApp.add(new TestApp() {
			@Override
			public boolean _isRelease() {
				return true;
			}
		});
		try {
			assertEquals(JAR_COMMAND, QuantEditorRunner.command());
		} finally {
			TestApp.register();
		}
	}

	@Test
	void aRunningEditorIsLeftAloneWithoutLoadingJna() throws Exception {
		// The lock file sits under the data path in db and is created before run, so run finds an
		// editor marked as running.
		File lock = new File(MainApp.getDataPath() + "db/qel.lock.db");
		lock.getParentFile().mkdirs();
		lock.createNewFile();
		try {
			RecordingLoader loader = new RecordingLoader();
			// run is static, so it is invoked with a null target on the copy of the class that
			// this loader defined.
			loader.loadClass(QuantEditorRunner.class.getName()).getMethod("run").invoke(null);

			assertTrue(loader.requested.contains(MainApp.class.getName()));
			// No com.sun.jna class may have been requested while run returned.
			assertTrue(loader.requested.stream().noneMatch(name -> name.startsWith("com.sun.jna")), loader.requested.toString());
		} finally {
			lock.delete();
		}
	}
}
