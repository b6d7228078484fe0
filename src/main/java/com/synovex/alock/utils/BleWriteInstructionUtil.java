package com.synovex.alock.utils;

/**
 * Instructions for the ground lock, written to characteristic fff1 after AESOperatorUtil.encrypt.
 * One 16-byte block: [0] 0xA5, [1] op (0 sends the key, 1 closes, 2 opens), [2..5] secret1..4
 * (each 0..127), [6..15] 0. The lock keeps the key of the last op 0 and obeys ops 1 and 2 only
 * when they carry that key.
 * The lock answers by notifications on fff4, one block encrypted the same way: [0] 0xA5, [1] code
 * (1 key accepted, 3 closed, 4 open, 5 stopped), [2..15] 0. A read of fff4 gives its state block.
 */
public class BleWriteInstructionUtil {

    public static byte[] instruction(int secret1, int secret2, int secret3, int secret4, int op) {
        // Bytes 6..15 stay 0 from the new array.
        byte[] block = new byte[16];
        block[0] = (byte) 0xA5;
        // Each int keeps only its low 8 bits: 130 would go out as 0x82, beyond the 0..127 the lock
        // expects.
        block[1] = (byte) op;
        block[2] = (byte) secret1;
        block[3] = (byte) secret2;
        block[4] = (byte) secret3;
        block[5] = (byte) secret4;
        return block;
    }
}
