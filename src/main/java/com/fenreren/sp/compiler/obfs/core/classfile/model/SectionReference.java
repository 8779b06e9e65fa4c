/*
 * Node that points at a target section, which it holds by reference and does not visit itself;
 * accept dispatches to the SectionReference overload.
 */
package com.fenreren.sp.compiler.obfs.core.classfile.model;

import com.fenreren.sp.compiler.obfs.core.classfile.NodeVisitor;

/**
 * A reference to a section.
 */
public class SectionReference extends Node {

	public Section target;

	public SectionReference(Section target) {
		this.target = target;
	}

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}
}
