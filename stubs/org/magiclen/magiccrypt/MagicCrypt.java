/*
 * Replacement for MagicCrypt (not served here): AES in CBC mode with PKCS5 padding. The key is
 * the first bit/8 bytes of the SHA-256 of the key text, the IV the MD5 of the IV text; the cipher
 * text travels as Base64. decrypt undoes encrypt.
 */
package org.magiclen.magiccrypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MagicCrypt {
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public MagicCrypt(String key, int bit, String iv) {
        if (bit != 128 && bit != 192 && bit != 256) {
            throw new IllegalArgumentException("bit must be 128, 192 or 256");
        }
        try {
            byte[] keyHash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            this.key = new SecretKeySpec(Arrays.copyOf(keyHash, bit / 8), "AES");
            this.iv = new IvParameterSpec(MessageDigest.getInstance("MD5").digest(iv.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, key, iv);
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String encrypt(String text) {
        return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String base64) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
