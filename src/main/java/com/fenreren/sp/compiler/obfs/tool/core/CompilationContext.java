/*
 * State shared by the compilation steps: the log that diagnostics go to and a trace level that
 * gates trace output.
 */
package com.fenreren.sp.compiler.obfs.tool.core;

import com.fenreren.sp.compiler.obfs.tool.core.diagnostics.DiagnosticLog;

/**
 * What the compilation steps share: the error log and the trace level.
 */
public abstract class CompilationContext {

	public DiagnosticLog	errorLog;

	public int				traceLevel;

	public boolean isTraceEnabled(int level, boolean verbose) {
		// Level 3 enables traces of levels 0 to 3 but not 5.
		return traceLevel >= level;
	}

	public void trace(int level, String text, boolean verbose) {
		if (isTraceEnabled(level, verbose)) {
			System.out.print(text);
		}
	}
}
