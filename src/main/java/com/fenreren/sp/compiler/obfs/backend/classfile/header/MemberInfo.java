/*
 * Mutable ELF32 section header values, one int per Elf32_Shdr field.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.header;

/**
 * The fields of an ELF32 section header.
 */
public class MemberInfo {

    public int name, type, flags, address, offset, size, link, info, addressAlign, entrySize;
}
