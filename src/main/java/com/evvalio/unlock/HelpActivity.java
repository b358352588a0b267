/*
 * Shows a help page from a bundled HTML asset in a WebView added at runtime below a title bar.
 * onCreate creates PhoneUtils, inflates the layout, then runs initControls, showControls and
 * initWebView in that order. The later two use help_sec, which only initControls assigns, and the
 * first two size views through pu. The title-bar back icon and the hardware back key both close
 * the screen with a slide animation. The inner WebViewClient retries a failed load once, switching
 * to cache-first loading.
 */
package com.evvalio.unlock;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.utils.PhoneUtils;

/**
 * This View will show help information 
 * but we can add help information using webView
 */
public class HelpActivity extends Activity {
	
	public static final String TAG = "HelpActivity";
	
	// WebViews to Show
	////////////////////////////////////
	private LinearLayout help_sec;
	////////////////////////////////////
	// Control of top_title
	////////////////////////////////////
	private TextView text_top_center;
	public ImageView img_top_left;
	////////////////////////////////////
	
	
	// Local Vars
	private PhoneUtils pu; 			// 调用自适应类
	private final int w = 480; 		// 基本屏宽度 会在自适应类中按照这个值进行缩放
	private final int h = 800; 		// 基本屏高度
	
	// URL
	private String url = null;
	
	private final int help_sec_topMargin = 16;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Created before initControls because every size set below is computed from its scale
		// factors.
		pu = new PhoneUtils(HelpActivity.this);
		
		// Set layout
		setContentView(R.layout.helpactivity);
		
		// 初始化控件
		initControls();
		
		// 显示控件
		showControls(); 	
		
		// 初始化webView控件
		initWebView();	
		
	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}
	
	/**
	 * 初始化控件
	 */
	private void initControls(){
		

		RelativeLayout top_title_rl=(RelativeLayout)findViewById(R.id.top_title_rl);
		// Title bar height is 110 scaled by getWScale(720), matching the other screens that share
		// this title layout.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(pu.getWScale(720)*110));
		top_title_rl.setLayoutParams(layoutParams);
		
		
		
		// 顶部工具栏
		img_top_left = (ImageView)findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView)findViewById(R.id.top_template_center_tips);
		text_top_center.setText(getString(R.string.help_logo));
		text_top_center.setTextSize(pu.px2sp(pu.getWScale(w) * 26));
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		img_top_left.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				HelpActivity.this.finish();
				HelpActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		
		help_sec = (LinearLayout) findViewById(R.id.help_sec);
		
	}
	
	/**
	 * 显示帮助页面的控件
	 */
	private void showControls(){
		
		LinearLayout.LayoutParams help_secParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margin uses the height scale against the 800 base, so its 16 design pixels grow or
		// shrink with screen height rather than width.
		help_secParams.topMargin = (int)(pu.getHScale(h) * help_sec_topMargin);
		help_sec.setLayoutParams(help_secParams);
	}
	
	/**
	 * 初始化WebView 所有的WebView加载都在这里进行
	 */
	private void initWebView(){

		final WebView helpWebView = new WebView(HelpActivity.this);
		helpWebView.setVerticalScrollBarEnabled(false);
		helpWebView.setHorizontalScrollBarEnabled(false);
		final WebSettings webSettings = helpWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// The starting mode must be LOAD_DEFAULT, because helpWebViewClient.onReceivedError checks
		// for exactly this value before deciding to retry.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		WebViewClient client = new helpWebViewClient();
		helpWebView.setWebViewClient(client);	
		// The WebView fills help_sec, whose own height wraps its content as set in showControls.
		LinearLayout.LayoutParams webView_secParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		
		help_sec.addView(helpWebView, webView_secParams);
		// Points into the app's bundled assets folder, so the page loads from the APK itself.
		url = "file:///android_asset/funlocker_help_zh.html";
		helpWebView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		switch (keyCode) {
		// Back is consumed (returns true) so the default handling does not also run, and it closes
		// the screen the same way as the title-bar icon; other keys go to Activity.
		case KeyEvent.KEYCODE_BACK:
			HelpActivity.this.finish();
			HelpActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			bool =  true;
			break;
		default:
			bool = super.onKeyDown(keyCode, event);
			break;
		}
		return bool;
	}
	
	
	 /**
	 * 用于WebView 对错误进行处理
	 */
	private class helpWebViewClient extends WebViewClient {
		@Override
	    public final void onPageFinished(WebView view, String url) {
			view.getContentHeight();
	    }
		
		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			
			// 首次出错时改为优先使用缓存并重新加载
			if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {	
				view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				view.loadUrl(failingUrl);
			}
		}
	}	
}
