package com.sysarex.core.compilation.inMemory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.JavaFileObject.Kind;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.StandardLocation;

/**
 * File manager that keeps the class files the compiler writes in memory, by binary class name,
 * and hands out a class loader that defines the classes from them.
 */
public class ClassFileManager extends ForwardingJavaFileManager<StandardJavaFileManager> {

	/**
	 * Keyed by the class name the compiler passes, for example a.B$C for a nested class. A second
	 * write of the same name replaces the bytes.
	 */
	private final Map<String, ByteArrayOutputStream> classFiles = new HashMap<String, ByteArrayOutputStream>();

	public ClassFileManager(StandardJavaFileManager standardManager) {
		super(standardManager);
	}

	@Override
	public JavaFileObject getJavaFileForOutput(Location location, final String className, Kind kind, FileObject sibling) {
		// Every output, whatever its location or sibling, goes to memory.
		return new SimpleJavaFileObject(URI.create("bytes:///" + className.replace('.', '/') + kind.extension), kind) {
			@Override
			public OutputStream openOutputStream() {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// The entry is registered when the stream opens, so it exists before the compiler
				// has written anything into it.
				classFiles.put(className, bytes);
				return bytes;
			}
		};
	}

	/**
	 * A loader of the compiled classes; every other class comes from the loader of this class or
	 * from the class path the compile used.
	 */
	@Override
	public ClassLoader getClassLoader(Location location) {
		List<URL> classPath = new ArrayList<URL>();
		try {
			Iterable<? extends File> files = fileManager.getLocation(StandardLocation.CLASS_PATH);
			// A null location is treated as an empty class path.
			for (File file : files == null ? new ArrayList<File>() : files) {
				classPath.add(file.toURI().toURL());
			}
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
		// Standard delegation applies: findClass runs only after the parent has failed, so a class
		// of the same name on the class path or in this class's loader wins over the compiled one.
		return new ClassLoader(new URLClassLoader(classPath.toArray(new URL[0]), ClassFileManager.class.getClassLoader())) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				ByteArrayOutputStream bytes = classFiles.get(name);
				if (bytes == null) {
					// This class was not compiled here, and the base findClass throws
					// ClassNotFoundException.
					return super.findClass(name);
				}
				byte[] b = bytes.toByteArray();
				// Each getClassLoader call makes a new loader, so the same class defined by two
				// loaders gives two distinct types.
				return defineClass(name, b, 0, b.length);
			}
		};
	}
}
