/*
 * Maps a compilation unit to its file path and writes its toString text there, reporting failure
 * as false, with the path serving as the error text.
 */
package com.fenreren.javagen;

import com.fenreren.javagen.ast.CompilationUnit;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes a compilation unit as {@code <dir>/<package path>/<first type>.java}.
 */
public class SourceWriter {

	/**
	 * Creates the package directories as needed; false when the file cannot be written.
	 */
	public boolean write(CompilationUnit unit, String dir) {
		File file = file(unit, dir);
		// The result of mkdirs is not checked; if the directories are missing, the FileWriter's
		// IOException makes write return false.
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			out.write(unit.toString());
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The text for a failed write: the path of the file.
	 */
	public String errorMessage(CompilationUnit unit, String dir) {
		return file(unit, dir).getPath();
	}

	private static File file(CompilationUnit unit, String dir) {
		File packageDir = new File(dir, unit.packageName(File.separatorChar));
		// The unit needs at least one type, and its first type names the file; for example,
		// package com.x with type Ids gives dir/com/x/Ids.java.
		return new File(packageDir, new String(unit.types[0].name()) + ".java");
	}
}
