/*
 * Byte buffer that grows on demand and writes 1-, 2- and 4-byte integers in a byte order fixed at
 * construction. Every write goes through advance, which grows the array, moves the position and
 * raises the high-water mark, so size still counts bytes that lie past a later backward seek.
 */
package com.fenreren.sp.compiler.obfs.classfile.emit;

import java.util.Arrays;

/**
 * A growing byte buffer that writes numbers in either byte order. Writing after moving the
 * position back overwrites bytes and keeps the size.
 */
public class ByteBuffer {

    /** The bytes; those up to {@link #size()} are written. */
    public byte[] bytes;

    /** The writing position. */
    public int position;

    /** Highest position reached by writing. */
    private int limit;

    private final boolean littleEndian;

    public ByteBuffer(boolean littleEndian, int capacity) {
        this.littleEndian = littleEndian;
        this.bytes = new byte[Math.max(capacity, 16)];
    }

    /** Makes room for n bytes at the position, advances past them and returns their start. */
    private int advance(int n) {
        int start = position;
        if (start + n > bytes.length) {
            // Grows to at least double the length, or to exactly what is needed if that is more:
            // length 16, position 14, writing 4 bytes gives max(32, 18) = 32.
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, start + n));
        }
        position = start + n;
        limit = Math.max(limit, position);
        return start;
    }

    public void writeByte(int b) {
        write(b, 1);
    }

    public void writeShort(int s) {
        write(s, 2);
    }

    public void writeInt(int v) {
        write(v, 4);
    }

    /** Writes the n low bytes of the value in the buffer's byte order. */
    private void write(int value, int n) {
        int at = advance(n);
        for (int i = 0; i < n; i++) {
            // Byte i is the i-th lowest byte of the value, and big-endian stores it from the far
            // end. writeShort(0x1234) at 0 puts 0x34 at 0 and 0x12 at 1 when little-endian, and
            // the reverse when big-endian.
            bytes[at + (littleEndian ? i : n - 1 - i)] = (byte) (value >> (8 * i));
        }
    }

    public void writeBytes(byte[] data) {
        int at = advance(data.length);
        System.arraycopy(data, 0, bytes, at, data.length);
    }

    /** Skips n bytes (zero unless written before) and returns their start. */
    public int reserve(int n) {
        return advance(n);
    }

    public int position() {
        return position;
    }

    public void position(int p) {
        position = p;
    }

    /** Returns the number of bytes written: the highest position reached. */
    public int size() {
        // The position counts too, since position(p) can move past the last write without raising
        // limit.
        return Math.max(limit, position);
    }

    /** Returns a copy of the written bytes. */
    public byte[] contents() {
        return Arrays.copyOf(bytes, size());
    }
}
