/*
 * Round-trips SQPluginSettings through a file. saveToFile writes key=value lines, and the file
 * constructor reads them back for the typed getters.
 */
package com.sysarex.lib.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.lib.items.ComboBoxIntItem;
import com.sysarex.lib.time.SQTime;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SQPluginSettingsTest {

	@TempDir
	Path dir;

	@Test
	void savesToItsKeyValueFileAndLoadsBack() throws Exception {
		SQPluginSettings settings = new SQPluginSettings();
		settings.set("Title", "Report");
		settings.set("Width", 800);
		settings.set("Ratio", 1.5);
		settings.set("From", new SQTime(86400000L));
		settings.set("Chart", new ComboBoxIntItem(3, "Equity"));
		// A plain Object gets no line in the written file, as the expected content shows.
		settings.set("Icon", new Object());
		File file = dir.resolve("report.ini").toFile();

		settings.saveToFile(file);
		SQPluginSettings loaded = new SQPluginSettings(file);

		// Lines come sorted by key; SQTime is written as its milliseconds and ComboBoxIntItem as
		// its integer.
		assertEquals("Chart=3\nFrom=86400000\nRatio=1.5\nTitle=Report\nWidth=800\n", Files.readString(file.toPath()));
		assertEquals("Report", loaded.getString("Title"));
		assertEquals(800, loaded.getInt("Width"));
		assertEquals(1.5, loaded.getDouble("Ratio"));
		// The time comes back as a millisecond string that the caller parses itself.
		assertEquals(86400000L, new SQTime(Long.parseLong(loaded.getString("From"))).getMilis());
		assertEquals(3, loaded.getInt("Chart"));
	}
}
