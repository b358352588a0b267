package com.evvalio.utils;

import android.util.Log;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.enumobj.LogType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log. While the log switch is on (AboutActivity's hidden switch), debug lines go to
 * logcat and printf records go to text files under Constant.FILE_UXLOCK_CONFIG_LOG; errors always
 * go to logcat.
 */
public class LogUtils {

	private static boolean logSwitch = false;
	private static LogUtils mLogUtils;

	public static LogUtils getInstance() {
		if (mLogUtils == null) {
			mLogUtils = new LogUtils();
		}
		return mLogUtils;
	}

	public static boolean isLogSwitch() {
		return logSwitch;
	}

	public static void setLogSwitch(boolean open) {
		logSwitch = open;
	}

	public void LogDebug(String tag, String msg) {
		if (logSwitch) {
			Log.d(tag, msg);
		}
	}

	public void LogDebugUrl(String tag, String url) {
		if (logSwitch) {
			Log.i(tag, url);
		}
	}

	public void LogError(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * Appends one record, "time [type] tag title: msg msg ...", to the log file named file (".txt"
	 * is added), while the log switch is on.
	 */
	public synchronized void printf(String file, String tag, String title, LogType type, String... msgs) {
		if (!logSwitch) {
			return;
		}
		StringBuilder line = new StringBuilder(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
				.append(" [").append(type).append("] ").append(tag).append(' ').append(title).append(':');
		for (String msg : msgs) {
			line.append(' ').append(msg);
		}
		if (type == LogType.ERROR) {
			Log.e(tag, line.toString());
		} else {
			Log.i(tag, line.toString());
		}
		File log = new File(Constant.FILE_UXLOCK_CONFIG_LOG, file + Constant.TXT_SUFFIX);
		log.getParentFile().mkdirs();
		try {
			FileWriter writer = new FileWriter(log, true);
			try {
				writer.write(line.append('\n').toString());
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Log.e(tag, "log file " + log + " not written", e);
		}
	}
}
