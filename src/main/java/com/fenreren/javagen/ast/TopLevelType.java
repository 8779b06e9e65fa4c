package com.fenreren.javagen.ast;

/**
 * A type declared directly in a compilation unit; toString gives its source text.
 */
public abstract class TopLevelType {

	/** The simple name, which names the source file of the first type of a unit. */
	public abstract char[] name();
}
