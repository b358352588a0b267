package com.evvalio.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.callevel.lockview.UXLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The password lock: set twice on its keypad, then asked for when the lock screen is unlocked. */
@RunWith(HostRunner.class)
public class PasswordLockTest {

	private static final int[] KEYS = { R.id.password_key_0, R.id.password_key_1, R.id.password_key_2,
			R.id.password_key_3, R.id.password_key_4, R.id.password_key_5 };

	private static void type(AppHost.Host host, Object screen, int... digits) throws Exception {
		for (int digit : digits) {
			if (screen instanceof Dialog) {
				((Dialog) screen).findViewById(KEYS[digit]).performClick();
			} else {
				// Robolectric's activity reports only the focus that it is told of; a device's, the focused view.
				Activity activity = (Activity) screen;
				shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
				activity.findViewById(KEYS[digit]).performClick();
			}
			host.settle(100);
		}
		// the keypad checks the four digits a moment after the last
		host.settle(500);
	}

	@Test
	public void aSetPasswordIsAskedForOnUnlockAndOnlyTheRightOneUnlocks() throws Exception {
		AppHost.Host host = new AppHost.Host();
		host.pastTheGuide();

		Activity set = host.start(new Intent(host.app, PasswordLockActivity.class));
		type(host, set, 1, 2, 3, 4);
		type(host, set, 1, 2, 3, 4);
		assertEquals("1234", TTApplication.getDataBaseInfoManager().getValueByKeyFromSqlite("lock_password_value", ""));
		assertTrue(TTApplication.getDataBaseInfoManager().getBoolValueByKeyFromSqlite("lock_password_set", "false"));

		UXLock lock = (UXLock) host.start(new Intent(host.app, UXLock.class));
		lock.HandleDeblock();
		Dialog asked = ShadowDialog.getLatestDialog();
		type(host, asked, 1, 2, 3, 5);
		assertFalse(asked.isShowing());
		assertFalse(lock.isFinishing());

		lock.HandleDeblock();
		type(host, ShadowDialog.getLatestDialog(), 1, 2, 3, 4);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void leavingTheKeypadRightAfterTheRepeatedDigitsSetsNoPassword() throws Exception {
		AppHost.Host host = new AppHost.Host();
		host.pastTheGuide();

		ActivityController<PasswordLockActivity> keypad = Robolectric.buildActivity(PasswordLockActivity.class).setup();
		type(host, keypad.get(), 1, 2, 3, 4);
		type(host, keypad.get(), 1, 2, 3);
		shadowOf(keypad.get()).setCurrentFocus(keypad.get().getWindow().getDecorView().findFocus());
		keypad.get().findViewById(KEYS[4]).performClick();
		// back while the keypad waits a moment to check the repeated digits
		keypad.pause().stop().destroy();
		host.settle(1000);
		assertEquals("", TTApplication.getDataBaseInfoManager().getValueByKeyFromSqlite("lock_password_value", ""));
		assertFalse(TTApplication.getDataBaseInfoManager().getBoolValueByKeyFromSqlite("lock_password_set", "false"));
	}
}
