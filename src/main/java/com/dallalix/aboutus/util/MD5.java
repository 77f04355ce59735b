/*
 * Hashes text with MD5 through one shared instance and returns it as lowercase hex.
 */
package com.dallalix.aboutus.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	private static final MD5 instance = new MD5();

	public static MD5 getInstance() {
		return instance;
	}

	/** UTF-8 字节的 MD5，32 位小写十六进制 */
	public String encryption(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes each signed byte non-negative, so -1 prints as "ff";
				// %02x keeps leading zeros, giving 32 characters for 16 bytes.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this path is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
