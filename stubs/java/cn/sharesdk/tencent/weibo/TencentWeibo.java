/*
 * Plain stand-in of a ShareSDK platform (a sharing and sign-in service that can't be had here).
 */
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {

	public static final String NAME = "TencentWeibo";

	@Override
	public String getName() {
		return NAME;
	}
}
