package com.evvalio.unlock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.unlock.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * A list that pages: pulled down at its top and let go, its header refreshes it (OnRefreshListener);
 * scrolled to its end, or its footer tapped, it loads more (OnLoadMoreListener). The owner ends each
 * with onRefreshComplete and onLoadMoreComplete, and says with setCanLoadMore whether more is left.
 */
public class PagingListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final float PULL_RATIO = 2f;

	private View mHeadView;
	private TextView mHeadText;
	private TextView mHeadUpdated;
	private ProgressBar mHeadProgress;
	private View mEndRootView;
	private TextView mEndText;
	private ProgressBar mEndProgress;
	private int mHeadHeight;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	private boolean mCanRefresh = true;
	private boolean mCanLoadMore = true;
	private boolean mHeadAdded;
	private boolean mRefreshing;
	private boolean mLoadingMore;
	private float mDownY = -1;

	public PagingListView(Context context) {
		super(context);
		init(context);
	}

	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PagingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeadView = inflater.inflate(R.layout.layout_paging_head_refresh, this, false);
		mHeadText = (TextView) mHeadView.findViewById(R.id.pull_to_refresh_text);
		mHeadUpdated = (TextView) mHeadView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeadProgress = (ProgressBar) mHeadView.findViewById(R.id.pull_to_refresh_progress);
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadHeight = mHeadView.getMeasuredHeight();
		setHeadPadding(-mHeadHeight);

		mEndRootView = inflater.inflate(R.layout.layout_paging_footer_load_more, this, false);
		mEndText = (TextView) mEndRootView.findViewById(R.id.pull_to_load_text);
		mEndProgress = (ProgressBar) mEndRootView.findViewById(R.id.pull_to_load_progress);
		mEndRootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(mEndRootView);
		showEnd();
		super.setOnScrollListener(this);
	}

	/** Adds the pull-to-refresh header; a subclass may leave it out. */
	public void addHeadView() {
		addHeaderView(mHeadView, null, false);
	}

	/** The header goes in with the first adapter, once a subclass is fully built. */
	@Override
	public void setAdapter(android.widget.ListAdapter adapter) {
		if (!mHeadAdded) {
			mHeadAdded = true;
			addHeadView();
		}
		super.setAdapter(adapter);
	}

	/** The footer that shows the load-more state. */
	public View getmEndRootView() {
		return mEndRootView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		showEnd();
	}

	public boolean isCanLoadMore() {
		return mCanLoadMore;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeadProgress.setVisibility(View.GONE);
		mHeadText.setText(R.string.p2refresh_pull_to_refresh);
		mHeadUpdated.setText(getContext().getString(R.string.p2refresh_refresh_lasttime)
				+ DateFormat.getTimeInstance().format(new Date()));
		setHeadPadding(-mHeadHeight);
	}

	public void onLoadMoreComplete() {
		mLoadingMore = false;
		showEnd();
	}

	private void showEnd() {
		mEndProgress.setVisibility(mLoadingMore ? View.VISIBLE : View.GONE);
		mEndText.setText(mLoadingMore ? R.string.p2refresh_doing_end_refresh
				: mCanLoadMore ? R.string.p2refresh_end_click_load_more : R.string.p2refresh_end_load_more);
	}

	private void loadMore() {
		if (mCanLoadMore && !mLoadingMore && !mRefreshing && mLoadMoreListener != null) {
			mLoadingMore = true;
			showEnd();
			mLoadMoreListener.onLoadMore();
		}
	}

	private void refresh() {
		mRefreshing = true;
		setHeadPadding(0);
		mHeadProgress.setVisibility(View.VISIBLE);
		mHeadText.setText(R.string.p2refresh_doing_head_refresh);
		mRefreshListener.onRefresh();
	}

	private void setHeadPadding(int top) {
		mHeadView.setPadding(0, top, 0, 0);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean pulling = mCanRefresh && mRefreshListener != null && !mRefreshing && getFirstVisiblePosition() == 0;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling && mDownY >= 0 && ev.getY() > mDownY) {
				int pull = (int) ((ev.getY() - mDownY) / PULL_RATIO);
				setHeadPadding(pull - mHeadHeight);
				mHeadText.setText(pull >= mHeadHeight ? R.string.p2refresh_release_refresh
						: R.string.p2refresh_pull_to_refresh);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling && mDownY >= 0 && (ev.getY() - mDownY) / PULL_RATIO >= mHeadHeight) {
				refresh();
			} else if (!mRefreshing) {
				setHeadPadding(-mHeadHeight);
			}
			mDownY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
