/*
 * Gathers sections, symbols and relocations, then finish builds an object file from them with a
 * symbol table, string tables and one relocation section for each section that has relocations. A
 * relocation belongs to the section most recently added or begun, so a section must be added
 * before its relocations. Symbols keep insertion order in a map keyed by the name array.
 * Subclasses create the concrete file and may reorder the symbols through sortConstants.
 */
package com.fenreren.sp.compiler.obfs.classfile.emit;

import com.common.util.NamePool;
import com.common.util.ObjectList;
import com.common.util.Ordering;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.AddendRelocation;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.AllocatedSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.BssSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.ObjectFile;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.Relocation;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.RelocationSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.Section;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.Segment;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.StringTable;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.Symbol;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.SymbolTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects sections, symbols and relocations, then lays them out into an {@link ObjectFile}.
 */
public abstract class Emitter {

    /** The file built by {@link #finish()}. */
    public ObjectFile result;

    /** The symbols by name, in the order of the symbol table; names are interned, so the key is
     * the array itself. */
    public Map<char[], Symbol> symbolMap = new LinkedHashMap<>();

    /** The added sections, in file order. */
    public ObjectList sections = new ObjectList();

    private final boolean littleEndian;
    private final int flags;
    private final boolean hasAddends;
    /**
     * Extra strings for .strtab, placed before the symbol names; filled by addName and addNames.
     */
    private final ArrayList<char[]> names = new ArrayList<>();
    private final HashMap<Section, ArrayList<Relocation>> relocations = new HashMap<>();
    /**
     * The section that addRelocation files under; null after endSection.
     */
    private Section current;

    /**
     * @param flags the ELF header's e_flags
     * @param hasAddends whether relocations are written with addends (RELA)
     */
    protected Emitter(boolean littleEndian, int flags, boolean hasAddends) {
        this.littleEndian = littleEndian;
        this.flags = flags;
        this.hasAddends = hasAddends;
    }

    /** Creates the file that {@link #finish()} fills. */
    public abstract ObjectFile createMethod(int flags, boolean littleEndian, StringTable sectionNameTable);

    /** Whether the file is an executable. */
    public abstract boolean isCode();

    /** Orders the symbols before the symbol table is made (FieldNameTable: locals first); nothing here. */
    public void sortConstants(Ordering ordering) {
    }

    public boolean isLittleEndian() {
        return littleEndian;
    }

    /** Adds a name to the symbol string table. */
    public void addName(char[] name) {
        names.add(name);
    }

    /** Interns each symbol name through the pool and adds it to the names. */
    public void addNames(NamePool pool) {
        for (Symbol s : symbolMap.values()) {
            addName(pool.intern(s.name, 0, s.name.length));
        }
    }

    public Symbol[] getSymbols() {
        return symbolMap.values().toArray(new Symbol[0]);
    }

    /** Replaces the symbols by the given ones, in their order. */
    public void setSymbols(ArrayList<Symbol> symbols) {
        symbolMap.clear();
        for (Symbol s : symbols) {
            addSymbol(s);
        }
    }

    /** Returns a new, empty list for the symbols. */
    public ArrayList<Symbol> createSymbolList(Ordering ordering, char[] chars) {
        return new ArrayList<>();
    }

    public void addSymbol(Symbol symbol) {
        symbolMap.put(symbol.name, symbol);
    }

    /** Returns the symbol of that name, added as an undefined global if absent. */
    public Symbol symbolReference(char[] name) {
        // Arrays compare by identity, so only the very array a symbol was added with finds it;
        // another array with the same characters adds a second symbol.
        Symbol s = symbolMap.get(name);
        if (s == null) {
            s = new Symbol(name, 0, 0, 0, 0, 0);
            s.markCreated();
            addSymbol(s);
        }
        return s;
    }

    /** Adds a section, which receives the relocations added next; the label is not used. */
    public void addSection(Object label, Section section) {
        sections.add(section);
        current = section;
    }

    public void addReservedSection(BssSection section) {
        addSection(null, section);
    }

    /** Adds a section whose content is written until {@link #endSection}. */
    public void beginSection(Section section) {
        addSection(null, section);
    }

