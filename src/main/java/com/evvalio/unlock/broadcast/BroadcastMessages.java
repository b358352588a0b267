/*
 * Wraps a string-keyed map of broadcast records; the map stays null until setBroadcastMessage
 * stores its reference.
 */
package com.evvalio.unlock.broadcast;

import java.util.Map;

public class BroadcastMessages {
	private  Map<String, BroadcastMessage> bms= null;

	public Map<String, BroadcastMessage> getBroadcastMessage() {
		return bms;
	}

	public void setBroadcastMessage(
			Map<String, BroadcastMessage> bm) {
		this.bms = bm;
	}
	   
}
