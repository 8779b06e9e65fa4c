/*
 * Base visitor for the XML tree that walks every node and does nothing at the leaves; subclasses
 * override the visits they need and call visitAll to keep descending.
 */
package com.fenreren.xml;

import com.fenreren.xml.tree.Attribute;
import com.fenreren.xml.tree.CommentNode;
import com.fenreren.xml.tree.Document;
import com.fenreren.xml.tree.Element;
import com.fenreren.xml.tree.EmptyElement;
import com.fenreren.xml.tree.InvalidNode;
import com.fenreren.xml.tree.Node;
import com.fenreren.xml.tree.TextNode;

/**
 * Visits a tree: a document its children, an element its attributes then its children.
 */
public class DefaultVisitor {

	public void visit(Document node) {
		visitAll(node.children);
	}

	public void visit(Element node) {
		visitAll(node.attributes);
		visitAll(node.children);
	}

	public void visit(EmptyElement node) {
		visitAll(node.attributes);
	}

	public void visit(Attribute node) {
		// An attribute's value is itself a node, visited through accept so that overrides for its
		// kind apply.
		node.value.accept(this);
	}

	public void visit(TextNode node) {
	}

	public void visit(CommentNode node) {
	}

	public void visit(InvalidNode node) {
	}

	/** Visits the nodes, skipping null ones (absent attributes). */
	protected void visitAll(Node[] nodes) {
		for (Node n : nodes)
			if (n != null) n.accept(this);
	}
}
