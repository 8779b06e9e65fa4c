/*
 * Compares and splits char arrays; split collects its parts in an ObjectList, then copies them
 * into an array of exact size.
 */
package com.common.util;

/**
 * Operations on char arrays.
 */
public class CharArrays {

	public static boolean sameChars(char[] a, char[] b) {
		return java.util.Arrays.equals(a, b);
	}

	/**
	 * Splits the chars at each separator; for example "a.b" gives {a, b}.
	 */
	public static char[][] split(char[] chars, char separator) {
		ObjectList parts = new ObjectList();
		int start = 0;
		// Running up to chars.length closes the last part; a trailing separator yields an empty
		// last part, and an empty input yields one empty part.
		for (int i = 0; i <= chars.length; i++) {
			if (i == chars.length || chars[i] == separator) {
				parts.add(java.util.Arrays.copyOfRange(chars, start, i));
				start = i + 1;
			}
		}
		char[][] result = new char[parts.size()][];
		parts.copyInto(result);
		return result;
	}
}
