/*
 * Lets the user post a DIY work with a text description to the app's server and share it to QZone,
 * Tencent Weibo and Sina Weibo through ShareSDK. onCreate reads the work's image path and name
 * from the Intent, then sets up the three platforms and their icons. Each icon's view tag,
 * "select" or "normal", carries that platform's on/off state. Tapping the top-right text runs the
 * account checks in onClick and verifyBindMobile. HandleCommitShowOffContent then shares via
 * ShareTo and uploads on a worker thread with getStringFromServerByPost, whose decoded reply comes
 * back to mHandler. Authorization results arrive through onComplete, onError and onCancel and are
 * forwarded to handleMessage, while a broadcast receiver refreshes the icon of the last platform
 * clicked.
 */
package com.evvalio.unlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.evvalio.constants.Config;
import com.evvalio.unlock.interfaces.ResponseListener;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.UserData;
import com.evvalio.unlock.phonenumregister.PhoneNumsBindActivity;
import com.evvalio.unlock.user.ProductSquareActivity;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.DialogManager;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.Md5Utils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.TextUtil;
import com.evvalio.utils.UserUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 作品评论分享
 */
public class ShowOffProductActivity extends Activity implements Handler.Callback,
		View.OnClickListener, View.OnTouchListener, PlatformActionListener {
	private final static String TAG = ShowOffProductActivity.class
			.getSimpleName();
	/**
	 * The three platform icons. Each one's tag is "select" or "normal", set by InitPlatformView,
	 * onTouch, handleMessage and the receiver, and read by ShareTo and onTouch to decide whether
	 * that platform is shared to.
	 */
	private ImageView img_qq_kongjian, img_qq_weibo, img_sina_weibo;
	private Platform platSina, platTencentQQ, platTencentWeibo;
	/**
	 * Names of the platforms ShareTo actually started a share on; the resulting string is sent to
	 * the server as the shared list.
	 */
	private StringBuffer StringPlatform;
	/**
	 * Image used for the social shares, taken from the "img_path" extra; it is separate from
	 * imgpath, the file that is uploaded and hashed.
	 */
	private String CurrShowImgPath = "";
	private String CurrShowName = "";
	/**
	 * The file that is uploaded and whose MD5 is compared with the last successful post. It is
	 * static, so a newer instance of this activity overwrites the value.
	 */
	public static String imgpath = "";
	private UserData mUserData;
	private TextUtil mTextUtil;
	private TextView text_top_left, text_top_center, text_top_right;
	private PhoneUtils mPhoneUtils;
	private EditText showoff_edit_content;

	private ProgressBar progress_bar;

	/**
	 * Time in milliseconds of the last accepted submit; HandleCommitShowOffContent refuses another
	 * submit within 6000 ms of it.
	 */
	private long downTime = 0L;
	private DataBaseInfoManager mDataBaseInfoManager;

	/**
	 * Message codes for mHandler: MSG_RESULT carries the decoded server reply string,
	 * MSG_RESULT_ERROR the exception from the upload.
	 */
	private static final int MSG_RESULT = 0;
	private static final int MSG_RESULT_ERROR = 1;

	public static final String ACTION_BC_REFRESH = "action.bc.refresh";
	/**
	 * Receiver for ACTION_BC_REFRESH, registered in onCreate and unregistered in onDestroy; the
	 * registerReceiver flag guards both so each happens at most once.
	 */
	private Received_BR receivedUser = new Received_BR();
	private boolean registerReceiver = false;
	/**
	 * Which platform icon was clicked last ("sina", "kongjian" or "weibo"); the receiver refreshes
	 * only that icon. It starts empty, so a broadcast before any platform click changes nothing.
	 */
	private String CurrClick = "";

	/**
	 * Order matters here: views must be found before InitPlatformView and InitData use them, and
	 * InitPlatForm must fetch the platforms before InitPlatformView reads their authorization.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showoff_view);
		CurrShowImgPath = getIntent().getStringExtra("img_path");
		CurrShowName = getIntent().getStringExtra("name");
		// For name "abc" the path is FILE_UXLOCK_UX + "abc" + File.separator +
		// "photo/diy_tu1.jpg".
		imgpath = Constant.FILE_UXLOCK_UX + CurrShowName + File.separator
				+ "photo/diy_tu1.jpg";

		mPhoneUtils = new PhoneUtils(this);
		mTextUtil=new TextUtil();
		mDataBaseInfoManager = new DataBaseInfoManager(this);
		StringPlatform = new StringBuffer();
		// 注册广播
		register();

		findViewById();
		InitPlatForm();
		InitPlatformView();
		InitData();
		HandleBtnEvent();
	}

	/**
	 * ShareSDK is initialized before any getPlatform call. The names "SinaWeibo", "TencentWeibo"
	 * and "QZone" are also the ones HandleDiffPlatLoginInfo compares against.
	 */
	public void InitPlatForm() {
		// 初始化SDK
		ShareSDK.initSDK(getApplicationContext());
		platSina = ShareSDK.getPlatform("SinaWeibo");
		platTencentWeibo = ShareSDK.getPlatform("TencentWeibo");
		platTencentQQ = ShareSDK.getPlatform("QZone");
	}

	/**
	 * Each icon gets both a touch and a click listener. Because onTouch returns false, one tap
	 * toggles the icon's selection and then also runs onClick.
	 */
	public void HandleBtnEvent() {
		text_top_left.setOnClickListener(this);
		text_top_right.setOnClickListener(this);
		img_qq_kongjian.setOnClickListener(this);
		img_qq_weibo.setOnClickListener(this);
		img_sina_weibo.setOnClickListener(this);
		img_qq_kongjian.setOnTouchListener(this);
		img_qq_weibo.setOnTouchListener(this);
		img_sina_weibo.setOnTouchListener(this);
	}

	public void findViewById() {
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		text_top_left = (TextView) findViewById(R.id.top_template_left_text);
		text_top_center = (TextView) findViewById(R.id.top_template_center_tips);
		text_top_right = (TextView) findViewById(R.id.top_template_right_text);
		showoff_edit_content = (EditText) findViewById(R.id.showoff_edit_content);
		img_qq_kongjian = (ImageView) findViewById(R.id.img_qq_kongjian);
		img_qq_weibo = (ImageView) findViewById(R.id.img_qq_weibo);
		img_sina_weibo = (ImageView) findViewById(R.id.img_sina_weibo);
	}

	/**
	 * Sizes are fixed pixel values multiplied by mPhoneUtils.getWScale(480); text sizes then pass
	 * through px2sp.
	 */
	public void InitData() {
		text_top_right.setClickable(true);

		
		text_top_center=mTextUtil.ConverTextTypeface(getApplicationContext(),text_top_center);
		text_top_center.setText(getString(R.string.xuanyao));
		text_top_center.setTextSize(mPhoneUtils
				.px2sp(26.0f * mPhoneUtils.getWScale(480)));

		
		text_top_right=mTextUtil.ConverTextTypeface(getApplicationContext(),text_top_right);
		text_top_right.setTextSize(mPhoneUtils.px2sp(18.0f * mPhoneUtils
				.getWScale(480)));
		
		text_top_left=mTextUtil.ConverTextTypeface(getApplicationContext(),text_top_left);
		text_top_left.setTextSize(mPhoneUtils.px2sp(18.0f * mPhoneUtils
				.getWScale(480)));
		// If getWScale(480) returned 1.5, the edit box would be 381 px tall (254 × 1.5) with a 22
		// px top margin, since the int cast drops the .5 of 22.5.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (254.0f * mPhoneUtils.getWScale(480)));
		params.topMargin = (int) (15.0f * mPhoneUtils.getWScale(480));
		params.addRule(RelativeLayout.BELOW, R.id.top_title_rl);
		showoff_edit_content.setLayoutParams(params);
		showoff_edit_content.setTextSize(mPhoneUtils
				.px2sp(18.0f * mPhoneUtils.getWScale(480)));
		showoff_edit_content
				.setHint(getString(R.string.show_off_contentedit_hint));
		showoff_edit_content.setHintTextColor(Color.rgb(193, 193, 193));
	}

	/**
	 * Sets each icon's starting state. A platform gets the "_b" drawable and tag "select" only
	 * when it is non-null, isValid() and its stored user id is non-empty; otherwise it gets the
	 * "_n" drawable and "normal". The three blocks repeat this rule once per platform.
	 */
	public void InitPlatformView() {

		// io平台用户QQ空间授权
		if (platTencentQQ != null && platTencentQQ.isValid()) {
			String userId = platTencentQQ.getDb().getUserId();// 此处判断是否授权
			if (!TextUtils.isEmpty(userId)) {
				img_qq_kongjian.setBackgroundDrawable(mPhoneUtils
						.getNewDrawable(R.drawable.xuanyao_kongjian_b,
								mPhoneUtils.getWScale(480),
								mPhoneUtils.getWScale(480)));
				img_qq_kongjian.setTag("select");
			} else {
				img_qq_kongjian.setBackgroundDrawable(mPhoneUtils
						.getNewDrawable(R.drawable.xuanyao_kongjian_n,
								mPhoneUtils.getWScale(480),
								mPhoneUtils.getWScale(480)));
				img_qq_kongjian.setTag("normal");
			}
		} else {
			img_qq_kongjian.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
					R.drawable.xuanyao_kongjian_n, mPhoneUtils.getWScale(480),
					mPhoneUtils.getWScale(480)));
			img_qq_kongjian.setTag("normal");
		}

		// io平台用户腾讯微博授权
		if (platTencentWeibo != null && platTencentWeibo.isValid()) {
			String userId = platTencentWeibo.getDb().getUserId();// 此处判断是否授权
			if (!TextUtils.isEmpty(userId)) {
				img_qq_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
						R.drawable.xuanyao_weibo_b, mPhoneUtils.getWScale(480),
						mPhoneUtils.getWScale(480)));
				img_qq_weibo.setTag("select");
			} else {
				img_qq_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
						R.drawable.xuanyao_weibo_n, mPhoneUtils.getWScale(480),
						mPhoneUtils.getWScale(480)));
				img_qq_weibo.setTag("normal");
			}
		} else {
			img_qq_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
					R.drawable.xuanyao_weibo_n, mPhoneUtils.getWScale(480),
					mPhoneUtils.getWScale(480)));
			img_qq_weibo.setTag("normal");
		}

		// io平台用户新浪微博授权
		if (platSina != null && platSina.isValid()) {
			String userId = platSina.getDb().getUserId();// 此处判断是否授权
			if (!TextUtils.isEmpty(userId)) {
				img_sina_weibo.setBackgroundDrawable(mPhoneUtils
						.getNewDrawable(R.drawable.xuanyao_sina_b,
								mPhoneUtils.getWScale(480),
								mPhoneUtils.getWScale(480)));
				img_sina_weibo.setTag("select");
			} else {
				img_sina_weibo.setBackgroundDrawable(mPhoneUtils
						.getNewDrawable(R.drawable.xuanyao_sina_n,
								mPhoneUtils.getWScale(480),
								mPhoneUtils.getWScale(480)));
				img_sina_weibo.setTag("normal");
			}
		} else {
			img_sina_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
					R.drawable.xuanyao_sina_n, mPhoneUtils.getWScale(480),
					mPhoneUtils.getWScale(480)));
			img_sina_weibo.setTag("normal");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销广播
		unregister();
	}

	/**
	 * A platform icon starts authorization, by calling showUser(null) with this as listener,
	 * unless the platform is already valid with a stored user id. The result arrives in
	 * onComplete, onError or onCancel. CurrClick is set first so the refresh broadcast knows which
	 * icon to redraw.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_sina_weibo:
			CurrClick = "sina";
			if (platSina.isValid()) {
				String userId = platSina.getDb().getUserId();
				if (!TextUtils.isEmpty(userId)) {
					// 此处是已经授权过的
				} else {
					platSina.setPlatformActionListener(this);
					platSina.showUser(null);
				}
			} else {
				platSina.setPlatformActionListener(this);
				platSina.showUser(null);
			}
			break;
		case R.id.img_qq_kongjian:
			CurrClick = "kongjian";
			if (platTencentQQ.isValid()) {
				String userIdkongjkian = platTencentQQ.getDb().getUserId();
				if (!TextUtils.isEmpty(userIdkongjkian)) {
					// 此处是已经授权过的
				} else {
					platTencentQQ.setPlatformActionListener(this);
					platTencentQQ.showUser(null);
				}
			} else {
				platTencentQQ.setPlatformActionListener(this);
				platTencentQQ.showUser(null);
			}
			break;
		case R.id.img_qq_weibo:
			CurrClick = "weibo";
			if (platTencentWeibo != null) {
				if (platTencentWeibo.isValid()) {
					String userId = platTencentWeibo.getDb().getUserId();// 此处判断是否授权
					if (!TextUtils.isEmpty(userId)) {
						// 此处是已经授权过的
					} else {
						platTencentWeibo.setPlatformActionListener(this);
						platTencentWeibo.showUser(null);
					}
				} else {
					platTencentWeibo.setPlatformActionListener(this);
					platTencentWeibo.showUser(null);
				}
			}
			break;
		case R.id.top_template_left_text:
			// Closes the page with the same slide-right animation used by onBackPressed.
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		// Submitting needs two checks. UserUtil.getTianhao() must be non-empty, or a registration
		// dialog is shown; then verifyBindMobile checks for a bound phone number.
		case R.id.top_template_right_text:
			String tianhao = UserUtil.getTianhao();
			if (tianhao == null || tianhao.isEmpty()) {
				new DialogManager(this, false, new DialogManager.setOnButtonClick() {
					@Override
					public void onButtonClick(final AlertDialog dialog,
							int buttonId, ShowShare showShare) {
						switch (buttonId) {
						// Button id 2 runs the quick registration. On success the user goes to
						// PhoneNumsBindActivity with keyBindType "bindFromCreateWork"; on failure
						// a network toast is shown. Other buttons have no case here.
						case 2:
							UserUtil.HandleHandyRegister(
									ShowOffProductActivity.this,
									new ResponseListener() {
										@Override
										public void onSuccess(String jsondata) {
											Intent intent = new Intent(
													ShowOffProductActivity.this,
													PhoneNumsBindActivity.class);
											intent.putExtra("keyBindType",
													"bindFromCreateWork");
											startActivity(intent);
											overridePendingTransition(
													R.anim.in_from_right,
													R.anim.out_to_left);
											dialog.dismiss();
										}

										@Override
										public void onFailure(String error) {
											dialog.dismiss();
											Toast.makeText(
													ShowOffProductActivity.this,
													getString(R.string.message_unnet),
													Toast.LENGTH_SHORT).show();
										}
									});

							break;
						}
					}
				})
						.setToastRes(getString(R.string.register),
								getString(R.string.not_handy_register),
								getString(R.string.handy_register))
						.showDialog();
			} else {
				verifyBindMobile();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shares the description and image to each platform that passes three tests: isValid(), icon
	 * tag "select", and a non-empty stored user id. Each share listener is empty, so share results
	 * are not observed, and StringPlatform records only which shares were started.
	 */
	@SuppressWarnings("static-access")
	public void ShareTo() {
		StringPlatform.setLength(0);
		// 分享到QQ空间
		if (platTencentQQ.isValid() && img_qq_kongjian.getTag().equals("select")) {
			String userIdkongjkian = platTencentQQ.getDb().getUserId();
			if (!TextUtils.isEmpty(userIdkongjkian)) {
				// Each share appends its platform name to StringPlatform, with a comma after the
				// first two. With QZone and Sina Weibo chosen the buffer reads
				// "tencentqq,sinaweibo"; with only Tencent Weibo it reads "tencentweibo,". The
				// buffer is cleared at the start of each call.
				StringPlatform.append("tencentqq,");
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(getString(R.string.app_name));
				sp.setTitleUrl(getString(R.string.share_url));
				sp.setText(showoff_edit_content.getText().toString());
				// QZone gets the image through setImageUrl plus a title link from
				// R.string.share_url, while the two Weibo platforms get it through setImagePath.
				sp.setImageUrl(CurrShowImgPath);
				platTencentQQ.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {

					}

					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {

					}

					@Override
					public void onCancel(Platform arg0, int arg1) {

					}
				});
				platTencentQQ.share(sp);
			}
		}
		// 分享到腾讯微博
		if (platTencentWeibo.isValid()
				&& img_qq_weibo.getTag().equals("select")) {
			String userId = platTencentWeibo.getDb().getUserId();// 此处判断是否授权
			if (!TextUtils.isEmpty(userId)) {
				StringPlatform.append("tencentweibo,");
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(getString(R.string.app_name));
				sp.setText(showoff_edit_content.getText().toString());
				sp.setImagePath(CurrShowImgPath);
				platTencentWeibo.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
					}

					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
					}
				});
				platTencentWeibo.share(sp);
			}
		}
		// 分享到新浪微博
		if (platSina.isValid() && img_sina_weibo.getTag().equals("select")) {
			String userId = platSina.getDb().getUserId();// 此处判断是否授权
			if (!TextUtils.isEmpty(userId)) {
				StringPlatform.append("sinaweibo");
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(getString(R.string.app_name));
				sp.setText(showoff_edit_content.getText().toString());
				sp.setImagePath(CurrShowImgPath);
				platSina.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {

					}

					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {

					}

					@Override
					public void onCancel(Platform arg0, int arg1) {

					}
				});
				platSina.share(sp);
			}
		}
	}

	/**
	 * Plays the same slide-right animation as the top-left back text when leaving.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * Goes on to HandleCommitShowOffContent only when UserUtil.getBindMobile() is non-null and
	 * non-empty. Otherwise a dialog offers binding: button 2 opens PhoneNumsBindActivity as in
	 * onClick, and any other button just dismisses the dialog.
	 */
	private void verifyBindMobile() {
		String bindMobile = UserUtil.getBindMobile();
		if (bindMobile == null || bindMobile.equals("")) {
			new DialogManager(this, new DialogManager.setOnButtonClick() {
				@Override
				public void onButtonClick(AlertDialog dialog, int buttonId,
						ShowShare showShare) {
					switch (buttonId) {
					case 2:
						Intent intent = new Intent(ShowOffProductActivity.this,
								PhoneNumsBindActivity.class);
						intent.putExtra("keyBindType", "bindFromCreateWork");
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
						dialog.dismiss();
						break;
					default:
						dialog.dismiss();
						break;
					}
				}
			})
					.setToastRes(getString(R.string.order_fail_dialog_title),
							getString(R.string.not_bind_phonenums))
					.setButtonRes(getString(R.string.no_clear),
							getString(R.string.bind)).showDialog();
		} else {
			if (Config.__DEBUG_3_5_0__) {
				Log.e(TAG, "bindMobile: " + bindMobile);
			}
			HandleCommitShowOffContent();
		}
	}

	/**
	 * True while a share-and-upload is in flight; it is set just before the work is posted and
	 * cleared by mHandler on either result message.
	 */
	private boolean isShowOverFlag = false;

	/**
	 * Guards run in this order. An empty description shows a toast. An image whose MD5 equals the
	 * one stored after the last successful post is refused. A second submit within 6000 ms of
	 * downTime is refused. A submit while one is in flight is ignored.
	 */
	public void HandleCommitShowOffContent() {
		if (showoff_edit_content.getText().toString().equals("")) {
			mPhoneUtils.DisplayToast(getString(R.string.show_off_content_null));
			return;
		}

		String lastestMd5 = TTApplication.getFileSpUtils().getSpForStr(
				"sp_show_off_diy_product_lastest_img_md5", "");
		// If hashing throws, for example because the file is missing, the exception is swallowed
		// and submission goes on.
		try {
			if (lastestMd5.equals(Md5Utils.getFileMD5String(new File(imgpath)))) {
				mPhoneUtils
						.DisplayToast(getString(R.string.show_off_diy_product_already_commit));
				return;
			}
		} catch (Exception e1) {
		}
		// For example, a submit at t = 10 000 ms sets downTime. A tap at 14 000 ms (4 000 ms
		// later) gets the repeat-submit toast, while one at 17 000 ms passes. downTime starts at
		// 0, so the first tap passes this check.
		if ((System.currentTimeMillis() - downTime) > 6000) {
			// These run before the isShowOverFlag check, so a tap ignored as in flight still
			// restarts the 6000 ms window and leaves the progress bar shown.
			text_top_right.setClickable(false);
			downTime = System.currentTimeMillis();
			progress_bar.setVisibility(View.VISIBLE);
			if (isShowOverFlag == true) {
				return;
			}
			isShowOverFlag = true;
			// ShareTo runs on the handler's thread first so StringPlatform is complete. Its text
			// and the description are captured into finals before a new thread is started for the
			// blocking HTTP request.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					ShareTo();
					final String shared = StringPlatform.toString();
					final String descr = showoff_edit_content.getText().toString();
					new Thread(new Runnable() {
						@Override
						public void run() {
							getStringFromServerByPost(shared, descr, imgpath);
						}
					}).start();
				}
			});
		} else {
			mPhoneUtils.DisplayToast(getString(R.string.show_off_repeat_submit));
		}
	}

	/**
	 * Toggles an icon between "select" and "normal" with the matching drawable. Sina and QZone
	 * toggle on ACTION_DOWN, Tencent Weibo on ACTION_UP. Returning false leaves the event
	 * unconsumed, so the click listener still fires.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.img_sina_weibo:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (img_sina_weibo.getTag().equals("normal")) {
					img_sina_weibo
							.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
									R.drawable.xuanyao_sina_b,
									mPhoneUtils.getWScale(480),
									mPhoneUtils.getWScale(480)));
					img_sina_weibo.setTag("select");
				} else {
					img_sina_weibo
							.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
									R.drawable.xuanyao_sina_n,
									mPhoneUtils.getWScale(480),
									mPhoneUtils.getWScale(480)));
					img_sina_weibo.setTag("normal");
				}
				break;
			default:
				break;
			}
			break;
		case R.id.img_qq_kongjian:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				if (img_qq_kongjian.getTag().equals("normal")) {
					img_qq_kongjian.setBackgroundDrawable(mPhoneUtils
							.getNewDrawable(R.drawable.xuanyao_kongjian_b,
									mPhoneUtils.getWScale(480),
									mPhoneUtils.getWScale(480)));
					img_qq_kongjian.setTag("select");
				} else {
					img_qq_kongjian.setBackgroundDrawable(mPhoneUtils
							.getNewDrawable(R.drawable.xuanyao_kongjian_n,
									mPhoneUtils.getWScale(480),
									mPhoneUtils.getWScale(480)));
					img_qq_kongjian.setTag("normal");
				}
				break;
			default:
				break;
			}
			break;
		case R.id.img_qq_weibo:
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (img_qq_weibo.getTag().equals("normal")) {
					img_qq_weibo.setBackgroundDrawable(mPhoneUtils
							.getNewDrawable(R.drawable.xuanyao_weibo_b,
									mPhoneUtils.getWScale(480),
									mPhoneUtils.getWScale(480)));
					img_qq_weibo.setTag("select");
				} else {
					img_qq_weibo.setBackgroundDrawable(mPhoneUtils
							.getNewDrawable(R.drawable.xuanyao_weibo_n,
									mPhoneUtils.getWScale(480),
									mPhoneUtils.getWScale(480)));
					img_qq_weibo.setTag("normal");
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 提交作品到服务器
	 * 
	 * @param shared
	 * @param descr
	 * @param imgpath
	 */
	public void getStringFromServerByPost(String shared, String descr,
			String imgpath) {
		// Runs on the worker thread started by HandleCommitShowOffContent, with connect and read
		// timeouts of 10 000 ms each. The multipart body holds the image file as "file". It also
		// holds the text of AnyscParamsUtils.pramsPutZoonWork(shared, descr), encoded with
		// CtrAsyncHttpResponse.DesedeBase64URLEncoder, as "params" in UTF-8.
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		HttpClient client = new DefaultHttpClient(httpParams);
		HttpEntityEnclosingRequestBase httpRequest = new HttpPost(
				"https://www.app-server.example/ums3-client2/zone/work/release.json");

		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "url: https://www.app-server.example/ums3-client2/zone/work/release.json");
		}

		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			File file = new File(imgpath);
			FileBody fileBody = new FileBody(file);
			multipartEntity.addPart("file", fileBody);
			if (Config.__DEBUG_3_5_0__) {
				Log.e("params", AnyscParamsUtils.pramsPutZoonWork(shared, descr)
						.toString());
			}
			multipartEntity.addPart("params", new StringBody(
					CtrAsyncHttpResponse.DesedeBase64URLEncoder(AnyscParamsUtils
							.pramsPutZoonWork(shared, descr).toString()),
					Charset.forName("UTF-8")));
			httpRequest.setEntity(multipartEntity);
			// 发动请求
			client.execute(httpRequest,
					new ResponseHandler<String>() {

						// The reply body is read as UTF-8 and passed through
						// DesedeBase64URLDecoder before going to mHandler as MSG_RESULT. The HTTP
						// status is not checked, so any body reaches the JSON check there.
						@Override
						public String handleResponse(HttpResponse arg0)
								throws ClientProtocolException, IOException {
							text_top_right.setClickable(true);
							String result = CtrAsyncHttpResponse
									.DesedeBase64URLDecoder(EntityUtils
											.toString(arg0.getEntity(),
													"UTF-8"));
							if (Config.__DEBUG_3_5_0__) {
								Log.e(TAG, "提交作品服务器返回 ： " + result);
							}

							mHandler.sendMessage(mHandler.obtainMessage(
									MSG_RESULT, result));
							return result;
						}

					});

		} catch (Exception e) {
			// Any exception from building or sending the request re-enables the submit text and
			// reaches mHandler as MSG_RESULT_ERROR, which clears isShowOverFlag.
			text_top_right.setClickable(true);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_RESULT_ERROR, e));
		}

	}

	/**
	 * Created during field initialization with no Looper argument, so it is bound to the thread
	 * that constructs the activity, and replies from the worker thread are handled there.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RESULT:
				isShowOverFlag = false;
				String res = (String) msg.obj;

				// A reply that is not valid JSON is treated like a network failure.
				if (!JsonUtils.isGoodJson(res)) {
					mPhoneUtils.DisplayToast(R.string.connect_net_tip);
					progress_bar.setVisibility(View.INVISIBLE);
					return;
				}

				// If "result" parses but "work" is missing, getString throws after result is set,
				// so result keeps its value and topid stays "". If "result" itself is missing,
				// result stays "" and neither branch below matches.
				String result = "", topid = "";
				try {
					JSONObject jsonObject = new JSONObject(res);
					result = jsonObject.getString("result");
					topid = jsonObject.getString("work");
				} catch (JSONException e) {
					if (result == null)
						result = "";
				}

				Log.e(TAG, "result: " + result);

				// Only "000" and "400" are handled; any other code just hides the progress bar. On
				// "000" the local record and stored MD5 are updated, so the same image is refused
				// next time, and the user is moved to ProductSquareActivity.
				if (result.equals("000")) {
					mPhoneUtils.DisplayToast(getString(R.string.show_off_product_success));
					// The stored value is topid + "_TPAD_" + CurrShowName; for work "12" and name
					// "abc" it is "12_TPAD_abc".
					mDataBaseInfoManager.updateValueByKeyToSqlite("", topid
							+ "_TPAD_" + CurrShowName);
					mDataBaseInfoManager.getValueByKeyFromSqlite("", "");

					finish();
					startActivity(new Intent(ShowOffProductActivity.this,
							ProductSquareActivity.class));
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);

					try {
						// The MD5 is taken from imgpath, the uploaded file, which is the same file
						// HandleCommitShowOffContent hashes on the next attempt.
						TTApplication
								.getFileSpUtils()
								.commitSp(
										"sp_show_off_diy_product_lastest_img_md5",
										Md5Utils.getFileMD5String(new File(imgpath)));
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					YouMengLogUtils.openShowOffSuccess(getApplicationContext());

				} else if (result.equals("400")) {
					mPhoneUtils.DisplayToast("账号出现异常");
				}

				progress_bar.setVisibility(View.INVISIBLE);
				break;
			case MSG_RESULT_ERROR:
				isShowOverFlag = false;
				mPhoneUtils.DisplayToast(R.string.connect_net_tip);
				progress_bar.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};

	/**
	 * Handler.Callback side of the ShareSDK callbacks, reached through UIHandler.sendMessage.
	 * onComplete sends arg1 1, onError sends 2 and onCancel sends 3, each with the Platform in
	 * obj. Success selects that platform's icon and passes mUserData to UserUtil.commitUserInfo;
	 * failure and cancel deselect it. The platform is identified by its lower-cased name.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Platform plat = (Platform) msg.obj;
		switch (msg.arg1) {
		/** 成功 **/
		case 1: {
			Toast.makeText(this, getString(R.string.authori_success),
					Toast.LENGTH_SHORT).show();
			// 判断平台QQ互联
			if (plat.getName().toLowerCase().equals("qzone")) {
				img_qq_kongjian.setBackgroundDrawable(mPhoneUtils
						.getNewDrawable(R.drawable.xuanyao_kongjian_b,
								mPhoneUtils.getWScale(480),
								mPhoneUtils.getWScale(480)));
				img_qq_kongjian.setTag("select");
			} else if (plat.getName().toLowerCase().equals("tencentweibo")) {
				img_qq_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
						R.drawable.xuanyao_weibo_b, mPhoneUtils.getWScale(480),
						mPhoneUtils.getWScale(480)));
				img_qq_weibo.setTag("select");
			} else if (plat.getName().toLowerCase().equals("sinaweibo")) {
				img_sina_weibo.setBackgroundDrawable(mPhoneUtils
						.getNewDrawable(R.drawable.xuanyao_sina_b,
								mPhoneUtils.getWScale(480),
								mPhoneUtils.getWScale(480)));
				img_sina_weibo.setTag("select");
			}
			UserUtil.commitUserInfo(this, mUserData, plat);
		}
			break;
		/** 失败 **/
		case 2: {
			Toast.makeText(this, getString(R.string.authori_fail),
					Toast.LENGTH_SHORT).show();
			// 判断平台QQ互联
			if (plat.getName().toLowerCase().equals("qzone")) {
				img_qq_kongjian.setBackgroundDrawable(mPhoneUtils
						.getNewDrawable(R.drawable.xuanyao_kongjian_n,
								mPhoneUtils.getWScale(480),
								mPhoneUtils.getWScale(480)));
				img_qq_kongjian.setTag("normal");
			} else if (plat.getName().toLowerCase().equals("tencentweibo")) {
				img_qq_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
						R.drawable.xuanyao_weibo_n, mPhoneUtils.getWScale(480),
						mPhoneUtils.getWScale(480)));
				img_qq_weibo.setTag("normal");
			} else if (plat.getName().toLowerCase().equals("sinaweibo")) {
				img_sina_weibo.setBackgroundDrawable(mPhoneUtils
						.getNewDrawable(R.drawable.xuanyao_sina_n,
								mPhoneUtils.getWScale(480),
								mPhoneUtils.getWScale(480)));
				img_sina_weibo.setTag("normal");
			}
		}
			break;
		/** 取消 **/
		case 3: {
			Toast.makeText(this, getString(R.string.authori_cancel),
					Toast.LENGTH_SHORT).show();
			// 判断平台QQ互联
			if (plat.getName().toLowerCase().equals("qzone")) {
				img_qq_kongjian.setBackgroundDrawable(mPhoneUtils
						.getNewDrawable(R.drawable.xuanyao_kongjian_n,
								mPhoneUtils.getWScale(480),
								mPhoneUtils.getWScale(480)));
				img_qq_kongjian.setTag("normal");
			} else if (plat.getName().toLowerCase().equals("tencentweibo")) {
				img_qq_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
						R.drawable.xuanyao_weibo_n, mPhoneUtils.getWScale(480),
						mPhoneUtils.getWScale(480)));
				img_qq_weibo.setTag("normal");
			} else if (plat.getName().toLowerCase().equals("sinaweibo")) {
				img_sina_weibo.setBackgroundDrawable(mPhoneUtils
						.getNewDrawable(R.drawable.xuanyao_sina_n,
								mPhoneUtils.getWScale(480),
								mPhoneUtils.getWScale(480)));
				img_sina_weibo.setTag("normal");
			}
		}
			break;
		}
		return false;
	}

	/**
	 * Called when authorization started by showUser succeeds. The keys of the result map are
	 * sorted, so HandleDiffPlatLoginInfo fills fields in alphabetical key order. A null map leaves
	 * mUserData as it was.
	 */
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {

		if (res != null) {
			Set<String> setKeys = res.keySet();
			String keys[] = new String[setKeys.size()];
			String[] keys1 = setKeys.toArray(keys);
			Arrays.sort(keys1);
			mUserData = HandleDiffPlatLoginInfo(plat, res, keys1);
		}

		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);

	}

	/**
	 * Prints the error and forwards code 2 so handleMessage resets that platform's icon.
	 */
	@Override
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Maps one platform's profile map onto a UserData, choosing key names by platform name. Keys
	 * not listed are ignored. The login type is set on each loop pass, so an empty key array
	 * leaves it unset. For QZone with province "P" and city "C", the location becomes "P C".
	 */
	public UserData HandleDiffPlatLoginInfo(Platform plat,
			HashMap<String, Object> res, String[] keys) {
		UserData usedata = new UserData();
		Object tempValueObject;
		for (int i = 0; i < keys.length; i++) {
			tempValueObject = new Object();
			String key = keys[i];
			Object value = res.get(key);
			// 新浪微博
			if (plat.getName().equals("SinaWeibo")) {
				if (key.equals("id"))
					usedata.setUserId(value.toString());
				else if (key.equals("location"))
					usedata.setAvatarLocation(value.toString());
				else if (key.equals("name"))
					usedata.setAvatarName(value.toString());
				else if (key.equals("description"))
					usedata.setAvatarDesc(value.toString());
				else if (key.equals("avatar_hd"))
					usedata.setAvatarShowImageUrl(value.toString());
				else if (key.equals("gender"))
					usedata.setAvatarSex(value.toString());

				usedata.setCurrLoginType("sinaweibo");
			}
			// 腾讯微博
			else if (plat.getName().equals("TencentWeibo")) {
				if (key.equals("location"))
					usedata.setAvatarLocation(value.toString());
				else if (key.equals("name")) {
					// Tencent Weibo and QZone take the user id from the platform's stored DB
					// rather than from the map.
					usedata.setUserId(plat.getDb().getUserId());
					usedata.setAvatarName(value.toString());
				} else if (key.equals("nick"))
					usedata.setRealName(value.toString());
				else if (key.equals("sex"))
					usedata.setAvatarSex(value.toString());
				else if (key.equals("introduction"))
					usedata.setAvatarDesc(value.toString());
				else if (key.equals("head"))
					usedata.setAvatarShowImageUrl(value.toString());
				usedata.setCurrLoginType("tencentweibo");
			}
			// QQ空间
			else if (plat.getName().equals("QZone")) {
				if (key.equals("province"))
					usedata.setAvatarLocation(value.toString() + " "
							+ res.get("city").toString());
				else if (key.equals("nickname")) {
					usedata.setUserId(plat.getDb().getUserId());
					usedata.setAvatarName(value.toString());
					usedata.setAvatarDesc(getString(R.string.have_no_msg));
				} else if (key.equals("nick"))
					usedata.setRealName("");
				else if (key.equals("gender"))
					usedata.setAvatarSex(value.toString());
				else if (key.equals("introduction"))
					usedata.setAvatarDesc(getString(R.string.have_no_msg));
				else if (key.equals("figureurl_2"))
					usedata.setAvatarShowImageUrl(value.toString());
				usedata.setCurrLoginType("tencentqq");
			}
		}
		return usedata;
	}

	/**
	 * 注册广播
	 */
	public void register() {
		// The flag makes a second call do nothing. unregister likewise skips when not registered,
		// since unregistering a receiver that is not registered throws IllegalArgumentException.
		if (!registerReceiver) {
			IntentFilter user_activity_intentfilter = new IntentFilter();
			user_activity_intentfilter.addAction(ACTION_BC_REFRESH);
			registerReceiver(receivedUser, user_activity_intentfilter);
			registerReceiver = true;
		}
	}

	/**
	 * 注销广播
	 */
	public void unregister() {
		if (registerReceiver) {
			unregisterReceiver(receivedUser);
			registerReceiver = false;
		}
	}

	/**
	 * On ACTION_BC_REFRESH, re-reads the authorization of only the platform named in CurrClick. It
	 * redraws that icon by the same valid-plus-user-id rule as InitPlatformView, so an authorized
	 * platform is reset to "select" even if the user had toggled it off.
	 */
	class Received_BR extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_BC_REFRESH)) {
				// 判断本次点击哪个平台，重新设置该平台图标
				if (CurrClick.equals("sina")) {
					if (platSina.isValid()) {
						String userId = platSina.getDb().getUserId();
						if (!TextUtils.isEmpty(userId)) {
							img_sina_weibo
									.setBackgroundDrawable(mPhoneUtils
											.getNewDrawable(
													R.drawable.xuanyao_sina_b,
													mPhoneUtils.getWScale(480),
													mPhoneUtils.getWScale(480)));
							img_sina_weibo.setTag("select");
						} else {
							img_sina_weibo
									.setBackgroundDrawable(mPhoneUtils
											.getNewDrawable(
													R.drawable.xuanyao_sina_n,
													mPhoneUtils.getWScale(480),
													mPhoneUtils.getWScale(480)));
							img_sina_weibo.setTag("normal");
						}
					} else {
						img_sina_weibo.setBackgroundDrawable(mPhoneUtils
								.getNewDrawable(R.drawable.xuanyao_sina_n,
										mPhoneUtils.getWScale(480),
										mPhoneUtils.getWScale(480)));
						img_sina_weibo.setTag("normal");
					}
				} else if (CurrClick.equals("kongjian")) {
					if (platTencentQQ.isValid()) {
						String userId = platTencentQQ.getDb().getUserId();
						if (!TextUtils.isEmpty(userId)) {
							img_qq_kongjian.setBackgroundDrawable(mPhoneUtils
									.getNewDrawable(
											R.drawable.xuanyao_kongjian_b,
											mPhoneUtils.getWScale(480),
											mPhoneUtils.getWScale(480)));
							img_qq_kongjian.setTag("select");
						} else {
							img_qq_kongjian.setBackgroundDrawable(mPhoneUtils
									.getNewDrawable(
											R.drawable.xuanyao_kongjian_n,
											mPhoneUtils.getWScale(480),
											mPhoneUtils.getWScale(480)));
							img_qq_kongjian.setTag("normal");
						}
					} else {
						img_qq_kongjian.setBackgroundDrawable(mPhoneUtils
								.getNewDrawable(R.drawable.xuanyao_kongjian_n,
										mPhoneUtils.getWScale(480),
										mPhoneUtils.getWScale(480)));
						img_qq_kongjian.setTag("normal");
					}
				} else if (CurrClick.equals("weibo")) {
					if (platTencentWeibo.isValid()) {
						String userId = platTencentWeibo.getDb().getUserId();
						if (!TextUtils.isEmpty(userId)) {
							img_qq_weibo
									.setBackgroundDrawable(mPhoneUtils
											.getNewDrawable(
													R.drawable.xuanyao_weibo_b,
													mPhoneUtils.getWScale(480),
													mPhoneUtils.getWScale(480)));
							img_qq_weibo.setTag("select");
						} else {
							img_qq_weibo
									.setBackgroundDrawable(mPhoneUtils
											.getNewDrawable(
													R.drawable.xuanyao_weibo_n,
													mPhoneUtils.getWScale(480),
													mPhoneUtils.getWScale(480)));
							img_qq_weibo.setTag("normal");
						}
					} else {
						img_qq_weibo.setBackgroundDrawable(mPhoneUtils
								.getNewDrawable(R.drawable.xuanyao_weibo_n,
										mPhoneUtils.getWScale(480),
										mPhoneUtils.getWScale(480)));
						img_qq_weibo.setTag("normal");
					}
				}
			}
		}
	}
}
