/*
 * Builds the table bytes at construction and remembers each string's offset for later lookups.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.model;

import com.fenreren.sp.compiler.obfs.backend.classfile.SectionVisitor;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * A string table (SHT_STRTAB): a 0 byte, then each distinct string once, 0-terminated.
 */
public class StringTable extends Section {

    private final HashMap<String, Integer> offsets = new HashMap<>();

    public StringTable(char[] name, Iterable<char[]> strings) {
        super(name, 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The leading 0 byte comes before any string.
        out.write(0);
        offsets.put("", 0);
        for (char[] s : strings) {
            // putIfAbsent records the offset before writing, and a duplicate keeps its first
            // offset: {ab, c, ab} give the bytes 0 a b 0 c 0, with ab at 1 and c at 4.
            if (offsets.putIfAbsent(new String(s), out.size()) == null) {
                for (char c : s) {
                    // Each char is written as one byte.
                    out.write(c);
                }
                out.write(0);
            }
        }
        data = out.toByteArray();
    }

    /** Returns the offset of the string in the table. */
    public int offsetOf(char[] string) {
        // The string must have been given to the constructor; otherwise get returns null and
        // unboxing throws.
        return offsets.get(new String(string));
    }

    @Override
    public void accept(SectionVisitor visitor) {
        visitor.visit(this);
    }
}
