package com.sysarex.core.compilation;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of one compilation: whether it succeeded and the messages it gave, in order.
 */
public class CompilationResult {

	/**
	 * Starts false and adding messages never changes it, so whoever runs the compiler must set it.
	 */
	public boolean success = false;
	public List<CompilationMessage> messageList = new ArrayList<CompilationMessage>();

	/**
	 * Adds a message with no line or column.
	 */
	public void addCompilationMessage(int type, String text) {
		// Line and column keep their default of 0.
		CompilationMessage compilationMessage = new CompilationMessage();
		compilationMessage.type = type;
		compilationMessage.message = text;
		messageList.add(compilationMessage);
	}
}
