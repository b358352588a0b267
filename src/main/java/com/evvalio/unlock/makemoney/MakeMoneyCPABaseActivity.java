/*
 * Abstract base screen for the CPA money-making pages: it wraps a subclass's layout under a shared
 * top bar with a back control, a balance display and an invite button. onCreate reads the launch
 * extras, inflates the frame, appends the subclass layout and builds the top bar. It then calls
 * the subclass hooks findViews, initViews and bindListener, in that order, and finally registers
 * for preference changes. Balance text is set once from local storage and refreshed whenever the
 * "sp_key_avail_coin" preference changes. The getScale helpers convert sizes from a 720- or
 * 480-wide design onto the current screen.
 */
package com.evvalio.unlock.makemoney;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.SerialOpenCPABean;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.user.ShareUtils;
import com.evvalio.utils.UserUtil;

import java.util.Random;

public abstract class MakeMoneyCPABaseActivity extends FragmentActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	private static final String TAG = MakeMoneyCPABaseActivity.class.getSimpleName();
	public static final float BOTTOM_BTN_TEXT_SIZE = 35f;
	/**
	 * 顶部右侧是否显示余额和邀请按钮
	 */
	private boolean isHaveRight = true;

	private ImageView imTopNavLeft, imTopNavInvite;

	private TextView txtTopNavLeft, txtTopNavBalanceLable,
			txtTopNavBalanceValue;

	private LinearLayout rooLayout;
	private View view;
	private ViewGroup viewGroupTopNav;
	/**
	 * Layout resource inflated in onCreate and appended as the last child of the root layout;
	 * every constructor sets it.
	 */
	private int viewGroupCenterId;

	private SharedPreferences sharedPreferences;

	/**
	 * isHaveRight defaults to true, so the balance label, value and invite icon are shown unless a
	 * constructor passes false.
	 */
	public MakeMoneyCPABaseActivity(int viewGroupCenterId) {
		this.viewGroupCenterId = viewGroupCenterId;
	}

	public MakeMoneyCPABaseActivity(int viewGroupCenterId, boolean isHaveRight) {
		this.viewGroupCenterId = viewGroupCenterId;
		this.isHaveRight = isHaveRight;
	}

	/**
	 * 从 Intent 的 open_type 拿到的打开类型
	 */
	private String type = "";
	/**
	 * 上一个页面跳转直接传过来的serialCPABean
	 */
	private SerialOpenCPABean currentSerialOpenCPABean = null;
	/**
	 * 从 Intent 拿到的 task
	 */
	private Task mTask ;

	/**
	 * Filled from the "currtask" extra, or else from the SerialOpenCPABean passed as
	 * "serialOpenCPABean"; stays null when neither extra is present.
	 */
	private TaskData CurrLockscreenTask;
	private String TaskType = "";

	private String leftTxt = null;

	public Task getTask() {
		return mTask;
	}

	public String getTaskType() {
		return TaskType;
	}

	public String getOpenType(){
		return this.type;
	}

	public TaskData getCurrLockscreenTask() {
		return CurrLockscreenTask;
	}

	public ImageView getimTopNavInvite(){
		return this.imTopNavInvite;
	}

	public TextView gettxtTopNavBalanceLable(){
		return this.txtTopNavBalanceLable;
	}

	public TextView gettxtTopNavBalanceValue(){
		return this.txtTopNavBalanceValue;
	}

	public LinearLayout getRooLayout(){
		return this.rooLayout;
	}

	/**
	 * A null leftTxt leaves the title text from the layout in place, because initTopViews only
	 * overwrites it when leftTxt is non-null.
	 */
	public MakeMoneyCPABaseActivity(String leftTxt, int viewGroupCenterId) {
		this.leftTxt = leftTxt;
		this.viewGroupCenterId = viewGroupCenterId;
	}

	public MakeMoneyCPABaseActivity(String leftTxt, int viewGroupCenterId,
			boolean isHaveRight) {
		this.leftTxt = leftTxt;
		this.viewGroupCenterId = viewGroupCenterId;
		this.isHaveRight = isHaveRight;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		
		// getStringExtra returns null for a missing key, so type and TaskType can end up null
		// despite their "" initializers.
		type = getIntent().getStringExtra("opentype");
		TaskType  = getIntent().getStringExtra("taskType");
		if(getIntent().hasExtra("task")){
			mTask = (Task) getIntent().getSerializableExtra("task");
		}
		// "currtask" takes priority, and the serialized bean is only read when it is absent, so
		// currentSerialOpenCPABean stays null whenever "currtask" is supplied.
		if(getIntent().hasExtra("currtask")){
			CurrLockscreenTask = (TaskData) getIntent().getSerializableExtra("currtask");
		}else if(getIntent().hasExtra("serialOpenCPABean")){
			currentSerialOpenCPABean = (SerialOpenCPABean)getIntent().getSerializableExtra("serialOpenCPABean");
			if(currentSerialOpenCPABean != null){
				CurrLockscreenTask = currentSerialOpenCPABean.getTaskData();
			}
		}
		Log.e(TAG, "type is : "+type);
		Log.e(TAG, "TaskType is : "+TaskType);
		Log.e(TAG, "mTask is : "+mTask);
		Log.e(TAG, "CurrLockscreenTask is : "+CurrLockscreenTask);
		view = getLayoutInflater().inflate(R.layout.activity_make_money_cpa_base, null);
		rooLayout = (LinearLayout) view.findViewById(R.id.layout_top_linearlayout);
		// The center layout is inflated without a parent, so the MATCH_PARENT params passed to
		// addView decide its size.
		ViewGroup viewGroupCenter = (ViewGroup) getLayoutInflater().inflate(
				viewGroupCenterId, null);
		if(viewGroupCenter!=null)
			rooLayout.addView(viewGroupCenter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Content is set before the hooks run, so the top bar lookups and the subclass findViews
		// all see attached views, and a subclass can call setLeftTxt from its hooks.
		setContentView(view);
		initData();
		initTopViews();
		findViews(rooLayout);
		initViews();
		bindListener();
		// Registered only after the top bar exists, so a coin change never reaches a balance view
		// that has not been looked up yet.
		sharedPreferences = TTApplication.getSharedPreferences();
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);

	}

	public void initData() {
	}

	private void initTopViews() {
		viewGroupTopNav = (ViewGroup) rooLayout.findViewById(R.id.layout_cpa_top_nav);
		imTopNavLeft = (ImageView) rooLayout
				.findViewById(R.id.makemoney_top_template_left_icon);
		txtTopNavLeft = (TextView) rooLayout
				.findViewById(R.id.makemoney_top_title_text);
		txtTopNavBalanceLable = (TextView) rooLayout.findViewById(R.id.shop_top_yu_e);
		txtTopNavBalanceValue = (TextView) rooLayout
				.findViewById(R.id.makemoney_top_money_show);
		imTopNavInvite = (ImageView) rooLayout
				.findViewById(R.id.makemoney_top_template_right_icon);

		if (leftTxt != null) {
			txtTopNavLeft.setText(leftTxt);
		}
		// Bar height is 110 on the 720-wide design; with a width scale of 1.5, getScale(110) gives
		// 165 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getScale(110));

		viewGroupTopNav.setLayoutParams(params);
		txtTopNavLeft.setTextSize(getScaleSize720(BOTTOM_BTN_TEXT_SIZE));

		if (isHaveRight) {
			txtTopNavBalanceLable.setTextSize(getScaleSize720(30));
			txtTopNavBalanceValue.setTextSize(getScaleSize720(38));

			RelativeLayout.LayoutParams imParams = new RelativeLayout.LayoutParams(
					getScale(98), getScale(72));
			imParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imParams.addRule(RelativeLayout.CENTER_VERTICAL);
			imParams.rightMargin = getScale(18);
			imTopNavInvite.setLayoutParams(imParams);

			imTopNavInvite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// nextInt(9) yields 0 to 8, and the same index picks both the toast text and
					// the share drawable. Both invite_friend_toast and INVITE_SHARE_DRAWABLE must
					// therefore hold at least 9 entries.
					int  index = new Random().nextInt(9);
					ShareUtils.getInstance(MakeMoneyCPABaseActivity.this).inviteShare(getResArray(R.array.invite_friend_toast)[index], Constant.INVITE_SHARE_DRAWABLE[index]);
				}
			});
			// Sets the initial balance as the money_unit string followed by the formatted local
			// coin count; onSharedPreferenceChanged later repeats the same formatting.
			txtTopNavBalanceValue.setText(getString(R.string.money_unit)
					+ UserUtil.formatPrice(getAvailCoin()));

		} else {
			// Without the right-hand section, the label, value and invite icon are all GONE and no
			// click listener is attached.
			txtTopNavBalanceLable.setVisibility(View.GONE);
			txtTopNavBalanceValue.setVisibility(View.GONE);
			imTopNavInvite.setVisibility(View.GONE);
		}

		// The icon and the title text both close the screen with the same slide-to-right animation
		// as the back key.
		imTopNavLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		});
		txtTopNavLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		});
	}

	/**
	 * 设置左边文字
	 * 
	 * @param txt
	 *            内容
	 */
	public void setLeftTxt(String txt) {
		// txtTopNavLeft is only assigned in initTopViews, so calling this before onCreate has
		// reached that step would dereference null.
		txtTopNavLeft.setText(txt);
	}

	/**
	 * 设置余额的金额
	 * 
	 * @param txt
	 *            金额
	 */
	public void setBalanceValue(String txt) {
		txtTopNavBalanceValue.setText(txt);
	}

	/**
	 * 按480设计稿的尺寸换算成当前设备上的字号（sp）并设置字体
	 *
	 * @param textView
	 * @param size
	 */
	public void setTextViewStyle(TextView textView, float size) {
		// 设置字体风格
		TTApplication.getTextUtil().ConverTextTypeface(getApplicationContext(), textView)
				// 设置字号
				.setTextSize(
						TTApplication.getPhoneUtils().px2sp(
								TTApplication.getPhoneUtils().getWScale(480)
										* size));
	}

	/**
	 * 根据720设计稿的大小转换为当前设备应该显示的大小（尺寸单位sp）并设置字体
	 *
	 * @param textView
	 * @param size
	 */
	public void setTextViewStyle720(TextView textView, float size) {
		// 设置字体风格
		TTApplication.getTextUtil().ConverTextTypeface(getApplicationContext(), textView)
				// 设置字号
				.setTextSize(
						TTApplication.getPhoneUtils().px2sp(
								TTApplication.getPhoneUtils().getWScale(720)
										* size));
	}

	/**
	 * 直接按设计 稿的尺寸得到所要设置的字号（sp）
	 * @param size 按design稿，要设置的字体大小
	 * @return  应该设得的字体大小（sp）
	 */
	public float getScaleSize(float size) {
		// Same conversion as getScaleSize720, but it scales against a 480-wide design.
		return TTApplication.getPhoneUtils().px2sp(
						TTApplication.getPhoneUtils().getWScale(480)
								* size);
	}
	/**
	 * The design pixel size is scaled by the 720 width factor and then converted to sp; the result
	 * suits setTextSize's default sp unit.
	 */
	public float getScaleSize720(float size) {
		return TTApplication.getPhoneUtils().px2sp(
				TTApplication.getPhoneUtils().getWScale(720)
						* size);
	}


	/**
	 * 根据子类某些控件的值设置监听响应，或者运行一些子控件业务逻辑
	 */
	public abstract void bindListener();

	/**
	 * 根据传进来的框架view设置控件，这可使子类引用树的层次少一层
	 * 如果子类控件比较少，直接写findViewById
	 * @param rootview
	 */
	public abstract void findViews(View rootview);

	public abstract void initViews();


	/**
	 *
	 * @param size 480设计稿上的大小
	 * @return返回具体px值
	 */
	public int getScale480(int size) {
		// The product is truncated toward zero by the int cast; a scale of 0.75 turns 10 into 7.
		return (int)(size *TTApplication.getPhoneUtils().getWScale(480));
	}
	/**
	 *
	 * @param size 720设计稿上的大小
	 * @return返回具体px值
	 */
	public int getScale(int size) {
		// Converts a 720-design pixel size to device pixels with truncation; for example, 98 at
		// scale 1.5 gives 147.
		return (int) (size * TTApplication.getPhoneUtils().getWScale(720));
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide animation, but the event is still passed to super, so the
		// default back handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only the available-coin key triggers a refresh; the null check covers a change arriving
		// before the top bar views have been looked up.
		if (key.equals("sp_key_avail_coin")) {
			if(txtTopNavBalanceValue != null)
				txtTopNavBalanceValue.setText(getString(R.string.money_unit)
					+ UserUtil.formatPrice(getAvailCoin()));
		}
	}

	

	/**
	 * Public so a subclass can supply the balance from elsewhere; both the initial text and the
	 * refresh read through this method.
	 */
	public int getAvailCoin() {
		return UserUtil.getAvailCoinFromLocal();
	}

	public String[] getResArray(int res){
		return getResources().getStringArray(res);
	}

	public SerialOpenCPABean getCurrentSerialOpenCPABean(){
		return currentSerialOpenCPABean;
	}
}
