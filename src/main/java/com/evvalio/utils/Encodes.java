/*
 * Wraps android.util.Base64 with the DEFAULT flag in both directions, so encoded output is padded
 * and breaks long results into lines.
 */
package com.evvalio.utils;

import android.util.Base64;

public class Encodes {
	private static final char[] BASE62 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();

	/**
	 * Base64编码.
	 */
	public static String encodeBase64(byte[] input) {
		return Base64.encodeToString(input, Base64.DEFAULT);
	}

	/**
	 * Base64解码.
	 */
	public static byte[] decodeBase64(String input) {
		return Base64.decode(input, Base64.DEFAULT);
	}
	
}
