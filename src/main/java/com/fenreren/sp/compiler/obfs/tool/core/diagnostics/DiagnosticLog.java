/*
 * Diagnostic log that formats each report as an optional file, line and column prefix followed by
 * the kind and the message, prints it on standard error and counts errors for hasErrors.
 */
package com.fenreren.sp.compiler.obfs.tool.core.diagnostics;

/**
 * Prints diagnostics on standard error and counts the errors.
 */
public class DiagnosticLog {

	public int	errorCount;

	public void report(Diagnostic diagnostic) {
		reportIn(null, null, diagnostic);
	}

	/**
	 * Reports a diagnostic found in the named file.
	 */
	public void reportIn(char[] content, String fileName, Diagnostic diagnostic) {
		log(fileName, diagnostic, diagnostic.isError());
	}

	protected void log(String fileName, Diagnostic diagnostic, boolean error) {
		if (error) {
			errorCount++;
		}
		StringBuilder b = new StringBuilder();
		if (fileName != null) {
			b.append(fileName).append(':');
		}
		if (diagnostic.getLine() >= 0) {
			b.append(diagnostic.getLine()).append(':');
			if (diagnostic.getColumn() >= 0) {
				b.append(diagnostic.getColumn()).append(':');
			}
		}
		if (b.length() > 0) {
			b.append(' ');
		}
		b.append(error && !diagnostic.isError() ? "ERROR" : diagnostic.getKind());
		System.err.println(b.append(": ").append(diagnostic.getMessage()));
	}

	public boolean hasErrors() {
		return errorCount > 0;
	}

	/**
	 * Returns the line, counted from 1, of the offset in the content.
	 */
	public int lineNumberOf(char[] content, int offset) {
		int line = 1;
		for (int i = 0; i < offset && i < content.length; i++) {
			if (content[i] == '\n') {
				line++;
			}
		}
		return line;
	}
}
