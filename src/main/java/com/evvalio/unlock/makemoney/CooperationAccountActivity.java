/*
 * Lets the user link or unlink three ShareSDK accounts (QZone, Sina Weibo, Tencent Weibo) and
 * shows each account's status on its row. init looks up the three Platform objects. findViews and
 * initViews wire and size the rows, and InitBindStatus then sets each status text from isValid and
 * the stored user id. Tapping a row either confirms and removes a valid account, or starts
 * authorization with this activity as listener and records the platform in BindType. The SDK
 * callbacks post a Message through UIHandler, and handleMessage then updates the row and submits
 * the parsed UserData.
 */
package com.evvalio.unlock.makemoney;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.interfaces.OnPreventFastDoubleClickListener;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.UserData;
import com.evvalio.unlock.upgrade.showDialog;
import com.evvalio.utils.UserUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

/**
 * Serves as both the SDK's PlatformActionListener and the Handler.Callback that UIHandler delivers
 * to, so every view change from an authorization result happens in handleMessage.
 */
public class CooperationAccountActivity extends MakeMoneyBaseActivity implements Handler.Callback, PlatformActionListener {
	private static final String TAG = CooperationAccountActivity.class.getSimpleName();

	private Platform platQQ;
	private Platform platSinaWeibo;
	private Platform platTencentWeibo;
	/**
	 * Set to "QZone", "SinaWeibo" or "TencentWeibo" when authorization starts; handleMessage reads
	 * it to pick which row to mark as linked, and while it is still empty a success changes no
	 * row.
	 */
	private String BindType = "";// 标识绑定的是哪个平台

	// 底层布局
	private LinearLayout ll_tencentQQ;
	private LinearLayout ll_sina_weibo;
	private LinearLayout ll_tencent_weibo;

	private TextView textview_tencent_qq_lable;
	private TextView textview_sina_weibo_lable;
	private TextView textview_tencent_weibo_lable;

	private TextView textview_tencent_qq;
	private TextView textview_sina_weibo;
	private TextView textview_tencent_weibo;

	private ImageView img_tencent_qq;
	private ImageView img_tencent_weibo;
	private ImageView img_sina_weibo;

	/**
	 * Filled by onComplete only when the result map is non-null; otherwise it keeps its earlier
	 * value (null at first) when handed to UserUtil.commitUserInfo.
	 */
	private UserData mUserData;
	/**
	 * Holds the dialog currently shown so its own button handler can dismiss it; each tap on a
	 * linked row replaces it.
	 */
	private showDialog mshowDialog;

	public CooperationAccountActivity() {
		super("", R.layout.activity_cooperation_account, false);
	}

	@Override
	public void init() {
		super.init();
		// Looked up once here; the click handlers treat a null Platform as unusable and only
		// change that row's text.
		platQQ = ShareSDK.getPlatform(CooperationAccountActivity.this, QZone.NAME);
		platSinaWeibo = ShareSDK.getPlatform(CooperationAccountActivity.this, SinaWeibo.NAME);
		platTencentWeibo = ShareSDK.getPlatform(CooperationAccountActivity.this, TencentWeibo.NAME);
	}

	@Override
	public void findViews() {
		// 设置顶部说明文字 ：合作账号管理
		setLeftTxt(getString(R.string.cooperation_manager));
		ll_tencentQQ = (LinearLayout) findViewById(R.id.ll_qq);
		ll_sina_weibo = (LinearLayout) findViewById(R.id.ll_sina);
		ll_tencent_weibo = (LinearLayout) findViewById(R.id.ll_tencent_weibo);
		textview_tencent_qq_lable = (TextView) findViewById(R.id.text_tencent_qq_lable);
		textview_sina_weibo_lable = (TextView) findViewById(R.id.text_sina_weibo_lable);
		textview_tencent_weibo_lable = (TextView) findViewById(R.id.text_tencent_weibo_lable);

		textview_tencent_qq = (TextView) findViewById(R.id.text_tencent_qq);
		textview_sina_weibo = (TextView) findViewById(R.id.text_sina_weibo);
		textview_tencent_weibo = (TextView) findViewById(R.id.text_tencent_weibo);

		img_tencent_qq = (ImageView) findViewById(R.id.img_tencent_qq);
		img_tencent_weibo = (ImageView) findViewById(R.id.img_tencent_weino);
		img_sina_weibo = (ImageView) findViewById(R.id.img_sina_weibo);
	}

