/*
 * Wraps a segment so that segments sort by address as unsigned 32-bit values: 0x80000000 sorts
 * after 0x1000, although it is negative as an int.
 */
package com.fenreren.sp.compiler.obfs.classfile.emit;

import com.fenreren.sp.compiler.obfs.backend.classfile.model.Segment;

/**
 * Sort key of a segment: its address, unsigned.
 */
public class LabelEntry implements Comparable<LabelEntry> {

    public Segment handler;

    public LabelEntry(Segment handler) {
        this.handler = handler;
    }

    @Override
    public int compareTo(LabelEntry other) {
        return Integer.compareUnsigned(handler.address, other.handler.address);
    }
}
