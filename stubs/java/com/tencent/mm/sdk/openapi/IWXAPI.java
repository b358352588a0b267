/*
 * Plain stand-in of the WeChat SDK (the WeChat app can't be had here).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Hands the request to WeChat, whose answer comes back as an Intent to the app's WXEntryActivity. */
	boolean sendReq(BaseReq request);

	/** Reads WeChat's answer out of the Intent and gives it to the handler; false when there is none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
