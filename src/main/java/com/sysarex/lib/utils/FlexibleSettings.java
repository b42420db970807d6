package com.sysarex.lib.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.jdom2.Element;

/**
 * A bag of settings: values of any type under string keys, with typed getters. A missing key
 * gives null, or the default, or 0 / false for the typed getters without a default. Number
 * getters also read numbers stored as other number types or as text.
 */
public class FlexibleSettings implements Serializable, Cloneable {

	private HashMap<String, Object> settings = new HashMap<String, Object>();

	public void set(String key, Object value) {
		settings.put(key, value);
	}

	public Object get(String key) {
		return settings.get(key);
	}

	public Object get(String key, Object defaultValue) {
		// containsKey lets a stored null come back as null rather than as the default.
		return settings.containsKey(key) ? settings.get(key) : defaultValue;
	}

	public boolean contains(String key) {
		return settings.containsKey(key);
	}

	public void remove(String key) {
		settings.remove(key);
	}

	public Map<String, Object> getAll() {
		// The live map, not a copy: changes made through it change these settings.
		return settings;
	}

	public String[] getAllKeys() {
		return settings.keySet().toArray(new String[0]);
	}

	public String getString(String key) {
		return getString(key, null);
	}

	public String getString(String key, String defaultValue) {
		Object value = settings.get(key);
		return value == null ? defaultValue : value.toString();
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int defaultValue) {
		Object value = settings.get(key);
		if (value == null) {
			return defaultValue;
		}
		// A stored 2.9 gives 2, truncated. The text "2.9" throws NumberFormatException.
		return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
	}

	public double getDouble(String key) {
		return getDouble(key, 0);
	}

	public double getDouble(String key, double defaultValue) {
		Object value = settings.get(key);
		if (value == null) {
			return defaultValue;
		}
		// Text is trimmed, so " 1.5 " gives 1.5.
		return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
	}

	public byte getByte(String key, byte defaultValue) {
		Object value = settings.get(key);
		if (value == null) {
			return defaultValue;
		}
		return value instanceof Number ? ((Number) value).byteValue() : Byte.parseByte(value.toString().trim());
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		Object value = settings.get(key);
		if (value == null) {
			return defaultValue;
		}
		// Text other than "true" in any case gives false, not the default.
		return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(value.toString().trim());
	}

	/**
	 * The settings as &lt;ExtendableSettings&gt; with one &lt;Setting Key Class&gt;text&lt;/Setting&gt; per
	 * value whose class can be built again from its text (strings, numbers, booleans); other
	 * values are left out.
	 */
	public Element getExtendableSettingsXml() {
		Element elSettings = new Element("ExtendableSettings");
		for (Map.Entry<String, Object> entry : settings.entrySet()) {
			Object value = entry.getValue();
			if (value == null) {
				continue;
			}
			try {
				// Only values with a String constructor are written, because that constructor is
				// how parseExtendableSettingsXml rebuilds them from their text.
				value.getClass().getConstructor(String.class);
			} catch (NoSuchMethodException e) {
				continue;
			}
			elSettings.addContent(new Element("Setting").setAttribute("Key", entry.getKey())
					.setAttribute("Class", value.getClass().getName()).setText(value.toString()));
		}
		return elSettings;
	}

	/**
	 * Reads back what getExtendableSettingsXml wrote, from that element or from its
	 * &lt;ExtendableSettings&gt; child.
	 */
	public void parseExtendableSettingsXml(Element el) {
		// Accepts the element itself or a parent holding it. Without either, nothing is read.
		Element elSettings = el.getName().equals("ExtendableSettings") ? el : el.getChild("ExtendableSettings");
		if (elSettings == null) {
			return;
		}
		for (Element elSetting : elSettings.getChildren("Setting")) {
			try {
				Class<?> valueClass = Class.forName(elSetting.getAttributeValue("Class"));
				set(elSetting.getAttributeValue("Key"), valueClass.getConstructor(String.class).newInstance(elSetting.getText()));
			} catch (Exception e) {
				// A setting that cannot be rebuilt is logged and skipped, so the rest still load.
				SQUtils.Log.error("Cannot read setting " + elSetting.getAttributeValue("Key"), e);
			}
		}
	}

	/**
	 * A copy of the same class holding the same values; the values themselves are shared.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public FlexibleSettings clone() {
		try {
			FlexibleSettings copy = (FlexibleSettings) super.clone();
			// The map is copied, so adding or removing keys on the copy leaves this one as it was.
			copy.settings = (HashMap<String, Object>) settings.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
