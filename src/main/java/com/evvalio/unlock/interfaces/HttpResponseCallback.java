package com.evvalio.unlock.interfaces;

import org.json.JSONObject;

/**
 * A server request: onCreate gives its parameters, then onSuccess gets the reply, or onFailure the
 * error code.
 */
public interface HttpResponseCallback {
	public JSONObject onCreate();

	public void onSuccess(String result);

	public void onFailure(String error);
}
