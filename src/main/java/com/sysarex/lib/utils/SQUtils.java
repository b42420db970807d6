package com.sysarex.lib.utils;

import java.awt.Component;
import java.awt.Desktop;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared static helpers: files, strings, numbers, XML and dialogs.
 */
public class SQUtils {

	public static final Logger Log = LoggerFactory.getLogger("SQUtils");

	/**
	 * Deletes everything inside dir and keeps dir itself; a missing dir is left missing.
	 */
	public static void clearDirectory(File dir) throws Exception {
		if (dir.exists()) {
			FileUtils.cleanDirectory(dir);
		}
	}

	public static void deleteDirectory(String absPath) {
		// Never throws: a missing path or a failed delete is ignored.
		FileUtils.deleteQuietly(new File(absPath));
	}

	public static String fileToString(File file) throws Exception {
		return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
	}

	public static void stringToFile(File file, String content) throws Exception {
		FileUtils.writeStringToFile(file, content, StandardCharsets.UTF_8);
	}

	/**
	 * Writes data as folder/fileName, creating the folder, and returns the path of the file.
	 */
	public static String saveFileAs(byte[] data, String folder, String fileName) throws Exception {
		File file = new File(folder, fileName);
		// Missing parent folders are created and an existing file is overwritten.
		FileUtils.writeByteArrayToFile(file, data);
		return file.getAbsolutePath();
	}

	/**
	 * The text after the last '.', or "" when there is none.
	 */
	public static String getExtension(String fileName) {
		int index = fileName.lastIndexOf('.');
		// "archive.tar.gz" gives "gz".
		return index == -1 ? "" : fileName.substring(index + 1);
	}

	/**
	 * The name without the extension of its last part: "dir/X.class" gives "dir/X".
	 */
	public static String stripExtension(String fileName) {
		int index = fileName.lastIndexOf('.');
		// A dot before the last separator belongs to a folder, as in "my.dir/file", so the name is
		// kept whole.
		if (index == -1 || index < Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'))) {
			return fileName;
		}
		return fileName.substring(0, index);
	}

	/**
	 * The path relative to root, with '/' separators: "/data/code/a/X.java" under "/data/code/"
	 * gives "a/X.java". A path outside root is returned whole.
	 */
	public static String trimFilePath(String path, String root) {
		path = path.replace('\\', '/');
		root = root.replace('\\', '/');
		// The trailing '/' stops "/data/codex/a" from counting as under "/data/code".
		if (!root.endsWith("/")) {
			root += "/";
		}
		return path.startsWith(root) ? path.substring(root.length()) : path;
	}

	public static byte[] loadDataFromServer(String url) throws Exception {
		// The stream is closed even when reading fails.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	public static String inputStreamToString(InputStream in) throws Exception {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	public static Document stringToXml(String text) throws Exception {
		return new SAXBuilder().build(new StringReader(text));
	}

