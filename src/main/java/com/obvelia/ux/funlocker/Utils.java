/*
 * Static helpers that read whole byte arrays from a raw resource or a file path, query the default
 * display's pixel size, read the status bar height, and write logs only when doLog is set.
 */
package com.obvelia.ux.funlocker;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class Utils {
	/**
	 * With false, Log drops every message.
	 */
	static boolean doLog = false;			// 用于控制Log输出

	public static void Log(String Tag, String msg) {
		if (doLog) {
			Log.e(Tag, msg);
		}
	}

	static byte[] getBytesFromUX(Context mContext, int frompath) {
		byte[] data = null;
		InputStream inStream = null;

		try {
			inStream = mContext.getResources().openRawResource(frompath);
			// available() only sizes the buffer; the loop reads 8 KB chunks until -1, so the full
			// resource is returned.
			int length = inStream.available();
			ByteArrayOutputStream out = new ByteArrayOutputStream(length);
			byte[] buf = new byte[8192];
			int n;
			while ((n = inStream.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			data = out.toByteArray();
		} catch (Exception e) {
			// Any failure returns null, and finally still closes the stream.
			data = null;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
		}
		return data;
	}

	static byte[] getBytesFromUX(String frompath) {
		// A missing path returns null before any stream is opened.
		if (!new File(frompath).exists()) {
			return null;
		}

		byte[] data = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(frompath);
			// The array is sized from available() and filled with one read; IO errors give null.
			int length = fin.available();
			data = new byte[length];
			fin.read(data);
			fin.close();
		} catch (FileNotFoundException e) {
			data = null;
		} catch (IOException e) {
			data = null;
		}

		return data;
	}

	static DisplayMetrics getScreen(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = WM.getDefaultDisplay(); // 默认显示器，主屏幕
		display.getMetrics(dm);

		return dm;
	}

	public static int GetScreenWidth(Context context) {
		DisplayMetrics dm = getScreen(context);

		return dm.widthPixels;
	}

	public static int GetScreenHeight(Context context) {
		DisplayMetrics dm = getScreen(context);

		return dm.heightPixels;
	}

	public static int getStatusBar(Context context) {
		int statusBarHeight = 0;

		try {
			// Reads the platform's internal dimen id by reflection and returns 0 if any step
			// fails.
			Class<?> c = Class.forName("com.android.internal.R$dimen");

			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");

			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
		}

		return statusBarHeight;
	}
}
