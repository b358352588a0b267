package com.evvalio.unlock.obj;

/**
 * A stored third-party sign-in, parsed with Gson's UPPER_CAMEL_CASE names ("LoginName", "Type").
 */
public class LoginReturnData {
	private String loginName;
	private String type;

	public String getLoginName() {
		return loginName;
	}

	public String getType() {
		return type;
	}
}
