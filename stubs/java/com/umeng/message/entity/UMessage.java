/*
 * Plain stand-in of Umeng push's message (a push service that can't be had here).
 */
package com.umeng.message.entity;

public class UMessage {

	/** The custom text the sender put in the message. */
	public String custom;

	public UMessage(String custom) {
		this.custom = custom;
	}
}
