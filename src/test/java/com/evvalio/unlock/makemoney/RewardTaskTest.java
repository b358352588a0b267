package com.evvalio.unlock.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.evvalio.unlock.Setting;
import com.evvalio.unlock.contentProvider.TTContentProvider;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The task page: an app's card, its download to the card, its install, and the reward for it; the Wi-Fi auto download. */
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

	/** From the task page's Daily tab: the app's card, its download, Install, and the system's installer installs it. */
	private static void tryApp(AppHost.Host host, String name, String pkg) throws Exception {
		host.start(new Intent(host.app, SlideTaskManagerActivity.class).putExtra("fromType", "menu"));
		host.settle(3000);
		View daily = ((SlideTaskManagerActivity) host.current).dailyTaskFragment.getView();
		((View) shown(daily, name).getParent()).performClick();
		host.settle(500);
		assertTrue(host.current instanceof LockScreenManagerActivity);
		final TextView action = (TextView) host.current.findViewById(R.id.btn_submit);
		action.performClick();
		host.settle(1000);
		assertTrue(new File(Constant.FILE_UXLOCK_DOWNLOAD_CPA, name + ".apk").exists());
		// the user looks at the download's notification and comes back to the page
		new Instrumentation().callActivityOnPause(host.current);
		new Instrumentation().callActivityOnResume(host.current);
		assertEquals(host.app.getString(R.string.lockmanger_anzhuang), action.getText().toString());

		action.performClick();
		PackageInfo app = new PackageInfo();
		app.packageName = pkg;
		shadowOf(host.app.getPackageManager()).installPackage(app);
	}

	private static boolean rewarded(AppHost.Host host, String price) throws Exception {
		String reward = host.app.getString(R.string.taskresult_cpaTaskContent) + price + host.app.getString(R.string.yuan);
		return host.waitFor(() -> ShadowToast.showedToast(reward), 10000);
	}

	@Test
	public void anInstalledAppIsRewarded() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		assertTrue(host.theDaysTasks());
		tryApp(host, "Notes", "com.example.notes");
		assertTrue(rewarded(host, "1.00"));
	}

	@Test
	public void threeAppsPayTheirPricesAndThenTheNoviceTask() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		assertTrue(host.theDaysTasks());
		tryApp(host, "Notes", "com.example.notes");
		assertTrue(rewarded(host, "1.00"));
		tryApp(host, "Weather", "com.example.weather");
		assertTrue(rewarded(host, "0.80"));
		ShadowToast.reset(); // Notes' 1.00 is forgotten, so the next 1.00 is the novice task's
		tryApp(host, "Calculator", "com.example.calculator");
		assertTrue(rewarded(host, "0.60"));
		// "Try three apps" pays 1.00 after the third
		assertTrue(rewarded(host, "1.00"));
		assertTrue(TTContentProvider.getBooleanFromDb(host.app, Constant.KEY_NOVICE_TASK_DO_DOWNLOAD_THREE_CPA, false));
	}

	/** The reward settings' "Download on Wi-Fi" switch, turned by its row: off, a screen off downloads no app; on again, it does. */
	@Test
	public void aScreenOffDownloadsTheAppsOnlyWithTheWifiSwitchOn() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		assertTrue(host.theDaysTasks());
		final List<File> apks = Stream.of("Notes", "Weather", "Calculator")
				.map(name -> new File(Constant.FILE_UXLOCK_DOWNLOAD_CPA, name + ".apk")).collect(Collectors.toList());
		for (boolean on : new boolean[] { false, true }) {
			host.start(new Intent(host.app, Setting.class));
			host.tap(host.current.findViewById(R.id.theme_settings_unlock_make_money));
			host.tap(host.current.findViewById(R.id.is_using_wifi_auto_download));
			assertEquals(on, TTContentProvider.getSp(host.app, "is_using_wifi_auto_download", true));
			host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
			if (on) {
				assertTrue(host.waitFor(() -> apks.stream().allMatch(File::exists), 15000));
			} else {
				host.settle(15000);
				assertFalse(apks.stream().anyMatch(File::exists));
			}
		}
	}
}
