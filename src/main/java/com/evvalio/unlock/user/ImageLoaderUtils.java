package com.evvalio.unlock.user;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's universal-image-loader: cached in memory and on disk, with a default picture shown
 * while loading and when a picture can't be had.
 */
public class ImageLoaderUtils {

    private final Context context;

    private ImageLoaderUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageLoaderUtils getInstance(Context context) {
        return new ImageLoaderUtils(context);
    }

    public ImageLoader getImageLoader() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
        return ImageLoader.getInstance();
    }

    /** Makes defaultDrawable the picture that displayImage shows while loading, for no URL and on failure. */
    public void InitOption(int defaultDrawable) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultDrawable)
                .showImageForEmptyUri(defaultDrawable).showImageOnFail(defaultDrawable).cacheInMemory(true)
                .cacheOnDisk(true).build();
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.destroy();
        }
        loader.init(new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build());
    }
}
