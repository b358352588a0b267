/*
 * Fetches the text at the URL given as the first execute argument on a background thread, then on
 * the main thread stores two flags through TTContentProvider.putSp: whether to show the exit ad
 * and the banner ad.
 */
package com.evvalio.unlock;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.utils.NetUtils;

/**
 * 通过网络获取是否显示退出广告和横幅广告的配置 异步
 */
public class ConnectNetShowAdview extends AsyncTask<String, Integer, String>{
	
	private Context context;
	public ConnectNetShowAdview(Context context){
		this.context = context;
	}


	@Override
	protected String doInBackground(String... params) {//拿着网址到后台网络搜索网址信息
		String res = NetUtils.getStringFromUrl(params[0]);
		return res;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null reply writes nothing, so previously stored flags stay as they were.
		if(result != null)  		//把后台获取到得信息送到前台
		{
			String[] sArray = result.split("&&");
			
			boolean exit = false;
			boolean banner = false;
			
			// Only a reply of exactly two "&&"-separated parts is read, "1" meaning on; "1&&0"
			// stores exit true and banner false, while any other shape stores both false.
			if(sArray != null && sArray.length ==2){
				if("1".equals(sArray[0])){
					exit = true;
				}
				if("1".equals(sArray[1])){
					banner = true;
				}
			}
			
			TTContentProvider.putSp(context, "sp_key_is_show_exit_adview", exit);
			TTContentProvider.putSp(context, "sp_key_is_show_banner_adview", banner);
			Log.e("ConnectNetShowAdview", result +";"+exit+","+banner);
		}
	}
}
