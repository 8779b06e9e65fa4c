/*
 * Command-line options shared by the tools, which a driver parses one argument at a time; only
 * -trace with its level is known here.
 */
package com.fenreren.sp.compiler.obfs.tool.core;

import java.io.PrintStream;

/**
 * Options common to the tools.
 */
public class ToolOptions {

	public int						traceLevel;

	public static final String		TRACE_OPTION	= "trace";

	public void printUsage(PrintStream ps) {
		ps.print("-trace level\n");
		ps.print("	Trace level, 0 by default. 5 prints the parsed description files.\n");
	}

	/**
	 * Parses an option that takes a value; false when the option is unknown.
	 */
	public boolean parseOption(String optName, String optValue) {
		if (optName.equals("-" + TRACE_OPTION)) {
			// A value that is not a decimal int throws NumberFormatException, which the caller
			// must handle.
			traceLevel = Integer.parseInt(optValue);
			return true;
		}
		return false;
	}

	public boolean parseFlag(String optName) {
		return false;
	}
}
