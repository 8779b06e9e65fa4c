/*
 * Composite node that groups children; accept dispatches to the visitor's Group overload, which
 * decides whether to descend.
 */
package com.fenreren.sp.compiler.obfs.core.classfile.model;

import com.fenreren.sp.compiler.obfs.core.classfile.NodeVisitor;

/**
 * A group of nodes.
 */
public class Group extends CompositeNode {

	public Group(Node... children) {
		super(children);
	}

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}
}
