/*
 * Holds market-side configuration values as plain strings: what to show, an app package name and
 * download URL, link URLs, navigation links and a navigation method. Each field has a getter and a
 * setter with no checks, so every value starts null and may be set to null or any string.
 */
package com.evvalio.unlock.upgrade;

/**
 * 存放市场端配置信息
 */
public class MarketConfigMessage {

	private String showType;
	private String AppPkName;
	private String AppDownloadUrl;
	private String LinkUrlReal;
	private String LinkUrlChannel;
	private String navOpenLink;
	private String navHomepageLink;
	private String NaviMethod;
	
	public String getShowType()
	{
		return showType;
	}
	public String getAppPkName()
	{
		return AppPkName;
	}
	public String getAppDownloadUrl()
	{
		return AppDownloadUrl;
	}
	public String getLinkUrlReal()
	{
		return LinkUrlReal;
	}
	public String getLinkUrlChannel()
	{
		return LinkUrlChannel;
	}
	public String getNavOpenLink()
	{
		return navOpenLink;
	}
	public String getNavHomepageLink()
	{
		return navHomepageLink;
	}
	public String getNaviMethod()
	{
		return NaviMethod;
	}
	
	/**
	 * Setters store the reference as passed, and nothing trims or validates the value.
	 */
	public void setShowType(String showType) {
		this.showType = showType;
	}
	public void setAppPkName(String appPkName)
	{
		this.AppPkName = appPkName;
	}
	public void setAppDownloadUrl(String appDownloadUrl)
	{
		this.AppDownloadUrl = appDownloadUrl;
	}
	public void setLinkUrlReal(String linkUrlReal)
	{
		this.LinkUrlReal = linkUrlReal;
	}
	public void setLinkUrlChannel(String linkUrlChannel)
	{
		this.LinkUrlChannel = linkUrlChannel;
	}
	public void setNavOpenLink(String navOpenLink)
	{
		this.navOpenLink = navOpenLink;
	}
	public void setNavHomepageLink(String navHomepageLink)
	{
		this.navHomepageLink = navHomepageLink;
	}
	
	public void setNaviMethod(String naviMethod)
	{
		this.NaviMethod = naviMethod;
	}
	
}
