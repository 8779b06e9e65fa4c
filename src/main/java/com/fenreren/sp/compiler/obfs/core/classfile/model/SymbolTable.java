/*
 * Symbol-table section node; accept dispatches to the visitor's SymbolTable overload.
 */
package com.fenreren.sp.compiler.obfs.core.classfile.model;

import com.fenreren.sp.compiler.obfs.core.classfile.NodeVisitor;

/**
 * A symbol table section.
 */
public class SymbolTable extends Section {

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}
}
