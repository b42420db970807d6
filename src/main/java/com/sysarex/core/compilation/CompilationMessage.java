package com.sysarex.core.compilation;

/**
 * One line of a compilation report: its type (0 info, 10 warning, 20 error), its text and, for a
 * compiler diagnostic, the line and column it points at.
 */
public class CompilationMessage {

	public int type;
	public String message;
	/**
	 * Line and column stay 0 for a message added through CompilationResult.addCompilationMessage,
	 * which sets neither.
	 */
	public long line;
	public long column;
}
