package com.evvalio.utils;

import java.io.File;
import java.io.IOException;

/**
 * MD5 digests in lower-case hex.
 */
public class Md5Utils {

	public static String getMD5String(String text) {
		return StringUtils.MD5(text);
	}

	public static String getFileMD5String(File file) throws IOException {
		return StringUtils.MD5(org.apache.commons.io.FileUtils.readFileToByteArray(file));
	}
}
