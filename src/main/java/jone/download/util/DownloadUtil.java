package jone.download.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;

import jone.download.bean.DownloadInfo;

/**
 * Reads a download's state from the system's DownloadManager.
 */
public class DownloadUtil {

	/** The download's state, or null when the DownloadManager doesn't know it. */
	public static DownloadInfo getDownloadInfo(DownloadManager downloadManager, long downloadId) {
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			return new DownloadInfo(cursor);
		} finally {
			cursor.close();
		}
	}

	/** Whether the app is a debuggable build, which logs the downloads. */
	public static boolean isApkInDebug(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
