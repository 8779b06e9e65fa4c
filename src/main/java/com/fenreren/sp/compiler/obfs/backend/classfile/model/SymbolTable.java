/*
 * Symbol table section that pairs an array of symbols with the string table of their names. It
 * finds a symbol's position by identity, through an index map that prepare builds or that
 * symbolIndex builds on its first lookup.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.model;

import com.fenreren.sp.compiler.obfs.backend.classfile.SectionVisitor;

import java.util.IdentityHashMap;

/**
 * A symbol table (SHT_SYMTAB) with the string table of its names.
 */
public class SymbolTable extends Section {

    public Symbol[] symbols;
    public StringTable stringTable;
    private IdentityHashMap<Symbol, Integer> indices;

    public SymbolTable(char[] name, Symbol[] symbols, StringTable stringTable) {
        super(name, 4);
        this.symbols = symbols;
        this.stringTable = stringTable;
    }

    /** Indexes the symbols, as they are now in the array. */
    public void prepare() {
        indices = new IdentityHashMap<>();
        for (int i = 0; i < symbols.length; i++) {
            indices.put(symbols[i], i);
        }
    }

    /** Returns the index of the symbol in the table. */
    public int symbolIndex(Symbol symbol) {
        // The map is built once; if the symbols array is replaced or reordered afterwards, call
        // prepare again or the earlier positions are returned.
        if (indices == null) {
            prepare();
        }
        return indices.get(symbol);
    }

    @Override
    public void accept(SectionVisitor visitor) {
        visitor.visit(this);
    }
}
