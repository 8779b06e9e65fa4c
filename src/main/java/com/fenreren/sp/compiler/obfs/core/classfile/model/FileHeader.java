/*
 * File-header node with no state here; accept dispatches to the visitor's FileHeader overload.
 */
package com.fenreren.sp.compiler.obfs.core.classfile.model;

import com.fenreren.sp.compiler.obfs.core.classfile.NodeVisitor;

/**
 * The file header.
 */
public class FileHeader extends Node {

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}
}
