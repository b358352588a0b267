/*
 * Decides whether the money-making ad feature is shown, using a flag and a last-check time kept in
 * shared preferences through TTContentProvider. getShowMakeMoneyFlag reads the stored flag. Only
 * while that flag is false does it fetch a remote JSON config over the network on the calling
 * thread, store the flag when the config enables it, and report the result to a Callback. Once
 * true is stored, later calls skip the fetch. The lazily created singleton holds no state of its
 * own.
 */
package com.evvalio.unlock.logic;

import android.util.Log;

import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.NetUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeMoneyShowLogic {
	
	private static MakeMoneyShowLogic instance = null;
	
	public final static String KEY_SHOW_MAKE_MONEY_FLAG = "key_show_make_money_flag";//是否显示广告，true 显示
	public final static String KEY_CHECK_SHOW_MAKE_MONEY_TIME = "";//查询显示广告时间
	
	private MakeMoneyShowLogic(){
		
	}
	
	public static MakeMoneyShowLogic getInstance() {
		if (instance == null) {
			instance = new MakeMoneyShowLogic();
		}
		return instance;
	}
	
	/**
	 * 是否显示广告
	 * true 显示
	 * @return
	 */
	public boolean isShowMakeMoney(){
		return TTContentProvider.getSp(TTApplication.getTTApplication(), KEY_SHOW_MAKE_MONEY_FLAG, false);
	}
	
	/**
	 * Six hours in milliseconds: 1000*60*60*6 = 21,600,000, which fits in int arithmetic before
	 * widening to long.
	 */
	private long CHECK_INTERVAL_TIME = 1000*60*60*6;//每六小时检查一次
	
	/**
	 * 得到显示广告的标志
	 * @param checkTime true 表示检查查询时间 用户定时更新显示
	 * false 直接查询
	 */
	public void getShowMakeMoneyFlag(boolean checkTime , Callback callback){
		boolean isShow = isShowMakeMoney();
		Log.e("sss", "isShow: "+isShow);
		if(!isShow){
			long current = System.currentTimeMillis();
			// The default current-current is zero, so with no stored time the interval test below
			// passes on the first call.
			long lastCheckTime = TTContentProvider.getSp(TTApplication.getTTApplication(), KEY_CHECK_SHOW_MAKE_MONEY_TIME, current-current);
			// When checkTime is false, the fetch is forced; otherwise it runs only after more than
			// six hours since the stored check time.
			if(!checkTime ||(current-lastCheckTime > CHECK_INTERVAL_TIME)){
				String url = "http://config.example/huodong/moneyconfig.json";
				String jsonStr = null;
				try {
					jsonStr = NetUtils.getStringFromUrl(url);
				} catch (Exception e) {
					Log.e("sss", "getShowMakeMoneyFlag",e);
				}
				if(LogUtils.isLogSwitch())
				LogUtils.getInstance().printf("log_file_task", "服务端配置", "服务端配置", LogType.INFO, jsonStr+"");
				Log.e("服务端配置", ""+jsonStr);
				if(JsonUtils.isGoodJson(jsonStr)){
					try {
						JSONObject json = new JSONObject(jsonStr);
						String FLAVOR = "qihoo360".trim();
						// The config enables the feature only when the channel key is present with
						// value 0. Any other value, a missing key or unparsable JSON leaves isShow
						// false.
						if(json.has(FLAVOR) && json.getInt(FLAVOR)==0){
							isShow = true;
							//记录显示的换项
							TTContentProvider.putSp(TTApplication.getTTApplication(), KEY_SHOW_MAKE_MONEY_FLAG, true);
						}
					} catch (JSONException e) {
						
					}
					
				}
				// The time is saved even when the fetch or parse failed, so a failed check still
				// waits a full interval on timed calls.
				TTContentProvider.putSp(TTApplication.getTTApplication(), KEY_CHECK_SHOW_MAKE_MONEY_TIME, current);
			}
		}
		// Invoked synchronously, after any network fetch has finished.
		if(callback!= null)callback.onComplete(isShow);
	}
	
	public interface Callback{
		void onComplete(boolean isShow);
	}
	
	public boolean isShowAd(){
		return false;
	}
	
}
