/*
 * Section node for data, with no state here; accept dispatches to the visitor's DataSection
 * overload.
 */
package com.fenreren.sp.compiler.obfs.core.classfile.model;

import com.fenreren.sp.compiler.obfs.core.classfile.NodeVisitor;

/**
 * A section holding data.
 */
public class DataSection extends Section {

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}
}
