/*
 * Raw attribute value characters, undecoded, positioned just after the opening quote.
 */
package com.fenreren.xml.tree;

import com.fenreren.xml.DefaultVisitor;

/**
 * Text: an attribute value.
 */
public class TextNode extends Node {

	public char[]	text;

	@Override
	public void accept(DefaultVisitor visitor) {
		visitor.visit(this);
	}
}
