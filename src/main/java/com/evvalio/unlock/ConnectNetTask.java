/*
 * Runs one server call or local action off the UI thread, chosen by an integer code given to a
 * constructor, and then reacts on the UI thread. Each constructor stores that code and the inputs
 * its case reads, and most load a ConnectNetMessage of device details from RecordLog.
 * doInBackground builds name-value pairs from those details and posts them through NetUtils, loads
 * the store through ClientUtils, or sets the wallpaper. onPostExecute switches on the same code to
 * log or show a toast. A static flag keeps the last store-load outcome across all instances.
 */
package com.evvalio.unlock;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.upgrade.RecordLog;
import com.evvalio.utils.ClientUtils;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.NetUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.WallpaperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

/**
 * The String parameter is the request address passed to execute. The String result is the server
 * reply or a fixed marker, and it is handed to onPostExecute.
 */
public class ConnectNetTask extends AsyncTask<String, Integer, String> {
    private static final String   TAG = "ConnectNetTask";
    /**
     * Selects the switch branch in both doInBackground and onPostExecute. Every constructor
     * overwrites this value, but -1 matches no case, so a task left at it would return null and do
     * nothing afterwards.
     */
    private int                   executeNum = -1;
    /**
     * Used for string resources, the helper objects and toasts. onPostExecute shows toasts with it
     * on the UI thread.
     */
    private Context               mContext;
    /**
     * Performs the HTTP POSTs. Every constructor creates it.
     */
    private NetUtils              nu;
    /**
     * Source of the device details. Every constructor sets it except the one that takes a
     * ConnectNetMessage directly.
     */
    private RecordLog             mRecordLog;
    /**
     * Only the first two constructors create this. EXECUTE_ENTER_STORE calls it, so that code must
     * come from one of those two constructors, or it fails with a NullPointerException.
     */
    private ClientUtils           mClientUtils;
    /**
     * Device and client details read by nearly every case. The third constructor takes them from
     * the caller; the others load them from RecordLog when the task is built.
     */
    private ConnectNetMessage     mConnectNetMessage;

    /**
     * Action codes for executeNum. Each of these codes has a matching case in doInBackground, and
     * the public ones can be named by callers outside the class.
     */
    public static final int EXECUTE_CLICK_BC_GOSEE = 2;
    private static final int EXECUTE_ENTER_STORE = 3;
    private static final int EXECUTE_CLICK_SHARE_BTN = 6;
    public static final int EXECUTE_USER_SUBMIT_FEEDBACK=7;
    private static final int EXECUTE_STORE_DOWNLOAD_DECOMPRESS_OVER = 8;
    /**
     * Static, so it is shared by every instance. EXECUTE_ENTER_STORE writes the store-load outcome
     * here, and it stays until setOpenStoreRecordLogFlag resets it.
     */
    private static boolean openStore = false;
    public static final int EXECUTE_BC_AD_FOR_RECORD = 9;
    private static final int EXECUTE_SET_WALLPAPER = 100;
    
    /*lock screen ads uistat*/
    public static final int EXECUTE_CLICK_LOCKSCREEN_AD_ICON = 11;
    public static final int EXECUTE_CLICK_LOCKSCREEN_SMS_ICON = 12;
    public static final int EXECUTE_CLICK_LOCKSCREEN_CALL_ICON = 13;
    public static final int EXECUTE_CLICK_LOCKSCREEN_CAMERA_ICON = 14;
    public static final int EXECUTE_CLICK_USER_CENTER_ZAN = 15;

    /**
     * Inputs for single cases: broadcast_id and broadcast_linkadr for EXECUTE_CLICK_BC_GOSEE,
     * TempName and ProduName for EXECUTE_CLICK_SHARE_BTN, and editFir and editSec for
     * EXECUTE_USER_SUBMIT_FEEDBACK. ParamsIdValue serves EXECUTE_STORE_DOWNLOAD_DECOMPRESS_OVER
     * and EXECUTE_CLICK_USER_CENTER_ZAN. A constructor that does not set one leaves it null.
     */
    private String broadcast_id = null;
    private String broadcast_linkadr = null;
    private String TempName = null;
    private String ProduName = null;
    private String editFir = null;
    private String editSec = null;
    private String ParamsIdValue = null;
    
    /**
     * Returns the outcome of the most recent EXECUTE_ENTER_STORE run by any instance. It is false
     * before any such run and after a reset.
     */
    public boolean getOpenStoreRecordLogFlag(){
    	return openStore;
    }
    
