/*
 * Provides a base lock-screen activity whose hooks (battery, call, screen and tick callbacks) are
 * empty protected or public methods a subclass can override. If external storage is not mounted it
 * shows a toast and finishes. Otherwise it loads the layout, reads the "open_type" extra, starts a
 * one-second tick, registers its broadcast receivers and starts a shake listener. The receivers
 * turn system broadcasts into MyHandler messages, so each hook runs on the main thread. Key
 * handling consumes back, gates volume keys on the stored "ring" flag, and sends an
 * emergency-unlock broadcast for a back plus volume-up chord. onDestroy undoes the registrations
 * and broadcasts an unlocked action.
 */
package com.callevel.action.locker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;

import java.util.Timer;
import java.util.TimerTask;

public class LockActivity extends Activity implements ShakeListener.OnShakeListener {
	/**
	 * Set on back key down and cleared on back key up, so the emergency chord only fires while
	 * back is still held.
	 */
	private boolean keyBackFlag = false;// 监听是否点击返回键
	/**
	 * Mirror of keyBackFlag for volume-up; it is set on key down and cleared on key up.
	 */
	private boolean volUpFlag = false;// 监听是否点击了音量+
	private AudioManager audio;// 声音管理器
	private ShakeListener listener;// 监听手机摇晃
	private View lockView;// 锁屏视图
	public DataBaseInfoManager mDataBaseInfoManager;// 数据库访问
	/**
	 * Last call state seen by Received_Phone; -1 means no PHONE_STATE broadcast has arrived yet,
	 * so transitions are judged against it.
	 */
	private int phoneState = -1;
	/**
	 * Guards register and unregister so each receiver is registered and unregistered at most once;
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	private boolean registerReceiver = false;

	/**
	 * Set by Received_Phone when a call goes off-hook, from idle (placing) or from ringing
	 * (receiving), and both are cleared when the call ends.
	 */
	public boolean placingCall = false, receiveCall = false;
	/**
	 * Both runnables are posted and removed on handler, and onDestroy nulls them only after
	 * removing any pending post.
	 */
	Task_SendDelayMissedCall sendMissedCall = new Task_SendDelayMissedCall();
	Task_SendDelayUnreadSms sendUnreadSms = new Task_SendDelayUnreadSms();

	private void register() {
		if (!registerReceiver) {
			IntentFilter unlock_change = new IntentFilter();
			unlock_change.addAction("ki.tpad.broadcast.unlock_event");
			unlock_change.addAction("ki.tpad.broadcast.unlock_event_jinji");
			unlock_change.addAction("ki.tpad.broadcast.unlock_miss_call");
			unlock_change.addAction("ki.tpad.broadcast.unlock_miss_sms");
			unlock_change.addAction("ki.tpad.broadcast.unlock_open_navigator");
			unlock_change.addAction("ki.tpad.broadcast.unlock_open_SMS");
			// BATTERY_CHANGED also appears here, so battery updates reach onReceiveSelf as well as
			// Received_Battery.
			unlock_change.addAction("android.intent.action.ACTION_POWER_CONNECTED");
			unlock_change.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
			unlock_change.addAction("android.intent.action.POWER_USAGE_SUMMARY");
			unlock_change.addAction("android.intent.action.BATTERY_CHANGED");

			IntentFilter battery_change = new IntentFilter(
					"android.intent.action.BATTERY_CHANGED");

			IntentFilter phone_receive = new IntentFilter("android.intent.action.PHONE_STATE");
			// Integer.MAX_VALUE puts this receiver ahead of lower-priority ones when the broadcast
			// is delivered in order.
			phone_receive.setPriority(Integer.MAX_VALUE);

			IntentFilter unlock_screen = new IntentFilter();
			unlock_screen.addAction("android.intent.action.SCREEN_ON");
			unlock_screen.addAction("android.intent.action.SCREEN_OFF");

			// Screen on and off broadcasts are only delivered to receivers registered at runtime,
			// which is why they are registered here.
			registerReceiver(screen, unlock_screen);
			registerReceiver(unlock_event, unlock_change);
			registerReceiver(this.phone_receive, phone_receive);
			registerReceiver(this.battery_change, battery_change);

			registerReceiver = true;
		}
	}

