/*
 * Compiles one Java source string in memory with the system compiler and returns a new instance of
 * the compiled class. loadDependencies builds a -classpath option from SQStructure's dependency
 * list and must run before compile for those entries to be used. compile strips the package
 * declaration, wraps the code as a file object, compiles it through ClassFileManager and loads the
 * class through that manager's class loader. Each call replaces compilationResult, which gathers
 * info and error messages and the success flag and can be read after compile returns or throws.
 */
package com.sysarex.core.compilation.inMemory;

import com.sysarex.core.compilation.CompilationMessage;
import com.sysarex.core.compilation.CompilationResult;
import com.sysarex.core.compilation.SQStructure;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.ToolProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DynamicCompiler {

    public static final Logger Log = LoggerFactory.getLogger("DynamicCompiler");

    private CompilationResult compilationResult = null;
    private List<String> compilationOptions = null;

    public void loadDependencies() {
        compilationOptions = new ArrayList<String>();

        String dependencies = "";
        for (String d : SQStructure.loadDependencies()) {
            // Entries are joined with the platform's path separator, and the trailing one is then
            // removed.
            dependencies += d+File.pathSeparator;
        }
                
        if(!dependencies.equals("")) {
            // With dependencies a.jar and b.jar on Unix, "a.jar:b.jar:" becomes "a.jar:b.jar".
            dependencies = SQUtils.replaceLast(dependencies, File.pathSeparator, "");
            compilationOptions.addAll(Arrays.asList("-classpath", dependencies));
        }
    }

    public CompilationResult getCompilationResult() {
        return this.compilationResult;
    }

    /**
     * The class is loaded by the name passed in, so className must be the class name as declared
     * in the code, without a package; the instance comes from newInstance, which needs an
     * accessible no-argument constructor.
     */
    public Object compile(String className, String code) throws Exception {
        try {
            code = removePackage(code);

            // Init compilation result
            compilationResult = new CompilationResult();
            compilationResult.addCompilationMessage(0, "Compiling "+className);
            JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();

            // Verify compiler
            if(compiler == null) {
                compilationResult.addCompilationMessage(20, "Compilation error.\nJava SE Development Kit (JDK) was not found on this computer. To donwload the JDK visit http://docs.oracle.com/javase");
                throw new Exception("Java SE Development Kit (JDK) was not found on this computer.");
            }

            // Compile code
            JavaFileManager fileManager = new ClassFileManager(compiler.getStandardFileManager(null, null, null));
            List<JavaFileObject> jfiles = new ArrayList<JavaFileObject>();
            jfiles.add(new CharSequenceJavaFileObject(className, code));

            DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
            // A null writer sends extra compiler output to System.err, and null annotation classes
            // means none are named.
            JavaCompiler.CompilationTask task = compiler.getTask(null, fileManager, diagnostics, compilationOptions, null, jfiles);

            if (!task.call())
            {
                TreeMap<Long, CompilationMessage > map = new TreeMap<Long, CompilationMessage >();
                for (Diagnostic diagnostic : diagnostics.getDiagnostics()) {

                    CompilationMessage compilationInfo = new CompilationMessage();
                    // Every diagnostic, warnings included, is recorded as type 20.
                    compilationInfo.type = 20;
                    compilationInfo.message = diagnostic.getMessage(null);
                    compilationInfo.line = diagnostic.getLineNumber();
                    compilationInfo.column = diagnostic.getColumnNumber();

                    map.put(diagnostic.getLineNumber(), compilationInfo);
                }

                // flat map
                for(Map.Entry<Long,CompilationMessage> entry : map.entrySet()) {
                    compilationResult.messageList.add(entry.getValue());
                }

                // The count is map.size(), the number of distinct lines, not the number of
                // diagnostics.
                compilationResult.addCompilationMessage(0, "<html><font color=\"red\"><b>Compilation failed</b></font>, "+map.size()+" error(s)</html>");
                throw new Exception("Compilation error.");
            } else {
                compilationResult.success = true;
                return fileManager.getClassLoader(null).loadClass(className).newInstance();
            }
        } catch (Exception e) {
            compilationResult.success = false;
            // The exceptions thrown above also land here, so every failure reaches the caller
            // wrapped and with success set to false.
            throw new Exception("An error occured while compiling class '"+className+"'. Exc.", e);
        } catch (Error e) {
            compilationResult.success = false;
            // Only the Error's message is kept in the wrapped exception.
            throw new Exception("An error occured while compiling class '"+className+"'. Error.", new Exception(e.getMessage()));
        }
    }

    private String removePackage(String code) {

        // The first "package " anywhere in the text is taken as the declaration. For "package
        // a.b;\nclass X{}" the part up to the newline is dropped and the rest gives "\nclass X{}";
        // with no newline after it, the code is returned unchanged.
        int indexStart = code.indexOf("package ");
        if(indexStart != -1) {
            int indexEnd = code.indexOf("\n", indexStart);
            if(indexEnd != -1) {
                String part1 = code.substring(0, indexStart).trim();
                String part2 = code.substring(indexEnd).trim();
                code = part1 + "\n" + part2;
            }
        }

        return code;
    }

}
