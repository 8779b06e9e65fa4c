/*
 * The base for ELF file models, holding header values, the sections and the section name table;
 * each subclass reaches its own visitor overload through accept.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.model;

import com.fenreren.sp.compiler.obfs.backend.classfile.SectionVisitor;

/**
 * An ELF32 file: its header values and its sections (section header 0, the null one, is implicit).
 */
public abstract class ObjectFile {

    public int machine, flags;
    public boolean littleEndian;
    /**
     * Starts empty, so sectionIndex returns 0 before any sections are set.
     */
    public Section[] sections = new Section[0];
    public StringTable sectionNameTable;

    protected ObjectFile(int flags, boolean littleEndian, int machine, StringTable sectionNameTable) {
        this.flags = flags;
        this.littleEndian = littleEndian;
        this.machine = machine;
        this.sectionNameTable = sectionNameTable;
    }

    /**
     * Returns the section header index of the section: its array index + 1, or 0 if absent.
     */
    public int sectionIndex(Section section) {
        // Compares by identity, so an equal but distinct section is not found; sections[2], for
        // example, gives index 3.
        for (int i = 0; i < sections.length; i++) {
            if (sections[i] == section) {
                return i + 1;
            }
        }
        // 0 is also the null section's index, so an absent section maps to it.
        return 0;
    }

    public abstract void accept(SectionVisitor visitor);
}
