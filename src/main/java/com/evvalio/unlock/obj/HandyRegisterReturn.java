package com.evvalio.unlock.obj;

/**
 * The server's answer to a handy registration (Gson): result 0 ("000") is success, with the new
 * user; restriction is the server's limit code for this device.
 */
public class HandyRegisterReturn {
	private int result;
	private User user;
	private int restriction;

	public int getResult() {
		return result;
	}

	public User getUser() {
		return user;
	}

	public int getRestriction() {
		return restriction;
	}
}
