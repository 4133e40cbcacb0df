/*
 * Encrypts and decrypts byte arrays with AES in CBC mode, putting a fresh random IV in front of
 * the cipher text so decrypt can read it back. Both methods wrap any checked crypto failure, such
 * as a key that is not 16, 24 or 32 bytes, in IllegalStateException.
 */
package com.obsavel.enjoystatisticssdk.encoding;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 上报数据的加密。The key is the 24-byte Base64Key value (an AES-192 key); the result is a random
 * 16-byte IV followed by the AES/CBC/PKCS5Padding cipher text of the data.
 */
public final class Encryptor {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static byte[] encrypt(byte[] key, byte[] data) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV on each call makes two encryptions of the same data differ.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            // The length is 16 plus the padded size: 20 bytes of data pad to 32, giving 48, and a
            // full 16-byte block also pads to 32.
            byte[] result = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, result, 0, IV_LENGTH);
            System.arraycopy(body, 0, result, IV_LENGTH, body.length);
            return result;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The receiving side of encrypt: the same key gives back the data.
     */
    public static byte[] decrypt(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(data, 0, IV_LENGTH)));
            // data must be at least 16 bytes and come from encrypt with the same key; a wrong key
            // or altered bytes usually fails the padding check and surfaces as
            // IllegalStateException.
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
