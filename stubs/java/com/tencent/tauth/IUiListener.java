/*
 * Plain stand-in of the QQ SDK (the QQ app can't be had here).
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
