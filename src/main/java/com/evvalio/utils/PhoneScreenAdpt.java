package com.evvalio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * The sizes and colours of the app's dialogs, fitted to the screen: sizes are given for a screen
 * 480 px wide and scaled to this one's width; font sizes come out in sp.
 */
public class PhoneScreenAdpt {

	private static final int DESIGN_WIDTH = 480;

	private static PhoneScreenAdpt mInstance;

	private final Context mContext;
	private final DisplayMetrics dm;

	private PhoneScreenAdpt(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		dm = mContext.getResources().getDisplayMetrics();
	}

	public static PhoneScreenAdpt getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PhoneScreenAdpt(context);
		}
		return mInstance;
	}

	private int px(int designPx) {
		return (int) (designPx * (float) dm.widthPixels / DESIGN_WIDTH);
	}

	private float sp(int designPx) {
		return px(designPx) / dm.scaledDensity;
	}

	/** The image scaled like the sizes. */
	public Drawable getNewDrawable(int res) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), res, opts);
		return new BitmapDrawable(mContext.getResources(), Bitmap.createScaledBitmap(bitmap,
				Math.max(1, px(bitmap.getWidth())), Math.max(1, px(bitmap.getHeight())), true));
	}

	public int getdialog_width() {
		return px(440);
	}

	public int getTitle_Margin_top() {
		return px(20);
	}

	public float getTitleFontSize() {
		return sp(30);
	}

	public int getTitleFontColor() {
		return Color.rgb(0x33, 0x33, 0x33);
	}

	public int getdialog_progress_margin_top() {
		return px(20);
	}

	public int getdialog_text_margin_left() {
		return px(24);
	}

	public int getdialog_text_margin_right() {
		return px(24);
	}

	public float getTextFontSize() {
		return sp(24);
	}

	public int getTextFontColor() {
		return Color.rgb(0x66, 0x66, 0x66);
	}

	public int getButton_margin_top() {
		return px(20);
	}

	public int getButton_margin_botton() {
		return px(24);
	}

	public int getButton_one_botton_heigth() {
		return px(64);
	}

	public int getButton_one_botton_width() {
		return px(300);
	}

	public int getButton_two_botton_heigth() {
		return px(64);
	}

	public int getButton_two_botton_width() {
		return px(180);
	}

	public int getButton_two_botton1_left() {
		return px(30);
	}

	public int getButton_two_botton3_left() {
		return px(20);
	}

	public int getButton_two_botton3_right() {
		return px(30);
	}

	public float getButton_text_size() {
		return sp(26);
	}

	/** The confirming button's text. */
	public int getButton_text_color() {
		return Color.WHITE;
	}

	/** The other button's text. */
	public int getButton_no_text_color() {
		return Color.rgb(0x33, 0x33, 0x33);
	}
}
