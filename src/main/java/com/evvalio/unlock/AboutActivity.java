/*
 * Builds the About screen: onCreate inflates the layout, findViewById caches the views, and
 * initViews sizes the header, rows and labels before wiring the click listeners. Sizes are written
 * as pixels of a 480- or 720-wide design and multiplied by PhoneUtils.getWScale, and text sizes
 * are passed through px2sp. onClick routes taps by view id to closing the screen, opening other
 * screens or the website link, joining a group, or, after three quick taps on the version label, a
 * dialog that turns local logging on or off.
 */
package com.evvalio.unlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.user.WXAttentionActivity;
import com.evvalio.utils.ClientUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.PhoneScreenAdpt;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.UserUtil;

public class AboutActivity extends Activity implements View.OnClickListener {

	private RelativeLayout top_title_rl;
	private ImageView img_top_left,mabout_sec_logo;
	private TextView text_top_center,text_about_appname,text_about_appversion,
	                 tv_official_wx,tv_qqgroup,tv_official_website,tv_business_cooperation,tv_function_introduced,
	                 official_wx_name,qqgroup_name,official_website_name,business_cooperation_addr,bottom_copyright_info;
	private LinearLayout ll_official_wx,ll_guanfang_qq_group,ll_business_cooperation,ll_function_introduced_title,ll_official_website;
	/**
	 * Labels and checked states for the config dialog, built on its first opening and reused by
	 * every later opening.
	 */
	private String[] configNames;
	private boolean configValues[];

	/**
	 * List view of the created dialog; the OK handler reads its checked positions, so it must be
	 * assigned before the dialog can be confirmed.
	 */
	private ListView configCheckListView;
	//默认分辨率
	private final int designWidth = 480;
	private final int designHeight = 800;

	private final int threeFontColor = 0xff484848;


	/**
	 * Margins and sizes below are in design pixels and are only meaningful after being multiplied
	 * by a getWScale factor.
	 */
	private final int text_abouttopMargin = (int)(16);


	private final int text_wxtopMargin = (int)(30);

	private final int secTopMargin = (int)(38);

	private final float showFontSize = (float)(21);

	/**
	 * Created in onCreate before initViews, which needs it for every scale factor, size conversion
	 * and the version string.
	 */
	private PhoneUtils phoneUtils;
	

