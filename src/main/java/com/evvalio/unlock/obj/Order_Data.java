package com.evvalio.unlock.obj;

/**
 * Where a shop order goes: a QQ number or a phone number.
 */
public class Order_Data {
	private String qq;
	private String mobile;

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
