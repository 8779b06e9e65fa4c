/*
 * Accumulates #define lines in a buffer, then writes them, with a comment and an optional prologue
 * and epilogue, inside an include guard to name.h in the given directory.
 */
package com.fenreren.generators.cheader;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * A C header file made of defines, written as {@code <name>.h} inside an include guard.
 */
public class HeaderFile {

	private final String name;
	private final String comment;
	private final String prologue;
	private final String epilogue;
	private final StringBuilder defines = new StringBuilder();

	/**
	 * The prologue is put right after the guard opens and the epilogue right before it closes;
	 * each is left out when empty.
	 */
	public HeaderFile(String name, String comment, String prologue, String epilogue) {
		this.name = name;
		this.comment = comment;
		this.prologue = prologue;
		this.epilogue = epilogue;
	}

	/**
	 * Adds {@code #define name value}: the value is written as is when numeric is true, else as a
	 * C string literal.
	 */
	public void addDefine(String name, String value, boolean numeric) {
		// For example, ("X", "3", true) appends #define X 3, while ("X", "3", false) appends
		// #define X "3".
		defines.append("#define ").append(name).append(' ')
				.append(numeric ? value : '"' + value + '"').append('\n');
	}

	/**
	 * Writes the header into the directory, first creating the directory when createDirectory is
	 * true.
	 */
	public void write(File directory, boolean createDirectory) throws IOException {
		if (createDirectory) {
			// The result of mkdirs is ignored; when the directory is still missing, FileWriter
			// reports it as an IOException.
			directory.mkdirs();
		}
		// Uppercases the name and replaces each non-word character with an underscore, so
		// my-ids.v2 becomes MY_IDS_V2_H.
		String guard = name.toUpperCase().replaceAll("\\W", "_") + "_H";
		StringBuilder text = new StringBuilder();
		text.append("/* ").append(comment).append(" */\n");
		text.append("#ifndef ").append(guard).append("\n#define ").append(guard).append("\n\n");
		// The order is fixed: comment, guard opening, blank line, prologue, defines, epilogue,
		// blank line, guard closing.
		appendLine(text, prologue);
		text.append(defines);
		appendLine(text, epilogue);
		text.append("\n#endif /* ").append(guard).append(" */\n");
		// The file is overwritten, and try-with-resources closes it even when writing fails.
		try (Writer out = new FileWriter(new File(directory, name + ".h"))) {
			out.write(text.toString());
		}
	}

	private static void appendLine(StringBuilder text, String line) {
		// Prologue and epilogue must not be null, since isEmpty is called on them.
		if (!line.isEmpty()) {
			text.append(line).append('\n');
		}
	}
}
