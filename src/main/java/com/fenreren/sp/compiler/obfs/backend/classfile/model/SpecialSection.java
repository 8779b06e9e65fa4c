/*
 * A section with only a name, no data and alignment 1, so its size is 0.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.model;

import com.fenreren.sp.compiler.obfs.backend.classfile.SectionVisitor;

/**
 * A section that the writer does not support.
 */
public class SpecialSection extends Section {

    public SpecialSection(char[] name) {
        super(name, 1);
    }

    @Override
    public void accept(SectionVisitor visitor) {
        visitor.visit(this);
    }
}
