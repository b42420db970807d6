/*
 * Checks the static translation tables of L. loadAvailableLangs scans a folder for language files,
 * load reads the key=value lines of one of them, and t and tHtml look keys up in it. L's state is
 * static and shared by both tests, so each test writes its own file into its own temporary folder
 * and reloads before asserting.
 */
package com.sysarex.lib.language;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LTest {

	@TempDir
	Path dir;

	@Test
	void translatesWithTheLoadedLanguageOrGivesTheKey() throws Exception {
		Files.writeString(dir.resolve("Deutsch.lng"), "Open file=Datei öffnen\nSave=Speichern\n", StandardCharsets.UTF_8);
		// A file without the .lng ending sits next to the language file in the scanned folder.
		Files.writeString(dir.resolve("readme.txt"), "not a language");

		L.loadAvailableLangs(dir.toFile());
		L.load("Deutsch");

		assertTrue(L.langList.contains("Deutsch"));
		assertEquals("Datei öffnen", L.t("Open file"));
		assertEquals("<html>Speichern</html>", L.tHtml("Save"));
		// A key with no translation comes back unchanged.
		assertEquals("Not translated", L.t("Not translated"));
		// LJLabel keeps the key apart from the translated text it shows.
		assertEquals("key", new LJLabel("key", L.t("Save")).key);
		assertEquals("Speichern", new LJLabel("key", L.t("Save")).getText());
	}

	@Test
	void aCorruptedLineIsReportedAndTheOthersStayLoaded() throws Exception {
		Files.writeString(dir.resolve("Cesky.lng"), "Yes=Ano\nbroken line\n", StandardCharsets.UTF_8);
		L.loadAvailableLangs(dir.toFile());

		// The second line has no '=', so load throws; the message counts lines from 1 and quotes
		// the bad line.
		Exception e = assertThrows(Exception.class, () -> L.load("Cesky"));

		assertTrue(e.getMessage().contains("Line2: broken line"), e.getMessage());
		// The valid first line stays loaded even though the load threw.
		assertEquals("Ano", L.t("Yes"));
		// A language name that the scan did not find also throws.
		assertThrows(Exception.class, () -> L.load("Missing"));
	}
}
