/*
 * Tests FlexibleSettings, a key-value store. Its typed getters must convert values stored as other
 * types and give defaults for missing keys. It must survive an XML round trip through a parent
 * element. A clone must keep its values apart from the original.
 */
package com.sysarex.lib.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.lib.time.SQTime;

import org.jdom2.Element;
import org.junit.jupiter.api.Test;

class FlexibleSettingsTest {

	@Test
	void typedGettersReadNumbersStoredAsOtherTypesAndGiveDefaultsForMissingKeys() {
		FlexibleSettings s = new FlexibleSettings();
		// Values are stored as a String, an Integer and a String, so the getters below must
		// convert "12" to 12, 3 to 3.0 and to byte 3, and "true" to true.
		s.set("Count", "12");
		s.set("Ratio", 3);
		s.set("Flag", "true");

		assertEquals(12, s.getInt("Count"));
		assertEquals(3.0, s.getDouble("Ratio"));
		assertEquals((byte) 3, s.getByte("Ratio", (byte) 0));
		assertTrue(s.getBoolean("Flag", false));
		// A missing key with no default gives 0 from getInt and null from getString.
		assertEquals(0, s.getInt("Missing"));
		assertEquals(7.5, s.getDouble("Missing", 7.5));
		assertNull(s.getString("Missing"));
		assertEquals("x", s.get("Missing", "x"));
	}

	@Test
	void writesItsValuesToXmlAndReadsThemBackFromTheParentElement() {
		FlexibleSettings s = new FlexibleSettings();
		s.set("Name", "Strategy 1");
		s.set("Population", 50);
		s.set("Mutation", 0.25);
		s.set("Symmetric", Boolean.TRUE);
		s.set("From", new SQTime(1000L));
		// The element from getExtendableSettingsXml is placed under a "Settings" parent, and
		// parsing below is given that parent rather than the element itself.
		Element parent = new Element("Settings").addContent(s.getExtendableSettingsXml());

		FlexibleSettings read = new FlexibleSettings();
		read.parseExtendableSettingsXml(parent);

		assertEquals("Strategy 1", read.get("Name"));
		// The stored types come back unchanged: Integer 50, Double 0.25, Boolean.TRUE.
		assertEquals(50, read.get("Population"));
		assertEquals(0.25, read.get("Mutation"));
		assertEquals(Boolean.TRUE, read.get("Symmetric"));
		// The SQTime value is not among the values read back, so only the plain types round-trip.
		assertFalse(read.contains("From"));
	}

	@Test
	void aCloneKeepsItsOwnValues() {
		FlexibleSettings s = new FlexibleSettings();
		s.set("A", 1);
		FlexibleSettings copy = s.clone();
		copy.set("A", 2);
		// Removing "B", which neither object holds, must not fail.
		copy.remove("B");
		s.remove("A");

		// The copy's change and the original's removal each stay in their own object.
		assertEquals(2, copy.getInt("A"));
		assertFalse(s.contains("A"));
	}
}
