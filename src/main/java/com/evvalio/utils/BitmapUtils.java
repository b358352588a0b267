package com.evvalio.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Pictures made for the user's head and the lock screen's task ball.
 */
public class BitmapUtils {

	/** The picture cut to a circle, for a head. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawOval(new RectF(0, 0, size, size), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/** The head, round, in the middle of the background ring, filling 80% of it. */
	public static Bitmap mergeImgBgUser(Bitmap background, Bitmap head) {
		Bitmap output = background.copy(Bitmap.Config.ARGB_8888, true);
		int size = Math.min(output.getWidth(), output.getHeight()) * 4 / 5;
		int left = (output.getWidth() - size) / 2;
		int top = (output.getHeight() - size) / 2;
		new Canvas(output).drawBitmap(getRoundedCornerBitmap(head), null, new Rect(left, top, left + size, top + size),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		return output;
	}

	/** The text written across the middle of the background, in white, textSize px high. */
	public static Bitmap mergeImgBg(Bitmap background, String text, float textSize) {
		Bitmap output = background.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		new Canvas(output).drawText(text, output.getWidth() / 2f, (output.getHeight() + textSize) / 2f - paint.descent() / 2,
				paint);
		return output;
	}
}
