/*
 * Builds the slide-out side menu: it inflates the menu layout, scales its views, shows the user's
 * nickname and avatar, and opens other screens when its buttons are tapped. The host calls happen
 * in a fixed order: onAttach stores the activity, onCreateView inflates and looks up every view,
 * onActivityCreated fetches the shared helpers from TTApplication and then draws the switch,
 * avatar and listeners, and onResume refreshes the bind tip and switch. The flag isShowMakeMoney
 * decides whether the make-money controls, the daily task and shop buttons, the bind tip and the
 * avatar taps are active. That flag can be refreshed later by a runnable whose result comes back
 * through the handler as message 1. The make-money switch state lives in a SQLite key/value entry,
 * and changes to the stored user or coin preferences redraw the menu through the preference
 * listener.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.AboutActivity;
import com.evvalio.unlock.HelpActivity;
import com.evvalio.unlock.R;
import com.evvalio.unlock.Setting;
import com.evvalio.unlock.SettingShareActivity;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.interfaces.ResponseListener;
import com.evvalio.unlock.logic.MakeMoneyShowLogic;
import com.evvalio.unlock.makemoney.Daily_Shop_Activity;
import com.evvalio.unlock.makemoney.SlideTaskManagerActivity;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.phonenumregister.PhoneNumsBindActivity;
import com.evvalio.unlock.user.ProductSquareActivity;
import com.evvalio.unlock.user.UserCenterActivity;
import com.evvalio.unlock.view.BadgeView;
import com.evvalio.unlock.youmeng.ConversationDetailActivity;
import com.evvalio.utils.BitmapUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.RecordLogUtils;
import com.evvalio.utils.TextUtil;
import com.evvalio.utils.UserUtil;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.util.List;

/**
 * Handles clicks for all of its own buttons and listens for shared preference changes; every view
 * field stays null until onCreateView has run findViewById.
 */
public class LeftFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener{

	private final static String TAG = LeftFragment.class.getSimpleName();
	
	/**
	 * Root menu container; InitTopLoginIcon gives it a width of 410 units, scaled from a 480-wide
	 * design.
	 */
	private LinearLayout ll_leftslider_global;
	//头像
	private ImageView left_slider_top_head_img;
	//头像背景
	private ImageView left_slider_top_head_img_bg;
	//头像最新动态
	private ImageView left_slider_top_head_new_img;
	//分割线
	private ImageView img_line;
	//右滑菜单顶部区域
	private RelativeLayout rl_left_slider_top_head;
	//登陆的用户名显示
	private TextView top_login_name;
	//分享按钮
	private ImageView left_slider_img_share;
	//赞按钮
	private ImageView left_slider_img_zan;
	//设置按钮
	private ImageView left_slider_img_set;
	//任务广场
	private ImageView left_slider_img_product_square;
	//商城按钮
	private ImageView left_slider_img_shop;
	//帮助、关于和反馈按钮
	private ImageView left_slider_img_help, left_slider_img_about,left_slider_img_feedback;
	//赞和分享
	private LinearLayout ll_top_zan_share;
	//手机绑定提示
	private LinearLayout ll_top_bind;
	//每日任务
	private ImageView left_slider_img_daytask_app;
	//手机绑定提示图标
	private ImageView img_bind_left;
	private ImageView img_bind_right;
	//赚钱模式布局
	private LinearLayout layout_makemoey_switch;
	//赚钱模式开关
	private ImageView img_makemoney_switch;
	//声明公用变量
	private PhoneUtils mPhoneUtils;
	/**
	 * These helpers come from TTApplication in onActivityCreated, so InitTopLoginIcon,
	 * InitMakemonkeyShows and setBadgeView must not run before that callback.
	 */
	private TextUtil mTextUtil;
	private SharedPreferences sharedPreferences;
	private DataBaseInfoManager mDataBaseInfoManager;
	//声明user对象
	private User user;
	private String logintype = ""; //用户登录状态
	/**
	 * Created only by setBadgeView when there are untaken tasks; hidden when the daily task button
	 * is tapped.
	 */
	private BadgeView badgeViewOfTask;
	/**
	 * Set in onAttach and again in onCreate; used as the context for intents, toasts, resources
	 * and broadcasts.
	 */
	private Activity activity = null;
	/**
	 * Inflated root that findViewById reads every child from.
	 */
	private View view;
	
