package com.fenreren.compiler.parser.errors;

/**
 * Marks the errors of the description compiler.
 */
public interface ErrorSink {
}
