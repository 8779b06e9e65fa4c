/*
 * A section of relocations, tied to the symbol table their symbols come from and to the section
 * their offsets apply to.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.model;

import com.fenreren.sp.compiler.obfs.backend.classfile.SectionVisitor;

/**
 * The relocations (SHT_REL, or SHT_RELA with addends) of one section.
 */
public class RelocationSection extends Section {

    public Relocation[] relocations;
    public boolean hasAddends;
    public SymbolTable symbolTable;
    public Section targetSection;

    public RelocationSection(char[] name, Relocation[] relocations, boolean hasAddends,
            SymbolTable symbolTable, Section targetSection) {
        // Alignment is 4; data is not set here, so size stays 0 until data is assigned.
        super(name, 4);
        this.relocations = relocations;
        this.hasAddends = hasAddends;
        this.symbolTable = symbolTable;
        this.targetSection = targetSection;
    }

    @Override
    public void accept(SectionVisitor visitor) {
        visitor.visit(this);
    }
}
