/*
 * An ObjectFile subtype for executables that adds a segment array.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.model;

import com.fenreren.sp.compiler.obfs.backend.classfile.SectionVisitor;

/**
 * An executable ELF file (ET_EXEC) with its loadable segments, lowest address first.
 */
public class ExecutableFile extends ObjectFile {

    /**
     * Null until assigned, since the constructor does not create it.
     */
    public Segment[] segments;

    public ExecutableFile(int flags, boolean littleEndian, int machine, StringTable sectionNameTable) {
        super(flags, littleEndian, machine, sectionNameTable);
    }

    @Override
    public void accept(SectionVisitor visitor) {
        visitor.visit(this);
    }
}
