package com.evvalio.utils;

import android.content.Context;

import com.evvalio.unlock.Constant;

import java.io.File;
import java.io.IOException;

/**
 * The app's own file helpers (commons-io has a FileUtils of its own, which some classes use).
 */
public class FileUtils {

	/**
	 * The package name of the channel that first installed the client: the one kept in
	 * Constant.fmfile on the card, or this package when none is kept.
	 */
	public static String getFm(Context context) {
		String fm = getStringFromTxt(Constant.fmfile);
		return fm == null || fm.trim().equals("") ? context.getPackageName() : fm.trim();
	}

	/** Keeps the first-install channel on the card, so that a reinstall reports the same one. */
	public static void saveFM(Context context) throws IOException {
		File file = new File(Constant.fmfile);
		if (!file.exists()) {
			org.apache.commons.io.FileUtils.writeStringToFile(file, getFm(context), "UTF-8");
		}
	}

	/** The file's length in bytes, 0 when it is not there. */
	public static long getFileSize(String path) {
		return new File(path).length();
	}

	/** The file's text, or null when it can't be read. */
	public static String getStringFromTxt(String path) {
		try {
			return org.apache.commons.io.FileUtils.readFileToString(new File(path), "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
