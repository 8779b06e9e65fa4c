/*
 * Turns modifier bit flags into keyword text.
 */
package com.fenreren.javagen.ast;

/**
 * Modifier flags as in class files: 1 public, 2 private, 4 protected, 8 static, 16 final.
 */
public class Modifiers {

	private static final String[] NAMES = { "public", "private", "protected", "static", "final" };

	private final int flags;

	public Modifiers(int flags) {
		this.flags = flags;
	}

	/** The modifier keywords, each followed by a space. */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < NAMES.length; i++) {
			// Bit i selects NAMES[i], so the output order is fixed: flags 25 (1+8+16) give "public
			// static final ", and bits above 16 are ignored.
			if ((flags & 1 << i) != 0) {
				text.append(NAMES[i]).append(' ');
			}
		}
		return text.toString();
	}
}
