package com.obvelia.ux.funlocker;

/**
 * The entry points of the engine library: the registration of RenderView's callbacks, a theme's
 * start, touches, render state and stop, and the files a theme carries.
 */
public class DrawLockScreen {

	static {
		System.loadLibrary("ux_app_v1.0.3");
	}

	static native int EngineSetCallbackFunc(int engine, String className, String methodName);

	static native int EngineSetCalCutOffestFunc(int engine, String className, String methodName);

	static native int EngineSetGetObjectFunc(int engine, String className, String methodName);

	/** A handle of 1 or more for the theme in buffer, or below 0 when it can't be read. */
	static native int EngineStart(byte[] buffer);

	/** The name of the theme's wallpaper among its files, or null. */
	static native String EngineGetWallpaper(int handle);

	/** The ordinal of a RenderCondition. */
	static native void EngineSetState(int handle, int state);

	static native void EngineStop(int handle);

	/** A MotionEvent action at x, y on a view of width by height px; 1 when it launched a function. */
	static native int EngineTouch(int handle, int action, float x, float y, int width, int height);

	/** The file name that the theme in buffer carries, or null. */
	public static native byte[] GetUXFileDataFromBuffer(int handle, byte[] buffer, String name);
}
