/*
 * Compiles Java source files with the JDK's in-process compiler and reports the outcome in a text
 * area. The constructor looks up the system compiler and writes a warning when none is available.
 * compile turns an output directory and a dependency list into compiler options, runs one
 * compilation task, and writes OK, or FAIL followed by each diagnostic message.
 */
package com.sysarex.core.pluginsJarBuilder;

import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JTextArea;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class AutoPluginsJarBuilderCompiler {
	
	/**
	 * Null when the running Java has no compiler tool available.
	 */
	private JavaCompiler compiler;
	private JTextArea textArea;
	
	public AutoPluginsJarBuilderCompiler(JTextArea textArea) {
		this.textArea = textArea;
		compiler = ToolProvider.getSystemJavaCompiler();
		
		if(compiler == null) {
			textArea.append("Compilation error.\nJava SE Development Kit (JDK) was not found on this computer. To donwload the JDK visit http://docs.oracle.com/javase\n");
		}
	}
	
	/**
	 * Compiles every file in fList into pathOutput. When compilation fails, it writes the
	 * diagnostics and then throws, so a caller running several compile steps stops at the first
	 * failure.
	 */
	public void compile(List<File> fList, String pathOutput, List<String> dependencyList) throws Exception {
		StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null);
        Iterable<? extends JavaFileObject> compilationUnits =  fileManager.getJavaFileObjectsFromFiles(fList);
        
        List<String> compilationOptions = new ArrayList<String>();
        // With -d, class files are written under pathOutput in folders that match each package.
        compilationOptions.addAll(Arrays.asList("-d", pathOutput));
        
        // dependecy list
        String dependencies = "";
        for(String dependency : dependencyList) {
        	// Entries are joined with the platform's class path separator; for example "a.jar",
        	// "b.jar" gives "a.jar:b.jar" once the trailing separator is removed.
        	dependencies += dependency + File.pathSeparator; 
        }
        // An empty dependency list adds no -classpath option at all.
        if(!dependencies.equals("")) {
        	dependencies = SQUtils.replaceLast(dependencies, File.pathSeparator, "");
        	compilationOptions.addAll(Arrays.asList("-classpath", dependencies));
        }
        
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
        
        // The null writer sends any extra compiler output to System.err, while error and warning
        // messages go to the diagnostics collector.
        JavaCompiler.CompilationTask task = compiler.getTask(null, fileManager, diagnostics, compilationOptions, null , compilationUnits);
        if(task.call()) {
        	textArea.append("OK\n");
        }
        else {
        	textArea.append("FAIL\n");
        	TreeMap<String, Diagnostic<? extends JavaFileObject>> dgMap = new TreeMap<String, Diagnostic<? extends JavaFileObject>>();
            for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics.getDiagnostics()) {
                // getMessage(null) formats each message in the default locale.
                textArea.append("      - " + diagnostic.getMessage(null) + "\n");
            }
            
            throw new Exception("Cannot be compiled.");
        }
	}

}
