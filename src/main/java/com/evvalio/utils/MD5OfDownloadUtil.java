package com.evvalio.utils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Whether a downloaded file is the whole of what the server holds at its URL: the server's
 * Content-MD5 (hex) when it sends one, else its Content-Length, must match the file.
 */
public class MD5OfDownloadUtil {

	private static MD5OfDownloadUtil mInstance;

	public static MD5OfDownloadUtil getInstance() {
		if (mInstance == null) {
			mInstance = new MD5OfDownloadUtil();
		}
		return mInstance;
	}

	/** False when the file is missing, differs, or the server can't be asked. */
	public boolean isCompleteFile(String url, String path) {
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("HEAD");
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			String md5 = connection.getHeaderField("Content-MD5");
			if (md5 != null) {
				return md5.equalsIgnoreCase(Md5Utils.getFileMD5String(file));
			}
			return connection.getContentLength() == file.length();
		} catch (IOException e) {
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
