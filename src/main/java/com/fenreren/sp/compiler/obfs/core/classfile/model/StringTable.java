/*
 * String-table section node; accept dispatches to the visitor's StringTable overload.
 */
package com.fenreren.sp.compiler.obfs.core.classfile.model;

import com.fenreren.sp.compiler.obfs.core.classfile.NodeVisitor;

/**
 * A string table section.
 */
public class StringTable extends Section {

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}
}
