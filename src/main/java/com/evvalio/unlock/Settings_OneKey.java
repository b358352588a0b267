/*
 * A screen that mirrors the on/off state of an external "com.evvalio.onekeylock" app. onCreate
 * sizes the title bar and registers a receiver for the "...CheckSafeLock.kill" action. It then
 * looks up the app name of that package: with no name, the stored "one_key_lock" value is forced
 * to false and the row unchecked; otherwise the package's OneLock activity is launched with the
 * stored value as the "flag" extra. The receiver handles "onEnabled" and "onDisabled" flags by
 * storing the new value and checking or enabling the rows. onDestroy unregisters the receiver.
 */
package com.evvalio.unlock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.preference.SettingItemLayout;
import com.evvalio.utils.PhoneUtils;

public class Settings_OneKey extends Activity {
	protected static final String TAG = "Settings_OneKey";
	public ImageView img_top_left;
	private TextView text_top_center;
	private DataBaseInfoManager mDataBaseInfoManager;
	private PhoneUtils pu;

	/**
	 * Created with the activity but only registered in onCreate after mDataBaseInfoManager is
	 * assigned, so broadcasts never find it null.
	 */
	private BroadcastReceiver onekey = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String ss = intent.getStringExtra("flag");
			// Broadcasts with no "flag", or a flag other than these two, are ignored.
			if (ss != null && ss.equals("onEnabled")) {
				mDataBaseInfoManager.updateValueByKeyToSqlite("one_key_lock", true);
				SettingItemLayout checkPass = (SettingItemLayout) Settings_OneKey.this
						.findViewById(R.id.one_key_lock);
				checkPass.setChecked(true);
				SettingItemLayout settings_child = (SettingItemLayout) Settings_OneKey.this
						.findViewById(R.id.child_checkbox_preference);
				// The child row is usable only while the one-key lock is on, and is disabled again
				// in the branch below.
				settings_child.setEnabled(true);
			} else if (ss != null && ss.equals("onDisabled")) {
				mDataBaseInfoManager.updateValueByKeyToSqlite("one_key_lock", false);
				SettingItemLayout checkPass = (SettingItemLayout) Settings_OneKey.this
						.findViewById(R.id.one_key_lock);
				checkPass.setChecked(false);
				SettingItemLayout settings_child = (SettingItemLayout) Settings_OneKey.this
						.findViewById(R.id.child_checkbox_preference);
				settings_child.setEnabled(false);
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_onekey);
		pu = new PhoneUtils(this);

		mDataBaseInfoManager = new DataBaseInfoManager(
				getApplicationContext());

		RelativeLayout top_title_rl = (RelativeLayout) this
				.findViewById(R.id.top_title_rl);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (110 * pu
						.getWScale(720)));
		top_title_rl.setLayoutParams(layoutParams);

		img_top_left = (ImageView) this.findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView) this.findViewById(R.id.top_template_center_tips);
		text_top_center.setText(getString(R.string.setting_theme));
		text_top_center.setTextSize(pu.px2sp(26 * pu.getWScale(480)));
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		img_top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Settings_OneKey.this.finish();
				Settings_OneKey.this.overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		});
		// Registration is paired with unregisterReceiver in onDestroy.
		registerReceiver(onekey, new IntentFilter(
				"com.evvalio.unlock.upgrade.CheckSafeLock.kill"));
		String appName = pu.getPhoneAppNameByPkgName("com.evvalio.onekeylock");
		PhoneUtils.Debug(TAG, 102, "com.evvalio.onekeylock" + (appName == null ? "null" : appName));
		// With no app name for the package, nothing is launched and the setting is forced off,
		// whatever was stored before.
		if (appName == null) {
			mDataBaseInfoManager.updateValueByKeyToSqlite("one_key_lock", false);
			SettingItemLayout checkPass = (SettingItemLayout) this
					.findViewById(R.id.one_key_lock);
			checkPass.setChecked(false);
		} else {
			// Sends the stored "one_key_lock" string, "false" when unset, as the "flag" extra.
			startActivityPackage(mDataBaseInfoManager.getValueByKeyFromSqlite("one_key_lock",
							"false"));
		}
	}

	/**
	 * Starts the activity by explicit component name, so it only works if that exact class exists
	 * in the package; startActivity throws ActivityNotFoundException otherwise.
	 */
	public void startActivityPackage(String Extra) {
		String AppName = "com.evvalio.onekeylock";
		String AppActivity = AppName + ".OneLock";
		Intent intent = new Intent();
		ComponentName cn = new ComponentName(AppName, AppActivity);
		intent.putExtra("flag", Extra);
		intent.setComponent(cn);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the receiver cannot outlive the activity's views.
		unregisterReceiver(onekey);
		super.onDestroy();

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
