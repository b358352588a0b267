package com.evvalio.unlock.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands a finished download of the system's download manager to DownloadCompleteService, with its id.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, DownloadCompleteService.class);
		service.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
		context.startService(service);
	}
}
