/*
 * A Relocation with an added addend.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.model;

import com.fenreren.sp.compiler.obfs.backend.classfile.SectionVisitor;

/**
 * A relocation with an explicit addend (Elf32_Rela).
 */
public class AddendRelocation extends Relocation {

    public int addend;

    public AddendRelocation(int offset, Symbol symbol, int type, int addend) {
        super(offset, symbol, type);
        this.addend = addend;
    }

    /**
     * Overriding accept sends this object to visit(AddendRelocation) instead of visit(Relocation).
     */
    @Override
    public void accept(SectionVisitor visitor) {
        visitor.visit(this);
    }
}
