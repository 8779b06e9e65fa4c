/*
 * Holds the two section-name prefixes as shared static arrays. register replaces each one by the
 * array the pool returns for its characters, so it must run before the prefixes are used together
 * with pooled names.
 */
package com.fenreren.sp.compiler.obfs.core.classfile;

import com.common.util.NamePool;

/**
 * The name prefixes of the object file's sections.
 */
public class ObjectNames {

    /** Prefix of the data sections that hold the block records. */
    public static char[] sectionPrefix = ".data".toCharArray();

    /** Prefix of the reserved sections that hold the field values. */
    public static char[] entryPrefix = ".bss".toCharArray();

    /** Interns the prefixes through the pool. */
    public static void register(NamePool pool) {
        sectionPrefix = pool.intern(sectionPrefix, 0, sectionPrefix.length);
        entryPrefix = pool.intern(entryPrefix, 0, entryPrefix.length);
    }
}