    /** Ends the section started by {@link #beginSection}. */
    public void endSection(Section section) {
        current = null;
    }

    /** Adds a relocation to the section added last. */
    public void addRelocation(Relocation relocation) {
        // computeIfAbsent starts the list at a section's first relocation; later ones append in
        // call order, which is the order they are written.
        relocations.computeIfAbsent(current, k -> new ArrayList<>()).add(relocation);
    }

    public static char[] concat(char[] a, char[] b) {
        // copyOf pads with zeros to the full length, then b's characters fill the tail: ".rel" and
        // ".text" give ".rel.text".
        char[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /**
     * Lays out {@link #result}: the added sections, one relocation section per section with
     * relocations, ".symtab" (null symbol, then the symbols as {@link #sortConstants} leaves
     * them), ".strtab" and ".shstrtab". Segment sizes grow to cover their sections.
     */
    public void finish() {
        // Runs before the symbols are read, so a subclass's ordering is the one the symbol table
        // and the string table take.
        sortConstants(null);
        Symbol[] symbols = getSymbols();
        Symbol[] all = new Symbol[symbols.length + 1];
        // Entry 0 is a null symbol with an empty name, so a symbol's index in symtab is its list
        // position plus one.
        all[0] = new Symbol(new char[0], 0, 0, 0, 0, 0);
        System.arraycopy(symbols, 0, all, 1, symbols.length);
        ArrayList<char[]> strings = new ArrayList<>(names);
        for (Symbol s : symbols) {
            strings.add(s.name);
        }
        StringTable strtab = new StringTable(".strtab".toCharArray(), strings);
        SymbolTable symtab = new SymbolTable(".symtab".toCharArray(), all, strtab);
        Section[] added = new Section[sections.count];
        sections.copyInto(added);
        // Added sections keep their positions at the front; generated sections are appended after
        // them.
        ArrayList<Section> layout = new ArrayList<>(Arrays.asList(added));
        char[] prefix = (hasAddends ? ".rela" : ".rel").toCharArray();
        for (Section s : added) {
            ArrayList<Relocation> list = relocations.get(s);
            if (list != null) {
                Relocation[] r = list.toArray(new Relocation[0]);
                // With addends, plain relocations are rewrapped as AddendRelocation with addend 0,
                // so the section holds a single kind; without addends they are kept as given.
                for (int i = 0; hasAddends && i < r.length; i++) {
                    if (!(r[i] instanceof AddendRelocation)) {
                        r[i] = new AddendRelocation(r[i].offset, r[i].symbol, r[i].type, 0);
                    }
                }
                // The name is the prefix plus the target's name, such as ".rela.data"; the section
                // reaches symbols through symtab and points at its target.
                layout.add(new RelocationSection(concat(prefix, s.name), r, hasAddends, symtab, s));
            }
        }
        layout.add(symtab);
        layout.add(strtab);
        ArrayList<char[]> sectionNames = new ArrayList<>();
        for (Section s : layout) {
            sectionNames.add(s.name);
        }
        char[] shstrtabName = ".shstrtab".toCharArray();
        // The .shstrtab name is added before the table is built, because the table must also hold
        // its own name.
        sectionNames.add(shstrtabName);
        StringTable shstrtab = new StringTable(shstrtabName, sectionNames);
        layout.add(shstrtab);
        // The file is created only now, when the section-name table exists to pass in.
        result = createMethod(flags, littleEndian, shstrtab);
        result.sections = layout.toArray(new Section[0]);
        for (Section s : added) {
            Segment g = s.segment;
            if (g != null) {
                // A section given a segment must be an AllocatedSection, or this cast throws
                // ClassCastException.
                AllocatedSection a = (AllocatedSection) s;
                // File size reaches the end of the section's data, and memory size reaches the end
                // of its full size, never below file size. For a segment at 0x1000 and a section
                // at 0x1040 with 0x20 data bytes and size 0x60, fileSize becomes at least 0x60 and
                // memorySize at least 0xA0.
                g.fileSize = Math.max(g.fileSize, a.address + a.dataSize() - g.address);
                g.memorySize = Math.max(g.memorySize, Math.max(g.fileSize, a.address + a.size() - g.address));
            }
        }
    }
}
