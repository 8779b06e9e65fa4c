/*
 * Diagnostic log that also serves as a back-end Reporter through the inherited report; error logs
 * any diagnostic as an error, counting it and printing ERROR even for a warning.
 */
package com.fenreren.sp.compiler.obfs.core.driver.messages;

import com.fenreren.sp.compiler.obfs.backend.common.log.Reporter;
import com.fenreren.sp.compiler.obfs.tool.core.diagnostics.Diagnostic;
import com.fenreren.sp.compiler.obfs.tool.core.diagnostics.DiagnosticLog;

/**
 * The driver's log: report prints a diagnostic as its kind says, error prints it as an error.
 */
public class MessageHandler extends DiagnosticLog implements Reporter {

	public void error(Diagnostic diagnostic) {
		log(null, diagnostic, true);
	}
}
