/*
 * Base for screens with a custom header above a swipeable row of tabbed fragments. onCreateView
 * inflates the shared frame, adds the subclass's header layout, then calls the abstract hooks in a
 * fixed order: findViews and initview first, then setTabsTitle, setFragments and
 * getMyFragmentManager to build the pager, and bindListener last once the pager and tab strip are
 * wired. Subclasses must return at least as many fragments as titles, since the adapter counts
 * titles but indexes fragments.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.view.PagerSlidingTabStrip;
import com.evvalio.unlock.view.ScrollTabHolder;
import com.evvalio.utils.PhoneUtils;

import java.util.List;

public abstract class SlideTabsBaseFragment extends Fragment {
	public abstract String[]  setTabsTitle();
	public abstract List<Fragment> setFragments();
	public abstract FragmentManager getMyFragmentManager();
	/**
	 * Returns a layout resource id, which is inflated into the topview container.
	 */
	public abstract int setTopView();
	public abstract void findViews(View toView, View detailView);
	public abstract void initview();
	public abstract void bindListener();
	
	private View detailView;
	private LinearLayout topView;
	private LinearLayout.LayoutParams layoutParams;
	private int topViewId;
	private ViewPager viewPager;
	private PagerAdapter mPagerAdapter;
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private String[] titles;
	private List<Fragment> fragments;
	private PhoneUtils mPhoneUtils;
	public FragmentManager mFragmentManager;
	public String loadUrlPath = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The URL base and PhoneUtils come from the application object, so they are ready before
		// any hook runs.
		loadUrlPath = TTApplication.getMainloadUrlPath();
		mPhoneUtils = TTApplication.getPhoneUtils();
		topViewId = setTopView();
		detailView = inflater.inflate(R.layout.layout_tabs_base, null);
		topView = (LinearLayout)detailView.findViewById(R.id.topview);
		topView.addView(inflater.inflate(topViewId, null));
		findViews(topView, detailView);
		initview();
		titles = setTabsTitle();
		fragments = setFragments();
		mFragmentManager = getMyFragmentManager();
		mPagerSlidingTabStrip = (PagerSlidingTabStrip)detailView.findViewById(R.id.base_tabs);
		// The tab strip is 80 design units tall scaled by getWScale(720); at factor 1.5 that is
		// 120 px.
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(mPhoneUtils.getWScale(720)*80));
		mPagerSlidingTabStrip.setLayoutParams(layoutParams);
		viewPager = (ViewPager)detailView.findViewById(R.id.base_pager);
		// Keeps up to five pages on each side of the current one alive, so tab fragments are not
		// destroyed while switching.
		viewPager.setOffscreenPageLimit(5);
		mPagerAdapter = new PagerAdapter(mFragmentManager);
		viewPager.setAdapter(mPagerAdapter);
		mPagerSlidingTabStrip.setViewPager(viewPager);
		mPagerSlidingTabStrip.setTextSize(mPhoneUtils.px2sp(mPhoneUtils.getWScale(720)*26));
		bindListener();
		return detailView;
	}
	
	public PagerSlidingTabStrip getmPagerSlidingTabStrip() {
		return mPagerSlidingTabStrip;
	}
	
	public PhoneUtils getmPhoneUtils() {
		return mPhoneUtils;
	}
	
	public ViewPager getViewPager() {
		return viewPager;
	}
	
	class PagerAdapter extends FragmentPagerAdapter {
		/**
		 * Created empty and handed out by getScrollTabHolders; nothing in this class adds to it.
		 */
		private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;
		public void setTabHolderScrollingContent(ScrollTabHolder listener) {
		}

		public PagerAdapter(FragmentManager fm) {
			super(fm);
			mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the subclass's own instance; FragmentPagerAdapter calls this only when it
			// has no fragment stored for that position.
			Fragment fragment = fragments.get(position);
			return fragment;
		}
		public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
			return mScrollTabHolders;
		}
	}
}
