package com.fenreren.sp.compiler.obfs.classfile.emit;

import com.fenreren.sp.compiler.obfs.backend.classfile.ExecutableFormat;
import com.fenreren.sp.compiler.obfs.backend.classfile.SectionVisitor;
import com.fenreren.sp.compiler.obfs.backend.classfile.emit.report.ExceptionsDictionary;
import com.fenreren.sp.compiler.obfs.backend.classfile.header.ClassHeader;
import com.fenreren.sp.compiler.obfs.backend.classfile.header.MemberInfo;
import com.fenreren.sp.compiler.obfs.backend.classfile.header.StackMapFrame;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.AddendRelocation;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.AllocatedSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.BssSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.ExecutableFile;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.GenericSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.ObjectFile;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.ProgramSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.RawDataSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.RelocatableFile;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.Relocation;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.RelocationSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.Section;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.Segment;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.SpecialSection;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.StringTable;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.Symbol;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.SymbolTable;
import com.fenreren.sp.compiler.obfs.backend.classfile.model.raw.RawSection;
import com.fenreren.sp.compiler.obfs.backend.common.log.Reporter;

/**
 * Writes an ELF object file into a {@link ByteBuffer}.
 */
public class ClassFileEmitter implements SectionVisitor, ExecutableFormat {

    /** Receives the warnings reported while writing. */
    public Reporter sink;

    /** Current output buffer. */
    public ByteBuffer buffer;

    /** File being written. */
    public ObjectFile method;

    /** Section header of the section being written. */
    private MemberInfo currentInfo;

    /** Program header of the current segment. */
    private StackMapFrame stackMap;

    /** Symbol table whose symbols or relocations are being written. */
    private SymbolTable pool;

    /** Flag that disables the symbol check done in {@link #visit(Symbol)}. */
    public static final int FLAG_NO_CHECK = 1;

    /** User-defined flags. */
    private int flags;

    /**
     * Creates a new instance.
     */
    public ClassFileEmitter(Reporter sink) {
        this.sink = sink;
    }

    /**
     * Clears every flag.
     */
    public void clearFlags() {
        this.flags = 0;
    }

    /**
     * Adds the specified flags.
     */
    public void addFlags(int f) {
        this.flags |= f;
    }

    /**
     * Returns whether flag is present.
     */
    public boolean hasFlag(int f) {
        // True when at least one bit of the mask is set, not necessarily all of them.
        return (this.flags & f) != 0;
    }

    /**
     * Writes the given file into the given buffer.
     */
    public boolean begin(ObjectFile method, ByteBuffer buffer) {
        this.buffer = buffer;
        this.method = method;
        // The file dispatches back to visit(ExecutableFile) or visit(RelocatableFile), which does
        // all the writing.
        method.accept(this);
        return true;
    }

    /**
     * Writes the program header of the current segment at the pending position
     * and returns the position that follows it.
     */
    private int flushBlock(Segment h, ByteBuffer buffer, int pending) {
        StackMapFrame stackMap = this.stackMap;
        int pos = buffer.position();
        // Program headers go into the slots reserved right after the ELF header, so the position
        // jumps back and is restored afterwards.
        buffer.position(pending);
        writeStackMapFrame(stackMap);
        // One frame is 8 ints, 32 bytes, so the next slot starts 32 bytes further on.
        pending = buffer.position();
        buffer.position(pos);
        return pending;
    }

