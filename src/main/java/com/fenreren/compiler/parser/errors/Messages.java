/*
 * A table of compiler error texts, where an error code is the index of its text.
 */
package com.fenreren.compiler.parser.errors;

/**
 * The texts of CompilerError, by code.
 */
public class Messages {

	/**
	 * Codes start at 1; new texts go at the end so existing codes keep their index.
	 */
	public static final String[] texts = {
		"",
		"Cannot read the description file {0}.",
		"Invalid content.",
		"Not a number.",
		"Not a boolean: true or false expected.",
		"Invalid value {0} for {1}.",
		"Duplicate id: first defined at line {0} of {1}.",
		"Block {0}: maxTasks must be given, from 0 to {1}.",
		"Database {0} must be immutable." };
}