	private void unregister() {
		if (registerReceiver) {
			unregisterReceiver(screen);
			unregisterReceiver(battery_change);
			unregisterReceiver(phone_receive);
			unregisterReceiver(unlock_event);
			
			registerReceiver = false;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 当sd卡未挂载时，暂不进行锁屏操作
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, getString(R.string.insertTcard),
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			setContentView(R.layout.lockview_activity);
			openType = getIntent().getStringExtra("open_type");
			mDataBaseInfoManager = TTApplication.getDataBaseInfoManager();
			// The Timer thread fires at once and then every 1000 ms; its task only posts to
			// timeHandler, so updateScreenTimes runs on the main thread.
			mTimer.schedule(mTimerTask, 0, 1000);
			initData();
		}
	}

	private void initData() {
		register();
		// 开启监听手机摇晃
		listener = new ShakeListener(getApplicationContext());
		listener.setOnShakeListener(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// listener is null when onCreate finished early, so both lifecycle forwards check it.
		if (listener != null) {
			listener.onResume();
		}
	}

	@Override
	protected void onPause() {
		if (!isFullscreen()) {
		}
		super.onPause();
		if (listener != null) {
			listener.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregister();
		// Cancelling stops the Timer thread; otherwise it would keep posting ticks to a destroyed
		// activity.
		mTimer.cancel();
		// Sent on every destroy, including the early finish when storage is missing.
		sendBroadcast(new Intent("ki.tp.action.broadcast.UNLOCKED"));
		// Pending posts are removed before the fields are nulled, because removeCallbacks on a
		// null field would leave a queued task behind.
		handler.removeCallbacks(sendUnreadSms);
		handler.removeCallbacks(sendMissedCall);
		sendUnreadSms = null;
		sendMissedCall = null;
		if (lockView != null) {
			lockView = null;
		}
		if (listener != null) {
			listener = null;
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!isFullscreen()) {
			// Each focus change collapses the status bar unless a subclass reports fullscreen.
			Utils.collapseStatusBar(getApplicationContext());
		}

		super.onWindowFocusChanged(hasFocus);
	}

	/** 界面接口 */
	protected void onBatteryChanged(int level) {
	}
	protected void onSmsReceived() {
	}
	protected void onCallRing() {
	}
	protected void onCallStart() {
	}
	protected void onCallMissed() {
	}
	protected void onCallEnd() {
	}
	protected void onScreenWakeUp() {
	}
	protected void onScreenSleep() {
	}
	public void onReceiveSelf(Intent intent) {
	}
	/**
	 * Defaults to false, which keeps the status bar collapsing in onWindowFocusChanged.
	 */
	public boolean isFullscreen() {
		return false;
	}
	public void updateScreenTimes() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		// The setting is read from SQLite on every key down, so changing it takes effect on the
		// next press.
		boolean isUnlockEmergencyOpen = mDataBaseInfoManager
				.getBoolValueByKeyFromSqlite(
						"is_unlock_Emergency",
						"false");
		/**
		 * 先按返回键再按音量+，或先按音量+再按返回键时，
		 * 若已开启紧急解锁，则发送紧急解锁广播。
		 */
		if (keyBackFlag && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			keyBackFlag = false;
			if (isUnlockEmergencyOpen) {
				sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event_jinji"));// 发送紧急解锁广播
			}
		} else if (volUpFlag && keyCode == KeyEvent.KEYCODE_BACK) {
			volUpFlag = false;
			if (isUnlockEmergencyOpen) {
				sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event_jinji"));
			}
		}
		/**
		 * 获取声音管理器audio
		 */
		if (audio == null) {
			audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		// The switch then records the current key's flag and chooses whether the event is
		// consumed.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 按返回键
			keyBackFlag = true;
			// Back first hides the first-run tip when the activity was opened with that type.
			if (openType != null && openType.equals("makemoney_fir_tips")) {
				if (img_fir_makemoney_tips.getVisibility() == View.VISIBLE) {
					img_fir_makemoney_tips.setVisibility(View.GONE);
				}
			}
			// Neither onKeyDown nor onKeyUp calls super for back, so back never closes the lock
			// screen.
			result = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:// 按音量+
			volUpFlag = true;
			// With "ring" false, returning false lets the system handle the volume key instead.
			if (audio != null
					&& mDataBaseInfoManager.getBoolValueByKeyFromSqlite(
							"ring", "false")) {
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				result = true;
			} else {
				result = false;
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:// 按音量-
			if (audio != null
					&& mDataBaseInfoManager.getBoolValueByKeyFromSqlite(
							"ring", "false")) {
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				result = true;
			} else {
				result = false;
			}
			break;
		default:
			// Any other key is consumed so it has no effect behind the lock screen.
			result = true;
			break;
		}
		return result;
	}

	/**
	 * 判断是否点击了返回键或者音量+键
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key up clears the chord flags and returns the same consume decision as onKeyDown for
		// each key.
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 返回键
			keyBackFlag = false;
			result = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:// 音量+键
			volUpFlag = false;
			if (!mDataBaseInfoManager.getBoolValueByKeyFromSqlite(
					"ring", "false")) {
				result = false;
			} else {
				result = true;
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:// 音量-
			if (!mDataBaseInfoManager.getBoolValueByKeyFromSqlite(
					"ring", "false")) {
				result = false;
			} else {
				result = true;
			}
			break;
		default:
			result = true;
			break;
		}
		return result;
	}

	/**
	 * 手机摇晃时回调
	 */
	@Override
	public void onShake(int x, int y, int shake) {
	}
/**
 * 每秒刷新屏幕时间
 */
	TimeHandler timeHandler = new TimeHandler();

	/**
	 * Runs on the thread that created the activity, turning Timer ticks into main-thread
	 * updateScreenTimes calls.
	 */
	class TimeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			updateScreenTimes();
		}

	}

