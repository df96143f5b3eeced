/*
 * Copies the half-open byte range [startIndex, endIndex), either into an existing array at an
 * offset or into a new array of exactly that length, so subArray(src, 2, 5) returns three bytes.
 */
package com.obdezo.bizcard.common.util;

public class ByteRange {
    public static void copyRange(byte[] src, int startIndex, int endIndex, byte[] dest, int offset) {
        System.arraycopy(src, startIndex, dest, offset, endIndex - startIndex);
    }

    public static byte[] subArray(byte[] src, int startIndex, int endIndex) {
        byte[] dest = new byte[endIndex - startIndex];

        copyRange(src, startIndex, endIndex, dest, 0);

        return dest;
    }
}
