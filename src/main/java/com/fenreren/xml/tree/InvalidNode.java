/*
 * Non-blank text found between tags, stored with trailing whitespace removed so that later checks
 * can report it.
 */
package com.fenreren.xml.tree;

import com.fenreren.xml.DefaultVisitor;

/**
 * Content that the schema does not allow: non-blank text.
 */
public class InvalidNode extends Node {

	public char[]	text;

	@Override
	public void accept(DefaultVisitor visitor) {
		visitor.visit(this);
	}
}
