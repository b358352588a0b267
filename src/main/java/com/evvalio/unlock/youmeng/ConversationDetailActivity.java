/*
 * Shows the feedback conversation for the id passed in the "conversation_id" extra, inside a Umeng
 * FeedbackFragment under a scaled title bar with a back icon. onCreate builds the bar, then adds
 * the fragment on first launch or picks up the one the fragment manager restored. onNewIntent
 * relies on mFeedbackFragment being set by either path. Leaving goes through onBackPressed, which
 * plays a slide-to-the-right exit.
 */
package com.evvalio.unlock.youmeng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.utils.PhoneUtils;
import com.umeng.fb.fragment.FeedbackFragment;

/**
 * 友盟的反馈
 *
 */
public class ConversationDetailActivity extends FragmentActivity
{
	private FeedbackFragment mFeedbackFragment;
	
	private ImageView img_top_left;
	private TextView text_top_center;
	
	private PhoneUtils pu;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umeng_fb_detail_fragmentlayout);
		initTopView();
		// Only a fresh start adds the fragment. After recreation the manager has already restored
		// it into the container, and adding it again would stack a second copy.
		if (savedInstanceState == null)
		{
			String conversation_id = getIntent().getStringExtra(
					"conversation_id");
			mFeedbackFragment = FeedbackFragment.newInstance(conversation_id);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, mFeedbackFragment).commit();
		}
		else
		{
			mFeedbackFragment = (FeedbackFragment) getSupportFragmentManager()
					.findFragmentById(R.id.container);
		}
	}
	
	/** 初始化 顶部的布局 */
	private void initTopView()
	{
		pu=TTApplication.getPhoneUtils();
		RelativeLayout top_title_rl=(RelativeLayout) findViewById(R.id.top_title_rl);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (110 * pu.getWScale(720)));
		top_title_rl.setLayoutParams(layoutParams);
		
		img_top_left=(ImageView) findViewById(R.id.top_template_left_icon);
		text_top_center=(TextView) findViewById(R.id.top_template_center_tips);
		text_top_center.setText(getString(R.string.Set_feed_back));
		text_top_center.setTextSize(pu.px2sp(26 * pu.getWScale(480)));
		
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		img_top_left.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// 软键盘未收起时才返回
				InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// The call returns true when it closed a visible keyboard. With the keyboard up,
				// the first tap only hides it and a second tap goes back.
				boolean ret=imm.hideSoftInputFromWindow(img_top_left.getWindowToken(), 0);
				if (!ret) {
					onBackPressed();
				}
			}
		});
	}

	/** 会话回复 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		mFeedbackFragment.onRefresh();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
