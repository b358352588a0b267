/*
 * Shares to Qzone: onCreate reads the content, linkUrl and imgPath extras from the launching
 * Intent and puts them, with the app name as title, into a Bundle. doShareToQzone then passes that
 * Bundle to QzoneShare.shareToQzone on a new background thread.
 */
package com.evvalio.unlock.diy;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.evvalio.unlock.R;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareActivity extends Activity {

	private Tencent tencent;

	private QzoneShare mQzoneShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

		// 创建Share实例
		mQzoneShare = new QzoneShare(this, tencent.getQQToken());

		String content = getIntent().getStringExtra("content");
		String linkUrl = getIntent().getStringExtra("linkUrl");
		String imgPath = getIntent().getStringExtra("imgPath");

		// imageUrl：本地图片的路径
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", getString(R.string.app_name));
		params.putString("summary", content);
		params.putString("targetUrl", linkUrl);
		params.putString("imageUrl", imgPath);
		doShareToQzone(params);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Any key, not only Back, finishes the activity before the event is passed on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		finish();
		return super.onKeyDown(keyCode, event);
	}

	private void doShareToQzone(final Bundle params) {
		// 在后台线程中发起QZone分享
		final Activity activity1 = this;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// All three listener callbacks are empty, so the share result, a cancel and any
				// error are ignored.
				mQzoneShare.shareToQzone(activity1, params, new IUiListener() {
					@Override
					public void onComplete(Object response) {
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onError(UiError e) {
					}

				});
			}
		}).start();
	}

}
