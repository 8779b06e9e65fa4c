/*
 * A stable insertion sort driven by an Ordering.
 */
package com.common.util;

/**
 * Sorts arrays in place; equal elements keep their order.
 */
public class ArraySorter {

	public static void sort(Object[] array, Ordering order) {
		// The loop starts at index 1, since a single element is already sorted.
		for (int i = 0; ++i < array.length;) {
			Object o = array[i];
			int j = i;
			// Shifting only while strictly before keeps equal elements in their original order.
			while (j > 0 && order.isBefore(o, array[j - 1])) {
				array[j] = array[j - 1];
				j--;
			}
			array[j] = o;
		}
	}
}
