/*
 * Common base of both element forms, so content can find any element with one instanceof test.
 */
package com.fenreren.xml.tree;

/**
 * An element; its attributes follow the order of its definition, null where one is absent.
 */
public abstract class ElementNode extends Node {

	public char[]		name;

	public Attribute[]	attributes;
}
