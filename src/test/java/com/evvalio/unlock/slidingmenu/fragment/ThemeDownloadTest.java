package com.evvalio.unlock.slidingmenu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.callevel.lockview.UXLock;
import com.evvalio.unlock.AppHost;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.HostRunner;
import com.evvalio.unlock.R;
import com.evvalio.utils.FileSpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A theme from the store: its details, its download and unpacking, then Apply shows it as the lock screen;
 * on its local details, the theme in use is not deleted.
 */
@RunWith(HostRunner.class)
public class ThemeDownloadTest {

	/** The store's theme "Ocean" downloaded from its details page, which then offers Apply with the returned button. */
	public static TextView downloadOcean(AppHost.Host host) throws Exception {
		host.start(new Intent(host.app, OnlineDetailsActivity.class).putExtra("url",
				"http://www.theme-server.example/ums3-client2/app/m/details/id4.json?"));
		final TextView info = (TextView) host.current.findViewById(R.id.lock_details_info);
		assertTrue(host.waitFor(() -> info.getText().length() > 0, 10000));
		final TextView button = (TextView) host.current.findViewById(R.id.btn_bottom_center);
		button.performClick();
		assertTrue(host.waitFor(() -> button.getText().toString().equals(host.app.getString(R.string.apply)), 15000));
		return button;
	}

	@Test
	public void aDownloadedThemeIsUnpackedAndApplied() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		// The app's home, past the guide, holds the download service that the details page uses.
		host.pastTheGuide();

		TextView button = downloadOcean(host);
		assertTrue(new File(Constant.FILE_UXLOCK_UX + "Ocean/Ocean.ux").exists());
		assertTrue(new File(Constant.FILE_UXLOCK_UX + "Ocean/image/Ocean.jpg").exists());

		button.performClick();
		assertTrue(host.waitFor(() -> host.current instanceof UXLock, 5000));
		assertEquals("Ocean", FileSpUtils.getInstance(host.app).getCurrUseUnlockName());
	}

	@Test
	public void theThemeAppliedOnItsLocalDetailsIsNotDeleted() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		host.pastTheGuide();
		downloadOcean(host);

		Activity details = host.start(new Intent(host.app, LocalDetailsActivity.class).putExtra("currNameForZh", "Ocean")
				.putStringArrayListExtra("localCurrZhName", new ArrayList<String>(Arrays.asList("Classic", "Ocean"))));
		details.findViewById(R.id.btn_bottom_center).performClick();
		host.settle(500);
		assertEquals("Ocean", FileSpUtils.getInstance(host.app).getCurrUseUnlockName());
		// back from the lock screen, on the same page: Delete
		details.findViewById(R.id.ll_details_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_one).performClick();
		host.settle(200);
		assertEquals(host.app.getString(R.string.currUsing), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Constant.FILE_UXLOCK_UX + "Ocean/Ocean.ux").exists());
	}
}
