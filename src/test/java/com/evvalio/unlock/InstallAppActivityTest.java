package com.evvalio.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class InstallAppActivityTest {

	private Activity start(String apkpath) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallAppActivity.class);
		intent.putExtra("apkpath", apkpath);
		return Robolectric.buildActivity(InstallAppActivity.class, intent).setup().get();
	}

	@Test
	public void handsTheApkToTheInstallerAndFinishes() throws Exception {
		File apk = File.createTempFile("client", ".apk");
		Activity activity = start(apk.getPath());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aMissingApkIsToldAndNothingIsInstalled() {
		Activity activity = start(new File("no-such.apk").getAbsolutePath());
		assertEquals(activity.getString(R.string.click_install_after_download), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
