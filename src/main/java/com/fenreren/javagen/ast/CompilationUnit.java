/*
 * Holds package name segments, imports and types, and prints them as Java source in that order.
 */
package com.fenreren.javagen.ast;

import java.util.List;

/**
 * One source file: a package (the default one when its name is empty), imports and types.
 */
public class CompilationUnit {

	public final char[][] packageName;
	public final List<char[][]> imports;
	public final TopLevelType[] types;

	public CompilationUnit(char[][] packageName, List<char[][]> imports, TopLevelType[] types) {
		this.packageName = packageName;
		this.imports = imports;
		this.types = types;
	}

	/**
	 * The package name joined with the separator, empty for the default package.
	 */
	public String packageName(char separator) {
		// For example, segments {com, x} joined with '/' give com/x.
		return join(packageName, separator);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		String pack = packageName('.');
		// The package line is left out for the default package.
		if (!pack.isEmpty()) {
			text.append("package ").append(pack).append(";\n\n");
		}
		for (char[][] name : imports) {
			text.append("import ").append(join(name, '.')).append(";\n");
		}
		// A blank line follows the imports only when there is at least one.
		if (!imports.isEmpty()) {
			text.append('\n');
		}
		for (TopLevelType type : types) {
			// Each type prints itself, and nothing is inserted between types.
			text.append(type);
		}
		return text.toString();
	}

	private static String join(char[][] names, char separator) {
		StringBuilder text = new StringBuilder();
		for (char[] name : names) {
			// The separator goes only between segments, never before the first.
			if (text.length() > 0) {
				text.append(separator);
			}
			text.append(name);
		}
		return text.toString();
	}
}
