package com.evvalio.unlock.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.autodecode.AutoDecode;
import com.evvalio.unlock.obj.UXDownloadBean;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.NetUtils;
import com.evvalio.utils.UserUtil;
import com.evvalio.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载UX的Service
 * 
 */
public class DownloadUXService extends Service {
	/* 下载锁屏UX的类型 */
	public static final int DOWNLOAD_TYPE_OF_LOCKER = 0; // 本地主锁屏aclockUX

	/* 下载状态 */
	public static final int DOWNLOAD_STATUS_SUCCESS = 0; // 下载成功
	public static final int DOWNLOAD_STATUS_FAIL = -1; // 下载失败

	/* 下载失败的原因状态 */
	public static final int DOWNLOAD_FAIL_REASON_NORMAL = 0;
	/**
	 * Sent by download() while another UX package holds the slot. The listener receives the
	 * rejected bean, not the current one.
	 */
	public static final int DOWNLOAD_FAIL_REASON_HAVE_OTHER = 1;
	public static final int DOWNLOAD_FAIL_REASON_ARGS_ERROR = -1;
	/**
	 * Used for every transfer failure: a non-200 response, a save that returns false, any
	 * exception, and switching to mobile data.
	 */
	public static final int DOWNLOAD_FAIL_REASON_CONNECT_FAIL = 400;

	/* 解压状态 */
	public static final int DECOMPRESS_STATUS_SUCCESS = 0; // 解压成功
	public static final int DECOMPRESS_STATUS_FAIL = -1; // 解压失败

	/**
	 * Uses the inner task's class name, so the service and the task log under one tag.
	 */
	private static final String TAG = UXDownloadTask.class.getSimpleName(); // 类名

