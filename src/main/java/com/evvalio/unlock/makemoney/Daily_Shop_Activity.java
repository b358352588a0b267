/*
 * Sets up the daily exchange screen: a tabbed pager whose titles come from R.array.daily_shop_tabs
 * and whose fragments setFragments builds in the same order. onCreate reads the "index" extra,
 * lets the base class run, recolours the tab strip and then opens that tab when the index is above
 * 0. FLAVOR_SH_CHINA_UNICON chooses the title, the third fragment and the top-nav image.
 */
package com.evvalio.unlock.makemoney;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evvalio.unlock.R;
import com.evvalio.unlock.base.MakeMoneySlideTabsBaseFragmentActivity;
import com.evvalio.unlock.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日兑换
 */
public class Daily_Shop_Activity extends MakeMoneySlideTabsBaseFragmentActivity {
	/**
	 * Compares two different literals, so it starts out false; it is public and not final, so
	 * other code can still change it.
	 */
	public static boolean FLAVOR_SH_CHINA_UNICON = "qihoo360".equals("sh_china_unicom");

	private PagerSlidingTabStrip pagerSlidingTabStrip;
	private List<Fragment> fragments = new ArrayList<>();
	private int index = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate and applied after it returns, so the initial tab is chosen
		// only once the pager exists.
		index = getIntent().getIntExtra("index", 0);
		super.onCreate(savedInstanceState);
		// 修改tabstrip 的颜色
		pagerSlidingTabStrip = getmPagerSlidingTabStrip();
		pagerSlidingTabStrip.setIndicatorColorResource(R.color.shop_view_selected);
		pagerSlidingTabStrip.setTabTextSelectColorResource(R.color.shop_view_selected);
		if (FLAVOR_SH_CHINA_UNICON) {
			getimTopNavInvite().setBackgroundResource(R.drawable.ad_sh_china_unicom_l);
			getimTopNavInvite().setClickable(false);
		}

		if (index > 0) {
			getViewPager().setCurrentItem(index);
		}
	}

	@Override
	public String[] setTabsTitle() {
		String[] tabtitles = getResArray(R.array.daily_shop_tabs);
		return tabtitles;
	}

	@Override
	public List<Fragment> setFragments() {
		// Each fragment gets a request path prefix, a category label and its own cache file name;
		// the list order must match the tab titles.
		fragments.add(new Dailyshop_huafei_Fragment("/goods/sid_1/p_", getString(R.string.shop_duihuan_typeString_huafei),
				"cache_huafei_list.txt"));
		fragments.add(new Dailyshop_huafei_Fragment("/goods/sid_2/p_", getString(R.string.shop_duihuan_typeString_qq),
				"cache_qbi_list.txt"));
		if (FLAVOR_SH_CHINA_UNICON) {
			fragments.add(new Dailyshop_LiuLiang_Unicom_Fragment());
		} else {
			fragments.add(new Dailyshop_huafei_Fragment("/goods/sid_4/p_", getString(R.string.shop_duihuan_typeString_liuliang),
					"cache_liuliang_list.txt"));
		}
		return fragments;
	}

	@Override
	public String setTitle() {
		return FLAVOR_SH_CHINA_UNICON ? getString(R.string.china_unicon) : getString(R.string.daily_shop_title);
	}

	@Override
	public boolean showRight() {
		return true;
	}
}
