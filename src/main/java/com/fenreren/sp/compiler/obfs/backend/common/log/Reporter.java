/*
 * Single-method sink for diagnostics, so a back-end step can report without knowing the log behind
 * it.
 */
package com.fenreren.sp.compiler.obfs.backend.common.log;

import com.fenreren.sp.compiler.obfs.tool.core.diagnostics.Diagnostic;

/**
 * Receives the diagnostics of a back-end step.
 */
public interface Reporter {

	void report(Diagnostic diagnostic);
}
