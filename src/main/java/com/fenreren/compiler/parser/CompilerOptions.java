/*
 * Extends the base tool options with three compiler settings: a growing list of description files,
 * a limit on tasks waiting on a block change, and an immutable-only flag. Value options go through
 * parseOption, which lets the base class claim a name first. The flag goes through parseFlag,
 * which checks its own name before deferring to the base class. printUsage appends the help for
 * these options after the base text.
 */
package com.fenreren.compiler.parser;

import com.fenreren.sp.compiler.obfs.tool.core.ToolOptions;

import java.io.PrintStream;

public class CompilerOptions extends ToolOptions {

	/**
	 * Kept in command-line order; starts empty and grows by one entry per -descriptionFile.
	 */
	public String[]	descriptionFiles;

	public int			waitingTasksLimit;

	public boolean		immutable;
	
	public static final int			DEFAULT_WAITING_TASKS	= 8;

	public static final String		DESCRIPTION_FILE_OPTION	= "descriptionFile";

	public static final String		WAITING_TASKS_OPTION	= "waitingTasksLimit";

	public static final String		IMMUTABLE_OPTION		= "immutable";
	
	
	/**
	 * Assigns default parameters.
	 */
	public CompilerOptions() {
		// Starts as an empty array rather than null so addDescriptionFile can always copy the
		// current array.
		descriptionFiles = new String[0];
		waitingTasksLimit = DEFAULT_WAITING_TASKS;
	}
	
	@Override
	public void printUsage(PrintStream ps) {
		super.printUsage(ps);
		ps.print("-descriptionFile file\n");
		ps.print("	XML description file. Multiple uses allowed.\n");
		ps.print("-waitingTasksLimit value\n");
		ps.print("	Max number of tasks allowed to wait on a block change. Infinite if -1 ; 8 if not specified.\n");
		ps.print("-immutable\n");
		ps.print("	When set, only immutable databases can be defined.\n");
	}

	/**
	 * Parses an option that takes a value.
	 */
	@Override
	public boolean parseOption(String optName, String optValue) {
		if (super.parseOption(optName, optValue)) return true;
		if (optName.equals("-" + DESCRIPTION_FILE_OPTION)) {
			addDescriptionFile(optValue);
			return true;
		}
		// A value that is not a valid int makes this return false and leaves the earlier limit in
		// place.
		if (optName.equals("-" + WAITING_TASKS_OPTION)) {
			return parseWaitingTasksLimit(optValue);
		}
		return false;
	}

	@Override
	public boolean parseFlag(String optName) {
		if (optName.equals("-" + IMMUTABLE_OPTION)) {
			immutable = true;
			return true;
		}
		return super.parseFlag(optName);
	}
		
	/**
	 * Copies into an array one slot longer each time; for example, with two files already stored,
	 * the new one lands at index 2.
	 */
	public void addDescriptionFile(String descriptionFile) {
		int size = descriptionFiles.length;
		String[] addTo = new String[size + 1];
		System.arraycopy(descriptionFiles, 0, addTo, 0, size);
		descriptionFiles = addTo;
		descriptionFiles[size] = descriptionFile;
	}

	public boolean parseWaitingTasksLimit(String value) {
		try {
			waitingTasksLimit = Integer.parseInt(value);
			return true;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}	
}
