/*
 * A growable list backed by an array; elements and count are public, and slots past count are
 * unused.
 */
package com.common.util;

/**
 * A growing list of objects.
 */
public class ObjectList {

	public Object[]	elements	= new Object[8];

	public int		count;

	public void add(Object o) {
		// Doubles the capacity when full; for example, the ninth add grows the array from 8 to 16.
		if (count == elements.length) {
			Object[] grown = new Object[count * 2];
			System.arraycopy(elements, 0, grown, 0, count);
			elements = grown;
		}
		elements[count++] = o;
	}

	public Object get(int index) {
		return elements[index];
	}

	public int size() {
		return count;
	}

	/**
	 * Copies the elements, in order, into the start of the given array.
	 */
	public void copyInto(Object[] target) {
		// The target must have at least count slots.
		System.arraycopy(elements, 0, target, 0, count);
	}
}
