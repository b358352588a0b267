/*
 * Shows a promotional dialog built from a RedAdConfig. Tapping its body opens the configured title
 * and URL in Message_Web_Activity, stores a click flag, logs the click and closes the dialog. The
 * close image only dismisses it. A view event is logged each time onCreate runs.
 */
package com.evvalio.unlock.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvalio.unlock.R;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.makemoney.Message_Web_Activity;
import com.evvalio.unlock.obj.RedAdConfig;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.PhoneUtils;

public class RedAdDialog extends Dialog {

    private ImageView img_close;
    private Activity mcontext;
    private RedAdConfig redAdConfig;
    private PhoneUtils pu;

    public RedAdDialog(Activity context, RedAdConfig redAdConfig) {
        super(context, R.style.Theme_showdialog);
        mcontext = context;
        this.redAdConfig = redAdConfig;
        pu = new PhoneUtils(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_money_dialog);
        getWindow().setWindowAnimations(R.style.dilog_Animation);
        // With setCancelable(false), the back key does not close the dialog, which leaves the
        // close image and a body tap as the shown ways to close it.
        setCancelable(false);
        RelativeLayout rl_make_money_dialog = (RelativeLayout) findViewById(R.id.rl_make_money_dialog);
        // The box is 541 by 692 units, and both sides are multiplied by pu.getWScale(720) and
        // truncated by the int cast. For example, a factor of 1.5 gives 811 by 1038.
        RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams((int) (541 * pu.getWScale(720)), (int) (692 * pu.getWScale(720)));
        rl_make_money_dialog.setLayoutParams(dialogParams);
        img_close = (ImageView) findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        rl_make_money_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, Message_Web_Activity.class);
                intent.putExtra("type", "redAd");
                intent.putExtra("title",redAdConfig.getTitle());
                intent.putExtra("url",redAdConfig.getUrl());
                mcontext.startActivity(intent);
                mcontext.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                // The "click_red_ad" flag is stored as true before the click is logged and the
                // dialog closes.
                TTContentProvider.putSp(mcontext, "click_red_ad", true);
                YouMengLogUtils.red_ad_click(mcontext);
                dismiss();
            }
        });
        YouMengLogUtils.red_ad_view(mcontext);
    }
}