    /**
     * Writes the specified file: the ELF header, the program headers (executables only),
     * the section contents and the section headers.
     * @param method file to write
     * @param isCode whether the file is an executable
     */
    public void emitMethod(ObjectFile method, boolean isCode) {
        // Only executables carry segments; with isCode true the file must be an ExecutableFile or
        // the cast throws.
        Segment[] handlers = isCode ? ((ExecutableFile)method).segments : null;
        ClassHeader header = new ClassHeader();
        header.fileClass = 1;
        header.dataEncoding = method.littleEndian ? 1 : 2;// little or big endian
        header.identVersion = 1;
        header.osAbi = 0;
        header.abiVersion = 0;
        header.type = isCode ? 2 : 1; // executable or relocatable file
        header.machine = method.machine;
        header.version = 1;
        // The entry point is the address of the first segment
        if (handlers == null || handlers.length == 0) {
            header.entry = 0;
        } else {
            header.entry = handlers[0].address;
        }
        header.flags = method.flags;
        // ELF32 sizes: 52-byte file header, 32-byte program header (8 ints), 40-byte section
        // header (10 ints). They must match emitClassHeader, writeStackMapFrame and
        // writeMemberInfo.
        header.headerSize = 52;
        header.programHeaderEntrySize = 32;
        header.sectionHeaderEntrySize = 40;
        // One more than the sections, for the empty header written at index 0.
        header.sectionHeaderCount = method.sections.length + 1;
        header.sectionNameIndex = method.sectionIndex(method.sectionNameTable);
        // Only reserved here; the header is filled in last, once the section header offset is
        // known.
        int headerPosition = buffer.reserve(header.headerSize);// header
        int pending;
        if (handlers != null) {
            header.programHeaderCount = handlers.length;
            // One 32-byte slot per segment right after the header, so with segments the offset is
            // 52 when writing starts at 0.
            pending = buffer.reserve(header.programHeaderCount * header.programHeaderEntrySize);
        } else {
            // Without program headers the offset stays 0.
            pending = 0;
        }
        header.programHeaderOffset = pending;
        Section[] sections = method.sections;
        int sectionCount = sections.length;
        MemberInfo[] infos = new MemberInfo[sectionCount];
        Segment currentHandler = null;
        // Sections of one segment must be adjacent in the array; each change of segment uses up
        // one reserved program-header slot.
        for (int i = -1; ++i < sectionCount;) {
            Section section = sections[i];
            Segment h = section.segment;
            if (h != currentHandler) {
                // A new segment starts: write the program header of the previous one
                if (currentHandler != null) {
                    pending = flushBlock(currentHandler, buffer, pending);
                }
                if (h != null) {
                    // Records the segment's file offset before any padding of its first section.
                    h.accept(this);
                }
                currentHandler = h;
            }
            if (currentHandler != null) {
                // Inside a segment, the file gap between sections mirrors the address gap;
                // outside, the section is only aligned.
                emitFieldInfoPlaceholder((AllocatedSection)section, i);
            } else {
                alignFor(section);
            }
            infos[i] = createSectionHeader(section);
        }
        if (currentHandler != null) {
            // The last segment never sees a change, so its header is written here.
            flushBlock(currentHandler, buffer, pending);
        }
        alignTo(2);
        header.sectionHeaderOffset = buffer.position();
        MemberInfo info = new MemberInfo();
        // Index 0 is an all-zero section header.
        writeMemberInfo(info);// empty first section header
        for (int i = -1; ++i < sectionCount;) {
            info = infos[i];
            writeMemberInfo(info);
        }
        int size = buffer.position();
        // Writes the header into its reserved slot, then restores the position so it still marks
        // the end of the file.
        buffer.position(headerPosition);
        emitClassHeader(header);
        buffer.position(size);
    }
    /**
     * Writes the specified executable file.
     */
    @Override
    public void visit(ExecutableFile method) {
        emitMethod(method, true);
    }
    /**
     * Writes the specified relocatable file.
     */
    @Override
    public void visit(RelocatableFile method) {
        emitMethod(method, false);
    }

    /**
     * Creates the section header of the specified section and writes the
     * section content.
     * @return the section header
     */
    private MemberInfo createSectionHeader(Section section) {
        // The section's visit method fills currentInfo; the offset is taken before the content is
        // written.
        MemberInfo info = currentInfo = new MemberInfo();
        currentInfo.name = method.sectionNameTable.offsetOf(section.name);
        currentInfo.offset = buffer.position();
        currentInfo.addressAlign = section.alignment;
        section.accept(this);
        return info;
    }

