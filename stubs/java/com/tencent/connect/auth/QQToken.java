/*
 * Plain stand-in of the QQ SDK (the QQ app can't be had here): the token a share goes under.
 */
package com.tencent.connect.auth;

public class QQToken {

	public QQToken(String appId) {
	}
}
