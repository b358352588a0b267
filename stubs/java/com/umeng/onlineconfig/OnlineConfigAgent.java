/*
 * Plain stand-in of Umeng online configuration (a configuration service that can't be had here):
 * it holds only the parameters set on it, and an update delivers them to the listener when there
 * are any.
 */
package com.umeng.onlineconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class OnlineConfigAgent {

	private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

	private final Map<String, String> params = new HashMap<String, String>();
	private UmengOnlineConfigureListener listener;

	public static OnlineConfigAgent getInstance() {
		return INSTANCE;
	}

	/** A parameter as the service's console would set it. */
	public synchronized void setConfigParams(String key, String value) {
		params.put(key, value);
	}

	/** The parameter's value, or null when it was never set. */
	public synchronized String getConfigParams(Context context, String key) {
		return params.get(key);
	}

	public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
		this.listener = listener;
	}

	public void removeOnlineConfigListener() {
		listener = null;
	}

	/** Delivers the parameters, once the caller's turn on the main thread is over. */
	public void updateOnlineConfig(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject data;
				synchronized (OnlineConfigAgent.this) {
					if (params.isEmpty() || listener == null) {
						return;
					}
					data = new JSONObject(params);
				}
				listener.onDataReceived(data);
			}
		});
	}
}
