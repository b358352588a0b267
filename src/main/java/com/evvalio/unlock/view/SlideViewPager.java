/*
 * A ViewPager that turns the page itself when the finger lifts after moving sideways by more than
 * a twelfth of the screen width. DOWN, or the first MOVE after a lift, records the starting page
 * and x. The paging rule applies only after setPageSize has been given a positive size.
 */
package com.evvalio.unlock.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.evvalio.unlock.TTApplication;

public class SlideViewPager extends ViewPager {
	private float mLastMotionX;
	private int pagesize=0;
	private boolean isGestureStart=true;
	private int slideSize=0;
	private int page=0;

	public SlideViewPager(final Context context) {
		super(context);
		// Threshold in pixels; e.g. a 1080-pixel-wide screen gives 90.
		slideSize=TTApplication.getPhoneUtils().getPhoneScreen().widthPixels/12;
	}

	public SlideViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		slideSize=TTApplication.getPhoneUtils().getPhoneScreen().widthPixels/12;
	}
	
	public void setPageSize(int size){
		pagesize=size;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		float x = ev.getX();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				page = getCurrentItem();
				mLastMotionX = x;
				isGestureStart = false;
				Log.e("rrrrrrrrrrrr",mLastMotionX+";"+x);
				break;
			case MotionEvent.ACTION_MOVE:
				// 记录本次手势开始时的页码和位置
				if(isGestureStart){
					page = getCurrentItem();
					mLastMotionX = x;
					isGestureStart = false;
				}
				Log.e("sssssssssssssss",mLastMotionX+";"+x);
				break;
			case MotionEvent.ACTION_UP:
				// Resetting here lets the next MOVE record a new start even if its DOWN was never
				// delivered.
				isGestureStart = true;
				Log.e("aaaaaaaaaaaaa", (x-mLastMotionX) + ";"+slideSize);
				if(pagesize>0){
					// E.g. start x 500, lift at 380: the distance -120 is below -90, so the pager
					// moves one page forward; shorter swipes fall through to normal ViewPager
					// handling.
					if((x-mLastMotionX)<-slideSize && page<pagesize){//向左滑
						setCurrentItem(page+1);
						return true;
					}else if((x-mLastMotionX)>slideSize && page>0 ){//向右滑
						setCurrentItem(page-1);
						return true;
					}else{
						return super.onTouchEvent(ev);
					}
				}
				break;
		}

		return super.onTouchEvent(ev);
	}

}
