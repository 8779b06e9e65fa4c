package com.fenreren.sp.compiler.obfs.core.classfile.model;

/**
 * A section of the object file, which references can target.
 */
public abstract class Section extends Node {
}
