/*
 * Handles taps on settings rows, with each row's key picking an action. Actions include starting
 * or stopping the lock-screen services, writing stored flags, opening the password or theme
 * screens, and driving the separate one-key-lock app. onClickUp reads isChecked() to decide which
 * way a toggle goes and writes the new state to SQLite or to TTContentProvider preferences;
 * AutoDownloadDataService reads one of those preferences. Several branches cast the context to
 * Activity, so the layout must sit inside an Activity. Wallpaper restoring runs on a worker thread
 * and reports back through wallpaperHandler.
 */
package com.evvalio.unlock.preference;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.PasswordLockActivity;
import com.evvalio.unlock.R;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.modeladapter.GuidUtils;
import com.evvalio.unlock.modeladapter.MobileMangerActivity;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.upgrade.ServerManager;
import com.evvalio.utils.ClientUtils;
import com.evvalio.utils.FileHelper;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.RecordLogUtils;
import com.evvalio.utils.WallpaperUtils;
import com.callevel.lockview.LockScreenService;
import com.callevel.lockview.MyLockScreenService;
import com.umeng.fb.FeedbackAgent;

import java.util.List;

public class SettingItemLayout extends ItemLayout {

	/**
	 * Kept so actions can start services and activities; several branches cast it to Activity for
	 * startActivityForResult, transitions and view lookups.
	 */
	private Context context;

	protected static final String TAG = "SettingItemLayout";

	private DataBaseInfoManager mDataBaseInfoManager;

	private FileSpUtils mFileSpUtils;
	private GuidUtils guidUtils;

