/*
 * Compiles Java source text at run time and checks the instance the compiler returns. The first
 * test builds a jar under the libs folder and calls loadDependencies before compiling. A user
 * class can then use classes from that jar, and also classes of the program itself, such as
 * SQUtils. The second test compiles source with type errors. It checks that compile throws and
 * that the compilation result lists the errors by source line.
 */
package com.sysarex.core.compilation.inMemory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.core.compilation.CompilationMessage;
import com.sysarex.core.compilation.CompilationResult;
import com.sysarex.core.compilation.SQStructure;
import com.sysarex.test.TestApp;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DynamicCompilerTest {

	@TempDir
	Path dir;

	@Test
	void aSourceTextBecomesANewInstance() throws Exception {
		TestApp.register();
		// a jar under libs/ with org.demo.Scale, made here
		Path classes = Files.createDirectories(dir.resolve("org/demo"));
		// Scale lives in package org.demo, so its source sits under org/demo and its class file is
		// written next to it.
		Files.writeString(classes.resolve("Scale.java"), "package org.demo;\npublic class Scale { public int times(int x) { return 3 * x; } }\n");
		// The system Java compiler's run returns 0 when compilation succeeds, so any other value
		// means Scale.class was not produced.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, classes.resolve("Scale.java").toString()));
		Files.createDirectories(Path.of(SQStructure.LIBS_DIR));
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(Path.of(SQStructure.LIBS_DIR, "demo.jar")))) {
			// The entry name must follow the package path so that org.demo.Scale can be found
			// inside the jar.
			jar.putNextEntry(new JarEntry("org/demo/Scale.class"));
			jar.write(Files.readAllBytes(classes.resolve("Scale.class")));
		}
		DynamicCompiler compiler = new DynamicCompiler();
		// Dependencies are loaded before the first compile, because the user class below needs
		// demo.jar to compile and to construct.
		compiler.loadDependencies();

		// the class from the jar is loaded when the user class is constructed
		Object scaled = compiler.compile("Tripled", "public class Tripled implements java.util.function.Supplier<Integer> {\n"
				+ "\tprivate final int value = new org.demo.Scale().times(7);\n"
				+ "\tpublic Integer get() { return value; }\n}\n");
		// The field is set at construction as Scale.times(7), which is 3 * 7 = 21.
		assertEquals(21, ((Supplier<?>) scaled).get());

		// the user class uses a class of the program, which only the compile class path gives
		Object snippet = compiler.compile("FileType", "package com.sysarex.extend.test;\n\n"
				+ "import com.sysarex.lib.utils.SQUtils;\n\n"
				+ "public class FileType implements java.util.function.Supplier<String> {\n"
				+ "\tpublic String get() { return SQUtils.getExtension(\"report.pdf\"); }\n}\n");

		// getExtension takes the text after the last '.', so "report.pdf" gives "pdf".
		assertEquals("pdf", ((Supplier<?>) snippet).get());
		assertTrue(compiler.getCompilationResult().success);
	}

	@Test
	void aSourceWithErrorsGivesItsMessagesAndNoInstance() throws Exception {
		TestApp.register();
		DynamicCompiler compiler = new DynamicCompiler();
		compiler.loadDependencies();

		assertThrows(Exception.class, () -> compiler.compile("Broken", "public class Broken {\n\tint x = \"a\";\n\tString s = 5;\n}\n"));

		CompilationResult result = compiler.getCompilationResult();
		assertFalse(result.success);
		List<CompilationMessage> messages = result.messageList;
		// Four messages come back: the entries at indexes 1 and 2 carry the two error lines, and
		// the last entry holds the summary with the error count.
		assertEquals(4, messages.size());
		assertEquals(20, messages.get(1).type);
		assertEquals(2, messages.get(1).line);
		assertEquals(3, messages.get(2).line);
		assertTrue(messages.get(3).message.contains("2 error(s)"));
	}
}
