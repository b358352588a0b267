package com.evvalio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports presses of the Home key, which the system announces by closing its dialogs with reason
 * "homekey" (a long press, "recentapps"). It listens from its creation for as long as its context
 * lives.
 */
public class HomeListen {

	private OnHomeBtnPressLitener mListener;

	public HomeListen(Context context) {
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String reason = intent.getStringExtra("reason");
				if (mListener == null || reason == null) {
					return;
				}
				if (reason.equals("homekey")) {
					mListener.onHomeBtnPress();
				} else if (reason.equals("recentapps")) {
					mListener.onHomeBtnLongPress();
				}
			}
		}, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	public void setOnHomeBtnPressListener(OnHomeBtnPressLitener listener) {
		mListener = listener;
	}
}
