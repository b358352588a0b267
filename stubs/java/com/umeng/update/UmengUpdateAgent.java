/*
 * Plain stand-in of Umeng update (an update service that can't be had here): it never finds an
 * update. The app's own update check is UpdateVersionAsyncTask.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setDefault() {
	}

	public static void update(Context context) {
	}
}
