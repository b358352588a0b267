/*
 * Provides an abstract foreground service base class that turns screen broadcasts, a fixed set of
 * other broadcast actions and phone call-state changes into overridable hooks. onCreate puts the
 * service in the foreground and calls onFirstStart, which registers the two receivers and the
 * call-state listener. Each onStartCommand then forwards its intent to onRestartCommand. Screen
 * events reach onScreenWakeup and onScreenSleep through a Handler message. Call-state changes are
 * compared with the previous state to tell a missed call, a started call and an ended call apart.
 */
package com.callevel.action.locker;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public abstract class LockService extends Service {
	private boolean initialized = false;
	private boolean registerReceiver = false;
	/**
	 * Last call state seen by the listener; -1 means no callback has arrived yet, and the listener
	 * compares each new state against this value to classify the transition.
	 */
	private int phoneState = -1;
	private boolean mwake = false;
	/**
	 * 本地通话状态
	 */
	private boolean callFlag = false;

	/**
	 * 记录本地手机是否有正在拨打号码
	 */
	public boolean placingCall = false;
	/**
	 * 记录本地手机是否正在接听来电
	 */
	public boolean receiveCall = false;

	TelephonyManager tm = null;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the service, so
	 * the screen hooks run in a later message-loop pass rather than inside onReceive; message 1
	 * means screen on, 2 means screen off.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				onScreenWakeup();
				break;
			case 2:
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
				mHandler.sendEmptyMessage(1);
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				mwake = false;
				mHandler.sendEmptyMessage(2);
			}
		}
	};
	private BroadcastReceiver receive_Self = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onReceiveSelf(intent);

		}
	};

	private PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Trace: IDLE then RINGING then IDLE gives onCallMissed; IDLE then OFFHOOK sets
			// placingCall; RINGING then OFFHOOK sets receiveCall; OFFHOOK then IDLE gives
			// onCallEnd and clears both flags.
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				callFlag = true;
				onCallRing();
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				callFlag = false;
				switch (phoneState) {
				case TelephonyManager.CALL_STATE_RINGING: // 来电未接
					LockService.this.onCallMissed();
					phoneState = state;
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK: // 通话结束
					LockService.this.onCallEnd();
					placingCall = false;
					receiveCall = false;
					phoneState = state;
					break;
				// The first IDLE callback after listening starts arrives while phoneState is still
				// -1, so it only logs and records IDLE without firing any hook.
				case -1:
					Utils.Debug("LockService", "phone call listener init!!");
					phoneState = state;
					break;
				default:
					phoneState = state;
					break;
				}
				// Returning skips the assignment below; every branch of the inner switch has
				// already stored the new state.
				return;
			case TelephonyManager.CALL_STATE_OFFHOOK:// 接通电话/拨打电话
				callFlag = true;
				switch (phoneState) {
				case TelephonyManager.CALL_STATE_IDLE:// 拨打电话
					placingCall = true;
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					receiveCall = true;
					break;
				default:
					break;
				}
				LockService.this.onCallStart();
				break;
			}
			// RINGING and OFFHOOK record the state here so the next callback can tell where the
			// call came from.
			phoneState = state;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void setForeground() {
		Notification note = new Notification(0, null, System
				.currentTimeMillis());
		note.flags |= Notification.FLAG_NO_CLEAR;
		// The notification is flagged so the user cannot clear it; onDestroy removes it again with
		// stopForeground(true).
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
		// The first start registers, which does nothing if onFirstStart already did, and then
		// calls the hook; later starts only call the hook. With START_STICKY the system may
		// recreate the service and deliver a null intent, so onRestartCommand overrides must
		// accept null.
		if (initialized) {
			onRestartCommand(intent);
		} else {
			register();
			onRestartCommand(intent);
			initialized = true;
		}
		return START_STICKY;
	}

	private void register() {
		// Both onCreate, through onFirstStart, and the first onStartCommand reach this method, and
		// the flag keeps the receivers and listener from being registered twice.
		if (!registerReceiver) {
			IntentFilter service_self = new IntentFilter();
			// 屏幕解锁发送广播！！
			service_self.addAction("ki.tp.action.broadcast.UNLOCKED");
			service_self
					.addAction("ki.tp.action.broadcast.CONTENT_START_STANDARD");
			service_self
					.addAction("ki.tp.action.broadcast.CONTENT_START");
			// 关机广播
			service_self.addAction("android.intent.action.ACTION_SHUTDOWN");

			// ===================广播改变系统时间========================
			service_self.addAction("android.intent.action.TIME_SET");
			service_self.addAction("android.intent.action.TIME_TICK");// 时间更新监听广播
			service_self.addAction("android.intent.action.TIME_SET");
			service_self
					.addAction("android.intent.action.TIMEZONE_CHANGED");
			service_self.addAction("android.intent.action.DATE_CHANGED");
			// ===================广播改变系统时间========================
			service_self.addAction("ki.tp.action.broadcast.MAKE_MONEY_OPEN");
			
			service_self.addAction("ki.tp.action.broadcast.UPDATE_ALREADY_SHOWS");
			
			service_self.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			
			service_self.addAction("action.brocase.REFRESH_TASK");

			IntentFilter screen = new IntentFilter();
			screen.addAction(Intent.ACTION_SCREEN_ON);
			screen.addAction(Intent.ACTION_SCREEN_OFF);

			// The TelephonyManager is kept so unregister can detach the same listener with
			// LISTEN_NONE.
			tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			tm.listen(phoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
			registerReceiver(receive_Screen, screen);
			registerReceiver(receive_Self, service_self);
			registerReceiver = true;
		}
	}

	private void unregister() {
		if (registerReceiver) {
			unregisterReceiver(receive_Screen);
			unregisterReceiver(receive_Self);
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			registerReceiver = false;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setForeground();
		// The default onFirstStart registers everything; an override that skips super leaves
		// registration to the first onStartCommand.
		onFirstStart();
	}

	/**
	 * Service初始化
	 */
	protected void onFirstStart() {
		register();
	}

	/**
	 * Service重新启动
	 * 
	 * @param intent
	 *            广播的Intent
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
		Utils.Debug("LockService", "onScreenSleep()");
	}

	/**
	 * 收到已注册的广播
	 * 
	 * @param intent
	 *            广播的Intent
	 */
	protected void onReceiveSelf(Intent intent) {

	}

	/**
	 * 有来电
	 */
	protected void onCallRing() {
	}

	/**
	 * 通话开始
	 */
	protected void onCallStart() {
	}

	/**
	 * 未接来电
	 */
	protected void onCallMissed() {
	}

	/**
	 * 通话结束
	 */
	protected void onCallEnd() {
	}
}
