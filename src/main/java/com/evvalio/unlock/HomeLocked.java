package com.evvalio.unlock;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Guides the user to lock the Home key too (layout homelocked): the lock screen is also a home app,
 * which hands the Home key on to the launcher once unlocked. Step 1 clears the current default home
 * app; step 2 lets the user pick this app as the home app. The page says when it is done.
 */
public class HomeLocked extends Activity implements View.OnClickListener {

	private TextView status;
	private Button clear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homelocked);
		status = (TextView) findViewById(R.id.home_txt_status);
		clear = (Button) findViewById(R.id.home_btn_clear);
		clear.setOnClickListener(this);
		findViewById(R.id.home_btn_select).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String home = defaultHome();
		boolean ours = getPackageName().equals(home);
		status.setText(ours ? R.string.home_btn_lock_true : R.string.home_txt_lock_tip);
		clear.setEnabled(home != null && !ours);
	}

	/** The package of the default home app, or null when the user hasn't chosen one. */
	private String defaultHome() {
		ComponentName home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).resolveActivity(
				getPackageManager());
		return home == null || "android".equals(home.getPackageName()) ? null : home.getPackageName();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.home_btn_clear) {
			startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + defaultHome())));
		} else {
			startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
