/*
 * Holds the description language's names as char arrays from a NamePool, so each one is the same
 * array the pool returns elsewhere for that text.
 */
package com.fenreren.compiler.parser;

import com.common.util.NamePool;

/**
 * The element and attribute names of the description language, interned through a name pool.
 */
public class Keywords {

	public char[]	root, header, field, name, id, immutable, view, length, limit;

	public Keywords(NamePool pool) {
		root = intern(pool, "shieldedPlug");
		header = intern(pool, "database");
		field = intern(pool, "block");
		name = intern(pool, "name");
		id = intern(pool, "id");
		immutable = intern(pool, "immutable");
		view = intern(pool, "view");
		length = intern(pool, "length");
		limit = intern(pool, "maxTasks");
	}

	/**
	 * Interns the whole string, from offset 0 over its full length.
	 */
	private static char[] intern(NamePool pool, String s) {
		return pool.intern(s.toCharArray(), 0, s.length());
	}
}
