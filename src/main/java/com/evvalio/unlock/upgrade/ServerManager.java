package com.evvalio.unlock.upgrade;

import android.content.Context;
import android.content.Intent;

/**
 * Starts one of the app's services with a single boolean extra, the order it is to carry out
 * (e.g. LockScreenService with "listener_confirm", NetWorkServer with "fir_install_client").
 */
public class ServerManager {

	private static ServerManager mInstance;

	private final Context mContext;

	private ServerManager(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static ServerManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ServerManager(context);
		}
		return mInstance;
	}

	public void startServer(String key, boolean value, Class<?> service) {
		Intent intent = new Intent(mContext, service);
		intent.putExtra(key, value);
		mContext.startService(intent);
	}
}
