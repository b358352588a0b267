package com.obvelia.ux.funlocker;

/**
 * What a theme's script asks of the app: the lock screen implements it and RenderView calls it as
 * the engine launches functions.
 */
public interface JSCallback {
	void JS_SavedValue(String value);

	/** A function of the phone, or "deblock" to unlock. */
	void JS_StartCommonFunc(String value);

	/** An app, given as "<package>_@&_<url>". */
	void JS_StartThirdApp(String value);

	void JS_PlayMedia(String path, int type);

	void JS_PlayPhoto(String path);

	boolean JS_IsFullscreen();

	void JS_PlayUtils(String value);

	void JS_Callback(String value);
}
