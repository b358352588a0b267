package com.evvalio.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.ListView;

import com.evvalio.utils.UserUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's start, as its users see it, with the stand-in server. */
@RunWith(HostRunner.class)
public class AppStartTest {

	/** The featured tab's list of themes. */
	private static ListView featured(Activity home) {
		return (ListView) home.findViewById(android.R.id.list);
	}

	/** A first start through the guide to the home; the user's tianhao once it is there. */
	private static String firstStart(final AppHost.Host host) throws Exception {
		host.launch();
		assertNotNull(host.launcher.findViewById(R.id.guideViewPager));
		assertTrue(host.waitFor(() -> new File(Constant.FILE_UXLOCK_UX + "Classic/Classic.ux").exists(), 10000));
		host.guideFinish().performClick();
		assertTrue(host.waitFor(() -> featured(host.launcher) != null && featured(host.launcher).getCount() > 2, 10000));
		assertTrue(host.waitFor(() -> UserUtil.getTianhao() != null && !UserUtil.getTianhao().isEmpty(), 10000));
		return UserUtil.getTianhao();
	}

	@Test
	public void aFirstStartShowsTheGuideCopiesTheDefaultThemeAndLeadsHomeToTheServersThemes() throws Exception {
		AppHost.Host host = new AppHost.Host();
		firstStart(host);
		assertNull(host.launcher.findViewById(R.id.guideViewPager));
		assertNotNull(host.launcher.findViewById(R.id.slidingMenu));
		assertEquals("Classic", TTApplication.getDataBaseInfoManager().getValueByKeyFromSqlite("curr_use", ""));
	}

	@Test
	public void aSecondStartSkipsTheGuideAndKeepsTheUser() throws Exception {
		AppHost.Host host = new AppHost.Host();
		String tianhao = firstStart(host);
		assertFalse(tianhao.isEmpty());

		host.launch();
		assertNull(host.launcher.findViewById(R.id.guideViewPager));
		assertNotNull(host.launcher.findViewById(R.id.slidingMenu));
		host.settle(2000);
		assertEquals(tianhao, UserUtil.getTianhao());
	}

	@Test
	public void withoutACardTheStartAsksForOneAndClosesWithoutUnbindingAServiceItNeverBound() throws Exception {
		AppHost.Host host = new AppHost.Host();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// finishing in onCreate, the activity goes straight to onDestroy
		ActivityController<FunlockerClientPull> start = Robolectric.buildActivity(FunlockerClientPull.class).create();
		assertTrue(start.get().isFinishing());
		assertEquals(host.app.getString(R.string.insertTcard), ShadowToast.getTextOfLatestToast());
		start.destroy();
		// Android refuses to unbind a connection that was never bound
		assertTrue(shadowOf(host.app).getUnboundServiceConnections().isEmpty());
	}
}
