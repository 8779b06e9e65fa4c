/*
 * Base of the three parser errors: it stores the code and name arguments in the inherited
 * diagnostic fields and reports the position given at construction.
 */
package com.fenreren.xml.parser;

import com.fenreren.sp.compiler.obfs.tool.core.diagnostics.Diagnostic;

/**
 * An error of the XML parser, at a line and column.
 */
public abstract class XmlError extends Diagnostic {

	/**
	 * Counted from 1, as the lexer computed them after being moved to the error's offset.
	 */
	public int	line, column;

	protected XmlError(int code, int line, int column, char[]... arguments) {
		this.code = code;
		this.line = line;
		this.column = column;
		this.arguments = arguments;
	}

	@Override
	public int getLine() {
		return line;
	}

	@Override
	public int getColumn() {
		return column;
	}
}
