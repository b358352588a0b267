/*
 * Shows a fixed introduction screen of six text blocks under a title bar, sizing the bar and all
 * text from scale factors supplied by PhoneUtils. onCreate inflates the layout, creates the
 * PhoneUtils helper, then initControls looks up the views and showControls styles them. That order
 * matters because showControls uses the fields initControls fills, and both use pu. Leaving by the
 * title-bar back icon or the hardware back key finishes the activity with the same left-to-right
 * slide animation.
 */
package com.evvalio.unlock;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.utils.PhoneUtils;

/**
 * 关于我们里面的主界面
 */
public class AboutFunIntroducedActivity extends Activity {
	private TextView mabout_sec_txt_1;
	private TextView mabout_sec_txt_1_2;
	private TextView mabout_sec_txt_1_3;
	private TextView mabout_sec_txt_1_4;
	private TextView mabout_sec_txt_1_5;
	private TextView mabout_sec_txt_1_6;
	
	// Local Vars
	private PhoneUtils pu; // 调用自适应类
	private final int w = 480; // 基本屏宽度 会在自适应类中按照这个值进行缩放
	private final int h = 800; // 基本屏高度
	/**
	 * Body text size in design pixels for all six blocks; InitTextView scales it by getWScale(w)
	 * and converts the result with px2sp.
	 */
	private final float showFontSize = 21f;

	
	private final int sectext1topMargin = 5;
	private final int bottomMargin = 20;
	private final int topMargin = 40;
	private final int threeFontColor = 0xff484848; 
	
	
	private TextView text_top_center;
	public ImageView img_top_left;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_fun_introduced_activity);
        pu = new PhoneUtils(this);
        initControls();
        showControls();
	}
	
	private void initControls(){
		
		RelativeLayout top_title_rl=(RelativeLayout)findViewById(R.id.top_title_rl);
		// Title bar height is 110 scaled by getWScale(720), so it follows a 720-wide reference
		// rather than the w used for text sizes.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(pu.getWScale(720)*110));
		top_title_rl.setLayoutParams(layoutParams);
		
		mabout_sec_txt_1 = (TextView) findViewById(R.id.about_sec_txt_1);
		mabout_sec_txt_1_2 = (TextView) findViewById(R.id.about_sec_txt_1_2);
		mabout_sec_txt_1_3 = (TextView) findViewById(R.id.about_sec_txt_1_3);
		mabout_sec_txt_1_4 = (TextView) findViewById(R.id.about_sec_txt_1_4);
		mabout_sec_txt_1_5 = (TextView) findViewById(R.id.about_sec_txt_1_5);
		mabout_sec_txt_1_6 = (TextView) findViewById(R.id.about_sec_txt_1_6);
	
		img_top_left = (ImageView) findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView) findViewById(R.id.top_template_center_tips);
	}
	
	private void showControls() {
		
		text_top_center.setText(getString(R.string.Set_about_fun_intro));
		// Title text uses 26 scaled design pixels, larger than the 21 used for the body blocks.
		text_top_center.setTextSize(pu.px2sp(pu.getWScale(w) * 26));
	
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		img_top_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutFunIntroducedActivity.this.finish();
				// Called right after finish so the closing screen plays the slide animation
				// instead of the default transition.
				AboutFunIntroducedActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		
		
		InitTextView(mabout_sec_txt_1);
		InitTextView(mabout_sec_txt_1_2);
		InitTextView(mabout_sec_txt_1_3);
		InitTextView(mabout_sec_txt_1_4);
		InitTextView(mabout_sec_txt_1_5);
		InitTextView(mabout_sec_txt_1_6);
	}
	
	public void InitTextView(TextView tv){
		// Relies on pu already being created in onCreate; showControls calls it once for each body
		// TextView.
		tv.setTextSize(pu.px2sp(pu.getWScale(w) * showFontSize));
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent keyEvent){
		boolean bool = false;
		switch(keyCode){
		// Back is consumed (returns true) so the default handling does not also run, and it
		// mirrors the title-bar icon's finish and animation; every other key goes to Activity.
		case KeyEvent.KEYCODE_BACK:
			AboutFunIntroducedActivity.this.finish();
			AboutFunIntroducedActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			bool = true;
			break;
		default:
			bool = super.onKeyDown(keyCode, keyEvent);
			break;
		}
		return bool;
	}
}
