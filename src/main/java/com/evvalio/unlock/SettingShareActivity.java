/*
 * A share screen. onCreate runs initControls, showControls and registerControls in that order: the
 * first looks up the views, the second styles and sizes them, and the third attaches the listeners
 * to the bottom button. The order matters because showControls dereferences fields that only
 * initControls fills, and registerControls needs the button those steps have set up. Sizes and
 * margins are fixed units scaled by PhoneUtils against a 480×800 reference, and text sizes also go
 * through px2sp. Tapping the bottom button shares the name of the unlock currently in use through
 * ShareUtils and logs the share with the source "menu". The back key and the back icon both close
 * the screen with a slide-out animation.
 */
package com.evvalio.unlock;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.user.ShareUtils;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.PhoneScreenAdpt;
import com.evvalio.utils.PhoneUtils;
import com.umeng.analytics.MobclickAgent;

public class SettingShareActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	public ImageView img_top_left;
	private TextView text_top_center;
	/**
	 * Reference width for every getWScale call in showControls.
	 */
	private final int w = 480;
	/**
	 * Reference height, used only for the share section's top margin.
	 */
	private final int h = 800;
	private PhoneUtils pu;
	private final float secondTitleFontSize = 21;
	/**
	 * Text size for the header and the caption under the image, scaled like the other sizes.
	 */
	private final float showFontSize = 21;
	private final int text_aboutleftMargin = 16;
	private final int text_abouttopMargin = 16;
	private LinearLayout about_sec;
	private final int about_secLeftMargin = 0;
	private final int about_secRightMargin = 0;
	private final int about_secTopMargin = 16;
	/**
	 * Equal to the 480 reference width, so the section width is 480 times the getWScale(480)
	 * factor.
	 */
	private final int about_sec_w = 480;
	private ImageView setshare_erweima;
	private TextView text_erweima;
	private TextView text_about;
	private TextView setshare_btn_bottom;
	private final int secTopMargin = 38;
	/**
	 * ARGB colours with full alpha, passed straight to setTextColor.
	 */
	private final int secondTitleFontColor = 0XFF2E2E2E;
	private final int threeFontColor = 0XFF484848;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setshareactivity);
		pu = new PhoneUtils(this);
		initControls();
		showControls();
		registerControls();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}

	/**
	 * Returns this package's versionName; if the package lookup throws, the stack trace is printed
	 * and null is returned.
	 */
	public String getVersion() {
		String version = null;
		PackageManager pm = SettingShareActivity.this.getPackageManager();

		try {
			PackageInfo info = pm.getPackageInfo(
					SettingShareActivity.this.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * Both inner switches have no cases, so this returns false for every event. The touch is
	 * therefore never consumed, and the button's click listener still fires.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			switch (v.getId()) {
			}
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The share text comes from the name of the unlock currently in use, as read through
		// FileSpUtils.
		case R.id.img_btn_bottom:
			ShareUtils.getInstance(getApplicationContext()).Share(
					FileSpUtils.getInstance(getApplicationContext())
							.getCurrUseUnlockName());
			// The "menu" source tells this share apart in the analytics log.
			YouMengLogUtils.openClickShare(SettingShareActivity.this, "menu");
			break;

		default:
			break;
		}
	}

	private void initControls() {
		text_about = (TextView) this.findViewById(R.id.text_about);
		about_sec = (LinearLayout) this.findViewById(R.id.about_sec);
		setshare_erweima = (ImageView) this.findViewById(R.id.img_erweima);
		setshare_btn_bottom = (TextView) this.findViewById(R.id.img_btn_bottom);
		text_erweima = (TextView) this.findViewById(R.id.text_erweima);
		RelativeLayout top_title_rl = (RelativeLayout) this
				.findViewById(R.id.top_title_rl);
		// The params class has to match the view group that lays out top_title_rl. This screen
		// uses LinearLayout params, where Setting uses RelativeLayout ones; the bar height is 110
		// scaled by getWScale(720).
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (110 * pu
						.getWScale(720)));
		top_title_rl.setLayoutParams(layoutParams);
	}

	private void showControls() {
		img_top_left = (ImageView) this
				.findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView) this
				.findViewById(R.id.top_template_center_tips);
		text_top_center.setText(getString(R.string.share));
		text_top_center.setTextSize(pu.px2sp(26 * pu.getWScale(w)));
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		img_top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingShareActivity.this.finish();
				SettingShareActivity.this.overridePendingTransition(
						R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		// Text_about
		LinearLayout.LayoutParams mtextView1Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Both margins are 16 scaled by width; a factor of 2 gives 32 pixels each.
		mtextView1Params.leftMargin = (int) (text_aboutleftMargin * pu
				.getWScale(w));
		mtextView1Params.topMargin = (int) (text_abouttopMargin * pu
				.getWScale(w));
		text_about.setLayoutParams(mtextView1Params);
		text_about.setTextSize(pu.px2sp(showFontSize * pu.getWScale(w)));
		text_about.setTextColor(secondTitleFontColor);
		// The header is the app name directly followed by the share label, with no separator
		// added.
		text_about.setText(getString(R.string.app_name)
				+ getString(R.string.share));

		// about_sec - bottom
		LinearLayout.LayoutParams about_secParams = new LinearLayout.LayoutParams(
				(int) (about_sec_w * pu.getWScale(w)),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Left and right margins are 0, so they stay 0 whatever the scale factor.
		about_secParams.leftMargin = (int) (about_secLeftMargin * pu
				.getWScale(w));
		about_secParams.rightMargin = (int) (about_secRightMargin * pu
				.getWScale(w));
		// This top margin is the only value scaled by height, through getHScale(800).
		about_secParams.topMargin = (int) (about_secTopMargin * pu
				.getHScale(h));
		about_sec.setLayoutParams(about_secParams);
		about_sec.setGravity(Gravity.CENTER);
		about_sec.setBackgroundResource(R.drawable.setting_item_bottom);

		// about_sec - bottom - item[0]

		LinearLayout.LayoutParams logosecParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The image's top margin of 38 is scaled by width even though it is vertical spacing.
		logosecParams.topMargin = (int) (secTopMargin * pu.getWScale(w));
		logosecParams.gravity = Gravity.CENTER;
		setshare_erweima.setLayoutParams(logosecParams);
		// The image goes through PhoneScreenAdpt.getNewDrawable rather than being set from the
		// resource id directly.
		setshare_erweima.setImageDrawable(PhoneScreenAdpt.getInstance(this)
				.getNewDrawable(R.drawable.set_share_erweima));

		text_erweima.setText(getString(R.string.set_share_erweima));
		text_erweima.setTextSize(pu.px2sp(showFontSize * pu.getWScale(w)));
		text_erweima.setTextColor(threeFontColor);

		// about_sec - bottom - item[1]
		setshare_btn_bottom.setBackgroundResource(R.drawable.ps_button_initsetting);
	}

	private void registerControls() {
		// The touch listener runs before the click listener and returns false, so both handlers
		// see a tap.
		setshare_btn_bottom.setOnClickListener(this);
		setshare_btn_bottom.setOnTouchListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
