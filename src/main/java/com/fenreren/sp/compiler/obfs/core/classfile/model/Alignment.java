/*
 * Alignment-gap node with no state; accept dispatches to the visitor's Alignment overload.
 */
package com.fenreren.sp.compiler.obfs.core.classfile.model;

import com.fenreren.sp.compiler.obfs.core.classfile.NodeVisitor;

/**
 * An alignment gap.
 */
public class Alignment extends Node {

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}
}
