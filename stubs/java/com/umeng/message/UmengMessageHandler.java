/*
 * Plain stand-in of Umeng push's message handler (a push service that can't be had here).
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	/** A custom message; the default does nothing with it. */
	public void dealWithCustomMessage(Context context, UMessage message) {
	}
}
