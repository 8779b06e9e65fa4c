/*
 * Error for a nesting mismatch, an extra end tag or root element, or input that ends before an
 * element or the root is complete.
 */
package com.fenreren.xml.parser;

/**
 * Tags that do not nest, or a document that ends too early.
 */
public class SyntaxError extends XmlError {

	/**
	 * Indexed by the parser's codes 1 to 5. For code 1 the parser passes the end tag's name first,
	 * then the start tag's, to match the placeholders.
	 */
	private static final String[]	texts	= {
		"",
		"End tag {0} does not match start tag {1}.",
		"Unexpected end of file: element {0} is not closed.",
		"Unexpected end tag {0}: no element is open.",
		"Unexpected end of file: root element expected.",
		"Unexpected element {0} after the root element." };

	public SyntaxError(int code, int line, int column, char[]... arguments) {
		super(code, line, column, arguments);
	}

	@Override
	public String[] getMessages() {
		return texts;
	}
}
