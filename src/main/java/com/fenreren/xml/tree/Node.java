/*
 * Base of every tree node: a position stamped by the parser, and dispatch to a visitor by concrete
 * type.
 */
package com.fenreren.xml.tree;

import com.fenreren.xml.DefaultVisitor;

/**
 * A node of a parsed XML document.
 */
public abstract class Node {

	/** The offset of the node in the content, and its line and column, from 1. */
	public int	offset, line, column;

	public abstract void accept(DefaultVisitor visitor);
}
