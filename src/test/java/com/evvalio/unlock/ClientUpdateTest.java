package com.evvalio.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import java.io.File;

import com.evvalio.unlock.upgrade.updateShowDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings → update: with the server's version, the latest; with a newer one, it is downloaded to the card and offered for install. */
@RunWith(HostRunner.class)
public class ClientUpdateTest {

	@Test
	public void aNewerVersionIsDownloadedAndOfferedForInstall() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		host.start(new Intent(host.app, Setting.class));
		host.tap(host.current.findViewById(R.id.updata));
		assertTrue(host.waitFor(() -> host.app.getString(R.string.noneedupgradeing).equals(ShadowToast.getTextOfLatestToast()), 5000));

		// an older install of the app
		shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName()).versionName = "3.5.0";
		host.tap(host.current.findViewById(R.id.updata));
		assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof updateShowDialog, 5000));
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.dialog_button_one).performClick();
		assertTrue(host.waitFor(() -> !host.outside.isEmpty(), 10000));
		Intent install = host.outside.get(host.outside.size() - 1);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.getPath().startsWith(Constant.FILE_UXLOCK_PATH));
		assertTrue(apk.length() > 0);
	}
}
