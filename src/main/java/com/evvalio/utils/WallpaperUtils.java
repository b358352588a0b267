/*
 * Applies the wallpaper bundled with the current unlock theme and can restore the wallpaper that
 * was active before. handleSetWallpaper resolves the theme name, checks a "wallpaper" switch
 * stored in SQLite, and calls setWallpaper. setWallpaper checks that the theme and wallpaper
 * folders exist, picks the last listed image, scales it down to the screen height and backs up the
 * current system wallpaper once. It then sets the new bitmap. restoreWallpaper decodes that backup
 * the same way and reports the outcome to a Handler with message 1 for success or 0 for failure.
 */
package com.evvalio.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class WallpaperUtils {
	private Context mContext;
	private Utils utils;
	private static WallpaperUtils mWallpaperUtils;
	private FileSpUtils fsu;
	public WallpaperUtils(Context c)
	{
		this.mContext = c;
		this.utils = new Utils(mContext);
		this.fsu = FileSpUtils.getInstance(mContext);
	}
	/**
	 * The first Context passed is kept for the life of the cached instance, and creation is not
	 * synchronized.
	 */
	public static WallpaperUtils getInstance(Context c)
	{
		if(mWallpaperUtils==null)
		{
			mWallpaperUtils = new WallpaperUtils(c);
		}
		return mWallpaperUtils;
	}
	
	public void handleSetWallpaper()
	{
		String currName = fsu.getCurrUseUnlockName();
		// An empty current name falls back to the "curr_use" record.
		if (currName == null || currName.equals("")) {
			currName = fsu.getRecordForStr("curr_use");
		}
		
		// 设置壁纸
		PhoneUtils.Debug("WallpaperUtils", 102, "currName is : " + currName);
		// The switch defaults to false, so the wallpaper is only changed when the setting was
		// stored as true.
		if (DataBaseInfoManager.getInstance(mContext).getBoolValueByKeyFromSqlite("wallpaper", "false")) {
			setWallpaper(currName);
		}
		else
		{
			Log.e("WallpaperUtils", "wallpaper switch is not open!");
		}
	}
	//获取wallpaper文件夹下的所有文件名
	List<String> wallpaperName;
	public List<String> getWallpaperFileNameList(String currName)
	{
		String path = Constant.FILE_UXLOCK_UX+currName+"/wallpaper/";
		File f = new File(path);
		// File.list returns null when the folder is missing or is not a directory.
		String[] files = f.list();
		return utils.arrayToListForWallPaper(files);
	}
	
	/**
	 * The loop keeps the last entry, so ["a.jpg", "b.jpg"] yields "b.jpg", while an empty or null
	 * list yields null.
	 */
	public String getWallpaperName(String currName)
	{
		String name = null;
		wallpaperName = new ArrayList<String>();
		wallpaperName = getWallpaperFileNameList(currName);
		if(wallpaperName!=null){
		for(int i=0;i<wallpaperName.size();i++)
		{
			name = wallpaperName.get(i);
		}
		}else{
			name = null;
		}
		return name;
	}
	
	/**
	 * 打开锁屏设置Wallpaper
	 */
	public void setWallpaper(String currName) {
		Bitmap bitmapSrc;
		// Each precondition, whether an empty name, a missing theme folder, a missing wallpaper
		// folder, no file or an undecodable image, returns silently without touching the
		// wallpaper.
		if (currName == null || currName.equals("")) {
			PhoneUtils.Debug("WallpaperUtils",102,"setWallpaper() currName is : " + currName);
			return;
		}
		// 设置壁纸

		// 查看主题文件是否存在
		if (!new File(Constant.FILE_UXLOCK_UX + currName).exists()) {
			PhoneUtils.Debug("WallpaperUtils",102,Constant.FILE_UXLOCK_UX + currName + " is not exists!!!");
			return;
		}
		if (!new File(Constant.FILE_UXLOCK_UX + currName + "/wallpaper/").exists()) {
			PhoneUtils.Debug("WallpaperUtils",102,Constant.FILE_UXLOCK_UX + currName + "/wallpaper/"+ " is not exists!!!");
			return;
		}
		
		String wallpaperName = getWallpaperName(currName);
		if (wallpaperName == null) {
			return;
		}
		PhoneUtils.Debug("WallpaperUtils",102,"wallpaperName is : " + wallpaperName );
		
		String currWallPaperPath = Constant.FILE_UXLOCK_UX + currName + "/wallpaper/"+ wallpaperName;
		PhoneUtils.Debug("WallpaperUtils",102,"currWallPaperPath is : " + currWallPaperPath);
		bitmapSrc = BitmapFactory.decodeFile(currWallPaperPath);
		if (bitmapSrc == null) {
			Log.e("WallpaperUtils","setWallpaper() bitmapSrc is : null!!!");
			return;
		}

		WallpaperManager mWallpaperManager;
		// Images are only shrunk, never enlarged. For example, a screen height of 1920 and an
		// image height of 3840 give 0.5, so the image is halved.
		float scaleHeight = (float) getPhoneScreen().heightPixels / bitmapSrc.getHeight();
		Bitmap bitmap;
		if (scaleHeight < 1) {
			bitmap = sBitmap(bitmapSrc, scaleHeight);
		} else {
			bitmap = bitmapSrc;
		}

		try {
			mWallpaperManager = WallpaperManager.getInstance(mContext);
			// The backup runs before setBitmap so the previous wallpaper is captured before it is
			// replaced.
			saveOldWallpaper(mWallpaperManager);
			// The width keeps the aspect ratio at screen height, so a 2160x1920 bitmap on a 1920
			// screen gives 2160. Integer division truncates the result.
			int desiredMinimumWidth = getPhoneScreen().heightPixels * bitmap.getWidth() / bitmap.getHeight();
			mWallpaperManager.suggestDesiredDimensions(desiredMinimumWidth, getPhoneScreen().heightPixels);
			mWallpaperManager.setBitmap(bitmap);
			PhoneUtils.Debug("WallpaperUtils", 100,"set wallpaper success~~~");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 等比例缩放bitmap
	 * 
	 * @param b
	 * @param scaleHeight
	 * @return
	 */
	public Bitmap sBitmap(Bitmap b, float scaleHeight) {
		// The same factor is applied to both axes, with filtering enabled for smoother scaling.
		int width = b.getWidth();
		int height = b.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale(scaleHeight, scaleHeight);

		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(b, 0, 0, width, height, matrix, true);
		return resizedBitmap;
	}
	
	/**
	 * 获取显示分辨率
	 */
	public DisplayMetrics getPhoneScreen() {
		// Returns the metrics of the default display, and only heightPixels is used by the
		// callers.
		DisplayMetrics state = new DisplayMetrics();
		WindowManager WM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		WM.getDefaultDisplay().getMetrics(state);
		return state;
	}
	/**
	 * 保存旧壁纸
	 */
	public void saveOldWallpaper(WallpaperManager wallpaperManager) throws Exception{
		// 查看.uxlockconfig 文件夹是否存在
		File file1 = new File(Constant.FILE_UXLOCK_CONFIG);
		// mkdir creates only the last folder level. An existing backup is never overwritten, so
		// the wallpaper from before the first change survives later theme switches.
		if (!file1.exists()) {
			file1.mkdir();
		}
		
		// 查看旧壁纸备份文件是否存在
		File f = new File(Constant.FILE_UXLOCK_CONFIG + "oldwallpaper");
		if (f.exists()) {
			return;
		} else {
			Drawable wallpaperDrawable = wallpaperManager.getDrawable();
			Bitmap bm = ((BitmapDrawable)wallpaperDrawable).getBitmap();
			saveMyBitmap(bm, f);
		}
	}
	
	/**
	 * 保存壁纸
	 * 
	 * @param mBitmap
	 * @param f
	 * @throws Exception
	 */
	public void saveMyBitmap(Bitmap mBitmap, File f) throws Exception {
		// The bitmap is written as JPEG at quality 100, even though the file has no extension.
		f.createNewFile();
		FileOutputStream fOut = null;
		fOut = new FileOutputStream(f);
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		fOut.flush();
		fOut.close();
	}
	
	/**
	 * 恢复壁纸
	 */
	public void restoreWallpaper(Handler handler) {
		// 旧壁纸备份文件路径
		String currWallPaperPath =  Constant.FILE_UXLOCK_CONFIG + "oldwallpaper";
		// OutOfMemoryError on decode, a missing or undecodable backup, and any failure while
		// setting the bitmap each send message 0 and stop, and only a full success sends message
		// 1.
		PhoneUtils.Debug("WallpaperUtils", 102,"currWallPaperPath is : " + currWallPaperPath);
		Bitmap bitmapSrc;
		try {
			bitmapSrc = BitmapFactory.decodeFile(currWallPaperPath);		
		} catch (OutOfMemoryError e) {
			handler.sendEmptyMessage(0);
			return ;
		}
		
		WallpaperManager mWallpaperManager;
        if (bitmapSrc == null) {
            Log.e("WallpaperUtils","setWallpaper() bitmapSrc is : null!!!");
            handler.sendEmptyMessage(0);
            return;
        }
        
		// The scaling matches setWallpaper, so the restored image is shrunk to the screen height
		// in the same way.
		float scaleHeight = (float) getPhoneScreen().heightPixels / bitmapSrc.getHeight();
		Bitmap bitmap;
		if (scaleHeight < 1) {
			bitmap = sBitmap(bitmapSrc, scaleHeight);
		} else {
			bitmap = bitmapSrc;
		}

		try {
			mWallpaperManager = WallpaperManager.getInstance(mContext);
			int desiredMinimumWidth = getPhoneScreen().heightPixels * bitmap.getWidth() / bitmap.getHeight();
			mWallpaperManager.suggestDesiredDimensions(desiredMinimumWidth, getPhoneScreen().heightPixels);
			mWallpaperManager.setBitmap(bitmap);
			PhoneUtils.Debug("WallpaperUtils", 100, "set wallpaper success~~~");
		}catch (Exception e) {

			handler.sendEmptyMessage(0);
			return;
		}		
		handler.sendEmptyMessage(1);
	}
}
