/*
 * Checks that BleWriteInstructionUtil packs a lock command into one 16-byte block, and that
 * AESOperatorUtil encrypts that block in place, decrypts it back and rejects any input that is not
 * exactly 16 bytes. It then checks that ScanRecordUtil.parseFromBytes reads 16-bit service UUIDs
 * and the device name out of length-type-data advertisement fields. Each case builds its bytes by
 * hand and asserts the exact result.
 */
package com.synovex.alock.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The ground lock's instruction block and cipher, and the parsing of its advertisement.
 */
@RunWith(RobolectricTestRunner.class)
public class BleCodecTest {

    @Test
    public void instructionIsOneBlockEncryptedInPlaceAndRestoredByDecrypt() {
        // The expected array shows the layout: the 0xA5 header, then the second argument (2) ahead
        // of the first (1), then 127, 0 and 64, with zeros filling the rest of the 16 bytes.
        byte[] plain = BleWriteInstructionUtil.instruction(1, 127, 0, 64, 2);
        assertArrayEquals(new byte[]{(byte) 0xA5, 2, 1, 127, 0, 64, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, plain);

        byte[] block = plain.clone();
        // assertSame proves encrypt returns the same array it was given. Cloning first keeps plain
        // readable for the comparisons that follow.
        assertSame(block, AESOperatorUtil.encrypt(block));
        assertFalse(Arrays.equals(plain, block));
        byte[] other = BleWriteInstructionUtil.instruction(1, 127, 0, 65, 2);
        // Changing a single input byte (64 to 65) must give a different ciphertext.
        assertFalse(Arrays.equals(block, AESOperatorUtil.encrypt(other)));
        assertArrayEquals(plain, AESOperatorUtil.decrypt(block));

        // Each of null, empty, 15 bytes and 17 bytes must throw IllegalArgumentException. An
        // AssertionError ends the test if encrypt accepts one of them.
        for (byte[] bad : new byte[][]{null, new byte[0], new byte[15], new byte[17]}) {
            try {
                AESOperatorUtil.encrypt(bad);
                throw new AssertionError("accepted " + Arrays.toString(bad));
            } catch (IllegalArgumentException expected) {
                // whole 16-byte blocks only
            }
        }
    }

    @Test
    public void scanRecordGivesTheServiceAndNameAndStopsAtPaddingOrOnATruncatedField() {
        // The fields are a 2-byte flags field, then type 0x02 whose bytes 0xf6, 0x18 are read
        // little endian as "18f6", then type 0x09 holding the nine-character name. The zero length
        // after the name ends parsing, so the trailing 7, 7 is ignored.
        byte[] lock = {2, 0x01, 0x06, 3, 0x02, (byte) 0xf6, 0x18, 10, 0x09, 'Z', 'N', 'D', 'S', '-', 'E', 'E', '0', '1', 0, 0, 7, 7};
        ScanRecordUtil record = ScanRecordUtil.parseFromBytes(lock);
        assertEquals(Collections.singletonList("18f6"), record.getUuids16S());
        assertEquals("ZNDS-EE01", record.getDeviceName());

        ScanRecordUtil other = ScanRecordUtil.parseFromBytes(new byte[]{3, 0x02, 0x0d, 0x18});
        // This record has no type 0x09 field, so the name stays null.
        assertEquals("[180d]", String.valueOf(other.getUuids16S()));
        assertNull(other.getDeviceName());

        // A complete list (type 3) of two services gives each on its own.
        assertEquals(Arrays.asList("180d", "18f6"), ScanRecordUtil.parseFromBytes(new byte[]{5, 0x03, 0x0d, 0x18, (byte) 0xf6, 0x18}).getUuids16S());

        // The name field claims 9 bytes but only one follows. The test expects the whole UUID list
        // to be null, not just the name to be dropped.
        ScanRecordUtil truncated = ScanRecordUtil.parseFromBytes(new byte[]{3, 0x02, (byte) 0xf6, 0x18, 9, 0x09, 'Z'});
        assertNull(truncated.getUuids16S());
        assertNull(ScanRecordUtil.parseFromBytes(null));
        // With 31 zero bytes the first length is 0, so the UUID list is empty but not null.
        assertTrue(ScanRecordUtil.parseFromBytes(new byte[31]).getUuids16S().isEmpty());
    }
}
