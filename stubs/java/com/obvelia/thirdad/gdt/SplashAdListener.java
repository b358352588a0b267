/*
 * Plain stand-in of the GDT ad module (an ad service that can't be had here).
 */
package com.obvelia.thirdad.gdt;

public interface SplashAdListener {
	void onAdPresent();

	void onAdFailed(int errorCode);

	void onAdDismissed();
}
