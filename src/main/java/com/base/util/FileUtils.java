/*
 * Reads a whole file into a byte array, and turns any I/O failure into a null result.
 */
package com.base.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtils {

	/**
	 * Returns the content of the file, or null when it cannot be read.
	 */
	public static byte[] readFile(String fileName) {
		try {
			return Files.readAllBytes(Paths.get(fileName));
		}
		catch (IOException e) {
			return null;
		}
	}
}
