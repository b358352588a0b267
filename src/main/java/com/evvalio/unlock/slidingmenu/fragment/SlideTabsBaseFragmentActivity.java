/*
 * Builds a screen from a header layout, supplied by the subclass, that sits above a tab strip and
 * a ViewPager of fragments. onCreate inflates the layout id given to the constructor into the top
 * container. It then calls the subclass hooks findViews, initview and bindListener in that order,
 * and only afterwards asks for the tab titles and fragments. The inner PagerAdapter reads the
 * titles and fragments fields, so the page count comes from the title array. The header layout id
 * is written to the saved state and read back in onCreate.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.view.PagerSlidingTabStrip;
import com.evvalio.unlock.view.ScrollTabHolder;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.PhoneUtils;

import java.util.List;

/**
 * 基类 包含SlideTabs的页面
 * <p>在这个类中，实现将TopView的内容填入</p>
 * <p>当子类继承并重写了 {@link SlideTabsBaseFragmentActivity#findViews(View)}时，应注意顺序性</p>
 * <p>顺序应该是：<br>
 * 1.{@link SlideTabsBaseFragmentActivity#onCreate(Bundle)}<br>
 * 2.{@link SlideTabsBaseFragmentActivity#findViews(View)}<br>
 * 3.{@link SlideTabsBaseFragmentActivity#initview()}<br>
 * 4.{@link SlideTabsBaseFragmentActivity#bindListener()}
 * </p>
 * @see PagerAdapter
 */
public abstract class SlideTabsBaseFragmentActivity extends FragmentActivity {

	private LinearLayout topView;
	private PhoneUtils mPhoneUtils;

	/**
	 * Layout resource id that is inflated into the top container; set by the constructor and
	 * replaced in onCreate by the saved "topViewId" value when one exists.
	 */
	private int topViewId;

	private ViewPager viewPager;
	private String[] titles;
	private List<Fragment> fragments;
	
	private PagerAdapter mPagerAdapter;
	private PagerSlidingTabStrip mPagerSlidingTabStrip;

	private ImageView novice_task_ad;//新手任务图标

	public ViewPager getViewPager() {
		return viewPager;
	}

	
	/**
	 * Subclasses pass their header layout id here; because Android creates activities through a
	 * public no-argument constructor, a concrete subclass needs one that calls this.
	 */
	public SlideTabsBaseFragmentActivity(int topViewId) {
		super();
		this.topViewId = topViewId;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the header layout id written in onSaveInstanceState, so a recreated activity
		// inflates the same header.
		if(savedInstanceState!=null&&savedInstanceState.containsKey("topViewId")){
			topViewId = savedInstanceState.getInt("topViewId");
		}
		mPhoneUtils = TTApplication.getPhoneUtils();
		setContentView(R.layout.layout_tabs_base);
		topView = (LinearLayout)findViewById(R.id.topview);
		// Inflated with a null parent, so layout_ attributes on the header's root element are not
		// applied by the container.
		topView.addView(getLayoutInflater().inflate(topViewId, null));
		novice_task_ad=(ImageView)findViewById(R.id.novice_task_ad);
		//在加载所有子控件前，将从子类的topView中得到的控件加载
		findViews(topView);
		
		// The three hooks run before setTabsTitle, setFragments and the pager setup, so
		// getViewPager and getmPagerSlidingTabStrip still return null inside them.
		initview();
		bindListener();
		//进行一系列的初始化,包括Tabs的初始化
		titles = setTabsTitle();
		// Both results are kept in fields that the adapter reads later; the fragment list needs at
		// least one entry per title, or getItem throws for the positions that have no entry.
		fragments = setFragments();
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.base_tabs);
		// The strip height is 80 units of a 720-wide design scaled by the screen's width ratio;
		// for example, if getWScale(720) returns 1.5, the height is 120 pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (80 * mPhoneUtils.getWScale(720))) ;
		mPagerSlidingTabStrip.setLayoutParams(lp);
		viewPager = (ViewPager) findViewById(R.id.base_pager);
		// Keeps up to five pages alive on each side of the current one, so with six or fewer tabs
		// no page is torn down while swiping.
		viewPager.setOffscreenPageLimit(5);
		mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mPagerAdapter);
		mPagerSlidingTabStrip.setViewPager(viewPager);
		// The tab text is 26 units of the 720-wide design, scaled to pixels and then converted to
		// sp.
		mPagerSlidingTabStrip.setTextSize(mPhoneUtils.px2sp(26*mPhoneUtils.getWScale(720)));
	}
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Written so that onCreate can inflate the same header after the activity is recreated.
		outState.putInt("topViewId",topViewId);
		try{
			YouMengLogUtils.activity_error(this);
			this.finish();
		}catch (Exception e){

		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	 /**
     * 处理topView 和Tabs的类
     * @param topView 子类的topView
     *
     */
    public abstract void findViews(View topView);
    
    /**
     * 一些初始化，如：标题的设置
     */
    public abstract void initview();
    
    /**
     * 触发事件的监听，
     */
    public abstract void bindListener();
    
    
    /**
	 * 设置Tabs的展示页面
	 * @return 页面列表
	 */
	public abstract List<Fragment> setFragments();
    
    /**
     * 设置Tabs标题，同时将其默认为Tabs的数量
     * @return Tabs标题数组
     */
    public abstract String[] setTabsTitle();
    
   

    /**
     * 界面适配器,充当数据源,不适合UI设计中的属性修改
     * 界面修改时,可对应参照
     * 特定属性修改参照Titles 在{@link PagerAdapter#getPageTitle(int)}
     * 中
     */
    class PagerAdapter extends FragmentPagerAdapter {
        /**
         * Created empty and only handed out through getScrollTabHolders; nothing in this adapter
         * adds entries to it.
         */
        private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;
        
        public PagerAdapter(FragmentManager fm){
        	 super(fm);
            mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
        }
        
        public void setTabHolderScrollingContent(ScrollTabHolder listener) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the title array directly; positions stay below getCount, which is the array
            // length.
            return titles[position];
        }

		@Override
		public int getCount() {
			// The number of pages follows the title array, not the size of the fragment list.
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter asks for an item only when no fragment is attached yet for that
			// position, and then uses the instance from the list instead of creating one.
			Fragment fragment = fragments.get(position);
            return fragment;
		}

		public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
			return mScrollTabHolders;
		}

    }
    
    
    public PagerSlidingTabStrip getmPagerSlidingTabStrip() {
		return mPagerSlidingTabStrip;
	}

	public PhoneUtils getmPhoneUtils() {
		return mPhoneUtils;
	}


	/*
		启动新手券，新手任务按钮
 	 */
	public void initNovice(int width,int heigth,int noviceIcon){
		// Width and height are in pixels and replace whatever layout params the icon had; the
		// drawable resource becomes the icon's background.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, heigth);
		novice_task_ad.setLayoutParams(lp);
		novice_task_ad.setBackgroundDrawable(this.getResources().getDrawable(noviceIcon));
		novice_task_ad.setVisibility(View.VISIBLE);
	}
	public ImageView getNoviceView(){
		return novice_task_ad;
	}
}
