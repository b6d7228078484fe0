package com.synovex.alock.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The ground lock's cipher: AES/ECB/NoPadding under the fixed 16-byte KEY that the lock holds too.
 * Both directions work in place on whole 16-byte blocks (BleWriteInstructionUtil's instructions and
 * the lock's notifications are one block each) and return the same array.
 */
public class AESOperatorUtil {

    private static final byte[] KEY = "alock-ground-key".getBytes(StandardCharsets.US_ASCII);

    public static byte[] encrypt(byte[] data) {
        return crypt(Cipher.ENCRYPT_MODE, data);
    }

    public static byte[] decrypt(byte[] data) {
        return crypt(Cipher.DECRYPT_MODE, data);
    }

    private static byte[] crypt(int mode, byte[] data) {
        // NoPadding cannot pad, so a length other than a whole number of blocks is refused here,
        // before doFinal.
        if (data == null || data.length == 0 || data.length % 16 != 0) {
            throw new IllegalArgumentException("AES blocks are 16 bytes");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"));
            // Input and output are the same array, so the caller's bytes are overwritten; copy
            // first to keep the plain block.
            cipher.doFinal(data, 0, data.length, data, 0);
        } catch (GeneralSecurityException e) {
            // Wrapped as unchecked because callers cannot recover from a missing AES cipher.
            throw new IllegalStateException(e);
        }
        return data;
    }
}
