/*
 * Diagnostic for description-file compilation. A constructor sets the position, then one builder
 * method sets the message code and its arguments and returns this, so the calls chain. The
 * no-argument constructor leaves line and column at -1 for errors that have no place in the
 * source. warning starts false, so every instance counts as an error unless the flag is set.
 */
package com.fenreren.compiler.parser.errors;

import com.fenreren.sp.compiler.obfs.tool.core.diagnostics.Diagnostic;
import com.fenreren.xml.parser.SourceLocation;

/**
 * An error reported while compiling a description file.
 */
public class CompilerError extends Diagnostic implements ErrorSink {

	public CompilerError() {
		line = -1;
		column = -1;
	}

	/**
	 * Takes the line and column from the given location.
	 */
	public CompilerError(SourceLocation where) {
		this(where.line(), where.column());
	}

	public CompilerError(int lineNum, int column) {
		line = lineNum;
		this.column = column;
	}

	public int		line, column;

	public boolean					warning;

	@Override
	public int getLine() {
		return line;
	}

	@Override
	public int getColumn() {
		return column;
	}

	@Override
	public String[] getMessages() {
		return Messages.texts;
	}

	@Override
	public boolean isError() {
		return !warning;
	}

	@Override
	public boolean isWarning() {
		return warning;
	}

	@Override
	public String getKind() {
		// Gives "COMPILER ERROR" or "COMPILER WARNING", following the warning flag.
		return "COMPILER " + (warning ? "WARNING" : "ERROR");
	}

	public Diagnostic withUnreadableFile(String fileName) {
		code = 1;
		arguments = new char[][]{fileName.toCharArray() };
		return this;
	}

	public Diagnostic asInvalidContent() {
		code = 2;
		return this;
	}

	public Diagnostic asNotANumber() {
		code = 3;
		return this;
	}

	public Diagnostic asNotABoolean() {
		code = 4;
		return this;
	}

	public Diagnostic withNumberAndName(int index, String name) {
		code = 5;
		arguments = new char[][] { String.valueOf(index).toCharArray(),
						name.toCharArray() };
		return this;
	}

	/**
	 * The arguments are the line number as text and the file name, in that order.
	 */
	public Diagnostic withDuplicateId(int line, String fileName) {
		code = 6;
		arguments = new char[][] { String.valueOf(line).toCharArray(),
						fileName.toCharArray() };
		return this;
	}

	/**
	 * The arguments are the field name and the bound as text, in that order.
	 */
	public Diagnostic withNameAndLimit(char[] name, int limit) {
		code = 7;
		arguments = new char[][] { name,
						Integer.toString(limit).toCharArray() };
		return this;
	}

	public Diagnostic withMutableDatabase(char[] name) {
		code = 8;
		arguments = new char[][] { name };
		return this;
	}
}
