package com.evvalio.unlock;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

/**
 * A Loader whose list is what its LoadListener.loading() returns, worked out off the main thread.
 */
@SuppressWarnings("rawtypes")
public class CustomListAsyncTaskLoader extends AsyncTaskLoader<List> {

	public interface LoadListener {
		List loading();
	}

	private final LoadListener mLoadListener;
	private List mData;

	public CustomListAsyncTaskLoader(Context context, LoadListener loadListener) {
		super(context);
		mLoadListener = loadListener;
	}

	@Override
	public List loadInBackground() {
		return mLoadListener.loading();
	}

	@Override
	public void deliverResult(List data) {
		mData = data;
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		if (mData != null) {
			deliverResult(mData);
		}
		if (takeContentChanged() || mData == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected void onReset() {
		onStopLoading();
		mData = null;
	}
}
