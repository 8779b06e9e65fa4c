/*
 * Creates a directory path; mkdirs gives false when the directory already existed or could not be
 * made.
 */
package com.common.io;

import java.io.File;

public class FileSystem {

	/**
	 * Creates the directory and its missing parents.
	 */
	public static boolean createDirectories(String dir) {
		return new File(dir).mkdirs();
	}
}
