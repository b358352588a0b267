/*
 * Builds the exit dialog for a FunlockerClientPull activity, with a header image, close icons and
 * two buttons sized by width scale factors taken against 720- or 480-wide reference layouts.
 * onCreate inflates the layout, sizes the header container, passes it to showAd, and then wires
 * the listeners. The left button calls ExitClient on the activity and then dismisses. The ad image
 * and the right button both go through clickAd. showAd may store a click listener handed back by
 * an ad loader that is found by reflection, and clickAd uses that listener if one was stored,
 * otherwise it opens a fixed page in the default browser. The constructor must run before
 * onCreate, because onCreate relies on mcontext and mPhoneUtils.
 */
package com.evvalio.unlock.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.FunlockerClientPull;
import com.evvalio.unlock.R;
import com.evvalio.unlock.logic.MakeMoneyShowLogic;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.PhoneScreenAdpt;
import com.evvalio.utils.PhoneUtils;
import com.obvelia.thirdad.gdt.GDTNativeAdListener;

import java.lang.reflect.Method;

/**
 * 退出对话框
 */
public class showExitDialog extends Dialog {

    private ImageView ad_image;
    private static final String TAG = showExitDialog.class.getSimpleName();
    /**
     * Typed as the concrete activity, not Context, so the exit button can call ExitClient on it.
     */
    private FunlockerClientPull mcontext;
    /**
     * Stays null until the ad loader reports a loaded ad, so a click before that, or after a
     * failed load, falls back to the browser in clickAd.
     */
    private View.OnClickListener adOnClickListener = null;
    private PhoneUtils mPhoneUtils;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.showexitdialog);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width comes from the shared screen adapter, so this dialog matches the width of the
        // others that use getdialog_width.
        lp.width = PhoneScreenAdpt.getInstance(mcontext).getdialog_width();
        dialogWindow.setAttributes(lp);
        this.setCancelable(true);
        dialogWindow.setWindowAnimations(R.style.dilog_Animation);
        RelativeLayout llimg = (RelativeLayout) this.getWindow().findViewById(R.id.dialog_title_logo);
        this.ad_image = (ImageView) findViewById(R.id.ad_image);
        // The header height is 480 units of a 720-wide reference, so if getWScale(720) returned
        // 1.5, the header would be 720 px tall.
        LinearLayout.LayoutParams reimg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                (int) (480 * mPhoneUtils.getWScale(720)));
        llimg.setLayoutParams(reimg);
        // The container is sized before it goes to the loader, and the corner icons are added
        // afterwards, so they sit on top of whatever the layout already holds.
        showAd(llimg);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // The close icon is a square of 50 reference units, placed top-right, while the decorative
        // icon is wrap-content and placed top-left.
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((int) (50 * mPhoneUtils.getWScale(720)),
                (int) (50 * mPhoneUtils.getWScale(720)));
        params4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView img = new ImageView(mcontext);
        ImageView img_close = new ImageView(mcontext);
        img.setLayoutParams(params1);
        img_close.setLayoutParams(params4);
        img.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.exit_dialog_lefttop_icon,
                mPhoneUtils.getWScale(720), mPhoneUtils.getWScale(720)));
        llimg.addView(img);
        llimg.addView(img_close);
        img_close.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        Button btn_left = (Button) this.getWindow().findViewById(R.id.dialog_button_one);
        RelativeLayout btn_right = (RelativeLayout) this.getWindow().findViewById(R.id.dialog_button_three);
        TextView btn_tv_right = (TextView) this.getWindow().findViewById(R.id.dialog_tv_three);
        ImageView imageView = (ImageView) this.getWindow().findViewById(R.id.dialog_button_two);

        // The divider between the buttons is 1 by 36 units on the 480 reference.
        LayoutParams imageParams = new LayoutParams((int) (1 * mPhoneUtils.getWScale(480)),
                (int) (36 * mPhoneUtils.getWScale(480)));
        imageParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imageParams);
        imageView.setVisibility(View.VISIBLE);
        // One params object of 191 by 72 units is shared by both buttons, so they always get the
        // same size.
        LayoutParams params = new LayoutParams((int) (191 * mPhoneUtils.getWScale(480)),
                (int) (72 * mPhoneUtils.getWScale(480)));
        params.gravity = Gravity.CENTER;
        RelativeLayout.LayoutParams rightparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rightparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        btn_left.setLayoutParams(params);
        btn_right.setLayoutParams(params);
        btn_right.setGravity(Gravity.CENTER);
        btn_left.setBackgroundResource(R.drawable.dialog_bt_exit_color);
        btn_right.setBackgroundResource(R.drawable.dialog_bt_exit_color);
        btn_left.setText(mcontext.getString(R.string.close_app));

        btn_tv_right.setLayoutParams(rightparams);
        btn_tv_right.setText(mcontext.getString(R.string.go_to_see));
        btn_left.setTextColor(mcontext.getResources().getColor(R.color.exitbtn));
        btn_tv_right.setTextColor(mcontext.getResources().getColor(R.color.exitgosee));
        // The scaled pixel size is converted with px2sp because single-argument setTextSize
        // interprets its value as sp.
        btn_left.setTextSize(mPhoneUtils.px2sp(40 * mPhoneUtils.getWScale(720)));
        btn_tv_right.setTextSize(mPhoneUtils.px2sp(40 * mPhoneUtils.getWScale(720)));

        this.findViewById(R.id.image_close).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ExitClient runs before dismiss, so the activity starts its exit while the dialog
                // is still attached.
                mcontext.ExitClient();
                dismiss();

            }
        });

        this.ad_image.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click path logs its own label before the shared clickAd handling.
                YouMengLogUtils.ad_click_ad(mcontext, "002");
                clickAd(v);
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YouMengLogUtils.ad_click_ad(mcontext, "001");
                clickAd(v);
            }
        });

        // Logged on every onCreate, meaning each time the dialog is first built.
        YouMengLogUtils.ad_bounced(mcontext);
    }

    /**
     * Used by both the ad image and the right button, and the dialog is dismissed whichever branch
     * runs.
     */
    private void clickAd(View v) {
        if (adOnClickListener != null) {
            adOnClickListener.onClick(v);
        } else {
            mPhoneUtils.StartDefaultBrower(mcontext, "http://share.example/lblock/invitation/lbsp/share?account=10010");
        }
        dismiss();
    }

    public showExitDialog(FunlockerClientPull funlockerClientPull) {
        super(funlockerClientPull, R.style.Theme_showdialog);
        mcontext = funlockerClientPull;
        mPhoneUtils = new PhoneUtils(mcontext);
    }

    /**
     * 展示广点通广告
     */
    private void showAd(ViewGroup ad_container) {
        // The default image is set first, so it stays visible when ads are turned off or the
        // loader never reports back.
        this.ad_image.setBackgroundResource(R.drawable.exit_ad_boss_lock);
        if (MakeMoneyShowLogic.getInstance().isShowAd()) {
            GDTNativeAdListener gdtNativeAdListener = new GDTNativeAdListener() {

                @Override
                public void onGDTNativeAdLoaded(int id, View.OnClickListener onClickListener) {
                    // Only the listener is kept; the loader itself fills the view with id ad_image
                    // inside the container.
                    adOnClickListener = onClickListener;
                }

                @Override
                public void onGDTNativeAdFail(int error) {
                    // This sets the foreground image, on top of the same drawable already set as
                    // the background.
                    ad_image.setImageResource(R.drawable.exit_ad_boss_lock);
                }
            };
            // 获取广点通广告
            try {
                // The loader is found by name at run time, so if the class or method is missing,
                // or the call throws, the exception is logged and the default image stays.
                Class<?> ownerClass = Class.forName("com.obvelia.thirdad.gdt.TP_GDTAdUtil");
                Class[] argsClass = new Class[] { Context.class, ViewGroup.class, int.class, GDTNativeAdListener.class };
                Method method = ownerClass.getMethod("loadGdtExitAd", argsClass);
                // The null receiver means loadGdtExitAd is invoked as a static method.
                method.invoke(null, mcontext, ad_container, R.id.ad_image, gdtNativeAdListener);
            } catch (Exception e) {
                Log.e(TAG, "广告加载异常", e);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialog and the event still goes to the superclass, so it is not
        // consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

}
