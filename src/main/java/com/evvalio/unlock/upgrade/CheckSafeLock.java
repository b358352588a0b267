package com.evvalio.unlock.upgrade;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.evvalio.unlock.upgrade.KeyguardManager.KeyguardState;
import com.evvalio.utils.PhoneUtils;

import java.io.File;

/**
 * ContentObserver aimed at listening the System DataBase file.
 */
public class CheckSafeLock extends ContentObserver {

	public long currentTime;
	private final String TAG = "CheckSafeLock";
	private ContentResolver mContentResolver;
	private Context context;
	private boolean ALLKILL = true;
	int keyguard_unlock_enabled = 0;
	int screenlockenabled = 0;
	int pattern_autolock = 0;
	int password_type = 0;
	private boolean TreadFlag;
	File file, file2;
	long gesture;
	long password;
	public KeyguardManager gKeyguardManager;

	public CheckSafeLock(Context c) {
		super(new Handler());
		context = c;
		mContentResolver = c.getContentResolver();
		gKeyguardManager = new KeyguardManager(c);
		registerContentObserver();

		// The polling thread starts only when JapanSwitch() finds one of the two lockscreen keys.
		// release() applies the same test before joining it.
		if (JapanSwitch() != -1) {
			killThread.start();
		}
	}

	private void registerContentObserver() {
		mContentResolver.registerContentObserver(Settings.Secure.getUriFor("lockscreen.password_type"), false, this);// 密码六宫格
		mContentResolver.registerContentObserver(Settings.Secure.getUriFor("lock_pattern_autolock"), false, this);// 密码是否开启
		mContentResolver.registerContentObserver(Settings.Secure.getUriFor("slide_enable"), false, this);// 滑动是否开启
		mContentResolver.registerContentObserver(Settings.Secure.getUriFor("lockscreen.disabled"), false, this);// 锁屏是否禁用

		mContentResolver.registerContentObserver(Settings.Secure.getUriFor("lockscreen.keyguard_unlock_enabled"), false, this);// 滑动是否开启(日版)
		mContentResolver.registerContentObserver(Settings.Secure.getUriFor("lockscreen.screenlockenabled"), false, this);// 密码/滑动是否开启(日版)
	}

	private void unregisterContentObserver() {
		mContentResolver.unregisterContentObserver(this);
	}

	/**
	 * 监听系统 设置剧本 里的信息变化
	 */
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		try {
			// The enable/disable keys are checked before the pattern/password keys, so a change to
			// both sends only message 2 or 3, not message 1.
			if ((keyguard_unlock_enabled != getInt("lockscreen.keyguard_unlock_enabled")) || (screenlockenabled != getInt("lockscreen.screenlockenabled"))) {
				PhoneUtils.Debug(TAG, 102, "keyguard_unlock_enabled" + "------password_type" + "--changed----------");
				if (JapanSwitch() == 0) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(3);
				}
			} else if (pattern_autolock != getInt("lock_pattern_autolock") || password_type != getInt("lockscreen.password_type")) {
				PhoneUtils.Debug(TAG, 102, "pattern_autolock" + "------password_type" + "--changed----------");
				if (JapanSwitch() == 0) {
					// Message 1 is skipped when the last lock pass ran within 500 ms, because
					// handler case 1 resets currentTime.
					if (System.currentTimeMillis() - currentTime > 500) {
						handler.sendEmptyMessage(1);
					}
				} else if (get_Pattern_And_Password_State()) {
					if (System.currentTimeMillis() - currentTime > 500) {
						handler.sendEmptyMessage(1);
					}
				}
			}
			// Snapshots are taken after the comparison, so the next change is measured against
			// this state. An exception above skips this refresh.
			pattern_autolock = getInt("lock_pattern_autolock");
			password_type = getInt("lockscreen.password_type");

