package com.evvalio.unlock.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.AutoDownloadUtil;
import com.evvalio.utils.MD5OfDownloadUtil;

import java.io.File;

import jone.download.DownloadManagerOperator;
import jone.download.bean.DownloadInfo;
import jone.download.bean.DownloadRecord;

/**
 * Handles the id of one finished DownloadManager download, broadcasts its result once, then stops
 * itself.
 */
public class DownloadCompleteService extends Service {
	private static final String TAG = DownloadCompleteService.class.getSimpleName();
	private ContentResolver contentResolver;

	DownloadManagerOperator downloadManagerOperator;

	public DownloadCompleteService() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		contentResolver = getContentResolver();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra(DownloadManager.EXTRA_DOWNLOAD_ID)) {
			// -1 is only the fallback for when the extra cannot be read as a long.
			long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

			downloadManagerOperator = DownloadManagerOperator.getInstance(DownloadCompleteService.this);
			DownloadRecord downloadRecord = downloadManagerOperator.findDownloadRecordByDownloadId(completeDownloadId);
			if (downloadRecord != null) {
				DownloadInfo downloadInfo = downloadManagerOperator.getDownloadInfoById(completeDownloadId);
				// An id of -1 or below is treated as having no usable download row, so nothing is
				// broadcast.
				if (downloadInfo != null && downloadInfo.get_id() > -1) {
					String downloadType = downloadRecord.getDownloadType();
					notifyUIDownloadCpaState(downloadType, downloadRecord, downloadInfo, isCompleteFile(downloadInfo));
				}
			}
		}
		// Runs on every path, including a missing intent or an unknown id, so each start handles a
		// single id.
		stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 校验下载的文件是否完整
	 */
	private boolean isCompleteFile(final DownloadInfo downloadInfo) {
		boolean isTrue = false;
		if (downloadInfo == null || downloadInfo.getUri() == null || downloadInfo.getLocal_uri() == null) {
			return isTrue;
		}
		// Only a successful download is checked against its MD5. Any other status removes the
		// download entry and counts as incomplete.
		if (downloadInfo.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
			isTrue = MD5OfDownloadUtil.getInstance().isCompleteFile(downloadInfo.getUri(), Uri.parse(downloadInfo.getLocal_uri()).getPath());
		} else {
			downloadManagerOperator.removeDownload(downloadInfo.get_id());
		}
		return isTrue;
	}

	private void notifyUIDownloadCpaState(String downloadType, DownloadRecord downloadRecord, DownloadInfo downloadInfo, boolean isCompleteFile) {
		final String downloadTypeCpa = "downloadTypeCpa";
		final String saveTypeOfApk = "saveTypeOfApk";
		final String action_brocast_download_cpa_complete = "action.brocast.download.cpa.complete";
		final String action_brocast_download_cpa_auto_complete = "action.brocast.DOWNLOAD_CPA_AUTO_COMPLETE";
		String action = "";
		// Manual CPA downloads drop their record whatever the check result. Automatic ones keep it
		// while the file is incomplete.
		switch (downloadType) {
			case downloadTypeCpa: //手动下载CPA，广播让UI显示已下载完成
				action = action_brocast_download_cpa_complete;
				deleteDownloadRecord(downloadRecord, downloadType);
				break;
			case saveTypeOfApk: //自动下载CPA，下载完整后删除下载记录
				action = action_brocast_download_cpa_auto_complete;
				if (isCompleteFile) {
					deleteDownloadRecord(downloadRecord, downloadType);
				}
				break;
			// For any other type the action stays "", and the broadcast is still sent with that
			// empty action.
			default:
				break;
		}

		Intent intent = new Intent(action);
		intent.putExtra("downloadRecord", downloadRecord);
		intent.putExtra("downloadInfo", downloadInfo);
		intent.putExtra("isCompleteFile", isCompleteFile);
		sendBroadcast(intent);

		// Only automatic downloads log a success. An incomplete file is deleted whatever the type.
		if (isCompleteFile) {
			if (action.equals(action_brocast_download_cpa_auto_complete)) {
				YouMengLogUtils.wifi_download_success(DownloadCompleteService.this, downloadInfo.getTitle(), downloadInfo.getTotal_size() + "", TTContentProvider.getSp(DownloadCompleteService.this, "wifi_download_day", 1),
						downloadRecord.getIndex());
			}
		} else {
			final String localUri = downloadInfo.getLocal_uri();
			String apkFilePath = localUri != null ? Uri.parse(localUri).getPath() : null;
			if (apkFilePath != null) {
				File downloadFailApk = new File(apkFilePath);
				if (downloadFailApk.exists() && downloadFailApk.delete()) {
					if (Config.__DEBUG_3_5_0__) {
						Log.e(TAG, "删除下载失败的文件: " + downloadFailApk.getPath());
					}
				}
			}
			
			String reason;
			// Any status other than STATUS_FAILED reaches here only through a failed MD5 check or
			// a non-successful status, and is reported as an MD5 failure.
			if (downloadInfo.getStatus() == DownloadManager.STATUS_FAILED) {
				reason = downloadInfo.getReason() + "";
			} else {
				reason = "MD5验证失败";
			}
			YouMengLogUtils.wifi_download_error(DownloadCompleteService.this, downloadInfo.getTitle(), downloadInfo.getTotal_size() + "", reason);
		}
	}

	/**
	 * A null record is ignored.
	 */
	private void deleteDownloadRecord(DownloadRecord downloadRecord, String downloadType) {
		if (downloadRecord != null) {
			AutoDownloadUtil.deleteDownloadRecord(contentResolver, downloadRecord, downloadType);
		}
	}

}
