/*
 * Plain stand-in of the QQ SDK (the QQ app can't be had here): QQ keeps each share and answers
 * through the app's IUiListener on the main thread, complete unless a test sets ERROR or CANCEL.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class QzoneShare {

	public static final int COMPLETE = 1;
	public static final int ERROR = 2;
	public static final int CANCEL = 3;

	/** How QQ answers the next shares; only a test changes it. */
	public static int answer = COMPLETE;

	/** The shares QQ was asked for, oldest first. */
	public static final List<Bundle> SHARED = new ArrayList<Bundle>();

	public QzoneShare(Context context, QQToken token) {
	}

	public void shareToQzone(Activity activity, Bundle params, final IUiListener listener) {
		SHARED.add(params);
		final int result = answer;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (result == COMPLETE) {
					listener.onComplete(new JSONObject());
				} else if (result == ERROR) {
					listener.onError(new UiError(-1, "QQ refused the share", null));
				} else {
					listener.onCancel();
				}
			}
		});
	}
}
