package com.sysarex.core.compilation.inMemory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.core.compilation.CompilationMessage;
import com.sysarex.core.compilation.CompilationResult;
import com.sysarex.test.TestApp;

import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class DynamicCompilerTest {

	@Test
	void aSourceTextBecomesANewInstance() throws Exception {
		TestApp.register();
		DynamicCompiler compiler = new DynamicCompiler();
		compiler.loadDependencies();

		// the user class uses a class of the program, which only the compile class path gives
		Object snippet = compiler.compile("FileType", "package com.sysarex.extend.test;\n\n"
				+ "import com.sysarex.lib.utils.SQUtils;\n\n"
				+ "public class FileType implements java.util.function.Supplier<String> {\n"
				+ "\tpublic String get() { return SQUtils.getExtension(\"report.pdf\"); }\n}\n");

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
		assertEquals(4, messages.size());
		assertEquals(20, messages.get(1).type);
		assertEquals(2, messages.get(1).line);
		assertEquals(3, messages.get(2).line);
		assertTrue(messages.get(3).message.contains("2 error(s)"));
	}
}
