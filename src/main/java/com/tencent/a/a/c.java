package com.tencent.a.a;

import android.util.Log;

/**
 * The base of logger d: writes a record of level 1 (debug), 2 (info) or 16 (error) to logcat
 * under the tag a_3, through its writer c_3 while there is one.
 */
public class c {
	protected String a_3 = "Tencent";
	protected a c_3;

	public void a(int level, String tag, String msg, Throwable tr) {
		if (c_3 != null) {
			c_3.a(level == 16 ? Log.ERROR : level == 2 ? Log.INFO : Log.DEBUG, tag + ": " + msg
					+ (tr == null ? "" : "\n" + Log.getStackTraceString(tr)));
		}
	}

	/** Closes the logger; d does so. */
	public void b() {
	}
}