	Timer mTimer = new Timer();
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			timeHandler.sendEmptyMessage(0);
		}
	};
	public String openType = "";

	public ImageView img_fir_makemoney_tips;

	/**
	 * The tip image is created only for the "makemoney_fir_tips" open type; a tap or a back press
	 * hides it.
	 */
	public void HandleMakeMoneyFirTips(RelativeLayout mContainer) {
		if (openType != null && openType.equals("makemoney_fir_tips")) {
			img_fir_makemoney_tips = new ImageView(this);
			mContainer.addView(img_fir_makemoney_tips);
			img_fir_makemoney_tips.setVisibility(View.VISIBLE);
			img_fir_makemoney_tips.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					img_fir_makemoney_tips.setVisibility(View.GONE);
				}
			});
		}
	}

	class Task_SendDelayUnreadSms implements Runnable {
		@Override
		public void run() {
		}
	}

	class Task_SendDelayMissedCall implements Runnable {
		@Override
		public void run() {
		}
	}

	/** 监听Unlock事件 */
	class Received_Unlock extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every action in the unlock_change filter, including system power and battery
			// actions, is forwarded unchanged.
			onReceiveSelf(intent);
		}

	}

	Received_Unlock unlock_event = new Received_Unlock();
	Received_Battery battery_change = new Received_Battery();// 监听电池电量变化事件
	Received_Screen screen = new Received_Screen();// 监听屏幕是否打开

	/** 监听电池电量变化 */
	class Received_Battery extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
				// The level extra (0 if absent) is boxed into msg.obj, and MyHandler parses it
				// back to an int.
				handler.sendMessage(handler.obtainMessage(MSG_LISTEN_BATTERY,
						intent.getIntExtra("level", 0)));
			}
		}
	}

	class Received_Screen extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
				handler.sendEmptyMessage(MSG_LISTEN_SCREEN_DOWN);
			} else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
				handler.sendEmptyMessage(MSG_LISTEN_SCREEN_UP);
			}
		}
	}

	Received_Phone phone_receive = new Received_Phone();// 监听来电状态

	/** 监听电话变化 */
	class Received_Phone extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
				// If getCallState throws, nState stays 0, which equals CALL_STATE_IDLE.
				int nState = 0;
				try {
					TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					nState = telManager.getCallState();
				} catch (Exception ex) {
				}
				// Transitions: ringing then idle is a missed call, off-hook then idle ends a call,
				// and idle then off-hook is an outgoing call.
				switch (nState) {
				case TelephonyManager.CALL_STATE_IDLE:
					switch (phoneState) {
					case TelephonyManager.CALL_STATE_OFFHOOK:
						handler.sendEmptyMessage(MSG_LISTEN_ACTIVE_OFF);
						placingCall = false;
						receiveCall = false;
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						handler.sendEmptyMessage(MSG_LISTEN_RING_MISSED);
						// The missed-call task runs RECEIVE_MISS_CALL_DELAY (1000 ms) after the
						// missed-call hook.
						handler.postDelayed(sendMissedCall,
								RECEIVE_MISS_CALL_DELAY);
						break;
					// The first broadcast after start arrives with phoneState still -1, so an idle
					// state is only logged.
					case -1:
						Utils.Debug("LockActivity",
								"phone call listener init!!");
						break;
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					switch (phoneState) {
					case TelephonyManager.CALL_STATE_RINGING:
						receiveCall = true;
						break;
					case TelephonyManager.CALL_STATE_IDLE:
						placingCall = true;
						break;
					}
					handler.sendEmptyMessage(MSG_LISTEN_ACTIVE_ON);
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					handler.sendEmptyMessage(MSG_LISTEN_RING_ON);
					break;
				}
				// Stored after the switch so the next broadcast compares against this state.
				phoneState = nState;
			}
		}
	}

	/**
	 * Message codes for MyHandler; they only need to be distinct from each other.
	 */
	static final int MSG_LISTEN_BATTERY = 0x70;
	static final int MSG_LISTEN_SMS = 0x80;
	static final int MSG_LISTEN_RING_ON = 0x30;
	static final int MSG_LISTEN_ACTIVE_ON = 0x40;
	static final int MSG_LISTEN_RING_MISSED = 0x50;
	static final int MSG_LISTEN_ACTIVE_OFF = 0x60;
	static final int MSG_LISTEN_SCREEN_UP = 0x100;
	static final int MSG_LISTEN_SCREEN_DOWN = 0x200;
	static final int RECEIVE_MISS_CALL_DELAY = 1 * 1000;

	MyHandler handler = new MyHandler();

	/** 处理锁屏所需要的 各种事件广播接收 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int nParam = 0;
			// Only the battery message carries obj, so nParam stays 0 for all others.
			if (msg != null && msg.obj != null) {
				nParam = Integer.parseInt(msg.obj.toString());
			}
			switch (msg.what) {
			case MSG_LISTEN_BATTERY:
				onBatteryChanged(nParam);
				break;
			case MSG_LISTEN_RING_ON:
				onCallRing();
				break;
			case MSG_LISTEN_ACTIVE_ON:
				onCallStart();
				break;
			case MSG_LISTEN_RING_MISSED:
				onCallMissed();
				break;
			case MSG_LISTEN_SCREEN_UP:
				onScreenWakeUp();
				break;
			case MSG_LISTEN_SCREEN_DOWN:
				onScreenSleep();
				break;
			case MSG_LISTEN_ACTIVE_OFF:
				onCallEnd();
				break;
			case MSG_LISTEN_SMS:
				onSmsReceived();
				break;
			}
		}
	}

}
