/*
 * Holds the element definitions the parser validates against; only entry 0 is accepted as the
 * root.
 */
package com.fenreren.xml.parser;

/**
 * The elements a document may hold; the first one is the root.
 */
public class Schema {

	public ElementDefinition[]	elements;
}
