/*
 * Opens the system package installer for the APK path passed in the "apkpath" extra, then closes
 * itself without showing any layout. If the file does not exist, a toast is shown instead. A
 * missing extra makes new File throw, and that exception is caught.
 */
package com.evvalio.unlock;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

public class InstallAppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String apkpath = getIntent().getStringExtra("apkpath");
		try {
			File apkfile = new File(apkpath);
			if (!apkfile.exists()) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.click_install_after_download),
						Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			installApp(apkfile);
		} catch (Exception e) {

		}
		finish();
	}

	/**
	 * 安装应用
	 * 
	 * @param file
	 *            传入一个APK文件
	 */
	public void installApp(File file) {
		Uri uri = Uri.fromFile(file);
		Intent it = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer start as its own task, so it stays open after this activity
		// finishes.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(it);
	}

}
