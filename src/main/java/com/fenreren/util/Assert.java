/*
 * Assertion helper that throws AssertionError whenever the condition is false, regardless of the
 * JVM's -ea setting.
 */
package com.fenreren.util;

public class Assert {

	public static void check(boolean condition) {
		if (!condition) {
			throw new AssertionError();
		}
	}
}