    /**
     * Sets the shared store flag back to false. It takes no value, so it can only reset the flag,
     * never set it.
     */
    public void setOpenStoreRecordLogFlag(){
    	openStore = false;
    }
    
    /**
     * For EXECUTE_CLICK_BC_GOSEE, where bcid and linkAdr become the bcid and url post values. It
     * also creates ClientUtils, so it can serve EXECUTE_ENTER_STORE too.
     */
    public ConnectNetTask(Context c, int num, String bcid, String linkAdr){
    	mContext = c;
    	nu = new NetUtils(mContext);
    	mClientUtils = new ClientUtils(mContext);
    	executeNum = num;
    	broadcast_id = bcid;
    	mRecordLog = new RecordLog(c);
    	mConnectNetMessage = mRecordLog.getAllMessageConnectNet();
    	broadcast_linkadr = linkAdr;
    }
    
    /**
     * For EXECUTE_CLICK_SHARE_BTN, where templateName and productionName become the diy_temp_name
     * and app post values. Like the first constructor, it creates ClientUtils.
     */
    public ConnectNetTask(Context c, int num, String templateName, String productionName, String type){
    	mContext = c;
    	nu = new NetUtils(mContext);
    	mClientUtils = new ClientUtils(mContext);
    	executeNum = num;
    	mRecordLog = new RecordLog(c);
    	mConnectNetMessage = mRecordLog.getAllMessageConnectNet();
    	TempName = templateName;
    	ProduName = productionName;
    }
 
    /**
     * For EXECUTE_USER_SUBMIT_FEEDBACK. It takes the device details from the caller instead of
     * RecordLog, and fir and sec become the opinition and contact values. It creates neither
     * RecordLog nor ClientUtils, so the store case cannot run from it.
     */
    public ConnectNetTask(Context c, ConnectNetMessage cnm,int type, String fir, String sec){
    	mContext = c;
    	executeNum = type;
    	mConnectNetMessage = cnm;
    	editFir = fir;
    	editSec = sec;
    	nu =new NetUtils(mContext);
    }

	/**
	 * For codes that need only the device details plus either the caller's address or fixed
	 * resources, such as the lock-screen icon, broadcast record and wallpaper cases.
	 */
	public ConnectNetTask(Context c, int type) {
		mContext = c;
		executeNum = type;
		mRecordLog = new RecordLog(c);
		nu = new NetUtils(mContext);
		mConnectNetMessage = mRecordLog.getAllMessageConnectNet();
	}
	
