package com.evvalio.unlock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * The home's three panes: the centre slides aside to show the left or the right pane beneath it.
 * showLeftView and showRightView open their pane from the centre and bring the centre back
 * otherwise; a drag of the centre does the same toward a side that setCanSliding allows.
 */
public class SlidingMenu extends RelativeLayout {

	private static final float MENU_SHARE = 0.8f;

	private final FrameLayout mSlidingView;
	private final Scroller mScroller;
	private final int mTouchSlop;
	private View mLeftView;
	private View mRightView;
	private boolean mCanSlideLeft = true;
	private boolean mCanSlideRight = false;
	private int mTargetX;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mSlidingView = new FrameLayout(context);
		addView(mSlidingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private int menuWidth() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		return (int) (width * MENU_SHARE);
	}

	public void setBackgoundView(View view) {
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setLeftView(View view) {
		LayoutParams lp = new LayoutParams(menuWidth(), LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		mLeftView = view;
		view.setVisibility(INVISIBLE);
		addView(view, indexOfChild(mSlidingView), lp);
	}

	public void setRightView(View view) {
		LayoutParams lp = new LayoutParams(menuWidth(), LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		mRightView = view;
		view.setVisibility(INVISIBLE);
		addView(view, indexOfChild(mSlidingView), lp);
	}

	public void setCenterView(View view) {
		mSlidingView.removeAllViews();
		mSlidingView.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Which sides a drag of the centre may open. */
	public void setCanSliding(boolean left, boolean right) {
		mCanSlideLeft = left;
		mCanSlideRight = right;
	}

	/** Whether the left pane is open, or opening. */
	public boolean isLeftSee() {
		return mTargetX < 0;
	}

	/** Opens the left pane when the centre is in place; otherwise brings the centre back. */
	public void showLeftView() {
		smoothScrollTo(mSlidingView.getScrollX() == 0 ? -menuWidth() : 0);
	}

	/** Opens the right pane when the centre is in place; otherwise brings the centre back. */
	public void showRightView() {
		smoothScrollTo(mSlidingView.getScrollX() == 0 ? menuWidth() : 0);
	}

	private void smoothScrollTo(int x) {
		mTargetX = x;
		showPanes(x);
		int from = mSlidingView.getScrollX();
		mScroller.startScroll(from, 0, x - from, 0, 300);
		invalidate();
	}

	private void showPanes(int x) {
		if (mLeftView != null) {
			mLeftView.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
		}
		if (mRightView != null) {
			mRightView.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			mSlidingView.scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (Math.abs(dx) > mTouchSlop && canDrag(dx)) {
				mDragging = true;
			}
			break;
		}
		return mDragging;
	}

	private boolean canDrag(float dx) {
		int x = mSlidingView.getScrollX();
		return x != 0 || dx > 0 && mCanSlideLeft && mLeftView != null || dx < 0 && mCanSlideRight && mRightView != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return mSlidingView.getScrollX() != 0;
		case MotionEvent.ACTION_MOVE:
			int x = (int) (mSlidingView.getScrollX() - (ev.getX() - mLastX));
			int width = menuWidth();
			x = Math.max(mCanSlideLeft || mSlidingView.getScrollX() < 0 ? -width : 0,
					Math.min(mCanSlideRight || mSlidingView.getScrollX() > 0 ? width : 0, x));
			mSlidingView.scrollTo(x, 0);
			showPanes(x);
			mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int at = mSlidingView.getScrollX();
			smoothScrollTo(Math.abs(at) > menuWidth() / 2 ? (at < 0 ? -menuWidth() : menuWidth()) : 0);
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
