/*
 * initEngineCallback calls three inherited static setters, each with 0, the slash-separated
 * RenderView class path and one method name.
 */
package com.obvelia.ux.funlocker;

public final class ExternalUtils extends DrawLockScreen {
	
	public static void initEngineCallback() {
		EngineSetCallbackFunc();
		EngineSetCalCutOffestFunc();
		EngineSetGetObjectFunc();
	}
	
	static int EngineSetCallbackFunc() {
		return EngineSetCallbackFunc(0, "com/obvelia/ux/funlocker/RenderView", "UXLaunch" );
	}

	static int EngineSetCalCutOffestFunc() {
		return EngineSetCalCutOffestFunc(0, "com/obvelia/ux/funlocker/RenderView", "CallBack" );
	}
	
	static int EngineSetGetObjectFunc() {
		return EngineSetGetObjectFunc(0, "com/obvelia/ux/funlocker/RenderView", "getObject" );
	}
}