	// 最近三次点击版本号的时间，用于判断连续点击
	private long[] mHits = new long[3];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before the views are looked up, and the views
		// found before initViews touches them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutactivity);
		phoneUtils = new PhoneUtils(this);
		findViewById();
		initViews();
	}

	private void findViewById(){
		top_title_rl = (RelativeLayout)findViewById(R.id.top_title_rl);
		text_about_appname = (TextView)findViewById(R.id.text_about_appname);
		text_about_appversion = (TextView)findViewById(R.id.text_about_appversion);
		mabout_sec_logo = (ImageView)findViewById(R.id.about_sec_logo);
		img_top_left = (ImageView)findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView)findViewById(R.id.top_template_center_tips);

		ll_official_wx = (LinearLayout)findViewById(R.id.ll_official_wx);
		ll_guanfang_qq_group = (LinearLayout)findViewById(R.id.ll_guanfang_qq_group);
		ll_official_website = (LinearLayout)findViewById(R.id.ll_official_website);
		ll_business_cooperation = (LinearLayout)findViewById(R.id.ll_business_cooperation);
		ll_function_introduced_title = (LinearLayout)findViewById(R.id.ll_function_introduced_title);

		tv_official_wx = (TextView)findViewById(R.id.official_wx_left_title);
		tv_qqgroup = (TextView)findViewById(R.id.qqgroup_left_title);
		tv_official_website = (TextView)findViewById(R.id.official_website_left_title);
		tv_business_cooperation = (TextView)findViewById(R.id.business_cooperation_left_title);
		tv_function_introduced = (TextView)findViewById(R.id.about_function_introduced_left_title);

		official_wx_name = (TextView)findViewById(R.id.official_wx_name);
		qqgroup_name = (TextView)findViewById(R.id.qqgroup_name);
		official_website_name = (TextView)findViewById(R.id.official_website_name);
		business_cooperation_addr = (TextView)findViewById(R.id.business_cooperation_addr);
		bottom_copyright_info = (TextView)findViewById(R.id.bottom_copyright_info);

	}
	private void  initViews(){
		// Header height is 110 px of a 720-wide design; for example, if getWScale(720) returns
		// 1.5, the bar is 165 px tall.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(110*phoneUtils.getWScale(720)));
		top_title_rl.setLayoutParams(layoutParams);
		
		text_top_center.setText(getString(R.string.Set_about));
		text_top_center.setTextSize(phoneUtils.px2sp(phoneUtils.getWScale(designWidth)*26));

		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		LinearLayout.LayoutParams mtextView1Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mtextView1Params.topMargin = (int) (text_abouttopMargin * phoneUtils.getWScale(designWidth));
		mtextView1Params.gravity = Gravity.CENTER_HORIZONTAL;
		text_about_appname.setLayoutParams(mtextView1Params);
		text_about_appname.setTextSize(phoneUtils.px2sp(phoneUtils.getWScale(designWidth)*26));
		text_about_appname.setTextColor(Color.rgb(0x37, 0xc1,0xe6));
		text_about_appname.setText(getString(R.string.app_name));


		LinearLayout.LayoutParams wxparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(110*phoneUtils.getWScale(720)));
		wxparams.gravity = Gravity.CENTER_VERTICAL;
		ll_official_wx.setLayoutParams(wxparams);
		ll_guanfang_qq_group.setLayoutParams(wxparams);
		ll_official_website.setLayoutParams(wxparams);
		ll_business_cooperation.setLayoutParams(wxparams);
		ll_function_introduced_title.setLayoutParams(wxparams);

		// Left titles get a fixed width of 200 design pixels so the values beside them start in
		// the same column.
		LinearLayout.LayoutParams lefttvParams = new LinearLayout.LayoutParams((int)(200*phoneUtils.getWScale(720)), 
				LayoutParams.WRAP_CONTENT);
		lefttvParams.gravity = Gravity.CENTER_VERTICAL;
		tv_official_wx.setLayoutParams(lefttvParams);
		tv_qqgroup.setLayoutParams(lefttvParams);
		tv_official_website.setLayoutParams(lefttvParams);
		tv_business_cooperation.setLayoutParams(lefttvParams);
		tv_function_introduced.setLayoutParams(lefttvParams);
		
		
		bottom_copyright_info.setLayoutParams(wxparams);
		bottom_copyright_info.setGravity(Gravity.CENTER_HORIZONTAL);
		bottom_copyright_info.setText(getString(R.string.About_end));
		
		// Version label and logo get their own params here rather than the shared row params.
		initVersionTextView();
		initAppLogo();
		
		handleClickEvent();
	}
	
	/**
	 * Every listener registered here is this activity, so onClick must tell the views apart by id.
	 */
	public void handleClickEvent(){
		img_top_left.setOnClickListener(this);
		text_about_appversion.setOnClickListener(this);
		ll_official_wx.setOnClickListener(this);
		ll_guanfang_qq_group.setOnClickListener(this);
		ll_function_introduced_title.setOnClickListener(this);
		official_website_name.setOnClickListener(this);

	}
	
	/**
	 * @Title: initAppLogo
	 * @Description: 设置App Logo
	 */
	public void initAppLogo(){
		LinearLayout.LayoutParams logosecParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		logosecParams.topMargin = (int) (secTopMargin * phoneUtils.getWScale(designWidth));
		logosecParams.gravity = Gravity.CENTER_HORIZONTAL;
		mabout_sec_logo.setLayoutParams(logosecParams);
		mabout_sec_logo.setScaleType(ImageView.ScaleType.CENTER);
		mabout_sec_logo.setImageDrawable(PhoneScreenAdpt.getInstance(this).getNewDrawable(R.drawable.seclogo));
	}
	
	/**
	 * @Title: initVersionTextView
	 * @Description: 初始化应用的Version TextView
	 */
	@SuppressWarnings("deprecation")
	public void initVersionTextView(){
		LinearLayout.LayoutParams mversionView1Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mversionView1Params.topMargin = (int) (5 * phoneUtils.getWScale(designWidth));
		mversionView1Params.bottomMargin = (int) (30 * phoneUtils.getWScale(designWidth));
		mversionView1Params.gravity = Gravity.CENTER_HORIZONTAL;
		text_about_appversion.setLayoutParams(mversionView1Params);
		text_about_appversion.setTextSize(phoneUtils.px2sp(24 * phoneUtils.getWScale(designWidth)));
		text_about_appversion.setTextColor(Color.rgb(0x37, 0xc1,0xe6));
		// Shows the version string from PhoneUtils with a leading v.
		text_about_appversion.setText("v"+phoneUtils.getPhoneAppVersion());
	}
	

	/**
	 * @Title: showConfigDialog
	 * @Description: 显示配置对话框
	 */
	private void showConfigDialog() {
		// First opening builds a single entry whose checked state is the current log switch; later
		// openings skip this and reuse the same arrays.
		if (configValues == null || configNames == null) {
			configNames = new String[] { getString(R.string.local_log_switch) };
			configValues = new boolean[] { LogUtils.isLogSwitch() };
		}

		AlertDialog ad = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.config))
				.setMultiChoiceItems(configNames, configValues,
						new DialogInterface.OnMultiChoiceClickListener() {
							// Left empty: the list view keeps the checked states, and they are
							// read only when OK is pressed.
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton, boolean isChecked) {
							}
						})
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// A checked entry turns logging on and shows a toast, otherwise
								// logging is turned off; with the single entry, the final switch
								// matches its checkbox.
								for (int i = 0; i < configNames.length; i++) {
									if (configCheckListView
											.getCheckedItemPositions().get(i)) {
										LogUtils.setLogSwitch(true);
										TTApplication
												.showToast(getString(R.string.local_log_switch_on));
									} else {
										configCheckListView
												.getCheckedItemPositions().get(
														i, false);
										LogUtils.setLogSwitch(false);
										TTApplication
												.showToast(getString(R.string.local_log_switch_off));
									}
								}
								dialog.dismiss();
							}
						})
				.setNegativeButton(android.R.string.cancel, null).create();

		// Taken after create() so the OK handler above can read the checked positions when it
		// runs.
		configCheckListView = ad.getListView();
		ad.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isUsed = false;

		switch (keyCode) {
		// Back key closes the screen with the same slide-out animation as the back icon and
		// consumes the event; other keys go to the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			isUsed = true;
			break;
		default:
			isUsed = super.onKeyDown(keyCode, event);
		}
		return isUsed;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_template_left_icon:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;


		case R.id.about_sec_logo:
            UserUtil.clearAllUserData(this);
            Toast.makeText(this,"一键清除Setting成功",Toast.LENGTH_SHORT).show();
			break;

		case R.id.text_about_appversion:
			// 500 毫秒内连续点击三次打开配置对话框
			System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
			mHits[mHits.length - 1] = SystemClock.uptimeMillis();
			// For example, taps at 1000, 1200 and 1400 ms leave 1000 in the first slot, and 1000
			// >= 1400 - 500 = 900, so the dialog opens; a slower third tap does not.
			if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
				showConfigDialog();
			}
			break;

		case R.id.ll_official_wx:
			//关注我们
            startActivity(new Intent(this, WXAttentionActivity.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;

		case R.id.ll_guanfang_qq_group:

			// Returns early with a toast when the package is not installed, so joinQQGroup is only
			// reached when it is installed.
			if(!phoneUtils.isExistsAppByPkgName("com.tencent.mobileqq")){
				phoneUtils.DisplayToast("请安装QQ登陆后再点击");
				return ;
			}
			ClientUtils.joinQQGroup(this);

			break;

		case R.id.official_website_name:
			Intent intent = new Intent();        
			intent.setAction("android.intent.action.VIEW");    
			// The label's displayed text is used as the URI, so it must hold a complete address
			// for a viewer to resolve it.
			Uri content_url = Uri.parse(official_website_name.getText().toString());   
			intent.setData(content_url);  
			// When no activity can handle the link, the exception is caught and the tap does
			// nothing.
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				// 没有可打开链接的应用时忽略
			}
			break;


		case R.id.ll_function_introduced_title:

			//功能简介
			startActivity(new Intent(this, AboutFunIntroducedActivity.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

			break;
		default:
			break;
		}
		
	}
}
