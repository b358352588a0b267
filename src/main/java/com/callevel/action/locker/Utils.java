package com.callevel.action.locker;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Helpers of the lock-screen activity and services.
 */
public class Utils {

	public static void Debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * Closes the notification panel, so that it can't be pulled over the lock screen. The status
	 * bar service offers this only through its hidden collapsePanels (collapse before Android 4.2).
	 */
	public static void collapseStatusBar(Context context) {
		Object statusBar = context.getSystemService("statusbar");
		if (statusBar == null) {
			return;
		}
		try {
			Method collapse;
			try {
				collapse = statusBar.getClass().getMethod("collapsePanels");
			} catch (NoSuchMethodException e) {
				collapse = statusBar.getClass().getMethod("collapse");
			}
			collapse.invoke(statusBar);
		} catch (Exception e) {
			Debug("Utils", "status bar not collapsed: " + e);
		}
	}
}
