/*
 * Turns a string into an uppercase hex string by scrambling each of its bytes with a fixed XOR key
 * and a nibble swap.
 */
package com.obdezo.bizcard.common.util;

public class HexCipher {

    // 각 바이트를 0x9f 로 XOR 한 뒤 상위/하위 4비트를 맞바꾼다
    private static byte[] transform(byte[] buf)
    {
        int cipher = 0x9f;
        // The array is changed in place and also returned, and encode relies on the in-place
        // change. Worked example: 0x41 XOR 0x9f = 0xde, and swapping nibbles gives 0xed.
        int len = buf.length;

        for (int i = 0; i < len; i++)
        {
            buf[i] ^= cipher;
            // The & 0xff keeps the sign-extended bits of a negative byte out of the low nibble
            // after the shift.
            buf[i] = (byte)((((buf[i]&0x0f)<<4) | (buf[i]&0xff)>>4));
        }

        return buf;
    }

    private static String toHexString(byte[] buf)
    {

        if (buf == null || buf.length == 0)
        {
            return null;
        }


        StringBuilder sb = new StringBuilder();
        int len = buf.length;
        for(int i=0; i < len; i++)
        {
            sb.append(String.format("%02x", buf[i]&0xff).toUpperCase());
        }

        return sb.toString();
    }

    public static String encode(String str){
        // Null and empty strings give "", so toHexString's null result for an empty array is never
        // reached from here.
        if( str==null || str.length() == 0)
        {
            return "";
        }

        // Uses the platform default charset, so the bytes produced for non-ASCII text depend on
        // it.
        byte[] buffer = str.getBytes();
        HexCipher.transform(buffer);

        return HexCipher.toHexString(buffer);
    }

}
