/*
 * Shares two single-element arrays of API base URLs as interface constants.
 */
package com.telnenor.mobile.csdk.umupdate.b;

/**
 * URL 统一管理
 */
public interface a {
	
	 public final static String[] c = { "http://w.m.taobao.com/api/q?", };

	 public final static String[] d = { "http://w.m.taobao.com/api/r?", };
 
}
