/*
 * The base for comment nodes, which print themselves through toString ahead of a declaration.
 */
package com.fenreren.javagen.ast;

/**
 * A comment put before a declaration; its text ends with a line break.
 */
public abstract class CommentNode {

	@Override
	public abstract String toString();
}
