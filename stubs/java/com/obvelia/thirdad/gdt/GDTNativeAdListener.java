/*
 * Plain stand-in of the GDT ad module (an ad service that can't be had here).
 */
package com.obvelia.thirdad.gdt;

import android.view.View;

public interface GDTNativeAdListener {
	void onGDTNativeAdLoaded(int status, View.OnClickListener onClickListener);

	void onGDTNativeAdFail(int errorCode);
}
