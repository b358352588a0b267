/*
 * Gathers device and client details into two report objects. getFirmware fills a Firmware, and
 * getAllMessageConnectNet fills a ConnectNetMessage that also carries settings read from the local
 * database. Both use the same PhoneUtils and ClientUtils built in the constructor. getInstance
 * keeps one shared object, built from the first context passed in.
 */
package com.evvalio.unlock.upgrade;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.ConnectNetMessage;
import com.evvalio.unlock.R;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.Firmware;
import com.evvalio.utils.ClientUtils;
import com.evvalio.utils.FileUtils;
import com.evvalio.utils.PhoneUtils;

/**
 * 收集设备与客户端信息
 */
public class RecordLog {
	private final String TAG = "RecordLog";
	private Context context;

	private PhoneUtils pu;
	private ClientUtils clientutils;
	private static RecordLog mRecordLog = null;

	/**
	 * A new object is assigned on each getAllMessageConnectNet call, so a later call does not
	 * change a result that was already returned.
	 */
	private ConnectNetMessage cnm = null;

	public RecordLog(Context context) {
		this.context = context;
		pu = new PhoneUtils(context);
		clientutils = ClientUtils.getInstance(context);
	}
	
	public static RecordLog getInstance(Context context) {
		if (mRecordLog == null) {
			mRecordLog = new RecordLog(context);
		}
		return mRecordLog;
	}

	public Firmware getFirmware() {
		Firmware fl = new Firmware();

		// 版本号
		fl.setClientVersion(pu.getPhoneAppVersion(context.getPackageName()));
		// fm
		String fm = FileUtils.getFm(context);
		fl.setFm(fm);
		// imei
		fl.setImei(pu.getPhoneImeiNum());
		// imsi
		fl.setImsi(pu.getPhoneImsiNum());
		// 设备型号
		String phoneModel = android.os.Build.MODEL;
		// A model name with spaces keeps only its first two words, joined by an underscore: "Pixel
		// 4 XL" splits into three parts and becomes "Pixel_4".
		if(phoneModel.contains(" ")) {
			String[] model = phoneModel.split(" ");
			phoneModel = model[0] + "_" + model[1];
		}
		fl.setModel(phoneModel);
		// 网络环境
		if (pu.isPhoneCurrWifiOpen()) {
			fl.setNetEnv("WIFI");
		} else {
			String netWorkType = pu.getPhoneUseNetWorkType();
			fl.setNetEnv(netWorkType);
		}
		// 手机运营商信息
		fl.setOperators(pu.getPhoneUseMobileType());
		// 操作系统
		fl.setOs("android-" + android.os.Build.VERSION.RELEASE);
		// 包名
		String pkgName = pu.getAndroidManifestInfo().packageName;
		fl.setPkg(pkgName);
		// 手机分辨率
		fl.setResolution(pu.getPhoneDistinGuishability());
		return fl;
	}

	public ConnectNetMessage getAllMessageConnectNet() {
		cnm = new ConnectNetMessage();

		// 客户端软件版本号
		cnm.setVersion(pu.getPhoneAppVersion(context.getPackageName()));
		// imei
		cnm.setImei(pu.getPhoneImeiNum());
		// 语言环境
		cnm.setLanguage(pu.getPhoneUseLanguage());
		// 手机分辨率
		cnm.setDesty(pu.getPhoneDistinGuishability());
		// 网络运营商类型
		try {
			// A NullPointerException from the operator lookup is caught here, and the operator
			// field becomes an empty string.
			cnm.setMobileType(pu.getPhoneUseMobileType());
		} catch (NullPointerException e) {
			cnm.setMobileType("");
		}

		// mac 地址信息
		cnm.setMac(pu.getLocalMacAddress());
		if (Config.__DEBUG_2_9_6__)Log.e(TAG, "mac is : " + cnm.getMac());
		// imsi
		cnm.setImsi(pu.getPhoneImsiNum());
		// 当前网络环境
		if (pu.isPhoneCurrWifiOpen()) {
			String netWorkType = "WIFI";
			cnm.setNetworkType(netWorkType);
		} else {
			String netWorkType = pu.getPhoneUseNetWorkType();
			cnm.setNetworkType(netWorkType);
		}
		// fm值
		String fm = FileUtils.getFm(context);
		if (Config.__DEBUG_2_9_1__)Log.e(TAG, "fm value is : " + fm);
		// A non-empty fm is turned into bytes in the platform default charset and decoded back as
		// UTF-8. A null or empty fm is passed through unchanged, and if decoding throws, the raw
		// value is stored.
		try {
			if (fm != null && !fm.equals(""))
				cnm.setFmPkgName(new String(fm.getBytes(), "UTF-8"));
			else
				cnm.setFmPkgName(fm);
		} catch (Exception e) {
			e.printStackTrace();
			cnm.setFmPkgName(fm);
		}
		// 下载类型
		cnm.setDownloadMethod(clientutils.getDownLoadType(fm));
		// 访问商店的来源
		cnm.setVistorStoreSource(context
				.getString(R.string.visitStoreType));
		// 商店类型
		cnm.setStoreType(context.getString(R.string.storetype));
		
		//自动更新开关
		DataBaseInfoManager db = DataBaseInfoManager.getInstance(context);
		// Both switches are read as booleans from the database, passing "false" as the default
		// value, and are sent as "1" when true and "0" otherwise.
		boolean isUpdate = db.getBoolValueByKeyFromSqlite(
				"dailyup", "false");
		if(isUpdate){
			cnm.setAutoSwitch("1");
		}else {
			cnm.setAutoSwitch("0");
		}
		
		//安全锁开关
		boolean lockPassword = db.getBoolValueByKeyFromSqlite(
				"lock_password_set", "false");
		if(lockPassword){
			cnm.setSafetySwitch("1");
		}else {
			cnm.setSafetySwitch("0");
		}
		
		//客户端类型 
		cnm.setClientType(context.getString(R.string.clientType));
		//手机型号   
		String phoneModel = android.os.Build.MODEL;
		if(phoneModel.contains(" ")) {
			String[] model = phoneModel.split(" ");
			phoneModel = model[0] + "_" + model[1];
		}
		cnm.setPhoneModel(phoneModel);
		
		//是否为新用户首次登陆
		String client_install_flag = DataBaseInfoManager.getInstance(context).getValueByKeyFromSqlite(
				"client_fir_install_flag", "");
		// A null or empty install flag marks the user as new ("1"), and any stored value gives
		// "0".
		if(client_install_flag == null || client_install_flag.equals("")){
			cnm.setIsNew("1");
		}else {
			cnm.setIsNew("0");
		}
		
		//数据上传用户的性别
		String gender = "female";
		if(gender == null){
			gender = "";
		}
		cnm.setGender(gender);
		
		return cnm;
	}
}
