/*
 * An allocated section with bytes in the file, plus an executable flag.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.model;

import com.fenreren.sp.compiler.obfs.backend.classfile.SectionVisitor;

/**
 * An allocated section with data (SHT_PROGBITS).
 */
public class ProgramSection extends AllocatedSection {

    /** Whether the section holds code. */
    public boolean executable;

    public ProgramSection(char[] name, int address, int alignment, byte[] data) {
        super(name, address, alignment);
        // The array is stored as given; size and dataSize both count it.
        this.data = data;
    }

    @Override
    public void accept(SectionVisitor visitor) {
        visitor.visit(this);
    }
}
