/*
 * Single-method callback interface that hands a string result to its implementer.
 */
package com.evvalio.unlock.interfaces;

public interface CallBack {
	public void onCallBack(String obj);

}
