/*
 * Small working replacement of GalHttpRequest (the library can't be had): GET requests for a
 * string or a bitmap, synchronous or with a callback on the main thread.
 */
package com.galhttprequest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GalHttpRequest {

	public interface GalHttpLoadImageCallBack {
		void imageLoaded(Bitmap bitmap);
	}

	private final String url;
	private final Header[] headers;

	private GalHttpRequest(String url, Header[] headers) {
		this.url = url;
		this.headers = headers;
	}

	public static GalHttpRequest requestWithURL(Context context, String url, Header... headers) {
		return new GalHttpRequest(url, headers);
	}

	/** The body as UTF-8 text, or null when the request fails. */
	public String startSyncRequestString() {
		byte[] body = get();
		return body == null ? null : new String(body, java.nio.charset.Charset.forName("UTF-8"));
	}

	/** The body decoded as a bitmap, or null when the request fails. */
	public Bitmap startSyncRequestBitmap() {
		byte[] body = get();
		return body == null ? null : BitmapFactory.decodeByteArray(body, 0, body.length);
	}

	/** Fetches the bitmap on a worker thread and hands it, or null, to the callback on the main thread. */
	public void startAsynRequestBitmap(final GalHttpLoadImageCallBack callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = startSyncRequestBitmap();
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.imageLoaded(bitmap);
					}
				});
			}
		}).start();
	}

	private byte[] get() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			for (Header header : headers) {
				connection.setRequestProperty(header.getName(), header.getValue());
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readAll(connection.getInputStream());
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
