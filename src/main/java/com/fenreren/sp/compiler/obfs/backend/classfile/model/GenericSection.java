/*
 * A section holding data together with a caller-given section type.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.model;

import com.fenreren.sp.compiler.obfs.backend.classfile.SectionVisitor;

/**
 * A section of data with an explicit section type.
 */
public class GenericSection extends Section {

    public int type;

    public GenericSection(char[] name, int type, byte[] data) {
        // Alignment is fixed at 1, and the data array is stored as given.
        super(name, 1);
        this.type = type;
        this.data = data;
    }

    @Override
    public void accept(SectionVisitor visitor) {
        visitor.visit(this);
    }
}
