/*
 * Message made of a code that indexes a text table, plus char-array arguments; it extends
 * RuntimeException, so it can also be thrown. Subclasses supply the table, and warning builds one
 * whose isError is false.
 */
package com.fenreren.sp.compiler.obfs.tool.core.diagnostics;

/**
 * A message about the compilation: its text is getMessages()[code], with each {i} replaced by
 * argument i.
 */
public abstract class Diagnostic extends RuntimeException {

	public int		code;

	public char[][]	arguments;

	/** The line, or -1 when unknown. */
	public int getLine() {
		return -1;
	}

	/** The column, or -1 when unknown. */
	public int getColumn() {
		return -1;
	}

	public abstract String[] getMessages();

	/** A warning whose text is texts[code]. */
	public static Diagnostic warning(String[] texts, int code, char[]... arguments) {
		Diagnostic warning = new Diagnostic() {

			@Override
			public String[] getMessages() {
				return texts;
			}

			@Override
			public boolean isError() {
				return false;
			}
		};
		warning.code = code;
		warning.arguments = arguments;
		return warning;
	}

	public boolean isError() {
		return true;
	}

	public boolean isWarning() {
		return !isError();
	}

	public String getKind() {
		return isError() ? "ERROR" : "WARNING";
	}

	@Override
	public String getMessage() {
		String text = getMessages()[code];
		// Null arguments leave the text as it is. The text "Unknown {0} in {1}" with arguments "x"
		// and "y" gives "Unknown x in y", and every occurrence of a placeholder is replaced.
		for (int i = 0; arguments != null && i < arguments.length; i++) {
			text = text.replace("{" + i + "}", new String(arguments[i]));
		}
		return text;
	}
}
