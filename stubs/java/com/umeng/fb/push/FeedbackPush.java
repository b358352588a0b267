/*
 * Plain stand-in of Umeng feedback's push (a feedback service that can't be had here).
 */
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {

	private static final FeedbackPush INSTANCE = new FeedbackPush();

	public static FeedbackPush getInstance(Context context) {
		return INSTANCE;
	}

	public void init(boolean enabled) {
	}
}
