/*
 * Plain stand-in of the WeChat SDK's log (the WeChat app can't be had here): Android's log.
 */
package com.tencent.mm.sdk.platformtools;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
