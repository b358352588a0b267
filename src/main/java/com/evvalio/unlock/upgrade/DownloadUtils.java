/*
 * Downloads an APK to a ".part" file with a GalDownLoadTask started from the constructor, and
 * shows a status-bar notification under id 0 that follows its progress. When the download
 * finishes, the part file is renamed to the final path and the package installer is opened.
 * initNotification must run before startNotifi, because startNotifi posts through the manager and
 * attaches the pending intent that initNotification creates. The task's callbacks then update that
 * same notification object. Cancel, failure and finish each broadcast "download_Thirdsoft_over".
 * Finish also saves the converted title through FileSpUtils.
 */
package com.evvalio.unlock.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.RemoteViews;

import com.evvalio.constants.Config;
import com.evvalio.unlock.InstallAppActivity;
import com.evvalio.unlock.R;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.PhoneUtils;
import com.galhttprequest.GalDownLoadTask;
import com.galhttprequest.GalDownloadParams;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.File;

public class DownloadUtils implements GalDownLoadTask.GalDownLoadTaskListener {

	private Context mContext;

	private static final String TAG = DownloadUtils.class.getSimpleName();

	private String Title = "";
	/**
	 * Path the task writes to while downloading; onLoadFinish renames this file to ApkPath.
	 */
	private String ApkPathpart = "";
	private String ApkPath = "";
	/**
	 * Set true when the download starts and when it finishes; set false on each progress report,
	 * on cancel and on failure.
	 */
	private boolean downloadOverFlag = false;
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	private PendingIntent updatePendingIntent = null;
	private PhoneUtils mPhoneUtils;
	private GalDownLoadTask mGalDownLoadTask;
	
	public DownloadUtils(Context context, String down_url, String title,
			String localpath) {
		mContext = context;
		Title = title;
		// Example: a localpath of "/sdcard/a.apk" gives a part path of "/sdcard/a.apk.part".
		ApkPathpart = localpath + ".part";
		ApkPath = localpath;
		mPhoneUtils = new PhoneUtils(mContext);
		if (downloadOverFlag) {
			mPhoneUtils.DisplayToast(R.string.download_outsize);
		} else {
			// Removes both the finished file and the partial file from an earlier run before the
			// new download starts writing.
			File file = new File(ApkPath);
			if (file.exists()) {
				file.delete();
			}
			File filepart = new File(ApkPathpart);
			if (filepart.exists()) {
				filepart.delete();
			}
			downloadOverFlag = true;
			mGalDownLoadTask = new GalDownLoadTask(context, this);
			GalDownloadParams parms;
			// The task is given the .part path, not the final path, so a half-written file never
			// sits under the name that gets installed.
			parms = new GalDownloadParams(down_url, title, ApkPathpart, context, 0);
			// the notification is there before the download reports progress to it
			initNotification();
			startNotifi(title, R.drawable.arrow_down_float, R.raw.status_download_img);
			// Started last, after startNotifi has created updateNotification, because
			// onLoadProgress writes into that object.
			mGalDownLoadTask.execute(parms);
		}

	}

	@Override
	public void onLoadCancel(Context context, GalDownloadParams params) {
		downloadOverFlag = false;
		Intent dI = new Intent("download_Thirdsoft_over");
		mContext.sendBroadcast(dI);
	}

	@Override
	public void onLoadFailed(Context context, GalDownloadParams params, int index) {
		// Failure shows a toast, clears the flag and sends the same broadcast as cancel.
		mPhoneUtils.DisplayToast(mContext.getString(R.string.download_error));
		downloadOverFlag=false;
		Intent dI = new Intent("download_Thirdsoft_over");
		mContext.sendBroadcast(dI);
	}

	@Override
	public boolean onLoadFileExisting(Context context, GalDownloadParams params) {
		// Returns false for every request, whatever is on disk.
		return false;
	}

