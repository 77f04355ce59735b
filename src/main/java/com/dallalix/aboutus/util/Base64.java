/*
 * Thin wrapper over java.util.Base64's basic encoder and decoder.
 */
package com.dallalix.aboutus.util;

/**
 * 标准Base64编解码（单行，无换行）
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String str) {
        // Throws IllegalArgumentException for characters outside the basic alphabet or for bad
        // padding.
        return java.util.Base64.getDecoder().decode(str);
    }
}
