/*
 * Plain stand-in of ShareSDK's stored account (a sign-in service that can't be had here).
 */
package cn.sharesdk.framework;

public class PlatformDb {

	String userId;
	String userName;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/** The stand-in's accounts have no picture. */
	public String getUserIcon() {
		return "";
	}
}
