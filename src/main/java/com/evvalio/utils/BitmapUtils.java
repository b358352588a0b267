package com.evvalio.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Pictures made for the user's head, the lock screen's task ball and the DIY works.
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

	/** The picture in the file, or null when it can't be read. */
	public static Bitmap getLoacalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** Makes the empty file and its folders, for the camera to write into. */
	public static boolean createFile(String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			return file.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The picture in the file, decoded no larger than needed for its width after rotation (its
	 * height when rotated a quarter turn) to fill width px; null when it isn't a picture.
	 */
	public static Bitmap getBitmapFromCard(String path, boolean rotated, int width) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize(rotated ? bounds.outHeight : bounds.outWidth, width);
		return BitmapFactory.decodeFile(path, options);
	}

	/** The same for a picture a content Uri names. */
	public static Bitmap getBitmapFromBarry(Activity activity, Uri uri, int width) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			decode(activity, uri, bounds);
			if (bounds.outWidth <= 0) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize(bounds.outWidth, width);
			return decode(activity, uri, options);
		} catch (IOException e) {
			return null;
		}
	}

	private static Bitmap decode(Activity activity, Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = activity.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	private static int sampleSize(int side, int wanted) {
		int sample = 1;
		while (side / (sample * 2) >= wanted) {
			sample *= 2;
		}
		return sample;
	}

	/** The picture transformed by the matrix (scaled, rotated). */
	public static Bitmap getPruBitmap(Bitmap bitmap, Matrix matrix) {
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** The screen capture without its top topSize px, transformed by the matrix. */
	public static Bitmap getSavePruBitmap(Bitmap bitmap, Matrix matrix, int topSize) {
		return Bitmap.createBitmap(bitmap, 0, topSize, bitmap.getWidth(), bitmap.getHeight() - topSize, matrix, true);
	}

	/** The picture scaled to width by height px and turned by degrees. */
	public static Bitmap regetBitmap(Bitmap bitmap, int width, int height, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		matrix.postRotate(degrees);
		return getPruBitmap(bitmap, matrix);
	}

	/** Writes the picture to path, as PNG when the name ends in .png and as JPEG otherwise. */
	public static boolean savePic(Bitmap bitmap, String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90,
						out);
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	/** Moves the file from to the path to. */
	public static boolean moveFiles(String from, String to) {
		new File(to).getParentFile().mkdirs();
		return new File(from).renameTo(new File(to));
	}
}
