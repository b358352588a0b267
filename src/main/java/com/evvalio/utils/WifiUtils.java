package com.evvalio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Whether the Wi-Fi connection really reaches the app's server.
 */
public class WifiUtils {

	public interface CanWifiConnection {
		void canConnection(boolean ping);
	}

	/** The address asked: the app's server. */
	public static final String PING_URL = "http://www.theme-server.example/";

	/**
	 * Answers on the main thread: true when Wi-Fi is connected and the server answers it.
	 */
	public static void ping(Context context, final CanWifiConnection callback) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		final boolean connected = wifi != null && wifi.isConnected();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean reached = connected && reachServer();
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.canConnection(reached);
					}
				});
			}
		}).start();
	}

	private static boolean reachServer() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(PING_URL).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try {
				return connection.getResponseCode() > 0;
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			return false;
		}
	}
}
