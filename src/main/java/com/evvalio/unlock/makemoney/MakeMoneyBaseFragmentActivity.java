/*
 * Base screen for the make-money pages. It builds a shared top navigation bar above a layout that
 * the subclass supplies, then drives the subclass through fixed setup hooks. onCreate reads the
 * launch intent extras, inflates the frame together with the subclass layout, and calls initData,
 * sets up the nav bar, then calls findViews, initViews and bindListener in that order. The nav bar
 * shows a balance and an invite button only when the right-side flag is set. The balance text is
 * redrawn whenever the stored available-coin preference changes, and sizes come from scaling
 * design values against 480 or 720 width baselines.
 */
package com.evvalio.unlock.makemoney;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.user.ShareUtils;
import com.evvalio.utils.UserUtil;

import java.util.Random;

/**
 * 赚钱模块的基础Activity，提供顶部导航栏模板
 */
public abstract class MakeMoneyBaseFragmentActivity extends FragmentActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Design text size on the 720-width baseline, converted through getScaleSize720 for the nav
     * title.
     */
    public static final float BOTTOM_BTN_TEXT_SIZE = 35;

    private ViewGroup viewGroupTopNav;
    private ImageView imTopNavLeft;
    private TextView txtTopNavLeft;
    private ImageView imTopNavInvite;
    private TextView txtTopNavBalanceLable;
    private TextView txtTopNavBalanceValue;
    private LinearLayout rooLayout;
    private SharedPreferences sharedPreferences;
    /**
     * Layout resource inflated into the frame as the page content; it is set only by the
     * constructors.
     */
    private int viewGroupCenterId;
    /**
     * When false, the balance label, balance value and invite button are hidden and no invite
     * listener is attached.
     */
    private boolean isHaveRight = true;
    /**
     * These defaults are overwritten in onCreate with the intent extras, which become null when an
     * extra is absent.
     */
    private String type = "";
    private String phonenum = "";
    private String phoneVerifyNum ="";
    /**
     * Title text for the nav bar; null keeps whatever the frame layout defines.
     */
    private String leftTxt = null;
    private Task CurrLockscreenTask;

    public MakeMoneyBaseFragmentActivity(int layout) {
        viewGroupCenterId = layout;
    }

    public MakeMoneyBaseFragmentActivity(int layout, boolean isHaveRight) {
        viewGroupCenterId = layout;
        this.isHaveRight = isHaveRight;
    }

    public MakeMoneyBaseFragmentActivity(String left, int layout) {
        this.leftTxt = left;
        viewGroupCenterId = layout;
    }

    public MakeMoneyBaseFragmentActivity(String left, int layout, boolean isHaveRight) {
        this.leftTxt = left;
        viewGroupCenterId = layout;
        this.isHaveRight = isHaveRight;
    }

    public String getPhoneVerifyNum(){return phoneVerifyNum ;}

    public String getPhonenum() {
        return phonenum;
    }

    public String getOpenType() {
        return type;
    }

    /**
     * 返回锁屏传递过来的task
     */
    public Task getCurrLockscreenTask() {
        return CurrLockscreenTask;
    }

    public ImageView getimTopNavInvite() {
        return imTopNavInvite;
    }

    public TextView gettxtTopNavBalanceLable() {
        return txtTopNavBalanceLable;
    }

    public TextView gettxtTopNavBalanceValue() {
        return txtTopNavBalanceValue;
    }

    public LinearLayout getRooLayout() {
        return rooLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
        type = getIntent().getStringExtra("open_type");// 从锁屏启动页启动商城相应页面
        phonenum = getIntent().getStringExtra("phonenum");
        phoneVerifyNum = getIntent().getStringExtra("phone_verifynum");
        CurrLockscreenTask = (Task) getIntent().getSerializableExtra("currtask");  // 当前进入的任务对象
        // Inflated with no parent so it can serve directly as the content view; the subclass
        // layout is appended to it with MATCH_PARENT in both directions.
        rooLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_make_money_base, null);
        ViewGroup viewGroupCenter = (ViewGroup) getLayoutInflater().inflate(viewGroupCenterId, null);
        if (viewGroupCenter != null) {
            rooLayout.addView(viewGroupCenter, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        // The content view must be set before initTopViews and findViews, since both look views up
        // by id.
        setContentView(rooLayout);
        // Hooks run in this order: initData first, then the nav bar, then the subclass finds its
        // views before initViews and bindListener use them.
        initData();
        initTopViews();
        findViews();
        initViews();
        bindListener();
        sharedPreferences = TTApplication.getSharedPreferences();
        // Registered only after all views are set up; from then on, coin changes redraw the
        // balance text.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    public void initData() {
    }

    private void initTopViews() {
        viewGroupTopNav = (ViewGroup) findViewById(R.id.layout_top_nav);
        imTopNavLeft = (ImageView) findViewById(R.id.makemoney_top_template_left_icon);
        txtTopNavLeft = (TextView) findViewById(R.id.makemoney_top_title_text);
        txtTopNavBalanceLable = (TextView) findViewById(R.id.shop_top_yu_e);
        txtTopNavBalanceValue = (TextView) findViewById(R.id.makemoney_top_money_show);
        imTopNavInvite = (ImageView) findViewById(R.id.makemoney_top_template_right_icon);
        if (leftTxt != null) {
            txtTopNavLeft.setText(leftTxt);
        }
        // Bar height is 110 on the 720 baseline, so a width factor of 1.5 makes it 165 px.
        LinearLayout.LayoutParams viewGroupTopNavLp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getScale(110));
        viewGroupTopNav.setLayoutParams(viewGroupTopNavLp);
        txtTopNavLeft.setTextSize(getScaleSize720(BOTTOM_BTN_TEXT_SIZE));
        if (isHaveRight) {
            txtTopNavBalanceLable.setTextSize(getScaleSize720(30));
            txtTopNavBalanceValue.setTextSize(getScaleSize720(38));
            RelativeLayout.LayoutParams imTopNavInviteLp = new RelativeLayout.LayoutParams(getScale(98), getScale(72));
            imTopNavInviteLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imTopNavInviteLp.addRule(RelativeLayout.CENTER_VERTICAL);
            imTopNavInviteLp.rightMargin = getScale(18);
            imTopNavInvite.setLayoutParams(imTopNavInviteLp);
            imTopNavInvite.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // nextInt(9) yields 0 to 8, so both the invite toast array and
                    // INVITE_SHARE_DRAWABLE need at least nine entries, paired by index.
                    int index = new Random().nextInt(9);
                    ShareUtils.getInstance(MakeMoneyBaseFragmentActivity.this).inviteShare(getResArray(R.array.invite_friend_toast)[index], Constant.INVITE_SHARE_DRAWABLE[index]);
                }
            });
            // Initial balance is the money unit string followed by the formatted coin count; later
            // changes arrive through onSharedPreferenceChanged.
            txtTopNavBalanceValue.setText(getString(R.string.money_unit) + UserUtil.formatPrice(getAvailCoin()));
        } else {
            txtTopNavBalanceLable.setVisibility(View.GONE);
            txtTopNavBalanceValue.setVisibility(View.GONE);
            imTopNavInvite.setVisibility(View.GONE);
        }
        // Both the back icon and the title finish the screen with the same slide-out animation as
        // the back key.
        imTopNavLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MakeMoneyBaseFragmentActivity.this.finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        txtTopNavLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MakeMoneyBaseFragmentActivity.this.finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
    }

    public void setLeftTxt(String txt) {
        txtTopNavLeft.setText(txt);
    }

    /**
     * Sets the text as given, without the money unit prefix that the other balance updates add.
     */
    public void setBalanceValue(String yuan) {
        txtTopNavBalanceValue.setText(yuan);
    }

    /**
     * Applies the typeface from the text util, then sets ts scaled on the 480 baseline and
     * converted from px to sp, because setTextSize(float) takes sp.
     */
    public void setTextViewStyle(TextView textView, float ts) {
        TTApplication.getTextUtil().ConverTextTypeface(getApplicationContext(), textView)
                .setTextSize(TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(480) * ts));
    }

    public void setTextViewStyle720(TextView textView, float ts) {
        TTApplication.getTextUtil().ConverTextTypeface(getApplicationContext(), textView)
                .setTextSize(TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(720) * ts));
    }

    public float getScaleSize(float value) {
        return TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(480) * value);
    }

    /**
     * Multiplies by the 720-width factor to get pixels, then converts to sp for
     * TextView.setTextSize.
     */
    public float getScaleSize720(float value) {
        return TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(720) * value);
    }

    /**
     * Same pixel scaling as getScale, but against the 480 baseline.
     */
    public int getScale480(int value) {
        return (int) (value * TTApplication.getPhoneUtils().getWScale(480));
    }

    /**
     * @param value 720标准下的值
     */
    public int getScale(int value) {
        // The int cast truncates, so 110 times a factor of 1.33 gives 146 rather than 146.3.
        return (int) (value * TTApplication.getPhoneUtils().getWScale(720));
    }

    /**
     * Subclass hooks called from onCreate after the nav bar is ready, in the order findViews,
     * initViews, bindListener.
     */
    public abstract void findViews();

    public abstract void initViews();

    public abstract void bindListener();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen with the slide-out animation, and the key still passes on to
        // the default handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the available-coin key triggers a redraw; the null check covers a balance view that
        // was not found.
        if (key.equals("sp_key_avail_coin")) {
            if (txtTopNavBalanceValue != null) {
                txtTopNavBalanceValue.setText(getString(R.string.money_unit) + UserUtil.formatPrice(getAvailCoin()));
            }
        }
    }

    /**
     * Public and overridable, so a subclass can supply the coin count shown in the nav bar.
     */
    public int getAvailCoin() {
        return UserUtil.getAvailCoinFromLocal();
    }

    public String[] getResArray(int resId) {
        return getResources().getStringArray(resId);
    }
}
