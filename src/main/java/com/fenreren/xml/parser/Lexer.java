/*
 * Cursor over a document's characters that updates the line count and the line's start offset at
 * each newline, so the column can be derived at any point.
 */
package com.fenreren.xml.parser;

/**
 * Walks the content of a document, keeping track of the line and column.
 */
public class Lexer {

	public final char[]	content;

	/** The offset where the lexer stands. */
	public int			pos;

	private int			line	= 1, lineStart;

	public Lexer(char[] content) {
		this.content = content;
	}

	public int currentLine() {
		return line;
	}

	public int currentColumn() {
		// Columns count from 1: pos 7 on a line starting at offset 4 gives column 4.
		return pos - lineStart + 1;
	}

	boolean atEnd() {
		return pos >= content.length;
	}

	char peek() {
		return content[pos];
	}

	void advance() {
		if (content[pos++] == '\n') {
			line++;
			lineStart = pos;
		}
	}

	void skip(int count) {
		while (--count >= 0)
			advance();
	}

	boolean startsWith(String s) {
		// Near the end the compared text is cut short, so a prefix that would run past the end
		// never matches.
		return new String(content, pos, Math.min(s.length(), content.length - pos)).equals(s);
	}

	/** Skips white space; returns true if there was some. */
	boolean skipSpaces() {
		int start = pos;
		while (!atEnd() && isSpace(peek()))
			advance();
		return pos > start;
	}

	/** Moves to the offset, which may be before the current one. */
	void moveTo(int offset) {
		// Rescans from the start to rebuild the line and line start, so it costs time in
		// proportion to the offset.
		pos = 0;
		line = 1;
		lineStart = 0;
		while (pos < offset)
			advance();
	}

	static boolean isSpace(char c) {
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}
}
