/*
 * Shows a setup screen whose title bar and three setting rows are sized against the screen width
 * through PhoneUtils. Which rows stay visible depends on the phone brand and model string that
 * GuidUtils checks. onCreate reads that model string first, then initControls builds the views
 * from it. The title's back icon and the hardware back key both close the screen with the same
 * slide-out animation.
 */
package com.evvalio.unlock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.modeladapter.GuidUtils;
import com.evvalio.unlock.preference.SettingItemLayout;
import com.evvalio.utils.PhoneUtils;

public class InitSettingActivity extends Activity {

	public ImageView img_top_left;	
	private TextView text_top_center;		
	private SettingItemLayout item_application;
	private SettingItemLayout item_auto_start;
	private SettingItemLayout item_mobile_manger;
	private PhoneUtils pu;
	private String model;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_init_activity);
		pu = new PhoneUtils(this);
		// The model must be read before initControls, which both filters the rows by it and shows
		// it in the application row's title.
		model=pu.getCurrPhoneBrandModel();
		initControls();
		showControls();
	}
	
	/**
	 * 采用ACTION和DATA方式跳转,格式为:
	 * intent.setAction(intent.ACTION_VIEW);
	 * intent.setData(uri);
	 */
	protected void startWithACT_DATA(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		// If no installed app can handle the URI, the exception is swallowed and the user sees
		// nothing happen.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
		
	private void initControls()
	{
		RelativeLayout top_title_rl=(RelativeLayout) findViewById(R.id.top_title_rl);
		// The title bar height is 110 times pu.getWScale(720), truncated to an int.
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (110*pu.getWScale(720)));
		top_title_rl.setLayoutParams(layoutParams);
		img_top_left=(ImageView) findViewById(R.id.top_template_left_icon);
		text_top_center=(TextView) findViewById(R.id.top_template_center_tips);
		text_top_center.setText(getString(R.string.setting_initsetting_tips));
		// The font size is 26 times pu.getWScale(480), converted by px2sp. Those field constants
		// are set at construction, so they are ready here even though they are declared below.
		text_top_center.setTextSize(pu.px2sp(titleFontSize*pu.getWScale(w)));		
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		img_top_left.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				finish();
				  overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		
		item_application=(SettingItemLayout) findViewById(R.id.setting_item_application);		
		item_auto_start=(SettingItemLayout) findViewById(R.id.setting_item_auto_start);
		item_mobile_manger=(SettingItemLayout) findViewById(R.id.setting_item_mobile_manger);
		// A supported model gets its name in brackets after the title text; otherwise the row is
		// removed from the layout with GONE.
		if(GuidUtils.canShowApplication(model)){
			item_application.setTitleText(getString(R.string.setting_application_tips)+"("+model+")");
		}else{
			item_application.setVisibility(View.GONE);
		}
		if(!GuidUtils.canShowAutoStart(model)){
			item_auto_start.setVisibility(View.GONE);
		}
		if(!GuidUtils.canShowMobileManger(model)){
			item_mobile_manger.setVisibility(View.GONE);
		}
	}	
	private final int w=480;
	private final  int h=800;
	private final float titleFontSize=26.0F;
	private final int sectext1LeftMargin=22;
	private final int titleFontColor=Color.WHITE;
	private void showControls()
	{	
		LinearLayout.LayoutParams sectext2Params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both margins are 22 times pu.getWScale(480), truncated to an int.
		sectext2Params.leftMargin=(int)(sectext1LeftMargin*pu.getWScale(w));
		sectext2Params.rightMargin=(int)(sectext1LeftMargin*pu.getWScale(w));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for BACK stops the default handling, so only this finish and animation
		// run; every other key goes to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
