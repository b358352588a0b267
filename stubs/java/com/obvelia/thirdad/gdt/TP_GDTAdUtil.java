/*
 * Plain stand-in of the GDT ad module (an ad service that can't be had here), which the app
 * reaches by reflection: there is never an ad, and each loader says so through its listener.
 */
package com.obvelia.thirdad.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class TP_GDTAdUtil {

	/** The code a listener gets: no ad to show. */
	public static final int NO_AD = 501;

	public static void loadGdtAd(Context context, ViewGroup container, int imageId, GDTNativeAdListener listener) {
		listener.onGDTNativeAdFail(NO_AD);
	}

	public static void loadGdOpentAd(Context context, ViewGroup container, int imageId, GDTNativeAdListener listener) {
		listener.onGDTNativeAdFail(NO_AD);
	}

	public static void loadGdtExitAd(Context context, ViewGroup container, int imageId, GDTNativeAdListener listener) {
		listener.onGDTNativeAdFail(NO_AD);
	}

	public static void loadSplashAd(Context context, ViewGroup container, SplashAdListener listener) {
		listener.onAdFailed(NO_AD);
	}

	public static void showBannerAD(Activity activity, ViewGroup container) {
	}
}
