/*
 * Padding node with no state; accept dispatches to the visitor's Padding overload.
 */
package com.fenreren.sp.compiler.obfs.core.classfile.model;

import com.fenreren.sp.compiler.obfs.core.classfile.NodeVisitor;

/**
 * Padding bytes.
 */
public class Padding extends Node {

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}
}
