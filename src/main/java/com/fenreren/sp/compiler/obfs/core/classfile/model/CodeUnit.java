/*
 * Composite node for the top level of one object file; accept dispatches to the visitor's CodeUnit
 * overload, which decides whether to walk the children.
 */
package com.fenreren.sp.compiler.obfs.core.classfile.model;

import com.fenreren.sp.compiler.obfs.core.classfile.NodeVisitor;

/**
 * The nodes of one object file.
 */
public class CodeUnit extends CompositeNode {

	public CodeUnit(Node... children) {
		super(children);
	}

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}
}
