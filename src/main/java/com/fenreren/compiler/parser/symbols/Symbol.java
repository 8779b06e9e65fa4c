package com.fenreren.compiler.parser.symbols;

import com.fenreren.xml.parser.SourceLocation;

/**
 * Something declared in a description file.
 */
public abstract class Symbol {

	/** Where it is declared. */
	public SourceLocation	location;
}
