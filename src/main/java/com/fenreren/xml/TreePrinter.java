/*
 * Builds an indented text dump of an XML tree. Each visit appends one line for its node, with tabs
 * for the nesting depth and the node's line and column, before descending; toString returns the
 * text.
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
 * Prints a tree as indented text, one node a line.
 */
public class TreePrinter extends DefaultVisitor {

	private final StringBuilder	out	= new StringBuilder();

	private int					depth;

	@Override
	public void visit(Document node) {
		line(node, "Document");
		nested(node.children);
	}

	@Override
	public void visit(Element node) {
		line(node, "Element " + new String(node.name));
		// Attributes and children both sit one level deeper, so depth is raised once around both
		// walks.
		depth++;
		visitAll(node.attributes);
		visitAll(node.children);
		depth--;
	}

	@Override
	public void visit(EmptyElement node) {
		line(node, "EmptyElement " + new String(node.name));
		nested(node.attributes);
	}

	@Override
	public void visit(Attribute node) {
		// Prints the value's text directly and does not visit the value node, so the value gets no
		// line of its own.
		line(node, "Attribute " + new String(node.name) + "=\"" + new String(node.value.text) + '"');
	}

	@Override
	public void visit(TextNode node) {
		line(node, "Text \"" + new String(node.text) + '"');
	}

	@Override
	public void visit(CommentNode node) {
		line(node, "Comment \"" + new String(node.text) + '"');
	}

	@Override
	public void visit(InvalidNode node) {
		line(node, "Invalid \"" + new String(node.text) + '"');
	}

	private void nested(Node[] nodes) {
		depth++;
		visitAll(nodes);
		depth--;
	}

	private void line(Node node, String text) {
		for (int i = 0; i < depth; i++)
			out.append('\t');
		out.append(text).append(" (").append(node.line).append(':').append(node.column).append(")\n");
	}

	@Override
	public String toString() {
		return out.toString();
	}
}
