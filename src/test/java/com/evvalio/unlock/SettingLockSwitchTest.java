package com.evvalio.unlock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.callevel.lockview.UXLock;
import com.evvalio.unlock.preference.SettingItemLayout;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The settings' lock switch: on, the theme in use locks the screen when it goes off; off, it doesn't. */
@RunWith(HostRunner.class)
public class SettingLockSwitchTest {

	private static void tap(AppHost.Host host, View item) throws Exception {
		long now = SystemClock.uptimeMillis();
		item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		item.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// the switch takes no second tap within 600 ms
		host.settle(700);
	}

	private static boolean using() {
		return TTApplication.getDataBaseInfoManager().getBoolValueByKeyFromSqlite("is_using", "false");
	}

	@Test
	public void theSwitchTurnsTheLockScreenOnAndOff() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		host.pastTheGuide();

		host.start(new Intent(host.app, Setting.class));
		SettingItemLayout lock = (SettingItemLayout) host.current.findViewById(R.id.is_using);
		// the first start turned the lock on
		assertTrue(lock.isChecked());
		tap(host, lock);
		assertFalse(using());
		tap(host, lock);
		assertTrue(lock.isChecked());
		assertTrue(using());

		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertTrue(host.waitFor(() -> host.current instanceof UXLock, 5000));

		host.start(new Intent(host.app, Setting.class));
		lock = (SettingItemLayout) host.current.findViewById(R.id.is_using);
		tap(host, lock);
		assertFalse(using());
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		host.settle(2000);
		assertTrue(host.current instanceof Setting);
	}
}
