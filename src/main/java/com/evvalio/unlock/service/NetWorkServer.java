package com.evvalio.unlock.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.evvalio.unlock.ConnectNetShowAdview;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.upgrade.DownloadUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.RecordLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * As an IntentService, onHandleIntent runs on one worker thread, handling queued intents one at a
 * time.
 */
public class NetWorkServer extends IntentService {
	private static final String TAG = NetWorkServer.class.getSimpleName();
	private boolean thirdSoftDownloadFlag = false;
	private boolean updateClientNewVersionFlag = false;
	private boolean fir_install_client_flag = false;
	private boolean show_screen_adview = false;
	DownloadUtils mDownloadUtils = null;

	public NetWorkServer() {
		super(TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public void handleFirInstallClientForLog(boolean fir_install_client_flag) {
		if (fir_install_client_flag) {
			RecordLogUtils.getInstance(getApplicationContext())
					.RecordByPostFirInstall();
		}
	}

	public void handleUpdateClientNewVersion(Intent intent,
			boolean updateClientNewVersionFlag) {
		if (updateClientNewVersionFlag) {
			String url = intent.getStringExtra("updateUrl");
			String apkname = getString(R.string.app_name);
			if (url != null && !url.equals("") && apkname != null
					&& !apkname.equals("")) {
				File file=new File(Constant.FILE_UXLOCK_PATH+File.separator+apkname);
				if(file.exists())
					file.delete();
				if (mDownloadUtils == null) {
					mDownloadUtils = new DownloadUtils(
							getApplicationContext(), url, apkname,
							Constant.FILE_UXLOCK_PATH + File.separator + apkname+ ".apk");
				}
				// Reset right after construction, so the next intent always builds a new
				// DownloadUtils.
				mDownloadUtils = null;
			} else {
				PhoneUtils.getInstance(this).DisplayToast(
						R.string.Error_param);
			}
		}
	}

	public void thirdSoftAppDownload(boolean thirdsoftDownloadFlag,
			Intent intent) {
		if (thirdsoftDownloadFlag) {
			String url = intent.getStringExtra("url");
			String apkname = intent.getStringExtra("title");
			// The title comes from the intent. A name such as "../x" that resolves outside
			// FILE_UXLOCK_PATH is rejected.
			if (url != null && !url.equals("") && apkname != null
					&& !apkname.equals("")
					&& isInsideFolder(Constant.FILE_UXLOCK_PATH,
							Constant.FILE_UXLOCK_PATH + File.separator + apkname + ".apk")) {
				if (mDownloadUtils == null) {
					mDownloadUtils = new DownloadUtils(
							getApplicationContext(), url, apkname,
							Constant.FILE_UXLOCK_PATH + File.separator + apkname+ ".apk");
				}
				mDownloadUtils = null;
			} else {
				PhoneUtils.getInstance(this).DisplayToast(
						R.string.Error_param);
			}
		}
	}

	/**
	 * Compares canonical paths. A separator is appended so a base of "/a/b" does not match
	 * "/a/bc".
	 */
	private static boolean isInsideFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			// Any path that cannot be resolved counts as outside.
			return false;
		}
	}

	/**
	 * Only the first 30 running services are checked, so a match beyond them reads as not running.
	 */
	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			String runningservicename = serviceList.get(i).service
					.getClassName();
			if (runningservicename.equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			// Without extras, the flags keep the values set by the previous intent this instance
			// handled.
			if (intent.getExtras() != null) {
				show_screen_adview = intent.getBooleanExtra(
						"show_screen_adview", false);
				fir_install_client_flag = intent.getBooleanExtra(
						"fir_install_client", false);
				thirdSoftDownloadFlag = intent.getBooleanExtra(
						"thirdSoftDownload", false);
				updateClientNewVersionFlag = intent.getBooleanExtra(
						"UpdateclientNewVersion", false);
			}
			handleUpdateClientNewVersion(intent,updateClientNewVersionFlag);
			handleFirInstallClientForLog(fir_install_client_flag);
			thirdSoftAppDownload(thirdSoftDownloadFlag, intent);
			AskNetforShowADview(show_screen_adview);
		}

	}
	public void AskNetforShowADview(boolean show_screen_adview) {
		if (show_screen_adview) {
				ConnectNetShowAdview mshowAdview = new ConnectNetShowAdview(
						this);
				mshowAdview.execute(new String[] { "http://adhost.example/huodong/cpmad1.txt" });
		}
	}

}
