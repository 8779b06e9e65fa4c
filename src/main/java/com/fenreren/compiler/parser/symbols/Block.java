/*
 * Holds the compiled databases and the names and char contents of the description files.
 */
package com.fenreren.compiler.parser.symbols;

/**
 * The result of compiling the description files.
 */
public class Block {

	public Header[]	headers;

	public String[]	fileNames;

	public char[][]	fileContents;
}
