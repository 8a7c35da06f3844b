/*
 * Computes the Adler-32 checksum from two running sums: s1 of the bytes and s2 of the successive
 * s1 values, both kept modulo 65521. The result packs s2 into the high 16 bits and s1 into the low
 * 16. A caller continues a checksum across buffers by passing the previous result, starting from
 * 1.
 */
package com.welvonor;

final class Adler32 {
    /**
     * The largest prime below 65536, used as the Adler-32 modulus.
     */
    private static final int BASE = 65521;
    /**
     * The number of bytes summed before both sums are reduced; this bound keeps s2 within 32 bits,
     * so the long sums here have ample room.
     */
    private static final int NMAX = 5552;

    long adler32(long adler, byte[] buf, int index, int len) {
        // A null buffer yields 1, the initial checksum value.
        if (buf == null) {
            return 1L;
        }
        long s1 = adler & 0xffff;
        long s2 = (adler >> 16) & 0xffff;
        while (len > 0) {
            int k = len < NMAX ? len : NMAX;
            len -= k;
            // Unrolled sixteen bytes at a time; it adds exactly what the byte-by-byte loop below
            // would.
            while (k >= 16) {
                int index1 = index + 1;
                s1 += (long) (buf[index] & 0xff);
                s2 += s1;
                int index2 = index1 + 1;
                s1 += (long) (buf[index1] & 0xff);
                s2 += s1;
                int index3 = index2 + 1;
                s1 += (long) (buf[index2] & 0xff);
                s2 += s1;
                int index4 = index3 + 1;
                s1 += (long) (buf[index3] & 0xff);
                s2 += s1;
                int index5 = index4 + 1;
                s1 += (long) (buf[index4] & 0xff);
                s2 += s1;
                int index6 = index5 + 1;
                s1 += (long) (buf[index5] & 0xff);
                s2 += s1;
                int index7 = index6 + 1;
                s1 += (long) (buf[index6] & 0xff);
                s2 += s1;
                int index8 = index7 + 1;
                s1 += (long) (buf[index7] & 0xff);
                s2 += s1;
                int index9 = index8 + 1;
                s1 += (long) (buf[index8] & 0xff);
                s2 += s1;
                int index10 = index9 + 1;
                s1 += (long) (buf[index9] & 0xff);
                s2 += s1;
                int index11 = index10 + 1;
                s1 += (long) (buf[index10] & 0xff);
                s2 += s1;
                int index12 = index11 + 1;
                s1 += (long) (buf[index11] & 0xff);
                s2 += s1;
                int index13 = index12 + 1;
                s1 += (long) (buf[index12] & 0xff);
                s2 += s1;
                int index14 = index13 + 1;
                s1 += (long) (buf[index13] & 0xff);
                s2 += s1;
                int index15 = index14 + 1;
                s1 += (long) (buf[index14] & 0xff);
                s2 += s1;
                index = index15 + 1;
                s1 += (long) (buf[index15] & 0xff);
                s2 += s1;
                k -= 16;
            }
            if (k != 0) {
                do {
                    int index1 = index;
                    index = index1 + 1;
                    s1 += (long) (buf[index1] & 0xff);
                    s2 += s1;
                    k--;
                } while (k != 0);
            }
            s1 %= 65521;
            s2 %= 65521;
        }
        // Example: starting from 1 with the single byte 0x61, s1 = 98 and s2 = 98, giving
        // 0x00620062.
        return (s2 << 16) | s1;
    }
}
