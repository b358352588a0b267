package com.evvalio.unlock;

import android.content.Context;
import android.util.Log;

import com.evvalio.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches a crash of any thread: writes its trace to Constant.FILE_UXLOCK_CONFIG/traces.txt,
 * reports it to the analytics service, then lets the default handler end the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static final CrashHandler INSTANCE = new CrashHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "crash in " + thread.getName(), ex);
		try {
			File traces = new File(Constant.FILE_UXLOCK_CONFIG, "traces.txt");
			traces.getParentFile().mkdirs();
			PrintWriter writer = new PrintWriter(new FileWriter(traces, true));
			try {
				writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " "
						+ thread.getName());
				ex.printStackTrace(writer);
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			LogUtils.getInstance().LogError(TAG, "traces not written: " + e);
		}
		MobclickAgent.reportError(mContext, ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
