/*
 * Writes a translation CSV into the data folder and checks how MultiLanguageConstants maps a
 * settings constant to its translated names and back, and reads a setting stored under a
 * translated name.
 */
package com.sysarex.lib.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sysarex.lib.utils.FlexibleSettings;
import com.sysarex.test.TestApp;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class MultiLanguageConstantsTest {

	@Test
	void readsTheTranslatedNamesOfSettingsConstants() throws Exception {
		TestApp.register();
		Path file = Path.of(TestApp.DATA_PATH, "settings", "MultiLanguageConstants.csv");
		Files.createDirectories(file.getParent());
		// Each line holds a constant and its translations, split by semicolons; the spaces around
		// " Anfangskapital " are trimmed, as the first assertion shows.
		Files.writeString(file, "InitialCapital; Anfangskapital ;Počáteční kapitál\nno translations\n", StandardCharsets.UTF_8);

		MultiLanguageConstants constants = MultiLanguageConstants.getInstance();
		FlexibleSettings settings = new FlexibleSettings();
		settings.set("Anfangskapital", "5000");

		assertEquals(List.of("Anfangskapital", "Počáteční kapitál"), constants.getTranslations("InitialCapital"));
		// A translated name followed by a bracketed suffix still resolves to its constant.
		assertEquals("InitialCapital", constants.findConstantByName("Počáteční kapitál (USD)"));
		// The value stored under the German name is found for InitialCapital; Spread has no line,
		// so the default "100" comes back.
		assertEquals("5000", constants.getSettingValue("InitialCapital", settings, "100"));
		assertEquals("100", constants.getSettingValue("Spread", settings, "100"));
		// A name that appears in no line throws instead of returning null.
		assertThrows(Exception.class, () -> constants.findConstantByName("Spread"));
	}
}
