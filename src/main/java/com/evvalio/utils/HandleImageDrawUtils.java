/*
 * Decodes bitmaps from resources or files, scales them by the screen width divided by a 480-pixel
 * reference, and caches the results as soft references that memory pressure can reclaim. Screen
 * size and density are read once in the constructor, and getInstance keeps the first instance, so
 * its context and metrics serve every later caller. Resource ids and file paths share one cache
 * map, with ids stored as decimal strings.
 */
package com.evvalio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class HandleImageDrawUtils {

	private int densityDpi = 0;
	private float mdensity = 0;
	public int normalWidth = 480;
	public int normalHeigth = 800;

	public static HandleImageDrawUtils mHandleImageDrawUtils;
	public int mScreeWidth, mScreeHeigth;
	private Context mContext;
	private HashMap<String, SoftReference<Bitmap>> mImageCache;
	private PhoneUtils mPhoneUtils;

	public HandleImageDrawUtils(Context context) {
		this.mContext = context;
		DisplayMetrics infoScren = getPhoneScreen();
		mPhoneUtils = new PhoneUtils(mContext);
		mScreeWidth = infoScren.widthPixels;
		mScreeHeigth = infoScren.heightPixels;
		mdensity = infoScren.density;
		densityDpi = infoScren.densityDpi;
		mImageCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	private DisplayMetrics getPhoneScreen() {

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager WM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		WM.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static HandleImageDrawUtils getInstance(Context context) {
		if (mHandleImageDrawUtils == null) {
			mHandleImageDrawUtils = new HandleImageDrawUtils(context);
		}
		return mHandleImageDrawUtils;
	}

	/**
	 * The map itself is set to null, not only emptied, so this instance has no cache afterwards.
	 */
	public void ReleaseBitmapRes() {
		mImageCache.clear();
		mImageCache = null;
		System.gc();
	}

	/**
	 * Example: a 1080-pixel-wide screen gives 1080 / 480 = 2.25, the factor applied to both axes
	 * in the decoders below.
	 */
	public float getScreenWidthScale() {
		return mScreeWidth * 1.0f / normalWidth;
	}

	/**
	 * A cache hit is returned only while the soft reference still holds the bitmap; otherwise the
	 * resource is decoded again and the entry replaced. Any exception, such as a failed decode,
	 * yields null.
	 */
	public Bitmap getBitmapFromDrawable(int resId) {
		Bitmap bmp = null;
		try {
			if (mImageCache.containsKey(String.valueOf(resId))) {
				SoftReference<Bitmap> softReference = mImageCache.get(String.valueOf(resId));
				Bitmap bitmap = softReference.get();
				if (null != bitmap) {
					return bitmap;
				}
			}
			TypedValue value = new TypedValue();
			BitmapFactory.Options opts = new BitmapFactory.Options();

			// A freshly built TypedValue has density 0, so that is the target density set here.
			opts.inTargetDensity = value.density;
			bmp = BitmapFactory.decodeResource(mContext.getResources(), resId, opts);
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(getScreenWidthScale(), getScreenWidthScale());

			// Example: a 100×100 resource on a 1080-pixel-wide screen becomes 225×225, tagged with
			// the screen's densityDpi.
			Bitmap bmpreturn = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
			bmpreturn.setDensity(densityDpi);
			mImageCache.put(String.valueOf(resId), new SoftReference<Bitmap>(bmpreturn));
			return bmpreturn;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The cache is keyed by resId alone and shared with getBitmapFromDrawable, so a hit returns
	 * the stored bitmap whatever scale factors are passed.
	 */
	public Bitmap getUseTopWallpaperNewBitmap(int resId, float width_width, float width_hight) {
		if (mImageCache.containsKey(String.valueOf(resId))) {
			SoftReference<Bitmap> softReference = mImageCache.get(String.valueOf(resId));
			Bitmap bitmap = softReference.get();
			if (null != bitmap) {
				return bitmap;
			}
		}
		Bitmap bmp = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = true;
		opts.inDither = false;
		opts.inPurgeable = true;
		opts.inTempStorage = new byte[1024 * 1024];

		bmp = BitmapFactory.decodeResource(mContext.getResources(), resId, opts);
		int width = bmp.getWidth();
		// 裁掉顶部壁纸的高度
		int height = bmp.getHeight() - (int) (mPhoneUtils.getUserTopWallPaperHeight() * mPhoneUtils.getWScale(480));
		Matrix matrix = new Matrix();
		matrix.postScale(width_width, width_hight);

		Bitmap bmpreturn = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, false);
		mImageCache.put(String.valueOf(resId), new SoftReference<Bitmap>(bmpreturn));
		return bmpreturn;
	}

	/**
	 * A file that fails to decode returns null and is not cached, so the next call tries the file
	 * again.
	 */
	public Bitmap getBitmapFromFile(String fileName) {
		Bitmap bmp = null;
		if (mImageCache.containsKey(String.valueOf(fileName))) {
			SoftReference<Bitmap> softReference = mImageCache.get(String.valueOf(fileName));
			Bitmap bitmap = softReference.get();
			if (null != bitmap) {
				return bitmap;
			}
		}
		TypedValue value = new TypedValue();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inTargetDensity = value.density;
		bmp = BitmapFactory.decodeFile(fileName, opts);
		if (bmp == null) {
			return null;
		} else {
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(getScreenWidthScale(), getScreenWidthScale());

			Bitmap bmpreturn = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
			bmpreturn.setDensity(densityDpi);
			mImageCache.put(String.valueOf(fileName), new SoftReference<Bitmap>(bmpreturn));
			return bmpreturn;
		}
	}
}
