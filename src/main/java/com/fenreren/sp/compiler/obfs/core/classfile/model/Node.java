package com.fenreren.sp.compiler.obfs.core.classfile.model;

import com.fenreren.sp.compiler.obfs.core.classfile.NodeVisitor;

/**
 * A node of the object-file tree.
 */
public abstract class Node {

	/** Calls the visitor's visit for this node's kind. */
	public abstract void accept(NodeVisitor visitor);
}
