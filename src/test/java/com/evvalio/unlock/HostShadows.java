package com.evvalio.unlock;

import android.app.DownloadManager;
import android.app.IWallpaperManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.InputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/** The device's parts that Robolectric 4.18.1 on SDK 35 lacks, as the host gives them (robolectric.properties). */
public class HostShadows {

	/**
	 * The wallpaper service: Robolectric's own shadow needs an SDK 36 class. The device's wallpaper is
	 * a plain grey picture until the app sets one; it keeps the bitmap or stream set, and clear()
	 * brings the device's own back.
	 */
	@Implements(WallpaperManager.class)
	public static class Wallpaper {

		private static Bitmap wallpaper;

		@Implementation
		protected void __constructor__(IWallpaperManager service, Context context, Handler handler) {
		}

		@Implementation
		protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
		}

		@Implementation
		protected void setBitmap(Bitmap bitmap) {
			wallpaper = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}

		@Implementation
		protected void setStream(InputStream data) {
			wallpaper = BitmapFactory.decodeStream(data);
		}

		@Implementation
		protected void clear() {
			wallpaper = null;
		}

		@Implementation
		protected Drawable getDrawable() {
			Bitmap shown = wallpaper;
			if (shown == null) {
				shown = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
				shown.eraseColor(Color.GRAY);
			}
			return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), shown);
		}

		@Resetter
		public static void reset() {
			wallpaper = null;
		}
	}

	/** The download manager gives a request without a title its file's name, as a device's does. */
	@Implements(DownloadManager.class)
	public static class TitledDownloads extends ShadowDownloadManager {

		@Override
		@Implementation
		protected long enqueue(DownloadManager.Request request) {
			ShadowDownloadManager.ShadowRequest queued = Shadow.extract(request);
			if (queued.getTitle() == null) {
				request.setTitle((queued.getDestination() != null ? queued.getDestination() : queued.getUri()).getLastPathSegment());
			}
			return super.enqueue(request);
		}
	}

	/**
	 * A download request's destination: with legacy external storage, which this app's target SDK
	 * gets on a device, any folder of the card is taken, not only the standard ones.
	 */
	@Implements(DownloadManager.Request.class)
	public static class LegacyStorageDownload extends ShadowDownloadManager.ShadowRequest {

		@RealObject
		private DownloadManager.Request request;

		@Override
		@Implementation
		protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) throws Exception {
			if (!Environment.isExternalStorageLegacy()) {
				return super.setDestinationInExternalPublicDir(dirType, subPath);
			}
			// as the device's Environment does; Robolectric's takes a dirType starting with "/" for the whole path
			File folder = new File(Environment.getExternalStorageDirectory(), dirType);
			folder.mkdirs();
			setDestinationFromBase(folder, subPath);
			return request;
		}
	}
}
