/*
 * Section node that reserves space without data; accept dispatches to the visitor's
 * ReservedSection overload.
 */
package com.fenreren.sp.compiler.obfs.core.classfile.model;

import com.fenreren.sp.compiler.obfs.core.classfile.NodeVisitor;

/**
 * A section reserving space without data.
 */
public class ReservedSection extends Section {

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}
}
