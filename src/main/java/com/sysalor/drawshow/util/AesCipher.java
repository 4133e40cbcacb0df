/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. The seed's bytes serve as
 * both the key and the IV, and ciphertext is carried as Base64 without line breaks.
 */
package com.sysalor.drawshow.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AesCipher {

    /**
     * The seed must come to 16 bytes, because the IV is fixed at the AES block size; DeviceCipher
     * passes a 16-character digest prefix. Any failure, such as bad Base64 or bad padding, is
     * printed and yields an empty string.
     */
    public static String decrypt(String seed, String ciphertext) {
        SecretKeySpec skeySpec = new SecretKeySpec(seed.getBytes(), "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(seed.getBytes()));
            byte[] decrypted = cipher.doFinal(Base64.decode(ciphertext, Base64.NO_WRAP));
            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same key and IV rules as decrypt; the cleartext is turned into bytes with the default
     * charset before padding.
     */
    public static String encrypt(String seed, String cleartext) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(seed.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(seed.getBytes()));
            return Base64.encodeToString(cipher.doFinal(cleartext.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