	public SettingItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The helpers are built once per row, bound to the same context, and hold the stored
		// entries onClickUp reads and writes, such as is_using, curr_use and lock_password_value.
		mDataBaseInfoManager = new DataBaseInfoManager(context);
		mFileSpUtils = new FileSpUtils(context);
		guidUtils = new GuidUtils(context);
	}

	/**
	 * Built during construction with no Looper argument, so it runs on the Looper of the thread
	 * that created the view; the wallpaper worker thread posts here so toasts are not shown from
	 * that worker. what 0 means failure, 1 success, 2 in progress, and other values are ignored.
	 */
	Handler wallpaperHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pu.DisplayToast(R.string.fail_wallpaper);
				break;
			case 1:
				pu.DisplayToast(R.string.ok_wallpaper);
				break;
			case 2:
				pu.DisplayToast(R.string.wallpapering);
				break;
			}
		};
	};

	@Override
	protected boolean onClickUp() {

		// A row with no key does nothing and returns false; a handled key reaches the final return
		// true unless its branch returns earlier.
		if (key != null) {
			if (key.equals("is_using")) {

				// Unchecked means the lock is being switched on: the chosen unlock style is looked
				// up first in the file-based preferences, then in the SQLite curr_use entry.
				if (!isChecked()) {
					String useString = mFileSpUtils.getCurrUseUnlockName();
					if (useString == null) {
						useString = mDataBaseInfoManager
								.getValueByKeyFromSqlite(
										"curr_use",
										"");
					}

					// With no unlock style chosen, neither service is started and is_using is left
					// unchanged; a tip toast is shown and false returned.
					if (useString == null || useString.equals("")) {
						pu.DisplayToast(R.string.Set_exelock_tip);
						return false;
					} else {
						// Both lock-screen services are started before is_using is stored as true;
						// switching off stops the same pair and stores false.
						context.startService(new Intent(context,
								MyLockScreenService.class));
						context.startService(new Intent(context,
								LockScreenService.class));
						mDataBaseInfoManager
								.updateValueByKeyToSqlite(
										"is_using",
										true);
					}
				} else {
					context.stopService(new Intent(context,
							MyLockScreenService.class));
					context.stopService(new Intent(context,
							LockScreenService.class));
					mDataBaseInfoManager
							.updateValueByKeyToSqlite(
									"is_using",
									false);
				}
			} else if (key.equals("clear_lock")) {

				// Opens the system screen for setting a new device password; an exception from
				// launching it is caught, and false is returned either way.
				try {
					Intent intent = new Intent(
							DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} catch (Exception e) {

				}
				return false;
			} else if (key.equals("one_key_lock")) {

				if (!isChecked()) {
					String appName = pu
							.getPhoneAppNameByPkgName("com.evvalio.onekeylock");
					// Not installed: the bundled ONEKEY asset is copied under
					// Constant.FILE_UXLOCK_PATH and handed to the installer; if the copy fails a
					// FileFormat toast is shown and nothing is installed.
					if (appName == null) {

						FileHelper fileHelper = new FileHelper(context);
						if (fileHelper.copyAssertResToTcard("ONEKEY",
								Constant.FILE_UXLOCK_PATH + "/" + "ONEKEY")) {
							new ClientUtils(context).installApp(Constant.FILE_UXLOCK_PATH
									+ "/" + "ONEKEY");
						} else {
							pu.DisplayToast(R.string.FileFormat);
						}
						return false;
					} else {
						// Installed: the OneLock activity gets flag active; when the row is
						// checked it gets unactive instead, or true is returned at once if the app
						// is missing.
						startActivityPackage("active");
					}
				} else {

					String appName = pu
							.getPhoneAppNameByPkgName("com.evvalio.onekeylock");
					if (appName == null) {
						return true;
					} else {
						startActivityPackage("unactive");
					}
				}
				return false;
			} else if (key.equals("child_checkbox_preference")) {

				startActivityPackage("shortCut");
			} else if (key.equals("lock_password_value_layout")) {

				openPasswordScreen();
			} else if (key.equals("theme_settings_unlock_make_money")) {

				startActivity("com.evvalio.unlock.Settings_theme_unlock_make_money");
			} else if (key.equals("theme_setting")) {

				startActivity("com.evvalio.unlock.Settings_theme");
			} else if (key.equals("un_one_key_lock")) {

				String appName = pu
						.getPhoneAppNameByPkgName("com.evvalio.onekeylock");

				// Uninstall is launched only when the app is installed and the stored one_key_lock
				// record is false; otherwise a toast is shown instead.
				if (appName == null) {

					pu.DisplayToast(R.string.one_key_lock_uninstaller);
				} else {

					if (getRecordByKey("one_key_lock", false)) {
						pu
								.DisplayToast(R.string.one_key_lock_uninstaller2);
					} else {
						startActivityPackage("uninstaller");
					}

				}

			} else if (key.equals("lock_password_set")) {

				// Switching the password on with no stored lock_password_value opens the
				// first-time password screen for a result and returns early. Otherwise the sibling
				// lock_password_value_layout row is enabled when this row was unchecked and
				// disabled when it was checked. That view must exist in the hosting Activity and
				// be a SettingItemLayout.
				if (!isChecked()) {
					if (mDataBaseInfoManager
							.getValueByKeyFromSqlite(
									"lock_password_value",
									"").equals("")) {

						openPasswordScreenFirst();
						return false;
					}

				}
				((SettingItemLayout) (((Activity) context)
						.findViewById(R.id.lock_password_value_layout)))
						.setEnabled(!isChecked() ? true : false);

			} else if (key.equals("wallpaper")) {

				// Unchecked asks ServerManager to start listener_confirm with LockScreenService;
				// checked restores the wallpaper on a new thread, which reports through
				// wallpaperHandler.
				if (!isChecked()) {

					ServerManager.getInstance(context).startServer(
							"listener_confirm",
							true, LockScreenService.class);
				} else {
					new Thread(new Runnable() {

						@Override
						public void run() {
							WallpaperUtils.getInstance(context)
									.restoreWallpaper(wallpaperHandler);
						}
					}).start();
				}
			} else if (key.equals("haoping")) {

				Intent localIntent = new Intent("android.intent.action.VIEW");
				localIntent.setData(Uri.parse("market://details?id="
						+ context.getPackageName()));
				localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The chooser is shown only when some activity handles the market URI, so with no
				// store app the tap does nothing instead of failing to start an activity.
				List<ResolveInfo> marketList = context.getPackageManager()
						.queryIntentActivities(localIntent, 0);
				if (marketList != null && marketList.size() > 0) {
					context.startActivity(Intent.createChooser(localIntent,
							""));
				}
			} else if (key.equals("feed_back")) {
				FeedbackAgent agent = new FeedbackAgent(context);
				agent.startFeedbackActivity();
			} else if (key.equals("is_using_unlock_make_money")) {

				// The flag is written first, then the switch is logged with 1 for on and 0 for
				// off.
				if (!isChecked()) {

					TTContentProvider.putSp(context,
							"is_using_unlock_make_money", true);
					RecordLogUtils.unlockMakeMoneySwitchLog(1);
				} else {
					TTContentProvider.putSp(context,
							"is_using_unlock_make_money", false);
					RecordLogUtils.unlockMakeMoneySwitchLog(0);
				}
			} else if (key.equals("is_using_wifi_auto_download")) {

				// AutoDownloadDataService.isCanAutoDownload reads this flag, treating a
				// never-written value as true.
				if (!isChecked()) {

					TTContentProvider.putSp(context,
							"is_using_wifi_auto_download", true);
				} else {
					TTContentProvider.putSp(context,
							"is_using_wifi_auto_download", false);
				}
			} else if (key.equals("set_show_toast")) {
				guidUtils.settingShowToast();
			} else if (key.equals("set_close_systemlock")) {
				guidUtils.closeSystemLock();
			} else if (key.equals("set_auto_start")) {
				guidUtils.settingAutoStart();
			}else if (key.equals("set_application")){
				guidUtils.settingApplication(guidUtils.getModel());
			}else if (key.equals("set_mobile_manger")){
				MobileMangerActivity.StartMobileMangerActivity((Activity)context);
			}
			return true;
		}

		return false;
	}

	/**
	 * Launches the OneLock activity by explicit component, passing str as the flag extra; values
	 * used here are active, unactive, shortCut and uninstaller. Nothing is launched when the
	 * package is not installed.
	 */
	public void startActivityPackage(String str) {

		String pkgName = "com.evvalio.onekeylock";
		String activity = pkgName + ".OneLock";
		String appName = pu.getPhoneAppNameByPkgName(pkgName);
		PhoneUtils.Debug(
				TAG,
				102,
				"com.evvalio.onekeylock"
						+ (appName == null ? "null" : appName));
		if (appName != null) {

			Intent intent = new Intent();
			ComponentName cn = new ComponentName(pkgName, activity);
			intent.putExtra("flag", str);
			intent.setComponent(cn);
			context.startActivity(intent);
		}
	}

	/**
	 * Started for a result with request code 0, so the hosting Activity's onActivityResult
	 * receives it; the zoom transition is set right after starting, where
	 * overridePendingTransition takes effect.
	 */
	private void openPasswordScreenFirst() {
		Intent intent = new Intent();
		intent.setClass(context, PasswordLockActivity.class);
		((Activity) context).startActivityForResult(intent, 0);
		((Activity) context).overridePendingTransition(R.anim.zoom_enter,
				R.anim.zoom_exit);
	}

	/**
	 * Same screen as openPasswordScreenFirst but without a result, used from the password value
	 * row.
	 */
	private void openPasswordScreen() {

		Intent intent = new Intent();
		intent.setClass(context, PasswordLockActivity.class);
		((Activity) context).startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.zoom_enter,
				R.anim.zoom_exit);
	}

}
