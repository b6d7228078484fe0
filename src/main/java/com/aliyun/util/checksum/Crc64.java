/*
 * Computes a 64-bit CRC from a 256-entry table built once at class load; update can be called
 * repeatedly to feed data in chunks.
 */
package com.aliyun.util.checksum;

public class Crc64 {

    private static final long[] crcTable;

    static {
        crcTable = new long[256];
        long POLY64_REV = 0xc96c5795d7870f42L;

        for (int i = 0; i < crcTable.length; ++i) {
            long part = i;
            for (int j = 0; j < 8; ++j) {
                long value = (part & 1L) != 0L ? POLY64_REV : 0L;
                part = (part >>> 1) ^ value;
            }
            crcTable[i] = part;
        }
    }

    /**
     * The register starts as all ones and getValue returns its bitwise inverse, so an empty input
     * yields 0.
     */
    private long crc = 0xffffffffffffffffL;

    public void update(byte[] buffer, int offset, int len) {
        int end = offset + len;
        while (offset < end) {
            // The byte is sign-extended when widened, but the 0xff mask keeps only its low 8 bits
            // as the table index.
            int index = (int) ((crc ^ buffer[offset++]) & 0xff);
            crc = ((crc >>> 8) ^ crcTable[index]);
        }
    }

    public long getValue() {
        return ~(crc);
    }
}
