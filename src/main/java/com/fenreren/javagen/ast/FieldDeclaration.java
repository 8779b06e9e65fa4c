/*
 * Prints one initialized field as a single line of source.
 */
package com.fenreren.javagen.ast;

import com.fenreren.javagen.ast.expressions.IntLiteral;

/**
 * A field with an initializer. The declaring type is not needed to print it.
 */
public class FieldDeclaration {

	private final Modifiers modifiers;
	private final TypeReference type;
	private final char[] name;
	private final IntLiteral initializer;

	public FieldDeclaration(Modifiers modifiers, TypeReference type, TypeReference declaringType, char[] name,
			IntLiteral initializer) {
		this.modifiers = modifiers;
		this.type = type;
		this.name = name;
		this.initializer = initializer;
	}

	@Override
	public String toString() {
		// Modifiers end with their own space; for example, flags 25, type int, name A and value 3
		// print public static final int A = 3;
		return modifiers.toString() + type + ' ' + new String(name) + " = " + initializer + ';';
	}
}
