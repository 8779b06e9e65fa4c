package com.fenreren.sp.compiler.obfs.classfile.emit;

import com.common.util.Ordering;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.ObjectFile;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.RelocatableFile;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.StringTable;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.Symbol;

import java.util.ArrayList;

/**
 * A {@link RelocatableFile} builder that keeps its symbols by name.
 */
public class FieldNameTable extends Emitter {

    /** Characters given to the symbol list when the symbols are sorted. */
    public char[] chars;

    /**
     * Creates a new instance.
     */
    public FieldNameTable(char[] chars, boolean littleEndian, int flags, boolean hasAddends) {
        super(littleEndian, flags, hasAddends);
        this.chars = chars;
    }

    /**
     * Creates a new instance with {@code hasAddends} set to {@code false}.
     */
    public FieldNameTable(char[] chars, boolean littleEndian, int flags) {
        this(chars, littleEndian, flags, false);
    }

    /**
     * Creates a new relocatable file.
     */
    @Override
    public ObjectFile createMethod(int flags, boolean littleEndian, StringTable sectionNameTable) {
        return new RelocatableFile(flags, littleEndian, 0, sectionNameTable);
    }

    /**
     * Finishes the build and returns the relocatable file.
     */
    public RelocatableFile asCode() {
        finish();
        return (RelocatableFile)result;
    }

    /**
     * Whether this builder produces an executable file.
     */
    @Override
    public boolean isCode() {
        return false;
    }

    /**
     * Returns the symbol with the specified name, creating it when
     * {@code forceCreate} is set, or {@code null}.
     */
    public Symbol intern(char[] key, boolean forceCreate) {
        Symbol value;
        if ((value = symbolMap.get(key)) != null) {
            return value;
        } else if (forceCreate) {
            // A new symbol starts with all numeric fields 0; its name is added to the names before
            // it is registered.
            Symbol info = new Symbol(key, 0, 0, 0, 0, 0);
            addName(key);
            info.markCreated();
            symbolMap.put(key, info);
            return info;
        }
        // Only reached when the name is absent and creation was not requested.
        return null;
    }

    /**
     * Returns the symbol with the specified name, creating it if needed.
     */
    public Symbol internChars(char[] chars) {
        return intern(chars, true);
    }

    /**
     * Registers a symbol under its name. No other symbol may already be
     * registered under that name.
     */
    public void register(Symbol entry) {
        Symbol src = symbolMap.get(entry.name);
        // Registering the same instance again does nothing.
        if (src == entry) {
            return;
        }
        // A different symbol under an existing name fails this check.
        com.fenreren.util.Assert.check(src == null);
        symbolMap.put(entry.name, entry);
    }

    /**
     * Sorts the current set of symbols: local symbols come first, then the others.
     */
    public void sortConstants(Ordering comparator) {
        Symbol[] set = getSymbols();
        int length = set.length;
        boolean[] moved = new boolean[length];
        // Locals are added first so the first non-local index in visit(SymbolTable) equals the
        // local count.
        ArrayList<Symbol> done = createSymbolList(comparator, chars);
        for (int i = -1; ++i < length;) {
            Symbol info = set[i];
            if (info.isLocal()) {
                // Marks entries taken in the first pass so the second pass adds every symbol
                // exactly once, keeping each group in getSymbols order.
                moved[i] = true;
                done.add(info);
            }
        }
        for (int i = -1; ++i < length;) {
            Symbol info = set[i];
            if (!moved[i]) {
                done.add(info);
            }
        }
        this.setSymbols(done);
    }
}
