package com.fenreren.sp.compiler.obfs.tool.core.diagnostics;

/**
 * Thrown when a looked-up element does not exist.
 */
public class NotFoundException extends RuntimeException {
}
