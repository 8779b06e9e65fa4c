/*
 * A section with bytes in the file but no address; hasAddress stays false and alignment is 1.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.model;

import com.fenreren.sp.compiler.obfs.backend.classfile.SectionVisitor;

/**
 * A section of data without address.
 */
public class RawDataSection extends Section {

    public RawDataSection(char[] name, byte[] data) {
        super(name, 1);
        this.data = data;
    }

    @Override
    public void accept(SectionVisitor visitor) {
        visitor.visit(this);
    }
}
