/*
 * A relocation entry of offset, target symbol and type; packInfo builds the combined r_info word.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.model;

import com.fenreren.sp.compiler.obfs.backend.classfile.SectionVisitor;

/**
 * A relocation without addend (Elf32_Rel).
 */
public class Relocation {

    public int offset;
    public Symbol symbol;
    public int type;

    public Relocation(int offset, Symbol symbol, int type) {
        this.offset = offset;
        this.symbol = symbol;
        this.type = type;
    }

    /** Returns the r_info value of a symbol index and a relocation type. */
    public static int packInfo(int symbolIndex, int type) {
        // For example, symbol 5 with type 2 gives 0x502; the type is cut to its low 8 bits.
        return (symbolIndex << 8) | (type & 0xFF);
    }

    public void accept(SectionVisitor visitor) {
        visitor.visit(this);
    }
}
