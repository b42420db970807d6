/*
 * Drives the plugin jar builder window through its controls. The tests share the one window that
 * startProgram opens, and the paths it stores in Db, so @Order fixes their sequence. Later tests
 * also reuse files left by earlier ones. The helpers fill the six path fields on the event thread
 * and click buttons by action command. export clears the log, clicks, and waits for the "DONE in"
 * line.
 */
package com.sysarex.core.pluginsJarBuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.lib.app.MainApp;
import com.sysarex.test.Gui;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AutoPluginsJarBuilderTest {

	/**
	 * Set once in startProgram from the window that main opens; every test works on it.
	 */
	static AutoPluginsJarBuilderWindow window;

	/**
	 * Static so one folder outlives the ordered tests; test 4 reuses the impl, res and libs
	 * folders written by test 3.
	 */
	@TempDir
	static Path tmp;

	@BeforeAll
	static void startProgram() throws Exception {
		// the program keeps its settings under the working directory: start from none
		FileUtils.deleteDirectory(new File("db"));
		AutoPluginsJarBuilder.main(new String[0]);
		window = Gui.window(AutoPluginsJarBuilderWindow.class);
	}

	static JTextField field(AutoPluginsJarBuilderWindow w, String name) throws Exception {
		return Gui.field(w, name);
	}

	/**
	 * Finds the button by action command among all buttons of the content pane. The click is
	 * queued with invokeLater so a modal dialog it opens, as in the browse and missing-input
	 * tests, does not block this thread. A missing command fails with AssertionError.
	 */
	static void click(String actionCommand) throws Exception {
		for (JButton b : Gui.all(window.getContentPane(), JButton.class)) {
			if (actionCommand.equals(b.getActionCommand())) {
				SwingUtilities.invokeLater(b::doClick);
				return;
			}
		}
		throw new AssertionError("no button " + actionCommand);
	}

	/**
	 * All six fields are set in one event-thread task. field declares a checked exception, so it
	 * is wrapped to leave the lambda.
	 */
	static void setPaths(String def, String impl, String res, String libs, String snippets, String out) throws Exception {
		Gui.onEdt(() -> {
			try {
				field(window, "tfDefinitions").setText(def);
				field(window, "tfImplementations").setText(impl);
				field(window, "tfResources").setText(res);
				field(window, "tfLibraries").setText(libs);
				field(window, "tfSnippetsCompiled").setText(snippets);
				field(window, "tfOutput").setText(out);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * The log is emptied first so the wait cannot match a "DONE in" from an earlier export; the
	 * text returned is this run's log only.
	 */
	static String export() throws Exception {
		JTextArea log = Gui.field(window, "textArea");
		Gui.onEdt(() -> log.setText(""));
		click("btnExport");
		Gui.waitFor(() -> log.getText().contains("DONE in"), "the export to end");
		return log.getText();
	}

	/**
	 * Parent folders are created first, so a nested package path can be written in one call.
	 */
	static void write(Path file, String text) throws Exception {
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}

	/**
	 * Must run first, before any test stores a path, so the fields still hold their built-in
	 * defaults.
	 */
	@Test
	@Order(1)
	void windowOpensWithDefaultPathsThenWithTheStoredOnes() throws Exception {
		assertEquals("D://work/SysaRex/program/SysaRexPluginDefinitions/src", field(window, "tfDefinitions").getText());
		assertEquals("D:/work/SysaRex/program/work_directory/SysaRex/plugins", field(window, "tfOutput").getText());

		// A second window built after storing tfResources must take the stored value for that
		// field and keep the default for the others.
		Db.getDb().setSetting("tfResources", "/data/resources");
		AutoPluginsJarBuilderWindow[] second = new AutoPluginsJarBuilderWindow[1];
		// The window is built on the event thread; the one-element array carries it out of the
		// lambda.
		Gui.onEdt(() -> second[0] = new AutoPluginsJarBuilderWindow());
		assertEquals("/data/resources", field(second[0], "tfResources").getText());
		assertEquals("D:/work/SysaRex/program/SysaRexPlugins/src", field(second[0], "tfImplementations").getText());
		second[0].dispose();
	}

	/**
	 * The chooser must accept directories only. Approving a folder whose name has a space must
	 * fill tfLibraries with its absolute path and store the same text under that key.
	 */
	@Test
	@Order(2)
	void browseStoresTheChosenDirectory() throws Exception {
		File chosen = Files.createDirectories(tmp.resolve("chosen libs")).toFile();
		click("btnLibraries");
		JDialog dialog = Gui.window(JDialog.class);
		JFileChooser chooser = Gui.all(dialog.getContentPane(), JFileChooser.class).get(0);
		assertEquals(JFileChooser.DIRECTORIES_ONLY, chooser.getFileSelectionMode());
		Gui.onEdt(() -> {
			chooser.setSelectedFile(chosen);
			chooser.approveSelection();
		});
		// The field is filled after the chooser closes on the event thread, so the test polls
		// instead of reading at once.
		Gui.waitFor(() -> fieldText("tfLibraries").equals(chosen.getAbsolutePath()), "the field to be filled");
		assertEquals(chosen.getAbsolutePath(), Db.getDb().getSetting("tfLibraries", ""));
	}

	/**
	 * Unchecked form of field, usable inside the waitFor lambda.
	 */
	static String fieldText(String name) {
		try {
			return field(window, name).getText();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * One definition package, Greeter, with one implementation, Hello, must give exactly one jar
	 * named GreeterHello.jar. It holds the manifest, both compiled classes, the definition's
	 * shared resource and the implementation's own resource.
	 */
	@Test
	@Order(3)
	void exportWritesOneJarPerImplementation() throws Exception {
		Path def = tmp.resolve("def"), impl = tmp.resolve("impl"), res = tmp.resolve("res"), libs = tmp.resolve("libs");
		Path out = tmp.resolve("out");
		write(def.resolve("com/sysarex/plugin/Greeter/Greeter.java"),
				"package com.sysarex.plugin.Greeter; public interface Greeter { String greet(); }");
		write(impl.resolve("com/sysarex/plugin/Greeter/impl/Hello/HelloGreeter.java"),
				"package com.sysarex.plugin.Greeter.impl.Hello; public class HelloGreeter implements com.sysarex.plugin.Greeter.Greeter { public String greet() { return \"hello\"; } }");
		write(res.resolve("com/sysarex/plugin/Greeter/greeter.txt"), "shared");
		write(res.resolve("com/sysarex/plugin/Greeter/impl/Hello/hello.txt"), "own");
		Files.createDirectories(libs);
		// A stale jar in the output folder; the assertion on the folder listing shows the export
		// leaves only the new jar.
		write(out.resolve("old.jar"), "left from before");
		setPaths(def.toString(), impl.toString(), res.toString(), libs.toString(), tmp.resolve("snippets").toString(), out.toString());

		String log = export();

		assertTrue(log.contains("Generated 1 plugins."), log);
		assertEquals(Set.of("GreeterHello.jar"), Set.of(out.toFile().list()));
		Set<String> entries = new TreeSet<>();
		try (JarFile jar = new JarFile(out.resolve("GreeterHello.jar").toFile())) {
			jar.stream().forEach(e -> entries.add(e.getName()));
		}
		assertEquals(new TreeSet<>(Set.of("META-INF/MANIFEST.MF", "com/sysarex/plugin/Greeter/Greeter.class",
				"com/sysarex/plugin/Greeter/greeter.txt", "com/sysarex/plugin/Greeter/impl/Hello/HelloGreeter.class",
				"com/sysarex/plugin/Greeter/impl/Hello/hello.txt")), entries);
		// A successful export stores the output path it used.
		assertEquals(out.toString(), Db.getDb().getSetting("tfOutput", ""));
	}

	/**
	 * A definition with a syntax error must make the export report FAIL followed by an indented
	 * error line, and the cannot-be-compiled message.
	 */
	@Test
	@Order(4)
	void exportOfASourceThatDoesNotCompileListsItsErrors() throws Exception {
		Path def = tmp.resolve("baddef");
		write(def.resolve("com/sysarex/plugin/Broken/Broken.java"), "package com.sysarex.plugin.Broken; public interface Broken { int }");
		setPaths(def.toString(), tmp.resolve("impl").toString(), tmp.resolve("res").toString(), tmp.resolve("libs").toString(),
				tmp.resolve("snippets").toString(), tmp.resolve("out2").toString());

		String log = export();

		assertTrue(log.contains("FAIL\n      - "), log);
		assertTrue(log.contains("Error! Cannot be compiled."), log);
	}

	/**
	 * An output path of two spaces counts as missing, so the export stops with the "Missing
	 * input." dialog.
	 */
	@Test
	@Order(5)
	void exportWithAnEmptyPathShowsMissingInput() throws Exception {
		setPaths("a", "b", "c", "d", "e", "  ");
		click("btnExport");
		JDialog dialog = Gui.window(JDialog.class);
		JOptionPane pane = Gui.all(dialog.getContentPane(), JOptionPane.class).get(0);
		assertEquals("Missing input.", pane.getMessage());
		Gui.onEdt(dialog::dispose);
		// The stored tfOutput is the empty string; the default "x" would come back only if nothing
		// were stored.
		assertEquals("", Db.getDb().getSetting("tfOutput", "x"));
	}
}