	@Override
	public void initViews() {

		// One LayoutParams instance is shared by all three icons (50×50 scaled, left margin 10,
		// vertically centred), so editing it changes every icon.
		LinearLayout.LayoutParams ImageParams = new LinearLayout.LayoutParams(getScale(50), getScale(50));
		ImageParams.gravity = Gravity.CENTER_VERTICAL;
		ImageParams.leftMargin = getScale(10);
		setScaleItem(ll_tencentQQ);
		setScaleItem(ll_sina_weibo);
		setScaleItem(ll_tencent_weibo);

		img_tencent_qq.setLayoutParams(ImageParams);
		img_tencent_qq.setBackgroundResource(R.drawable.btn_login_by_qq);

		img_tencent_weibo.setLayoutParams(ImageParams);
		img_tencent_weibo.setBackgroundResource(R.drawable.btn_login_tencent);

		img_sina_weibo.setLayoutParams(ImageParams);
		img_sina_weibo.setBackgroundResource(R.drawable.btn_login_by_sina);

		// 初始化是否绑定
		InitBindStatus();
	}

	private void setScaleItem(ViewGroup itemView) {
		// Each row fills the width, is 120 scaled units tall and has 20 units of padding left and
		// right.
		itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getScale(120)));
		itemView.setPadding(getScale(20), 0, getScale(20), 0);
	}

	@Override
	public void bindListener() {

		// Three-way branch used by every row: a null platform only sets the text, a valid one asks
		// to unlink, and any other starts authorization.
		ll_tencent_weibo.setOnClickListener(new OnPreventFastDoubleClickListener() {

			@Override
			public void onClick(View v) {
				super.onClick(v);
				if (platTencentWeibo == null) {// 未绑定
					textview_tencent_weibo.setText(getString(R.string.bind_cancel));
					textview_tencent_weibo.setTextColor(getResources().getColor(R.color.light_grey));
				} else {
					if (platTencentWeibo.isValid()) {// 已绑定，解绑定提示
						// Button one is the confirming choice; buttons two and three just close
						// the dialog.
						mshowDialog = TTApplication.getPhoneUtils().showAlert(CooperationAccountActivity.this, R.string.tip, R.string.cancel_bind_mess, R.string.yes, R.string.no,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										switch (v.getId()) {
										case R.id.dialog_button_one:
											// Removing the account is followed by resetting the
											// row to the unlinked look, clearing the stored
											// "sp_login_type" value and broadcasting the refresh
											// action so other screens can update their login
											// status.
											platTencentWeibo.removeAccount();
											textview_tencent_weibo.setText(getString(R.string.click_bind));
											textview_tencent_weibo.setTextColor(getResources().getColor(R.color.green));

											DataBaseInfoManager.getInstance(getApplicationContext()).updateValueByKeyToSqlite("sp_login_type", "");
											sendBroadcast(new Intent("bc_action_refresh_client_top_right.login.status"));

											mshowDialog.dismiss();
											break;
										case R.id.dialog_button_two:
											mshowDialog.dismiss();
											break;
										case R.id.dialog_button_three:
											mshowDialog.dismiss();
											break;
										default:
											break;
										}
									}
								});
						mshowDialog.show();
					} else {// 授权登陆
						// The listener is attached before showUser so the result reaches
						// onComplete, onError or onCancel on this activity.
						platTencentWeibo.setPlatformActionListener(CooperationAccountActivity.this);
						platTencentWeibo.showUser(null);
						// Recorded right after the request so handleMessage knows which row the
						// later result belongs to.
						BindType = "TencentWeibo";
					}
				}
			}
		});

		// QZone row; same pattern as the Tencent Weibo row, with BindType "QZone".
		ll_tencentQQ.setOnClickListener(new OnPreventFastDoubleClickListener() {

			@Override
			public void onClick(View v) {
				super.onClick(v);
				if (platQQ == null) {// 未绑定
					textview_tencent_qq.setText(getString(R.string.bind_cancel));
					textview_tencent_qq.setTextColor(getResources().getColor(R.color.light_grey));
				} else {
					if (platQQ.isValid()) {
						mshowDialog = TTApplication.getPhoneUtils().showAlert(CooperationAccountActivity.this, R.string.tip, R.string.cancel_bind_mess, R.string.yes, R.string.no,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										switch (v.getId()) {
										case R.id.dialog_button_one:
											platQQ.removeAccount();
											// Here the stored login type is cleared and the
											// broadcast sent before the row text is reset; the end
											// state is the same as in the other rows.
											DataBaseInfoManager.getInstance(getApplicationContext()).updateValueByKeyToSqlite("sp_login_type", "");
											sendBroadcast(new Intent("bc_action_refresh_client_top_right.login.status"));

											textview_tencent_qq.setText(getString(R.string.click_bind));
											textview_tencent_qq.setTextColor(getResources().getColor(R.color.green));
											mshowDialog.dismiss();
											break;
										case R.id.dialog_button_two:
											mshowDialog.dismiss();
											break;
										case R.id.dialog_button_three:
											mshowDialog.dismiss();
											break;
										default:
											break;
										}
									}
								});
						mshowDialog.show();

					} else {
						platQQ.setPlatformActionListener(CooperationAccountActivity.this);
						platQQ.showUser(null);
						BindType = "QZone";
					}
				}

			}
		});

		// Sina Weibo row; same pattern, with BindType "SinaWeibo".
		ll_sina_weibo.setOnClickListener(new OnPreventFastDoubleClickListener() {
			@Override
			public void onClick(View v) {
				super.onClick(v);
				if (platSinaWeibo == null) {// 未绑定
					textview_sina_weibo.setText(getString(R.string.bind_cancel));
					textview_sina_weibo.setTextColor(getResources().getColor(R.color.light_grey));
				} else {
					if (platSinaWeibo.isValid()) {
						mshowDialog = TTApplication.getPhoneUtils().showAlert(CooperationAccountActivity.this, R.string.tip, R.string.cancel_bind_mess, R.string.yes, R.string.no,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										switch (v.getId()) {
										case R.id.dialog_button_one:
											platSinaWeibo.removeAccount();
											textview_sina_weibo.setText(getString(R.string.click_bind));
											textview_sina_weibo.setTextColor(getResources().getColor(R.color.green));

											DataBaseInfoManager.getInstance(getApplicationContext()).updateValueByKeyToSqlite("sp_login_type", "");
											sendBroadcast(new Intent("bc_action_refresh_client_top_right.login.status"));
											mshowDialog.dismiss();
											break;
										case R.id.dialog_button_two:
											mshowDialog.dismiss();
											break;
										case R.id.dialog_button_three:
											mshowDialog.dismiss();
											break;
										default:
											break;
										}
									}
								});
						mshowDialog.show();
					} else {
						platSinaWeibo.setPlatformActionListener(CooperationAccountActivity.this);
						platSinaWeibo.showUser(null);
						BindType = "SinaWeibo";
					}
				}
			}
		});

	}

	/**
	 * Sets all six labels to size 32 on the 720-wide scale, then gives each row one of three
	 * outcomes: valid with a non-empty user id shows the linked text in grey; a null or invalid
	 * platform shows the link prompt in green; valid but with an empty user id leaves the text as
	 * the layout defines it.
	 */
	public void InitBindStatus() {
		textview_tencent_qq_lable.setTextSize(getScaleSize720(32));
		textview_tencent_weibo_lable.setTextSize(getScaleSize720(32));
		textview_sina_weibo_lable.setTextSize(getScaleSize720(32));
		textview_tencent_qq.setTextSize(getScaleSize720(32));
		textview_tencent_weibo.setTextSize(getScaleSize720(32));
		textview_sina_weibo.setTextSize(getScaleSize720(32));

		if (null != platQQ && platQQ.isValid()) {
			String userId = platQQ.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				textview_tencent_qq.setText(getString(R.string.bind_cancel));
				textview_tencent_qq.setTextColor(getResources().getColor(R.color.light_grey));
			}
		} else {
			textview_tencent_qq.setText(getString(R.string.click_bind));
			textview_tencent_qq.setTextColor(getResources().getColor(R.color.green));
		}

		if (null != platTencentWeibo && platTencentWeibo.isValid()) {
			String userId = platTencentWeibo.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				textview_tencent_weibo.setText(getString(R.string.bind_cancel));
				textview_tencent_weibo.setTextColor(getResources().getColor(R.color.light_grey));
			}
		} else {
			textview_tencent_weibo.setText(getString(R.string.click_bind));
			textview_tencent_weibo.setTextColor(getResources().getColor(R.color.green));
		}

		if (null != platSinaWeibo && platSinaWeibo.isValid()) {
			String userId = platSinaWeibo.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				textview_sina_weibo.setText(getString(R.string.bind_cancel));
				textview_sina_weibo.setTextColor(getResources().getColor(R.color.light_grey));
			}
		} else {
			textview_sina_weibo.setText(getString(R.string.click_bind));
			textview_sina_weibo.setTextColor(getResources().getColor(R.color.green));
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		// arg1 carries the outcome set by the callbacks below (1 complete, 2 error, 3 cancel) and
		// obj the Platform; arg2 is not read here.
		Platform plat = (Platform) msg.obj;
		switch (msg.arg1) {
		case 1: {// 成功
			Toast.makeText(CooperationAccountActivity.this, getString(R.string.authori_success), Toast.LENGTH_SHORT).show();
			// Only the row named by BindType is switched to the linked text, using a fixed
			// rgb(155,155,155) grey rather than the colour resource used elsewhere.
			if (BindType.equals("SinaWeibo")) {
				textview_sina_weibo.setText(getString(R.string.bind_cancel));
				textview_sina_weibo.setTextColor(Color.rgb(155, 155, 155));
			} else if (BindType.equals("QZone")) {
				textview_tencent_qq.setText(getString(R.string.bind_cancel));
				textview_tencent_qq.setTextColor(Color.rgb(155, 155, 155));
			} else if (BindType.equals("TencentWeibo")) {
				textview_tencent_weibo.setText(getString(R.string.bind_cancel));
				textview_tencent_weibo.setTextColor(Color.rgb(155, 155, 155));
			}
			// 提交第三方授权得到的用户信息
			UserUtil.commitUserInfo(this, mUserData, plat);
			break;

		}
		case 2: {// 失败
			Toast.makeText(CooperationAccountActivity.this, getString(R.string.authori_fail), Toast.LENGTH_SHORT).show();
			break;
		}
		case 3: {// 取消
			Toast.makeText(CooperationAccountActivity.this, getString(R.string.authori_cancel), Toast.LENGTH_SHORT).show();
			break;
		}
		}
		return false;
	}

	@Override
	public float getScaleSize720(float size) {
		return TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(720) * size);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// Cancellation is routed to handleMessage with arg1 3, keeping the action and platform.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// A null result still posts success, leaving mUserData unchanged. The keys are copied into
		// an exactly sized array, so toArray fills and returns that array, and they are sorted so
		// the mapping runs in a fixed alphabetical order.
		if (res != null) {
			Set<String> setKeys = res.keySet();
			String[] keys = new String[setKeys.size()];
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

	/** 处理不同平台的登陆信息，进行数据处理 */
	public UserData HandleDiffPlatLoginInfo(Platform plat, HashMap<String, Object> res, String[] keys) {
		UserData usedata = new UserData();

		/*
		 * 获取到用户的资料信息，先进行处理，然后直接进行业务的传递
		 */
		for (int index = 0; index < keys.length; index++) {
			Object object = new Object();
			String key = keys[index];
			Object value = res.get(key);
			if (plat.getName().equals("SinaWeibo")) {
				if (key.equals("id")) {
					usedata.setUserId(value.toString());
				} else if (key.equals("location")) {
					usedata.setAvatarLocation(value.toString());
				} else if (key.equals("name")) {
					usedata.setAvatarName(value.toString());
				} else if (key.equals("description")) {
					usedata.setAvatarDesc(value.toString());
				} else if (key.equals("avatar_hd")) {
					usedata.setAvatarShowImageUrl(value.toString());
				} else if (key.equals("gender")) {
					usedata.setAvatarSex(value.toString());
				}
				/** 登陆类型是新浪微博登陆 */
				usedata.setCurrLoginType("sinaweibo");
			} else if (plat.getName().equals("TencentWeibo")) {
				if (key.equals("location")) {
					usedata.setAvatarLocation(value.toString());
				} else if (key.equals("name")) {
					// For Tencent Weibo the user id comes from the SDK's stored record, not from
					// the result map, and is set only when a "name" key is present.
					usedata.setUserId(plat.getDb().getUserId());
					usedata.setAvatarName(value.toString());
				} else if (key.equals("nick")) {
					usedata.setRealName(value.toString());
				} else if (key.equals("sex")) {
					usedata.setAvatarSex(value.toString());
				} else if (key.equals("introduction")) {
					usedata.setAvatarDesc(value.toString());
				} else if (key.equals("head")) {
					usedata.setAvatarShowImageUrl(value.toString());
				}
				/** 登陆类型是腾讯微博登陆 */
				usedata.setCurrLoginType("tencentweibo");
			} else if (plat.getName().equals("QZone")) {
				if (key.equals("province")) {// QQ 用户的地址由省、市两项拼成
					// Joins province and city with a space, e.g. "Guangdong" and "Shenzhen" give
					// "Guangdong Shenzhen"; this reads the "city" entry from the same map.
					usedata.setAvatarLocation(value.toString() + " " + res.get("city").toString());
				} else if (key.equals("nickname")) {// 昵称
					// As with Tencent Weibo, the id comes from the SDK record, and the description
					// is filled with the "no info" text because this result carries none.
					usedata.setUserId(plat.getDb().getUserId());
					usedata.setAvatarName(value.toString());
					usedata.setAvatarDesc(getString(R.string.have_no_msg));// QQ登录信息没有关于用户的说明
				} else if (key.equals("nick")) {/** QQ登录设置真名为空就可以 */
					usedata.setRealName("");
				} else if (key.equals("gender")) {/** 性别 */
					usedata.setAvatarSex(value.toString());
				} else if (key.equals("introduction")) {/** QQ登录没有关于用户的介绍说明 */
					usedata.setAvatarDesc(getString(R.string.have_no_msg));
				} else if (key.equals("figureurl_2")) {// 用户的头像信息
					usedata.setAvatarShowImageUrl(value.toString());
				}
				// 登陆类型是QQ登录
				usedata.setCurrLoginType("tencentqq");
			}
		}
		return usedata;
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// Prints the trace, then routes the failure to handleMessage with arg1 2.
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}
}
