/*
 * Prints a type as its simple name, taken once from a declaration or fixed as int.
 */
package com.fenreren.javagen.ast;

/**
 * A use of a type by its simple name.
 */
public class TypeReference {

	private final String name;

	public TypeReference(TypeDeclaration type) {
		name = new String(type.name());
	}

	/**
	 * Used only by intType.
	 */
	private TypeReference(String name) {
		this.name = name;
	}

	public static TypeReference intType() {
		return new TypeReference("int");
	}

	@Override
	public String toString() {
		return name;
	}
}
