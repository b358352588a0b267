package com.evvalio.unlock.interfaces;

/**
 * The end of an operation: its result, or the reason it failed.
 */
public interface ResponseListener {
	public void onSuccess(String result);

	public void onFailure(String error);
}
