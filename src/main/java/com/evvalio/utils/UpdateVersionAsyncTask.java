/*
 * Checks a remote JSON update descriptor on a background thread and, when its version passes
 * Utils.checkVersion against the installed app version, posts message 1000 to mHandler. If no
 * update is found, it shows a "no upgrade needed" toast only when isShowToast is set. The handler
 * closes any open dialog, keeps a previously downloaded APK only if MD5OfDownloadUtil accepts it
 * for the download link, and shows a non-cancelable dialog wired to listener_update. Confirming
 * there deletes the local APK and starts NetWorkServer with the download link. mUpdateVersionInfo
 * is written in doInBackground and read later by the handler and listeners, and mshowDialog is the
 * dialog shared between the handler and the listeners.
 */
package com.evvalio.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.obj.UpdateVersionInfo;
import com.evvalio.unlock.service.NetWorkServer;
import com.evvalio.unlock.upgrade.updateShowDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersionAsyncTask extends AsyncTask<String ,Integer ,UpdateVersionInfo>{

	private PhoneUtils mPhoneUtils;
	private Context mContext;
	private UpdateVersionInfo mUpdateVersionInfo;
	
	String jsondata=null;   //接收的JSON数据
	private String jsoncodestate="";  //状态码，用于判断返回状态为什么
	private boolean isShowToast;
	
	/**
	 * isShowToast is true when the user should be told that no upgrade is needed, for example
	 * after a manual check.
	 */
	public UpdateVersionAsyncTask(Context c,boolean isShowToast)
	{
		mContext=c;
		mPhoneUtils=new PhoneUtils(mContext);
		this.isShowToast=isShowToast;
	}
	@Override
	protected UpdateVersionInfo doInBackground(String... c) {
		// 总体的catch异常
		// 发送请求
		String urls="http://www.updates.example/ums3-client2/app/dd/client.json";
		try {
			jsondata = mPhoneUtils.getStringFromUrl(urls);
			Log.e("UpdateVersionInfo", jsondata);
			// An empty or missing response ends the check with null, which onPostExecute treats
			// the same as no update.
			if (jsondata == null || jsondata.equals(""))
				return null;
			JSONObject dateAll = new JSONObject(jsondata);
			// 获得状态码
			jsoncodestate = dateAll.getString("status");
			// 获得内容
			JSONObject jsondatastr = dateAll.getJSONObject("client");


			mUpdateVersionInfo = new UpdateVersionInfo();
			// Only status "000" fills the info object; any other status falls through to the final
			// return null.
			if (jsoncodestate.equals("000")) {
			mUpdateVersionInfo.setVersion(jsondatastr.getString("version"));
			mUpdateVersionInfo.setDesc(jsondatastr.getString("description"));
			mUpdateVersionInfo.setDownloadLink(jsondatastr.getString("path"));
			mUpdateVersionInfo.setSize(jsondatastr.getString("size"));
			if(Config.__DEBUG_3_4_0__) {
				Log.e("", "服务器版本号 ： " + mUpdateVersionInfo.getVersion());
				Log.e("", "客户端版本号 ： " + mPhoneUtils.getPhoneAppVersion());
			}

			// The server version is passed first and the installed version second, and the info is
			// returned only when checkVersion accepts that pair.
			if(Utils.checkVersion(mUpdateVersionInfo.getVersion(),mPhoneUtils.getPhoneAppVersion())){
				return mUpdateVersionInfo;
			}
			}} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(UpdateVersionInfo result) {
		super.onPostExecute(result);
		// The dialog is raised through mHandler rather than directly here.
		if(result!=null)
			mHandler.sendEmptyMessage(1000);
		else
		{

			if(isShowToast)
				mPhoneUtils.DisplayToast(mContext.getString(R.string.noneedupgradeing));
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	private updateShowDialog mshowDialog;

	
	/**
	 * The returned dialog must be stored in mshowDialog by the caller, because the listeners
	 * dismiss that field and not this local variable.
	 */
	public updateShowDialog showAlert(int tittle,String msg,int btn1,int btn2,View.OnClickListener listener)
	{
		updateShowDialog mshowDialog = new updateShowDialog(this.mContext, R.style.Theme_showdialog,mPhoneUtils,tittle,msg,btn1,btn2,listener);
		mshowDialog.setCancelable(false);
		mshowDialog.getWindow().setWindowAnimations(R.style.dilog_Animation);
		mshowDialog.show();
		return mshowDialog;
	}
	
	/**
	 * Buttons two and three only dismiss mshowDialog.
	 */
	public View.OnClickListener listener_updateVersion=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.dialog_button_three:
				mshowDialog.dismiss();
				break;
			case R.id.dialog_button_two:
				mshowDialog.dismiss();
				break;
			case R.id.dialog_button_one:
				if(mUpdateVersionInfo!=null&&mUpdateVersionInfo.getDownloadLink()!=null&&!mUpdateVersionInfo.getDownloadLink().equals(""))
				mUpdateVersionInfo=null;				
				mshowDialog.dismiss();
				break;

			default:
				break;
			}
		}
	};
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) 
		{
			// Only message 1000 is handled, and it relies on mUpdateVersionInfo having been set by
			// doInBackground.
			switch (msg.what) {
			case 1000:
				// Any earlier dialog is dismissed first so that only one stays on screen.
				if(mshowDialog!=null)
				{
					mshowDialog.dismiss();
					mshowDialog=null;
				}
				// This may delete a stale APK as a side effect.
				canInstallApk=isCompleteAPK(mUpdateVersionInfo.getDownloadLink());
				mshowDialog = showAlert(R.string.dialog_tips, mUpdateVersionInfo.getDesc(), R.string.upgrade_yes, R.string.upgrade_no, listener_update);
				break;
			}
		};
	};
	private boolean canInstallApk=false;//是否可以安装更新 apk
	public View.OnClickListener listener_update =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.dialog_button_three:
				mshowDialog.dismiss();
				break;
			case R.id.dialog_button_two:
				mshowDialog.dismiss();
				break;
			// The old APK at the fixed download path is removed before NetWorkServer is started
			// with the flag "UpdateclientNewVersion" and the download link.
			case R.id.dialog_button_one:					
				String name=Constant.FILE_UXLOCK_PATH+"/"+mContext.getString(R.string.update_apk_name);
				File file=new File(name);
				if(file.exists())
				{
					file.delete();					
				}
				mshowDialog.dismiss();
				Intent intent=new Intent();
				intent.putExtra("UpdateclientNewVersion", true);
				intent.putExtra("updateUrl", mUpdateVersionInfo.getDownloadLink());
				intent.setClass(mContext, NetWorkServer.class);
				mContext.startService(intent);
				
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Returns false when no APK exists at the fixed path. If a file exists, it is kept only when
	 * MD5OfDownloadUtil reports it complete for this url, otherwise it is deleted and false is
	 * returned.
	 */
	private boolean isCompleteAPK(String url)
	{

		boolean flag=false;
		File apkFile = new File(Constant.FILE_UXLOCK_PATH+File.separator + mContext.getString(R.string.update_apk_name));
		if(apkFile.exists())
		{
			//如果文件和服务器数据一致 true  不一致  -需要删除文件
			flag=MD5OfDownloadUtil.getInstance().isCompleteFile(url, apkFile.getPath());
			if(!flag)
				apkFile.delete();
		}
		return flag;

	}
}
