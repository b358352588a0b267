package com.callevel.lockview.makemoneytask;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.makemoney.MakeMoneyCPABaseActivity;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.service.TaskService;
import com.evvalio.unlock.view.MyWebChromeClient;
import com.evvalio.unlock.view.MyWebViewClient;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.UserUtil;

import java.io.File;

import jone.download.DownloadException;
import jone.download.DownloadManagerOperator;
import jone.download.bean.DownloadRecord;

/**
 * A reward task's page. A page task ("005") shows its page, which the task's web client commits
 * once loaded. An app task shows the app with one button for its state: download it, install the
 * downloaded file, or open it, which starts TaskService watching the step that pays.
 */
public class LockScreenManagerActivity extends MakeMoneyCPABaseActivity {

	private ImageView icon;
	private TextView name;
	private TextView size;
	private TextView price;
	private TextView detail;
	private Button action;
	private WebView webView;
	private PhoneUtils mPhoneUtils;

	public LockScreenManagerActivity() {
		super(R.layout.lockscreen_manageractivity);
	}

	/**
	 * Watches data's app until its broadcast step bcType ("inst", "reg", "serial_open_<n>") is
	 * done; opened tells that the app has just been opened.
	 */
	public static void StartTaskService(Context context, TaskData data, boolean opened, String bcType) {
		Intent intent = new Intent(context, TaskService.class);
		intent.putExtra(TaskService.EXTRA_TASK_DATA, data);
		intent.putExtra(TaskService.EXTRA_OPENED, opened);
		intent.putExtra(TaskService.EXTRA_BC_TYPE, bcType);
		context.startService(intent);
	}

	@Override
	public void findViews(View root) {
		icon = (ImageView) root.findViewById(R.id.tm_icon);
		name = (TextView) root.findViewById(R.id.tm_name);
		size = (TextView) root.findViewById(R.id.tm_size);
		price = (TextView) root.findViewById(R.id.tm_price);
		detail = (TextView) root.findViewById(R.id.txt_info);
		action = (Button) root.findViewById(R.id.btn_submit);
		webView = (WebView) root.findViewById(R.id.webview);
	}

	@Override
	public void initViews() {
		mPhoneUtils = TTApplication.getPhoneUtils();
		setLeftTxt(getString(R.string.task_manager_title));
		TaskData data = getCurrLockscreenTask();
		if (data == null) {
			finish();
			return;
		}
		if ("005".equals(getTaskType())) {
			findViewById(R.id.layout_center).setVisibility(View.GONE);
			RelativeLayout container = (RelativeLayout) findViewById(R.id.rl_client_content);
			ProgressBar progress = (ProgressBar) findViewById(R.id.progressBar_webview_loader);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new MyWebViewClient(this, progress, container));
			webView.setWebChromeClient(new MyWebChromeClient(this, false, progress, container, getTaskType(), data,
					findViewById(R.id.client_no_net)));
			webView.loadUrl(data.getDownload());
			return;
		}
		findViewById(R.id.rl_client_content).setVisibility(View.GONE);
		TTApplication.getFinalBitmap().display(icon, data.getIconUrl());
		name.setText(data.getName());
		size.setText(data.getSize() + "M");
		price.setText(getString(R.string.money_unit) + UserUtil.formatPrice(data.getPrice() == null ? 0 : data.getPrice()));
		detail.setText(data.getDetail());
	}

	@Override
	protected void onResume() {
		super.onResume();
		TaskData data = getCurrLockscreenTask();
		if (data != null && action != null && !"005".equals(getTaskType())) {
			action.setText(mPhoneUtils.isExistsAppByPkgName(data.getPkg()) ? R.string.lockmanger_open
					: apk(data).exists() ? R.string.lockmanger_anzhuang : R.string.lockmanger_down);
		}
	}

	private static File apk(TaskData data) {
		return new File(Constant.FILE_UXLOCK_DOWNLOAD_CPA, data.getName() + ".apk");
	}

	@Override
	public void bindListener() {
		if (action == null) {
			return;
		}
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TaskData data = getCurrLockscreenTask();
				boolean depth = getIntent().getBooleanExtra("isDepth", false) && getCurrentSerialOpenCPABean() != null;
				String bcType = depth ? getCurrentSerialOpenCPABean().getBroadcast().getType() : "inst";
				if (mPhoneUtils.isExistsAppByPkgName(data.getPkg())) {
					mPhoneUtils.startActionByPkName(data.getPkg());
					StartTaskService(LockScreenManagerActivity.this, data, true, bcType);
				} else if (apk(data).exists()) {
					mPhoneUtils.installApp(apk(data));
					StartTaskService(LockScreenManagerActivity.this, data, false, "inst");
				} else if (!mPhoneUtils.hasNetWork(LockScreenManagerActivity.this)) {
					mPhoneUtils.DisplayToast(R.string.open_middle_notnetwork);
				} else {
					try {
						DownloadManagerOperator.getInstance(LockScreenManagerActivity.this).download(new DownloadRecord(
								data.getDownload(), Constant.FILE_UXLOCK_DOWNLOAD_CPA, data.getName() + ".apk",
								Constant.DOWNLOAD_TYPE_CPA, 0));
						action.setText(R.string.lockmanger_downing);
					} catch (DownloadException e) {
						mPhoneUtils.DisplayToast(R.string.lockmanger_downfail);
					}
				}
			}
		});
	}
}
