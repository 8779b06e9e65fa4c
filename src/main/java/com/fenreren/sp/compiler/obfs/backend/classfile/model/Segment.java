/*
 * Describes a loadable segment by its address, its sizes and a run of sections.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.model;

import com.fenreren.sp.compiler.obfs.backend.classfile.SectionVisitor;

/**
 * A loadable segment: the sections from firstSection (an index in the file's sections) on.
 */
public class Segment {

    public int address, fileSize, memorySize;
    public int firstSection, sectionCount;

    public Segment(int address) {
        this.address = address;
    }

    public long startAddress() {
        // Masks to an unsigned value, so address 0x80000000, stored as a negative int, gives
        // 2147483648.
        return address & 0xFFFFFFFFL;
    }

    public void accept(SectionVisitor visitor) {
        visitor.visit(this);
    }
}