    /**
     * Computes the least common multiple of a and b, used to combine alignments.
     */
    private static int lcm(int a, int b) {
        // Example: (2, 4) gives 4, (2, 3) gives 6, (2, 1) gives 2. It returns as soon as either
        // reduced value reaches 1 or the trial divisor passes one of them.
        int number = a;
        int factor = b;
        int gcd = 1;
        while (number != 1) {
            if (factor == 1) {
                return a;
            }
            if (++gcd > number || gcd > factor) {
                return number * factor;
            }
            if (number % gcd == 0
                && factor % gcd == 0) {
                number = number / gcd;
                factor = factor / gcd;
            }
        }
        return b;
    }

    /**
     * Aligns the writing position to the specified factor.
     */
    public void alignTo(int factor) {
        int missing;
        // factor must be positive, or the modulo throws. Example: position 5, factor 4 skips 3
        // bytes.
        if ((missing = this.buffer.position() % factor) != 0) {
            // The padding is reserved, not written explicitly.
            writeRepeated(factor - missing, null);
        }
    }

    /**
     * Aligns the writing position for the specified section.
     */
    public void alignFor(Section section) {
        // Without a positive alignment, 2 is used. Example: alignment 4 gives 4, 3 gives 6, 1
        // gives 2.
        int factor, byteAlignment = section.alignment;
        if (byteAlignment > 0) {
            factor = lcm(2, byteAlignment);
        } else {
            factor = 2;
        }
        alignTo(factor);
    }

    /**
     * Writes the padding between the end of the previous section (or the start
     * of the segment) and the specified section.
     */
    public void emitFieldInfoPlaceholder(AllocatedSection block, int index) {
        int filePosition = block.address();
        int pending;
        Segment handler = block.getSegment();
        // The first section of a segment is measured from the segment start; later ones from the
        // end of the preceding array entry, which must be an AllocatedSection.
        if (index > handler.firstSection) {
            AllocatedSection previous = (AllocatedSection) method.sections[index - 1];
            // Example: previous at 0x100 with 0x10 bytes, this at 0x118, so 8 bytes are skipped.
            pending = filePosition - (previous.address() + previous.dataSize());
        } else {
            pending = filePosition - (int) handler.startAddress();
        }
        // A negative gap means overlapping or out-of-order addresses and aborts the write.
        if (pending < 0) {
            throw new RuntimeException();
        }
        writeRepeated(pending, null);
    }

    /**
     * Writes the specified number of bytes, repeating the data, or skips them
     * when the data is {@code null}.
     */
    public void writeRepeated(int number, byte[] data) {
        if (data == null) {
            this.buffer.reserve(number);
        } else {
            int length = data.length;
            int index = 0;
            // A count of zero or less writes nothing; with a positive count, data must not be
            // empty.
            while (--number >= 0) {
                this.buffer.writeByte(data[index++]);
                if (index == length) {
                    index = 0;
                }
            }
        }
    }

    /**
     * Writes the ELF file header.
     */
    public void emitClassHeader(ClassHeader header) {
        int start = this.buffer.position;
        this.buffer.writeByte(0x7F);
        this.buffer.writeByte('E');
        this.buffer.writeByte('L');
        this.buffer.writeByte('F');
        this.buffer.writeByte(header.fileClass);
        this.buffer.writeByte(header.dataEncoding);
        this.buffer.writeByte(header.identVersion);
        this.buffer.writeByte(header.osAbi);
        this.buffer.writeByte(header.abiVersion);
        // The identification block is 16 bytes; the bytes after the ABI version are skipped, not
        // written.
        this.buffer.position = start + 16;
        // The field order is the ELF32 header layout: 16 + 2 + 2 + 5 * 4 + 6 * 2 = 52 bytes.
        this.buffer.writeShort(header.type);
        this.buffer.writeShort(header.machine);
        this.buffer.writeInt(header.version);
        this.buffer.writeInt(header.entry);
        this.buffer.writeInt(header.programHeaderOffset);
        this.buffer.writeInt(header.sectionHeaderOffset);
        this.buffer.writeInt(header.flags);
        this.buffer.writeShort(header.headerSize);
        this.buffer.writeShort(header.programHeaderEntrySize);
        this.buffer.writeShort(header.programHeaderCount);
        this.buffer.writeShort(header.sectionHeaderEntrySize);
        this.buffer.writeShort(header.sectionHeaderCount);
        this.buffer.writeShort(header.sectionNameIndex);
    }

