/*
 * Error for a schema violation: an undefined element or attribute, an element in the wrong place,
 * or a required attribute left out.
 */
package com.fenreren.xml.parser;

/**
 * An element or attribute that the schema does not allow, or a missing required attribute.
 */
public class ValidationError extends XmlError {

	/**
	 * Indexed by the parser's codes 1 to 5. The element or attribute name comes first, then the
	 * enclosing element or the expected root.
	 */
	private static final String[]	texts	= {
		"",
		"Element {0} is not defined.",
		"Element {0} is not allowed in element {1}.",
		"Element {0} is not allowed as root: {1} expected.",
		"Attribute {0} is not defined for element {1}.",
		"Missing attribute {0} in element {1}." };

	public ValidationError(int code, int line, int column, char[]... arguments) {
		super(code, line, column, arguments);
	}

	@Override
	public String[] getMessages() {
		return texts;
	}
}
