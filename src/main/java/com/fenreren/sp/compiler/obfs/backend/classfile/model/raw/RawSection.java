/*
 * Section whose content is a byte array, stored as given in the inherited data field; accept
 * dispatches to the visitor's RawSection overload.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.model.raw;

import com.fenreren.sp.compiler.obfs.backend.classfile.SectionVisitor;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.Section;

/**
 * A section written as its bytes.
 */
public class RawSection extends Section {

    public RawSection(char[] name, byte[] data) {
        super(name, 1);
        this.data = data;
    }

    @Override
    public void accept(SectionVisitor visitor) {
        visitor.visit(this);
    }
}
