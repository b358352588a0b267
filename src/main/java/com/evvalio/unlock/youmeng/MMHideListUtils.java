/*
 * Lazily built singleton that answers whether an id may be hidden and whether ads may be hidden.
 * The hide list is read from the content-provider key "db_key_hide_title_unlock" once, when the
 * instance is built. Since "qihoo360" does not contain "yidongmm", both guards fire:
 * canHideFromUMNet returns false and canHideAd returns true, without reading the list or the
 * online "hide_ad" parameter.
 */
package com.evvalio.unlock.youmeng;

import android.content.Context;

import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.umeng.onlineconfig.OnlineConfigAgent;

/**
 * 隐藏名称与隐藏广告的判断
 *
 */
public class MMHideListUtils
{
	private static final String TAG = MMHideListUtils.class.getSimpleName();
	
	private static MMHideListUtils mmHideListUtils;
	
	private String HideIdList;
	private MMHideListUtils()
	{
		HideIdList = TTContentProvider.getStringFromDb(
				TTApplication.getTTApplication(), "db_key_hide_title_unlock", "");
	}
	
	public static MMHideListUtils getInstance()
	{
		if (mmHideListUtils == null)
		{
			mmHideListUtils = new MMHideListUtils();
		}
		return mmHideListUtils;
	}
	
	public boolean canHideFromUMNet(String id)
	{
		if (!"qihoo360".contains("yidongmm"))
		{
			return false;
		}
		
		if (HideIdList.contains(id))
		{
			return true;
		}
		
		return false;
	}
	
	public boolean canHideAd(Context con)
	{
		if (!"qihoo360".contains("yidongmm"))
		{
			return true;
		}
		
		String Ad=OnlineConfigAgent.getInstance().getConfigParams(con, 
				"hide_ad");
		if (Ad!=null&&Ad.equals("1")) {
			return true;
		}
		return false;//如果是这个包，根据是否在服务器进行判断
	}
}
