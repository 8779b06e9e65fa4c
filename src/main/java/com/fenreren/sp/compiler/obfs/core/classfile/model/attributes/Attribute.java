/*
 * Attribute node, in its own package, that dispatches to the visitor's Attribute overload; it
 * carries no state here.
 */
package com.fenreren.sp.compiler.obfs.core.classfile.model.attributes;

import com.fenreren.sp.compiler.obfs.core.classfile.NodeVisitor;
import com.fenreren.sp.compiler.obfs.core.classfile.model.Node;

/**
 * An attribute of a node.
 */
public class Attribute extends Node {

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}
}
