/*
 * Element written with start and end tags; its children are the nodes read between them, in order.
 */
package com.fenreren.xml.tree;

import com.fenreren.xml.DefaultVisitor;

/**
 * An element with a start and an end tag.
 */
public class Element extends ElementNode {

	public Node[]	children;

	@Override
	public void accept(DefaultVisitor visitor) {
		visitor.visit(this);
	}
}
