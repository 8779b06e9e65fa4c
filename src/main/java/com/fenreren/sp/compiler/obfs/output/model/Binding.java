package com.fenreren.sp.compiler.obfs.output.model;

/**
 * The binding of a field.
 */
public class Binding {
}
