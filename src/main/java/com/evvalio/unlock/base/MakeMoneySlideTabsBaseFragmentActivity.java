/*
 * Base activity for slide-tab screens that share one top bar. onCreate registers for preference
 * changes and reads the open type, phone numbers and current lock-screen Task from the launching
 * Intent before super.onCreate runs. findViews builds the bar sized for a 720-wide design, using
 * the subclass's setTitle and showRight to decide whether the balance and invite button appear.
 * The balance text is refreshed whenever the "sp_key_avail_coin" preference changes. The back key,
 * left icon and title each finish the activity with a slide-out animation.
 */
package com.evvalio.unlock.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.slidingmenu.fragment.SlideTabsBaseFragmentActivity;
import com.evvalio.unlock.user.ShareUtils;
import com.evvalio.utils.UserUtil;

import java.util.Random;

/**
 * 赚钱的主界面
 */
public abstract class MakeMoneySlideTabsBaseFragmentActivity extends SlideTabsBaseFragmentActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	public static final float BOTTOM_BTN_TEXT_SIZE = 35;

	private LinearLayout rooLayout;

	private boolean isHaveRight = true;// 是否显示右上角的区域

	private Task CurrLockscreenTask;// 当前活跃的锁屏任务
	
	/**
	 * These empty defaults are replaced in onCreate by getStringExtra, which yields null when the
	 * Intent lacks the extra, so the getters may return null.
	 */
	private String type = "";
	private String phonenum = "";
	private String phoneVerifyNum = "";

	// 话费清零专用的属性
	public String getPhoneVerifyNum() {
		return phoneVerifyNum;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public String getOpenType() {
		return type;
	}

	// 当前正活跃着的锁屏
	public Task getCurrLockscreenTask() {
		return CurrLockscreenTask;
	}

	private ViewGroup viewGroupTopNav;// 标题区域
	private ImageView imTopNavLeft;// 标题区域右左边图标
	private TextView txtTopNavLeft;// 标题区域右中间左标题(左对齐) 标题
	private TextView txtTopNavBalanceLable;// 标题区域右右边标题(右对齐)－－余额：
	private TextView txtTopNavBalanceValue;// 标题区域右右边标题(右对齐)－－余额值
	private ImageView imTopNavInvite; // 标题区域最右边邀请图标
	private String leftTxt = null; // 最左边 的标题字符串

	private SharedPreferences sharedPreferences;

	public ImageView getimTopNavInvite() {
		return imTopNavInvite;
	}

	public TextView gettxtTopNavBalanceLable() {
		return txtTopNavBalanceLable;
	}

	public TextView gettxtTopNavBalanceValue() {
		return txtTopNavBalanceValue;
	}

	public LinearLayout getRooLayout() {
		return rooLayout;
	}

	public abstract String setTitle();// 设置标题

	public abstract boolean showRight();// 是否显示余额区域和登陆或邀请好友

	public MakeMoneySlideTabsBaseFragmentActivity() {
		// Passes this layout to the superclass, which inflates it.
		super(R.layout.activity_make_money_base);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ShareSDK is initialised and the Intent values are read before super.onCreate, so they
		// are already set when the superclass runs.
		ShareSDK.initSDK(this);
		sharedPreferences = TTApplication.getSharedPreferences();
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);// 余额日值监听
		type = getIntent().getStringExtra("open_type");
		phonenum = getIntent().getStringExtra("phonenum");
		phoneVerifyNum = getIntent().getStringExtra("phone_verifynum");
		CurrLockscreenTask = (Task) getIntent().getSerializableExtra("currtask");// 当前活跃的任务
		super.onCreate(savedInstanceState);
	}

	/** 初始化控件 */
	@Override
	public void initview() {

	}

	/** 对注册的控件加载相应的监听 */
	@Override
	public void bindListener() {
		// The icon and the title share the same close-and-animate behaviour as the back key.
		imTopNavLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		// 点击标题返回
		txtTopNavLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
	}

	/** 初始化标题区域的控件 */
	@Override
	public void findViews(View root) {
		initTopViews(root);
	}

	private void initTopViews(View root) {
		// Both subclass hooks are read once here; later title changes go through setLeftTxt.
		leftTxt = setTitle();
		isHaveRight = showRight();
		viewGroupTopNav = (ViewGroup) root.findViewById(R.id.layout_top_nav);
		imTopNavLeft = (ImageView) root.findViewById(R.id.makemoney_top_template_left_icon);
		txtTopNavLeft = (TextView) root.findViewById(R.id.makemoney_top_title_text);
		txtTopNavBalanceLable = (TextView) root.findViewById(R.id.shop_top_yu_e);
		txtTopNavBalanceValue = (TextView) root.findViewById(R.id.makemoney_top_money_show);
		imTopNavInvite = (ImageView) root.findViewById(R.id.makemoney_top_template_right_icon);
		if (leftTxt != null) {
			txtTopNavLeft.setText(leftTxt);
		}
		// Bar height is 110 units of a 720-wide design, scaled by getScale.
		LinearLayout.LayoutParams viewGroupTopNavLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getScale(110));
		viewGroupTopNav.setLayoutParams(viewGroupTopNavLp);
		/** 标题字体设置 */
		txtTopNavLeft.setTextSize(getScaleSize720(35));
		// 是否显示右边余额和邀请区域
		if (isHaveRight) {
			txtTopNavBalanceLable.setTextSize(getScaleSize720(30));
			txtTopNavBalanceValue.setTextSize(getScaleSize720(38));
			RelativeLayout.LayoutParams imTopNavInviteLp = new RelativeLayout.LayoutParams(getScale(98), getScale(72));
			imTopNavInviteLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imTopNavInviteLp.addRule(RelativeLayout.CENTER_VERTICAL);
			imTopNavInviteLp.rightMargin = getScale(18);
			imTopNavInvite.setLayoutParams(imTopNavInviteLp);
			imTopNavInvite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// nextInt(9) picks an index from 0 to 8, used for both the invite text and its
					// drawable, so both arrays need at least nine entries.
					Random r = new Random();
					int index = r.nextInt(9);
					ShareUtils.getInstance(MakeMoneySlideTabsBaseFragmentActivity.this).inviteShare(
							getResArray(R.array.invite_friend_toast)[index], Constant.INVITE_SHARE_DRAWABLE[index]);
				}
			});
			// Shows the money_unit string followed by the formatted locally stored coin balance.
			txtTopNavBalanceValue.setText(getString(R.string.money_unit)+UserUtil.formatPrice(getAvailCoin()));// 显示当前余额
		} else {
			txtTopNavBalanceLable.setVisibility(View.GONE);
			txtTopNavBalanceValue.setVisibility(View.GONE);
			imTopNavInvite.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the invite button's image, size (96 by 57 design units) and click listener; it does
	 * nothing if findViews has not yet run.
	 */
	public void setRightButton(int imageResId, android.view.View.OnClickListener onClickListener) {
		if (imTopNavInvite != null) {
			RelativeLayout.LayoutParams imTopNavInviteLp = new RelativeLayout.LayoutParams(getScale(96), getScale(57));
			imTopNavInviteLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imTopNavInviteLp.addRule(RelativeLayout.CENTER_VERTICAL);
			imTopNavInviteLp.rightMargin = getScale(18);
			imTopNavInvite.setLayoutParams(imTopNavInviteLp);
			imTopNavInvite.setBackgroundResource(imageResId);
			imTopNavInvite.setOnClickListener(onClickListener);
		}

	}

	/**
	 * txtTopNavLeft is null until findViews runs, so this and setBalanceValue must be called after
	 * it.
	 */
	public void setLeftTxt(String leftTxt) {
		txtTopNavLeft.setText(leftTxt);
	}

	public void setBalanceValue(String balanceValue) {
		txtTopNavBalanceValue.setText(balanceValue);
	}

	/** 重复使用的公共方法 */
	public void setTextViewStyle(TextView m, float oldPix) {
		// Applies the text utility's typeface to the view and sets its size scaled from a 480-wide
		// design.
		TTApplication.getTextUtil().ConverTextTypeface(getApplicationContext(), m).setTextSize(
				TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(480) * oldPix));
	}

	/** 重复使用的公共方法 */
	public void setTextViewStyle720(TextView m, float oldPix) {
		// Same as setTextViewStyle but scaled from a 720-wide design.
		TTApplication.getTextUtil().ConverTextTypeface(getApplicationContext(), m).setTextSize(
				TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(720) * oldPix));
	}

	/** 文字在480分辨率像素下的大小 */
	public float getScaleSize(float oldPix) {
		return TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(480) * oldPix);
	}

	/** 文字在720分辨率像素下的大小 */
	public float getScaleSize720(float oldPix) {
		return TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(720) * oldPix);
	}

	/** 根据480的分辨率得到不同的dp */
	public int getScale480(int oldPix) {
		return ((int) (oldPix * TTApplication.getPhoneUtils().getWScale(480)));
	}

	/** 根据720的分辨率得到不同的dp */
	public int getScale(int oldPix) {
		// Basis for the top bar's sizes; if getWScale(720) returned 1.5, 110 would become 165
		// pixels.
		return ((int) (oldPix * TTApplication.getPhoneUtils().getWScale(720)));
	}

	/**
	 * OnKeyDown
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes with the slide-out animation; the event is still passed to the
			// superclass afterwards.
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 余额值监听回调
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only the coin balance key matters; the text is updated only once findViews has created
		// the view.
		if (key.equals("sp_key_avail_coin")) {
			if (txtTopNavBalanceValue != null) {
				txtTopNavBalanceValue.setText(getString(R.string.money_unit)+UserUtil.formatPrice(getAvailCoin()));
			}
		}
	}

	/**
	 * 获取余额
	 */
	public int getAvailCoin() {
		return UserUtil.getAvailCoinFromLocal();
	}

	/**
	 * 获取邀请文案资源
	 */
	public String[] getResArray(int resId) {
		return getResources().getStringArray(resId);
	}

	/**
	 * 显示小白任务的view
	 */
	public void showNoviceView() {
		// The novice view spans the full 720-unit design width and is 162 units tall, both scaled
		// to the screen.
		initNovice((int) (TTApplication.getPhoneUtils().getWScale(720) * 720),
				(int) (TTApplication.getPhoneUtils().getWScale(720) * 162), R.drawable.novice_task_manager_ad);
	}

}
