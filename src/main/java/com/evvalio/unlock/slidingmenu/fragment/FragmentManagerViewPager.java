/*
 * A fragment that hosts four tab pages (boutique, hot, classify and local) in a pager with a
 * custom top bar holding a title, left and right icon buttons and a floating button that opens
 * DiyMoudleActivity. findViews must run before initview and bindListener, because InitData and
 * HandBtnEvent use the utilities and views that findViews stores in fields. setFragments fills the
 * shared fragments list that isFirst and isEnd check against. Page selections go to an optional
 * MyPageChangeListener, and setBadgeView can put a count badge on the left button, which is hidden
 * when that button is clicked.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.FunlockerClientPull;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.diymoudle.DiyMoudleActivity;
import com.evvalio.unlock.view.BadgeView;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.TextUtil;
import com.nineoldandroids.animation.AnimatorInflater;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class FragmentManagerViewPager extends SlideTabsBaseFragment implements View.OnClickListener {
	
	private static final String TAG = FragmentManagerViewPager.class.getSimpleName();
	private ImageView img_btn_mydiy;
	private TextView showTitle;
	private ImageView showLeft;
	private ImageView showRight;
	private View rl_top;//整个顶部条
	private TextUtil mTextUtil;
	/**
	 * Stays null until setBadgeView gets a positive count, so onClick must null-check it.
	 */
	private BadgeView badgeViewOfTask;
	private PhoneUtils mPhoneUtils;
	private RelativeLayout top_bg;
	private BoutiqueFragment boutiqueFragment;
	private HotFragment hotFragment;
	private MyLocalFragment myLocalFragment;
    private ClassifyInterfaceFragment classifyInterfaceFragment;
	private MyPageChangeListener myPageChangeListener;

	@Override
	public void onResume() {
		super.onResume();
		if (img_btn_mydiy != null) {
			// The fade restarts on every resume once findViews has found the button.
			startAnimation(img_btn_mydiy);
		}

	}



	public final BoutiqueFragment newInstance(String urlPath) {
		BoutiqueFragment m_fragment = new BoutiqueFragment();
		return m_fragment;

	}
	
	
	public final HotFragment newHotFragment(String urlPath) {
		HotFragment m_fragment = new HotFragment();
		return m_fragment;

	}

	/**
	 * Must run before any sizing code, since mPhoneUtils is null until this assigns it.
	 */
	public void InitClassObj() {
		mTextUtil = new TextUtil();
		mPhoneUtils = getmPhoneUtils();
	}

	private void startAnimation(final View view) {

		// View.setAlpha only exists from API 11, so older devices skip the fade and the button
		// keeps its current alpha.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			ValueAnimator fader = (ValueAnimator) AnimatorInflater.loadAnimator(getActivity(),
					R.anim.animator);

			// Each frame copies the animator's value into the view's alpha; the cast needs
			// R.anim.animator to produce float values, or it throws ClassCastException.
			fader.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				// 初始化AnimatorUpdateListener对象
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// button的动画属性将会在这里进行
					// animation.getAnimatedValue()会返回属性的当前值
					view.setAlpha((Float) animation.getAnimatedValue());
				}
			});

			AnimatorSet animation = new AnimatorSet();

			animation.playTogether(fader);

			animation.start();

		}
	}

	public void InitData() {
		// A base size of 26 is multiplied by the 480-based width factor and converted to sp; with
		// a factor of 1.5 that is 39 px before conversion.
		showTitle.setTextSize(mPhoneUtils.px2sp(26 * mPhoneUtils.getWScale(480)));
		if("com.obvelia.change.unlock.content.dao4mu4bi3ji4".equals("com.evvalio.unlock"))
		{
			showTitle = mTextUtil.ConverTextTypeface(getActivity(), showTitle);
		}
		UpdateTitle(getString(R.string.app_name));

		// The button's size is scaled against a 720 baseline while its margins use 480; with both
		// factors at 1.0 it is 93 by 101 px, 140 px from the bottom and 15 px from the right.
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams((int) (93 * mPhoneUtils.getWScale(720)),
				(int) (101 * mPhoneUtils.getWScale(720)));
		lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		lp3.bottomMargin = (int) (140 * mPhoneUtils.getWScale(480));
		lp3.rightMargin = (int) (15 * mPhoneUtils.getWScale(480));
		img_btn_mydiy.setLayoutParams(lp3);

	}

	public void UpdateTitle(String title) {

		showTitle.setText(title);
	}

	public void HandBtnEvent() {
		showLeft.setOnClickListener(this);
		showRight.setOnClickListener(this);
		img_btn_mydiy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getActivity(), DiyMoudleActivity.class));
				getActivity().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

		// Only selection is passed on, and the null check lets pages change before any listener is
		// set.
		getmPagerSlidingTabStrip().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if(null!=myPageChangeListener)
				{
					myPageChangeListener.onPageSelected(position);
				}
				

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Both branches cast the host activity to FunlockerClientPull, so this fragment must be
		// attached to that activity, or a ClassCastException follows.
		switch (v.getId()) {

		case R.id.img_top_left:
			// The task badge is dismissed once the left panel is opened.
			if (null != badgeViewOfTask) {
				badgeViewOfTask.hide();
			}
			((FunlockerClientPull) getActivity()).showLeft();
			break;
		case R.id.img_top_right:
			((FunlockerClientPull) getActivity()).showRight();
			showRight.setBackgroundResource(R.drawable.selector_top_tilte_personal_center);
			break;

		default:
			break;
		}
	}
	/**
	 * 回调函数
	 * @param l
	 */
	public void setMyPageChangeListener(MyPageChangeListener l){
		myPageChangeListener=l;
		
	}
	public interface MyPageChangeListener{
		void onPageSelected(int position);
		
	}

	/**
	 * 每次执行显示任务数
	 * 
	 * @param cpaTaskDataCount
	 *            任务数量
	 */
	public void setBadgeView(int cpaTaskDataCount) {

		// Zero or negative counts leave any earlier badge in place; each positive call builds a
		// new BadgeView on showLeft and needs mPhoneUtils already set.
		if (cpaTaskDataCount > 0) {

			badgeViewOfTask = new BadgeView(TTApplication.getTTApplication(), showLeft);
			badgeViewOfTask.setBadgePosition(1);
			badgeViewOfTask.setBadgeMargin((int) (90 * mPhoneUtils.getWScale(720)), 0);
			badgeViewOfTask.setText(cpaTaskDataCount + "");
			badgeViewOfTask.show();
		}
	}



	/**
	 * 当前处于第一页
	 */
	public boolean isFirst(){
		if(getViewPager().getCurrentItem()==0)return true;
		return false;
	}
	/**
	 * 当前处于最后一页
	 */
	public boolean isEnd(){
		// With the four tabs added in setFragments, this is true at index 3.
		if(getViewPager().getCurrentItem()==fragments.size()-1)return true;
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 获取本地fragment
	 * @return
	 */
	public MyLocalFragment getMyLocalFragment(){
		return  myLocalFragment;
	}

	@Override
	public int setTopView() {
		return R.layout.layout_main_top;
	}

	@Override
	public void initview() {
		InitData();
	}
	@Override
	public void bindListener() {
		HandBtnEvent();
		
	}
	@Override
	public FragmentManager getMyFragmentManager() {
		// The child manager keeps the tab fragments nested inside this fragment's lifecycle.
		return getChildFragmentManager();
	}
	@Override
	public String[] setTabsTitle() {
		String[] string = getResources().getStringArray(R.array.main_tabs);
		return string;
	}
	/**
	 * Appended to by setFragments, so each extra call adds four more entries and changes what
	 * isEnd sees as the last page.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	@Override
	public List<Fragment> setFragments() {
		boutiqueFragment = newInstance(loadUrlPath);
		hotFragment = newHotFragment(loadUrlPath);
		myLocalFragment = new MyLocalFragment();

        classifyInterfaceFragment = new ClassifyInterfaceFragment();

		// The order here fixes page positions 0 to 3, which onPageSelected reports and isFirst and
		// isEnd compare against.
		fragments.add(boutiqueFragment);
		fragments.add(hotFragment);
        fragments.add(classifyInterfaceFragment);
		fragments.add(myLocalFragment);

		return fragments;
	}

	private Handler handler = new Handler();

	@Override
	public void findViews(View topView, View detailView) {
		// Called first because the top bar height below reads mPhoneUtils.
		InitClassObj();

		top_bg = (RelativeLayout) topView.findViewById(R.id.top_bg);
		// The top bar fills the width and is 110 px high, scaled against a 720 baseline.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, (int) (110 * mPhoneUtils.getWScale(720)));
		top_bg.setLayoutParams(lp);
		rl_top = topView.findViewById(R.id.rl_top);
		showTitle = (TextView) topView.findViewById(R.id.top_title);
		showLeft = (ImageView) topView.findViewById(R.id.img_top_left);
		showRight = (ImageView) topView.findViewById(R.id.img_top_right);

		// The DIY button is found in detailView, not in the top bar view.
		img_btn_mydiy = (ImageView) detailView.findViewById(R.id.tab_base_img_btn_mydiy);
		img_btn_mydiy.setVisibility(View.VISIBLE);

		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				//任务2秒后执行。
			}
		}, 2000);
		

	}

}
