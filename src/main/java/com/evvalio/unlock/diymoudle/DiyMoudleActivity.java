/*
 * Builds the DIY template screen as a tabbed page on SlideTabsBaseFragmentActivity with the
 * layout_base_top layout. Its overrides supply tab titles from a string array and five
 * DIY_Fragment pages, each made by newInstance with its own template url, download folder and
 * cache name. findViews stores the header views, which initview then sizes and styles and
 * bindListener wires to close the screen, so findViews has to run before those two.
 */
package com.evvalio.unlock.diymoudle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.slidingmenu.fragment.SlideTabsBaseFragmentActivity;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class DiyMoudleActivity extends SlideTabsBaseFragmentActivity {
	private DIY_Fragment Tab_FirPage, Tab_SecPage, Tab_ThirdPage,
			Tab_FourthPage, Tab_FifthPage;
	private TextUtil mTextUtil;
	private PhoneUtils mPhoneUtils;
	public ImageView img_top_left;
	private RelativeLayout top_bg;
	private TextView text_top_center;

	public DiyMoudleActivity() {
		super(R.layout.layout_base_top);
	}

	private void initFragment() {
		// The pages differ only in their template url, their download folder under /DIYM/ and
		// their cache name.
		Tab_FirPage = newInstance("http://diy-templates.example/ums3-client2/app/f/template/tid2", "/DIYM/FIR/", "fir");
		Tab_SecPage = newInstance("http://diy-templates.example/ums3-client2/app/f/template/tid3", "/DIYM/SEC/", "sec");
		Tab_ThirdPage = newInstance("http://diy-templates.example/ums3-client2/app/f/template/tid4", "/DIYM/THIRD/", "third");
		Tab_FourthPage = newInstance("http://diy-templates.example/ums3-client2/app/f/template/tid5", "/DIYM/FOUR/", "four");
		Tab_FifthPage = newInstance("http://diy-templates.example/ums3-client2/app/f/template/tid6", "/DIYM/FIFTH/", "fifth");
	}

	/**
	 * Packs the three values into the fragment's arguments under the keys url, downloadPath and
	 * cacheName, which is how the fragment receives them.
	 */
	public final DIY_Fragment newInstance(String url, String downloadPath,String cacheName) {
		DIY_Fragment f = new DIY_Fragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("downloadPath", downloadPath);
		bundle.putString("cacheName", cacheName);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the left-to-right slide animation, and the event is still
		// passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String[] setTabsTitle() {
		String[] menus = getResources().getStringArray(R.array.diymoudle_tabs);
		return menus;
	}

	@Override
	public List<Fragment> setFragments() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		// initFragment creates new instances, so each call returns five new pages in the fixed
		// order first to fifth.
		initFragment();
		fragments.add(Tab_FirPage);
		fragments.add(Tab_SecPage);
		fragments.add(Tab_ThirdPage);
		fragments.add(Tab_FourthPage);
		fragments.add(Tab_FifthPage);
		return fragments;
	}

	@Override
	public void bindListener() {
		img_top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		});
	}

	@Override
	public void initview() {
		mTextUtil = new TextUtil();
		mPhoneUtils = getmPhoneUtils();
		// The header height and title text size start from the design values 110 and 26 and are
		// scaled by PhoneUtils width factors, with the text size then converted from px to sp.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				(int) (110 * mPhoneUtils.getWScale(720)));
		top_bg.setLayoutParams(mParams);

		text_top_center = mTextUtil.ConverTextTypeface(getApplicationContext(),
				text_top_center);
		text_top_center.setText(getString(R.string.interesting_template));
		text_top_center.setTextSize(mPhoneUtils.px2sp(26
				* mPhoneUtils.getWScale(480)));
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left
				.setBackgroundResource(R.drawable.selector_top_tilte_back);
	}

	@Override
	public void findViews(View rootView) {
		img_top_left = (ImageView) rootView
				.findViewById(R.id.top_base_left_icon);
		text_top_center = (TextView) rootView
				.findViewById(R.id.top_base_center_tips);
		top_bg = (RelativeLayout) rootView.findViewById(R.id.top_bg);
	}
}
