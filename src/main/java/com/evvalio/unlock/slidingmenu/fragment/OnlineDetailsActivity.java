/*
 * Shows the details page for one online lock-screen theme whose JSON address arrives in the "url"
 * intent extra, and lets the user download, unpack, apply, share or comment on it. onCreate
 * derives the lock id from the address, builds and sizes the views, then takes the JSON from a
 * per-id cache file or from the network. The JSON goes through handler to decodeJsonData, which
 * fills CurrOnLineData and AlsoLikeList and queues two mHandler messages: one redraws the previews
 * and info, the other enables the buttons and picks the centre label. That label is also the
 * page's state, read back by onClick: download, percent progress, unzip, apply, already applied.
 * Download events from the shared DownloadUXService reach downloadListener and pass through
 * validate, and share results from ShareSDK come back through UIHandler into handleMessage.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.socialization.CommentListPage;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.FunlockerClientPull;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.logic.MakeMoneyShowLogic;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.LocalDetailsData;
import com.evvalio.unlock.obj.OnLineData;
import com.evvalio.unlock.obj.UXDownloadBean;
import com.evvalio.unlock.service.DownloadUXService;
import com.evvalio.unlock.service.NetWorkServer;
import com.evvalio.unlock.upgrade.showDialog;
import com.evvalio.unlock.user.CommentUtils;
import com.evvalio.unlock.user.ImageLoaderUtils;
import com.evvalio.unlock.user.ShareUtils;
import com.evvalio.unlock.view.MyGallery;
import com.evvalio.unlock.youmeng.MMHideListUtils;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.ActivityManageFinish;
import com.evvalio.utils.CacheUtil;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.FileHelper;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.FileUtils;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.RecordLogUtils;
import com.evvalio.utils.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callevel.lockview.LockScreenService;
import com.callevel.lockview.MyLockScreenService;
import com.callevel.lockview.UXLock;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineDetailsActivity extends Activity implements Handler.Callback,
		android.view.View.OnClickListener, AdapterView.OnItemSelectedListener, PlatformActionListener {

	/**
	 * Appended to CurrLinkUrlPrefix and a recommended lock's id to build that lock's details
	 * address.
	 */
	private static final String CurrLinkLinkSuffix = ".json?usenative=true";

	private static final String TAG = OnlineDetailsActivity.class.getSimpleName();
	/**
	 * What codes for handleMessage(Message), the Handler.Callback that UIHandler calls back for
	 * share results.
	 */
	private static final int MSG_TOAST = 10000;
	private static final int MSG_ACTION_CCALLBACK = 10001;
	private static final int MSG_CANCEL_NOTIFY = 10002;

	/**
	 * Both handler and mHandler use the value 1, but each handler has its own switch, so the two
	 * codes never meet.
	 */
	private static final int WHAT_RESPONSE_SUCCESS = 1;
	private static final int WHAT_SHOW_TOAST = 10101010;

	private PhoneUtils mPhoneUtils;
	private FileSpUtils mFileSpUtils;
	private TextUtil mTextUtils;

	/**
	 * Static, so every instance of this activity shares it: opening a recommended lock replaces
	 * the address that earlier instances see too.
	 */
	private static String onLineUrl = "";
	private LinearLayout layoutAd;

	private List<OnLineData> AlsoLikeList;

	private ImageLoader mImageLoader;
	private ImageLoaderUtils mImageLoaderUtils;
	private MyGallery gallery;
	private DetailsAdapter mDetailsAdapter;

	private ImageView img_bottom_left, img_bottom_right;
	private ImageView img_left, img_center, img_right;
	public ImageView img_top_left, img_top_right;

	private TextView btn_bottom_center, text_top_center;
	private ProgressBar onlinedetails_download_progressBar, progress_bar;

	private TextView lock_details_info;
	private TextView tuijian_lock_left_text, tuijian_lock_center_text,
			tuijian_lock_right_text, open_more_pinglun,online_top_apksize,online_top_downloadnums,online_top_author;

	private LinearLayout ll_bottom_alsolike;

	private TextView text_tip_alsolike;
	private RelativeLayout rl_details_bottom;

	/**
	 * Gallery sources. DetailsAdapter always reports two items, so this list must hold at least
	 * two entries whenever the gallery draws.
	 */
	private List<String> DetailPreviewPath = null;

	private OnLineData CurrOnLineData;

	/**
	 * Set by getCurrLockIdFromUrl. It names the cache file and is the key under which
	 * decodeJsonData stores the raw JSON.
	 */
	private String CurrLockId = "";
	private String CurrLinkUrlPrefix = "";

	private DataBaseInfoManager mDataBaseInfoManager;

	/**
	 * Names of lock folders found on the card, filled on a worker thread. It stays null until that
	 * read finishes.
	 */
	private ArrayList<String> AllLocalUnlockFiles = null;

	private String currUseName = "";
	
	/**
	 * Title of the current lock, copied from CurrOnLineData when the button state is refreshed. It
	 * names the unpack folder and the saved .ux file.
	 */
	private String currNameForZh;
	
	/**
	 * Gallery item spacing. It is -10 on screens narrower than 720 pixels, otherwise -20.
	 */
	private int SPACE = -20;

	private CommentUtils mCommentUtils;
	
	private ImageView imageView;
	private ImageView[] imageViews;
	
	private ScrollView online_scrollview;
	
	
	/**
	 * Gate for most buttons. It turns true only after decodeJsonData succeeds and mHandler
	 * refreshes the button state, so taps made before the data arrives do nothing.
	 */
	private boolean isCanClick = false;
	
	private DownloadUXService downloadService;

	/**
	 * Toggled by setNormalColor and setDownloadColor so that each only repaints the centre button
	 * when the other ran last.
	 */
	private boolean isNormalColor = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each step below needs the one before it: helpers before views (sizes use mPhoneUtils),
		// the image loader before InitData shows placeholders, and the lock id before the cache
		// name is built.
		isCanClick = false;
		this.setContentView(R.layout.funlocker_client_online_details);

		downloadService = FunlockerClientPull.getDownloadService();

		onLineUrl = getIntent().getStringExtra("url");
		// With no address nothing is set up, and the page stays as the bare layout.
		if(onLineUrl != null){
			InitClassObj();
			InitImageLoader();
			getCurrLockIdFromUrl(onLineUrl);
			findViewById();
			InitData();
			currUseName = mFileSpUtils.getCurrUseUnlockName();
			if(currUseName == null){
				currUseName = "";
			}
			// One cache file per lock id. If the id could not be parsed it is "cache_lock_.txt",
			// which every such address shares.
			final String cacheName = "cache_lock_" + CurrLockId + ".txt";
			String cacheData = CacheUtil.getDataFromCache(this, cacheName);
			LogUtils.getInstance()
			.printf("log_file_client", TAG, "商店详情界面",
					LogType.INFO, "onLineUrl is : "+onLineUrl, "缓存数据对象 ： " + cacheData);
			// Cache miss: fetch over the network. Only JSON that JsonUtils accepts is cached, and
			// any failure toasts and closes the page.
			if (cacheData == null) {
				CtrAsyncHttpResponse.ExecuteHttpRequest(this, onLineUrl, RequestType.GET,new HttpResponseCallback() {
							@Override
							public void onSuccess(String jsondata) {
								if (JsonUtils.isGoodJson(jsondata)) {
									CacheUtil.saveDataToCache(OnlineDetailsActivity.this,cacheName, jsondata);
									handler.sendMessage(handler.obtainMessage(WHAT_RESPONSE_SUCCESS, jsondata));
								} else {
									mPhoneUtils.DisplayToast(getString(R.string.fail_to_get_data));
									finish();
								}
							}
		
							@Override
							public void onFailure(String error) {
								mPhoneUtils.DisplayToast(getString(R.string.fail_to_get_data));
								finish();
							}

							@Override
							public JSONObject onCreate() {
								return null;
							}
				});
			} else {
				// Cache hit: the network is skipped and the same message path as a fresh download
				// is used.
				String localJsondata = cacheData.toString();
				handler.sendMessage(handler.obtainMessage(WHAT_RESPONSE_SUCCESS, localJsondata));
			}
			InitPreviewPoint();
			HandRegisterBtnEvent();
			// The local lock list is read off the main thread. If the read has not finished when
			// the details arrive, the button state is refreshed again once the read completes.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The empty list is replaced at once by the result of getUnlockListFromTcard,
					// which may be null.
					AllLocalUnlockFiles = new ArrayList<String>();
					AllLocalUnlockFiles = mPhoneUtils.getUnlockListFromTcard();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Only re-sends the refresh when decodeJsonData already enabled the
							// page and this lock is on the card, so the button can switch to
							// apply.
							if (isCanClick && AllLocalUnlockFiles != null && AllLocalUnlockFiles.contains(currNameForZh)) {
								mHandler.sendEmptyMessage(MSG_ENTER_ACTIVITY_REFRESH_BOTTOM_CENTER_STATUS);
							}
						}
					});
				}
			}).start();
			ActivityManageFinish.getInstance(getApplicationContext()).addActivity(OnlineDetailsActivity.this);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * Builds the helpers that the view setup, layout sizing and later handlers all use.
	 */
	public void InitClassObj() {
		mTextUtils = new TextUtil();
		mCommentUtils= CommentUtils.getInstance(this);
		mPhoneUtils = new PhoneUtils(this);
		mFileSpUtils = new FileSpUtils(this);
		mDataBaseInfoManager = new DataBaseInfoManager(this);
	}

	public void InitImageLoader() {
		mImageLoaderUtils = ImageLoaderUtils.getInstance(this);
		mImageLoader = mImageLoaderUtils.getImageLoader();
		// Sets the default image the loader uses while a picture is missing or failing.
		mImageLoaderUtils.InitOption(R.drawable.details_bottom_like_default_preview);
	}

	/**
	 * Parses the lock id and the address prefix for recommended locks. Example: an address ending
	 * "details/id42.json?usenative=true" gives posTitle at "details/", and the ".json" offset
	 * found in the tail plus posTitle is the end. Skipping the eight characters of "details/"
	 * yields "id42", and the prefix becomes everything before "details/id" followed by
	 * "details/id". Without "details/", substring(-1) throws and the empty catch leaves both
	 * fields "".
	 */
	public void getCurrLockIdFromUrl(String url) {
		try {
			String temp = url;
			int posTitle = url.indexOf("details/");
			// The search runs in the tail after "details/", so a ".json" earlier in the address is
			// not matched. The found offset is made absolute by adding posTitle.
			int posNextAnd = url.substring(posTitle).indexOf(".json");
			if (posNextAnd == -1) {
				posNextAnd = url.length();
			} else {
				posNextAnd = posNextAnd + posTitle;
			}
			String titleKeyValue = url.substring(posTitle + 8, posNextAnd);
			// Percent-escapes in the id are decoded before it is used as a cache and storage key.
			CurrLockId = URLDecoder.decode(titleKeyValue);
			CurrLinkUrlPrefix = temp.split("details/id")[0] + "details/id";

			if (Config.__DEBUG_3_4_0__) {
				Log.e(TAG, "CurrLockId is : " + CurrLockId);
				Log.e(TAG, "CurrLinkUrlPrefix is : " + CurrLinkUrlPrefix);
			}
		} catch (Exception e) {
		}
	}

	public void InitGallerySpace() {
		if (mPhoneUtils.getPhoneScreen().widthPixels < 720) {
			SPACE = -10;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the list of tracked activities, including ones that are still open.
		ActivityManageFinish.getInstance(OnlineDetailsActivity.this).clearActivityList();
	}

	public void InitData() {
		InitGallerySpace();
		// Bottom bar height is 77 times mPhoneUtils.getWScale(480), pinned to the parent's bottom.
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,(int) (77 * mPhoneUtils.getWScale(480)));
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl_details_bottom.setLayoutParams(bottomParams);

		RelativeLayout.LayoutParams bottomCenterParams = new RelativeLayout.LayoutParams((int) (328 * mPhoneUtils.getWScale(720)), (int) (76 * mPhoneUtils.getWScale(720)));
		bottomCenterParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		btn_bottom_center.setLayoutParams(bottomCenterParams);
		setNormalColor();

		// The download progress bar takes the same size and centred rule as the centre button, so
		// it sits right under it.
		onlinedetails_download_progressBar.setLayoutParams(bottomCenterParams);
		onlinedetails_download_progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.onlinedetails_progress_style));

		DetailPreviewPath = null;
		DetailPreviewPath = new ArrayList<String>();

		CurrOnLineData = null;
		CurrOnLineData = new OnLineData();

		AlsoLikeList = null;
		AlsoLikeList = new ArrayList<OnLineData>();

		// placeholder images shown until the details are loaded
		DetailPreviewPath.add("drawable://2130837575");
		DetailPreviewPath.add("drawable://2130837575");

		mDetailsAdapter = new DetailsAdapter(this, DetailPreviewPath);
		gallery.setAdapter(mDetailsAdapter);
		gallery.setSelection(0);
		// Here the spacing is scaled, but the later preview refresh in mHandler applies SPACE
		// unscaled.
		gallery.setSpacing((int) (SPACE * mPhoneUtils.getWScale(480)));
		mImageLoader.displayImage("drawable://2130837576", img_left);
		mImageLoader.displayImage("drawable://2130837576", img_center);
		mImageLoader.displayImage("drawable://2130837576", img_right);

		// currNameForZh is still null at this point. The title is filled in when the details
		// arrive.
		text_top_center.setText(currNameForZh);
		text_top_center.setTextSize(mPhoneUtils.px2sp(26 * mPhoneUtils.getWScale(480)));

		// The returned view is stored back, so later calls reach the view ConverTextTypeface hands
		// back.
		btn_bottom_center = mTextUtils.ConverTextTypeface(this, btn_bottom_center);
		btn_bottom_center.setTextSize(mPhoneUtils.px2sp(24 * mPhoneUtils.getWScale(480)));

		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		img_top_right.setBackgroundResource(R.drawable.selector_top_tilte_back_home);

		open_more_pinglun.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		open_more_pinglun.getPaint().setAntiAlias(true);
	}

	public void InitPreviewPoint() {
		// Three indicator dots, 12 scaled pixels square, appended to the viewGroup container.
		// onItemSelected styles only the first and the third.
		imageViews = new ImageView[3]; 
		for (int i = 0; i < 3; i++) {
	        imageView = new ImageView(this);  
	        imageView.setLayoutParams(new ViewGroup.LayoutParams((int)(12 * mPhoneUtils.getWScale(480)),(int)(12 * mPhoneUtils.getWScale(480))));  
	        imageViews[i] = imageView;  
	  
	        ((LinearLayout) findViewById(R.id.viewGroup)).addView(imageView);  
	    }  
	}
	
	public void HandRegisterBtnEvent() {
		btn_bottom_center.setOnClickListener(this);
		img_bottom_left.setOnClickListener(this);
		img_bottom_right.setOnClickListener(this);
		gallery.setOnItemSelectedListener(this);
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setOnClickListener(this);
		img_top_right.setVisibility(View.VISIBLE);
		img_top_right.setOnClickListener(this);
		open_more_pinglun.setOnClickListener(this);
		img_left.setOnClickListener(this);
		img_center.setOnClickListener(this);
		img_right.setOnClickListener(this);
		// online_scrollview is only looked up in findViewById when an ad is shown, so the touch
		// listener exists only in that case.
		if(online_scrollview != null){
			// hide the ad while scrolling and show it again shortly after release
			online_scrollview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						if(handler != null){
							// Cancels a pending re-show, so the ad stays hidden while the finger
							// keeps moving.
							handler.removeCallbacks(showAdRunable);
						}
						if(layoutAd != null && layoutAd.getVisibility() == View.VISIBLE)
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
							// On Honeycomb and later it fades over 1 ms and is hidden at the
							// animation's end. Older versions hide it at once.
							layoutAd.animate().alpha(0.0f).setDuration(1).setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									layoutAd.setVisibility(View.GONE);
								}
							});
						}else{
							layoutAd.setVisibility(View.GONE);
						}
						break;
					case MotionEvent.ACTION_UP:
						if(handler != null){
							// The ad fades back 200 ms after release unless another touch cancels
							// it first.
							handler.postDelayed(showAdRunable, 200);
						}
						break;
					default:
						break;
					}
					// Returning false leaves the event to the ScrollView, so scrolling still
					// works.
					return false;
				}
			});
		}
	}

	/**
	 * Must run after InitClassObj, because the layout sizes below use mPhoneUtils.
	 */
	public void findViewById() {
		ll_bottom_alsolike = (LinearLayout) this.findViewById(R.id.ll_bottom_alsolike);
		text_tip_alsolike = (TextView) this.findViewById(R.id.text_tip_alsolike);
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		gallery = (MyGallery) findViewById(R.id.online_details_gallery);
		rl_details_bottom = (RelativeLayout) findViewById(R.id.rl_details_bottom);
		img_top_left = (ImageView) findViewById(R.id.top_template_left_icon);
		img_top_right = (ImageView) findViewById(R.id.top_template_right_icon);
		text_top_center = (TextView) findViewById(R.id.top_template_center_tips);
		btn_bottom_center = (TextView) findViewById(R.id.btn_bottom_center);
		onlinedetails_download_progressBar = (ProgressBar) findViewById(R.id.onlinedetails_download_progressBar);

		img_bottom_left = (ImageView) findViewById(R.id.img_bottom_left);
		img_bottom_right = (ImageView) findViewById(R.id.img_bottom_right);
		open_more_pinglun = (TextView) findViewById(R.id.open_more_pinglun);
		
		online_top_apksize = (TextView) findViewById(R.id.online_top_apksize);
		online_top_downloadnums = (TextView) findViewById(R.id.online_top_downloadnums);
		online_top_author = (TextView)findViewById(R.id.online_top_author);

		lock_details_info = (TextView) findViewById(R.id.lock_details_info);
		
		RelativeLayout top_title_rl = (RelativeLayout) findViewById(R.id.top_title_rl);
		// The title bar is 110 times getWScale(720) tall. The three recommendation images share
		// one 144 by 240 scaled, centred set of layout params.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,(int) (110 * mPhoneUtils.getWScale(720)));
		top_title_rl.setLayoutParams(layoutParams);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (144 * mPhoneUtils.getWScale(480)),(int) (240 * mPhoneUtils.getWScale(480)));
		params.gravity = Gravity.CENTER;

		img_left = (ImageView) findViewById(R.id.img_left);
		img_center = (ImageView) findViewById(R.id.img_center);
		img_right = (ImageView) findViewById(R.id.img_right);
		img_left.setLayoutParams(params);
		img_center.setLayoutParams(params);
		img_right.setLayoutParams(params);

		tuijian_lock_left_text = (TextView) findViewById(R.id.tuijian_lock_left_text);
		tuijian_lock_center_text = (TextView) findViewById(R.id.tuijian_lock_center_text);
		tuijian_lock_right_text = (TextView) findViewById(R.id.tuijian_lock_right_text);

		// The ad appears only when isShowAd and canHideAd both agree. Its container starts
		// invisible and is shown 2000 ms later by handler, which is already built as a field.
		if(MakeMoneyShowLogic.getInstance().isShowAd()){	
			if(MakeMoneyShowLogic.getInstance().isShowAd() && MMHideListUtils.getInstance().canHideAd(this)){
				layoutAd = (LinearLayout) findViewById(R.id.layoutAd); 
				layoutAd.setVisibility(View.INVISIBLE);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						layoutAd.setVisibility(View.VISIBLE);
					}
				}, 2000);
				online_scrollview = (ScrollView) this.findViewById(R.id.online_scrollview);
				// the ad module is optional, so it is looked up by reflection
				try {
					// Looks up a static showBannerAD(Activity, ViewGroup) by name and calls it
					// with a null receiver to fill layoutAd. Any failure is only logged.
					Class cls = Class.forName("com.obvelia.thirdad.gdt.TP_GDTAdUtil");
					Class[] argsClass = new Class[2];
					argsClass[0] = Activity.class;
					argsClass[1] = ViewGroup.class;
					Method method = cls.getMethod("showBannerAD", argsClass);
					method.invoke(null, OnlineDetailsActivity.this,layoutAd);
				} catch (Exception e) {
					Log.e(TAG, "广告加载异常", e);
				}
			}
		}

		if ("qihoo360".contains("yidongmm")) {
			this.ll_bottom_alsolike.setVisibility(View.GONE);
			this.text_tip_alsolike.setVisibility(View.GONE);
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// Position 0 marks the first dot. Every other position marks the third, matching the two
		// previews the gallery holds.
		if (position ==  0) {
			imageViews[0].setBackgroundResource(R.drawable.details_preview_select);
			imageViews[2].setBackgroundResource(R.drawable.details_preview_unselect);
		} else {
			imageViews[2].setBackgroundResource(R.drawable.details_preview_select);
			imageViews[0].setBackgroundResource(R.drawable.details_preview_unselect);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	/**
	 * Time of the last accepted apply tap, used to drop repeat taps within 500 ms.
	 */
	private  long Clicktime; 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_template_left_icon:
			finish();
			this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.top_template_right_icon:
			ActivityManageFinish.getInstance(getApplicationContext()).exit(this);
			this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.img_bottom_left:
			// Shares with the online locked preview when details exist, else with the first image
			// found in the unpacked folder.
			if(isCanClick){
				if (CurrOnLineData != null) {
					ShareUtils.getInstance(OnlineDetailsActivity.this).ShareForOnLine(currNameForZh, "", CurrOnLineData.getLockedPreView(),CurrOnLineData.getDescr());
				} else {
					ShareUtils.getInstance(OnlineDetailsActivity.this).ShareForOnLine(currNameForZh, getShareImagePath(currNameForZh), "", getString(R.string.share_front2));
				}
				YouMengLogUtils.openClickShare(this, "detail");
			}
			break;
		// The button's current text is the state. Apply and already-applied need isCanClick.
		// Download and restart go through the checks below in order: download flag, network, free
		// space, then lock type.
		case R.id.btn_bottom_center: {
			 if (btn_bottom_center.getText().equals(getString(R.string.apply)) && isCanClick) {
					File file = new  File(Constant.FILE_UXLOCK_UX+currNameForZh+File.separator);
					// The label said apply but the unpacked folder is gone, so the label drops
					// back to download instead of applying.
					if(!file.exists()){
						mPhoneUtils.DisplayToast(getString(R.string.nolockscreen_to_restartdownload));
						btn_bottom_center.setText(getString(R.string.download));
						break;
					}
					// Applying starts the lock services and stores the choice in both sqlite
					// ("is_using", "curr_use") and the setting key, then opens UXLock and sets the
					// label to already applied.
					if((System.currentTimeMillis() - Clicktime) > 500 && isCanClick){
						Clicktime = System.currentTimeMillis();
						this.startService(new Intent(this, MyLockScreenService.class));
						sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
						DataBaseInfoManager.getInstance(this).updateValueByKeyToSqlite("is_using", true);
						DataBaseInfoManager.getInstance(this).updateValueByKeyToSqlite("curr_use", currNameForZh);
						mFileSpUtils.setKeyToSetting("is_using_setting", currNameForZh);
						Intent intent = new Intent();
						intent.putExtra("listener_confirm",true);
						intent.setClass(OnlineDetailsActivity.this, LockScreenService.class);
						this.startService(intent);
						this.startActivity(new Intent(this,UXLock.class));
						mPhoneUtils.DisplayToast(getString(R.string.already_apply_wait));
						btn_bottom_center.setText(getString(R.string.already_apply));
					}
				} else if (btn_bottom_center.getText().equals(getString(R.string.already_apply)) && isCanClick) {
					mPhoneUtils.DisplayToast(getString(R.string.currUsing));
				} else if (btn_bottom_center.getText().equals(getString(R.string.download)) || btn_bottom_center.getText().equals(getString(R.string.download_restart)) ) {
					// A true value under DOWNLOAD_FLAG blocks a new download with a toast.
					if (DataBaseInfoManager.getInstance(this).getBoolValueByKeyFromSqlite(DOWNLOAD_FLAG, "false") && isCanClick) {
						mPhoneUtils.DisplayToast(R.string.download_outsize);
						break;
					}
					// Stops only when both Wi-Fi and mobile data report closed.
					if(!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(this)){
						mPhoneUtils.DisplayToast(R.string.connect_net_tip);
						break;
					}
					// The space check uses the size field, even though the .ux download uses
					// uxSize.
					boolean isEnoughSpace = mPhoneUtils.isCanDownload(CurrOnLineData.getFileSize());
					if(!isEnoughSpace){
						// With no card, isCanDownload has already asked for one.
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							showInsufficientSpaceDialog();
						}
						break;
					}
					// Type "2" goes to NetWorkServer as an outside download and the label changes
					// at once. Other types with a title go through download(), posted so it runs
					// after this click returns.
					if (CurrOnLineData.getLockType() != null && !CurrOnLineData.getLockType().equals("")&& CurrOnLineData.getLockType().equals("2") && isCanClick) {
						HandleDownloadThirdApp();
						RecordLogUtils.getInstance(getApplicationContext()).RecordByPostLockContentDownload(CurrOnLineData.getId());
						btn_bottom_center.setText(getString(R.string.downloading_status));
					} else if (CurrOnLineData.getTitle() != null && !CurrOnLineData.getTitle().equals("") && isCanClick) {
						RecordLogUtils.getInstance(getApplicationContext()).RecordByPostLockContentDownload(CurrOnLineData.getId());
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								download();
							}
						});
					}
				}
			}
			break;
		case R.id.img_bottom_right:
			if(isCanClick){
				// A tag means setImageBottomRight(true) turned this into a cancel button: it stops
				// the service's download and resets the icon, colour and label. Without a tag it
				// opens the comment page, if "sp_allow_comment" allows.
				if (img_bottom_right.getTag() != null) {
					if (downloadService != null) {
						downloadService.stopDownload();
					}
					setImageBottomRight(false);
					setNormalColor();
					btn_bottom_center.setText(getString(R.string.download));
				} else {
					boolean flag = mDataBaseInfoManager.getBoolValueByKeyFromSqlite("sp_allow_comment", "true");
					if (flag) {
						// Kept in a field, so the last opened comment page stays referenced.
						page = new CommentListPage();
						page.setTopic(CurrOnLineData.getId(), CurrOnLineData.getTitle(), mCommentUtils.getPhoneSysTime(), CurrOnLineData.getAuthor());
						page.setOnekeyShare(mCommentUtils.initOnekeyShare(currNameForZh));
						page.setCommentFilter(mCommentUtils.initFileter());
						page.show(this, null);
					}else{
						mPhoneUtils.DisplayToast(getString(R.string.No_permission));
					}
				}
			}
			break;
		case R.id.open_more_pinglun:
			mPhoneUtils.DisplayToast(getString(R.string.open_more_comment));
			break;
		case R.id.img_left:
			// Each recommendation image opens the entry at its index (0, 1, 2) only when that
			// entry exists with a non-empty id and the address prefix was parsed.
			if(!AlsoLikeList.isEmpty() && AlsoLikeList.get(0).getId() != null && !AlsoLikeList.get(0).getId().equals("") && isCanClick && !CurrLinkUrlPrefix.equals("")){
				OPenOtherLikeLockDetailsInfo(CurrLinkUrlPrefix+AlsoLikeList.get(0).getId()+CurrLinkLinkSuffix);
			}
			break;
		case R.id.img_center:
			if(AlsoLikeList.size() > 1 && AlsoLikeList.get(1).getId() != null && !AlsoLikeList.get(1).getId().equals("") && isCanClick && !CurrLinkUrlPrefix.equals("")){
				OPenOtherLikeLockDetailsInfo(CurrLinkUrlPrefix+AlsoLikeList.get(1).getId()+CurrLinkLinkSuffix);
			}
			break;
		case R.id.img_right:
			if(AlsoLikeList.size() > 2 && AlsoLikeList.get(2).getId() != null && !AlsoLikeList.get(2).getId().equals("") && isCanClick && !CurrLinkUrlPrefix.equals("")){
				OPenOtherLikeLockDetailsInfo(CurrLinkUrlPrefix+AlsoLikeList.get(2).getId()+CurrLinkLinkSuffix);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the .ux download through the shared service. The label goes to pending, then to a
	 * percentage as downloadListener reports progress. With no service or no ux address the label
	 * drops back to download.
	 */
	private void download(){
		if (Config.__DEBUG_3_5_2__) {
			Log.e(TAG, "准备下载: "+CurrOnLineData.getDownloadUxUrl());
		}
		if(downloadService != null){
			btn_bottom_center.setText(getString(R.string.downloading_pending));
			if (CurrOnLineData != null  && CurrOnLineData.getDownloadUxUrl() != null  && !CurrOnLineData.getDownloadUxUrl().equals("")) {
				setImageBottomRight(true);
				// The target folder is created first. The file is saved as the lock's title plus
				// ".ux" under FILE_UXLOCK_APK.
				new File(Constant.FILE_UXLOCK_APK).mkdirs();
				if (Config.__DEBUG_3_5_2__) {
					Log.e(TAG, "savePath: "+Constant.FILE_UXLOCK_APK+", name: "+CurrOnLineData.getTitle()+".ux");
				}
				downloadService.download(new UXDownloadBean(Constant.FILE_UXLOCK_APK, CurrOnLineData.getTitle()+".ux", CurrOnLineData.getDownloadUxUrl(),CurrOnLineData.getUxSize(), 0), downloadListener);
				YouMengLogUtils.downloadLockScreenStart(this);
				// Records this page's address as the current download's page.
				TTApplication.getFileSpUtils().commitSp("sp_key_current_lock_url",onLineUrl);
			}else{
				btn_bottom_center.setText(getString(R.string.download));
				if (Config.__DEBUG_3_5_2__) {
					Log.e(TAG, "下载失败>>存在下载任务或者参数传递有误");
				}
			}
		}else{
			btn_bottom_center.setText(getString(R.string.download));
			if (Config.__DEBUG_3_5_2__) {
				Log.e(TAG, "下载失败>>下载服务不存在或已关闭");
			}
		}
	}
	
	/**
	 * The service is shared, so its listener events may be for another download. Only events whose
	 * address equals this page's downloadUxUrl pass. A missing bean, address or page data rejects
	 * the event.
	 */
	private boolean validate(UXDownloadBean uxDownloadBean) {
		return uxDownloadBean != null && uxDownloadBean.getDownloadUrl() != null
				&& CurrOnLineData != null && CurrOnLineData.getDownloadUxUrl() != null
				&& uxDownloadBean.getDownloadUrl().equals(
						CurrOnLineData.getDownloadUxUrl());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page with the same slide-out used by onBackPressed, then the key still
		// reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Hands outside downloads to NetWorkServer with the address and title. Nothing happens when
	 * either is null or empty.
	 */
	public void HandleDownloadThirdApp() {
		if (CurrOnLineData.getTitle() != null && CurrOnLineData.getDownloadUrl() != null && !CurrOnLineData.getTitle().equals("") && !CurrOnLineData.getDownloadUrl().equals("")) {
			Intent intent = new Intent();
			intent.setClass(this, NetWorkServer.class);
			intent.putExtra("thirdSoftDownload", true);
			intent.putExtra("url", CurrOnLineData.getDownloadUrl());
			intent.putExtra("title", CurrOnLineData.getTitle());
			startService(intent);
			mPhoneUtils.DisplayToast(R.string.downloading);
		}
	}

	/**
	 * Opens a new instance of this page for a recommended lock, passing the built address as
	 * "url".
	 */
	public void OPenOtherLikeLockDetailsInfo(String value) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), OnlineDetailsActivity.class);
		intent.putExtra("url", value);
		startActivity(intent);
		this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * Main-thread handler for fetched JSON and plain toasts. decodeJsonData runs here, on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_RESPONSE_SUCCESS:
				if (msg.obj != null) {
					String jsondata = msg.obj.toString();
					LogUtils.getInstance()
							.printf("log_file_client", TAG, "商店详情界面",LogType.INFO, "商店详情数据 jsondata is : "+ jsondata);
					decodeJsonData(jsondata);
					LogUtils.getInstance().printf("log_file_client", TAG,
							"商店详情界面", LogType.INFO, "商店详情数据 解析完成 CurrOnLineData is : "	+ JsonUtils.toJson(CurrOnLineData));
				}
				break;
			case WHAT_SHOW_TOAST:
				// Expects msg.obj to carry the text to show.
				Toast.makeText(OnlineDetailsActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sqlite key checked before a new download starts. It is read here and never written.
	 */
	private static final String DOWNLOAD_FLAG = "sp_curr_download_flag";

	private static final int MSG_GET_DATA_SUCCESS_FROM_SERVER_TO_REFRESH_DETAILS_PREVIEW = 1;

	private static final int MSG_ENTER_ACTIVITY_REFRESH_BOTTOM_CENTER_STATUS = 3;

	/**
	 * Drives the page after parsing. decodeJsonData sends the preview refresh first and the button
	 * refresh second, and the queue handles them in that order.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ENTER_ACTIVITY_REFRESH_BOTTOM_CENTER_STATUS:{
				// Enables the buttons and takes the title as the name used for folders and the .ux
				// file.
				isCanClick = true;
				currNameForZh = CurrOnLineData.getTitle();
				if(AllLocalUnlockFiles != null && !AllLocalUnlockFiles.isEmpty() && currNameForZh != null){
					if(AllLocalUnlockFiles.contains(currNameForZh)){
						if(btn_bottom_center != null){
							// On the card: the label is already applied if it matches the lock in
							// use, else apply. Not on the card, or before the card list is read,
							// it checks for a running download instead.
							if(currUseName.equals(currNameForZh)){
								btn_bottom_center.setText(getString(R.string.already_apply));
							}else{
								btn_bottom_center.setText(getString(R.string.apply));
							}
						}
					}else{
						judgeDownloadStatus();
					}
				}else{
					judgeDownloadStatus();
				}
				break;
			}
			case MSG_GET_DATA_SUCCESS_FROM_SERVER_TO_REFRESH_DETAILS_PREVIEW: {
				// A new adapter over the parsed preview list replaces the placeholder one.
				mDetailsAdapter = new DetailsAdapter(
						OnlineDetailsActivity.this, DetailPreviewPath);
				gallery.setAdapter(mDetailsAdapter);
				gallery.setSelection(0);
				gallery.setSpacing(SPACE);
				mDetailsAdapter.notifyDataSetInvalidated();
				progress_bar.setVisibility(View.GONE);

				text_top_center.setText(CurrOnLineData.getTitle());
				long showSize = 0l;
				// Type "2" shows the size field. Others show uxSize, formatted by
				// FileHelper.FormetFileSize with a "M" suffix.
				if(CurrOnLineData.getLockType().equals("2")){
					showSize = CurrOnLineData.getFileSize();
				}else{
					showSize = CurrOnLineData.getUxSize();
				}
				online_top_apksize.setText(getString(R.string.size) + ":"+ FileHelper.FormetFileSize(showSize, 3)+"M");
				// Appends the author to whatever text the view already holds, so the layout's
				// label is kept as a prefix.
				online_top_author.setText(online_top_author.getText().toString()+CurrOnLineData.getAuthor());
				online_top_downloadnums.setText(getString(R.string.download_num) + ":"+ CurrOnLineData.getDownloadTimes());
				lock_details_info.setText(CurrOnLineData.getDescr());

				// Recommendations are shown only for type "0". Fewer than three entries stop the
				// fill at the first missing index, which the empty catch hides. Other types hide
				// the section.
				if (CurrOnLineData.getLockType().equals("0")) {
					try {
						tuijian_lock_left_text.setText(AlsoLikeList.get(0).getTitle());
						tuijian_lock_center_text.setText(AlsoLikeList.get(1).getTitle());
						tuijian_lock_right_text.setText(AlsoLikeList.get(2).getTitle());
					} catch (Exception e) {
					}
					try {
						mImageLoader.displayImage(AlsoLikeList.get(0).getIcon(),img_left);
						mImageLoader.displayImage(AlsoLikeList.get(1).getIcon(),img_center);
						mImageLoader.displayImage(AlsoLikeList.get(2).getIcon(),img_right);
					} catch (Exception e) {
					}
				} else {
					ll_bottom_alsolike.setVisibility(View.GONE);
					text_tip_alsolike.setVisibility(View.GONE);
				}
				mDetailsAdapter.notifyDataSetChanged();
				
				// Records an open event for this lock id.
				RecordLogUtils.getInstance(getApplicationContext()).RecordByPostOPenOnlineInfo(CurrOnLineData.getId());
			}
			}
		}
	};
	
	/**
	 * Receives download and unpack events from the shared service. Each method drops events that
	 * fail validate and moves UI work to the main thread with runOnUiThread.
	 */
	DownloadUXService.DownloadListener downloadListener = new DownloadUXService.DownloadListener() {
		@Override
		public void onDownloading(UXDownloadBean uxDownloadBean, final int progress) {
			if(!validate(uxDownloadBean)){
				return;
			}
			runOnUiThread(new Runnable() {
				public void run() {
					if(btn_bottom_center != null){
						setDownloadColor();
						// Progress outside 0 to 100 still switches the colour but leaves the bar
						// and label unchanged.
						if(progress >= 0 && progress <= 100){
							onlinedetails_download_progressBar.setProgress(progress);
							btn_bottom_center.setText(progress+"%");
						}
					}
				}
			});
		}
		@Override
		public void onDownloadComplete(UXDownloadBean uxDownloadBean, final int status, final int reason) {
			if(!validate(uxDownloadBean)){
				return;
			}
			runOnUiThread(new Runnable() {
				public void run() {
					// Status 0 means the file arrived. The label shows unzip until
					// onDecompressComplete reports.
					if(status == 0){
						if(btn_bottom_center != null){
							setNormalColor();
							btn_bottom_center.setText(getString(R.string.download_unzip));
							setImageBottomRight(false);
						}
					}else{
						// Only reasons 1 and 400 reset the page: 1 toasts and returns to download,
						// 400 toasts, offers restart and logs the size comparison. Any other
						// reason leaves the label as it was.
						switch(reason){
							case 1:{
								handler.sendMessage(handler.obtainMessage(WHAT_SHOW_TOAST, getString(R.string.already_download_click_wait)));
								setNormalColor();
								setImageBottomRight(false);
								btn_bottom_center.setText(getString(R.string.download));
								break;
							}
							case 400:{
								handler.sendMessage(handler.obtainMessage(WHAT_SHOW_TOAST, getString(R.string.download_fail)));
								setNormalColor();
								setImageBottomRight(false);
								btn_bottom_center.setText(R.string.download_restart);
								// Compares the expected uxSize with the size of the partial file,
								// as "expected/actual", for the error log.
								String sizeCompare = CurrOnLineData.getUxSize()+"/"
										+FileUtils.getFileSize(Constant.FILE_UXLOCK_APK+CurrOnLineData.getTitle()+".ux");
								if (Config.__DEBUG_3_5_2__) {
									Log.e(TAG, "sizeCompare: "+sizeCompare);
								}
								
								YouMengLogUtils.downloadLockScreenError(
										OnlineDetailsActivity.this, reason,
										CurrOnLineData.getTitle(),sizeCompare);
								break;
							}
							default:
								break;
						}
					}
				}
			});
		}

		@Override
		public void onDecompressComplete(UXDownloadBean uxDownloadBean,
				final int status, int reason) {
			if(!validate(uxDownloadBean)){
				return;
			}
			runOnUiThread(new Runnable() {
				public void run() {
					// Unpack success sets the label to apply. Failure toasts and offers restart.
					if(status == 0){
						updateCenterBottomStatus(true);
					}else{
						updateCenterBottomStatus(false);
					}
				}
			});
		}
	};

	private CommentListPage page = null;

	/**
	 * Returns the path of one entry from the lock's image folder for sharing, or "" when the
	 * folder cannot be listed. Which entry comes first depends on File.list order.
	 */
	public String getShareImagePath(String currIconName) {
		String imagePath = Constant.FILE_UXLOCK_UX + currIconName + "/image";
		File file = new File(imagePath);
		String tempImagePath = null;
		String[] files = file.list();
		if (files == null) {
			return "";
		}
		for (int i = 0; i < files.length; i++) {
			tempImagePath = files[i];
			break;
		}
		return imagePath + "/" + tempImagePath;
	}

	/**
	 * Feeds the preview gallery. It reuses inflated rows through ViewHolder and shows each address
	 * with the shared image loader.
	 */
	private class DetailsAdapter extends BaseAdapter {
		private Context mContext;
		private List<String> detailsListUrl;
		private ViewHolder holder = null;

		public DetailsAdapter(Context context, List<String> url) {
			mContext = context;
			detailsListUrl = url;
		}

		@Override
		public int getCount() {
			// Fixed at two (locked and unlocked preview), regardless of the list's size.
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return detailsListUrl.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.funlocker_client_details_preview_item, null);
				holder = new ViewHolder();
				holder.rl_client_content = (RelativeLayout) convertView.findViewById(R.id.rl_client_content);
				holder.img = (ImageView) convertView.findViewById(R.id.details_preview_img);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				// Each row is shifted 30 scaled pixels from the left, and the image is 300 by 500
				// scaled pixels.
				params.leftMargin = (int) (30 * mPhoneUtils.getWScale(480));
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				holder.rl_client_content.setLayoutParams(params);
				holder.img.setLayoutParams(new RelativeLayout.LayoutParams(
						(int) (300 * mPhoneUtils.getWScale(480)),
						(int) (500 * mPhoneUtils.getWScale(480))));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// An empty list shows no image, but position 1 still needs a second entry to exist.
			if (!detailsListUrl.isEmpty() && detailsListUrl.size() > 0) {
				mImageLoader.displayImage(detailsListUrl.get(position), holder.img);
			}
			return convertView;
		}

		class ViewHolder {
			RelativeLayout rl_client_content;
			ImageView img;
		}
	}

	/**
	 * Shows the ad again. On Honeycomb and later it starts fully transparent and fades in over
	 * 2000 ms. Older versions just make it visible.
	 */
	Runnable showAdRunable = new Runnable() {
		
		@Override
		public void run() {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				if(layoutAd != null){
					layoutAd.setAlpha(0.0f);
					layoutAd.setVisibility(View.VISIBLE);
					// Clearing the listener stops the hide-on-end listener from the touch handler
					// hiding the ad again after this fade.
					layoutAd.animate().alpha(1.0f).setDuration(2000).setListener(null);
				}
			}else{
				layoutAd.setVisibility(View.VISIBLE);
			}
		}
	};
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_TOAST: {
				if(msg.obj == null){
					break;
				}
				TTApplication.getPhoneUtils().DisplayToast(String.valueOf(msg.obj));
			}
			break;
			case MSG_ACTION_CCALLBACK: {
				switch (msg.arg1) {
					case 1: {
						TTApplication.getPhoneUtils().DisplayToast(R.string.share_completed);
					}
						break;
					case 2: {
						// On error msg.obj is the Throwable. Its simple class name picks which
						// string resource, looked up by name, is shown.
						String expName = msg.obj.getClass().getSimpleName();
						if ("WechatClientNotExistException".equals(expName) || "WechatTimelineNotSupportedException".equals(expName)
								|| "WechatFavoriteNotSupportedException".equals(expName)) {
							int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "wechat_client_inavailable");
							// The toast is shown only when a positive resource id comes back.
							if (resId > 0) {
								Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
							}
						} else if ("GooglePlusClientNotExistException".equals(expName)) {
							int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "google_plus_client_inavailable");
							if (resId > 0) {
								Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
							}
						} else if ("QQClientNotExistException".equals(expName)) {
							int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "qq_client_inavailable");
							if (resId > 0) {
								Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
							}
						} else if ("YixinClientNotExistException".equals(expName)	|| "YixinTimelineNotSupportedException".equals(expName)) {
							int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "yixin_client_inavailable");
							if (resId > 0) {
								Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
							}
						} else {
							int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "share_failed");
							if (resId > 0) {
								Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
							}
						}
					}
						break;
					case 3: {
						int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "share_canceled");
						if (resId > 0) {
							Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
						}
					}
						break;
				}
			}
				break;
			case MSG_CANCEL_NOTIFY: {
				// Cancels the notification whose id is in arg1, using the manager passed in obj.
				NotificationManager nm = (NotificationManager) msg.obj;
				if (nm != null) {
					nm.cancel(msg.arg1);
				}
			}
				break;
		}
		return false;
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Share callbacks may not come on the main thread, so each one becomes a message that
		// UIHandler hands back to handleMessage.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();

		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
		// Sends event code 4 with the platform to ShareSDK.logDemoEvent after queuing the error
		// message.
		ShareSDK.logDemoEvent(4, platform);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	
	/**
	 * Parses the details JSON. "current" and its fields are required: any missing one throws
	 * JSONException and returns before the previews change or the buttons are enabled, so
	 * isCanClick stays false. "shuffle" and "uxSize" are optional.
	 */
	public void decodeJsonData(String JsonData){
		JSONArray likeList = null;
		JSONObject currentobj = null;
		try {
			JSONObject object = new JSONObject(JsonData);
			try {
				// Missing "shuffle" leaves likeList null. The loop below then throws at once, its
				// catch leaves AlsoLikeList empty, and parsing still succeeds.
				likeList = object.getJSONArray("shuffle");
			} catch (Exception e) {
			}
			currentobj = new JSONObject(JsonData).getJSONObject("current");
			CurrOnLineData.setId(currentobj.getString("id"));
			CurrOnLineData.setName(currentobj.getString("name"));
			CurrOnLineData.setTitle(currentobj.getString("title"));
			CurrOnLineData.setLabel(currentobj.getString("label"));
			CurrOnLineData.setDescr(currentobj.getString("descr"));
			CurrOnLineData.setDownloadUxUrl(currentobj.getString("downloadUxUrl"));
			CurrOnLineData.setAuthor(currentobj.getString("author"));
			CurrOnLineData.setFileSize(currentobj.getLong("size"));
			try {
				CurrOnLineData.setUxSize(currentobj.getLong("uxSize"));
			} catch (Exception e) {
				// A missing or non-numeric uxSize counts as 0.
				CurrOnLineData.setUxSize(0L);
			}
			CurrOnLineData.setIcon(currentobj.getString("icon"));
			CurrOnLineData.setLockedPreView(currentobj.getString("lockedPreView"));
			CurrOnLineData.setUnlockedPreView(currentobj.getString("unlockedPreView"));

			CurrOnLineData.setDownloadUrl(currentobj.getString("downloadUrl"));
			CurrOnLineData.setDownloadTimes(currentobj.getString("downloadTimes"));
			CurrOnLineData.setLockType(currentobj.getString("dtype"));
			try {
				// A bad entry stops the loop there. Entries added before it are kept.
				for (int i = 0; i < likeList.length(); i++) {
					OnLineData data = new OnLineData();
					data.setId(likeList.getJSONObject(i).getString("id"));
					data.setName(likeList.getJSONObject(i).getString("name"));
					data.setTitle(likeList.getJSONObject(i).getString("title"));
					data.setLabel(likeList.getJSONObject(i).getString("label"));
					data.setDescr(likeList.getJSONObject(i).getString("descr"));
					data.setAuthor(likeList.getJSONObject(i).getString("author"));
					data.setFileSize(likeList.getJSONObject(i).getLong("size"));
					data.setIcon(likeList.getJSONObject(i).getString("icon"));
					data.setLockedPreView(likeList.getJSONObject(i).getString("lockedPreView"));
					data.setUnlockedPreView(likeList.getJSONObject(i).getString("unlockedPreView"));
					data.setDownloadUrl(likeList.getJSONObject(i).getString("downloadUrl"));
					data.setDownloadTimes(likeList.getJSONObject(i).getString("downloadTimes"));
					data.setLockType(likeList.getJSONObject(i).getString("dtype"));
					AlsoLikeList.add(data);
				}
			} catch (Exception e) {
			}
			// Stores the raw JSON under the lock id in the preferences, on top of the cache file.
			mFileSpUtils.commitSp(CurrLockId, JsonData);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// A new list replaces the placeholders. The adapter is rebuilt in mHandler, so the old
		// adapter keeps the old list.
		DetailPreviewPath.clear();
		DetailPreviewPath = null;
		DetailPreviewPath = new ArrayList<String>();
		DetailPreviewPath.add(CurrOnLineData.getLockedPreView());
		DetailPreviewPath.add(CurrOnLineData.getUnlockedPreView());
		mHandler.sendEmptyMessage(MSG_GET_DATA_SUCCESS_FROM_SERVER_TO_REFRESH_DETAILS_PREVIEW);
		LocalDetailsData preData = new LocalDetailsData();
		preData.setPreviewLock(DetailPreviewPath.get(0));
		preData.setPreviewUnLock(DetailPreviewPath.get(1));
		preData.setUnlockDesc(CurrOnLineData.getDescr());
		if (Config.__DEBUG_3_4_0__) {
			Log.e(TAG,"聯網獲取詳情界面的數據：onLineUrl is : "+onLineUrl);
			Log.e(TAG,"唯一屬性ID is： "+CurrOnLineData.getId());
		}
		preData.setId(CurrOnLineData.getId());
		preData.setThemeTitle(CurrOnLineData.getTitle());
		preData.setCurrPageLinkUrl(onLineUrl);
		preData.setCurrAuthor(CurrOnLineData.getAuthor());
		// Saves the preview, description, id, title, address and author as JSON under "preview_"
		// plus the title.
		DataBaseInfoManager.getInstance(OnlineDetailsActivity.this).updateValueByKeyToSqlite("preview_"+CurrOnLineData.getTitle(),JsonUtils.getInstance().UnlockPreviewDataObjToJson(preData));
		mHandler.sendEmptyMessage(MSG_ENTER_ACTIVITY_REFRESH_BOTTOM_CENTER_STATUS);
	}
	
	/**
	 * Reconnects the page to a running download. Whenever the service reports any current bean it
	 * shows the cancel icon and asks for progress on this lock's address, and validate filters
	 * what comes back.
	 */
	private void judgeDownloadStatus() {
		if (CurrOnLineData != null && CurrOnLineData.getDownloadUxUrl() != null && downloadService != null) {
			if(btn_bottom_center != null){
				if(downloadService.getCurrentUXDownloadBean() != null){
					setImageBottomRight(true);
					downloadService.getDownloadProgressByUrl(CurrOnLineData.getDownloadUxUrl(), downloadListener);
				}
			}
		}
	}
	
	/**
	 * The tag marks the cancel state that onClick checks. Clearing it restores the comment icon.
	 */
	private void setImageBottomRight(boolean ifDownloading){
		if(ifDownloading){
			img_bottom_right.setBackgroundResource(R.drawable.dl_cancel);
			img_bottom_right.setTag("cancel");
		}else{
			img_bottom_right.setTag(null);
			img_bottom_right.setBackgroundResource(R.drawable.selector_client_bottom_pinglun);
		}
	}
	
	private void updateCenterBottomStatus(boolean flag){
		if(btn_bottom_center != null){
			setNormalColor();
			if(flag){
				btn_bottom_center.setText(getString(R.string.apply));
			}else{
				Toast.makeText(OnlineDetailsActivity.this, getString(R.string.UnZip_fail), Toast.LENGTH_SHORT).show();
				btn_bottom_center.setText(getString(R.string.download_restart));
			}
		}
	}
	
	/**
	 * Runs only after setNormalColor. It makes the button background transparent and arms
	 * setNormalColor again.
	 */
	private void setDownloadColor() {
		if (!isNormalColor) {
			btn_bottom_center.setBackgroundColor(Color.TRANSPARENT);
			isNormalColor = true;
		}
	}

	/**
	 * Runs only when setDownloadColor ran last, or on the first call, since isNormalColor starts
	 * true. It restores the button background and resets progress_bar.
	 */
	private void setNormalColor() {
		if (isNormalColor) {
			btn_bottom_center
					.setBackgroundResource(R.drawable.selector_client_bottom_template_center_bg);
			progress_bar.setProgress(0);
			isNormalColor = false;
		}
	}
	
	private showDialog mshowDialog;
	
	/**
	 * Shown only when the space check fails with the card mounted. Buttons two and three close it.
	 * Button one closes it and opens the system's app-management settings, ignoring any failure to
	 * launch.
	 */
	private void showInsufficientSpaceDialog() {
		mshowDialog = mPhoneUtils.showAlert(getResources().getString(R.string.dialog_need_clear_sd), R.string.go_clear, R.string.no_clear, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.dialog_button_three:
						if(mshowDialog != null){
							mshowDialog.dismiss();
							mshowDialog.cancel();
						}
						break;
					case R.id.dialog_button_two:
						if(mshowDialog != null){
							mshowDialog.dismiss();
							mshowDialog.cancel();
						}
						break;
					case R.id.dialog_button_one:
						try {
							if(mshowDialog != null){
								mshowDialog.dismiss();
								mshowDialog.cancel();
							}
							Intent intent = new Intent();
							intent.setAction("android.intent.action.MAIN");
							ComponentName cn = new ComponentName("com.android.settings","com.android.settings.ManageApplications");
							intent.setComponent(cn);
							startActivity(intent);
						} catch (Exception e) {
						}
						break;
					default:
						break;
				}
			}
		});
	}
}
