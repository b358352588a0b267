/*
 * Checks and loads broadcast data. CheckLocalBcDataVersionWhetherEqualServerVersion posts the
 * device details built by getAllParams and compares the response's ETag with the version stored in
 * SQLite. On a mismatch it saves the response body as bc_data.xml under
 * Constant.FILE_UXLOCK_CONFIG. RequestNewBroadcastDataInfoFromServer then parses that saved file,
 * not the network, into BroadcastMessages through getBroadcastMessage, so it only sees new data
 * after a check has written the file. IsCurrDateChanged and isCurrHourEqualFour compare the stored
 * install time and hour with the phone's clock, and getInstance hands out one shared instance.
 */
package com.evvalio.unlock.broadcast;

import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.ConnectNetMessage;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.utils.ClientUtils;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class BroadcastRequest {
	private static final String TAG = "BroadcastRequest";
	/**
	 * Shared instance created on the first getInstance call; the context passed to that first call
	 * is the one every later caller uses.
	 */
	private static BroadcastRequest mBroadcastRequest = null;
	private Context mContext = null;
	private ClientUtils clientutils = null;
	private PhoneUtils pu = null;
	
	/**
	 * Builds the ClientUtils and PhoneUtils helpers from the context; it is public, so callers can
	 * also make instances outside the shared one.
	 */
	public BroadcastRequest(Context context) {
		mContext = context;
		clientutils = new ClientUtils(mContext);
		pu = new PhoneUtils(mContext);
	}
	
	public static BroadcastRequest getInstance(Context context){
		if(mBroadcastRequest == null)
			mBroadcastRequest = new BroadcastRequest(context);
		return mBroadcastRequest;
	}
	
	/**
	 * Returns true when the stored fir_install_client_time is empty (the default given to the
	 * lookup when nothing is stored) or when any of its first three space-separated fields differs
	 * from the current date string; fields after the third are ignored, so "A B C D" against "A B
	 * C E" gives false.
	 */
	public boolean IsCurrDateChanged(){
		boolean result = false;
		String src_time = DataBaseInfoManager.getInstance(mContext).getValueByKeyFromSqlite("fir_install_client_time", "");
		String dst_time = pu.getPhoneCurrentDate();
		if(Config.__DEBUG_2_9_9__){
			Log.i(TAG, "src_time is : " + src_time);
			Log.i(TAG, "dst_time is : " + dst_time);
		}
		if(!src_time.equals("")){
			if(!(src_time == null || src_time.equals("") || 
					dst_time == null || dst_time.equals(""))){
				// Each side must split into at least three fields for these comparisons.
				if(!(src_time.split(" ")[0].equals(dst_time.split(" ")[0])) ||
						!(src_time.split(" ")[1].equals(dst_time.split(" ")[1])) ||
						!(src_time.split(" ")[2].equals(dst_time.split(" ")[2]))){
					result = true;
				}
			}
		}else{
			result = true;
		}
		return result;
	}
	
	/**
	 * True for hour 4 or later, not only 4: "3" gives false, while "4" and "17" give true; a
	 * non-numeric hour makes Integer.parseInt throw NumberFormatException.
	 */
	public boolean isCurrHourEqualFour() {
		boolean result = false;
		String Hour = pu.getCurrHour();
		if(Integer.parseInt(Hour) >= 4){
			result = true;
		}
		return result;
	}
	
	/**
	 * Packs the device details into one JSON object with short keys; the caller sends it as a
	 * single form field.
	 */
	public String getAllParams(ConnectNetMessage cnm) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("mac", cnm.getMac());
			jo.put("imei", cnm.getImei());
			jo.put("imsi", cnm.getImsi());
			jo.put("v", cnm.getVersion());
			jo.put("fm", cnm.getFmPkgName());
			jo.put("r", cnm.getDesty());
			jo.put("net", cnm.getNetworkType());
			jo.put("op", cnm.getMobileType());
			jo.put("l", cnm.getLanguage());
			jo.put("st", cnm.getStoreType());
			// Unlike the other keys, this value comes from the stored settings rather than from
			// the ConnectNetMessage.
			jo.put("app", FileSpUtils.getInstance(mContext).getKeyFromSetting("is_using_setting"));
			jo.put("f", cnm.getPhoneModel());
		} catch (JSONException e) {
			if(Config.__DEBUG_CATCH__){
				Log.e(TAG, "CheckLocalBcDataVersionWhetherEqualServerVersion JSONException");
			}
		}
		return jo.toString();
	}
	
	/**
	 * Returns true when no download is needed: the stored version equals the server's ETag, or the
	 * request could not be encoded or sent (unknown host, timeout, protocol or I/O error). Returns
	 * false for a 200 reply with no ETag, for a 200 reply whose ETag differs (after trying to save
	 * the body), and for any other status code, because result keeps its initial false.
	 */
	public boolean CheckLocalBcDataVersionWhetherEqualServerVersion(ConnectNetMessage cnm) {
		boolean result = false;
		StringBuffer sb = new StringBuffer();
		sb.append("http://www.adserver.example/ums3-client2/").append(mContext.getString(R.string.Broadcast_ad_connect_url));

		String local_bc_version = DataBaseInfoManager.getInstance(mContext).getValueByKeyFromSqlite(
						"local_bc_version", "");
		if(Config.__DEBUG_2_9_7__){
			Log.d(TAG, "local_bc_version is : " + local_bc_version);
		}
		
		String allParams = getAllParams(cnm);
		if(Config.__DEBUG_2_9_9__){
			Log.e(TAG, "allParams is : " + allParams);
		}
		// The server receives one form field, "params", whose value is the whole JSON text.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("params", allParams.toString()));
		
		// Connect and read timeouts are both 6000 ms, so a stalled server ends in
		// SocketTimeoutException and the method returns true.
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
		HttpConnectionParams.setSoTimeout(httpParams, 6000);
		// A new client is built for each call; no connection state is kept between checks.
		HttpClient client = new DefaultHttpClient(httpParams);
		HttpEntityEnclosingRequestBase httpRequest = null;

		httpRequest = new HttpPost(sb.toString());
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (Exception e) {
			if(Config.__DEBUG_CATCH__){
				Log.e(TAG, "CheckLocalBcDataVersionWhetherEqualServerVersion()" , e);
			}
			// A request that cannot be encoded is treated like a network failure, so the caller
			// keeps its current data.
			return true;
		}
		HttpResponse response = null;
		try {
			try{
				response = client.execute(httpRequest);
			}catch(UnknownHostException e){
				if(Config.__DEBUG_CATCH__){
					Log.e(TAG, "CheckLocalBcDataVersionWhetherEqualServerVersion() UnknownHostException" , e);
				}
				return true;
			}catch(SocketTimeoutException e){
				if(Config.__DEBUG_CATCH__){
					Log.e(TAG, "CheckLocalBcDataVersionWhetherEqualServerVersion() SocketTimeoutException" , e);
				}
				return true;
			}if(response.getStatusLine().getStatusCode() == 200){
				if(response.getFirstHeader("ETag") == null){
					return false;
				}
				// The header's toString form is what gets stored and compared, so both sides of
				// the check use the same form.
				String server_bc_version = response.getFirstHeader("ETag").toString();
				if(Config.__DEBUG_2_9_6__){
					Log.e(TAG, "server_bc_version is : " + server_bc_version);
				}
                // 如果此时，本地广告版本号和服务器返回的版本号不一样就保存服务器返回的广告数据
				if(local_bc_version.equals(server_bc_version)) {
					result = true;
                } else {
                	File localfile = new File(Constant.FILE_UXLOCK_CONFIG + "/bc_data.xml");
                	if(localfile.exists()){
                		// The old file is removed before the copy, so a failed copy leaves no
                		// bc_data.xml and the next parse returns null.
                		localfile.delete();
                	}
                	try{
                		FileUtils.copyInputStreamToFile(
								response.getEntity().getContent(), localfile);
                		// The version is kept only once the data is saved, so data that failed to
                		// save is fetched again at the next check.
                		DataBaseInfoManager.getInstance(mContext).updateValueByKeyToSqlite(
                				"local_bc_version", server_bc_version);
                	}catch(Exception e){					
                		
                	}
                    // False whether or not the save succeeded; a failed save keeps the old
                    // version, as the comment above explains.
                    result = false;
                }
			}
		} catch (ClientProtocolException e) {
			if(Config.__DEBUG_CATCH__){
				Log.e(TAG, "CheckLocalBcDataVersionWhetherEqualServerVersion() ClientProtocolException " , e);
			}
			result = true;
		} catch (IOException e) {
			if(Config.__DEBUG_CATCH__){
				Log.e(TAG, "CheckLocalBcDataVersionWhetherEqualServerVersion() IOException " , e);
			}
			result = true;
		}

		if(Config.__DEBUG_2_9_5__){
			Log.d(TAG, "CheckLocalBcDataVersionWhetherEqualServerVersion() result is : " + result);
		}
		return result;
	}
	
	/**
	 * Reads only the saved bc_data.xml. It returns null when the file is missing or cannot be
	 * parsed, and an empty map when no poll element has type "0".
	 */
	public BroadcastMessages RequestNewBroadcastDataInfoFromServer() {
		BroadcastMessages mBroadcastMessages = null;
		try {
			File localfile = new File(Constant.FILE_UXLOCK_CONFIG + "/bc_data.xml");
			if(localfile.exists()){
				if(Config.__DEBUG_2_9_6__){
					Log.e(TAG, "bc_data.xml is exists!!!!");
				}
				SAXReader saxReader = new SAXReader();
				saxReader.setEncoding("UTF-8");
				// 不解析外部实体
				saxReader.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				Document document = saxReader.read(localfile);
				Element root = document.getRootElement();
				// Starts at -1 so the first kept entry gets key "0"; keys count only kept entries,
				// so polls of types 0, 1 and 0 give keys "0" and "1".
				int i = -1;
				List<Element> xmlBc = root.elements("poll");
				mBroadcastMessages = new BroadcastMessages();
				mBroadcastMessages.setBroadcastMessage(new HashMap<String, BroadcastMessage>());
				
				for (Element elem : xmlBc) {
					// Only polls of type "0" are kept; other types are skipped without taking a
					// key.
					if(elem.elementText("type").equals("0")){
						i++;
						BroadcastMessage mBroadcastMessage = new BroadcastMessage();
						mBroadcastMessage = getBroadcastMessage(elem);
						mBroadcastMessages.getBroadcastMessage().put(String.valueOf(i), mBroadcastMessage);
					}
				}
			}else{
				if(Config.__DEBUG_2_9_6__){
					Log.e(TAG, "bc_data.xml is not exists!!!!");
				}
			}
		} catch (DocumentException e) {
			if(Config.__DEBUG_2_9_6__){
				Log.e(TAG, "RequestNewBroadcastDataInfoFromServer() DocumentException", e);
			}
			mBroadcastMessages = null;
		}
		return mBroadcastMessages;
	}
	
	/**
	 * Copies one poll element's id attribute and child texts into a new BroadcastMessage; only the
	 * first image slot is filled, and the reserve field is set to an empty string.
	 */
	public BroadcastMessage getBroadcastMessage(Element elem){
		BroadcastMessage mBroadcastMessage = new BroadcastMessage();
		mBroadcastMessage.setConId(elem.attribute("id").getValue());
		mBroadcastMessage.setBroadcastType(elem.elementText("type"));
		mBroadcastMessage.setBroadcastName(elem.elementText("contentName"));
		mBroadcastMessage.setBroadcastLinkAdr(elem.elementText("appDownUrl"));
		mBroadcastMessage.setBroadcastImageNameWvgaFir(elem.elementText("imageName"));
		mBroadcastMessage.setBroadcastImagePathWvgaFir(elem.elementText("imageDownUrl"));
		mBroadcastMessage.setReserveInterfaceFir("");
		Log.e(TAG, "mBroadcastMessage is : " + mBroadcastMessage);
		return mBroadcastMessage;
	}
	
	/**
	 * Returns the keys of myData, first sorted as strings by Arrays.sort (so "10" sorts before
	 * "2") and then passed through Utils.getOrderBySmall, whose result is returned.
	 */
	public String[] getMapDataListToSortStringArray(Map<String, String> myData){
		Set<String> setKeys = myData.keySet();
		String tempForKeys[] = new String[setKeys.size()];
		String[] intForKeys = setKeys.toArray(tempForKeys);
		Arrays.sort(intForKeys);
		String[] myKeys = Utils.getOrderBySmall(intForKeys);
		return myKeys;
	}
	
	/**
	 * Fills image slot num (1 to 5) from the element's imageName and imageDownUrl and sets that
	 * slot's download flag to "0"; any other num changes nothing and returns false.
	 */
	public boolean getAllBroadcastImageInfoFromServer(BroadcastMessage mBroadcastMessage, int num, Element emt){
		boolean result = true;
		switch(num){
		case 1:
			mBroadcastMessage.setBroadcastImageNameWvgaFir(emt.elementText("imageName"));
			mBroadcastMessage.setBroadcastImagePathWvgaFir(emt.elementText("imageDownUrl"));
			mBroadcastMessage.setBroadcastImageDlFlagWvgaFir("0");
			break;
		case 2:
			mBroadcastMessage.setBroadcastImageNameWvgaSec(emt.elementText("imageName"));
			mBroadcastMessage.setBroadcastImagePathWvgaSec(emt.elementText("imageDownUrl"));
			mBroadcastMessage.setBroadcastImageDlFlagWvgaSec("0");
			break;
		case 3:
			mBroadcastMessage.setBroadcastImageNameWvgaThird(emt.elementText("imageName"));
			mBroadcastMessage.setBroadcastImagePathWvgaThird(emt.elementText("imageDownUrl"));
			mBroadcastMessage.setBroadcastImageDlFlagWvgaThird("0");
			break;
		case 4:
			mBroadcastMessage.setBroadcastImageNameWvgaFour(emt.elementText("imageName"));
			mBroadcastMessage.setBroadcastImagePathWvgaFour(emt.elementText("imageDownUrl"));
			mBroadcastMessage.setBroadcastImageDlFlagWvgaFour("0");
			break;
		case 5:
			mBroadcastMessage.setBroadcastImageNameWvgaFifth(emt.elementText("imageName"));
			mBroadcastMessage.setBroadcastImagePathWvgaFifth(emt.elementText("imageDownUrl"));
			mBroadcastMessage.setBroadcastImageDlFlagWvgaFifth("0");
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
}
