/*
 * A mutable holder of ELF32 file header values, all ints and zero until set.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.header;

/**
 * The fields of an ELF32 file header.
 */
public class ClassHeader {

    /**
     * These five hold the e_ident bytes that follow the magic number.
     */
    public int fileClass, dataEncoding, identVersion, osAbi, abiVersion;
    public int type, machine, version, entry, programHeaderOffset, sectionHeaderOffset, flags;
    public int headerSize, programHeaderEntrySize, programHeaderCount;
    public int sectionHeaderEntrySize, sectionHeaderCount, sectionNameIndex;
}
