/*
 * Prints its text as a three-line Javadoc block ending in a line break, as CommentNode expects.
 */
package com.fenreren.javagen.ast;

/**
 * A Javadoc comment of one line of text.
 */
public class DocComment extends CommentNode {

	private final String text;

	public DocComment(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return "/**\n * " + text + "\n */\n";
	}
}
