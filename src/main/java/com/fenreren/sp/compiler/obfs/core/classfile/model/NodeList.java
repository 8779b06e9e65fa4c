/*
 * Composite node for a plain list of children; accept dispatches to the visitor's NodeList
 * overload, which decides whether to descend.
 */
package com.fenreren.sp.compiler.obfs.core.classfile.model;

import com.fenreren.sp.compiler.obfs.core.classfile.NodeVisitor;

/**
 * A list of nodes.
 */
public class NodeList extends CompositeNode {

	public NodeList(Node... children) {
		super(children);
	}

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}
}
