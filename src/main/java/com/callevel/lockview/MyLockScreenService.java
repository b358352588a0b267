/*
 * Keeps a lock-screen background service running while the stored is_using flag is true, and turns
 * unlock, home-mode and kill broadcasts into numbered messages for a CheckSafeLock helper's
 * handler. onStartCommand reads the "send" extra: when true it broadcasts a kill with flag 0 at
 * once; when false it sets BOOT_START_KILL_FLAG so that kill waits for the UNLOCKED broadcast in
 * onReceiveSelf. While that flag is set, user-present and home-mode broadcasts are ignored.
 * onDestroy unregisters the receiver, releases the helper and starts the service again if is_using
 * is still true.
 */
package com.callevel.lockview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.upgrade.CheckSafeLock;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.PhoneUtils;
import com.callevel.action.locker.MyService;

/**
 * @ClassName: MyLockScreenService
 * @Description: 后台服务程序
 */
public class MyLockScreenService extends MyService {

	private static final String TAG = MyLockScreenService.class.getSimpleName();

	public boolean isKeyguardState;

	private CheckSafeLock mCheckSafeLock;

	public boolean keyguardState = false;

	/**
	 * True between a start with send=false and the next UNLOCKED broadcast; while true, the
	 * receiver ignores user-present and home-mode events.
	 */
	private boolean BOOT_START_KILL_FLAG = false;

	 private BroadcastReceiver user_present = new BroadcastReceiver() {
	
	 @Override
	 public void onReceive(Context context, Intent intent) {
	 String action = intent.getAction();

	 // Built lazily on the first broadcast because onCreate does not create it; onDestroy releases
	 // it and sets it back to null.
	 if (mCheckSafeLock == null) {
	 mCheckSafeLock = new CheckSafeLock(MyLockScreenService.this);
	 }
	 if (null == action) {
				return;
	 }
	
	 if (action.equals("com.evvalio.unlock.upgrade.CheckSafeLock.kill")) {
	 // A missing extra defaults to 1, the time-gated case. Flag 1 sends message 1 only after the 4
	 // s check, 0 sends message 2, 2 sends message 3, and any other value does nothing.
	 int kill_flag = intent.getIntExtra("kill_flag", 1);
	 PhoneUtils.Debug(TAG, 102, "---kill_flag----" + kill_flag);
	 switch (kill_flag) {
	 case 1:
	// The gap is 4000 ms: with currentTime 10000 and now 13500 the gap is 3500, so nothing is
	// sent; at 14001 message 1 goes out.
	if (System.currentTimeMillis() - mCheckSafeLock.currentTime > 4 * 1000) {//判断时间是否过期
					mCheckSafeLock.handler.sendEmptyMessage(1);
	 }
	 break;
	 case 0:
	mCheckSafeLock.handler.sendEmptyMessage(2);
	 break;
	 case 2:
	 mCheckSafeLock.handler.sendEmptyMessage(3);
	 break;
	 }
	 } else if (action.equals(Intent.ACTION_USER_PRESENT) && !BOOT_START_KILL_FLAG) {
	if (System.currentTimeMillis() - mCheckSafeLock.currentTime > 4 * 1000) {//判断时间是否过期
					mCheckSafeLock.handler
	 .sendEmptyMessage(1);
	 }
	 } else if (action.equals("android.intent.action.HOME_MODE_CHANGE") && !BOOT_START_KILL_FLAG) {
	 if (System.currentTimeMillis() - mCheckSafeLock.currentTime > 4 * 1000) {//判断时间是否过期
					mCheckSafeLock.handler.sendEmptyMessage(1);
	 }
	 }
	 }

	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The key defaults to "false", so a missing entry counts as not in use.
		boolean isusing = DataBaseInfoManager.getInstance(this).getBoolValueByKeyFromSqlite(
				"is_using", "false");
		if (!isusing) {
			stopSelf();
		}
		keyguardState = true;
		isKeyguardState = true;
		// 检测锁屏注销
		IntentFilter mCheckSafe = new IntentFilter();
		mCheckSafe.addAction("com.evvalio.unlock.upgrade.CheckSafeLock.kill");
		mCheckSafe.addAction("android.intent.action.HOME_MODE_CHANGE");
		mCheckSafe.addAction(Intent.ACTION_USER_PRESENT);
		// Stays registered until onDestroy unregisters it.
		registerReceiver(user_present, mCheckSafe);
	}

	@Override
	protected Class<?> invokedClass() {
		return UXLock.class;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (user_present != null) {
			unregisterReceiver(user_present);
		}
		if (mCheckSafeLock != null) {
			mCheckSafeLock.release();
		}
		mCheckSafeLock = null;
		// Restarts only when the stored flag is still true; otherwise the service stays stopped.
		boolean isusing = DataBaseInfoManager.getInstance(this).getBoolValueByKeyFromSqlite(
				"is_using", "false");
		// 如果允许使用，再次启动自己
		if (isusing) {
			Intent intent0 = new Intent(this, MyLockScreenService.class);
			startService(intent0);
		}
	}

	@Override
	public void onReceiveSelf(Intent intent) {
		super.onReceiveSelf(intent);
		String action = intent.getAction();
		if (null == action) {
			return;
		}
		// Sends the kill held back by a send=false start once the screen is unlocked, then clears
		// the flag so later unlocks do not send it again.
		if (action.equals("ki.tp.action.broadcast.UNLOCKED")) {
			if (BOOT_START_KILL_FLAG) {
				// 解锁完成后再调用
				Intent killIntent = new Intent("com.evvalio.unlock.upgrade.CheckSafeLock.kill")
						.putExtra("kill_flag", 0);
				sendBroadcast(killIntent);
				BOOT_START_KILL_FLAG = false;
			}
		} else if (action.equals("ki.tp.action.broadcast.LOCKSERVICE")) {
			// Marks the lock as not in use before stopping.
			FileSpUtils.getInstance(this).commit("is_using", false);
			stopSelf();
		}
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null){
			// A missing extra defaults to true, and a null intent is treated the same way.
			isKeyguardState = intent.getBooleanExtra("send", true);
		} else {
			isKeyguardState = true;
		}
		if (isKeyguardState) {
			BOOT_START_KILL_FLAG = false;
			Intent killIntent = new Intent("com.evvalio.unlock.upgrade.CheckSafeLock.kill").putExtra("kill_flag",
					0);
			sendBroadcast(killIntent);
		} else {
			BOOT_START_KILL_FLAG = true;
		}
		// The return value comes from MyService, so the restart mode is decided there.
		return super.onStartCommand(intent, flags, startId);
	}

}
