package com.evvalio.unlock.obj;

import java.io.Serializable;

/**
 * One step of an app task that pays (Gson values of "broadcast": inst, reg, serial_open_<n>).
 */
public class Broadcast implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer price;
	private String type;
	private String hintTimeout;

	public Integer getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHintTimeout() {
		return hintTimeout;
	}

	public void setHintTimeout(String hintTimeout) {
		this.hintTimeout = hintTimeout;
	}
}
