/*
 * Relocation-entry node with no state here; accept dispatches to the visitor's Relocation
 * overload.
 */
package com.fenreren.sp.compiler.obfs.core.classfile.model;

import com.fenreren.sp.compiler.obfs.core.classfile.NodeVisitor;

/**
 * A relocation entry.
 */
public class Relocation extends Node {

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}
}
