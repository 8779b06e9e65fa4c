/*
 * Interns char ranges by string key, so equal names share one array, created on first request and
 * kept for the pool's life.
 */
package com.common.util;

import java.util.HashMap;

/**
 * Interns names: equal names are returned as the same array.
 */
public class NamePool {

	private final HashMap<String, char[]>	names	= new HashMap<String, char[]>();

	public char[] intern(char[] chars, int start, int length) {
		String key = new String(chars, start, length);
		char[] name = names.get(key);
		if (name == null) {
			// The stored array comes from the key, so it never aliases the caller's buffer.
			names.put(key, name = key.toCharArray());
		}
		return name;
	}
}