			keyguard_unlock_enabled = getInt("lockscreen.keyguard_unlock_enabled");
			screenlockenabled = getInt("lockscreen.screenlockenabled");

		} catch (Exception e) {
		}
	}

	/**
	 * @return 当锁屏密码和锁屏图案同时为false时出现开机无解锁界面时则返回TRUE
	 */
	public boolean get_Pattern_And_Password_State() {
		PhoneUtils.Debug(TAG, 102, "--------lockscreen.keyguard_unlock_enabled" + getInt("lockscreen.keyguard_unlock_enabled"));
		PhoneUtils.Debug(TAG, 102, "--------lockscreen.screenlockenabled" + getInt("lockscreen.screenlockenabled"));
		PhoneUtils.Debug(TAG, 102, "--------lock_pattern_autolock" + getInt("lock_pattern_autolock"));
		PhoneUtils.Debug(TAG, 102, "--------lockscreen.password_type" + getInt("lockscreen.password_type"));
		PhoneUtils.Debug(TAG, 102, "--------slide_enable" + getInt("slide_enable"));
		PhoneUtils.Debug(TAG, 102, "--------lockscreen.disabled" + getInt("lockscreen.disabled"));
		pattern_autolock = getInt("lock_pattern_autolock");
		password_type = getInt("lockscreen.password_type");
		// True when autolock is not 1 and password_type is missing (-1), 0 or 65536. Both fields
		// are overwritten as a side effect.
		return (pattern_autolock != 1) && (password_type == -1 || password_type == 65536 || password_type == 0);
	}

	/**
	 * @return 滑动/密码开关的设置值，两者都没有时返回-1
	 */
	public int getLockScreen() {
		// Reads the cached fields, not fresh values. keyguard_unlock_enabled wins when both are
		// present.
		int ret = -1;
		if (keyguard_unlock_enabled != -1) {
			ret = keyguard_unlock_enabled;
		} else if (screenlockenabled != -1) {
			ret = screenlockenabled;
		}
		return ret;
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (gKeyguardManager == null) {
				return;
			}

			switch (msg.what) {
			case 1:
				PhoneUtils.Debug(TAG, 102, "Message1" + "time" + (System.currentTimeMillis() - currentTime));
				currentTime = System.currentTimeMillis();
				// The lock pass runs 1 s later. currentTime is stamped now, so the 500 ms and 2000
				// ms throttles count from this message.
				postDelayed(lock, 1000l);
				break;
			case 2:
				PhoneUtils.Debug(TAG, 102, "Message2");
				gKeyguardManager.setKeyguardState(KeyguardState.DISABLED);
				break;
			case 3:
				PhoneUtils.Debug(TAG, 102, "Message3");
				gKeyguardManager.setKeyguardState(KeyguardState.ENABLED);
				break;
			}
		};

		Runnable lock = new Runnable() {
			public void run() {
				if (gKeyguardManager != null) {
					if (JapanSwitch() == 0) {
						// Enabling and then disabling straight away re-applies the disabled
						// keyguard state.
						gKeyguardManager.setKeyguardState(KeyguardState.ENABLED);
						gKeyguardManager.setKeyguardState(KeyguardState.DISABLED);
					} else if (JapanSwitch() == -1) {
						if (get_Pattern_And_Password_State()) {
							gKeyguardManager.setKeyguardState(KeyguardState.ENABLED);
							gKeyguardManager.setKeyguardState(KeyguardState.DISABLED);
						}
					}
				}
			}
		};
	};

	private int getInt(String secureSettingKey) {
		int n = 0;
		try {
			int i = Settings.Secure.getInt(mContentResolver, secureSettingKey);
			// While ALLKILL is set, any existing key reads as 0, and lockscreen.password_type
			// reads as 65536. Only a missing key still yields -1.
			if (ALLKILL) {
				if (secureSettingKey.equals("lockscreen.password_type")) {
					n = 65536;
				} else {
					n = 0;
				}
				return n;
			}
			return i;
		} catch (Settings.SettingNotFoundException e) {
			return -1;
		}
	}

	/**
	 * 重新启用系统锁屏。
	 */
	public void ExitKeyguard() {

		if (JapanSwitch() == 0) {
			gKeyguardManager.setKeyguardState(KeyguardState.ENABLED);
		} else if (JapanSwitch() == -1) {
			if (get_Pattern_And_Password_State()) {
				gKeyguardManager.setKeyguardState(KeyguardState.ENABLED);
			}
		}
	}

	/**
	 * 停止轮询线程，恢复系统锁屏并注销监听。
	 */
	public void release() {

		if (JapanSwitch() != -1) {
			// Clearing the flag ends the loop after at most one 2 s sleep, so join() can block the
			// caller for about that long.
			TreadFlag = false;
			try {
				if (killThread != null) {
					killThread.join();
					killThread = null;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The keyguard is restored before the manager is nulled, because ExitKeyguard() calls
		// through gKeyguardManager.
		ExitKeyguard();
		unregisterContentObserver();
		mContentResolver = null;
		// This is nulled only after the thread is joined, because every loop pass reads
		// gKeyguardManager.
		gKeyguardManager = null;
	}

	/**
	 * 轮询手势/密码文件的修改时间，有变化时重新处理锁屏。
	 */
	Thread killThread = new Thread(new Runnable() {
		public void run() {

			TreadFlag = true;
			file = new File("/data/system/gesture.key");
			file2 = new File("/data/system/password.key");
			if (file.exists()) {
				gesture = file.lastModified();
			}
			if (file2.exists()) {
				password = file2.lastModified();
			}
			while (TreadFlag) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e1) {

					e1.printStackTrace();
				}
				// gesture.key is tested first. If both files change in one interval, password.key
				// is picked up on the next pass.
				if (file.exists() && gesture != file.lastModified()) {

					gesture = file.lastModified();
					PhoneUtils.Debug(TAG, 102, "------" + "gesture.key" + gesture);

					if (JapanSwitch() == 0) {
						if (System.currentTimeMillis() - currentTime > 2000) {// 时间间隔内2秒不重复
							handler.sendEmptyMessage(1);
						}
					}

				} else if (file2.exists() && password != file2.lastModified()) {
					password = file2.lastModified();
					PhoneUtils.Debug(TAG, 102, "------" + "password.key" + password);
					if (JapanSwitch() == 0) {
						if (System.currentTimeMillis() - currentTime > 2000) {// 时间间隔内2秒不重复
							handler.sendEmptyMessage(1);
						}
					}

				}
				PhoneUtils.Debug(TAG, 102, "------inKeyguardRestrictedInputMode--------" + gKeyguardManager.inKeyguardRestrictedInputMode());
			}
		}
	});

	private static final int SETTING_NOT_FOUND = -1;
	private static final int SETTING_DISABLED = 0;
	private static final int SETTING_ENABLED = 1;

	/**
	 * Returns keyguard_unlock_enabled if present, else screenlockenabled, else -1, and refreshes
	 * both cached fields. Example: values -1 and 1 give 1.
	 */
	public int JapanSwitch() {
		keyguard_unlock_enabled = getInt("lockscreen.keyguard_unlock_enabled");
		screenlockenabled = getInt("lockscreen.screenlockenabled");
		switch (keyguard_unlock_enabled) {
		case SETTING_NOT_FOUND:
			switch (screenlockenabled) {
			case SETTING_NOT_FOUND:
				return -1;
			default:
				return screenlockenabled;
			}
		default:
			return keyguard_unlock_enabled;
		}
	}
}
