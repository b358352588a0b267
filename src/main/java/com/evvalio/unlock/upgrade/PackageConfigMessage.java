/*
 * Holds two packaging configuration values, the navigation and drawer delay dates, as unparsed
 * strings with plain getters and setters; both start null.
 */
package com.evvalio.unlock.upgrade;

/**
 * 存放打包配置信息
 */
public class PackageConfigMessage {

	private String naviDelayDate;
	private String drawerDelayDate;
	
	public String getNaviDelayDate()
	{
		return naviDelayDate;
	}
	public String getDrawerDelayDate()
	{
		return drawerDelayDate;
	}
	public void setNaviDelayDate(String naviDelayDate)
	{
		this.naviDelayDate = naviDelayDate;
	}
	public void setDrawerDelayDate(String drawerDelayDate)
	{
		this.drawerDelayDate = drawerDelayDate;
	}
	
}
