package com.evvalio.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks and digests of text.
 */
public class StringUtils {

	/** Whether every character is a digit 0 to 9 (an empty text has none that isn't). */
	public static boolean isNumeric(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) < '0' || text.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	/** The text without spaces, tabs and line breaks. */
	public static String replaceBlank(String text) {
		return text == null ? "" : text.replaceAll("\\s", "");
	}

	public static String MD5(String text) {
		return MD5(text.getBytes(Charset.forName("UTF-8")));
	}

	/** The MD5 digest of data in lower-case hex. */
	public static String MD5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
