/*
 * Lets a user pick which of three ShareSDK platforms (QZone, TencentWeibo, SinaWeibo) a post goes
 * to, authorizing any that lack a stored login, and then posts to the picked ones. Each of the
 * three image buttons keeps its state in its view tag, "select" or "normal". InitPlatformView
 * seeds that tag, onTouch flips it, the authorization result handler and the refresh broadcast
 * receiver overwrite it, and ShareTo reads it to decide where to post. A click on a platform
 * without a stored user id calls showUser, and the SDK callbacks pack the outcome into a Message
 * that handleMessage turns into a toast, a button change and, on success, a user-info upload.
 * Callers set the image path and text and then call ShareTo, and must call unregister when done
 * because the constructor registers a receiver.
 */
package com.evvalio.unlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.evvalio.constants.Config;
import com.evvalio.unlock.obj.UserData;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.UserUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

/**
 * Serves as the listener for its own buttons and as the SDK action listener for showUser; the
 * posts themselves use separate anonymous listeners that only log.
 */
public class ShowShare implements Handler.Callback, View.OnClickListener, View.OnTouchListener,
		PlatformActionListener {
	private static final String TAG = ShowShare.class.getSimpleName();
	/**
	 * Collects a name for each platform ShareTo posts to, comma-terminated except the Sina entry;
	 * with all three picked, one call appends "tencentqq,tencentweibo,sinaweibo".
	 */
	private StringBuffer StringPlatform;
	private Context context;
	private View view;
	private ImageView img_qq_kongjian;
	private ImageView img_qq_weibo;
	private ImageView img_sina_weibo;
	/**
	 * Fetched by name in InitPlatForm and dereferenced by every other method, so InitPlatForm must
	 * run before InitPlatformView, onClick, ShareTo or the receiver.
	 */
	private Platform platSina, platTencentWeibo, platTencentQQ;
	private PhoneUtils mPhoneUtils;
	private UserData mUserData;
	/**
	 * Registered on context by register; registerReceiver tracks that, so register and unregister
	 * can each be called repeatedly without registering twice or unregistering an absent receiver.
	 */
	private Received_BR receivedUser = new Received_BR();
	public static final String ACTION_BC_REFRESH = "action.bc.refresh";
	private boolean registerReceiver = false;
	private String CurrShowImgPath;
	/**
	 * Records which button was last clicked ("kongjian", "weibo" or "sina"); the refresh receiver
	 * redraws only that one, and while this is still empty a refresh broadcast changes nothing.
	 */
	private String CurrClick = "";
	private String shareText;

	/**
	 * The call order matters: views must be found and platforms fetched before InitPlatformView
	 * reads both. InitPlatformView also gives every button a tag before HandleBtnEvent attaches
	 * listeners, so onTouch finds a tag in place from the first event.
	 */
	public ShowShare(Context context, View view) {
		this.context = context;
		this.view = view;
		mPhoneUtils = TTApplication.getPhoneUtils();
		StringPlatform = new StringBuffer();
		register();
		findViewById(this.view);
		InitPlatForm();
		InitPlatformView();
		HandleBtnEvent();

	}

	public void InitPlatForm() {
		// The SDK is initialized with the context before getPlatform is asked for the platforms by
		// name.
		ShareSDK.initSDK(context);
		platSina = ShareSDK.getPlatform("SinaWeibo");
		platTencentWeibo = ShareSDK.getPlatform("TencentWeibo");
		platTencentQQ = ShareSDK.getPlatform("QZone");
	}

	/**
	 * Each button gets both listeners; onTouch returns false, so touches are not consumed and the
	 * click still reaches onClick after the tag has been flipped.
	 */
	public void HandleBtnEvent() {
		img_qq_kongjian.setOnClickListener(this);
		img_qq_weibo.setOnClickListener(this);
		img_sina_weibo.setOnClickListener(this);
		img_qq_kongjian.setOnTouchListener(this);
		img_qq_weibo.setOnTouchListener(this);
		img_sina_weibo.setOnTouchListener(this);
	}

	public void findViewById(View view) {
		img_qq_kongjian = (ImageView) view.findViewById(R.id.img_qq_kongjian);
		img_qq_weibo = (ImageView) view.findViewById(R.id.img_qq_weibo);
		img_sina_weibo = (ImageView) view.findViewById(R.id.img_sina_weibo);
	}

	/**
	 * A button counts as logged in only when its platform reports isValid and its stored user id
	 * is non-empty; otherwise it gets the "_n" drawable and the "normal" tag. The same test is
	 * repeated in onClick, ShareTo and the receiver, so a change to it belongs in all of them.
	 */
	public void InitPlatformView() {
		// QQ空间
		if (platTencentQQ.isValid()) {
			String userIdkongjkian = platTencentQQ.getDb().getUserId();
			if (!TextUtils.isEmpty(userIdkongjkian)) {
				// 已经登录
				img_qq_kongjian.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
						R.drawable.xuanyao_kongjian_b,
						mPhoneUtils.getWScale(480),
						mPhoneUtils.getWScale(480)));
				img_qq_kongjian.setTag("select");
			} else {
				// 未登录
				img_qq_kongjian.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
						R.drawable.xuanyao_kongjian_n,
						mPhoneUtils.getWScale(480),
						mPhoneUtils.getWScale(480)));
				img_qq_kongjian.setTag("normal");
			}
		} else {
			// 未登录
			img_qq_kongjian.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
					R.drawable.xuanyao_kongjian_n, mPhoneUtils.getWScale(480),
					mPhoneUtils.getWScale(480)));
			img_qq_kongjian.setTag("normal");
		}
		// 腾讯微博
		if (platTencentWeibo.isValid()) {
			String userId = platTencentWeibo.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				// 已经登录
				img_qq_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
						R.drawable.xuanyao_weibo_b, mPhoneUtils.getWScale(480),
						mPhoneUtils.getWScale(480)));
				img_qq_weibo.setTag("select");
			} else {
				// 未登录
				img_qq_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
						R.drawable.xuanyao_weibo_n, mPhoneUtils.getWScale(480),
						mPhoneUtils.getWScale(480)));
				img_qq_weibo.setTag("normal");
			}
		} else {
			// 未登录
			img_qq_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
					R.drawable.xuanyao_weibo_n, mPhoneUtils.getWScale(480),
					mPhoneUtils.getWScale(480)));
			img_qq_weibo.setTag("normal");
		}
		// 新浪微博
		if (platSina.isValid()) {
			String userId = platSina.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				// 已经登录
				img_sina_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
						R.drawable.xuanyao_sina_b, mPhoneUtils.getWScale(480),
						mPhoneUtils.getWScale(480)));
				img_sina_weibo.setTag("select");
			} else {
				// 未登录
				img_sina_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
						R.drawable.xuanyao_sina_n, mPhoneUtils.getWScale(480),
						mPhoneUtils.getWScale(480)));
				img_sina_weibo.setTag("normal");
			}
		} else {
			// 未登录
			img_sina_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
					R.drawable.xuanyao_sina_n, mPhoneUtils.getWScale(480),
					mPhoneUtils.getWScale(480)));
			img_sina_weibo.setTag("normal");
		}
	}

	/**
	 * Clicking a platform that already has a stored user id only records CurrClick, since the
	 * selection change was made by onTouch. Otherwise this object becomes the platform's action
	 * listener and showUser is called, and the outcome arrives in onComplete, onError or onCancel.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_qq_kongjian:
			// QQ空间分享
			CurrClick = "kongjian";
			if (platTencentQQ.isValid()) {
				String userIdkongjkian = platTencentQQ.getDb().getUserId();
				if (!TextUtils.isEmpty(userIdkongjkian)) {
					// 已经登录
					break;
				}
			}
			// 授权
			platTencentQQ.setPlatformActionListener(this); // 设置事件回调
			// The result map that comes back in onComplete is parsed as the user's profile by
			// HandleDiffPlatLoginInfo.
			platTencentQQ.showUser(null);
			break;
		case R.id.img_qq_weibo:// 腾讯微博分享
			CurrClick = "weibo";
			if (platTencentWeibo.isValid()) {
				String userId = platTencentWeibo.getDb().getUserId();
				if (!TextUtils.isEmpty(userId)) {
					// 已经登录
					break;
				}
			}
			// 授权
			platTencentWeibo.setPlatformActionListener(this); // 设置事件回调
			platTencentWeibo.showUser(null);
			break;
		case R.id.img_sina_weibo:// 新浪微博分享
			CurrClick = "sina";
			if (platSina.isValid()) {
				String userId = platSina.getDb().getUserId();
				if (!TextUtils.isEmpty(userId)) {
					// 已经登录
					break;
				}
			}
			// 授权
			platSina.setPlatformActionListener(this); // 设置事件回调
			platSina.showUser(null);
			break;
		default:
			break;
		}
	}

	/**
	 * Posts to each platform whose button is tagged "select" and which passes the same logged-in
	 * test as InitPlatformView; a selected but unauthorized platform is skipped without notice.
	 * Set the image path and share text first, since both are read here and stay null until their
	 * setters run. Each share replaces the platform's action listener with one that only logs when
	 * the debug flag is on, so later callbacks for that platform stop reaching this object until
	 * onClick sets it again.
	 */
	public void ShareTo() {
		// QQ空间分享消息
		if (platTencentQQ.isValid()
				&& img_qq_kongjian.getTag().equals("select")) {
			String userIdkongjkian = platTencentQQ.getDb().getUserId();
			if (!TextUtils.isEmpty(userIdkongjkian)) {
				// 直接分享
				StringPlatform.append("tencentqq" + ",");
				// 包装要分享的相关数据
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(context.getString(R.string.app_name));
				// The invite URL is a format string from resources filled with
				// UserUtil.getTianhao(); QZone gets it as the title link, while the two weibo
				// posts append it to the text.
				sp.setTitleUrl(String.format(context.getString(R.string.share_url_invite),UserUtil.getTianhao()));
				
				sp.setText(shareText);
				sp.setImageUrl(CurrShowImgPath);
				platTencentQQ.setPlatformActionListener(new PlatformActionListener() {
							public void onError(Platform platform, int action,
									Throwable t) {
								if (Config.__DEBUG_3_5_0__) {
									Log.e(TAG, "腾讯空间分享失败！！！");
								}
							}

							public void onComplete(Platform platform, int action,
									HashMap<String, Object> res) {
								if (Config.__DEBUG_3_5_0__) {
									Log.e(TAG, "腾讯空间分享成功！！！");
								}
							}

							public void onCancel(Platform platform, int action) {
								if (Config.__DEBUG_3_5_0__) {
									Log.e(TAG, "腾讯空间分享取消！！！");
								}
							}
						}); // 设置分享事件回调
				// 执行分享
				platTencentQQ.share(sp);
			}
		}

		// 腾讯微博分享消息
		if (platTencentWeibo.isValid()
				&& img_qq_weibo.getTag().equals("select")) {
			String userId = platTencentWeibo.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				// 直接分享
				StringPlatform.append("tencentweibo" + ",");
				// 包装要分享的相关数据
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(context.getString(R.string.app_name));
				// Built by concatenation: with shareText "hi" and formatted URL "U", the post
				// reads the tag prefix, then "hiU", then " @funlocker". A null shareText would
				// appear as the word "null".
				sp.setText("#天天锁屏#"
						+ shareText
						+ String.format(context.getString(R.string.share_url_invite),UserUtil.getTianhao())
						+ " @funlocker");
				sp.setImageUrl(CurrShowImgPath);
				platTencentWeibo.setPlatformActionListener(new PlatformActionListener() {
					public void onError(Platform platform, int action, Throwable t) {
						if (Config.__DEBUG_3_5_0__) {
							Log.e(TAG, "腾讯微博分享失败！！！");
						}
					}

					public void onComplete(Platform platform, int action,
							HashMap<String, Object> res) {
						if (Config.__DEBUG_3_5_0__) {
							Log.e(TAG, "腾讯微博分享成功！！！");
						}

					}

					public void onCancel(Platform platform, int action) {
						if (Config.__DEBUG_3_5_0__) {
							Log.e(TAG, "腾讯微博分享取消！！！");
						}
					}
				}); // 设置分享事件回调
				// 执行分享
				platTencentWeibo.share(sp);
			}
		}

		// 新浪微博分享消息
		if (platSina.isValid() && img_sina_weibo.getTag().equals("select")) {
			String userId = platSina.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				// 直接分享
				StringPlatform.append("sinaweibo");
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(context.getString(R.string.app_name));
				// With app_name "A", shareText "hi" and formatted URL "U", this yields "#A#hiU
				// @AV".
				sp.setText("#"
						+ context.getString(R.string.app_name) + "#"
						+ shareText
						+ String.format(context.getString(R.string.share_url_invite),UserUtil.getTianhao())
						+ " @"
						+ context.getString(R.string.app_name) + "V");
				
				sp.setImageUrl(CurrShowImgPath);
				platSina.setPlatformActionListener(new PlatformActionListener() {
					public void onError(Platform platform, int action, Throwable t) {
						if (Config.__DEBUG_3_5_0__) {
							Log.e(TAG, "新浪微博分享失败！！！");
						}

					}

					public void onComplete(Platform platform, int action,
							HashMap<String, Object> res) {
						if (Config.__DEBUG_3_5_0__) {
							Log.e(TAG, "新浪微博分享成功！！！");
						}
					}

					public void onCancel(Platform platform, int action) {
						if (Config.__DEBUG_3_5_0__) {
							Log.e(TAG, "新浪微博分享取消！！！");
						}

					}
				}); // 设置分享事件回调
				// 执行分享
				platSina.share(sp);
			}
		}
	}

	/**
	 * Flips the touched button between "normal" and "select" and swaps its drawable to match.
	 * QZone and Sina flip on ACTION_DOWN, while TencentWeibo flips on ACTION_UP, so a press that
	 * is dragged off and cancelled still flips the first two but not the third.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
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
			case MotionEvent.ACTION_UP:

				break;
			default:
				break;
			}
			break;
		case R.id.img_qq_weibo:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				break;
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
		case R.id.img_sina_weibo:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (img_sina_weibo.getTag().equals("normal")) {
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
				break;
			case MotionEvent.ACTION_UP:
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view still does its own click
		// handling and calls onClick.
		return false;
	}

	/**
	 * Applies an authorization result to the UI. arg1 is 1 for success, 2 for error and 3 for
	 * cancel, as set by onComplete, onError and onCancel, and obj is the platform. Names are
	 * compared in lower case, so "QZone" matches "qzone". Success marks the button selected, while
	 * error and cancel mark it normal, undoing any select that onTouch set before the click.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Platform plat = (Platform) msg.obj;
		switch (msg.arg1) {
		case 1: {
			// 成功
			Toast.makeText(context, context.getString(R.string.authori_success),
					Toast.LENGTH_SHORT).show();
			if (plat.getName().toLowerCase().equals("qzone")) {
				// QQ空间
				img_qq_kongjian.setBackgroundDrawable(mPhoneUtils
						.getNewDrawable(R.drawable.xuanyao_kongjian_b,
								mPhoneUtils.getWScale(480),
								mPhoneUtils.getWScale(480)));
				img_qq_kongjian.setTag("select");
			} else if (plat.getName().toLowerCase().equals("tencentweibo")) {
				// 腾讯微博
				img_qq_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
						R.drawable.xuanyao_weibo_b, mPhoneUtils.getWScale(480),
						mPhoneUtils.getWScale(480)));
				img_qq_weibo.setTag("select");
			} else if (plat.getName().toLowerCase().equals("sinaweibo")) {
				// 新浪微博
				img_sina_weibo.setBackgroundDrawable(mPhoneUtils
						.getNewDrawable(R.drawable.xuanyao_sina_b,
								mPhoneUtils.getWScale(480),
								mPhoneUtils.getWScale(480)));
				img_sina_weibo.setTag("select");
			}
			// mUserData was built by onComplete before it posted this message; if that call had a
			// null result map, the previous value, possibly null, is passed on.
			UserUtil.commitUserInfo(context, mUserData, plat);
		}
			break;
		case 2: {
			// 失败
			Toast.makeText(context, context.getString(R.string.authori_fail),
					Toast.LENGTH_SHORT).show();
			if (plat.getName().toLowerCase().equals("qzone")) {
				// QQ空间
				img_qq_kongjian.setBackgroundDrawable(mPhoneUtils
						.getNewDrawable(R.drawable.xuanyao_kongjian_n,
								mPhoneUtils.getWScale(480),
								mPhoneUtils.getWScale(480)));
				img_qq_kongjian.setTag("normal");
			} else if (plat.getName().toLowerCase().equals("tencentweibo")) {
				// 腾讯微博
				img_qq_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
						R.drawable.xuanyao_weibo_n, mPhoneUtils.getWScale(480),
						mPhoneUtils.getWScale(480)));
				img_qq_weibo.setTag("normal");
			} else if (plat.getName().toLowerCase().equals("sinaweibo")) {
				// 新浪微博
				img_sina_weibo.setBackgroundDrawable(mPhoneUtils
						.getNewDrawable(R.drawable.xuanyao_sina_n,
								mPhoneUtils.getWScale(480),
								mPhoneUtils.getWScale(480)));
				img_sina_weibo.setTag("normal");
			}
		}
			break;
		case 3: {
			// 取消
			Toast.makeText(context, context.getString(R.string.authori_cancel),
					Toast.LENGTH_SHORT).show();
			if (plat.getName().toLowerCase().equals("qzone")) {
				// QQ空间
				img_qq_kongjian.setBackgroundDrawable(mPhoneUtils
						.getNewDrawable(R.drawable.xuanyao_kongjian_n,
								mPhoneUtils.getWScale(480),
								mPhoneUtils.getWScale(480)));
				img_qq_kongjian.setTag("normal");
			} else if (plat.getName().toLowerCase().equals("tencentweibo")) {
				// 腾讯微博
				img_qq_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
						R.drawable.xuanyao_weibo_n, mPhoneUtils.getWScale(480),
						mPhoneUtils.getWScale(480)));
				img_qq_weibo.setTag("normal");
			} else if (plat.getName().toLowerCase().equals("sinaweibo")) {
				// 新浪微博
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
	 * Parses the profile before posting the message, so mUserData is ready when handleMessage
	 * commits it. The keys are sorted so HandleDiffPlatLoginInfo visits them in a fixed order
	 * whatever the map's iteration order.
	 */
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {

		if (res != null) {
			Set<String> setKeys = res.keySet();
			String keys[] = new String[setKeys.size()];
			keys = setKeys.toArray(keys);
			Arrays.sort(keys);
			mUserData = HandleDiffPlatLoginInfo(plat, res, keys);
		}
		// The outcome goes through a Message and UIHandler.sendMessage with this as the callback,
		// so the toast and drawable changes happen in handleMessage rather than in the SDK
		// callback.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// Only the stack trace is kept; handleMessage shows a generic failure toast and resets the
		// button.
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
	 * Maps one platform's profile fields onto a UserData, choosing field names by the platform's
	 * exact name ("SinaWeibo", "TencentWeibo" or "QZone"); any other platform yields an empty
	 * UserData, and unlisted keys are ignored. The login type is set inside the loop, so an empty
	 * key array leaves it unset. Sina takes the user id from the "id" key, while the other two
	 * take it from the platform's stored db when their name key is seen.
	 */
	public UserData HandleDiffPlatLoginInfo(Platform plat,
			HashMap<String, Object> res, String[] keys) {
		UserData usedata = new UserData();
		for (int index = 0; index < keys.length; index++) {
			Object obj = new Object();
			String key = keys[index];
			Object value = res.get(key);
			// 判断当前以新浪、qq空间还是腾讯微博登录
			if (plat.getName().equals("SinaWeibo")) {
				// 新浪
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
				usedata.setCurrLoginType("sinaweibo");
			} else if (plat.getName().equals("TencentWeibo")) {
				// 腾讯
				if (key.equals("location")) {
					usedata.setAvatarLocation(value.toString());
				} else if (key.equals("name")) {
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
				usedata.setCurrLoginType("tencentweibo");
			} else if (plat.getName().equals("QZone")) {
				// QQ 空间
				if (key.equals("province")) {
					// Reads "city" from the same map, so the location is province, a space, then
					// city: province "A" and city "B" give "A B".
					usedata.setAvatarLocation(value.toString() + " "
							+ res.get("city").toString());
				} else if (key.equals("nickname")) {
					usedata.setUserId(plat.getDb().getUserId());
					usedata.setAvatarName(value.toString());
					// QZone's description is only ever set to the have_no_msg string, both here
					// and for "introduction", so key order does not change the result.
					usedata.setAvatarDesc(context
							.getString(R.string.have_no_msg));
				} else if (key.equals("nick")) {
					usedata.setRealName("");
				} else if (key.equals("gender")) {
					usedata.setAvatarSex(value.toString());
				} else if (key.equals("introduction")) {
					usedata.setAvatarDesc(context
							.getString(R.string.have_no_msg));
				} else if (key.equals("figureurl_2")) {
					usedata.setAvatarShowImageUrl(value.toString());
				}
				usedata.setCurrLoginType("tencentqq");
			}
		}
		return usedata;
	}

	// 登录后刷新状态
	public void register() {
		// The flag makes repeated calls harmless; because the constructor calls this, the receiver
		// stays on context until unregister runs.
		if (!registerReceiver) {
			IntentFilter user_activity_intentfilter = new IntentFilter();
			user_activity_intentfilter.addAction(ACTION_BC_REFRESH);
			context.registerReceiver(receivedUser,
					user_activity_intentfilter);
			registerReceiver = true;
		}
	}

	public void unregister() {
		// Skipping when not registered keeps unregisterReceiver from throwing for a receiver the
		// context does not hold.
		if (registerReceiver) {
			context.unregisterReceiver(receivedUser);
			registerReceiver = false;
		}
	}

	/**
	 * Redraws the last clicked button from the platform's stored login when ACTION_BC_REFRESH
	 * arrives, using the same test as InitPlatformView; it reads the stored login rather than an
	 * SDK callback result.
	 */
	class Received_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 接收到消息后根据用户新登录的类型进行UI
			if (intent.getAction().equals(ACTION_BC_REFRESH)) {
				// 根据CurrClick来判断哪个平台的界面需要做更改
				if (CurrClick.equals("sina")) {
					// 新浪微博
					if (platSina.isValid()) {
						String userId = platSina.getDb().getUserId();
						if (!TextUtils.isEmpty(userId)) {
							// 已经登录
							img_sina_weibo.setBackgroundDrawable(mPhoneUtils
									.getNewDrawable(R.drawable.xuanyao_sina_b,
											mPhoneUtils.getWScale(480),
											mPhoneUtils.getWScale(480)));
							img_sina_weibo.setTag("select");
						} else {
							// 未登录
							img_sina_weibo.setBackgroundDrawable(mPhoneUtils
									.getNewDrawable(R.drawable.xuanyao_sina_n,
											mPhoneUtils.getWScale(480),
											mPhoneUtils.getWScale(480)));
							img_sina_weibo.setTag("normal");
						}
					} else {
						// 未登录
						img_sina_weibo.setBackgroundDrawable(mPhoneUtils
								.getNewDrawable(R.drawable.xuanyao_sina_n,
										mPhoneUtils.getWScale(480),
										mPhoneUtils.getWScale(480)));
						img_sina_weibo.setTag("normal");
					}
				}else if(CurrClick.equals("kongjian")){
					// QQ空间
					if (platTencentQQ.isValid()) {
						String userIdkongjkian = platTencentQQ.getDb().getUserId();
						if (!TextUtils.isEmpty(userIdkongjkian)) {
							// 已经登录
							img_qq_kongjian.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
									R.drawable.xuanyao_kongjian_b,
									mPhoneUtils.getWScale(480),
									mPhoneUtils.getWScale(480)));
							img_qq_kongjian.setTag("select");
						} else {
							// 未登录
							img_qq_kongjian.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
									R.drawable.xuanyao_kongjian_n,
									mPhoneUtils.getWScale(480),
									mPhoneUtils.getWScale(480)));
							img_qq_kongjian.setTag("normal");
						}
					} else {
						// 未登录
						img_qq_kongjian.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
								R.drawable.xuanyao_kongjian_n, mPhoneUtils.getWScale(480),
								mPhoneUtils.getWScale(480)));
						img_qq_kongjian.setTag("normal");
					}
				}else if(CurrClick.equals("weibo")){
					// 腾讯微博
					if (platTencentWeibo.isValid()) {
						String userId = platTencentWeibo.getDb().getUserId();
						if (!TextUtils.isEmpty(userId)) {
							// 已经登录
							img_qq_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
									R.drawable.xuanyao_weibo_b, mPhoneUtils.getWScale(480),
									mPhoneUtils.getWScale(480)));
							img_qq_weibo.setTag("select");
						} else {
							// 未登录
							img_qq_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
									R.drawable.xuanyao_weibo_n, mPhoneUtils.getWScale(480),
									mPhoneUtils.getWScale(480)));
							img_qq_weibo.setTag("normal");
						}
					} else {
						// 未登录
						img_qq_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(
								R.drawable.xuanyao_weibo_n, mPhoneUtils.getWScale(480),
								mPhoneUtils.getWScale(480)));
						img_qq_weibo.setTag("normal");
					}
				}
			}
		}
	}

	/**
	 * The path or URL passed to setImageUrl for every post; set it before ShareTo.
	 */
	public String getCurrShowImgPath() {
		return CurrShowImgPath;
	}

	public void setCurrShowImgPath(String currShowImgPath) {
		CurrShowImgPath = currShowImgPath;
	}

	public String getShareText() {
		return shareText;
	}
	/**
	 * Used as-is for QZone and embedded in the composed text for the two weibo posts.
	 */
	public void setShareText(String shareText) {
		this.shareText = shareText;
	}
}
