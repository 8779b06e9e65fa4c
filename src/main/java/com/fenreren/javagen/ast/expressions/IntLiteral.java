/*
 * Holds an int constant that prints in decimal, with a minus sign when negative.
 */
package com.fenreren.javagen.ast.expressions;

/**
 * An int constant.
 */
public class IntLiteral {

	private final int value;

	public IntLiteral(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
