/*
 * Loads the broadcast messages picked for display on this phone and posts a notification for the
 * first one that has a local image file. It then marks the messages as shown and resets its lists.
 * The map and lists are static, so every instance shares them. The expected order is Init, then
 * IsShowBc or Show, then UpdateData: IsShowBc and Show do nothing until Init fills dataDB, and
 * UpdateData sets it back to null.
 */
package com.evvalio.unlock.upgrade;

import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.broadcast.BcNotifiManager;
import com.evvalio.unlock.broadcast.BroadcastHandle;
import com.evvalio.unlock.broadcast.BroadcastMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockOnlineNotice
{

	private   BroadcastHandle mbHandle;
	private   Context mContext;
	private   static   Map<String, BroadcastMessage> dataDB; //将获取的当前机型的广播信息进行存储，以便对于后续统计上传处理
	private   static   List<String>imageList;//当前机型可显示的广播图片
	private   static   List<String>urlList;//当前广播的链接ID
	private   static   List<String>nameList;//当前广播的链接内容名称
	private static LockOnlineNotice mLockOnlineNotice;
	private static final String TAG = "LockOnlineNotice";

	public LockOnlineNotice(Context c)
	{
		mbHandle = new BroadcastHandle(c);
		mContext = c;
	}
	
	/**
	 * Lazily creates one shared instance from the first context passed in, and later contexts are
	 * ignored.
	 */
	public static LockOnlineNotice getInstance(Context c){
		if(mLockOnlineNotice==null){
			mLockOnlineNotice = new LockOnlineNotice(c);
		}
		return mLockOnlineNotice;
	}


	
	/**
	 * 读取当前手机上需要显示的广播通知数据
	 */
	public void Init()
	{	
		//记录当前手机上显示符合条件的的网络广播数据
		if(dataDB == null){
			dataDB = new HashMap<String, BroadcastMessage>();
		}
		
		if(imageList == null){
			imageList = new ArrayList<String>();
		}
		
		if(urlList == null){
			urlList = new ArrayList<String>();
		}
		
		if(nameList == null){
			nameList = new ArrayList<String>();
		}
		
		dataDB = mbHandle.getAllBcDataShow();
		
		if (Config.__DEBUG_3_0_0__)Log.e(TAG, "dataDB IS : "+dataDB);		
	}
	
	/**
	 * @return 有需要显示的广播数据返回true,反之则返回false
	 */
	public boolean IsShowBc(){
		if(dataDB == null){
			return false;
		}else if(dataDB.isEmpty()){
			return false;
		}else {
			return true;
		}
	}
	
	/**
	 * Only the first entry of each list is used. A notification starts only when the first image
	 * path names an existing file, and the first link ID becomes the notification's link.
	 */
	public void Show(){
		
		if(dataDB == null){
			return;
		}else if(dataDB.isEmpty()){
			return;
		}
			
		//设置通知项
		imageList = mbHandle.getCurrPhoneModelImageList(dataDB);
		urlList = mbHandle.getAllLinkId();
		nameList = mbHandle.getAllLinkContentName();
		// An empty image list stops here, and so does a first entry whose image and link are both
		// null or empty.
		if(imageList.size() == 0){
			Log.e(TAG, "imageList is : "+ imageList);
			return;
		}else if((imageList.get(0) == null || imageList.get(0).equals("")) &&
				(urlList.get(0) == null || urlList.get(0).equals(""))){
			return;
		}else{
			if(imageList.get(0) != null && new File(imageList.get(0)).exists()){
				//启动通知
				BcNotifiManager bc_notice = new BcNotifiManager(mContext, imageList.get(0));
				bc_notice.initNotification(false);
				bc_notice.openLink(urlList.get(0));
				bc_notice.startNotifi("", "");
			}else{
				return;
			}
		}	
	}
		
	/**
	 * 更新数据
	 * 
	 */
	public void UpdateData() {
		
		//更改广播显示状态
		if(mbHandle != null){
			//设置其当前JSON显示的状态为1
			mbHandle.setAllBcDataShow();		
			//接下来根据map的值来对数据库中的内容数值进行更新，包括其显示状态值
			mbHandle.updateSqliteBcData(dataDB);		
		}
		
		// After the database update, dataDB, imageList and urlList are emptied and set to null. A
		// later IsShowBc then returns false until Init runs again.
		if(dataDB != null){
			dataDB.clear();
			dataDB = null;
		}
			
		if(imageList != null){
			imageList.clear();
			imageList = null;
		}
			
		if(urlList != null){
			urlList.clear();
			urlList = null;
		}
		
	}	
}
