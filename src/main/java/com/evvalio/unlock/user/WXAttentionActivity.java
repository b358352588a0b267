/*
 * Shows a follow-instructions screen with four images, a styled title and a button. The button
 * calls ClientUtils.FocusWXPublic when the app with package com.tencent.mm is installed and
 * otherwise shows a toast. The top-left icon and the Back key both close the activity with a
 * left-to-right slide. onCreate binds the views first, because DrawImage and the text setup use
 * those fields.
 */
package com.evvalio.unlock.user;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.utils.ClientUtils;
import com.evvalio.utils.HandleImageDrawUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.TextUtil;

public class WXAttentionActivity extends Activity {

	private static final String TAG = WXAttentionActivity.class
			.getSimpleName();

	private PhoneUtils mPhoneUtils;

	private TextUtil mTextUtils;

	public ImageView img_top_left;

	private TextView text_top_center;

	private TextView btn_text;

	private ImageView img_fir;

	private ImageView img_sec;

	private ImageView img_third;

	private ImageView img_four;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_wx_attention);

		mTextUtils = new TextUtil();
		mPhoneUtils = new PhoneUtils(getApplicationContext());

		// The fields must be bound before DrawImage and the title and button setup below use them.
		findViewById();
		DrawImage();

		text_top_center.setText(getString(R.string.attention_wechat));
		// The field takes the view returned by ConverTextTypeface, and the size is then set on
		// that view.
		text_top_center = mTextUtils.ConverTextTypeface(getApplicationContext(),
				text_top_center);
		// The title uses 26 design units and the button 24, each scaled by getWScale(480) and
		// converted from pixels to sp.
		text_top_center.setTextSize(mPhoneUtils.px2sp(26 * mPhoneUtils
				.getWScale(480)));
		btn_text.setTextSize(mPhoneUtils.px2sp(24 * mPhoneUtils
				.getWScale(480)));

		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);

		img_top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});

		btn_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check is by package name only. When the package is absent, a toast is the
				// only result.
				if (mPhoneUtils.isExistsAppByPkgName("com.tencent.mm")) {
					ClientUtils.FocusWXPublic(WXAttentionActivity.this);
				} else {
					mPhoneUtils.DisplayToast(getString(R.string.attention_wechat_afterInstall));
				}
			}
		});
	}

	/**
	 * Each image is decoded from a raw resource through the HandleImageDrawUtils instance and
	 * wrapped as a background drawable for its view.
	 */
	public void DrawImage() {
		img_fir.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils
				.getInstance(WXAttentionActivity.this).getBitmapFromDrawable(
						R.raw.wx_attention_1)));
		img_sec.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils
				.getInstance(WXAttentionActivity.this).getBitmapFromDrawable(
						R.raw.wx_attention_2)));
		img_third.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils
				.getInstance(WXAttentionActivity.this).getBitmapFromDrawable(
						R.raw.wx_attention_3)));
		img_four.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils
				.getInstance(WXAttentionActivity.this).getBitmapFromDrawable(
						R.raw.wx_attention_4)));
	}

	/**
	 * This method shares its name with Activity.findViewById but takes no argument, so the calls
	 * inside resolve to the platform lookup.
	 */
	public void findViewById() {
		img_top_left = (ImageView) findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView) findViewById(R.id.top_template_center_tips);
		btn_text = (TextView) findViewById(R.id.open_wx_btn);
		img_fir = (ImageView) findViewById(R.id.img_wx_attention_fir);
		img_sec = (ImageView) findViewById(R.id.img_wx_attention_sec);
		img_third = (ImageView) findViewById(R.id.img_wx_attention_third);
		img_four = (ImageView) findViewById(R.id.img_wx_attention_four);
	}

	/**
	 * 按键事件响应
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity with the same slide used by the top-left icon, and the event
		// still reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Requests a garbage collection after teardown. The runtime treats this only as a hint.
		System.gc();
	}
}
