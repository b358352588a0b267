/*
 * Enum of the two broadcast action strings used for invocation events; Value returns the string
 * for an Intent.
 */
package com.obvelia.ux.funlocker;

// 发送广播时可用的action，在应用的androidmanfest中添加该action的receiver，即可收到发送的广播
public enum ActionType {
	
	FLAG_ACTION_CALLEVEL  ("ki.tp.action.broadcast.JS_INVOKED"),
	FLAG_ACTION_OTHERS("ki.tp.action.broadcast.JS_INVOKED_OTHER");

	private final String action;
	private ActionType(String value){
		this.action = value;
	}
	
    public String Value(){
        return this.action;
    }
	
}