    /**
     * Writes the specified program header at the current position.
     */
    public void writeStackMapFrame(StackMapFrame f) {
        this.buffer.writeInt(f.type);
        this.buffer.writeInt(f.offset);
        this.buffer.writeInt(f.virtualAddress);
        this.buffer.writeInt(f.physicalAddress);
        this.buffer.writeInt(f.fileSize);
        this.buffer.writeInt(f.memorySize);
        this.buffer.writeInt(f.flags);
        this.buffer.writeInt(f.align);
    }

    /**
     * Writes a section header.
     */
    public void writeMemberInfo(MemberInfo info) {
        this.buffer.writeInt(info.name);
        this.buffer.writeInt(info.type);
        this.buffer.writeInt(info.flags);
        this.buffer.writeInt(info.address);
        this.buffer.writeInt(info.offset);
        this.buffer.writeInt(info.size);
        this.buffer.writeInt(info.link);
        this.buffer.writeInt(info.info);
        this.buffer.writeInt(info.addressAlign);
        this.buffer.writeInt(info.entrySize);
    }

    /**
     * Writes a string table.
     */
    @Override
    public void visit(StringTable ref) {
        // ELF string table type.
        this.currentInfo.type = 3;
        this.currentInfo.size = ref.data.length;
        this.buffer.writeBytes(ref.data);
    }

    /**
     * Fills the section header of a section without content in the file.
     */
    public void writeFieldRef(BssSection p) {
        // ELF no-bits type with write and alloc flags: the section occupies memory but no file
        // bytes.
        this.currentInfo.type = 8;
        MemberInfo info = this.currentInfo;
        info.flags = 3;
        info.address = p.address;
        this.currentInfo.size = p.memorySize();
    }
    /**
     * Writes a section without content in the file.
     */
    @Override
    public void visit(BssSection p) {
        writeFieldRef(p);
    }

    /**
     * Writes an allocated section with data.
     */
    @Override
    public void visit(ProgramSection cst) {
        // ELF program bits type with the alloc flag, plus execute when the section is executable.
        this.currentInfo.type = 1;
        this.currentInfo.flags = 2;
        if (cst.executable) {
            this.currentInfo.flags |= 4;
        }
        this.currentInfo.size = cst.dataSize();
        this.currentInfo.address = cst.address;
        this.buffer.writeBytes(cst.data);
    }
    /**
     * Writes a raw data section.
     */
    @Override
    public void visit(RawDataSection cst) {
        this.currentInfo.type = 1;
        this.currentInfo.size = cst.data.length;
        this.buffer.writeBytes(cst.data);
    }
    /**
     * Writes a section of any type.
     */
    @Override
    public void visit(GenericSection cst) {
        this.currentInfo.type = cst.type;
        this.currentInfo.size = cst.size();
        this.buffer.writeBytes(cst.data);
    }

    /**
     * Starts the program header of a segment.
     */
    @Override
    public void visit(Segment h) {
        // Virtual and physical addresses are both the segment address. The offset is the current
        // position, which corresponds to the segment start because sections are padded from it.
        StackMapFrame stackMap = this.stackMap = new StackMapFrame(h.address, h.address);
        stackMap.type = 1; // loadable segment
        stackMap.offset = this.buffer.position();
        stackMap.fileSize = h.fileSize;
        stackMap.memorySize = h.memorySize;
    }

