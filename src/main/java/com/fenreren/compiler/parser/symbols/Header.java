/*
 * A declared database with a name, a numeric id and an immutability flag; fields stays null until
 * assigned.
 */
package com.fenreren.compiler.parser.symbols;

/**
 * A database declared in a description file.
 */
public class Header extends Symbol {

	public char[]		name;

	public int			id;

	/** True when the database is immutable. */
	public boolean		readOnly;

	/** The blocks of the database. */
	public FieldInfo[]	fields;

	public Header(char[] name, int id, boolean readOnly) {
		this.name = name;
		this.id = id;
		this.readOnly = readOnly;
	}

	/** Returns true if both headers have the same id. */
	public boolean conflictsWith(Header other) {
		// Only the ids count, so two headers with different names but equal ids conflict.
		return id == other.id;
	}
}
