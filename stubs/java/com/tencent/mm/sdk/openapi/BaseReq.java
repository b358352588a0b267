/*
 * Plain stand-in of the WeChat SDK (the WeChat app can't be had here).
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	/** The caller's tag, handed back in the answer. */
	public String transaction;
}
