package com.evvalio.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files kept in the app's disk cache: pages of server data as text (so lists show offline) and
 * pictures. Each kind of data has its own folder, named after the class it is stored as.
 */
public class CacheUtil {

	public static File getDiskCacheDir(Context context) {
		File external = context.getExternalCacheDir();
		return external != null ? external : context.getCacheDir();
	}

	public static File getCacheFilePath(Context context, Class<?> type, String name) {
		return new File(new File(getDiskCacheDir(context), type.getSimpleName()), name);
	}

	public static boolean saveDataToCache(Context context, String name, String data) {
		File file = getCacheFilePath(context, String.class, name);
		try {
			org.apache.commons.io.FileUtils.writeStringToFile(file, data, "UTF-8");
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean saveDataToCache(Context context, String name, Bitmap bitmap) {
		File file = getCacheFilePath(context, Bitmap.class, name);
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	/** The text saved under name, or null when there is none. */
	public static String getDataFromCache(Context context, String name) {
		File file = getCacheFilePath(context, String.class, name);
		if (!file.exists()) {
			return null;
		}
		try {
			return org.apache.commons.io.FileUtils.readFileToString(file, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public static void deleteDataFromCache(Context context, Class<?> type, String name) {
		getCacheFilePath(context, type, name).delete();
	}

	/** When the file was last saved, in ms; 0 when it is not there. */
	public static long lastModified(Context context, Class<?> type, String name) {
		return getCacheFilePath(context, type, name).lastModified();
	}
}
