/*
 * Base of a compiler's entry point. run calls initialize, installs the message handler as the
 * shared error log, parses the arguments into options, copies the trace level and calls compile,
 * then returns whether no error was counted.
 */
package com.fenreren.sp.compiler.obfs.core.driver;

import com.fenreren.sp.compiler.obfs.core.driver.messages.MessageHandler;
import com.fenreren.sp.compiler.obfs.tool.core.CompilationContext;
import com.fenreren.sp.compiler.obfs.tool.core.ToolOptions;

/**
 * Runs a compiler from its command-line arguments.
 */
public abstract class CompilerDriver extends CompilationContext {

	public MessageHandler	messageHandler;

	public ToolOptions		baseOptions;

	public abstract void initialize();

	public abstract MessageHandler createMessageHandler();

	public abstract ToolOptions createOptions();

	public abstract void compile();

	/**
	 * Parses the arguments and compiles; false when an argument is invalid or an error was
	 * reported.
	 */
	public boolean run(String[] args) {
		initialize();
		errorLog = messageHandler = createMessageHandler();
		baseOptions = createOptions();
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			boolean valid;
			try {
				// An argument that is not a flag takes the next one as its value, and ++i consumes
				// it: "-trace 3" sets traceLevel to 3 and ends the loop at i = 1. A last argument
				// with no value is invalid.
				valid = baseOptions.parseFlag(arg)
						|| i + 1 < args.length && baseOptions.parseOption(arg, args[++i]);
			}
			catch (NumberFormatException e) {
				valid = false;
			}
			if (!valid) {
				System.err.println("Invalid option: " + arg);
				baseOptions.printUsage(System.err);
				return false;
			}
		}
		traceLevel = baseOptions.traceLevel;
		compile();
		return !messageHandler.hasErrors();
	}
}
