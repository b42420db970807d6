package com.sysarex.test;

import com.sysarex.core.compilation.SQStructure;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Compiles user classes (snippets) of a category into the folder the application loads them
 * from, as the larger program does before it starts its registries.
 */
public class UserClasses {

	/**
	 * Each source is "ClassName", "body of the file without its package line".
	 */
	public static void compile(String category, String... namesAndSources) throws Exception {
		// Each call gets a new temporary folder, so sources from earlier calls are not compiled
		// again.
		Path src = Files.createTempDirectory("snippets");
		// Output goes to the root of the compiled folder, where the package line places each class
		// under com/sysarex/extend/<category>. The test class path lets the snippets see the
		// program's classes.
		List<String> args = new ArrayList<>(List.of("-d", SQStructure.getCompiledDirPathWithoutPackage(), "-cp", System.getProperty("java.class.path")));
		// Names and sources come in pairs. An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < namesAndSources.length; i += 2) {
			Path file = src.resolve(namesAndSources[i] + ".java");
			Files.writeString(file, "package com.sysarex.extend." + category + ";\n" + namesAndSources[i + 1]);
			args.add(file.toString());
		}
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		// Null streams send compiler messages to System.out and System.err. Any nonzero result
		// means an error.
		if (javac.run(null, null, null, args.toArray(new String[0])) != 0) {
			throw new AssertionError("user classes do not compile");
		}
	}

	public static void clear(String category) throws Exception {
		org.apache.commons.io.FileUtils.deleteDirectory(new File(SQStructure.getCompiledCustomDirPath(category)));
	}
}
