/*
 * Draws an ad image onto a canvas at full screen width, caching scaled bitmaps by file path in a
 * static map that every instance shares. A static flag gates drawing for all instances. Decoding
 * also records the image's source height for getCurrShowBcImageHeight, and releaseTempImageRes
 * resets the cache and that height.
 */
package com.evvalio.unlock.broadcast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvalio.utils.PhoneUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BroadcastShows extends FrameLayout {
	private static final String			TAG					= "BroadcastShows";
	/**
	 * Static, so setShowFlag switches drawing on or off for every instance at once.
	 */
	private static boolean				showFlag			= true;
	private Context						mContext			= null;
	private PhoneUtils					pu					= null;
	public int							sw;
	public int							sh;
	public int							statusBarH;
	private int							Bc_Height;
	
	private Bitmap						bmp					= null;
	public static Map<String, Bitmap>	tempImage			= new HashMap<String, Bitmap>();
	public Bitmap						textContentBg;
	
	private TextView					mTextView			= null;
	
	public BroadcastShows(Context context) {
		super(context);
		mContext = context;
		pu = new PhoneUtils(context);
		sw = pu.getPhoneScreen().widthPixels;
		sh = pu.getPhoneScreen().heightPixels;
		statusBarH = pu.getPhoneStatusBarHeight();
		mTextView = new TextView(context);
	}
	
	public boolean getShowFlag() {
		return showFlag;
	}
	
	public static void setShowFlag(boolean flag) {
		BroadcastShows.showFlag = flag;
	}
	
	/**
	 * 显示广告图片
	 */
	public void handleImageShow(Canvas canvas, List<String> tempList, int num) {
		if (true == getShowFlag()) {
			String path;
			try {
				// Only the first path is drawn; an empty list is logged and nothing is drawn.
				path = tempList.get(0);
			} catch (IndexOutOfBoundsException e) {
				Log.e(TAG, "ArrayIndexOutOfBoundsException");
				return;
			}
			Bitmap image = getDrawImageBitmap(path);
			if (image != null) {
				canvas.drawBitmap(image, 0.0F, 0.0F, null);
			}
		} else {
			PhoneUtils.Debug(TAG, 102, "getShowFlag() is : " + getShowFlag());
			return;
		}
	}
	
	public Bitmap getDrawImageBitmap(String Path) {
		if (tempImage.isEmpty() || !tempImage.containsKey(Path)) {
			Bitmap temp = BitmapFactory.decodeFile(Path);
			if (temp == null) {
				Log.e(TAG, "decodeFile failed: " + Path);
				return null;
			}
			int imgw = temp.getWidth();
			// Holds the unscaled source height and changes only when a file is decoded, not on a
			// cache hit.
			Bc_Height = temp.getHeight();
			// Scales to screen width, keeping aspect ratio: with sw 1080 and a 540x300 image,
			// scale is 2.0 and the scaled height is 600. The local sh hides the screen-height
			// field.
			float scale = sw*1.0f / imgw;
			int sh = (int) (temp.getHeight() * scale);
			bmp = Bitmap.createScaledBitmap(temp, sw, sh, true);
			tempImage.put(Path, bmp);
		} else {
			bmp = tempImage.get(Path);
		}
		return bmp;
	}
	
	/**
	 * 获取当前显示的广告图片高度
	 */
	public int getCurrShowBcImageHeight() {
		return Bc_Height;
	}
	
	/**
	 * 释放已缓存的广告图资源
	 */
	public void releaseTempImageRes() {
		Log.e(TAG, "releaseTempImageRes()");
		// Only the most recently returned bitmap is recycled; other cached bitmaps are just
		// removed from the map by clear.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}
		tempImage.clear();
		Bc_Height = 0;
	}
	
}
