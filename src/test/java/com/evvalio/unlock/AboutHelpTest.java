package com.evvalio.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The left menu's About (the app's version; Website opens the site) and Help (its page). */
@RunWith(HostRunner.class)
public class AboutHelpTest {

	@Test
	public void aboutShowsTheVersionAndOpensTheSiteAndHelpShowsItsPage() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		host.pastTheGuide();
		host.launcher.findViewById(R.id.left_slider_img_about).performClick();
		host.settle(300);
		assertTrue(host.current instanceof AboutActivity);
		String version = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionName;
		assertEquals("v" + version, ((TextView) host.current.findViewById(R.id.text_about_appversion)).getText().toString());
		host.current.findViewById(R.id.official_website_name).performClick();
		host.settle(300);
		assertEquals(Uri.parse("http://www.lockapp.example"), host.outside.get(host.outside.size() - 1).getData());

		host.launcher.findViewById(R.id.left_slider_img_help).performClick();
		host.settle(300);
		assertTrue(host.current instanceof HelpActivity);
		WebView page = (WebView) ((ViewGroup) host.current.findViewById(R.id.help_sec)).getChildAt(0);
		assertEquals("file:///android_asset/funlocker_help_zh.html", shadowOf(page).getLastLoadedUrl());
	}
}
