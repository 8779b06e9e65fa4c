/*
 * Attribute node: its pooled name and its raw value as a TextNode, dispatched to the visitor by
 * its own type.
 */
package com.fenreren.xml.tree;

import com.fenreren.xml.DefaultVisitor;

/**
 * An attribute of an element.
 */
public class Attribute extends Node {

	public char[]	name;

	public TextNode	value;

	@Override
	public void accept(DefaultVisitor visitor) {
		visitor.visit(this);
	}
}
