package com.tordabex.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The API's envelope cipher: DES/ECB/PKCS5Padding keyed with the UTF-8 bytes of an
 * 8-character key, with Base64 (no line breaks) for the text form.
 */
public class CryptoUtils {

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    /**
     * Throws when the key is shorter than 8 bytes.
     */
    public static byte[] encrypt(String plainText, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
        return cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Takes the Base64 text that encode gives and returns the plain text.
     */
    public static String decrypt(String base64Text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64Text)), StandardCharsets.UTF_8);
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    private static SecretKey secretKey(String key) throws Exception {
        return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
    }
}
