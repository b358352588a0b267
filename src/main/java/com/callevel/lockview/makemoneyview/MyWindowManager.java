package com.callevel.lockview.makemoneyview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.evvalio.unlock.obj.TaskData;

/**
 * Lays the lock screen's middle page (FloatWindowSmallView) over the lock screen, and keeps what it
 * shows: the current task's app and picture.
 */
public class MyWindowManager {

	private static FloatWindowSmallView smallWindow;
	private static WindowManager windowManager;
	private static TaskData currTaskData;
	private static String currImagePath;

	/** Shows the middle page over the lock screen activity. */
	public static void createSmallWindow(Context activity) {
		if (smallWindow != null) {
			return;
		}
		windowManager = ((Activity) activity).getWindowManager();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, 0,
				PixelFormat.TRANSLUCENT);
		smallWindow = new FloatWindowSmallView(activity);
		windowManager.addView(smallWindow, params);
	}

	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			windowManager.removeView(smallWindow);
			smallWindow = null;
		}
	}

	public static TaskData getCurrTaskData() {
		return currTaskData;
	}

	public static void setCurrTaskData(TaskData taskData) {
		currTaskData = taskData;
	}

	public static String getCurrImagePath() {
		return currImagePath;
	}

	public static void setCurrImagePath(String imagePath) {
		currImagePath = imagePath;
	}
}
