package com.common.util;

/**
 * An order between two objects.
 */
public interface Ordering {

	/**
	 * Whether p must come before q.
	 */
	boolean isBefore(Object p, Object q);
}
