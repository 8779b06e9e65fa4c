/*
 * The base of all ELF sections: a name, an alignment, an optional segment and optional file bytes,
 * plus a visitor hook.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.model;

import com.fenreren.sp.compiler.obfs.backend.classfile.SectionVisitor;

/**
 * A section of an ELF file.
 */
public abstract class Section {

    public char[] name;
    public int alignment;
    /** The segment holding the section, or null. */
    public Segment segment;
    /** The bytes of the section in the file, or null. */
    public byte[] data;

    protected Section(char[] name, int alignment) {
        this.name = name;
        this.alignment = alignment;
    }

    /** Returns the size of the section. */
    public int size() {
        // Null data counts as 0 bytes; subclasses such as BssSection override this.
        return data == null ? 0 : data.length;
    }

    /** Whether the section has a memory address. */
    public boolean hasAddress() {
        // AllocatedSection overrides this to return true.
        return false;
    }

    /**
     * Each concrete section calls the visit overload for its own type.
     */
    public abstract void accept(SectionVisitor visitor);
}
