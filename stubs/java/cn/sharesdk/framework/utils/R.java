/*
 * Plain stand-in of ShareSDK's resource lookup (a sharing service that can't be had here): the
 * app's string of that name, or 0.
 */
package cn.sharesdk.framework.utils;

import android.content.Context;

public class R {

	public static int getStringRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