	public static void openUrlInDefaultWebBrowser(String url, Component parent) {
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			Log.error("Cannot open the browser.", e);
			JOptionPane.showMessageDialog(parent, "Please open " + url + " in your web browser.", "Web browser", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	public static void showExceptionDialog(Exception e, String title) {
		Log.error(title, e);
		String message = e.getMessage();
		for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
			// Each cause goes on its own line after the top message, outermost first.
			message += "\n" + cause;
		}
		JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
	}

	public static void showExceptionDialog(String message) {
		JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	// XML readers: the value is the attribute of that name, else the text of the child of that name

	private static String getValue(Element el, String name) {
		String value = el.getAttributeValue(name);
		if (value == null) {
			value = el.getChildText(name);
		}
		// A blank value counts as absent, so an empty attribute gives the default. An attribute
		// wins over a child of the same name.
		return value == null || value.trim().isEmpty() ? null : value.trim();
	}

	public static int getInt(Element el, String name, int defaultValue) {
		String value = getValue(el, name);
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	public static long getLong(Element el, String name, long defaultValue) {
		String value = getValue(el, name);
		return value == null ? defaultValue : Long.parseLong(value);
	}

	public static float getFloat(Element el, String name, float defaultValue) {
		String value = getValue(el, name);
		return value == null ? defaultValue : Float.parseFloat(value);
	}

	public static byte getByte(Element el, String name, int defaultValue) {
		String value = getValue(el, name);
		// Parsed as a byte, so "200" throws, while getByteFromInt keeps the low 8 bits and gives
		// -56.
		return value == null ? (byte) defaultValue : Byte.parseByte(value);
	}

	public static byte getByteFromInt(Element el, String name, int defaultValue) {
		return (byte) getInt(el, name, defaultValue);
	}

	public static short getShort(Element el, String name, int defaultValue) {
		String value = getValue(el, name);
		return value == null ? (short) defaultValue : Short.parseShort(value);
	}

	public static short getShortFromInt(Element el, String name, int defaultValue) {
		// Keeps the low 16 bits: 70000 gives 4464, where getShort would throw.
		return (short) getInt(el, name, defaultValue);
	}

	public static boolean getBool(Element el, String name, boolean defaultValue) {
		String value = getValue(el, name);
		// Only "true" in any case, or "1", is true; "yes" gives false.
		return value == null ? defaultValue : value.equalsIgnoreCase("true") || value.equals("1");
	}

	// numbers

	public static double round(double value, int decimals) {
		// BigDecimal cannot hold NaN or infinity, so they are returned as they are.
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		// Built from Double.toString, so 2.675 rounds to 2.68. The exact binary value, just under
		// 2.675, would give 2.67.
		return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	public static double round2(double value) {
		return round(value, 2);
	}

	/**
	 * The value with exactly that many decimals and a '.' separator, e.g. 7 with 2 gives "7.00".
	 */
	public static String toDoubleString(double value, int decimals) {
		// Locale.US fixes '.' as the separator whatever the default locale. DecimalFormat rounds
		// HALF_EVEN by default, unlike round(). With 0 decimals, 7.6 gives "8".
		DecimalFormat format = new DecimalFormat(decimals > 0 ? "0." + "0".repeat(decimals) : "0", DecimalFormatSymbols.getInstance(Locale.US));
		return format.format(value);
	}

	public static String d2(double value) {
		return toDoubleString(value, 2);
	}

	/**
	 * The value with its unit: "$" before it, "%" or "pips" after it.
	 */
	public static String printValueWithPlType(String value, String plType) {
		if ("$".equals(plType)) {
			return "$" + value;
		}
		if ("%".equals(plType) || "pips".equals(plType)) {
			return value + " " + plType;
		}
		return value;
	}

	public static String d2WithPlType(double value, String plType) {
		return printValueWithPlType(d2(value), plType);
	}

	/**
	 * Parses a number written with '.' or ',' as the decimal separator; with both, ',' separates
	 * thousands.
	 */
	public static double parseDoubleStr(String value) {
		// Spaces are removed, so "1 234" gives 1234.
		value = value.trim().replace(" ", "");
		// With a '.', every ',' is a thousands mark: "1,234.5" gives 1234.5. Without one, ',' is
		// the decimal mark: "1,5" gives 1.5, and "1,234" gives 1.234.
		value = value.contains(".") ? value.replace(",", "") : value.replace(',', '.');
		return Double.parseDouble(value);
	}

	/**
	 * Like parseDoubleStr, with a trailing 'k' or 'K' for thousands: "1.5k" gives 1500.
	 */
	public static double parseDoubleValueWithK(String value) {
		value = value.trim();
		if (value.endsWith("k") || value.endsWith("K")) {
			// The suffix is cut before parsing: "2,5K" gives 2500.
			return parseDoubleStr(value.substring(0, value.length() - 1)) * 1000;
		}
		return parseDoubleStr(value);
	}

	// strings and lists

	/**
	 * Replaces the last occurrence of what in s; s is returned unchanged when it has none.
	 */
	public static String replaceLast(String s, String what, String with) {
		int index = s.lastIndexOf(what);
		if (index == -1) {
			return s;
		}
		// replaceLast("a.b.c", ".", "_") gives "a.b_c".
		return s.substring(0, index) + with + s.substring(index + what.length());
	}

	public static String joinStrings(String... values) {
		return String.join("_", values);
	}

	public static String joinStringList(List<String> values, String separator) {
		return String.join(separator, values);
	}

	/**
	 * True when key is one of the comma-separated names of list.
	 */
	public static boolean isListContainsKey(String list, String key) {
		// Items are trimmed, so "a, b" contains "b". A null list gives false.
		return list != null && Arrays.stream(list.split(",")).anyMatch(item -> item.trim().equals(key));
	}

	public static String randomString() {
		return UUID.randomUUID().toString();
	}

	// objects

	/**
	 * A copy of the object and of everything it refers to, made by serializing it; transient
	 * fields are not copied. The copy uses the same classes as the original, also those of user
	 * classes loaded by their own class loader.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T deepClone(T object) {
		try {
			Map<String, Class<?>> classes = new HashMap<>();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// annotateClass runs once for each class written, so the map records the Class objects
			// actually used.
			try (ObjectOutputStream out = new ObjectOutputStream(bytes) {
				@Override
				protected void annotateClass(Class<?> c) {
					classes.put(c.getName(), c);
				}
			}) {
				out.writeObject(object);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					Class<?> c = classes.get(desc.getName());
					// Classes recorded while writing are reused, so classes from another class
					// loader resolve even where the default lookup cannot see them.
					return c != null ? c : super.resolveClass(desc);
				}
			}) {
				return (T) in.readObject();
			}
		} catch (Exception e) {
			// Checked failures are wrapped, so callers need not declare them.
			throw new RuntimeException("Cannot clone " + object.getClass().getName(), e);
		}
	}
}