    /**
     * Writes a symbol table.
     */
    @Override
    public void visit(SymbolTable pool) {
        pool.prepare();
        Symbol[] entries = pool.symbols;
        int last = entries.length;
        // visit(Symbol) resolves names through this table's string table; cleared afterwards.
        this.pool = pool;
        // Each entry is 4 + 4 + 4 + 1 + 1 + 2 = 16 bytes, as written by visit(Symbol).
        this.currentInfo.type = 2;
        this.currentInfo.entrySize = 16;
        this.currentInfo.size = last * this.currentInfo.entrySize;
        this.currentInfo.link = method.sectionIndex(pool.stringTable);
        // The section info is the index of the first non-local symbol
        int firstRef = -1;
        for (int i = -1; ++i < last;) {
            Symbol info = entries[i];
            info.accept(this);
            if (firstRef == -1 && !info.isLocal()) {
                firstRef = i;
            }
        }
        // If every symbol is local, the info becomes the symbol count. The value equals the local
        // count only when locals precede the others, as sortConstants orders them.
        if (firstRef == -1) {
            firstRef = last;
        }
        this.currentInfo.info = firstRef;
        this.pool = null;
    }
    /**
     * Writes a symbol table entry at the current position.
     */
    @Override
    public void visit(Symbol entry) {
        // The check is on unless FLAG_NO_CHECK is set.
        boolean checkEnabled = !hasFlag(ClassFileEmitter.FLAG_NO_CHECK);
        if (checkEnabled
                && entry.isGlobal()
                && entry.isUndefined()
                && entry.value == 0) {
            // Symbols with an empty name are never reported.
            if (entry.name.length > 0) {
                this.sink.report(new ExceptionsDictionary().lookup(entry.name));
            }
        }
        // This overwrites the symbol's own size and value with its section's size and address, or
        // 0 when the section has no address.
        if (entry.isSectionRelative()) {
            Section block = entry.section;
            entry.size = block.size();
            entry.value = block.hasAddress() ?
                      ((AllocatedSection)block).address() : 0;
        }
        this.buffer.writeInt(this.pool.stringTable.offsetOf(entry.name));
        this.buffer.writeInt(entry.value);
        this.buffer.writeInt(entry.size);
        this.buffer.writeByte(entry.info);
        this.buffer.writeByte(entry.other);
        // A symbol without a section object keeps its explicit section index.
        int index =
            entry.section == null ? entry.sectionIndex : method.sectionIndex(entry.section);
        this.buffer.writeShort(index);
    }

    /**
     * Writes a raw section.
     */
    @Override
    public void visit(RawSection e) {
        this.currentInfo.type = 1;
        this.currentInfo.size = e.data.length;
        this.buffer.writeBytes(e.data);
    }

    /**
     * Writes a relocation section.
     */
    @Override
    public void visit(RelocationSection tag) {
        Relocation[] relocations = tag.relocations;
        int relocationCount = relocations.length;
        // ELF RELA entries with a 12-byte addend form, or REL entries with 8 bytes; link is the
        // symbol table, info the section they apply to.
        this.currentInfo.type = tag.hasAddends ? 4 : 9;
        int entrySize = tag.hasAddends ? 12 : 8;
        this.currentInfo.entrySize = entrySize;
        this.currentInfo.size = relocationCount * entrySize;
        this.currentInfo.link = method.sectionIndex(tag.symbolTable);
        this.currentInfo.info = method.sectionIndex(tag.targetSection);
        this.pool = tag.symbolTable;
        for (int i = -1; ++i < relocationCount;) {
            relocations[i].accept(this);
        }
        this.pool = null;
    }

    /**
     * Writes a relocation entry.
     */
    @Override
    public void visit(Relocation relocation) {
        this.buffer.writeInt(relocation.offset);

        // A relocation without a symbol uses symbol index 0.
        this.buffer.writeInt(Relocation.packInfo(relocation.symbol == null ? 0 : this.pool.symbolIndex(relocation.symbol), relocation.type));
    }

    /**
     * Writes a relocation entry with an addend.
     */
    @Override
    public void visit(AddendRelocation relocation) {
        this.visit((Relocation) relocation);
        // The addend follows offset and info, giving the 12-byte entry.
        this.buffer.writeInt(relocation.addend);
    }

    /**
     * Not supported by this writer.
     */
    @Override
    public void visit(SpecialSection table) {
        // Any file containing such a section cannot be written.
        throw new RuntimeException();
    }
}
