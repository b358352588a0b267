/*
 * Provides an abstract foreground service that launches an activity whenever the screen turns off
 * outside a call. A single receiver handles screen on and off through a Handler, and passes two
 * custom actions to onReceiveSelf. A call-state listener keeps callFlag current. onScreenSleep
 * reads that flag, and if no call is ringing or active it closes system dialogs and starts the
 * class returned by invokedClass. Registration happens only on the first onStartCommand, not in
 * onCreate.
 */
package com.callevel.action.locker;

import android.app.Notification;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public abstract class MyService extends Service {
	public static final String ACTION_RECEIVED_STOP_SELF = "ki.tp.action.broadcast.LOCKSERVICE";

	public static final String ACTION_RECEIVED_UNLOCKED = "ki.tp.action.broadcast.UNLOCKED";

	private static final int TAG_SCREEN_ON = 1;

	private static final int TAG_SCREEN_OFF = 2;

	private boolean initialized = false;
	private boolean registerReceiver = false;
	private boolean mwake = false;
	private boolean callFlag = false;

	TelephonyManager tm = null;
	Intent lockScreen;
	Intent closeDialogs;

	private static final String TAG = "LockService";

	/**
	 * Created on the thread that constructs the service, so the screen hooks are posted back to
	 * that thread's looper instead of running inside onReceive.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TAG_SCREEN_ON:
				onScreenWakeup();
				break;
			case TAG_SCREEN_OFF:
				onScreenSleep();
				break;
			}
		}
	};
	private BroadcastReceiver receive_Screen = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				mwake = true;
				mHandler.sendEmptyMessage(TAG_SCREEN_ON);
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				mwake = false;
				mHandler.sendEmptyMessage(TAG_SCREEN_OFF);
			} else {
				onReceiveSelf(intent);
			}
		}
	};

	private PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Ringing and off-hook both count as being in a call, so onScreenSleep will not launch
			// the activity over an incoming or ongoing call.
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
			case TelephonyManager.CALL_STATE_OFFHOOK:
				callFlag = true;
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				callFlag = false;
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void setForeground() {
		Notification note = new Notification(0, null, System.currentTimeMillis());
		note.flags |= Notification.FLAG_NO_CLEAR;
		startForeground(42, note);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregister();
		stopForeground(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (initialized) {
			onRestartCommand(intent);
		} else {
			// The stop broadcast is sent before this instance registers its own receiver for that
			// same action.
			Intent stop_self = new Intent(ACTION_RECEIVED_STOP_SELF);
			sendBroadcast(stop_self);
			register();
			onRestartCommand(intent);
			initialized = true;
		}
		return START_STICKY;
	}

	/**
	 * 收到自己发出的Intent时操作
	 * 
	 * @param intent
	 */
	public void onReceiveSelf(Intent intent) {

	}

	private void register() {
		if (!registerReceiver) {
			IntentFilter screen = new IntentFilter();
			screen.addAction(Intent.ACTION_SCREEN_ON);
			screen.addAction(Intent.ACTION_SCREEN_OFF);
			screen.addAction(ACTION_RECEIVED_STOP_SELF);
			screen.addAction(ACTION_RECEIVED_UNLOCKED);

			// The TelephonyManager reference is kept so unregister can detach the listener with
			// LISTEN_NONE.
			tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			registerReceiver(receive_Screen, screen);
			registerReceiver = true;
		}
	}

	private void unregister() {
		if (registerReceiver) {
			unregisterReceiver(receive_Screen);
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			registerReceiver = false;
		}
	}

	protected Intent gotClassIntent() {
		Intent lockScreen = new Intent(getApplicationContext(), invokedClass());
		// NEW_TASK is needed because the activity is started from the application context rather
		// than from an activity.
		lockScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return lockScreen;
	}

	protected void StartClass() {
		// The close-dialogs intent is created on first use and reused; it is broadcast before the
		// launch so open system dialogs are dismissed first.
		if (closeDialogs == null)
			closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		getApplicationContext().sendBroadcast(closeDialogs);
		try {
			getApplicationContext().startActivity(gotClassIntent());
		} catch (ActivityNotFoundException e) {
			// A missing activity only gets logged, so the service keeps running.
			Utils.Debug(TAG, e.toString());
		}
	}

	public boolean isWake() {
		// Reports the last screen broadcast received; it stays false until the first
		// ACTION_SCREEN_ON arrives.
		return mwake;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setForeground();
	}

	/**
	 * 重启时，收到的Intent
	 * 
	 * @param intent
	 */
	protected void onRestartCommand(Intent intent) {
	}

	/**
	 * 屏幕点亮
	 */
	protected void onScreenWakeup() {
	}

	/**
	 * 屏幕关闭
	 */
	protected void onScreenSleep() {
		if (!callFlag) {
			StartClass();
		}
	}

	/**
	 * 要启动的Class
	 * 
	 * @return 要启动的Class
	 */
	protected Class<?> invokedClass() {
		return LockActivity.class;
	}

	static {
		// Runs once when the class is initialized; if the native library cannot be found,
		// initialization fails with UnsatisfiedLinkError and the service cannot be created.
		System.loadLibrary("ux_app_v1.0.3");
	}
}
