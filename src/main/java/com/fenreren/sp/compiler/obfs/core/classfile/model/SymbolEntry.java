/*
 * Symbol-entry node with no state here; accept dispatches to the visitor's SymbolEntry overload.
 */
package com.fenreren.sp.compiler.obfs.core.classfile.model;

import com.fenreren.sp.compiler.obfs.core.classfile.NodeVisitor;

/**
 * A symbol table entry.
 */
public class SymbolEntry extends Node {

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}
}
