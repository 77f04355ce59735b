/*
 * Symmetric 3DES (DESede) encryption of strings with a fixed built-in key text. encrypt turns
 * UTF-8 text into Base64 ciphertext, and decrypt reverses it. Both derive the key through
 * KeyGenerator on every call, so text encrypted by one decrypts with the other. Any failure is
 * printed and reported as a null return rather than thrown.
 */
package com.dallalix.aboutus.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class AppDESUtil {
    private static final String ENCRYPT_TYPE_3DES = "DESede";
    private static final String strKey = "YOUR_3DES_KEY_PLACEHOLDER";
    /**
     * Used to encode both the key text and the message and to build the decrypted string, so
     * encrypt and decrypt must agree on it.
     */
    private static String CHARSET = "UTF-8";

    /**
     * 加密
     *
     * @param message 字符串
     * @return Base64编码后的字符串
     */
    public static String encrypt(String message) {
        String cipherText;
        try {

            Key desKey = KeyGenerator(strKey);
            // Only the algorithm name is given, so mode and padding are the provider defaults;
            // decrypt asks for the same name and so gets the same ones.
            Cipher encryptCipher = Cipher.getInstance(ENCRYPT_TYPE_3DES);
            encryptCipher.init(Cipher.ENCRYPT_MODE, desKey);
            byte[] byteEncrypt = encryptCipher.doFinal(message.getBytes(CHARSET));
            cipherText = Base64.encode(byteEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
            // Null input, an encoding error or any cipher failure ends here with null.
            cipherText = null;
        }
        return cipherText;
    }

    /**
     * 解密
     *
     * @param message Base64编码的字符串
     * @return 解密后的字符串
     */
    public static String decrypt(String message) {
        String plainText;
        try {

            Key desKey = KeyGenerator(strKey);
            Cipher decryptCipher = Cipher.getInstance(ENCRYPT_TYPE_3DES);
            decryptCipher.init(Cipher.DECRYPT_MODE, desKey);
            // The input must be Base64 text produced by encrypt; bad Base64 or data of the wrong
            // length makes decoding or doFinal fail, and null is returned.
            byte[] byteDecode = Base64.decode(message);
            byte[] byteDecrypt = decryptCipher.doFinal(byteDecode);
            plainText = new String(byteDecrypt, CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            plainText = null;
        }
        return plainText;
    }

    /**
     * 3DES加密密钥不是字符串，将字符串修改为24长度的byte[]
     */
    private static Key KeyGenerator(String keyStr) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            UnsupportedEncodingException {
        // DESedeKeySpec needs at least 24 key bytes, so the key text's UTF-8 bytes are cut or
        // zero-padded to exactly 24. A 10-byte text fills bytes 0-9 and leaves 10-23 as zero,
        // while a 30-byte text keeps only its first 24.
        int KEY_LENGTH = 24;
        byte[] input = keyStr.getBytes(CHARSET);
        byte[] newKey = new byte[KEY_LENGTH];
        System.arraycopy(input, 0, newKey, 0, Math.min(input.length, KEY_LENGTH));
        DESedeKeySpec keySpec = new DESedeKeySpec(newKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ENCRYPT_TYPE_3DES);
        // generateSecret turns the spec into the Key object that Cipher.init accepts.
        return keyFactory.generateSecret(keySpec);
    }
}
