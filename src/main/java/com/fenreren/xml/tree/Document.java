/*
 * Parse result root; its children are top-level comments, invalid text and the one root element.
 */
package com.fenreren.xml.tree;

import com.fenreren.xml.DefaultVisitor;

/**
 * A parsed XML document.
 */
public class Document extends Node {

	public Node[]	children;

	@Override
	public void accept(DefaultVisitor visitor) {
		visitor.visit(this);
	}
}
