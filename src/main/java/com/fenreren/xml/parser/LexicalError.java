/*
 * Error for input the parser cannot read: a stray character, or a comment, declaration, attribute
 * value or tag that is never closed.
 */
package com.fenreren.xml.parser;

/**
 * A character or token that cannot be read, or something left unterminated.
 */
public class LexicalError extends XmlError {

	/**
	 * Indexed by code. The parser uses codes 1 to 5, so it never picks entry 0. It passes
	 * arguments in placeholder order.
	 */
	private static final String[]	texts	= {
		"",
		"Unexpected character '{0}'.",
		"Unterminated comment: --> expected.",
		"Unterminated XML declaration: ?> expected.",
		"Unterminated value of attribute {0}.",
		"Unterminated tag {0}: > expected." };

	public LexicalError(int code, int line, int column, char[]... arguments) {
		super(code, line, column, arguments);
	}

	@Override
	public String[] getMessages() {
		return texts;
	}
}
