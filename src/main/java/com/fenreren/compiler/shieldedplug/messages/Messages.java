/*
 * Builds driver diagnostics from a text table: each factory method passes its code, which is the
 * index in texts, and its String arguments to message.
 */
package com.fenreren.compiler.shieldedplug.messages;

import com.fenreren.sp.compiler.obfs.tool.core.diagnostics.Diagnostic;

/**
 * The driver's messages. They are warnings unless given to MessageHandler.error.
 */
public class Messages {

	public static final String[] texts = {
		"",
		"Cannot write {0}.",
		"Invalid endianness: little or big expected.",
		"Missing option -{0}." };

	public Diagnostic ioError(String name) {
		return message(1, name);
	}

	public Diagnostic invalidEndianness() {
		return message(2);
	}

	public Diagnostic missingOption(String option) {
		return message(3, option);
	}

	/**
	 * Converts the arguments to char arrays in order; every result is built through
	 * Diagnostic.warning.
	 */
	private Diagnostic message(int code, String... args) {
		char[][] arguments = new char[args.length][];
		for (int i = 0; i < args.length; i++) {
			arguments[i] = args[i].toCharArray();
		}
		return Diagnostic.warning(texts, code, arguments);
	}
}
