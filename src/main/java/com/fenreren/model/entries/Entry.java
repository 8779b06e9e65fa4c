/*
 * A NamedNode whose toString is its name converted to a String.
 */
package com.fenreren.model.entries;

/**
 * A named entry of an EntryList.
 */
public class Entry extends NamedNode {

	public Entry(char[] name) {
		super(name);
	}

	@Override
	public String toString() {
		return new String(name);
	}
}
