/*
 * Adds an address to Section, and makes hasAddress return true.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.model;

/**
 * A section that occupies memory at an address.
 */
public abstract class AllocatedSection extends Section {

    public int address;

    protected AllocatedSection(char[] name, int address, int alignment) {
        super(name, alignment);
        this.address = address;
    }

    public int address() {
        return address;
    }

    /** Returns the number of bytes the section takes in the file. */
    public int dataSize() {
        return data == null ? 0 : data.length;
    }

    public Segment getSegment() {
        // This is the inherited segment field, null until assigned.
        return segment;
    }

    @Override
    public boolean hasAddress() {
        return true;
    }
}
