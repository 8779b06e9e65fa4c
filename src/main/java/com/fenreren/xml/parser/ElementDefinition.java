/*
 * Schema entry for one element: its name, the names of the children it allows, the names of its
 * attributes and an optional flag array, all kept as given.
 */
package com.fenreren.xml.parser;

/**
 * An element of a schema: the elements allowed as its children, its attributes and which of
 * them are optional.
 */
public class ElementDefinition {

	public char[]		name;

	public char[][]		children;

	public char[][]		attributes;

	public boolean[]	optional;

	public ElementDefinition(char[] name, char[][] children, char[][] attributes, boolean[] optional) {
		this.name = name;
		this.children = children;
		this.attributes = attributes;
		this.optional = optional;
	}
}
