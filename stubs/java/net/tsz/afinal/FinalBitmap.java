/*
 * Small working replacement of afinal's FinalBitmap (the library can't be had): network images
 * shown in views, the work handed on to universal-image-loader.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class FinalBitmap {

	private final Context context;
	private Bitmap loadingImage;
	private boolean recycleImmediately = true;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.context));
		}
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/** The image a view shows while its own is loading; null shows nothing. */
	public FinalBitmap configLoadingImage(Bitmap bitmap) {
		loadingImage = bitmap;
		return this;
	}

	/** Whether a view's old image is dropped from memory at once when the view gets another. */
	public FinalBitmap configRecycleImmediately(boolean recycleImmediately) {
		this.recycleImmediately = recycleImmediately;
		return this;
	}

	public void display(final View view, String uri) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(!recycleImmediately)
				.cacheOnDisk(true).showImageOnLoading(loadingImage == null ? null
						: new BitmapDrawable(context.getResources(), loadingImage))
				.build();
		if (view instanceof ImageView) {
			ImageLoader.getInstance().displayImage(uri, (ImageView) view, options);
		} else {
			ImageLoader.getInstance().loadImage(uri, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View unused, Bitmap loaded) {
					view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), loaded));
				}
			});
		}
	}
}