	/**
	 * For the cases that read ParamsIdValue. It is sent as app in
	 * EXECUTE_STORE_DOWNLOAD_DECOMPRESS_OVER and as destination in EXECUTE_CLICK_USER_CENTER_ZAN.
	 */
	public ConnectNetTask(Context c, int type, String vistorStoreSource){
		mContext = c;
		executeNum = type;
		mRecordLog = new RecordLog(c);
		mConnectNetMessage = mRecordLog.getAllMessageConnectNet();
		ParamsIdValue = vistorStoreSource;
		nu = new NetUtils(mContext);
	}
	
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on a worker thread. params must hold at least one element and params[0] must be
     * non-null; otherwise nothing runs and null is returned. Only EXECUTE_CLICK_SHARE_BTN and
     * EXECUTE_USER_SUBMIT_FEEDBACK post to params[0]. Every other posting case builds its own
     * address from a string resource, so for those cases the argument only has to be non-null.
     */
    @Override
    protected String doInBackground(String... params) {
    	// Stays null for unmatched codes and for posting cases whose call throws, except in the
    	// feedback case, which presets it.
    	String result = null;
        if(params[0] != null){
        	String url = params[0];
        	switch (executeNum) {
			case EXECUTE_CLICK_BC_GOSEE:{
		        // Builds the address from the fixed prefix plus the broadcast_gosee_url resource;
		        // the caller's url is not read in this case.
		        StringBuffer netClickBc = new StringBuffer();
				netClickBc.append("http://www.appstats.example/ums3-client2/").append(mContext.getString(R.string.broadcast_gosee_url));
				// Sends the nine values the click cases share (v, r, imei, imsi, fm, l, net, op,
				// app), plus the broadcast id and link from the first constructor.
				List<NameValuePair> goseeparams = new ArrayList<NameValuePair>();
            	goseeparams.add(new BasicNameValuePair("v", mConnectNetMessage.getVersion()));
        		goseeparams.add(new BasicNameValuePair("r", mConnectNetMessage.getDesty()));
        		goseeparams.add(new BasicNameValuePair("imei", mConnectNetMessage.getImei()));
        		goseeparams.add(new BasicNameValuePair("imsi", mConnectNetMessage.getImsi()));
        		goseeparams.add(new BasicNameValuePair("fm", mConnectNetMessage.getFmPkgName()));
        		goseeparams.add(new BasicNameValuePair("l", mConnectNetMessage.getLanguage()));
        		goseeparams.add(new BasicNameValuePair("net", mConnectNetMessage.getNetworkType()));
        		goseeparams.add(new BasicNameValuePair("op", mConnectNetMessage.getMobileType()));
        		// app is the stored is_using_setting value read through FileSpUtils, not a field
        		// of this task.
        		goseeparams.add(new BasicNameValuePair("app", FileSpUtils.getInstance(mContext).getKeyFromSetting("is_using_setting")));
        		goseeparams.add(new BasicNameValuePair("bcid",broadcast_id));
        		goseeparams.add(new BasicNameValuePair("url",broadcast_linkadr));
	                try {
	                	result = nu.sendMessageToServerByPostFun(netClickBc.toString(), goseeparams);
	                } catch (ClientProtocolException e) {
	                	// Both exception types log the same line and leave result null.
	                	PhoneUtils.Debug(TAG, 102, "connectNetThreadGoSee 2 error!");
	                } catch (IOException e) {
	                	PhoneUtils.Debug(TAG, 102, "connectNetThreadGoSee 2 error!");
	                }
			}
				break;
			
			case EXECUTE_ENTER_STORE:
				// Loads the store through ClientUtils with the device details and turns the
				// boolean into the text "true" or "false". The same boolean goes into the static
				// flag, since onPostExecute has no branch for this code.
				boolean flag = mClientUtils.loadingStore(mConnectNetMessage);
				openStore = flag;
				if (flag) {
					result = "true";
				} else {
					result = "false";
				}
				break;
				
			case EXECUTE_CLICK_SHARE_BTN:{
	    		// Posts to the caller's url with the template and product names plus the device
	    		// details. Unlike the click cases, it sends no language value, and the product
	    		// name fills app.
	    		List<NameValuePair> DiyClickShareParams = new ArrayList<NameValuePair>();
	    		DiyClickShareParams.add(new BasicNameValuePair("diy_temp_name", TempName));
	    		DiyClickShareParams.add(new BasicNameValuePair("app", ProduName));
	    		DiyClickShareParams.add(new BasicNameValuePair("imei", mConnectNetMessage.getImei()));
	    		DiyClickShareParams.add(new BasicNameValuePair("imsi", mConnectNetMessage.getImsi()));
	    		DiyClickShareParams.add(new BasicNameValuePair("v", mConnectNetMessage.getVersion()));
	    		DiyClickShareParams.add(new BasicNameValuePair("fm", mConnectNetMessage.getFmPkgName()));
	    		DiyClickShareParams.add(new BasicNameValuePair("r", mConnectNetMessage.getDesty()));
	    		DiyClickShareParams.add(new BasicNameValuePair("net", mConnectNetMessage.getNetworkType()));
	    		DiyClickShareParams.add(new BasicNameValuePair("op", mConnectNetMessage.getMobileType()));
        		try {
            		result = nu.sendMessageToServerByPostFun(url, DiyClickShareParams);
				} catch (ClientProtocolException e) {
					PhoneUtils.Debug(TAG, 102, "connectNetClickShare 6 error!");
				} catch (IOException e) {
					PhoneUtils.Debug(TAG, 102, "connectNetClickShare 6 error!");
				}
			}
				break;
			case EXECUTE_USER_SUBMIT_FEEDBACK:{
					// Preset to "error" because the catch blocks below do nothing. A thrown
					// exception therefore still reaches onPostExecute as "error" and shows the
					// connect_net_tip toast.
					result = "error";
					List<NameValuePair> opinitionParams = new ArrayList<NameValuePair>();
					opinitionParams.add(new BasicNameValuePair("opinition",editFir));
					opinitionParams.add(new BasicNameValuePair("contact",editSec));
					// All device details go into one params value as comma-joined key:value pairs.
					// For example, version 1.0 and imei 123 give "v:1.0,imei:123,...". Under
					// string concatenation, a null detail is written as the text null.
					opinitionParams.add(new BasicNameValuePair("params",
							"v:" + mConnectNetMessage.getVersion()
							+",imei:"+mConnectNetMessage.getImei()
							+",imsi:"+mConnectNetMessage.getImsi()
							+",l:"+mConnectNetMessage.getLanguage()
							+",r:"+mConnectNetMessage.getDesty()
							+",op:"+mConnectNetMessage.getMobileType()
							+",net:"+mConnectNetMessage.getNetworkType()
							+",fm:"+mConnectNetMessage.getFmPkgName()
							+",dm:"+mConnectNetMessage.getDownloadMethod()
							+",f:"+mConnectNetMessage.getVistorStoreSource()
							+",st:"+mConnectNetMessage.getStoreType()
							+",as:"+mConnectNetMessage.getAutoSwitch()
							+",sl:"+mConnectNetMessage.getSafetySwitch()
							+",ct:"+mConnectNetMessage.getClientType()
							+",model:"+mConnectNetMessage.getPhoneModel()
							+",curr_app:"+FileSpUtils.getInstance(mContext).getKeyFromSetting("is_using_setting")));
					try {
						// Replaces "error" only if the POST returns normally. Whatever it returns,
						// including null, is passed on.
						result = nu.sendMessageToServerByPostFun(url, opinitionParams);
					} catch (ClientProtocolException e) {
					} catch (IOException e) {
					}
				}
				break;
			case EXECUTE_STORE_DOWNLOAD_DECOMPRESS_OVER:{
		        // Reports a finished store download and decompress to the auto_decode_record_log
		        // resource address. Here app carries ParamsIdValue rather than the
		        // is_using_setting value.
		        StringBuffer netCon = new StringBuffer();
				netCon.append("http://www.appstats.example/ums3-client2/").append(mContext.getString(R.string.auto_decode_record_log));
				List<NameValuePair> StoreDownloadparams = new ArrayList<NameValuePair>();
                    StoreDownloadparams.add(new BasicNameValuePair("imei",mConnectNetMessage.getImei()));
                    StoreDownloadparams.add(new BasicNameValuePair("imsi",mConnectNetMessage.getImsi()));
                    StoreDownloadparams.add(new BasicNameValuePair("l",mConnectNetMessage.getLanguage()));
                    StoreDownloadparams.add(new BasicNameValuePair("v",mConnectNetMessage.getVersion()));
                    StoreDownloadparams.add(new BasicNameValuePair("fm",mConnectNetMessage.getFmPkgName()));
                    StoreDownloadparams.add(new BasicNameValuePair("r",mConnectNetMessage.getDesty()));
                    StoreDownloadparams.add(new BasicNameValuePair("app",ParamsIdValue));
                    StoreDownloadparams.add(new BasicNameValuePair("net",mConnectNetMessage.getNetworkType()));
                    StoreDownloadparams.add(new BasicNameValuePair("op",mConnectNetMessage.getMobileType()));
                    
		        	// Logs every value about to be sent through PhoneUtils.Debug before the POST
		        	// is made.
		        	PhoneUtils.Debug(TAG, 102, "imei is : " + mConnectNetMessage.getImei());
		        	PhoneUtils.Debug(TAG, 102, "imsi is : " + mConnectNetMessage.getImsi());
		        	PhoneUtils.Debug(TAG, 102, "lan is : " + mConnectNetMessage.getLanguage());
		        	PhoneUtils.Debug(TAG, 102, "version is : " + mConnectNetMessage.getVersion());
		        	PhoneUtils.Debug(TAG, 102, "fm is : " + mConnectNetMessage.getFmPkgName());
		        	PhoneUtils.Debug(TAG, 102, "desty is : " + mConnectNetMessage.getDesty());
		        	PhoneUtils.Debug(TAG, 102, "app is : " + ParamsIdValue);
		        	PhoneUtils.Debug(TAG, 102, "net is : " + mConnectNetMessage.getNetworkType());
		        	PhoneUtils.Debug(TAG, 102, "op is : " + mConnectNetMessage.getMobileType());
	                try {
	                	result = nu.sendMessageToServerByPostFun(netCon.toString(), StoreDownloadparams);
	                } catch (ClientProtocolException e) {
						// Errors are logged under the UpdateDataReceiver tag and leave result
						// null, which onPostExecute treats as a failure for this code.
						Log.e("UpdateDataReceiver", "get exception is : " + e.getMessage());
	                } catch (IOException e) {
						Log.e("UpdateDataReceiver", "get exception is : " + e.getMessage());
	                }
			}
				break;
			
			case EXECUTE_BC_AD_FOR_RECORD:{
		        // Posts the nine shared values to the broadcast_url resource address. Exceptions
		        // are logged only when the matching Config debug flag is set.
		        StringBuffer sbForc = new StringBuffer();
		        sbForc.append("http://www.appstats.example/ums3-client2/").append(
					mContext.getString(R.string.broadcast_url));
		        List<NameValuePair> netparams = new ArrayList<NameValuePair>();
		        netparams.add(new BasicNameValuePair("v", mConnectNetMessage.getVersion()));
		        netparams.add(new BasicNameValuePair("r", mConnectNetMessage.getDesty()));
		        netparams.add(new BasicNameValuePair("imei",mConnectNetMessage.getImei()));
		        netparams.add(new BasicNameValuePair("imsi",mConnectNetMessage.getImsi()));
		        netparams.add(new BasicNameValuePair("fm", mConnectNetMessage.getFmPkgName()));
		        netparams.add(new BasicNameValuePair("l", mConnectNetMessage.getLanguage()));
		        netparams.add(new BasicNameValuePair("net",mConnectNetMessage.getNetworkType()));
		        netparams.add(new BasicNameValuePair("op", mConnectNetMessage.getMobileType()));
		        netparams.add(new BasicNameValuePair("app",FileSpUtils.getInstance(mContext).getKeyFromSetting("is_using_setting")));
	               try {
	            	   result = nu.sendMessageToServerByPostFun(sbForc.toString(), netparams);
	               	} catch (ClientProtocolException e) {
	               		if (Config.__DEBUG_2_9_5__) {
	               			Log.e(TAG, "EXECUTE_BC_AD_FOR_RECORD ClientProtocolException 1 error!");
						}
	               	} catch (IOException e) {
	               		if (Config.__DEBUG_2_9_5__) {
	               			Log.e(TAG, "EXECUTE_BC_AD_FOR_RECORD IOException 1 error!");
						}
	               	}
			}
	               break;
	               
			case EXECUTE_CLICK_LOCKSCREEN_AD_ICON:{
					// The four lock-screen icon cases share the same shape: the nine shared values
					// are posted to the fixed prefix plus a per-icon string resource. They differ
					// only in that resource and in their log text.
					StringBuffer sbAdIcon = new StringBuffer();
					sbAdIcon.append("http://www.appstats.example/ums3-client2/").append(mContext.getString(R.string.lock_screen_ad_icon));
			        List<NameValuePair> AdIconparams = new ArrayList<NameValuePair>();
			        AdIconparams.add(new BasicNameValuePair("v", mConnectNetMessage.getVersion()));
			        AdIconparams.add(new BasicNameValuePair("r", mConnectNetMessage.getDesty()));
			        AdIconparams.add(new BasicNameValuePair("imei",mConnectNetMessage.getImei()));
			        AdIconparams.add(new BasicNameValuePair("imsi",mConnectNetMessage.getImsi()));
			        AdIconparams.add(new BasicNameValuePair("fm", mConnectNetMessage.getFmPkgName()));
			        AdIconparams.add(new BasicNameValuePair("l", mConnectNetMessage.getLanguage()));
			        AdIconparams.add(new BasicNameValuePair("net",mConnectNetMessage.getNetworkType()));
			        AdIconparams.add(new BasicNameValuePair("op", mConnectNetMessage.getMobileType()));
			        AdIconparams.add(new BasicNameValuePair("app",FileSpUtils.getInstance(mContext).getKeyFromSetting("is_using_setting")));
		               try {
		            	   result = nu.sendMessageToServerByPostFun(sbAdIcon.toString(), AdIconparams);
		               	} catch (ClientProtocolException e) {
		               		if (Config.__DEBUG_2_9_5__) {
		               			Log.e(TAG, "EXECUTE_BC_AD_FOR_RECORD ClientProtocolException 1 error!");
							}
		               	} catch (IOException e) {
		               		if (Config.__DEBUG_2_9_5__) {
		               			Log.e(TAG, "EXECUTE_BC_AD_FOR_RECORD IOException 1 error!");
							}
		               	}
				}
				break;
				
			case EXECUTE_CLICK_LOCKSCREEN_SMS_ICON:{
		        StringBuffer sbSmsIcon = new StringBuffer();
		        sbSmsIcon.append("http://www.appstats.example/ums3-client2/").append(mContext.getString(R.string.lock_screen_sms_icon));
		        List<NameValuePair> SmsIconparams = new ArrayList<NameValuePair>();
		        SmsIconparams.add(new BasicNameValuePair("v", mConnectNetMessage.getVersion()));
		        SmsIconparams.add(new BasicNameValuePair("r", mConnectNetMessage.getDesty()));
		        SmsIconparams.add(new BasicNameValuePair("imei",mConnectNetMessage.getImei()));
		        SmsIconparams.add(new BasicNameValuePair("imsi",mConnectNetMessage.getImsi()));
		        SmsIconparams.add(new BasicNameValuePair("fm", mConnectNetMessage.getFmPkgName()));
		        SmsIconparams.add(new BasicNameValuePair("l", mConnectNetMessage.getLanguage()));
		        SmsIconparams.add(new BasicNameValuePair("net",mConnectNetMessage.getNetworkType()));
		        SmsIconparams.add(new BasicNameValuePair("op", mConnectNetMessage.getMobileType()));
		        SmsIconparams.add(new BasicNameValuePair("app",FileSpUtils.getInstance(mContext).getKeyFromSetting("is_using_setting")));
		               try {
		            	   result = nu.sendMessageToServerByPostFun(sbSmsIcon.toString(), SmsIconparams);
		               	} catch (ClientProtocolException e) {
		               		if (Config.__DEBUG_2_9_5__) {
		               			Log.e(TAG, "EXECUTE_CLICK_LOCKSCREEN_SMS_ICON ClientProtocolException 1 error!");
							}
		               	} catch (IOException e) {
		               		if (Config.__DEBUG_2_9_5__) {
		               			Log.e(TAG, "EXECUTE_CLICK_LOCKSCREEN_SMS_ICON IOException 1 error!");
							}
		               	}
				}
				break;
				
			case EXECUTE_CLICK_LOCKSCREEN_CALL_ICON:{
			        StringBuffer sbCallIcon = new StringBuffer();
			        sbCallIcon.append("http://www.appstats.example/ums3-client2/").append(mContext.getString(R.string.lock_screen_call_icon));
			        List<NameValuePair> CallIconparams = new ArrayList<NameValuePair>();
			        CallIconparams.add(new BasicNameValuePair("v", mConnectNetMessage.getVersion()));
			        CallIconparams.add(new BasicNameValuePair("r", mConnectNetMessage.getDesty()));
			        CallIconparams.add(new BasicNameValuePair("imei",mConnectNetMessage.getImei()));
			        CallIconparams.add(new BasicNameValuePair("imsi",mConnectNetMessage.getImsi()));
			        CallIconparams.add(new BasicNameValuePair("fm", mConnectNetMessage.getFmPkgName()));
			        CallIconparams.add(new BasicNameValuePair("l", mConnectNetMessage.getLanguage()));
			        CallIconparams.add(new BasicNameValuePair("net",mConnectNetMessage.getNetworkType()));
			        CallIconparams.add(new BasicNameValuePair("op", mConnectNetMessage.getMobileType()));
			        CallIconparams.add(new BasicNameValuePair("app",FileSpUtils.getInstance(mContext).getKeyFromSetting("is_using_setting")));
			               try {
			            	   result = nu.sendMessageToServerByPostFun(sbCallIcon.toString(), CallIconparams);
			               	} catch (ClientProtocolException e) {
			               		if (Config.__DEBUG_2_9_5__) {
			               			Log.e(TAG, "EXECUTE_CLICK_LOCKSCREEN_CALL_ICON ClientProtocolException 1 error!");
								}
			               	} catch (IOException e) {
			               		if (Config.__DEBUG_2_9_5__) {
			               			Log.e(TAG, "EXECUTE_CLICK_LOCKSCREEN_CALL_ICON IOException 1 error!");
								}
			               	}
			    }
				break;
				
			case EXECUTE_CLICK_LOCKSCREEN_CAMERA_ICON:{
		          StringBuffer sbCameraIcon = new StringBuffer();
		          sbCameraIcon.append("http://www.appstats.example/ums3-client2/").append(mContext.getString(R.string.lock_screen_camera_icon));
		          List<NameValuePair> CameraIconparams = new ArrayList<NameValuePair>();
		          CameraIconparams.add(new BasicNameValuePair("v", mConnectNetMessage.getVersion()));
		          CameraIconparams.add(new BasicNameValuePair("r", mConnectNetMessage.getDesty()));
		          CameraIconparams.add(new BasicNameValuePair("imei",mConnectNetMessage.getImei()));
		          CameraIconparams.add(new BasicNameValuePair("imsi",mConnectNetMessage.getImsi()));
		          CameraIconparams.add(new BasicNameValuePair("fm", mConnectNetMessage.getFmPkgName()));
		          CameraIconparams.add(new BasicNameValuePair("l", mConnectNetMessage.getLanguage()));
		          CameraIconparams.add(new BasicNameValuePair("net",mConnectNetMessage.getNetworkType()));
		          CameraIconparams.add(new BasicNameValuePair("op", mConnectNetMessage.getMobileType()));
		          CameraIconparams.add(new BasicNameValuePair("app",FileSpUtils.getInstance(mContext).getKeyFromSetting("is_using_setting")));
		               try {
		            	   result = nu.sendMessageToServerByPostFun(sbCameraIcon.toString(), CameraIconparams);
		               	} catch (ClientProtocolException e) {
		               		if (Config.__DEBUG_2_9_5__) {
		               			Log.e(TAG, "EXECUTE_CLICK_LOCKSCREEN_CALL_ICON ClientProtocolException 1 error!");
							}
		               	} catch (IOException e) {
		               		if (Config.__DEBUG_2_9_5__) {
		               			Log.e(TAG, "EXECUTE_CLICK_LOCKSCREEN_CALL_ICON IOException 1 error!");
							}
		               	}
			    }
				break;
			case EXECUTE_CLICK_USER_CENTER_ZAN:{
	            StringBuffer zanBuffer = new StringBuffer();
	            // Builds the address from two string resources, Log_prefix_ums3 and Log_zan_adr,
	            // instead of the fixed prefix. It also uses longer parameter names (clientVersion,
	            // resolution, netEnv, operators) for the same device values.
	            zanBuffer.append(mContext.getString(R.string.Log_prefix_ums3)).append(mContext.getString(R.string.Log_zan_adr));
	            List<NameValuePair> ZanParams = new ArrayList<NameValuePair>();
			    ZanParams.add(new BasicNameValuePair("clientVersion", mConnectNetMessage.getVersion()));
			    ZanParams.add(new BasicNameValuePair("resolution", mConnectNetMessage.getDesty()));
			    ZanParams.add(new BasicNameValuePair("imei", mConnectNetMessage.getImei()));
			    ZanParams.add(new BasicNameValuePair("imsi", mConnectNetMessage.getImsi()));
			    ZanParams.add(new BasicNameValuePair("fm", mConnectNetMessage.getFmPkgName()));
			    ZanParams.add(new BasicNameValuePair("netEnv",mConnectNetMessage.getNetworkType()));
			    ZanParams.add(new BasicNameValuePair("operators",mConnectNetMessage.getMobileType()));
			    Log.e(TAG,"ParamsIdValue is : " + ParamsIdValue);
			    // destination carries ParamsIdValue from the fifth constructor. No language or app
			    // value is sent in this case.
			    ZanParams.add(new BasicNameValuePair("destination",ParamsIdValue));
                try {
                	result = nu.sendMessageToServerByPostFun(zanBuffer.toString(),ZanParams);
                } catch (ClientProtocolException e1) {
                	// These failures are logged under a different Config debug flag than the
                	// broadcast and lock-screen cases.
                	if (Config.__DEBUG_3_4_0__) {
                		Log.e(TAG, "EXECUTE_CLICK_USER_CENTER_ZAN ClientProtocolException 1 error!");
					}
                } catch (IOException e2) {
                	if (Config.__DEBUG_3_4_0__) {
                		Log.e(TAG, "EXECUTE_CLICK_USER_CENTER_ZAN IOException 1 error!");
					}
                }
			}
				break;
			case EXECUTE_SET_WALLPAPER:
			  // Sets the wallpaper locally with no network call. "success" is returned once
			  // handleSetWallpaper returns; an exception it throws is not caught here.
			  WallpaperUtils.getInstance(mContext).handleSetWallpaper();
			  result = "success";
			    break;
			// Codes with no case, including -1, leave result null.
			default:
				break;
			}
        }
        return result;
    }

    
    @Override
    protected void onProgressUpdate(Integer... values) {
    	// Logs the first progress value through PhoneUtils.Debug, so values must hold at least one
    	// element.
    	int vlaue = values[0];
    	PhoneUtils.Debug(TAG, 102, "value is : " + vlaue);
    }

