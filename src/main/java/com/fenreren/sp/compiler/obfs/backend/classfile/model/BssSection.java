/*
 * A section that occupies memory but has no bytes in the file; data stays null.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.model;

import com.fenreren.sp.compiler.obfs.backend.classfile.SectionVisitor;

/**
 * An allocated section without bytes in the file (SHT_NOBITS).
 */
public class BssSection extends AllocatedSection {

    private final int memorySize;

    public BssSection(char[] name, int address, int alignment, int size) {
        super(name, address, alignment);
        this.memorySize = size;
    }

    public int memorySize() {
        return memorySize;
    }

    @Override
    public int size() {
        return memorySize;
    }

    @Override
    public void accept(SectionVisitor visitor) {
        visitor.visit(this);
    }
}
