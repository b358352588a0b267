/*
 * Small working replacement of GalHttpRequest's downloader (the library can't be had): writes a
 * URL's body to a file on a worker thread and reports to the listener on the main thread.
 */
package com.galhttprequest;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GalDownLoadTask extends AsyncTask<GalDownloadParams, Object, Integer> {

	public interface GalDownLoadTaskListener {
		/** The file is already there: true keeps it and skips the download. */
		boolean onLoadFileExisting(Context context, GalDownloadParams params);

		void onLoadProgress(Context context, GalDownloadParams params, int progress, long loadedLength,
				int totalLength);

		void onLoadFinish(Context context, GalDownloadParams params);

		void onLoadFailed(Context context, GalDownloadParams params, int errorCode);

		void onLoadCancel(Context context, GalDownloadParams params);
	}

	/** What onLoadFailed gets: the HTTP status, or this when no answer came. */
	public static final int ERROR_NO_CONNECTION = -1;

	private static final int DONE = 0;

	private final Context context;
	private final GalDownLoadTaskListener listener;
	private GalDownloadParams params;

	public GalDownLoadTask(Context context, GalDownLoadTaskListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(GalDownloadParams... all) {
		params = all[0];
		File file = new File(params.getFileName());
		if (file.exists() && listener.onLoadFileExisting(context, params)) {
			return DONE;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(params.url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				return status;
			}
			int total = connection.getContentLength();
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long loaded = 0;
				int lastProgress = -1;
				for (int n; (n = in.read(buffer)) != -1;) {
					if (isCancelled()) {
						return DONE;
					}
					out.write(buffer, 0, n);
					loaded += n;
					int progress = total > 0 ? (int) (loaded * 100 / total) : 0;
					if (progress != lastProgress) {
						lastProgress = progress;
						publishProgress(progress, loaded, total);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return DONE;
		} catch (Exception e) {
			return ERROR_NO_CONNECTION;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		listener.onLoadProgress(context, params, (Integer) values[0], (Long) values[1], (Integer) values[2]);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (result == DONE) {
			listener.onLoadFinish(context, params);
		} else {
			listener.onLoadFailed(context, params, result);
		}
	}

	@Override
	protected void onCancelled() {
		listener.onLoadCancel(context, params);
	}
}
