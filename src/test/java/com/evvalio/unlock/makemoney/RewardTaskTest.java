package com.evvalio.unlock.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevel.lockview.makemoneytask.LockScreenManagerActivity;
import com.evvalio.unlock.AppHost;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.HostRunner;
import com.evvalio.unlock.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The task page: an app's card, its download to the card, its install, and the reward for it. */
@RunWith(HostRunner.class)
public class RewardTaskTest {

	private static TextView shown(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = shown(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void anInstalledAppIsRewarded() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		host.atNoon(); // the day's tasks are fetched from 6 o'clock on
		host.pastTheGuide();
		assertTrue(host.theDaysTasks());
		host.start(new Intent(host.app, SlideTaskManagerActivity.class).putExtra("fromType", "menu"));
		host.settle(3000);
		((View) shown(host.current.getWindow().getDecorView(), "Notes").getParent()).performClick();
		host.settle(500);
		assertTrue(host.current instanceof LockScreenManagerActivity);
		final TextView action = (TextView) host.current.findViewById(R.id.btn_submit);
		action.performClick();
		host.settle(1000);
		assertTrue(new File(Constant.FILE_UXLOCK_DOWNLOAD_CPA, "Notes.apk").exists());
		// the user looks at the download's notification and comes back to the page
		new Instrumentation().callActivityOnPause(host.current);
		new Instrumentation().callActivityOnResume(host.current);
		assertEquals(host.app.getString(R.string.lockmanger_anzhuang), action.getText().toString());

		action.performClick();
		// the system's installer installs it
		PackageInfo notes = new PackageInfo();
		notes.packageName = "com.example.notes";
		shadowOf(host.app.getPackageManager()).installPackage(notes);
		String reward = host.app.getString(R.string.taskresult_cpaTaskContent) + "1.00" + host.app.getString(R.string.yuan);
		host.waitFor(() -> reward.equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(reward, ShadowToast.getTextOfLatestToast());
	}
}
