package com.fenreren.sp.compiler.obfs.backend.classfile;

/**
 * Marks the parts that build or write ELF files.
 */
public interface ExecutableFormat {
}
