/*
 * Decides how a WebView follows links. http and https links load in the same view, except hosts
 * containing "taobao", which are left to the WebView itself. ".apk" links, the settings asset URLs
 * and several custom schemes become Android intents instead. It also cancels pages with SSL errors
 * and shows a local error page chosen by language. At page start it attaches the progress bar to
 * its layout, and it removes the bar when the page finishes at 100.
 */
package com.evvalio.unlock.view;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.provider.Settings;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evvalio.constants.Config;
import com.evvalio.unlock.TTApplication;
import com.evvalio.utils.PhoneUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MyWebViewClient extends WebViewClient {

	private static final String TAG = "MyWebViewClient";
	public static List<String> thirdSoftDownUrl = new ArrayList<String>();
	private Context context;
	private PhoneUtils phoneUtils;
	private ProgressBar mProgressBar;
	private RelativeLayout mRelativeLayout;
	public MyWebViewClient(Context c,ProgressBar pb,RelativeLayout rl) {
		context = c;
		mProgressBar = pb;
		mRelativeLayout = rl;
		phoneUtils = TTApplication.getPhoneUtils();
	}
	//解析出消息的数据
	public String getTitlesFromUrl(String url) {
		// Takes the text from the first "g=" up to the next '&' or the end and URL-decodes the
		// value; e.g. "p?g=Hi%20x&b=1" gives "Hi x".
		int posTitle = url.indexOf("g=");
		String nameKeyValue = "";
		int posNextAnd = url.substring(posTitle).indexOf("&");
		if (posNextAnd == -1) {
			posNextAnd = url.length();
		
		} else{
			// indexOf ran on the substring, so posTitle is added back to get an index in the full
			// url.
			posNextAnd = posNextAnd+ posTitle;
		}
		nameKeyValue = url.substring(posTitle, posNextAnd);
		String nameValue = "";
		// A bare "g=" returns "" because split would give only one element and index 1 would not
		// exist.
		if(nameKeyValue.equals("g=")){
			nameValue = "";
		}else{
			// The one-argument decode uses the platform default charset.
			nameValue = URLDecoder.decode(nameKeyValue.split("=")[1]);
		}
		return nameValue;
	
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		//判断是否为apk，是的话交给系统处理
		if (url.endsWith(".apk")) {
			// The link is handed to whatever app views this URI; returning true keeps the WebView
			// from loading it.
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW,uri);
			context.startActivity(it); 
			return true ;
		} 
		Uri parsedUri ;
		try {
			parsedUri = Uri.parse(url);
	    }catch(Exception ex) {
	    	return false;
	    }
	    String scheme;
	    try{
	    	scheme = parsedUri.getScheme();	
	    } catch(Exception ex)
	    {
	    	return false;
	    }
		if (scheme != null && !scheme.equals("") && (scheme.equals("http") || scheme.equals("https"))) {
			// Returning false leaves the load to the WebView itself.
			if(parsedUri.getHost().contains("taobao")){//指定的URL不处理
				return false;
			}
			Log.e(TAG, "url is : " + url);
			// The view loads http and https pages explicitly and returns true.
			view.loadUrl(url);
			return true;
		} else if(url.equals("file:///android_asset/setCn") || url.equals("file:///android_asset/setEn")){//打开系统设置界面
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			context.startActivity(intent);
			return true;
		} else if(url.startsWith("open")){//打开url
			
			if(Config.__DEBUG_2_9_8__){
				Log.e(TAG, "url is : " + url);
			}
			String  scheme_length="open";
			String adr=url.substring(scheme_length.length());
			Log.e(TAG, "adr is : " + adr);
			if(adr.startsWith("http://")){
				 Uri content_url = Uri.parse(adr);
				 Intent it = new Intent(Intent.ACTION_VIEW, content_url);
				 it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 context.startActivity(it);
			}
			return true ;
		}else if (url.startsWith("marketclient://")) {//第三方应用跳转逻辑
			//Step1、从url中解析出包名和activity名以及uri部分
			int pk_start = url.indexOf("pk=");
			int act_start = url.indexOf("act=",pk_start);
			int uri_start = url.indexOf("&",act_start);
            // act_start minus one leaves out the '&' in front of "act=".
            String packagename = url.substring(pk_start + "pk=".length(), act_start - "&".length());
            String activityname = url.substring(act_start + "act=".length(), uri_start);
            String uri_parameter = url.substring(uri_start + "&".length());
			// Links that point back to this app are consumed without starting anything.
			if (packagename.equals(context.getPackageName())) {
				return true;
			}
			
            //Step2、组装envoke
			Intent intent = new Intent("android.intent.action.VIEW");
			// The class name is built as package + "." + activity, so act must be relative to the
			// package.
			intent.setComponent(new ComponentName(packagename, packagename + "." + activityname));
			Uri uri = Uri.parse(uri_parameter);	
			intent.setData(uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
			
			//Step3、启动第三方应用
			context.startActivity(intent);
			return true;
			
		} else if(url.startsWith("lemarketclient://")) {//应用市场跳转逻辑
			
			//Step1、从url中解析出应用市场的uri
			String leuri = url.substring("lemarketclient://".length());
			
			if(leuri.startsWith("leapp/")){
				leuri = "leapp:" + leuri.substring("leapp".length());
			}
			Uri uri = Uri.parse(leuri);	
            //Step2、组装envoke
			Intent i = new Intent(Intent.ACTION_VIEW,uri);
			//Step3、启动第三方应用
			try {
				// If no market app handles the URI, the error is only logged, and the method still
				// returns true.
				context.startActivity(i);
			} catch (ActivityNotFoundException e) {
				Log.e(TAG, "market app not found : " + leuri);
			}
			return true;
			
		}else if(url.startsWith("opmarketclient://")){
			String  MARKET_PRODUCT_DETAIL_BASE_URI = "oppomarket://ProductDetail?pid=";
			String  EXTRA_MARKET_OUT_INTENT_FROM = "out_intent_from";
			String  EXTRA_MARKET_ENTER_GATEGORY = "extra.key.enter.category";
			
			//Step1、广告来源
			int 	MARKET_OUT_SOURCES = 2101;
			//Step2、上一级入口的目录ID 
			int MARKET_GATEGORY_CODE = 0;
			//Step3、从url中解析出应用id值
			int  pid_start = url.indexOf("pid=");
			// Everything after the first "pid=" becomes the app id and is appended to the
			// product-detail URI, which is sent with source 2101 and category 0 as extras.
			String opappId = url.substring(pid_start + "pid=".length());
			
			Uri uri = Uri.parse(MARKET_PRODUCT_DETAIL_BASE_URI + opappId);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			intent.putExtra(EXTRA_MARKET_OUT_INTENT_FROM, MARKET_OUT_SOURCES);
			intent.putExtra(EXTRA_MARKET_ENTER_GATEGORY, MARKET_GATEGORY_CODE);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.e(TAG, "market app not found : " + uri);
			}
			return true;
			
        }else{
			// The error flag is reset to 0 only here, for URLs that fall through to the WebView.
			flag = 0;
		}
		return false;
	}
	//将链接中"UMS/"之前的前缀替换为固定地址
	public  String replacePrefix(String src){  
		String temp = "http://uichange.com/UMS/";
		String pre = src.replaceAll(src.substring(src.indexOf("http://"),src.indexOf("UMS") + "UMS".length()),temp);
		if(Config.__DEBUG_2_9_8__)
		{
				Log.e(TAG, "pre is : " + pre);
		}
		return pre;
	}
	/**
	 * Empties the static list shared by all instances and then sets it to null, so later code must
	 * check for null.
	 */
	public  void setThirdSoftDownloadUrl(){
		if (Config.__DEBUG_2_9_7__) {
			Log.e(TAG, "thirdSoftDownUrl is : " + thirdSoftDownUrl);
		}
		if (thirdSoftDownUrl != null) {
			thirdSoftDownUrl.clear();
			thirdSoftDownUrl = null;
		}
	}
	/**
	 * 页面加载出错时置为1
	 */
	private int flag = 0;
	/**
	 * Returns 1 after onReceivedError has run and 0 once a URL has fallen through
	 * shouldOverrideUrlLoading.
	 */
	public int getOnReceivedSslErrorFlag(){
		return flag;
	}
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancelling stops the page from loading when its certificate fails.
		handler.cancel();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// A device language of "zh" gets the Chinese error page; every other language gets the
		// English one.
		if(context.getResources().getConfiguration().locale.getLanguage().equals("zh")){
			view.loadUrl("file:///android_asset/interfaceCn.html");
		}else{
			view.loadUrl("file:///android_asset/interfaceEn.html");
		}
		flag = 1;
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The parent check keeps the bar from being added to the layout twice.
		if (mProgressBar.getParent() != mRelativeLayout) {
			mRelativeLayout.addView(mProgressBar);
		}
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The bar is removed only when the view reports full progress at finish.
		if (view.getProgress() == 100) {
			Log.e(TAG, "view.getTitle() is : " + view.getTitle());
			mRelativeLayout.removeView(mProgressBar);
		}
	}
}
