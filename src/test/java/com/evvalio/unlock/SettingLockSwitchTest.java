package com.evvalio.unlock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.callevel.lockview.UXLock;
import com.evvalio.unlock.preference.SettingItemLayout;
import com.evvalio.unlock.youmeng.ConversationDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The settings' lock switch: on, the theme in use locks the screen when it goes off; off, it doesn't. The
 * lock screen's own switches, and the feedback row.
 */
@RunWith(HostRunner.class)
public class SettingLockSwitchTest {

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
		host.tap(lock);
		assertFalse(using());
		host.tap(lock);
		assertTrue(lock.isChecked());
		assertTrue(using());

		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertTrue(host.waitFor(() -> host.current instanceof UXLock, 5000));

		host.start(new Intent(host.app, Setting.class));
		lock = (SettingItemLayout) host.current.findViewById(R.id.is_using);
		host.tap(lock);
		assertFalse(using());
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		host.settle(2000);
		assertTrue(host.current instanceof Setting);
	}

	@Test
	public void theLockScreensRowsSwitchWhatItReadsAndFeedbackOpensItsScreen() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		host.pastTheGuide();
		host.start(new Intent(host.app, Setting.class));
		for (String key : new String[] { "ring", "vibrate", "is_unlock_Emergency" }) {
			SettingItemLayout row = (SettingItemLayout) host.current.findViewById(
					host.app.getResources().getIdentifier(key, "id", host.app.getPackageName()));
			assertTrue(row.isChecked());
			host.tap(row);
			assertFalse(TTApplication.getDataBaseInfoManager().getBoolValueByKeyFromSqlite(key, "true"));
		}

		host.tap(host.current.findViewById(R.id.feed_back));
		assertTrue(host.current instanceof ConversationDetailActivity);
	}
}
