/*
 * Shows a static settings page with a scaled title bar; its back icon and the Back key both close
 * the page with a slide animation. On devices below Jelly Bean the guid_show_toast view is hidden;
 * nothing else on the page is wired up.
 */
package com.evvalio.unlock;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.utils.PhoneUtils;

public class Settings_theme_unlock_make_money extends Activity {
    protected static final String TAG = Settings_theme_unlock_make_money.class
            .getSimpleName();

    private PhoneUtils pu; // 工具包类

    public ImageView img_top_left;// 返回键
    private TextView text_top_center;// 头部标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_theme_unlock_make_money);
        // 获得androd手机分辩率的相对大小
        pu = new PhoneUtils(this);

        {
            // 头部标题
            RelativeLayout top_title_rl = (RelativeLayout) findViewById(R.id.top_title_rl);
            // Full width, and a height of 110 scaled by getWScale(720), the same title bar sizing
            // as in Settings_theme.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, (int) (110 * pu.getWScale(720)));
            top_title_rl.setLayoutParams(layoutParams);

            // 头部标题返回键
            img_top_left = (ImageView) findViewById(R.id.top_template_left_icon);
            // 头部标题名称
            text_top_center = (TextView) findViewById(R.id.top_template_center_tips);
            // 头部标题名称
            text_top_center.setText(getString(R.string.setting_theme));
            // 头部标题字体
            text_top_center.setTextSize(pu.px2sp(26.0f * pu.getWScale(480)));

            img_top_left.setVisibility(View.VISIBLE);
            img_top_left
                    .setBackgroundResource(R.drawable.selector_top_tilte_back);
            // The back icon repeats the Back key behaviour of onKeyDown.
            img_top_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.in_from_left,
                            R.anim.out_to_right);
                }
            });
        }
        
        // API levels before JELLY_BEAN (16) hide the guide toast view, so it is visible only on 16
        // and later.
        if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN){
        	findViewById(R.id.guid_show_toast).setVisibility(View.GONE);
        }
    }
    
    /**
     * Back finishes this activity with the slide-out animation and consumes the key; other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }  
    
}
