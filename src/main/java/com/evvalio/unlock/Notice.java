/*
 * Opened with an "updateUrl" extra, this activity posts an upgrade notification and then closes at
 * once. The extra may carry a version after the "_@tpad#_" marker. handleNoticeClickEvent splits
 * that off and builds the PendingIntent that starts NetWorkServer. showNotification then uses both
 * the version and that intent, so the two calls must run in this order.
 */
package com.evvalio.unlock;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.service.NetWorkServer;

public class Notice extends Activity {
	NotificationManager m_NotificationManager;
	PendingIntent m_PendingIntent;
	Intent m_Intent;
	Notification m_Notification;
	String version = null;
	private static final String TAG = "Notice";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String mString = this.getIntent().getExtras().getString("updateUrl");
		handleNoticeClickEvent(mString);
		showNotification();
		this.finish();
	}

	public void handleNoticeClickEvent(String mString) {
		if (Config.__DEBUG_2_9_6__) {
			Log.e(TAG, "handleNoticeClickEvent() string IS : " + mString);
		}
		// For "u_@tpad#_2.1", the url becomes "u" and version becomes "2.1". Without the marker,
		// the whole string is passed on as the url.
		if (mString != null && !mString.equals("")
				&& mString.contains("_@tpad#_")) {
			String[] mArr = mString.split("_@tpad#_");
			mString = mArr[0];
			version = mArr[1];
		}
		Intent serverIntent = new Intent();
		serverIntent.setClass(this, NetWorkServer.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("updateUrl", mString);
		serverIntent.putExtras(mBundle);
		// Tapping the notification starts NetWorkServer with the url. With request code 0, an
		// existing matching PendingIntent is reused and its extras are replaced with the new ones.
		m_PendingIntent = PendingIntent.getService(this, 0, serverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * 通知栏提醒
	 */
	private void showNotification() {
		m_NotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		m_Notification = new Notification();
		m_Notification.icon = R.raw.icon_client;
		// AUTO_CANCEL removes the notification once it is tapped.
		m_Notification.flags = Notification.FLAG_AUTO_CANCEL;
		m_Notification.tickerText = getString(R.string.upgreade_new_version_status_bar_content);
		m_Notification.defaults = Notification.DEFAULT_SOUND;
		m_Notification.setLatestEventInfo(Notice.this, getString(R.string.upgreade_new_version_title),getString(
				R.string.upgreade_new_version_title) + "V"+version+getString(R.string.upgreade_new_version_text), m_PendingIntent);
		// Posting with id 0 replaces any earlier notification this app posted with id 0, so only
		// one upgrade notice is shown at a time.
		m_NotificationManager.notify(0, m_Notification);
	}
}
