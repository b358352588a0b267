package com.evvalio.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Helpers of the client: theme lists on the card, version comparison, ids and gestures.
 */
public class Utils {

	private final Context mContext;

	public Utils(Context context) {
		mContext = context;
	}

	/** The themes on the card, each a folder of content/ holding its own .ux. */
	public List<String> getUnlockListFromTcard() {
		return PhoneUtils.getInstance(mContext).getUnlockListFromTcard();
	}

	/** The file suffix, without its dot, of a file format; Constant.UX_FORMAT gives "ux". */
	public String getStrByFormatId(int formatId) {
		return formatId == Constant.UX_FORMAT ? Constant.UX_SUFFIX.substring(1) : null;
	}

	/** The theme names found as content/<name>.ux, the layout of earlier versions. */
	public List<String> arrayToListForPreFun(String[] names) {
		return toList(names);
	}

	/** The file names of a theme's wallpaper folder. */
	public List<String> arrayToListForWallPaper(String[] names) {
		return toList(names);
	}

	private static List<String> toList(String[] names) {
		return names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names));
	}

	public static String getCurrentProcessName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.pid == android.os.Process.myPid()) {
					return process.processName;
				}
			}
		}
		return context.getPackageName();
	}

	/** The numbers written in keys, smallest first. */
	public static String[] getOrderBySmall(String[] keys) {
		String[] sorted = keys.clone();
		Arrays.sort(sorted, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return Long.valueOf(a.trim()).compareTo(Long.valueOf(b.trim()));
			}
		});
		return sorted;
	}

	/** A made-up client address for the X-Forwarded-For header of theme downloads. */
	public static String getSimulationIp() {
		Random random = new Random();
		return (random.nextInt(223) + 1) + "." + random.nextInt(256) + "." + random.nextInt(256) + "."
				+ (random.nextInt(254) + 1);
	}

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	/** Whether the server's version is newer than the local one. */
	public static boolean checkVersion(String server, String local) {
		return compareVersion(server, local) > 0;
	}

	/** Whether version is at least min. */
	public static boolean judgeVersion(String version, String min) {
		return compareVersion(version, min) >= 0;
	}

	/** Whether version is no more than max: max is not less than it. */
	public static boolean judgeVersionless(String max, String version) {
		return compareVersion(max, version) >= 0;
	}

	/** Compares dotted versions number by number: "3.5.10" is newer than "3.5.9"; a missing part counts 0. */
	private static int compareVersion(String a, String b) {
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/** The file's bytes, or null when it can't be read. */
	public static byte[] getBytesFromUX(String path) {
		try {
			return org.apache.commons.io.FileUtils.readFileToByteArray(new File(path));
		} catch (IOException e) {
			return null;
		}
	}

	/** A gesture detector that closes the page on a fling to the right, the way back out. */
	public static GestureDetector getGDFlingLeftDoFinishPage(final Activity activity) {
		return new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float dx = e2.getX() - e1.getX();
				if (dx > 100 && Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
					activity.finish();
					activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
					return true;
				}
				return false;
			}
		});
	}
}
