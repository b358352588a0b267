package com.evvalio.unlock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner that cycles through pictures: the default ones until the network ones arrive, which
 * then replace them one by one. startSwitch moves to the next picture every SWITCH_INTERVAL ms; a
 * tap reports the shown picture's index.
 */
public class MyImageSwitcher extends ImageSwitcher {

	public interface SetMyOnClickListen {
		void myClickListen(int position);
	}

	public static final long SWITCH_INTERVAL = 4000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Drawable> drawables = new ArrayList<Drawable>();
	private int index;
	private boolean switching;
	private int generation;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (drawables.size() > 1) {
				index = (index + 1) % drawables.size();
				setImageDrawable(drawables.get(index));
			}
			handler.postDelayed(this, SWITCH_INTERVAL);
		}
	};

	public MyImageSwitcher(Context context) {
		this(context, null);
	}

	public MyImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
		setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
	}

	/** The pictures shown until the network ones are loaded. */
	public void setDrawable(List<Drawable> defaults) {
		generation++;
		drawables.clear();
		drawables.addAll(defaults);
		index = 0;
		if (!drawables.isEmpty()) {
			setImageDrawable(drawables.get(0));
		}
	}

	/** Loads the pictures at urls; each takes the place of the default of its index. */
	public void setNetDrawable(final List<String> urls) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
		}
		final int loadGeneration = ++generation;
		while (drawables.size() > urls.size()) {
			drawables.remove(drawables.size() - 1);
		}
		for (int i = 0; i < urls.size(); i++) {
			final int position = i;
			if (drawables.size() <= i) {
				drawables.add(drawables.isEmpty() ? null : drawables.get(0));
			}
			ImageLoader.getInstance().loadImage(urls.get(i), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
					if (loadGeneration != generation) {
						return;
					}
					drawables.set(position, new BitmapDrawable(getResources(), bitmap));
					if (position == index) {
						setImageDrawable(drawables.get(position));
					}
				}
			});
		}
	}

	public void startSwitch() {
		if (!switching) {
			switching = true;
			handler.postDelayed(next, SWITCH_INTERVAL);
		}
	}

	public void MyOnClickListen(final SetMyOnClickListen listener) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.myClickListen(index);
			}
		});
	}

	/** Switching pauses while the banner is off the window, and goes on when it is back. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (switching) {
			handler.removeCallbacks(next);
			handler.postDelayed(next, SWITCH_INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(next);
	}
}