    /**
     * Runs on the UI thread with doInBackground's result, which is why the toasts here are
     * allowed. EXECUTE_ENTER_STORE has no branch, so its outcome reaches callers only through the
     * static flag or the task's own get.
     */
    @Override
    protected void onPostExecute(String res) {
        switch (executeNum) {
            case EXECUTE_CLICK_BC_GOSEE:
				PhoneUtils.Debug(TAG, 100, "connectNetThreadGoSee is : " + res);
				break;
				
            case EXECUTE_CLICK_SHARE_BTN:
            	// Logs when the debug flag is set without reading res, so it logs the same whether
            	// or not the POST returned.
            	if (Config.__DEBUG_2_9_2__) {
					Log.e(TAG, "when click Share button record log to server");
				}
				break;
            case EXECUTE_USER_SUBMIT_FEEDBACK:
            	// null or "error" covers both a thrown exception (result stays "error") and a null
            	// reply, and the user then sees the connect_net_tip toast. Any other reply counts
            	// as success.
            	if (res == null || res.equals("error")) {
					Toast.makeText(mContext, R.string.connect_net_tip, Toast.LENGTH_SHORT).show();
				} else {
					if (Config.__DEBUG_2_9_2__) {
						Log.e(TAG, "user commit opnition to server success!");
					}
				}
            	break;
            case EXECUTE_STORE_DOWNLOAD_DECOMPRESS_OVER:
            	// Same failure test as the feedback case, but the outcome is only logged, never
            	// shown to the user.
            	if(res == null || res.equals("error")) {
        			if (Config.__DEBUG_2_9_2__) {
						Log.e(TAG, "user download apk and decompress commit opnition to server error!");
					}
        		} else {
        			if (Config.__DEBUG_2_9_2__) {
						Log.i(TAG, "user download apk and decompress commit opnition to server success!");
					}
        		}
				break;
			// The broadcast and lock-screen branches do not read res. They log the same line
			// whenever the flag is set, whatever the POST returned.
			case EXECUTE_BC_AD_FOR_RECORD:{
                if (Config.__DEBUG_2_9_5__) {
					Log.e(TAG, "EXECUTE_BC_AD_FOR_RECORD success!!!");
				}
			}
                break;
			case EXECUTE_CLICK_LOCKSCREEN_AD_ICON:{
				if (Config.__DEBUG_2_9_5__) {
					Log.e(TAG, "EXECUTE_CLICK_LOCKSCREENT_AD_ICON success!!!");
				}
			}
				break;
				
			case EXECUTE_CLICK_LOCKSCREEN_SMS_ICON:{
				if (Config.__DEBUG_2_9_5__) {
					Log.e(TAG, "EXECUTE_CLICK_LOCKSCREEN_SMS_ICON success!!!");
				}
			}
				break;
				
			case EXECUTE_CLICK_LOCKSCREEN_CALL_ICON:{
				if (Config.__DEBUG_2_9_5__) {
					Log.e(TAG, "EXECUTE_CLICK_LOCKSCREEN_CALL_ICON success!!!");
				}
			}
				break;
				
			case EXECUTE_CLICK_LOCKSCREEN_CAMERA_ICON:{
				if (Config.__DEBUG_2_9_5__) {
					Log.e(TAG, "EXECUTE_CLICK_LOCKSCREEN_CAMERA_ICON success!!!");
				}
			}
				break;
			case EXECUTE_CLICK_USER_CENTER_ZAN:{
			    // Shows a long toast on every run of this code, without reading res.
			    Toast.makeText(mContext, "赞	 +1", Toast.LENGTH_LONG).show();
			}
				break;
			case EXECUTE_SET_WALLPAPER:{
				// Logs whenever the flag is set. The wallpaper branch of doInBackground returns
				// "success" whenever handleSetWallpaper returns, so res is not checked here.
				if (Config.__DEBUG_3_2_0__) {
					Log.e(TAG, "set wallpaper success!!!");
				}
			}
				break;
			default:
				break;
        }
    }
}
