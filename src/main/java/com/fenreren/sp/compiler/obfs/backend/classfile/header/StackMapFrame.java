/*
 * Mutable ELF32 program header values; the constructor sets only the two addresses, and the rest
 * stay zero until assigned.
 */
package com.fenreren.sp.compiler.obfs.backend.classfile.header;

/**
 * The fields of an ELF32 program header.
 */
public class StackMapFrame {

    public int type, offset, virtualAddress, physicalAddress, fileSize, memorySize, flags, align;

    public StackMapFrame(int virtualAddress, int physicalAddress) {
        this.virtualAddress = virtualAddress;
        this.physicalAddress = physicalAddress;
    }
}
