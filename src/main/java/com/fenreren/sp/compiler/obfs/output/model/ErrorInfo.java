package com.fenreren.sp.compiler.obfs.output.model;

/**
 * The error information of a field.
 */
public class ErrorInfo {
}
