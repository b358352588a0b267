package com.evvalio.unlock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvalio.unlock.R;

/**
 * A vertical layout around one scrolling child (a list, a grid or a ScrollView): pulled down at the
 * child's top, its header refreshes (OnHeaderRefreshListener); pulled up at the child's end, its
 * footer loads more (OnFooterRefreshListener). The owner ends each with onHeaderRefreshComplete and
 * onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private static final float PULL_RATIO = 2f;

	private View mHeaderView;
	private View mFooterView;
	private TextView mHeaderText;
	private TextView mFooterText;
	private ProgressBar mHeaderProgress;
	private ProgressBar mFooterProgress;
	private int mHeaderHeight;
	private int mFooterHeight;
	private View mContent;

	private OnHeaderRefreshListener mHeaderListener;
	private OnFooterRefreshListener mFooterListener;
	private boolean mPullToRefresh = true;
	private boolean mPullLoadMore = true;
	private boolean mRefreshing;
	private String mFooterPull;
	private String mFooterRelease;
	private String mFooterRefreshing;
	private float mLastY;
	private int mPull;

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mFooterPull = context.getString(R.string.pull_to_refresh_footer_pull_label);
		mFooterRelease = context.getString(R.string.pull_to_refresh_footer_release_label);
		mFooterRefreshing = context.getString(R.string.pull_to_refresh_footer_refreshing_label);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderHeight = measuredHeight(mHeaderView);
		addView(mHeaderView, 0);
		setHeaderMargin(-mHeaderHeight);
	}

	private static int measuredHeight(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContent = getChildAt(1);
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterHeight = measuredHeight(mFooterView);
		addView(mFooterView);
		mFooterView.setVisibility(GONE);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mHeaderListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mFooterListener = listener;
	}

	/** Whether pulling down refreshes. */
	public void setEnablePullTorefresh(boolean enable) {
		mPullToRefresh = enable;
	}

	/** Whether pulling up loads more; off when nothing more is left. */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		mPullLoadMore = enable;
	}

	/** The footer's texts: to pull, to let go, and while loading. */
	public void setFooterRefreshString(String pull, String release, String refreshing) {
		mFooterPull = pull;
		mFooterRelease = release;
		mFooterRefreshing = refreshing;
	}

	/** Shows the footer loading and tells the listener, as a finished pull does. */
	public void footerRefreshing() {
		mRefreshing = true;
		mFooterView.setVisibility(VISIBLE);
		mFooterProgress.setVisibility(VISIBLE);
		mFooterText.setText(mFooterRefreshing);
		if (mFooterListener != null) {
			mFooterListener.onFooterRefresh(this);
		}
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		mFooterProgress.setVisibility(GONE);
		mFooterView.setVisibility(GONE);
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		mHeaderProgress.setVisibility(GONE);
		setHeaderMargin(-mHeaderHeight);
	}

	private void setHeaderMargin(int top) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		lp.topMargin = top;
		mHeaderView.setLayoutParams(lp);
	}

	private boolean contentAtTop() {
		if (mContent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContent;
			View first = list.getChildAt(0);
			return list.getCount() == 0 || list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
		}
		return mContent == null || mContent.getScrollY() == 0;
	}

	private boolean contentAtEnd() {
		if (mContent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContent;
			View last = list.getChildAt(list.getChildCount() - 1);
			return list.getCount() == 0 || list.getLastVisiblePosition() == list.getCount() - 1 && last != null
					&& last.getBottom() <= list.getHeight();
		}
		if (mContent instanceof ScrollView) {
			View inner = ((ScrollView) mContent).getChildAt(0);
			return inner == null || mContent.getScrollY() + mContent.getHeight() >= inner.getHeight();
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getY();
			mPull = 0;
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing) {
			float dy = ev.getY() - mLastY;
			return dy > 0 && mPullToRefresh && mHeaderListener != null && contentAtTop()
					|| dy < 0 && mPullLoadMore && mFooterListener != null && contentAtEnd();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mPull = (int) ((ev.getY() - mLastY) / PULL_RATIO);
			if (mPull > 0) {
				setHeaderMargin(mPull - mHeaderHeight);
				mHeaderText.setText(mPull >= mHeaderHeight ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
			} else {
				mFooterView.setVisibility(VISIBLE);
				mFooterText.setText(-mPull >= mFooterHeight ? mFooterRelease : mFooterPull);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPull >= mHeaderHeight && mHeaderListener != null) {
				mRefreshing = true;
				setHeaderMargin(0);
				mHeaderProgress.setVisibility(VISIBLE);
				mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
				mHeaderListener.onHeaderRefresh(this);
			} else if (-mPull >= mFooterHeight && mFooterListener != null) {
				footerRefreshing();
			} else {
				setHeaderMargin(-mHeaderHeight);
				mFooterView.setVisibility(GONE);
			}
			mPull = 0;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
