/*
 * A settings screen. onCreate sizes the title bar from the screen width, makes the back icon close
 * the screen with a slide-out animation, and wires the "updata" row to start an
 * UpdateVersionAsyncTask when a touch is released with a network available. It also hides the
 * make-money row when MakeMoneyShowLogic says not to show it. A successful result for request code
 * 0 stores "lock_password_set" as true and checks and enables the matching rows. The back key
 * closes the screen, and the volume keys drive the music stream while the stored "ring" value is
 * "true". onResume and onPause report the screen to MobclickAgent.
 */
package com.evvalio.unlock;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.logic.MakeMoneyShowLogic;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.preference.SettingItemLayout;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.UpdateVersionAsyncTask;
import com.umeng.analytics.MobclickAgent;

public class Setting extends Activity {
	private static final String TAG = "Setting";
	public ImageView img_top_left;
	private TextView text_top_center;
	private DataBaseInfoManager mDataBaseInfoManager;
	/**
	 * Reference width passed to getWScale when scaling the title font size.
	 */
	private final int w = 480;
	private final int h = 800;
	private PhoneUtils pu;
	private final float titleFontSize = 26;
	private final int titleFontColor = 0XFFFFFFFF;
	private SettingItemLayout updata;
	protected ConnectNetMessage connetMes;
	private AudioManager audio;

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main);
		pu = new PhoneUtils(this); 
		mDataBaseInfoManager = new DataBaseInfoManager(
				getApplicationContext());
		
		RelativeLayout top_title_rl = (RelativeLayout) this
				.findViewById(R.id.top_title_rl);
		// The bar height is 110 times the factor getWScale(720) returns, truncated to int; a
		// factor of 1.5 gives 165 pixels.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (110 * pu
						.getWScale(720)));
		top_title_rl.setLayoutParams(layoutParams);

		img_top_left = (ImageView) this.findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView) this.findViewById(R.id.top_template_center_tips);
		text_top_center.setText(getString(R.string.menu_set));
		// The 26-unit size is scaled by getWScale(480), then px2sp turns it into the sp value
		// setTextSize expects.
		text_top_center.setTextSize(pu.px2sp(titleFontSize * pu.getWScale(w)));
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		img_top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Setting.this.finish();
				Setting.this.overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		});
		
		updata = (SettingItemLayout) this.findViewById(R.id.updata);
		updata.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for every event consumes the gesture, so the row keeps getting
				// the UP or CANCEL that follows DOWN and can restore its background.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.setting_item_center_down);
					break;
				case MotionEvent.ACTION_UP:
					// Either Wi-Fi or any other active network is enough to start the update
					// check; with neither, only a toast is shown.
					if (pu.isPhoneCurrWifiOpen()
							|| pu.isPhoneCurrNetworkOpen(Setting.this)) {
						new UpdateVersionAsyncTask(Setting.this, true).execute("");
					} else {
						pu.DisplayToast(R.string.connect_net_tip);
					}
					// fall through to restore the normal background
				case MotionEvent.ACTION_CANCEL:
					// Reached for both UP and CANCEL, so the pressed background never stays after
					// the finger lifts or the gesture is cancelled.
					v.setBackgroundResource(R.drawable.setting_item_center);
					break;
				}
				return true;
			}
		});
		

		SettingItemLayout theme_settings_unlock_make_money = (SettingItemLayout)findViewById(R.id.theme_settings_unlock_make_money);
		// GONE rather than INVISIBLE, so the hidden row takes no space in the list.
		if(!MakeMoneyShowLogic.getInstance().isShowMakeMoney()){
			theme_settings_unlock_make_money.setVisibility(View.GONE);
		}
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a cancelled result, leaves the stored value and both rows
		// unchanged.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			mDataBaseInfoManager.updateValueByKeyToSqlite("lock_password_set", true);
			SettingItemLayout checkPass = (SettingItemLayout) this.findViewById(R.id.lock_password_set);
			checkPass.setChecked(true);
			SettingItemLayout settings_child = (SettingItemLayout) this
					.findViewById(R.id.lock_password_value_layout);
			settings_child.setEnabled(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				this.finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				return true;
			default:
				// The value is stored as a string, so it is compared with "true"; a missing key
				// falls back to "false" and volume keys then go to default handling.
				if(mDataBaseInfoManager.getValueByKeyFromSqlite("ring","false").equals("true")){
					// The AudioManager is fetched on the first volume key press and cached in the
					// field for later presses.
					if(audio == null){
						audio = (AudioManager) this
								.getSystemService(AUDIO_SERVICE);
					}
					switch (keyCode) {
					case KeyEvent.KEYCODE_VOLUME_UP:
						if (audio != null) {
							// Raises the music stream by one step, showing the volume panel and
							// playing the feedback sound; returning true stops the system from
							// also handling the key.
							audio.adjustStreamVolume(
									 AudioManager.STREAM_MUSIC,
									 AudioManager.ADJUST_RAISE,
									 AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
							return true;
						}
						// Without an AudioManager the key is reported as unhandled.
						return false;
						
					case KeyEvent.KEYCODE_VOLUME_DOWN:
						if (audio != null) {
							audio.adjustStreamVolume(
									 AudioManager.STREAM_MUSIC,
									 AudioManager.ADJUST_LOWER,
									 AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
							return true;
						}
						return false;
					}
				}
					 
			// Reached by every key other than back, and by the volume keys while "ring" is not
			// "true".
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause below so the analytics session covers only the time this screen is
		// in the foreground.
		MobclickAgent.onResume(this.getApplicationContext()); 
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext()); 
	}

}
