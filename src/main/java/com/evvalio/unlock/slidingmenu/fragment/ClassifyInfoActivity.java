/*
 * Shows one category's items in two swipeable tabs, newest and hottest, using the link URL and
 * name passed in the launching intent. Each tab is a ClassifyInfoHotFragment that builds its
 * request paths from that URL. findViews stores the intent extras and the header views, and
 * initview then sizes and fills the header from them. Pressing back and tapping the header's left
 * icon both close the activity with a slide-to-the-right transition.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别信息
 */
public class ClassifyInfoActivity extends SlideTabsBaseFragmentActivity{
	
	private static final String TAG = ClassifyInfoActivity.class.getSimpleName();
	private PhoneUtils mPhoneUtils;
	
	public List<Fragment> fragments = new  ArrayList<Fragment>();
	
	private RelativeLayout top_bg;
	private ImageView showLeft;
	private TextView showTitle;
	
	private TextUtil mTextUtil;
	private String classify_link_url = "";
	private String classify_name = "";
	
	public ClassifyInfoActivity() {
		super(R.layout.layout_base_top);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The custom transition must be set right after finish() to replace the default exit
		// animation, which is why it follows the super call and finish().
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void findViews(View v) {
		// These extras are read here, not in onCreate, so they must be in place before initview
		// and setFragments read them.
		classify_link_url = getIntent().getStringExtra("classify_link_url");
		classify_name = getIntent().getStringExtra("classify_name");
		mPhoneUtils = getmPhoneUtils();
		mTextUtil = new TextUtil();
		
		showTitle  = (TextView)v.findViewById(R.id.top_base_center_tips);
		showLeft = (ImageView)v.findViewById(R.id.top_base_left_icon);
		top_bg = (RelativeLayout)v.findViewById(R.id.top_bg);
	}

	@Override
	public void initview() {
		
		// The header height is 110 scaled by getWScale(720) and truncated to int. LinearLayout
		// params are used, which fit only if top_bg sits in a LinearLayout.
		LinearLayout.LayoutParams param = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(110 * mPhoneUtils.getWScale(720)));
		top_bg.setLayoutParams(param);
		
		showLeft.setVisibility(View.VISIBLE);
		
		// The converter returns the view to keep using, so the field is reassigned before size and
		// text are set.
		showTitle = mTextUtil.ConverTextTypeface(getApplicationContext(), showTitle);
		showTitle.setTextSize(mPhoneUtils.px2sp(26 * mPhoneUtils.getWScale(480)));
		showTitle.setText(classify_name);
		
	}

	@Override
	public void bindListener() {
		showLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
	}

	@Override
	public String[] setTabsTitle() {
		// The titles are matched to setFragments by position, so this array's order must stay
		// newest first, then hottest.
		String[] string = getResources().getStringArray(R.array.classifyinfo_tabs);
		return string;
	}
	@Override
	public List<Fragment> setFragments() {
		List<Fragment> fragments = new  ArrayList<Fragment>();
		// The type string is appended to the link URL, so this tab first requests URL +
		// "newest.json".
		fragments.add(new ClassifyInfoHotFragment(classify_link_url,"newest"));
		fragments.add(new ClassifyInfoHotFragment(classify_link_url,"hottest"));
		return fragments ;
	}

}
