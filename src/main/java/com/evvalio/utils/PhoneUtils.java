/*
 * Collects device, screen, network, package and storage information for the app, and wraps common
 * platform actions such as toasts, dialogs, shortcuts, browser launch and APK install. Callers
 * share one instance through getInstance, so every method works from the single Context stored on
 * first use. Screen-dependent helpers all read fresh DisplayMetrics through getPhoneScreen. The
 * storage helpers list directories under fixed constant paths, keep only entries whose matching
 * .ux file exists, and delete the rest. Download checks run isCanDownload, which checks that
 * external storage is mounted and then calls checkTcardCapacity.
 */
package com.evvalio.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.PasswordLockActivity;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.diy.CutOutUtils;
import com.evvalio.unlock.obj.LocalDiyMoudleData;
import com.evvalio.unlock.upgrade.showDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PhoneUtils
{
	/**
	 * Context used by every instance method; only set by the constructor.
	 */
	private Context context = null;
	private static PhoneUtils mPhoneUtils;
	public PhoneUtils(Context c)
	{
		context = c;
	}
	
	/**
	 * Lazy singleton: only the Context passed on the first call is kept, and later calls return
	 * that instance whatever Context they pass.
	 */
	public static PhoneUtils getInstance(Context c){
		if(mPhoneUtils==null){
			mPhoneUtils = new PhoneUtils(c);
		}
		return mPhoneUtils;
	}
	
	/**
	 * Maps type codes to log levels: 100 info, 101 debug, 102 error, 103 warn; any other code logs
	 * nothing.
	 */
	public static void printLog(String tag,int type,String value)
	{
		switch (type)
		{
			case 100:
				Log.i(tag, value);
				break;
			case 101:
				Log.d(tag, value);
				break;
			case 102:
				Log.e(tag, value);
				break;
			case 103:
				Log.w(tag, value);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Same codes as printLog, but logs only while Config.debug_flag is set.
	 */
	public static void Debug(String tag,int type,String value){
		if(Config.debug_flag)
			PhoneUtils.printLog(tag, type, value);
	}
	
	/**
	 * 获取手机类型 宽度小于480返回"1"，否则返回"0"
	 * @return
	 */
	public String getModeData()
	{
		// Width 479 gives "1" and 480 or more gives "0"; the two branches cover every int, so the
		// method never returns null.
		int screen_width = this.getPhoneScreen().widthPixels;
		String value = null;
		if (screen_width < 480) {
			value = "1";
		}else if(screen_width >= 480){
			value = "0";
		}
		return value;
	}
	
	/**
	 * 获取屏幕相关数据
	 * @return
	 */
	public DisplayMetrics getPhoneScreen()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		// Fills the metrics from the default display of the window service, so the values follow
		// the current orientation.
		WindowManager WM = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WM.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
	
	public String getPhoneImsiNum()
	{
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns whatever TelephonyManager reports, which may be null when no SIM is present.
		return tm.getSubscriberId();
	}
	
	//获取手机系统版本
	public int getPhoneUseApiLevel()
	{
		return Build.VERSION.SDK_INT;
	}
	
	public String getPhoneImeiNum()
	{
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Passes through TelephonyManager's device identifier unchanged.
		return tm.getDeviceId();
	}
	
	public String getPhoneUseLanguage()
	{
		return context.getResources().getConfiguration().locale.getLanguage();
	}
	
	/**
	 * 获取当前系统状态栏的高度
	 * @return
	 */
	public int getPhoneStatusBarHeight()
	{
		int statusBarHeight = 0;
		try {
			// Reads the internal status_bar_height resource id by reflection and converts it to
			// pixels. Any failure along the way is swallowed and leaves 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);

		} catch (Exception e1) {

		}

		return statusBarHeight;
	}
	
	public int getPhoneSettingTime()
	{
		int time = 0;
		try {
			// Screen-off timeout in milliseconds; 0 is returned when the setting does not exist.
			time = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Settings.SettingNotFoundException e) {
			
		}

		return time;
	}

	/**
	 * 手机的分辨率信息
	 * @return
	 */
	public String getPhoneDistinGuishability()
	{
		StringBuffer sb = new StringBuffer();
		// Builds "width*height", e.g. "720*1280", reading the metrics once for each dimension.
		sb.append(this.getPhoneScreen().widthPixels);
		sb.append("*");
		sb.append(this.getPhoneScreen().heightPixels);
		return sb.toString();
	}
	
	/**
	 * 设置自动锁屏时间
	 * @param time
	 */
	public void setPhoneSettingTime(int time)
	{
		// Writes the system screen-off timeout in milliseconds, the same value getPhoneSettingTime
		// reads.
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, time);
	}
	
	/**
	 * 获取客户端版本号
	 * @return
	 */
	public String getPhoneAppVersion(){
		String versionName = null;
		// Returns null when there is no context or the package lookup throws.
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi;
			try {
				pi = pm.getPackageInfo(context.getPackageName(), 0);
				versionName = pi.versionName;
			} catch (Exception e) {
				 e.printStackTrace();
			}
		
		}
		return versionName;
	}
	
	public String getPhoneAppVersion(String packageName){
		String versionName = null;
		// A null or empty package name, or a package that is not installed, yields null.
		if (context != null && !(packageName==null||packageName.equals(""))) {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo;
			try {
				packageInfo = packageManager.getPackageInfo(packageName, 0);
				versionName = packageInfo.versionName;
			} catch (Exception e) {
				 e.printStackTrace();
			}
		}
		return versionName;
	}
	
	/**
	 * 判断wifi是否链接
	 * @return
	 */
	public boolean isPhoneCurrWifiOpen()
	{
		boolean result=false;
		WifiManager mWifiManager= (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info;
		try {
			info = mWifiManager.getConnectionInfo();
		} catch (Exception e) {
			info=null;
			Log.e("PhoneUtils", "isPhoneCurrWifiOpen",e);
		}
		// A failed getConnectionInfo is treated as IP 0, so Wi-Fi counts as connected only when it
		// is enabled and has a non-zero address.
		int ipAddress = info == null ? 0 : info.getIpAddress();
		if(mWifiManager.isWifiEnabled()&&ipAddress!=0){
			result=true;
		}
		return result;
	}
	/**
	 * Uses the Context passed in, not the stored one; any exception is printed and leaves the
	 * result false.
	 */
	public boolean isPhoneCurrNetworkOpen(Context context) {
		boolean result = false;
		ConnectivityManager cm;
		
		try {
			cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cm!=null)
			{
				NetworkInfo netWorkInfo =cm.getActiveNetworkInfo();
				if (netWorkInfo != null&&netWorkInfo.isAvailable()) { 
					result = true;
				}
			}
		}catch (Exception e) {
            e.printStackTrace();
        }
				
				
		return result;
	}
	
	public boolean hasNetWork(Context context){
		boolean result = false;
		// Short-circuits, so the Wi-Fi check runs only when the active-network check fails.
		if(isPhoneCurrNetworkOpen(context)||isPhoneCurrWifiOpen()){
			result = true;
		}
		return result;
	}
	
	/**
	 * 获取运行商信息，返回 LT 表示联通，YD,表示移动 DX 表示电信 null，表示其他
	 * @return
	 */
	public String getPhoneUseMobileType()
	{	 
        String providersName = null;  
        TelephonyManager iPhoneManager = (TelephonyManager)
        		context.getSystemService(Context.TELEPHONY_SERVICE);  
        // If the standard telephony service is missing, it tries the service named "phone2".
        if (iPhoneManager == null) {
        	iPhoneManager = (TelephonyManager)
            		context.getSystemService("phone2");
		}
        // Compares the SIM operator code against fixed codes and maps them to the labels YD, LT or
        // DX. An empty or unmatched code returns null.
        String iNumeric = iPhoneManager.getSimOperator();
		if (iNumeric != null && iNumeric.length() > 0)
		{  
			//中国移动
			if(iNumeric.equals("46000")||iNumeric.equals("46002")){
			 providersName = "YD";  
			 }//中国联通
			 else if(iNumeric.equals("46001")){
				 providersName = "LT"; 
			} //中国电信
			  else if(iNumeric.equals("46003")){
			     providersName = "DX"; 
			}
		}
		return providersName;
	}
	
	/**
	 * 获取当前网络类型，2G | 3G
	 * @return
	 */
	public String getPhoneUseNetWorkType()
	{
		String netType = null;
		TelephonyManager telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = telMgr.getNetworkType();
		// Only the listed network types are named; any other value reported by the
		// TelephonyManager leaves netType null.
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_CDMA:
			netType = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			netType = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			netType = "EVDO_0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			netType = "EVDO_A";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			netType = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			netType = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			netType = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			netType = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			netType = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			netType = "IDEN";
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			netType = "UNKNOW";
			break;
		}
		
		return netType;
	}
	
	/**
	 * 显示吐丝
	 * @param str
	 */
	public void DisplayToast(String str)
	{
		// A null string shows nothing.
		if(str!=null){
			Toast.makeText(context, str, Toast.LENGTH_LONG).show();
		}
	}
	
	public void DisplayToast(int resId)
	{
		// Resolves the string here and hands it to the application-wide toast helper instead of
		// building a Toast directly.
		TTApplication.showToast(context.getString(resId),Toast.LENGTH_LONG);
		
	}
	
       

	/**
	 * Dismisses and clears any dialog already held by the activity, then registers the new one
	 * with it before showing. This keeps the activity holding only the latest dialog.
	 */
	public void showAlert(int title, int mes,int po, android.view.View.OnClickListener listener, PasswordLockActivity pl){
		if(pl.mshowDialog != null){
			pl.mshowDialog.dismiss();
			pl.mshowDialog = null;
		}
		showDialog mshowDialog = new showDialog(context, R.style.Theme_showdialog,this,title,context.getString(mes),po,listener);
		pl.setShowDialog(mshowDialog);
		// Non-cancelable, so the dialog closes only through its own buttons.
		mshowDialog.setCancelable(false);
		mshowDialog.getWindow().setWindowAnimations(R.style.dilog_Animation);
		mshowDialog.show();	
	}
	
	/**
	 * Builds the dialog on the Context passed in rather than the stored one; the caller gets the
	 * shown dialog back to dismiss later.
	 */
	public showDialog showAlert(Context context, int title, int mes,int po,int ne, android.view.View.OnClickListener listener){
		showDialog mshowDialog = new showDialog(context, R.style.Theme_showdialog,this,title,context.getString(mes),po,ne,listener);
		mshowDialog.setCancelable(false);
		mshowDialog.getWindow().setWindowAnimations(R.style.dilog_Animation);
		mshowDialog.show();	
		return mshowDialog;
	}
	
	public showDialog showAlert(int title, int mes,int po,int ne, android.view.View.OnClickListener listener){
		showDialog mshowDialog = new showDialog(context, R.style.Theme_showdialog,this,title,context.getString(mes),po,ne,listener);
		mshowDialog.setCancelable(false);
		mshowDialog.getWindow().setWindowAnimations(R.style.dilog_Animation);
		mshowDialog.show();	
		return mshowDialog;
	}
	
	/**
	 * Takes the message as a ready string instead of a resource id.
	 */
	public showDialog showAlert(Activity context, int title, String mes, int po, int ne, android.view.View.OnClickListener listener){
		showDialog mshowDialog = new showDialog(context, R.style.Theme_showdialog, this,title,mes, po, ne, listener);
		mshowDialog.setCancelable(false);
		mshowDialog.getWindow().setWindowAnimations(R.style.dilog_Animation);
		mshowDialog.show();
		return mshowDialog;
	}

	public showDialog showAlert(int title, String mes,int po,int ne, android.view.View.OnClickListener listener){
		showDialog mshowDialog = new showDialog(context, R.style.Theme_showdialog,this,title,mes,po,ne,listener);
		mshowDialog.setCancelable(false);
		mshowDialog.getWindow().setWindowAnimations(R.style.dilog_Animation);
		mshowDialog.show();	
		return mshowDialog;
	}
        
   /**
    * Always uses the download_tip title and, unlike the other variants, never calls
    * setCancelable(false), so back can close it.
    */
   public showDialog showAlert(String mes,int po,int ne, android.view.View.OnClickListener listener){
        showDialog mshowDialog = new showDialog(context, R.style.Theme_showdialog,this,R.string.download_tip,mes,po,ne,listener);
        mshowDialog.getWindow().setWindowAnimations(R.style.dilog_Animation);
        mshowDialog.show();
        return mshowDialog;
	}
	/**
	 * 判断某个apk是否存在
	 * @param pkgName
	 * @return
	 */
	public boolean isExistsAppByPkgName(String pkgName)
	{
		// A null name returns false; a lookup that throws NameNotFoundException also returns
		// false.
		boolean result = false;
		if(pkgName==null){
			return result;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			packageManager.getApplicationInfo(pkgName, 0);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}
		return result;
	}
	
	/**
	 * 根据包名启动应用
	 * @param pkName
	 */
	public void startActionByPkName(String pkName)
	{
		if(pkName!=null){
			final PackageManager pm = context.getPackageManager();
			Intent launchIntent = pm.getLaunchIntentForPackage(pkName);
			// A package without a launchable activity is silently ignored.
			if(launchIntent==null){
				return;
			}
			// NEW_TASK is required because the stored context need not be an Activity.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(launchIntent);
		}
	}
	
	/**
	 * 根据包名获取app名称
	 * @param pkgName
	 * @return
	 */
	public String getPhoneAppNameByPkgName(String pkgName)
	{
		String appName = null;
	    // Scans every installed package linearly and returns the first label match, or null if
	    // none matches; pkgName must not be null because equals is called on it.
	    List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
	    for(PackageInfo pkginfo : packageInfos) {
	    	if(pkgName.equals(pkginfo.packageName)){
	    		appName = pkginfo.applicationInfo.loadLabel(
	    				context.getPackageManager()).toString();
	    		break;
	    	}
	    }
	    return appName;
	}
	
	/**
	 * 获取android.manifest 文件下的 PackageInfo 信息
	 * @return
	 */
	public PackageInfo getAndroidManifestInfo()
	{
		// Starts from an empty PackageInfo so the method never returns null, but on failure its
		// versionName is unset.
		PackageInfo pi = new PackageInfo();
		try {
			pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return pi;
	}
	
	public String getCurrVersion(){
		String vesion = getAndroidManifestInfo().versionName;
		String result = "";
		String[] str = vesion.split("\\.");
		for(int i=0;i<3;i++){
			result +=str[i];
			if(i==2){
				break;
			}
			result +=".";
		}
		return result;
	}

	/**
	 * 获取当前时期
	 */
	public String getPhoneCurrentDate()
	{
		Calendar c = Calendar.getInstance();  
        int year=c.get(Calendar.YEAR);   
        // Calendar months are zero-based, so 1 is added; no zero padding is applied, so one-digit
        // months and days stay one digit.
        int month=c.get(Calendar.MONTH)+1;   
        int date=c.get(Calendar.DAY_OF_MONTH);   
        return String.valueOf(year+" "+month+" "+date);
        
	}
	
	/**
	 * 获取分辨率类型，宽度小于480返回 1， 其他返回 2
	 * @return
	 */
	public int getPhoneResolutionType()
	{
		// Same 480-pixel threshold as getModeData, but returns 1 for narrow screens and 2
		// otherwise.
		int result = 1;
		int screen_width = this.getPhoneScreen().widthPixels;
		if (screen_width < 480) {
			result = 1;
		}else{
			result = 2;
		}
		return result;
	}
	
	/**
	 * 判断一个字符串最后一个字符是否为数字
	 * @param str
	 * @return
	 */
	public boolean isStringSuffixWhetherNum(String str)
	{
		boolean result = false;
		try {
			// Parses only the last character; str must be non-null and non-empty, because only
			// NumberFormatException is caught.
			Integer.parseInt(str.substring(str.length()-1));
			result = true;
		} catch (NumberFormatException e) {

		}
		return result;
	}
	
	
	
	
	
	
	/**
	 *验证sd卡容量是否够用
	 */
	public boolean checkTcardCapacity(long tempLeng)
	{
		boolean z = false;
		File path = new File(Constant.ALBUM_PATH);
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// 将Byte转换为MB，除数为1024的二次方
		long freeSize = availableBlocks * blockSize / 1024L /1024L;
		PhoneUtils.Debug("PhoneUtils", 100, "freeSize is : " + freeSize);
		// Requires more than three times the requested size in whole MB. For a 10 MB request
		// (10485760 bytes), free space must exceed 30 MB. Requests under 1 MB become 0, so any
		// free space of 1 MB or more passes.
		if (freeSize>(tempLeng/1024L/1024L*3)) 
		{
			z = true;	
		}else{
			
			// Shows a toast on failure, so callers only need to act on the false result.
			DisplayToast("SD卡容量不足");
		}
		return z;
	}
	
	
	/**
	 * 获取当前系统的小时
	 */
	public String getCurrHour()
	{
		Time t = new Time();
		t.setToNow();
		// Hour of day in 24-hour form, 0 to 23, as a plain decimal string.
		int hour = t.hour;
		return String.valueOf(hour);
	}
	
	/**
	 * 添加桌面快捷方式
	 */
	public static void shortCut(Context context,String name,String title,int res){
		// Asks the launcher by broadcast to add a shortcut; the "duplicate" extra set to false
		// asks it not to add the shortcut twice.
		Intent localIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		localIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		localIntent.putExtra("duplicate", false);
		// The target class is formed as the package name plus "." plus name, so name must be a
		// class name relative to the package.
		ComponentName localComponentName = new ComponentName(
				context.getPackageName(), context.getPackageName() + "." + name);
		localIntent
				.putExtra(
						Intent.EXTRA_SHORTCUT_INTENT,
						new Intent(Intent.ACTION_MAIN)
								.setComponent(localComponentName));
		localIntent
				.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource
						.fromContext(context,res));
		context.sendBroadcast(localIntent);
	}
	
	public Drawable getNewDrawable(int res,float scale_width,float scale_height){
		BitmapFactory.Options opts = new BitmapFactory.Options(); 
        // Disables density scaling so the bitmap keeps the resource's pixel size before the
        // explicit scale is applied.
        opts.inScaled = false;
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), res,opts);
        if(bmp==null){
            // Decodes once more with the same options if the first decode returned null.
            bmp=BitmapFactory.decodeResource(context.getResources(), res,opts);
        }
        int width=bmp.getWidth();//获得图片的实际高和宽  
        int height=bmp.getHeight(); 
        
        Matrix matrix = new Matrix(); 
        // Scales from the raw size, e.g. a 200x100 image with factors 1.5 and 2 becomes 300x200,
        // filtered because the last argument is true.
        matrix.postScale(scale_width,scale_height);  
        
	  Bitmap new_bitmap = Bitmap.createBitmap(bmp, 0, 0, width, height,  
	    		 		  matrix, true);  
	  Drawable new_draw = new BitmapDrawable(new_bitmap);  
	  return new_draw;
	}
	/**
	 * 获取适合当前手机的比例
	 * @param w
	 * @return
	 */
	public float getWScale(int w){
		DisplayMetrics dm = getPhoneScreen();
		int widthPhone= dm.widthPixels;
		// Ratio of screen width to a design width, e.g. 720 / 480 = 1.5, suitable as a
		// getNewDrawable factor.
		float scale_w = (1.0f*widthPhone)/w;
		return scale_w;
	}
	
	public float getHScale(int h){
		DisplayMetrics dm =getPhoneScreen();
		// Same idea as getWScale, but uses the screen height.
		int widthPhone= dm.heightPixels;
		float scale_h = (1.0f*widthPhone)/h;
		return scale_h;
	}
	
	
	/**
	 * 获取本地物理地址
	 * @return
	 */
	public String getLocalMacAddress() {
		// "not found" remains only if an exception is thrown; otherwise whatever the Wi-Fi info
		// reports is returned.
		String mac = "not found";
		WifiInfo info;
		
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			info = wifi.getConnectionInfo();
			mac = info.getMacAddress();
		} catch (Exception e) {
			
		}

		return mac;
	}
	
	/**
	 * px to sp
	 * @param pxValue
	 * @return
	 */
	public int px2sp(float pxValue) {
	    final float scale = context.getResources().getDisplayMetrics().scaledDensity;
	    // Divides by scaledDensity and rounds half up, e.g. 31 px at 1.5 gives 20.67 + 0.5,
	    // truncated to 21.
	    return (int) (pxValue / scale + 0.5f);
	}
	
    public Bitmap  getMoudleBitmap(CutOutUtils cutImage,Bitmap ibitmap){
		int height = 0;	
		int widthOld = ibitmap.getWidth();
		int heightOld = ibitmap.getHeight();
		// 计算缩放比例
		float scaleWidth = cutImage.getScale_w();
		float scaleHeight = cutImage.getScale_h();
        //定义一个矩阵对象
        Matrix matrix = new Matrix();
        //缩放
        matrix.postScale(scaleWidth, scaleHeight);
        // Extends the source height by the top and bottom cut-out heights, and the source region
        // starts at the negative top offset. The region is then scaled by the cut-out factors.
        height = heightOld+cutImage.getCutOut_top_h()+cutImage.getCutOut_button_h();
	    //得到新的图片
       Bitmap  resizedBitmap = Bitmap.createBitmap(ibitmap, 0,-cutImage.getCutOut_top_h(), widthOld, 
                       height, matrix, true);
       return resizedBitmap;
	}
    
    public int getUserTopWallPaperHeight(){
		int Width = this.getPhoneScreen().widthPixels;
		int Height = this.getPhoneScreen().heightPixels;
		int tempCropHeight;
		
		// 根据不同的手机刚来获取不同的壁纸高度
		if (Width >= 720) {
			tempCropHeight = 80;
		} else {
			tempCropHeight = 30;
		}
		return tempCropHeight;
	}
    
    public String getStringFromUrl(String url){
		HttpGet get = new HttpGet(url);
		HttpParams params = new BasicHttpParams();
		// Waits up to 4 s for a pooled connection and 4 s to connect, then allows 6 s between
		// reads.
		ConnManagerParams.setTimeout(params, 4000);
		HttpConnectionParams.setConnectionTimeout(params, 4000);
		HttpConnectionParams.setSoTimeout(params, 6000);
		HttpClient client = new DefaultHttpClient(params);
		// Any non-200 status or any exception returns an empty string, never null.
		String content ="";
		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();		 
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				content = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (ClientProtocolException e) {
		}catch (IOException e) {
		}catch(Exception e){
		
		}
		return content;
	}
    
    public ArrayList<String> getDIYUnlockListFromTcard(String downloadPathPrefix){
		// Returns null when the directory cannot be listed, and an empty list when it has no
		// entries.
		File[] diyImageList = getFiles(downloadPathPrefix);
		ArrayList<String> list = null;
		if( diyImageList != null ){
			list = new ArrayList<String>();
			for (File file : diyImageList ) {
				list.add(file.toString());
			}
		}
		
		return list;
	}
    
	
    public  ArrayList<LocalDiyMoudleData> getAllLocationImagePath(List<String> downLoadImageSrc, FileHelper fileHelper ){
		ArrayList<LocalDiyMoudleData> localDiyUnlockList = new ArrayList<LocalDiyMoudleData>();
		for (String str : downLoadImageSrc) {
			LocalDiyMoudleData localDiyMoudleData = new LocalDiyMoudleData();
			// Each entry is a directory whose last path segment names its files, e.g. ".../abc"
			// must contain "abc.ux" and may hold "image/abc.png" or "image/abc.jpg".
			String nameString = str.substring(str.lastIndexOf("/")+1);
			String UxPath = str + "/" + nameString + ".ux";
			if(new File(UxPath).exists()){
				localDiyMoudleData.setTitle(nameString);
				localDiyMoudleData.setUxPath(UxPath);
				String IconPath = str + "/image/" + nameString + ".png";
				if(new File(IconPath).exists()){
					localDiyMoudleData.setIconPath(IconPath);
				}else{
					IconPath = str + "/image/" + nameString + ".jpg";
					if(new File(IconPath ).exists()){
						localDiyMoudleData.setIconPath(IconPath);
					}else{
						// Without either icon, the literal string "null" is stored rather than a
						// null reference.
						localDiyMoudleData.setIconPath("null");
					}
				}
			    localDiyMoudleData.setType(1);
			    localDiyUnlockList.add(localDiyMoudleData);
			}else{
				// 缓存文件不完整，删除该目录
					FileHelper.deleteDir(str);
			}
			
		}
	    return localDiyUnlockList;
	}
	
    /**
     * 获取所有存在的文件
     * @return
     */
    public ArrayList<String> getUnlockListFromTcard(){
    	File[] unlockInfoList = getFiles(Constant.FILE_UXLOCK_UX);
    	
    	// Lists names under the unlock directory, skips .ux entries, and keeps only names whose
    	// own .ux file exists.
    	return arrayToList(filesToArray(unlockInfoList));
    }
    
    /**
     * 获取指定的文件
     * @param path
     * @return
     */
    public ArrayList<String> getFileNamesFromTcard(String path){
    	ArrayList<String> fileNamesInTcardList = null;
    	File[] backGroundsFileList = getFiles(path);
    	String[] backgroundsList = filesToArray(backGroundsFileList);
    	// Unlike getDIYUnlockListFromTcard, this always returns a list, empty when the directory
    	// cannot be listed.
    	fileNamesInTcardList = new ArrayList<String>();
    	if( backgroundsList != null ){
    		for (String string : backgroundsList) {
    			fileNamesInTcardList.add(string);
    		}
    	}
    	
    	return fileNamesInTcardList;
    }
    
    
    public File[] getFiles(String path){
    	File root = new File(path);
    	// listFiles returns null when the path is not a readable directory; callers check for
    	// that.
    	File[] files = root.listFiles();
    	return files;
    }
	
    
    public String[] filesToArray(File[] files){
		String[] str = null;
		if( files == null ){
		}else{
			// The array keeps the input length, and any name ending in ".ux" is left null at its
			// index.
			str = new String[files.length];
		}
		if( files != null ){
			for( int i = 0; i < files.length; i++ ){
				if( !files[i].getName().endsWith(".ux")){
					str[i] = files[i].getName();
				}
			}
		}
		return str;
	}
	
    public ArrayList<String> arrayToList(String[] str){
		ArrayList<String> list = new ArrayList<String>();
		if(str != null){
			for( String string : str ){
				//本地缓存存放格式是  FILE_UXLOCK_UX/string/string.ux
				File file = new File(Constant.FILE_UXLOCK_UX + string + File.separator + string + ".ux" );
				File f = new File(Constant.FILE_UXLOCK_UX + string);
				if( file.exists() ){
					list.add(string);
				}else{
					// Entries without their .ux file are deleted; File.delete removes only files
					// and empty directories.
					f.delete();
				}
			}
		}
		
		return list;
	}
    
    
    public void StartDefaultBrower(Context context,String url) {
		// Prefers the stock browser through an explicit component when that package exists. It
		// falls back to a generic VIEW intent when the package is missing or the activity cannot
		// be found.
		if(isExistsAppByPkgName("com.android.browser")){
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			intent.setClassName("com.android.browser",
					"com.android.browser.BrowserActivity");
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				startBrower(context,url);
			}
		}else{
			startBrower(context,url);
		}
	}
    public void startBrower(Context context,String url) {
    	Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		// Nothing is caught here, so ActivityNotFoundException reaches the caller when no app
		// handles the URL.
		context.startActivity(intent);
	}
    /**
     * 安装应用
     * @param file
     */
    public void installApp(File file){
    	Uri uri = Uri.fromFile(file);  
    	Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The package-archive MIME type routes the file URI to the system installer; NEW_TASK
		// allows launching from a non-Activity context.
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
    	
    }
    
    
   public boolean isCanDownload(long tempLeng){
	   boolean z;
	   // Shows the insert-card message and stops when external storage is not mounted; otherwise
	   // the capacity check decides.
	   if (!Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED)) {
		  DisplayToast(R.string.insertTcard);
		  z = false;
	  } else {
		  z = checkTcardCapacity(tempLeng);
	  }
	  return z;
   }
   
   /**
    * 获取当前手机的品牌
    * @return
    */
   public String getCurrPhoneBrandModel(){
	   String model_result = "";
	   final String curr_brand=android.os.Build.BRAND;
	   final String curr_manufacture = android.os.Build.MANUFACTURER;
	   final String curr_model=android.os.Build.MODEL;
	   final String s1 = android.os.Build.DEVICE;
	   // Tests brand and manufacturer substrings in order and returns the label of the first
	   // match. The first matching branch wins, and an empty string means no match.
	   if(curr_brand.contains("Xiaomi")||curr_manufacture.contains("Xiaomi")){
		   model_result = "\u5c0f\u7c73";
	   }else if(curr_brand.contains("Huawei")||curr_manufacture.contains("HUAWEI")){
		   model_result = "\u534e\u4e3a";
	   }else if(curr_brand.contains("Meizu")||curr_manufacture.contains("Meizu")){
		   model_result = "\u9b45\u65cf";
	   }else if(curr_brand.contains("GiONEE")||curr_manufacture.contains("GiONEE")){
		   model_result = "JINLI";
	   }else if(curr_brand.equals("OPPO")){
		   model_result = "OPPO";
	   }else if(curr_brand.equals("OPPO")&&curr_model.equals("U705T")){
		   model_result = "OPPO_U750T";
	   }else if(curr_brand.equals("OPPO")&&curr_model.equals("X9007")){
		   model_result = "OPPO_X9007";
	   }else if(curr_brand.contains("Lenovo")||curr_manufacture.contains("Lenovo")){
		   model_result = "\u8054\u60f3";
	   }else if(curr_brand.contains("BBK")||curr_manufacture.contains("BBK")){
		   model_result = "\u6b65\u6b65\u9ad8"; 
	   }
	   return model_result;
   }
	
}
