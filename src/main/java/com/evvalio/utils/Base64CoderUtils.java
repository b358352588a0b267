package com.evvalio.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of text, in the URL-safe alphabet without line breaks, so that it can stand in a URL path.
 */
public class Base64CoderUtils {

	public static String encodeString(String text) {
		return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
