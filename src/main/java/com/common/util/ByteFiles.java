/*
 * Writes a slice of a byte array to a file, replacing what it held, and reports success as a
 * boolean instead of throwing.
 */
package com.common.util;

import java.io.FileOutputStream;
import java.io.IOException;

public class ByteFiles {

	/**
	 * Writes length bytes from offset into the named file; false on failure.
	 */
	public static boolean write(byte[] bytes, int offset, int length, String fileName) {
		try (FileOutputStream out = new FileOutputStream(fileName)) {
			out.write(bytes, offset, length);
			return true;
		}
		catch (IOException e) {
			return false;
		}
	}
}
