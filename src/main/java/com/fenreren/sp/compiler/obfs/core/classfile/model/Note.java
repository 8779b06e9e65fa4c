/*
 * Note-section node; accept dispatches to the visitor's Note overload.
 */
package com.fenreren.sp.compiler.obfs.core.classfile.model;

import com.fenreren.sp.compiler.obfs.core.classfile.NodeVisitor;

/**
 * A note section.
 */
public class Note extends Section {

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}
}
