/*
 * Builds small ELF images through ClassFileEmitter and checks raw header fields and readelf
 * output. write runs one emitter with the given flags and returns its buffer; diagnostics from
 * every emitter in a test collect in reports. executable places .text at 0x1100, then .data at a
 * chosen address in the same segment, and .bss in a second segment at 0x800. With 0x1118 that
 * layout is valid; with 0x1108 .data overlaps .text.
 */
package com.fenreren.sp.compiler.obfs.classfile.emit;

import static org.junit.Assert.*;

import com.fenreren.sp.compiler.obfs.backend.classfile.model.*;
import com.fenreren.sp.compiler.obfs.tool.core.diagnostics.Diagnostic;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Test;

public class EmitterTest {

    private final ArrayList<Diagnostic> reports = new ArrayList<>();

    private ByteBuffer write(ObjectFile file, int flags) {
        ByteBuffer b = new ByteBuffer(true, 64);
        ClassFileEmitter e = new ClassFileEmitter(reports::add);
        e.addFlags(flags);
        e.begin(file, b);
        return b;
    }

    /**
     * Reads a 32-bit little-endian value at a byte offset of the written image.
     */
    private static int intAt(ByteBuffer b, int at) {
        return java.nio.ByteBuffer.wrap(b.bytes, at, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt();
    }

    /** Runs readelf on the bytes, fails on any warning or error, returns its output. */
    private static String readelf(ByteBuffer b) throws Exception {
        File f = File.createTempFile("emit", ".elf");
        f.deleteOnExit();
        Files.write(f.toPath(), b.contents());
        Process p = new ProcessBuilder("readelf", "-a", "-W", f.getPath()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // The exit status is not checked; any warning or error in the output fails the test.
        p.waitFor();
        assertFalse(out, out.contains("Warning") || out.contains("Error"));
        return out;
    }

    private ExecutableFile executable(boolean hasAddends, int secondAddress) {
        MethodCodeBuilder m = new MethodCodeBuilder(true, 0, hasAddends);
        m.addHandler(new Segment(0x1100));
        ProgramSection text = new ProgramSection(".text".toCharArray(), 0x1100, 4, new byte[16]);
        m.bindHandler(null, text);
        Symbol main = new Symbol("main".toCharArray(), 0x1100, 16, 0x12, 0, text);
        m.addSymbol(main);
        m.addRelocation(new AddendRelocation(0x1104, main, 1, 5));
        m.bindHandler(null, new ProgramSection(".data".toCharArray(), secondAddress, 4, new byte[8]));
        m.addHandler(new Segment(0x800));
        m.bindHandler(null, new BssSection(".bss".toCharArray(), 0x800, 8, 32));
        return m.buildMethod();
    }

    @Test
    public void executableSegmentsFollowAddresses() throws Exception {
        ByteBuffer b = write(executable(false, 0x1118), 0);
        assertEquals(0x800, intAt(b, 24));
        // e_shoff sits at offset 32. Section headers are 40 bytes and sh_offset is at +16, so the
        // second and third sections lie 0x18 apart in the file, the same gap as 0x1118 - 0x1100.
        int sh = intAt(b, 32);
        assertEquals(0x18, intAt(b, sh + 80 + 16) - intAt(b, sh + 40 + 16));
        // Assuming program headers start right after the 52-byte header, this is the first one's
        // p_filesz: 0x18 up to .data plus its 8 bytes gives 0x20.
        assertEquals(0x20, intAt(b, 52 + 16));
        String out = readelf(b);
        assertTrue(out, out.contains("LOAD           0x000094 0x00000800 0x00000800 0x00000 0x00020")
                && out.contains("Number of section headers:         8"));
    }

    @Test(expected = RuntimeException.class)
    public void overlappingSectionsThrow() {
        // 0x1108 lies inside the 16 bytes of .text that start at 0x1100.
        write(executable(false, 0x1108), 0);
    }

    @Test
    public void relaShowsAddends() throws Exception {
        String out = readelf(write(executable(true, 0x1118), 0));
        // With addends, the relocation goes into a .rela section and readelf shows the addend 5.
        assertTrue(out, out.contains(".rela.text") && out.contains("main + 5"));
    }

    /**
     * One global and one local symbol in an 8-byte .bss, registered global first so the reordering
     * is visible.
     */
    private FieldNameTable table() {
        FieldNameTable t = new FieldNameTable(null, true, 0);
        BssSection bss = new BssSection(".bss".toCharArray(), 0, 8, 8);
        t.addReservedSection(bss);
        Symbol g = new Symbol("g".toCharArray(), 0, 4, 0, 0, bss);
        g.markGlobal();
        t.register(g);
        t.register(new Symbol("l".toCharArray(), 0, 4, 0, 0, bss));
        return t;
    }

    @Test
    public void localsComeFirst() throws Exception {
        FieldNameTable t = table();
        ObjectFile f = t.asCode();
        assertTrue(t.getSymbols()[0].isLocal());
        String out = readelf(write(f, 0));
        // 0x30 bytes is three 16-byte entries (null, l, g); info 2 puts the first global at index
        // 2.
        assertTrue(out, out.contains("SYMTAB          00000000 000038 000030 10      3   2"));
    }

    @Test
    public void undefinedSymbolWarnsUnlessNoCheck() throws Exception {
        FieldNameTable t = table();
        // Leaves a name with no symbol, which each checked write reports once.
        t.internChars("nowhere".toCharArray());
        ObjectFile f = t.asCode();
        write(f, 0);
        assertEquals(1, reports.size());
        assertEquals("Undefined symbol nowhere.", reports.get(0).getMessage());
        // FLAG_NO_CHECK suppresses the report; on a new emitter, clearFlags brings it back.
        write(f, ClassFileEmitter.FLAG_NO_CHECK);
        assertEquals(1, reports.size());
        ClassFileEmitter e = new ClassFileEmitter(reports::add);
        e.addFlags(ClassFileEmitter.FLAG_NO_CHECK);
        e.clearFlags();
        e.begin(f, new ByteBuffer(true, 64));
        assertEquals(2, reports.size());
    }

    @Test(expected = AssertionError.class)
    public void registerRejectsTakenName() {
        FieldNameTable t = table();
        char[] n = "x".toCharArray();
        t.register(new Symbol(n, 0, 0, 0, 0, 0));
        // Same char array as the symbol above, so registering it must fail.
        t.register(new Symbol(n, 1, 0, 0, 0, 0));
    }
}