	@Override
	public void onLoadFinish(Context context, GalDownloadParams params) {
		downloadOverFlag=true;
		// Posting under the same id 0 replaces the progress notification. Tapping it fires
		// updatePendingIntent, which opens InstallAppActivity with ApkPath.
		updateNotification.setLatestEventInfo(mContext, Title, "下载完成,点击安装。",
				updatePendingIntent);
		updateNotificationManager.notify(0, updateNotification);
		// Title is overwritten here, so later uses of Title in this object see the shortened name.
		// It is stored as both key and value.
		Title = converName(Title);
		FileSpUtils.getInstance(mContext).commitSp(Title, Title);
		//如果下载成功,将文件名恢复
		File partfile = new File(params.getFileName());
		File normalfile = new File(ApkPath);
		// The rename result is not checked. The installer starts only if a file exists at the
		// final path afterwards.
		partfile.renameTo(normalfile);
		if (normalfile.exists()) {
			installApp(normalfile);
		}
		Intent dI = new Intent("download_Thirdsoft_over");
		mContext.sendBroadcast(dI);
	}
	
	/**
	 * For a name ending in "_", keeps the text before the first "_": "com.foo_" gives "com.foo"
	 * and "a_b_" gives "a". Other names are returned unchanged, and null gives "".
	 */
	public String converName(String name) {
		String packageName = "";
		if (name != null) {
			if (name.endsWith("_")) {
				packageName = name.split("_")[0];
			} else {
				packageName = name;
			}
			if (Config.__DEBUG_2_9_7__) {
				Log.e(TAG, "name is : " + packageName);
			}
		}
		return packageName;
	}

	@Override
	public void onLoadProgress(Context context, GalDownloadParams params, int prs,
			long filesize, int serverStatus) {
		// prs is a percent, drawn against a bar with a maximum of 100, so 42 shows as "42%" and a
		// bar at 42 of 100.
		updateNotification.contentView.setTextViewText(
				R.id.status_download_title, Title);
		updateNotification.contentView.setTextViewText(
				R.id.status_download_pro_text, "正在下载 " + prs + "%");
		updateNotification.contentView.setProgressBar(
				R.id.status_download_progress, 100, prs, false); 
		// Replaces the DEFAULT_SOUND set in startNotifi, so the repeated notify calls for progress
		// only flash the lights.
		updateNotification.defaults = Notification.DEFAULT_LIGHTS;
		updateNotificationManager.notify(0, updateNotification);
		downloadOverFlag = false;
	}

	/**
	 * 安装应用程序
	 */
	public void installApp(File file) {
		// Builds a file URI with the APK MIME type. FLAG_ACTIVITY_NEW_TASK is needed because
		// mContext may not be an Activity.
		Uri uri = Uri.fromFile(file);
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setDataAndType(uri,
				"application/vnd.android.package-archive");
		mContext.startActivity(installIntent);
	}

	/**
	 * 各种初始化
	 */
	private void initNotification() {
		// Both members are created only once, so repeated calls reuse the same manager and pending
		// intent.
		if (null == updateNotificationManager) {
			updateNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if (null == updatePendingIntent) {
			int requestCode = 0;
			Intent updateIntent = new Intent(mContext, InstallAppActivity.class); 
			updateIntent.putExtra("apkpath", ApkPath);
			// The timestamp data makes this intent differ under Intent.filterEquals. Each instance
			// therefore gets its own PendingIntent, with its own apkpath, even though every
			// instance uses requestCode 0.
			updateIntent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
			updatePendingIntent = PendingIntent
					.getActivity(mContext, requestCode, updateIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
		}
	}

	/**
	 * Requires initNotification first: it reads updatePendingIntent and calls notify on
	 * updateNotificationManager. FLAG_AUTO_CANCEL dismisses the notification when tapped. preimg
	 * is a raw resource decoded into the layout's image.
	 */
	public void startNotifi(String title, int icon, int preimg) {
		updateNotification = new Notification();
		updateNotification.icon = icon;
		updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
		updateNotification.defaults = Notification.DEFAULT_SOUND;
		updateNotification.tickerText = title + " 开始下载";
		updateNotification.contentView = new RemoteViews(
				mContext.getPackageName(), R.layout.statusbar_download_progress);
		updateNotification.contentView.setImageViewBitmap(
				R.id.status_download_img, BitmapFactory.decodeStream(mContext
						.getResources().openRawResource(preimg)));
		updateNotification.contentView.setTextViewText(
				R.id.status_download_title, title);
		updateNotification.contentView.setTextViewText(
				R.id.status_download_pro_text, "正在下载  0%");
		updateNotification.contentView.setProgressBar(
				R.id.status_download_progress, 100, 0, false);
		updateNotification.contentIntent = updatePendingIntent;
		updateNotificationManager.notify(0, updateNotification);
	}

}
