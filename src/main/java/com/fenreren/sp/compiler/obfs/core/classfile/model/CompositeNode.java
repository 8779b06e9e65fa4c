/*
 * Base for nodes that hold children; the array passed to the constructor is stored as given, not
 * copied.
 */
package com.fenreren.sp.compiler.obfs.core.classfile.model;

/**
 * A node made of child nodes.
 */
public abstract class CompositeNode extends Node {

	public Node[] children;

	protected CompositeNode(Node... children) {
		this.children = children;
	}
}
