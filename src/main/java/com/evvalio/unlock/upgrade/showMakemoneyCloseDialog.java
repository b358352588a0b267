/*
 * A two-button confirmation dialog whose title, text, image and buttons are sized from width scale
 * factors for 720- or 480-wide reference layouts, using TTApplication.getPhoneUtils(). The
 * constructor stores one click listener, and onCreate attaches it to both buttons, so the caller
 * tells them apart by the clicked view. The scaling helpers truncate to whole pixels or convert to
 * sp for setTextSize.
 */
package com.evvalio.unlock.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.utils.PhoneScreenAdpt;

public class showMakemoneyCloseDialog extends Dialog {

    private Context mcontext;
    /**
     * The caller's listener is attached to both btn_cancel and btn_ok, and the dialog adds no
     * dismiss of its own.
     */
    private View.OnClickListener mOnClickListener;
    private LinearLayout layoutRoot;
    private LinearLayout layout_title;
    private TextView txt_title;
    private LinearLayout layout_center;
    private TextView middle_page_dialog_title_1;
    private TextView middle_page_dialog_title_2;
    private TextView middle_page_dialog_title_3;
    private ImageView dialog_image_middle_page;
    private Button btn_cancel;
    private Button btn_ok;
    private String ms_txt;
    private ImageView image_push;
    private ImageView image_locker;
    private ImageView image_close;

    /**
     * The theme is passed straight to Dialog, and the listener is held until onCreate binds it.
     */
    public showMakemoneyCloseDialog(Context context, int theme,final View.OnClickListener mOnClickListener) {
        super(context, theme);
        this.mcontext = context;
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.popup_window_middle_page);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The same adapter width as the other dialogs keeps their sizes consistent.
        lp.width = PhoneScreenAdpt.getInstance(mcontext).getdialog_width();
        dialogWindow.setAttributes(lp);

        layoutRoot = (LinearLayout) this.findViewById(R.id.layoutRoot);
        layout_title = (LinearLayout) this.findViewById(R.id.layout_title);
        txt_title = (TextView) this.findViewById(R.id.txt_title);
        layout_center = (LinearLayout) this.findViewById(R.id.layout_center);
        middle_page_dialog_title_1 = (TextView) this.findViewById(R.id.middle_page_dialog_title_1);
        middle_page_dialog_title_2 = (TextView) this.findViewById(R.id.middle_page_dialog_title_2);
        middle_page_dialog_title_3 = (TextView) this.findViewById(R.id.middle_page_dialog_title_3);
        dialog_image_middle_page = (ImageView) this.findViewById(R.id.dialog_image_middle_page);
        btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
        btn_ok = (Button) this.findViewById(R.id.btn_ok);
        // The title bar is 90 units tall on the 720 reference.
        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, this.getScale(90));
        layout_title.setLayoutParams(params1);
        layout_title.setGravity(Gravity.CENTER);
        txt_title.setTextSize(this.getScaleSize720(36));
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The center block has a margin of 30 units on all four sides.
        params2.setMargins(this.getScale(30), this.getScale(30), this.getScale(30), this.getScale(30));
        layout_center.setLayoutParams(params2);
        middle_page_dialog_title_1.setTextSize(this.getScaleSize720(36));
        middle_page_dialog_title_2.setTextSize(this.getScaleSize720(36));
        middle_page_dialog_title_3.setTextSize(this.getScaleSize720(30));
        // The image is 359 by 187 units measured against the 480 reference, unlike the rest, which
        // use 720.
        LayoutParams params3 = new LayoutParams(this.get480WScale(359), this.get480WScale(187));
        dialog_image_middle_page.setLayoutParams(params3);
        // A weight of 1 on both buttons splits the row equally; the 15-unit inner margins leave a
        // 30-unit gap between them.
        LayoutParams params4 = new LayoutParams(LayoutParams.MATCH_PARENT, this.getScale(90), 1);
        params4.setMargins(0, this.getScale(20), this.getScale(15), 0);
        btn_cancel.setLayoutParams(params4);
        LayoutParams params5 = new LayoutParams(LayoutParams.MATCH_PARENT, this.getScale(90), 1);
        params5.setMargins(this.getScale(15), this.getScale(20), 0, 0);
        btn_ok.setLayoutParams(params5);
        btn_cancel.setTextSize(this.getScaleSize720(38));
        btn_ok.setTextSize(this.getScaleSize720(38));
        btn_cancel.setOnClickListener(mOnClickListener);
        btn_ok.setOnClickListener(mOnClickListener);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, so 10 dp at a density of 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The cast truncates, so 90 units at a scale of 1.333 gives 119, not 120.
     */
    public int getScale(int y) {
        return (int) (y * TTApplication.getPhoneUtils().getWScale(720));
    }

    /**
     * Returns sp rather than px, because single-argument setTextSize treats its value as sp.
     */
    public float getScaleSize720(float y) {
        return TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(720) * y);
    }

    /**
     * This is the same truncating scale as getScale, but measured against the 480-wide reference.
     */
    public int get480WScale(int y) {
        return (int) (y * TTApplication.getPhoneUtils().getWScale(480));
    }
}
