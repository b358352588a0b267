/*
 * Abstract base activity that supplies a shared top navigation bar and screen-scaled sizes.
 * onCreate inflates a base root layout, appends the subclass's content layout and then calls init,
 * initTopViews, findViews, initViews and bindListener in that order, so subclass hooks can use
 * both the top bar and the content views. With the right side enabled, the bar shows the stored
 * coin balance and an invite button that shares one of nine random messages, and a preference
 * listener refreshes the balance when "sp_key_avail_coin" changes. The back key, left icon and
 * title all finish the activity with a slide-out animation.
 */
package com.evvalio.unlock.makemoney;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.evvalio.unlock.user.ShareUtils;
import com.evvalio.utils.UserUtil;

import java.util.Random;

/**
 * 这个只是一个基类，其他activity继承这个activity ,为了交互一致性，左上角的布局都是一样的，
 */
public abstract class MakeMoneyBaseActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public static final float TXT_LABLE_SIZE = 32.0f;
    private ViewGroup viewGroupCenter;
    private LinearLayout rooLayout;
    private ViewGroup viewGroupTopNav;
    private ImageView imTopNavLeft;

    private TextView txtTopNavLeft;
    private TextView txtTopNavBalanceLable, txtTopNavBalanceValue;
    private ImageView imTopNavInvite;
    /**
     * Defaults to showing the right side; only the constructors that take the flag can turn it
     * off.
     */
    private boolean isHaveRight = true;//是否显示右边
    /**
     * A null value keeps whatever title text the base layout defines.
     */
    private String leftTxt = null;
    /**
     * Layout resource inflated and appended below the base layout as the screen content.
     */
    private int viewGroupCenterId;
    private SharedPreferences sharedPreferences;

    public abstract void findViews();

    public abstract void initViews();

    public abstract void bindListener();

    public MakeMoneyBaseActivity(int viewGroupCenterId)
    {
        this.viewGroupCenterId = viewGroupCenterId;
    }


    public MakeMoneyBaseActivity(int viewGroupCenterId, boolean isHaveRight)
    {
        this.viewGroupCenterId = viewGroupCenterId;
        this.isHaveRight = isHaveRight;
    }

    public MakeMoneyBaseActivity(String leftTxt, int viewGroupCenterId)
    {
        super();
        this.leftTxt = leftTxt;
        this.viewGroupCenterId = viewGroupCenterId;
    }

    public MakeMoneyBaseActivity(String leftTxt, int viewGroupCenterId, boolean isHaveRight)
    {
        super();
        this.leftTxt = leftTxt;
        this.viewGroupCenterId = viewGroupCenterId;
        this.isHaveRight = isHaveRight;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Initialises ShareSDK before the invite button can trigger a share.
        ShareSDK.initSDK(this);
        rooLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_make_money_base, null);
        // The content layout is inflated without a parent, so the layout parameters it gets come
        // from the addView call below.
        viewGroupCenter = (ViewGroup) getLayoutInflater().inflate(viewGroupCenterId, null);
        if (viewGroupCenter != null)
        {
            rooLayout.addView(viewGroupCenter, new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT)
            );
        }
        setContentView(rooLayout);
        // Order matters: top-bar views are looked up before the subclass hooks, so setLeftTxt can
        // be called from findViews.
        init();
        initTopViews();
        findViews();
        initViews();
        bindListener();
        // The listener is registered only after the views exist, so a balance change cannot reach
        // a missing view through it.
        sharedPreferences = TTApplication.getSharedPreferences();
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Empty hook that runs after setContentView but before the top bar is set up.
     */
    public void init()
    {
    }

    /**
     * 上方的布局--关联控件的初始化与处理--
     */
    private void initTopViews()
    {
        viewGroupTopNav = (ViewGroup) findViewById(R.id.layout_top_nav);
        imTopNavLeft = (ImageView) findViewById(R.id.makemoney_top_template_left_icon);
        txtTopNavLeft = (TextView) findViewById(R.id.makemoney_top_title_text);
        txtTopNavBalanceLable = (TextView) findViewById(R.id.shop_top_yu_e);
        txtTopNavBalanceValue = (TextView) findViewById(R.id.makemoney_top_money_show);

        imTopNavInvite = (ImageView) findViewById(R.id.makemoney_top_template_right_icon);
        if (leftTxt != null)
        {
            txtTopNavLeft.setText(leftTxt);
        }
        LinearLayout.LayoutParams viewGroupTopNavLp = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, getScale(110));
        viewGroupTopNav.setLayoutParams(viewGroupTopNavLp);
        txtTopNavLeft.setTextSize(getScaleSize720(35));
        if (isHaveRight)
        {
            txtTopNavBalanceLable.setTextSize(getScaleSize720(30));
            txtTopNavBalanceValue.setTextSize(getScaleSize720(38));
            RelativeLayout.LayoutParams imTopNavInviteLp = new RelativeLayout.LayoutParams(
                    getScale(98),
                    getScale(72));
            imTopNavInviteLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imTopNavInviteLp.addRule(RelativeLayout.CENTER_VERTICAL);
            imTopNavInviteLp.rightMargin = getScale(18);
            imTopNavInvite.setLayoutParams(imTopNavInviteLp);
            imTopNavInvite.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // nextInt(9) yields 0 to 8, and the same index selects both the toast text and
                    // the drawable, so both arrays need at least nine entries.
                    int index = new Random().nextInt(9);
                    ShareUtils.getInstance(MakeMoneyBaseActivity.this.getApplicationContext()).inviteShare
                            (getResArray(R.array.invite_friend_toast)[index], Constant.INVITE_SHARE_DRAWABLE[index]);
                }
            });
            // The initial text is the currency unit plus the formatted locally stored coin count.
            txtTopNavBalanceValue.setText(getString(R.string.money_unit) + UserUtil.formatPrice(getAvailCoin()));
        }
        else
        {
            //不用显示右边
            txtTopNavBalanceLable.setVisibility(View.GONE);
            txtTopNavBalanceValue.setVisibility(View.GONE);
            imTopNavInvite.setVisibility(View.GONE);
        }


        imTopNavLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The slide animation is set right after finish so that it replaces the default
                // exit transition.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        txtTopNavLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });


    }
    /**
     * 设置左边的文字
     *
     * @param txt 设置导航栏左上角的文字
     */
    public void setLeftTxt(String txt)
    {
        // Works only after initTopViews has run, that is, from findViews or later.
        txtTopNavLeft.setText(txt);
    }

    /**
     * 设置显示的金额
     *
     * @param banlance 设置顶部金额显示的数值
     */
    public void setBalanceValue(String banlance)
    {
        txtTopNavBalanceValue.setText(banlance);
    }

    /**
     * 这个作为一个公共的设置字体大小的东西，参数为想要设置的大小TextView textView, 设置的大小
     * 为了适应不同尺寸大小的手机，此方法已经适配
     */
    public void setTextViewStyle(TextView textView, float textsize)
    {
        // Applies the typeface conversion, then multiplies the size by getWScale(480) and converts
        // that pixel value to sp.
        TTApplication.getTextUtil().ConverTextTypeface(getApplicationContext(), textView)
                .setTextSize(TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(480)
                * textsize));
    }

    public void setTextViewStyle720(TextView textView, float textsize)
    {
        // Same as setTextViewStyle but uses the 720-wide reference.
        TTApplication.getTextUtil().ConverTextTypeface(getApplicationContext(), textView)
                .setTextSize(TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(720)
                * textsize));
    }

    public float getScaleSize(float size)
    {
        // Multiplies size by getWScale(480) and converts the pixel result to sp, without touching
        // the typeface.
        return TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(480) * size);
    }

    public float getScaleSize720(float size)
    {
        return TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(720) * size);
    }

    public int getScale480(int data)
    {
        // Scaled value is truncated toward zero when cast to int.
        return (int) (data * TTApplication.getPhoneUtils().getWScale(480));
    }

    public int getScale(int data)
    {
        return (int) (data * TTApplication.getPhoneUtils().getWScale(720));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes with the slide animation, and the key event is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取左上角的图标
     *
     * @return 获取左上角的图标
     */
    public ImageView getleftImageView()
    {
        if (imTopNavLeft != null)
        {
            return imTopNavLeft;
        }
        return null;
    }

    /**
     * 获取左上角的文字
     *
     * @return 获取左上角的文字
     */
    public TextView getleftTextView()
    {
        if (txtTopNavLeft != null)
        {
            return txtTopNavLeft;
        }
        return null;
    }

    public ViewGroup getViewGroupCenter()
    {
        return viewGroupCenter;
    }

    public LinearLayout getRooLayout()
    {
        return rooLayout;
    }


    /**
     * 获取账户余额
     *
     * @return 账户余额
     */
    public int getAvailCoin()
    {
        return UserUtil.getAvailCoinFromLocal();
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Only the coin key triggers a refresh; the text is updated even when the right side is
        // hidden.
        if (key.equals("sp_key_avail_coin") && txtTopNavBalanceValue != null)
        {
            txtTopNavBalanceValue.setText(getString(R.string.money_unit) + UserUtil.formatPrice(getAvailCoin()));
        }
    }

    /**
     * 获取资源文件里面的字符串数组
     *
     * @param arrayres 要获取资源文件里面的字符串数组
     * @return 获取资源文件里面的字符串数组
     */
    public String[] getResArray(int arrayres)
    {
        return getResources().getStringArray(arrayres);
    }

}
