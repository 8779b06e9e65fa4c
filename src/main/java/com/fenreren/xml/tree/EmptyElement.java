/*
 * Element written as a self-closing tag; it has attributes but no children.
 */
package com.fenreren.xml.tree;

import com.fenreren.xml.DefaultVisitor;

/**
 * An empty-element tag: {@code <a/>}.
 */
public class EmptyElement extends ElementNode {

	@Override
	public void accept(DefaultVisitor visitor) {
		visitor.visit(this);
	}
}
