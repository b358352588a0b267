/*
 * Holds HTTP helpers for an Android client: form POSTs and GETs through Apache HttpClient, a
 * synchronous fetch through GalHttpRequest, and a text report of the Wi-Fi DNS servers and network
 * type. commitMessToServer reads device fields from RecordLog into a ConnectNetMessage, builds a
 * form and hands it to sendMessageToServerByPostFun, logging any failure. getCurrDnsInfo combines
 * intToIp with getCurrNetState. The static methods need no instance, but commitMessToServer relies
 * on rl, which only the two-argument constructor creates.
 */
package com.evvalio.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.ConnectNetMessage;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.upgrade.RecordLog;
import com.galhttprequest.GalHttpRequest;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetUtils {

	private RecordLog rl;
	private Context context;
	/**
	 * Replaced by the RecordLog result on each commitMessToServer call, so the object built in the
	 * constructor is not what gets posted.
	 */
	private ConnectNetMessage cnm;

	public NetUtils(Context context) {
		this.context = context;
	}
	
	/**
	 * Use this constructor when commitMessToServer will be called, since it creates the RecordLog
	 * that method reads.
	 */
	public NetUtils(Context context, boolean uzip){
		this.context = context;
		rl = new RecordLog(context);
		cnm = new ConnectNetMessage();
	}

	/**
	 * Posts params as a UTF-8 form body and reduces the reply to a status word: "success" only for
	 * HTTP 200 and "error" for any other code, with the body never read. Connect and read each
	 * time out after 10 s, and network or protocol failures propagate to the caller.
	 */
	public String sendMessageToServerByPostFun(String destUrl, List<? extends NameValuePair> params) throws ClientProtocolException,
			IOException {
		String msg;
		// HttpPost连接对象
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpPost httpRequest = new HttpPost(destUrl);
		httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		Log.e("NetUtils", "params is : " + params);
		// 发出HTTP request
		HttpResponse httpResponse = httpClient.execute(httpRequest);
		// 取得HTTP response
		// 若状态码为200 ok
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			msg = "success";
		} else {
			if(Config.__DEBUG_2_9_5__)
				Log.e("NetUtils", "Error Response "+httpResponse.getStatusLine().toString());
			msg = "error";
		}

		return msg;
	}
	

	public String getConnectNetBackToMark(String address){
		String markMessage = null;
		GalHttpRequest request = GalHttpRequest.requestWithURL(context , address);
		markMessage = request.startSyncRequestString();
		return markMessage;
	}

    /**
     * Returns the response body decoded as UTF-8 when the status is 200, otherwise null. Every
     * exception is swallowed, so null also means a failed or timed-out request. It waits up to 8 s
     * for a pooled connection and to connect, and 12 s between reads.
     */
    public static String getStringFromUrl(String url) {
        String ret = null;
        String getUrl = url;
        HttpGet httpRequest = new HttpGet(getUrl);
        HttpParams httpParameters = new BasicHttpParams();
        ConnManagerParams.setTimeout(httpParameters, 8000);
        HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);
        HttpConnectionParams.setSoTimeout(httpParameters, 12000);
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        HttpResponse httpResponse;
        try {
            httpResponse = httpclient.execute(httpRequest);
            HttpEntity entity = httpResponse.getEntity();
            Log.e("NetUtils", "response.getStatusLine().getStatusCode() is : " + httpResponse.getStatusLine().getStatusCode());
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            	ret = EntityUtils.toString(entity, HTTP.UTF_8);
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
        return ret;
    }
	
	//得到当前DNS信息和网络状态
    public  static  String getCurrDnsInfo(Context c){
        // DNS addresses come from the Wi-Fi manager's DHCP info, whatever getCurrNetState reports.
        WifiManager my_wifiManager  = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = my_wifiManager.getDhcpInfo();
        return "dns1 is : " + intToIp(dhcpInfo.dns1) + " dns2 is : " + intToIp(dhcpInfo.dns2) + " 网络状态 ： " + getCurrNetState();
    }

    /**
     * Only two outcomes: "WIFI" when the phone utils report Wi-Fi open, and "Net" for everything
     * else, including no connection at all.
     */
    public  static String getCurrNetState(){
        if(TTApplication.getPhoneUtils().isPhoneCurrWifiOpen()) return "WIFI";
        else return "Net";
    }



    /**
     * DhcpInfo packs the address lowest byte first, so bytes are read from the low end: 0x0101A8C0
     * gives 192.168.1.1. Masking with 0xFF after the shift keeps the top byte positive when the
     * int is negative.
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }
	
	/**
	 * Posts a usage record for ConIdName to the URL built from two string resources. The outcome
	 * string is discarded and exceptions are only logged, so callers get no result.
	 */
	public void commitMessToServer(String ConIdName){
		StringBuffer netCon = new StringBuffer();
		netCon.append(context.getString(R.string.Log_prefix_ums3))
		      .append(context.getString(R.string.auto_decode_record_log));
		cnm = rl.getAllMessageConnectNet();
        List<NameValuePair> params = new ArrayList<NameValuePair>();  
        params.add(new BasicNameValuePair("imei", cnm.getImei()));
        params.add(new BasicNameValuePair("imsi", cnm.getImsi()));
        params.add(new BasicNameValuePair("l", cnm.getLanguage()));
        params.add(new BasicNameValuePair("clientVersion", cnm.getVersion()));
        params.add(new BasicNameValuePair("fm", cnm.getFmPkgName()));
        params.add(new BasicNameValuePair("r", cnm.getDesty()));
        try{
        	// The name is URL-encoded here and then form-encoded again by UrlEncodedFormEntity, so
        	// the server receives it encoded twice. On any failure, including a null name, the raw
        	// value is sent instead.
        	params.add(new BasicNameValuePair("app", URLEncoder.encode(new String(ConIdName.getBytes(), "UTF-8"), "UTF-8")));
        } catch(Exception e){
        	e.printStackTrace();
            params.add(new BasicNameValuePair("app", ConIdName));
        }
        params.add(new BasicNameValuePair("net", cnm.getNetworkType()));
        params.add(new BasicNameValuePair("op", cnm.getMobileType()));
        
        try {
			sendMessageToServerByPostFun(netCon.toString(), params);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.e("UpdateDataReceiver", "get exception is : " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("UpdateDataReceiver", "get exception is : " + e.getMessage());
		}
	}
		
}
