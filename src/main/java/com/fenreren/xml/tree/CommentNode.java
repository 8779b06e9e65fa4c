/*
 * Comment node keeping the raw text between the markers untrimmed, with visitor dispatch by its
 * own type.
 */
package com.fenreren.xml.tree;

import com.fenreren.xml.DefaultVisitor;

/**
 * A comment; text is what lies between {@code <!--} and {@code -->}.
 */
public class CommentNode extends Node {

	public char[]	text;

	@Override
	public void accept(DefaultVisitor visitor) {
		visitor.visit(this);
	}
}
