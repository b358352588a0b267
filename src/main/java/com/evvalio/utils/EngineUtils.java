/*
 * Starts other apps and activities from a stored Context and vibrates the device. The constructor
 * sets up PhoneUtils, FileSpUtils and a Vibrator, and the instance methods use them. Every launch
 * helper sets FLAG_ACTIVITY_NEW_TASK, so an activity can start even when the context is not an
 * activity. getNameByThirdApp picks an app-market package from Build.BRAND and falls back to the
 * Lenovo store, returning the label that PhoneUtils reports or "". getPhoneSysTime uses no
 * instance state.
 */
package com.evvalio.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import java.util.Calendar;
import java.util.List;

public class EngineUtils {
	private final String TAG = "EngineUtils";
	private Context context;
	private PhoneUtils pu;

	private Vibrator vibrator;
	private FileSpUtils fsu;

	public EngineUtils(Context context) {
		this.context = context;
		pu = new PhoneUtils(context);
		fsu = new FileSpUtils(context);
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Fields are not zero-padded: hour 9, minute 5 and second 7 give "9:5:7", followed by
	 * year/month/day and a weekday number.
	 */
	public static String getPhoneSysTime() {
		Calendar rightNow = Calendar.getInstance();
		int hour = rightNow.get(Calendar.HOUR_OF_DAY);
		int min = rightNow.get(Calendar.MINUTE);
		int sec = rightNow.get(Calendar.SECOND);
		int year = rightNow.get(Calendar.YEAR);
		// Calendar.MONTH starts at 0, so 1 is added to get the usual 1–12 month.
		int month = rightNow.get(Calendar.MONTH) + 1;
		int day = rightNow.get(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the trailing number is 0 for Sunday
		// through 6 for Saturday.
		int date = rightNow.get(Calendar.DAY_OF_WEEK) - 1;
		String str = hour + ":" + min + ":" + sec + " " + year + "/" + month
				+ "/" + day + " " + date;
		return str;
	}

	/**
	 * 使用应用名启动APP
	 * 
	 * @param appName
	 */
	public void launchApp(String appName) {
		// Apps are matched by their visible launcher label, not by package name.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> resolveInfos = context.getPackageManager()
				.queryIntentActivities(intent, 0);

		// If no launcher activities are found, the method returns without doing anything.
		if (resolveInfos == null || resolveInfos.size() == 0) {
			return;
		}
		// The loop does not stop at a match, so every launcher activity whose label equals appName
		// exactly is started. If nothing matches, nothing happens.
		for (ResolveInfo app : resolveInfos) {
			String app_Name = app.loadLabel(context.getPackageManager())
					.toString();

			if (app_Name.equals(appName)) {
				ComponentName componentName = new ComponentName(
						app.activityInfo.applicationInfo.packageName,
						app.activityInfo.name);
				Intent appIntent = new Intent();
				appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				appIntent.setComponent(componentName);
				appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(appIntent);
			}
		}
	}

	/**
	 * 震动手机
	 */
	public void shakePhone() {
		// Vibration depends on the "vibrate" record read through FileSpUtils, with true passed as
		// the second argument.
		if (FileSpUtils.getInstance(context).getRecordForBol(
				"vibrate", true)) {
			vibrator.vibrate(200);
		}
	}

	/**
	 * 震动手机
	 */
	public void shakePhoneForTask() {
		// Unlike shakePhone, this ignores the stored setting and only checks that the Vibrator
		// exists.
		if (vibrator != null) {
			vibrator.vibrate(200);
		}
	}

	/**
	 * 使用action启动
	 * 
	 * @param action
	 */
	public void startWithACT(String action) {
		Intent intent = new Intent(action);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 使用data过滤
	 * 
	 * @param act
	 * @param data
	 */
	public void startWithACT_DATA(String act, String data) {
		Intent intent = new Intent(act);
		intent.setData(Uri.parse(data));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This String overload swallows any exception from startActivity. The Uri overload below
		// catches nothing.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
		}

	}

	/**
	 * 使用data过滤
	 * 
	 * @param act
	 * @param data
	 */
	public void startWithACT_DATA(String act, Uri data) {
		Intent intent = new Intent(act);
		intent.setData(data);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 通过type过滤
	 * 
	 * @param act
	 * @param type
	 */
	public void startWithACT_TYPE(String act, String type) {
		Intent intent = new Intent(act);
		intent.setType(type);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Only ActivityNotFoundException is caught here, for example when no app handles the type.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * 打开网页
	 * 
	 * @param value
	 */
	public void startBrower(String value) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(value));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	// 找出指定应用市场支持的应用
	public String getAppNamebyret(String ret) {
		// Only "thirdapp" triggers the lookup, and any other value returns "". A null ret throws
		// NullPointerException at equals.
		String appName = "";
		if (ret.equals("thirdapp")) {
			appName = getNameByThirdApp();
		}
		return appName;
	}

	/**
	 * 查询第三方应用市场
	 * 
	 * @return 优先使用手机自带应用市场，次要选择联想应用市场
	 */
	public String getNameByThirdApp() {
		String appName = "";
		String PhoneBrand = Build.BRAND;
		// Brand checks are exact and case-sensitive, so "HUAWEI" does not match "Huawei" and falls
		// through to the final else branch.
		if (PhoneBrand.equals("GIONEE")) {
			String name = pu.getPhoneAppNameByPkgName("com.gionee.aora.market");
			// A null name moves on to the Lenovo store package. If that is also null, appName
			// stays "".
			if (name != null) {
				appName = name;
			} else {
				name = pu
						.getPhoneAppNameByPkgName("com.lenovo.leos.appstore");
				if (name != null) {
					appName = name;
				}
			}
		} else if (PhoneBrand.equals("Huawei")) {
			String name = pu
					.getPhoneAppNameByPkgName("com.huawei.appmarket");
			if (name != null) {
				appName = name;
			} else {
				name = pu
						.getPhoneAppNameByPkgName("com.lenovo.leos.appstore");
				if (name != null) {
					appName = name;
				}
			}
		} else if (PhoneBrand.equals("OPPO")) {
			String name = pu.getPhoneAppNameByPkgName("com.oppo.market");
			if (name != null) {
				appName = name;
			} else {
				name = pu
						.getPhoneAppNameByPkgName("com.lenovo.leos.appstore");
				if (name != null) {
					appName = name;
				}
			}
		} else if (PhoneBrand.equals("vivo")) {
			String name = pu.getPhoneAppNameByPkgName("com.bbk.appstore");
			if (name != null) {
				appName = name;
			} else {
				name = pu
						.getPhoneAppNameByPkgName("com.lenovo.leos.appstore");
				if (name != null) {
					appName = name;
				}
			}
		} else if (PhoneBrand.equals("ZTE")) {
			String name = pu.getPhoneAppNameByPkgName("zte.com.market");
			if (name != null) {
				appName = name;
			} else {
				name = pu
						.getPhoneAppNameByPkgName("com.lenovo.leos.appstore");
				if (name != null) {
					appName = name;
				}
			}
		} else {
			// Any other brand checks only the Lenovo store package.
			String name = pu
					.getPhoneAppNameByPkgName("com.lenovo.leos.appstore");
			if (name != null) {
				appName = name;
			}
		}
		return appName;
	}
}
