/*
 * A base node holding a char-array name; isList is false unless a subclass overrides it.
 */
package com.fenreren.model.entries;

/**
 * A node with a name.
 */
public class NamedNode {

	public char[] name;

	public NamedNode(char[] name) {
		this.name = name;
	}

	/** Whether this node holds entries. */
	public boolean isList() {
		return false;
	}
}
