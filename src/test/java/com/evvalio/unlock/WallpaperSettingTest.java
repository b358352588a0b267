package com.evvalio.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Theme settings: "Set as wallpaper" makes the theme's wallpaper the phone's, "Restore wallpaper" brings the old one back. */
@RunWith(HostRunner.class)
public class WallpaperSettingTest {

	private static int wallpaper(AppHost.Host host) {
		Bitmap shown = ((BitmapDrawable) WallpaperManager.getInstance(host.app).getDrawable()).getBitmap();
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	@Test
	public void theThemesWallpaperIsSetThenRestored() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		host.pastTheGuide();
		int own = wallpaper(host);
		Bitmap theme = BitmapFactory.decodeFile(Constant.FILE_UXLOCK_UX + "Classic/wallpaper/wallpaper.jpg");
		final int themes = theme.getPixel(theme.getWidth() / 2, theme.getHeight() / 2);

		host.start(new Intent(host.app, Settings_theme.class));
		host.tap(host.current.findViewById(R.id.wallpaper));
		assertTrue(host.waitFor(() -> wallpaper(host) == themes, 5000));

		host.tap(host.current.findViewById(R.id.restorewallpaper));
		assertTrue(host.waitFor(() -> host.app.getString(R.string.ok_wallpaper).equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(own, wallpaper(host));
	}
}
