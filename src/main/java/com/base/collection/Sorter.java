/*
 * Sorts an array in place by natural order through Arrays.sort.
 */
package com.base.collection;

public class Sorter {

	/**
	 * Sorts the elements by their own order.
	 */
	public static void sort(Object[] elements) {
		java.util.Arrays.sort(elements);
	}
}
