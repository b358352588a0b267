/*
 * Gathers app-side helpers around themes: it checks whether a package has a launcher activity,
 * installs a downloaded APK, pings the theme server, moves a theme's photo files into its image
 * and wallpaper folders, switches the active lock-screen theme, and opens online details, QQ group
 * and WeChat intents. An instance wraps one Context and helper objects built once in the
 * constructor. getInstance caches the first instance in a static field, so later calls reuse the
 * Context passed first. Theme state lives in the SQLite key/value store under "is_using" and
 * "curr_use", with the name also written to settings.
 */
package com.evvalio.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.ConnectNetMessage;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.slidingmenu.fragment.OnlineDetailsActivity;
import com.evvalio.unlock.upgrade.showDialog;
import com.callevel.lockview.LockScreenService;
import com.callevel.lockview.MyLockScreenService;
import com.callevel.lockview.UXLock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClientUtils {

	private static final String TAG = ClientUtils.class.getSimpleName();
	/**
	 * Filled on the first getInstance call and never cleared here.
	 */
	private static ClientUtils clientUtils;
	private Context context;
	private Utils utils;
	private FileHelper filehelper;
	private FileSpUtils fsu;
	private PhoneUtils pu;
	private NetUtils nu;

	public ClientUtils(Context context) {

		this.context = context;
		utils = new Utils(context);
		filehelper = new FileHelper(context);
		fsu = new FileSpUtils(context);
		pu = new PhoneUtils(context);
		nu = new NetUtils(context);

	}

	/**
	 * Once an instance exists, the context argument of later calls is not used.
	 */
	public static ClientUtils getInstance(Context context) {
		if (clientUtils == null) {
			clientUtils = new ClientUtils(context);
		}
		return clientUtils;
	}

	/**
	 * 查找该包名的应用是否安装
	 * @param appPkgName
	 * @return 0未安装,1已安装
	 */
	public int getDownLoadType(String appPkgName) {
		// Returns 1 on the first MAIN/LAUNCHER activity whose package matches exactly. A null or
		// empty name gives 0, and so does an installed app without a launcher entry.
		int downtype = 0;// 默认没有安装，0表示没有安装，1表示已经安装
		if (appPkgName != null && !appPkgName.equals("")) {
			PackageManager manager = context.getPackageManager();
			Intent intent = new Intent();
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
			// Flags 0 means no filtering beyond the intent itself, so every launchable activity on
			// the device is scanned.
			List<ResolveInfo> resolveInfos = manager.queryIntentActivities(
					intent, 0);
			if (resolveInfos != null && resolveInfos.size() > 0) {
				for (ResolveInfo resolveInfo : resolveInfos) {
					String packageName = resolveInfo.activityInfo.packageName;
					if (packageName.equals(appPkgName)) {
						downtype = 1;
						break;
					}
				}
			}
		}
		return downtype;
	}

	/**
	 * 安装app
	 * 
	 * @param path
	 *            文件路径
	 */
	public void installApp(String path) {

		// A missing file only shows a toast, and nothing is thrown to the caller.
		if (!filehelper.getIsFileExits(path)) {

			pu.DisplayToast(R.string.download_apkfile_not_exists);
		} else {
			PhoneUtils.Debug(TAG, 100, "path is :" + path);
			Uri uri = Uri.fromFile(new File(path));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The APK MIME type on a file: URI lets the system pick the installer for the view
			// intent.
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		}

	}
	

	/**
	 * 链接类型连接
	 * @param cnm
	 * @return true为成功，false为失败
	 */
	public boolean loadingStore(ConnectNetMessage cnm) {
		StringBuffer netCon = new StringBuffer();
		netCon.append("http://www.theme-server.example/ums3-client2/").append(
				context.getString(R.string.load_url_con));
		// The resource string supplies the placeholders and these twelve getters fill them in
		// order, so the resource and this argument list must agree in count and order.
		String url = String.format(netCon.toString(), cnm.getVersion(),
				cnm.getDesty(), cnm.getImei(), cnm.getImsi(),
				cnm.getStoreType(), cnm.getFmPkgName(),
				cnm.getDownloadMethod(), cnm.getLanguage(),
				cnm.getVistorStoreSource(), cnm.getNetworkType(),
				cnm.getMobileType(), cnm.getGender());

		String result = nu.getConnectNetBackToMark(url);
		// Only a null reply or the literal "error" counts as failure. Any other body, even an
		// empty one, returns true.
		if (result == null || result.equals("error")) {
			return false;
		}

		return true;

	}

	/**
	 * 根据主题名称生成必要的文件夹，并把photo目录中的预览图和壁纸移到对应目录
	 * 
	 * @param filePrefix
	 *            主题所在目录的前缀
	 * @param conIdName
	 *            主题名称
	 */
	public void createNewFileByConIdName(String filePrefix, String conIdName) {
		// 创建新的文件夹
		String wallpaperPath = new StringBuffer(filePrefix).append(conIdName)
				.append(File.separator).append("wallpaper").toString();
		// Paths are plain concatenation, so filePrefix must end with a separator. For example,
		// prefix /sd/themes/ and name Blue give /sd/themes/Blue/image.
		String imagePath = new StringBuffer(filePrefix).append(conIdName)
				.append(File.separator).append("image").toString();
		String phonePath = new StringBuffer(filePrefix).append(conIdName)
				.append(File.separator).append("photo").toString();
		File wallpaperFile = new File(wallpaperPath);
		File imageFile = new File(imagePath);
		File photoFile = new File(phonePath);
		// mkdir creates one level only, so the theme folder itself must already exist. A failure
		// is only logged and the method goes on.
		if (!wallpaperFile.exists()) {
			boolean isExists = wallpaperFile.mkdir();
			if (!isExists) {
				Log.e(TAG, "handleAutoDecodeEventUx() create wallpaper file error!!");
			}
		}
		if (!imageFile.exists()) {
			boolean isExists = imageFile.mkdir();
			if (!isExists) {
				Log.e(TAG, "handleAutoDecodeEventUx() create image file error!!");
			}
		}
		// Without a photo folder, nothing is moved.
		if (photoFile.exists()) {
			String[] namelist = photoFile.list();
			for (int index = 0; index < namelist.length; index++) {
				String name = namelist[index];
				// The preview test runs first, so a name containing both words goes to image. Any
				// preview file becomes image/<conIdName>.png; for example, photo/preview_1.jpg in
				// theme Blue becomes image/Blue.png.
				if (name.contains("preview")) {
					String oldName = new StringBuffer(filePrefix)
							.append(conIdName).append(File.separator)
							.append("photo").append(File.separator).append(name)
							.toString();
					String newName = new StringBuffer(filePrefix)
							.append(conIdName).append(File.separator)
							.append("image").append(File.separator)
							.append(conIdName).append(".png").toString();
					renameFile(oldName, newName);
				} else if (name.contains("wallpaper")) {
					String oldName = new StringBuffer(filePrefix)
							.append(conIdName).append(File.separator)
							.append("photo").append(File.separator).append(name)
							.toString();
					// Wallpaper files keep their own names inside the wallpaper folder.
					String newName = new StringBuffer(filePrefix)
							.append(conIdName).append(File.separator)
							.append("wallpaper").append(File.separator)
							.append(name).toString();
					renameFile(oldName, newName);
				}
			}
		}
	}

	/**
	 * 给指定文件重命名
	 * 
	 */
	public boolean renameFile(String oldPath, String newPath) {
		File oldFile = new File(oldPath);
		File newFile = new File(newPath);
		// File.renameTo reports failure by returning false rather than throwing, for example when
		// the source is missing.
		boolean isChange = oldFile.renameTo(newFile);
		return isChange;
	}
	/**
	 * Activates a theme unless it is both the current one and "is_using" is true, in which case it
	 * only shows a toast. A null currUseName falls back to the stored "curr_use" record.
	 */
	public void HandleOnIntemClickbtn(String currNameForZh, String currUseName, ArrayList<String> localCurrZhName) {
		/*点击自然也是使用了这个主题，但是这里面要判断关闭或者开启的应该给出不同的提示*/
		boolean execFlag = DataBaseInfoManager.getInstance(context).getBoolValueByKeyFromSqlite("is_using", "false");
		if(currUseName == null){
			currUseName = fsu.getRecordForStr("curr_use");
		}
		// The same name with "is_using" false still runs the activation again.
		if(currUseName.equals(currNameForZh) && execFlag){
			pu.DisplayToast(context.getString(R.string.clientutils_lockusing));
		}else{
					// Clicks within 500 ms of the last accepted one are dropped silently.
					// Clicktime starts at 0, so the first click always passes.
					if ((System.currentTimeMillis() - Clicktime) > 500) {
						// After the click time is recorded, the steps run in order: start
						// MyLockScreenService, broadcast the unlock event, store "is_using" and
						// "curr_use" in SQLite, copy the name to settings, then start
						// LockScreenService and show UXLock.
						Clicktime = System.currentTimeMillis();
						//开启监听锁屏程序
						context.startService(new Intent(context,MyLockScreenService.class));
						//发送解锁事件广播
						context.sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
						//记录是否正在使用主题
						DataBaseInfoManager.getInstance(context).updateValueByKeyToSqlite("is_using", true);
						//更新使用主题的名称到数据库
						DataBaseInfoManager.getInstance(context).updateValueByKeyToSqlite("curr_use", currNameForZh);
						//备份到sharepreference
						fsu.setKeyToSetting("is_using_setting",currNameForZh);
						
					      /*开启锁屏服务*/
						Intent intent1 = new Intent();
					    // Only this second service start carries listener_confirm set to true.
					    intent1.putExtra("listener_confirm", true);
					    intent1.setClass(context, LockScreenService.class);
					    context.startService(intent1);
					    context.startActivity(new Intent( context , UXLock.class));
						pu.DisplayToast(context.getString(R.string.clientutils_lockstarting));
					}
		}
	}
    // 每日更新提示对话框的按钮监听
    public View.OnClickListener listener_dailyup = new View.OnClickListener() {

        // Serves the daily update dialog, and mshowDialog must be assigned before any click
        // arrives. Button one stores dailyup as true and today's date under time, shows a toast
        // and closes the dialog. Button three only closes it.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_button_one:
                    fsu.commit("dailyup", true);
                    fsu.commit("time", pu.getPhoneCurrentDate());
                    Toast.makeText(context, context.getString(R.string.auto_click_pos), Toast.LENGTH_SHORT).show();
                    mshowDialog.dismiss();
                    break;
                case R.id.dialog_button_three:
                    mshowDialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Set from outside this class; here it is read only by listener_dailyup to dismiss the dialog.
     */
    public showDialog mshowDialog ;
    /**
     * Time of the last accepted theme click, in milliseconds.
     */
    private long Clicktime;
    /**
	 * 解析插入线上分类的json
	 * @param activity 根据不同的activity跳转到不同的Layout
	 * @param id
	 * @return true代表非空，false空
	 */
	public static boolean startOnlineActivity(Activity activity, String id) {
		// Rejects null, the empty string and the literal "null", returning false. Otherwise it
		// opens OnlineDetailsActivity with a details URL ending in "id" plus the id plus ".json?";
		// id 42 gives ".../id42.json?".
		if (id != null && !id.equals("") && !id.equals("null")) {
			//判断如果不是女的，默认就是男的！
			String gender = "f";// 用户性别
			if (gender == null) {
				gender =  "f";
			}
			if (gender.equals("female")) {
				gender = "f";
			} else {
				gender = "m";
			}
			String url = "http://www.theme-server.example/ums3-client2"
					+ File.separator
					+ "app/" + gender + "/details/id"
					+ id + ".json?";
			Intent i = new Intent(activity,
					OnlineDetailsActivity.class);
			i.putExtra("url", url);
			activity.startActivity(i);
			// overridePendingTransition must come right after startActivity to apply the
			// right-to-left slide to this transition.
			activity.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			return true;
		}
		// 当出现null或者""时返回false
		return false;
	}

	/**
	 * 找到字符串中指定key并获取需要的值
	 * @param srcvalue
	 * @param splitvalue
	 * @param key
	 * @return
	 */
	@SuppressWarnings("unused")
	public static String getStringFromSpecifiedKey(String srcvalue, String splitvalue,String key) {

		// splitvalue is a regular expression for String.split. The result is the text after the
		// last ']' of the first piece that starts with key; for example, "a]1;b]2" split on ";"
		// with key "b" gives "2". A matching piece with no ']' is returned whole, since
		// lastIndexOf gives -1, and no match gives "".
		String result = "";
		if (srcvalue == null || srcvalue.equals("")) {
			return result;
		}
		String[] str = srcvalue.split(splitvalue);
		for (int index = 0; index < str.length; index++) {
			if (Config.__DEBUG_3_5_2__) {
				Log.e(TAG, "key is : " + key);
				Log.e(TAG, "str[index] is : " + str[index]);
			}
			if (str[index].startsWith(key)) {
				result = str[index].substring(
						str[index].lastIndexOf("]") + 1,
						str[index].length());
				break;
			}
		}
		return result;
	}

	/**
	 * 加QQ群
	 * @param context
	 * @return  true为添加群成功，false为添加群失败
	 */
	public static boolean joinQQGroup(Context context)
	{
		// The intent has no action and carries only a fixed QQ deep-link URI. If no app handles
		// it, startActivity throws; that is caught, a toast is shown and false is returned.
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D7iaUNEuTHKpDmyHqwgmoq7KGPeTrncBB"));
		boolean flag = false;
		
		try
		{
			context.startActivity(intent);
			flag = true;
		}
		catch (Exception e)	
		{
			TTApplication.showToast("当前版本不支持自动添加功能");
		}
		
		return flag;
	}

	/**
	 * 加QQ群，群的key由服务器动态获取，为空时使用默认的群
	 * @param context
	 * @param key
	 * @return  true为添加群成功，false为添加群失败
	 */
	public static boolean joinQQGroup(Context context , String key){
		Intent intent = new Intent();
		// The key must not be null. An empty key selects the built-in group link, and any other
		// key is appended to the link prefix as it is.
		if(key.equals("")){
			intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DSe9C4wUpxrPq3CXuFjn6eZrksAYi7qqI"));
			}else{
				if(Config.__DEBUG_3_5_8__)
					Log.e(TAG , "服务器决定打开的qq群组！！！");
				intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
			}
		boolean flag = false;
		
		try
		{
			context.startActivity(intent);
			flag = true;
		}
		catch (Exception e)	
		{
			TTApplication.showToast("当前版本不支持自动添加功能");
		}
		
		return flag;
	}
	/**
	 * 关注微信公众号
	 * @param context
	 */
	public static void FocusWXPublic(Context context){
		// Targets the WeChat launcher activity by explicit component and passes the action string
		// and raw flag as given. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
		// Nothing is caught here, so a missing app surfaces as an exception to the caller.
		Intent localIntent = new Intent("gh_31cc184d71db");
		localIntent.addFlags(0x40000000);
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
		localIntent.putExtra("LauncherUI_From_Biz_Shortcut", true);
		context.startActivity(localIntent);
	}	
}
