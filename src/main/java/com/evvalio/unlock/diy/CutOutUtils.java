package com.evvalio.unlock.diy;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Fits a full-screen picture to this screen: scaled to the screen's width; a picture taller than the
 * screen's shape loses its excess equally at the top and the bottom (the cut heights, 0 or less, as
 * Bitmap.createBitmap(src, 0, -top, w, h + top + bottom) takes them), and a shorter one is stretched to
 * the screen's height.
 */
public class CutOutUtils {

	private final int screenWidth;
	private final int screenHeight;
	private float scale_w = 1f;
	private float scale_h = 1f;
	private int cutOut_top_h;
	private int cutOut_button_h;

	public CutOutUtils(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/** Works out the scales and cuts for a picture of width by height px. */
	public void calcCutMode(int width, int height) {
		scale_w = (float) screenWidth / width;
		int shownHeight = (int) (screenHeight / scale_w);
		if (shownHeight < height) {
			int excess = height - shownHeight;
			cutOut_top_h = -(excess / 2);
			cutOut_button_h = -(excess - excess / 2);
			scale_h = scale_w;
		} else {
			cutOut_top_h = 0;
			cutOut_button_h = 0;
			scale_h = (float) screenHeight / height;
		}
	}

	public float getScale_w() {
		return scale_w;
	}

	public float getScale_h() {
		return scale_h;
	}

	public int getCutOut_top_h() {
		return cutOut_top_h;
	}

	public int getCutOut_button_h() {
		return cutOut_button_h;
	}
}