	private DownloadUXServiceBind downloadUXServiceBind = new DownloadUXServiceBind(); // 绑定
	private UXDownloadBean currentUXDownloadBean = null;
	private DownloadListener downloadListener = null;
	private AutoDecode autodecode; // 自动解码
	/**
	 * Set by download() and cleared by stopDownload() and onPostExecute(). The task checks it
	 * between reads and before callbacks, so a stopped download stops writing and stops reporting.
	 */
	private boolean isRunningUXDownloadTask = false; // 是否正在运行UXDownloadTask
	private UXDownloadTask uxDownloadTask; // 异步下载UX的任务

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter intfilter = new IntentFilter();
		// 监听网络状态变化
		intfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Stays registered for the service's whole lifetime and is unregistered in onDestroy().
		registerReceiver(broadcastReceiver, intfilter);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return downloadUXServiceBind;
	}

	public class DownloadUXServiceBind extends Binder {
		// 返回具体的Service
		public DownloadUXService getService() {
			return DownloadUXService.this;
		}
	}

	/**
	 * 自定义DownloadListener
	 * 
	 */
	public interface DownloadListener {
		/**
		 * 下载进度回调
		 * 
		 * @param uxDownloadBean
		 *            参考UXDownloadBean对象
		 * @param progress
		 *            下载进度
		 */
		public void onDownloading(UXDownloadBean uxDownloadBean, int progress);

		/**
		 * 下载完成回调
		 * 
		 * @param uxDownloadBean
		 *            参考UXDownloadBean对象
		 * @param status
		 *            下载状态 DOWNLOAD_STATUS_SUCCESS 表示成功
		 *            DOWNLOAD_STATUS_FAIL 表示失败
		 * @param reason
		 *            下载失败的原因 错误码，说明 1：已有其他ux锁屏在下载。 -1：代表下载参数错误
		 *            DOWNLOAD_FAIL_REASON_CONNECT_FAIL：网络原因下载失败
		 */
		public void onDownloadComplete(UXDownloadBean uxDownloadBean,
				int status, int reason);

		/**
		 * 解压完成回调
		 * 
		 * @param uxDownloadBean
		 *            参考UXDownloadBean对象
		 * @param status
		 *            解压状态 DECOMPRESS_STATUS_SUCCESS 表示解压成功
		 *            DECOMPRESS_STATUS_FAIL 表示解压失败
		 * @param reason
		 *            解压失败的原因
		 */
		public void onDecompressComplete(UXDownloadBean uxDownloadBean,
				int status, int reason);
	}

	/**
	 * 异步下载UX的任务
	 * 
	 */
	class UXDownloadTask extends AsyncTask<String, Void, String> {

		public UXDownloadTask() {
		}

		@Override
		protected String doInBackground(String... params) {
			// Listener callbacks, including progress and unzip results, run on this background
			// thread, not the main thread.
			return connect();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Frees the single-download slot so download() accepts a new request. This is not
			// called after cancel(), which is why stopDownload() clears the same fields itself.
			downloadListener = null;
			currentUXDownloadBean = null;
			isRunningUXDownloadTask = false;
		}

		@SuppressWarnings("deprecation")
		private String connect() {
			try {
				HttpClient getClient = new DefaultHttpClient();
				HttpGet request = new HttpGet(
						currentUXDownloadBean.getDownloadUrl());
				request.addHeader("X-Forwarded-For", Utils.getSimulationIp());
				request.addHeader("Uid", UserUtil.getUid());
				HttpResponse response = getClient.execute(request);
				// Only 200 counts as success. Any other status is reported as CONNECT_FAIL.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					Log.e(TAG, "请求服务器端成功");
					InputStream inStream = response.getEntity().getContent();
					boolean isDownloadSuccess = saveToFile(inStream);

					if (isDownloadSuccess) {
						if (isRunningUXDownloadTask) {
							if (downloadListener != null) {
								downloadListener
										.onDownloadComplete(
												currentUXDownloadBean,
												DOWNLOAD_STATUS_SUCCESS,
												DOWNLOAD_FAIL_REASON_NORMAL);
							}
							// Unzipping happens only after the success callback, and only if the
							// download was not stopped meanwhile.
							unzip();
						}

					} else {
						if (isRunningUXDownloadTask) {
							if (downloadListener != null) {
								downloadListener.onDownloadComplete(
										currentUXDownloadBean,
										DOWNLOAD_STATUS_FAIL,
										DOWNLOAD_FAIL_REASON_CONNECT_FAIL);
							}
						}
					}
					inStream.close();
				} else {
					if (isRunningUXDownloadTask) {
						if (downloadListener != null) {
							downloadListener.onDownloadComplete(
									currentUXDownloadBean,
									DOWNLOAD_STATUS_FAIL,
									DOWNLOAD_FAIL_REASON_CONNECT_FAIL);
						}
					}
					Log.e(TAG, "请求服务器端失败");
				}
			} catch (Exception e) {
				Log.e(TAG, "", e);
				if (isRunningUXDownloadTask) {
					if (downloadListener != null) {
						downloadListener.onDownloadComplete(currentUXDownloadBean,
								DOWNLOAD_STATUS_FAIL,
								DOWNLOAD_FAIL_REASON_CONNECT_FAIL);
					}
				}
			}

			return "";
		}

		public boolean saveToFile(InputStream in) throws IOException {
			boolean result = false;
			String saveFilePath = currentUXDownloadBean.getSavePath()
					+ File.separator + currentUXDownloadBean.getSaveName();
			// The data is written to "<name>data" and renamed to the final name only when
			// complete, so a partial file never sits under the final name.
			File dataFile = new File(saveFilePath + "data");
			File overFile = new File(saveFilePath);
			long uxSize = currentUXDownloadBean.getUxSize();
			// 如果目标文件所在的目录不存在，则自动创建目录
			dataFile.getParentFile().mkdirs();

			// Both old copies are removed so a stale file cannot survive under either name.
			if (dataFile.exists()) {
				dataFile.delete();
			}
			if (overFile.exists()) {
				overFile.delete();
			}

			final int BUFFER_SIZE = 8024;
			byte[] buf = new byte[BUFFER_SIZE];
			int size = 0, counts = 0;

			FileOutputStream fos = new FileOutputStream(dataFile);

			// The flag is checked after every read, so stopDownload() ends the loop within one
			// buffer.
			while ((size = in.read(buf)) != -1 && isRunningUXDownloadTask) {
				fos.write(buf, 0, size);
				// Progress is counts * 100 / uxSize. For example, 512000 of 1024000 bytes gives
				// 50. A uxSize of 0 throws ArithmeticException, which connect() reports as a
				// connection failure.
				counts += size;
				// 计算下载进度
				int scale = (int) (counts * 100 / uxSize);
				if (isRunningUXDownloadTask) {
					if (downloadListener != null) {
						downloadListener
								.onDownloading(currentUXDownloadBean, scale);
					}
				}
			}

			fos.close();

			// Returns false both when the download was stopped and when the rename fails.
			if (isRunningUXDownloadTask) {
				// 下载结束后再改名
				result = dataFile.renameTo(overFile);
			} else {
				if (dataFile.exists()) {
					dataFile.delete();
				}
			}

			return result;
		}

		/**
		 * 解压ux锁屏的zip压缩包
		 */
		private void unzip() {
			// The save name without ".ux" is used both as the decode target and as the name
			// reported to the server.
			String title = currentUXDownloadBean.getSaveName()
					.replace(".ux", "").trim();
			File file = new File(currentUXDownloadBean.getSavePath()
					+ File.separator + currentUXDownloadBean.getSaveName());
			if (file.exists()) {
				if (autodecode == null) {
					autodecode = new AutoDecode(DownloadUXService.this);
				}
				boolean flag = autodecode.deCompressUX2(file.getPath(), title);
				// The server is told about the package only after decompression succeeds.
				if (flag) {
					if (downloadListener != null) {
						downloadListener.onDecompressComplete(
								currentUXDownloadBean, DOWNLOAD_STATUS_SUCCESS,
								DOWNLOAD_FAIL_REASON_NORMAL);
					}

					// 通知服务器端ux锁屏包下载成功
					NetUtils netUtils = new NetUtils(getApplicationContext(),
							true);
					netUtils.commitMessToServer(title);
				} else {
					if (downloadListener != null) {
						downloadListener.onDecompressComplete(
								currentUXDownloadBean, DECOMPRESS_STATUS_FAIL,
								DOWNLOAD_FAIL_REASON_NORMAL);
					}
				}
				notifyUIDecodeflag(flag);
			} else {
				if (downloadListener != null) {
					downloadListener.onDecompressComplete(
							currentUXDownloadBean, DECOMPRESS_STATUS_FAIL,
							DOWNLOAD_FAIL_REASON_NORMAL);
				}
				YouMengLogUtils.downloadLockScreenUnzipError(
						DownloadUXService.this, title,
						getString(R.string.file_not_exists));
				notifyUIDecodeflag(false);
			}

		}

		private void notifyUIDecodeflag(boolean flag) {
			// Clearing the bean frees the slot for download() before onPostExecute() resets the
			// running flag.
			downloadListener = null;
			currentUXDownloadBean = null;
			Intent ix = new Intent("bc_action_decode_apk");
			ix.putExtra("decodeflag", flag);
			sendBroadcast(ix);
		}

	}

	/**
	 * 下载UX锁屏
	 * 
	 * @param uxDownloadBean
	 * @param downloadListener
	 */
	public void download(UXDownloadBean uxDownloadBean,
			DownloadListener downloadListener) {
		// Only one UX package downloads at a time. A non-null currentUXDownloadBean marks the slot
		// as taken.
		if (currentUXDownloadBean != null) {
			if (downloadListener != null) {
				downloadListener.onDownloadComplete(uxDownloadBean,
						DOWNLOAD_STATUS_FAIL, DOWNLOAD_FAIL_REASON_HAVE_OTHER); // 已有其他UX锁屏在下载
			}
		} else {
			// Arguments are checked before the slot is taken, so a bad request never blocks later
			// ones.
			if (uxDownloadBean == null || uxDownloadBean.getDownloadUrl() == null
					|| uxDownloadBean.getSaveName() == null
					|| uxDownloadBean.getSavePath() == null) {
				if (downloadListener != null) {
					downloadListener.onDownloadComplete(uxDownloadBean,
							DOWNLOAD_STATUS_FAIL, DOWNLOAD_FAIL_REASON_ARGS_ERROR); // 下载参数错误
				}
			} else {
				currentUXDownloadBean = uxDownloadBean;
				this.downloadListener = downloadListener;
				isRunningUXDownloadTask = true;
				uxDownloadTask = new UXDownloadTask();
				uxDownloadTask.execute();
			}
		}
	}

	/**
	 * 停止下载
	 */
	public void stopDownload() {
		// The flag is cleared before cancel(true), so the read loop exits even if the stream
		// ignores the interrupt.
		if (uxDownloadTask != null && !uxDownloadTask.isCancelled()) {
			isRunningUXDownloadTask = false;
			uxDownloadTask.cancel(true);
			uxDownloadTask = null;
			downloadListener = null;
			currentUXDownloadBean = null;
		}
	}

	/**
	 * 如果在下载的状态查询到指定的ux正在下载，那么就重新设置下载进度监听器
	 * 
	 * @param uxDownloadUrl
	 *            根据下载Url来判断
	 * @param downloadListener
	 */
	public void getDownloadProgressByUrl(String uxDownloadUrl,
			DownloadListener downloadListener) {
		// Swaps in the new listener only when the URL matches the download in progress. Otherwise
		// nothing changes.
		if (currentUXDownloadBean != null && uxDownloadUrl != null
				&& currentUXDownloadBean.getDownloadUrl() != null
				&& currentUXDownloadBean.getDownloadUrl().equals(
						uxDownloadUrl)) {
			this.downloadListener = downloadListener;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopDownload();
		unregisterReceiver(broadcastReceiver);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() != null
					&& intent.getAction().equals(
							ConnectivityManager.CONNECTIVITY_ACTION)) {
				// Triggers only when on mobile data without Wi-Fi. Losing every network does not
				// stop the download here.
				if ((!TTApplication.getPhoneUtils().isPhoneCurrWifiOpen())
						&& TTApplication.getPhoneUtils().isPhoneCurrNetworkOpen(
								DownloadUXService.this)) {
					if (downloadListener != null) {
						downloadListener.onDownloadComplete(
								currentUXDownloadBean,
								DOWNLOAD_STATUS_FAIL,
								DOWNLOAD_FAIL_REASON_CONNECT_FAIL);
					}
					stopDownload();
				}
			}
		}
	};

	/**
	 * Null when no download is in progress.
	 */
	public UXDownloadBean getCurrentUXDownloadBean() {
		return currentUXDownloadBean;
	}

}
