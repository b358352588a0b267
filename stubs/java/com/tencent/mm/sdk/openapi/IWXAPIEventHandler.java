/*
 * Plain stand-in of the WeChat SDK (the WeChat app can't be had here).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq request);

	void onResp(BaseResp response);
}
