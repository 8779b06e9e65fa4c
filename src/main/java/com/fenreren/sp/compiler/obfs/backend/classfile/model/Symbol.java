/*
 * The ELF symbol model: name, value, size, info and other, a section link, and a flag, which
 * together decide whether the symbol counts as defined.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.model;

import com.fenreren.sp.compiler.obfs.backend.classfile.SectionVisitor;

/**
 * An ELF symbol. Its section is either a section object or, when that is null, an explicit
 * section index (0: undefined).
 */
public class Symbol {

    public char[] name;
    public int value, size, info, other;
    public Section section;
    public int sectionIndex;
    /**
     * Set only by markDefined, and read by isUndefined.
     */
    private boolean defined;

    public Symbol(char[] name, int value, int size, int info, int other, Section section) {
        this.name = name;
        this.value = value;
        this.size = size;
        this.info = info;
        this.other = other;
        this.section = section;
    }

    public Symbol(char[] name, int value, int size, int info, int other, int sectionIndex) {
        // The cast selects the Section constructor; sectionIndex is assigned afterwards.
        this(name, value, size, info, other, (Section) null);
        this.sectionIndex = sectionIndex;
    }

    /** Gives the symbol global binding. */
    public void markGlobal() {
        // Binding is the high 4 bits, and the low 4 (the type) are kept, so info 0x02 becomes
        // 0x12.
        info = 0x10 | (info & 0xF);
    }

    /** Marks the symbol as defined, even without a section. */
    public void markDefined() {
        defined = true;
    }

    /** Marks the symbol as created by a reference: a global one, undefined until defined. */
    public void markCreated() {
        // Only the binding changes; defined stays false, so the symbol remains undefined until it
        // gets a section, a nonzero index or markDefined.
        markGlobal();
    }

    public boolean isLocal() {
        // Binding 0 is local and binding 1 is global; any other binding counts as neither.
        return info >> 4 == 0;
    }

    public boolean isGlobal() {
        return info >> 4 == 1;
    }

    /** Whether the symbol has no section and was not marked defined. */
    public boolean isUndefined() {
        // Any one of a section, a nonzero index or the flag makes the symbol defined.
        return !defined && section == null && sectionIndex == 0;
    }

    /** Whether the symbol stands for its section (STT_SECTION). */
    public boolean isSectionRelative() {
        return (info & 0xF) == 3;
    }

    public void accept(SectionVisitor visitor) {
        visitor.visit(this);
    }
}
