package com.sysarex.core.compilation.inMemory;

import java.net.URI;

import javax.tools.SimpleJavaFileObject;

/**
 * A Java source file held in memory: the source text of one class, named after it.
 */
public class CharSequenceJavaFileObject extends SimpleJavaFileObject {

	private final CharSequence content;

	public CharSequenceJavaFileObject(String className, CharSequence content) {
		super(URI.create("string:///" + className.replace('.', '/') + Kind.SOURCE.extension), Kind.SOURCE);
		this.content = content;
	}

	@Override
	public CharSequence getCharContent(boolean ignoreEncodingErrors) {
		return content;
	}
}