	/**
	 * 标示是否显示赚钱模式开关
	 */
	private boolean isShowMakeMoney = true;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigns the same host that onAttach already stored.
		activity = getActivity();
	}
	

	@Override
	public void onAttach(android.app.Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the XML root's layout_ attributes are not applied;
		// findViewById must follow because it reads from this view.
		view = inflater.inflate(R.layout.funlocker_client_left_slider_view, null);
		findViewById();
		return view;
	}
	
	/**   初始化FindView控件   */
	public void findViewById() {
		ll_leftslider_global = (LinearLayout)view.findViewById(R.id.ll_leftslider_global);
		//右滑顶部头像
		left_slider_top_head_new_img = (ImageView)view.findViewById(R.id.left_slider_top_head_new_img);
		left_slider_top_head_img = (ImageView) view.findViewById(R.id.left_slider_top_head_img);
		left_slider_top_head_img_bg = (ImageView) view.findViewById(R.id.left_slider_top_head_img_bg);
		ll_top_zan_share = (LinearLayout)view.findViewById(R.id.ll_top_zan_share);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		rl_left_slider_top_head = (RelativeLayout) view.findViewById(R.id.rl_left_slider_top_head);
		//用户昵称
		top_login_name = (TextView) view.findViewById(R.id.top_login_name);
		//右滑功能列表按钮
		left_slider_img_share = (ImageView) view.findViewById(R.id.left_slider_img_share);
		left_slider_img_zan = (ImageView) view.findViewById(R.id.left_slider_img_zan);
		left_slider_img_set = (ImageView) view.findViewById(R.id.left_slider_img_set);
		left_slider_img_product_square = (ImageView) view.findViewById(R.id.left_slider_img_product_square);
		left_slider_img_shop = (ImageView) view.findViewById(R.id.left_slider_img_shop);
		if ("qihoo360".equals("sh_china_unicom")) {
			left_slider_img_shop.setBackgroundResource(R.drawable.user_center_btn_china_unicom);
		}
		left_slider_img_help = (ImageView) view.findViewById(R.id.left_slider_img_help);
		left_slider_img_feedback = (ImageView) view.findViewById(R.id.left_slider_img_feedback);
		left_slider_img_about = (ImageView) view.findViewById(R.id.left_slider_img_about);
		left_slider_img_daytask_app = (ImageView) view.findViewById(R.id.left_slider_img_daytask_app);
		ll_top_bind = (LinearLayout)view.findViewById(R.id.ll_top_bind_tips);
		//绑定提示图标
		img_bind_left = (ImageView) view.findViewById(R.id.img_top_bind_left);
		img_bind_right = (ImageView) view.findViewById(R.id.img_top_bind_right);
		//赚钱模式开关
		layout_makemoey_switch = (LinearLayout)view.findViewById(R.id.layout_makemoey_switch);
		img_makemoney_switch = (ImageView) view.findViewById(R.id.img_makemoney_switch);
		
		//绑定提示图标
		img_bind_left.setBackgroundResource(R.drawable.ic_bind_phone_left);
		img_bind_right.setBackgroundResource(R.drawable.ic_arrow_bind_phone);
		
		// 赚钱模式是否显示的判断
		isShowMakeMoney = MakeMoneyShowLogic.getInstance().isShowMakeMoney();
		// Applies the cached flag at once, so the menu never waits on the network before its first
		// draw.
		initMakeMoneyModuleViews();
		// When the cached flag says hide, one re-check runs after 300 ms; its result reaches the
		// views through the handler rather than directly.
		if (isShowMakeMoney == false) {
			if (handle != null) {
				handle.postDelayed(getShowMakeMoneyFlagRunable, 300);
			}
		}
		
		if ("" != null && !"".equals("")) {
			TextView bind_phone_tips = (TextView) view.findViewById(R.id.bind_phone_tips);
			bind_phone_tips.setText(getResources().getString(R.string.agent_final_invite_code_hint));
		}
	}
	
	/**
	 * 初始化赚钱模式
	 */
	private void initMakeMoneyModuleViews() {
		// Toggles five elements together: the daily task and shop buttons use GONE and free their
		// space, while the switch, the new-info mark and the bind tip use INVISIBLE and keep
		// theirs.
		if (isShowMakeMoney) {
			if (null != layout_makemoey_switch) {
				layout_makemoey_switch.setVisibility(View.VISIBLE);
			}
			
			if (null != left_slider_top_head_new_img) {
				left_slider_top_head_new_img.setVisibility(View.VISIBLE);
			}
			
			if (null != left_slider_img_daytask_app) {
				left_slider_img_daytask_app.setVisibility(View.VISIBLE);
			}
			
			// The bind tip is shown only when UserUtil reports no bound mobile (null or empty); if
			// one exists, its current visibility is left unchanged.
			if (ll_top_bind != null 
					&& (null == UserUtil.getBindMobile() || UserUtil.getBindMobile().length() == 0)) {
				ll_top_bind.setVisibility(View.VISIBLE);
			}
			
			if (null != left_slider_img_shop) {
				left_slider_img_shop.setVisibility(View.VISIBLE);
			}
			
		} else {
			if (null != layout_makemoey_switch) {
				layout_makemoey_switch.setVisibility(View.INVISIBLE);
			}
			
			if (null != left_slider_top_head_new_img) {
				left_slider_top_head_new_img.setVisibility(View.INVISIBLE);
			}
			
			if (null != left_slider_img_daytask_app) {
				left_slider_img_daytask_app.setVisibility(View.GONE);
			}
			
			if (null != ll_top_bind) {
				ll_top_bind.setVisibility(View.INVISIBLE);
			}
			
			if (null != left_slider_img_shop) {
				left_slider_img_shop.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * 设置每日任务未接取的条目数量
	 * @param cpaTaskDataCount
	 */
	public void setBadgeView(int cpaTaskDataCount) {
		// Counts of zero or below do nothing and leave any earlier badge in place; each positive
		// call attaches a new badge to the daily task icon, with a 30-unit margin scaled like the
		// other sizes.
		if(cpaTaskDataCount > 0) {
			badgeViewOfTask = new BadgeView(activity, left_slider_img_daytask_app);
			badgeViewOfTask.setText(cpaTaskDataCount + "");
			badgeViewOfTask.setBadgeMargin((int) (30.0f * mPhoneUtils.getWScale(480)), 0);
			badgeViewOfTask.show();
		}
	}
	
	
	@Override
	public void onResume() {
		// Runs on every return to the menu, so changes to binding or to the switch made on other
		// screens show up here.
		super.onResume();
		//刷新绑定手机提示和赚钱模式开关
		InitBindPhoneShows();
		InitMakemonkeyShows();
	}

	/***
	 * 区别屏幕分辨率，初始化Top区域的logo图标
	 * w:图标宽
	 * h:图标高
	 * */
	public void InitTopLoginIcon(int w,int h){
		//初始化全局
		RelativeLayout.LayoutParams GloParam = new RelativeLayout.LayoutParams((int) (410.0f*mPhoneUtils.getWScale(480)),LayoutParams.MATCH_PARENT);
		// Sizes in this method are design units for a 480-pixel-wide screen, multiplied by
		// getWScale(480) to fit the real width.
		ll_leftslider_global.setLayoutParams(GloParam);
		//初始化用户昵称
		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textparams.gravity = Gravity.CENTER_HORIZONTAL;
		textparams.topMargin = (int) (20.0f*mPhoneUtils.getWScale(480));
		top_login_name.setLayoutParams(textparams);
		//初始化赞和分享
		LinearLayout.LayoutParams linezanshareparams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		// Screens 320 pixels wide or narrower get a 5-unit gap above the like/share row instead of
		// 35.
		if (mPhoneUtils.getPhoneScreen().widthPixels <= 320){
			linezanshareparams.topMargin = (int) (5.0f*mPhoneUtils.getWScale(480));
		}else {
			linezanshareparams.topMargin = (int) (35.0f*mPhoneUtils.getWScale(480));
		}
		
		ll_top_zan_share.setLayoutParams(linezanshareparams);
		//初始换灰色线条
		LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams((int) (410.0f*mPhoneUtils.getWScale(480)),LayoutParams.WRAP_CONTENT);
		lineparams.topMargin = (int) (20.0f*mPhoneUtils.getWScale(480));
		img_line.setLayoutParams(lineparams);
		//初始化用户图标
		RelativeLayout.LayoutParams logintopparams = new RelativeLayout.LayoutParams((int) (130.0f*mPhoneUtils.getWScale(480)),(int) (130.0f*mPhoneUtils.getWScale(480)));
		// Margins are added only when both w and h differ from 130: InitTopLoginIcon(150, 150)
		// adds a 10-unit top and left margin, while (130, 130) adds none.
		if((w!= 130)&&(h!= 130)){
			logintopparams.topMargin = (int) (10.0f*mPhoneUtils.getWScale(480));
			logintopparams.leftMargin = (int) (10.0f*mPhoneUtils.getWScale(480));
		}
		logintopparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The avatar and the new-info mark share one params object, so both are 130 units square
		// and centred in the same spot.
		left_slider_top_head_img.setLayoutParams(logintopparams);
		left_slider_top_head_new_img.setLayoutParams(logintopparams);
		//初始化头像背景
		RelativeLayout.LayoutParams loginimgbgparams = new RelativeLayout.LayoutParams((int) (w*mPhoneUtils.getWScale(480)),(int) (h *mPhoneUtils.getWScale(480)));
		// The ring behind the avatar follows w and h: 130 units for the default logo, 150 once a
		// local avatar exists.
		left_slider_top_head_img_bg.setLayoutParams(loginimgbgparams);
		
		//分享按钮
		LinearLayout.LayoutParams shareparams = new LinearLayout.LayoutParams((int) (136*mPhoneUtils.getWScale(480)),(int) (50*mPhoneUtils.getWScale(480)));
		left_slider_img_share.setLayoutParams(shareparams);
		//赞按钮
		LinearLayout.LayoutParams zanparams = new LinearLayout.LayoutParams((int) (136*mPhoneUtils.getWScale(480)),(int) (50*mPhoneUtils.getWScale(480)));
		left_slider_img_zan.setLayoutParams(zanparams);
		//设置按钮
		LinearLayout.LayoutParams setparams = new LinearLayout.LayoutParams((int) (136*mPhoneUtils.getWScale(480)),(int) (50*mPhoneUtils.getWScale(480)));
		left_slider_img_set.setLayoutParams(setparams);
	}
	
	// 显示登录的头像,没有本地头像时显示默认头像
	public void InitLoginImgShows() {
		// Lays out for the default logo first, then switches to the larger 150 layout only if a
		// saved avatar file is found.
		InitTopLoginIcon(130, 130);

		//用户名说明文字字体为不倾斜
		top_login_name = mTextUtil.ConverTextTypeface(activity, top_login_name);
		// Draws the nickname and registers the tap listener, which lets the user request a tianhao
		// from the name itself.
		UserUtil.showUserLoginNickName(activity, top_login_name, true, getResources().getColor(R.color.get_tianhao_text));
		top_login_name.setOnClickListener(this);
		
		// The default logo is set before the file check, so it remains when no local avatar
		// exists.
		left_slider_top_head_img.setBackgroundResource(R.drawable.user_info_unload_logo);
		//头像存放路径
		File file = new File(UserUtil.getLocalUserHeadPath(activity));
		if (file.exists()) {	
			InitTopLoginIcon(150, 150);
			left_slider_top_head_img.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.getRoundedCornerBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()))));
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The helpers must be fetched before InitMakemonkeyShows and InitLoginImgShows, because
		// both use them; the user must also be loaded before the bind checks read it.
		activity.getWindow().setType(android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
		//获取单例对象
		mTextUtil = TTApplication.getTextUtil();
		mPhoneUtils = TTApplication.getPhoneUtils();
		
		mDataBaseInfoManager = TTApplication.getDataBaseInfoManager();
		sharedPreferences = TTApplication.getSharedPreferences();
		//注册sharedpreferce对应的监听器
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
		
		// Caches the stored user; InitBindPhoneShows and HandleMakemoneyEvent read bind state from
		// this copy, and onSharedPreferenceChanged reloads it.
		user = UserUtil.getUserFromLocal();
		//初始化赚钱模式
		InitMakemonkeyShows();
		//初始化登陆图标
		InitLoginImgShows();
		//处理按钮事件
		HandleBtnEvent();
	}
	
	/***
	 * 监听用户各个按钮事件
	 * */
	public void HandleBtnEvent() {
		//最新头像图标
		left_slider_top_head_new_img.setOnClickListener(this);
		//头像
		left_slider_top_head_img.setOnClickListener(this);
		//头像布局
		rl_left_slider_top_head.setOnClickListener(this);
		//分享
		left_slider_img_share.setOnClickListener(this);
		//赞
		left_slider_img_zan.setOnClickListener(this);
		//设置
		left_slider_img_set.setOnClickListener(this);
		// 任务广场
		left_slider_img_product_square.setOnClickListener(this);
		//商城
		left_slider_img_shop.setOnClickListener(this);
		//帮助
		left_slider_img_help.setOnClickListener(this);
		//反馈
		left_slider_img_feedback.setOnClickListener(this);
		//关于
		left_slider_img_about.setOnClickListener(this);
		//app每日任务
		left_slider_img_daytask_app.setOnClickListener(this);
		//绑定手机
		ll_top_bind.setOnClickListener(this);
		//赚钱模式
		layout_makemoey_switch.setOnClickListener(this);
		// The switch image and its parent layout both go to HandleMakemoneyEvent, so tapping
		// either one toggles the mode.
		img_makemoney_switch.setOnClickListener(this);
		top_login_name.setOnClickListener(this);
	}
	
	/**
	 * 移除handler消息
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels only the pending visibility re-check posted by findViewById.
		if (handle != null) {
			handle.removeCallbacks(getShowMakeMoneyFlagRunable);
		}
	}
	
	/***
	 * 事件监听处理
	 * */
	@Override
	public void onClick(View v) {
		// Dispatches on view id; most cases open a screen and then apply the same
		// slide-in-from-right transition.
		switch (v.getId()) {
		
		//启动绑定页面,先去请求天号
		case R.id.ll_top_bind_tips:
			//验证是否获取到了天号，没有就重新获取
			UserUtil.getTianhaoIfNoRegister(activity, new ResponseListener() {

				@Override
				public void onSuccess(String response) {
					Log.e(TAG, "绑定手机获取到天号: " + response);
					Intent intent = new Intent(activity,PhoneNumsBindActivity.class);
					// The extra tells PhoneNumsBindActivity where the bind started;
					// HandleMakemoneyEvent passes "bindFromOpenMakeMoney" instead.
					intent.putExtra("keyBindType", "bindFromLeftFragment");//在左划是点击的绑定
					startActivity(intent);
					activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}

				@Override
				public void onFailure(String response) {
					Log.e(TAG, "绑定手机没有获取到天号: " + response);
					// Without a tianhao the bind screen is not opened and a no-network message is
					// shown.
					Toast.makeText(activity, getString(R.string.message_unnet), Toast.LENGTH_SHORT).show();
				}
			});
			break;
			
		case R.id.rl_left_slider_top_head:
		case R.id.left_slider_top_head_new_img:
			// Avatar taps open the user center only when make-money is shown; the first tap hides
			// the new-info mark, and onSharedPreferenceChanged shows it again when coin values
			// change.
			if (isShowMakeMoney) {
				//启动跳转到个人中心
				UserUtil.startActivity(activity, UserCenterActivity.class);
				if (left_slider_top_head_new_img.getVisibility() == View.VISIBLE) {
					left_slider_top_head_new_img.setVisibility(View.INVISIBLE);
				}
			}
			break;
			
		case R.id.left_slider_top_head_img:
			if (isShowMakeMoney) {
				//启动跳转到个人中心
				UserUtil.startActivity(activity, UserCenterActivity.class);
				if (left_slider_top_head_new_img.getVisibility() == View.VISIBLE) {
					left_slider_top_head_new_img.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case R.id.top_login_name:
			// Asks for a tianhao if none is registered, then redraws the nickname so the new value
			// appears.
			UserUtil.getTianhaoIfNoRegister(activity, new ResponseListener() {
				@Override
				public void onSuccess(String response) {
					Log.e(TAG, "点击昵称获取到天号: " + response);
					UserUtil.showUserLoginNickName(activity, top_login_name, true, getResources().getColor(R.color.get_tianhao_text));
				}

				@Override
				public void onFailure(String response) {
					Log.e(TAG, "点击昵称没有获取到天号: " + response);
					Toast.makeText(activity, getString(R.string.unget_tianhao_by_nonet), Toast.LENGTH_SHORT).show();
				}
			});
			break;
		//赚钱模式的父节点布局
		case R.id.layout_makemoey_switch:
			//事件处理
			HandleMakemoneyEvent();
			break;
		//赚钱模式开关	
		case R.id.img_makemoney_switch:
			//事件处理
			HandleMakemoneyEvent();
			break;
			
		case R.id.left_slider_img_share:
			
			//启动加载分享的内容到分享页面
			startActivity(new Intent(activity, SettingShareActivity.class));
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			
			break;
			
		case R.id.left_slider_img_zan:
			
			Intent localIntent = new Intent("android.intent.action.VIEW");
			localIntent.setData(Uri.parse("market://details?id="+ activity.getPackageName()));
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Asks the package manager whether any app handles market links; if none does, the
			// like button does nothing.
			List<ResolveInfo> localList = activity.getPackageManager().queryIntentActivities(localIntent,0);
			//判断手机是否装有商店应用
			if (null != localList && localList.size() > 0) {
				activity.startActivity(Intent.createChooser(localIntent, ""));
			}
			
			break;
		case R.id.left_slider_img_set:
			
			startActivity(new Intent(activity, Setting.class));
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			
			break;
			
		case R.id.left_slider_img_daytask_app:
			// Hides the untaken-task badge before the task screen opens, using the "menu" source
			// tag.
			if(null != badgeViewOfTask) {
				badgeViewOfTask.hide();
			}
			SlideTaskManagerActivity.startActivity(activity, "menu");
			break;
			
		case R.id.left_slider_img_feedback:
			
			Intent intent = new Intent(getActivity(), ConversationDetailActivity.class);
			FeedbackAgent agent = new FeedbackAgent(getActivity());
			// Passes the feedback library's default conversation id so the detail screen opens
			// that thread.
			String id = agent.getDefaultConversation().getId();
			intent.putExtra("conversation_id", id);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			
			break;
			
		case R.id.left_slider_img_help:
			startActivity(new Intent(activity, HelpActivity.class));
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
			
		case R.id.left_slider_img_shop:
			
			//启动实时商城
			startActivity(new Intent(getActivity(), Daily_Shop_Activity.class));
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
			
		case R.id.left_slider_img_product_square:
			startActivity(new Intent(activity, ProductSquareActivity.class));
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
			
		case R.id.left_slider_img_about:
			//转跳关于界面
			startActivity(new Intent(activity, AboutActivity.class));
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
			
		default:
			break;	
		};
	}

	/***
	 * 更新左滑菜单的个人信息
	 * */
	public void updateShows() {
		Log.e(TAG, "updateShows");
		// The nickname is redrawn only when both the view and the host exist, because preference
		// changes can arrive before the view is built.
		if(null != top_login_name && null != activity){
			UserUtil.showUserLoginNickName(activity, top_login_name, true, activity.getResources().getColor(R.color.get_tianhao_text));
		}
		//获取头像路径
		File file = new File(UserUtil.getLocalUserHeadPath(activity));
		// Unlike InitLoginImgShows, there is no fallback to the default logo, so when the file is
		// missing the current image stays.
		if (file.exists()) {
			InitTopLoginIcon(150, 150);
			left_slider_top_head_img.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.getRoundedCornerBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()))));
		}
	}
	
	/***
	 * 初始化赚钱按钮图片
	 * */
	public void InitMakemonkeyShows(){
		// Reads the stored switch with Config.MAKE_MONKEY_SWITCH_DEFAULT as the fallback, then
		// picks the open or closed image to match.
		boolean switchflag =  mDataBaseInfoManager.getBoolValueByKeyFromSqlite("sqlite_make_money_switch", Config.MAKE_MONKEY_SWITCH_DEFAULT);
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "賺錢模式 ： " + switchflag);
		}
		if (switchflag) {
			img_makemoney_switch.setBackgroundResource(R.drawable.makemoney_switch_open);
		} else{ 
			img_makemoney_switch.setBackgroundResource(R.drawable.makemoney_switch_close);
		}
		
	}
	
	/**
	 * 初始化绑定手机
	 * */
	public void InitBindPhoneShows(){
		// Does nothing while make-money is hidden; otherwise the tip is hidden for bound users and
		// shown for unbound ones, based on the cached user.
		if (isShowMakeMoney) {
			boolean bindFlag =  UserUtil.getUserPhoneBindFlag(user);
			if (bindFlag) {
				ll_top_bind.setVisibility(View.INVISIBLE);
			}else {
				ll_top_bind.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Toggles make-money mode: when on, it closes, persists false and logs 0; when off, it first
	 * requires a tianhao, then opens, persists true, schedules the open broadcast and logs 1.
	 */
	public void HandleMakemoneyEvent(){
		// 是否锁屏模式或者赚钱模式开始，false为关闭状态
		boolean switchflag = mDataBaseInfoManager.getBoolValueByKeyFromSqlite("sqlite_make_money_switch", Config.MAKE_MONKEY_SWITCH_DEFAULT);	
		boolean bindFlag = UserUtil.getUserPhoneBindFlag(user);
		
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "赚钱模式开关 ： " + switchflag);
			Log.e(TAG, "绑定手机开关  ：" + bindFlag);
		}
		
		if (switchflag) { // 如果已经开启赚钱模式
			img_makemoney_switch.setBackgroundResource(R.drawable.makemoney_switch_close);
			mDataBaseInfoManager.updateValueByKeyToSqlite("sqlite_make_money_switch", false);
			//记录赚钱模式开关日志
			RecordLogUtils.getInstance(activity).makeMoneySwitchLog(0);
		}else {
			//验证是否有天号了
			if (!UserUtil.isHavaTianHao()) {
				Toast.makeText(activity, getString(R.string.switch_message_unget_tianhao), Toast.LENGTH_SHORT).show();
				// Returns before any image or stored value changes, so the switch stays off.
				return;
			}
			
			// If the user is not bound, the bind screen is opened, but the switch is still stored
			// as true without waiting for the bind result.
			img_makemoney_switch.setBackgroundResource(R.drawable.makemoney_switch_open);
			//非手机绑定状态启动绑定界面
			if(! bindFlag){
				Intent intent = new Intent(activity,PhoneNumsBindActivity.class);
				intent.putExtra("keyBindType", "bindFromOpenMakeMoney");//开启赚钱模式时的绑定
				startActivity(intent);
				activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
			
			mDataBaseInfoManager.updateValueByKeyToSqlite("sqlite_make_money_switch", true);
			getCurrTask();
			//记录赚钱模式开关日志
			RecordLogUtils.getInstance(activity).makeMoneySwitchLog(1);
			
		}
	}
	
	/**
	 * 30秒之后发送赚钱模式开启的广播
	 */
	public void getCurrTask() {
		// Delay of 30000 ms is 30 seconds; the host activity read when the runnable fires sends
		// the broadcast.
		handle.postDelayed(new Runnable() {
			@Override
			public void run() {
				activity.sendBroadcast(new Intent("ki.tp.action.broadcast.MAKE_MONEY_OPEN"));
			}
		}, 30000);
	}
	
	/**
	 * 网络可用时重新获取是否显示赚钱模式
	 */
	Runnable getShowMakeMoneyFlagRunable = new Runnable() {
		@Override
		public void run() {
			// 判断网络是否打开，如果未打开，直接返回
			if (TTApplication.getPhoneUtils().isPhoneCurrWifiOpen() || TTApplication.getPhoneUtils().isPhoneCurrNetworkOpen(getActivity())) {
				// Runs only when Wi-Fi or another network is up, and it is never rescheduled, so
				// without a network the flag stays as cached; the callback stores the result and
				// sends message 1 so the views change on the handler's thread.
				MakeMoneyShowLogic.getInstance().getShowMakeMoneyFlag(false, new MakeMoneyShowLogic.Callback() {
					@Override
					public void onComplete(boolean isShowMakeMoney) {
						LeftFragment.this.isShowMakeMoney = isShowMakeMoney;
						handle.sendEmptyMessage(1);
					}
				});
			}
		}
	};
	
	/**
	 * Created with the thread that builds the fragment; message 1 reapplies visibility from the
	 * latest isShowMakeMoney, and other message codes are ignored.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				initMakeMoneyModuleViews();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,String key) {
		// A change to the stored user reloads it and then redraws the name, avatar, bind tip and
		// switch in that order.
		if(key.equals("sp_key_obj_user")){
			//更新user对象
			user = UserUtil.getUserFromLocal(activity);
			//更新左滑菜单
			updateShows();
			//更新绑定手机右滑开关
			InitBindPhoneShows();
			//更新赚钱模式右滑开关
			InitMakemonkeyShows();
		}
		// Changes to either coin key bring back the new-info mark on the avatar, but only while
		// make-money is shown.
		if (key.equals("sp_key_avail_coin") || key.equals("sp_key_soon_get_coin")) {
			if(isShowMakeMoney && left_slider_top_head_new_img.getVisibility() != View.VISIBLE) {
				left_slider_top_head_new_img.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/***
	 * 由drawable转化为Bitmap
	 * */
	 public static Bitmap convertDrawable2BitmapByCanvas(Drawable drawable) {
		 // Uses the drawable's intrinsic size; opaque drawables use RGB_565, which has no alpha
		 // and half the memory, while others keep ARGB_8888; a drawable with no intrinsic size
		 // reports -1, and createBitmap then throws.
		 Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
		 drawable.getIntrinsicHeight(),drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
		 Canvas canvas = new Canvas(bitmap);
		 // Bounds are set to the full bitmap size so the drawing fills the whole canvas.
		 drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
		 drawable.draw(canvas);
		 return bitmap;
	 }
}
