/*
 * Pairs a file index with a tree node, and reads the node's line and column, so that a position
 * can be reported per file.
 */
package com.fenreren.xml.parser;

import com.fenreren.xml.tree.Node;

/**
 * A node of one of the compiled files.
 */
public class SourceLocation {

	public int	fileIndex;

	public Node	node;

	public SourceLocation(int fileIndex, Node node) {
		this.fileIndex = fileIndex;
		this.node = node;
	}

	public int line() {
		return node.line;
	}

	public int column() {
		return node.column;
	}
}
