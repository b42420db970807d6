/*
 * Runs LanguageFilesGenerator in a separate JVM started in a temporary folder. That folder holds
 * lang_sources.txt listing the source folders, some sources and one language file. The test then
 * checks the rewritten language file and the counts the program prints. From the expected results:
 * keys come from string literals in L.t and L.tHtml calls in .java files, existing translations
 * are kept, keys no longer used are dropped, and new keys get themselves as their value.
 */
package com.sysarex.core.language;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LanguageFilesGeneratorTest {

	@TempDir
	Path dir;

	@Test
	void rewritesEachLanguageFileWithTheKeysOfTheSources() throws Exception {
		Files.writeString(dir.resolve("lang_sources.txt"), "src\n");
		Files.createDirectories(dir.resolve("src/gui"));
		Files.writeString(dir.resolve("src/gui/Screen.java"),
				"class Screen { void f(String name) { L.t(\"Hello\"); L.tHtml(\"World (big)\"); L.t(\"Hello\"); L.t(name); } }");
		// A .txt file is not processed even though it contains a call, so only one file is
		// counted.
		Files.writeString(dir.resolve("src/notes.txt"), "L.t(\"Ignored\")");
		Files.createDirectories(dir.resolve("lang"));
		Files.writeString(dir.resolve("lang/Deutsch.lng"), "Hello=Hallo\r\nGone=Weg\r\n", StandardCharsets.UTF_8);

		// the program works in the folder it is started in
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				LanguageFilesGenerator.class.getName()).directory(dir.toFile()).redirectErrorStream(true).start();
		// The output is read fully before waitFor, so the child process does not block on a full
		// output pipe.
		String output = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), output);

		// Hallo is kept, Gone is removed, and the new key is written with its own text as the
		// translation, with CRLF line ends.
		assertEquals("Hello=Hallo\r\nWorld (big)=World (big)\r\n", Files.readString(dir.resolve("lang/Deutsch.lng"), StandardCharsets.UTF_8));
		assertTrue(output.contains("Files processed:1"), output);
		assertTrue(output.contains("Translations found:2"), output);
		assertTrue(output.contains("Deutsch - new translations added: 1"), output);
		assertTrue(output.contains("Errors:0"), output);
	}
}
