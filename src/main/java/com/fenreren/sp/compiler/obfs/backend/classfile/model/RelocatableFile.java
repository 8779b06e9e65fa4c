/*
 * An ObjectFile subtype for relocatable files; it adds no state, only its own visitor overload
 * through accept.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.model;

import com.fenreren.sp.compiler.obfs.backend.classfile.SectionVisitor;

/**
 * A relocatable ELF file (ET_REL).
 */
public class RelocatableFile extends ObjectFile {

    public RelocatableFile(int flags, boolean littleEndian, int machine, StringTable sectionNameTable) {
        super(flags, littleEndian, machine, sectionNameTable);
    }

    @Override
    public void accept(SectionVisitor visitor) {
        visitor.visit(this);
    }
}
