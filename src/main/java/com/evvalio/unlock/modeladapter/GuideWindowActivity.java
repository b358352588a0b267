package com.evvalio.unlock.modeladapter;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;

/**
 * The guide window shown over the phone's own settings screen that GuidUtils or
 * GuaidSettingActivity opened: it tells what to choose there, for the brand, and closes on a
 * touch. Extra from_where: 1 auto-start, 2 app settings, 3 screen lock, 4 floating window.
 */
public class GuideWindowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getLayout(getIntent().getIntExtra("from_where", 0), TTApplication.getPhoneUtils().getCurrPhoneBrandModel());
        if (layout == 0) {
            finish();
        } else {
            setContentView(layout);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    private static int getLayout(int fromWhere, String model) {
        boolean meizu = model.equals("魅族");
        boolean flyme3 = GuaidSettingActivity.isFlymeOS3x();
        switch (fromWhere) {
            case 1:
                return model.equals("华为") ? R.layout.guide_setting_window_auto_launch_view_huawei
                        : !meizu ? R.layout.guide_setting_window_auto_launch_view
                        : flyme3 ? R.layout.guide_setting_window_auto_launch_view_meizu_3x
                        : R.layout.guide_setting_window_auto_launch_view_meizu_4x;
            case 2:
                return model.equals("小米") ? R.layout.guide_setting_windows_showtoast_miui
                        : model.startsWith("OPPO") ? R.layout.guide_setting_windows_showtoast_oppo_display2
                        : !meizu ? R.layout.guide_setting_window_showtoast_view_normal
                        : flyme3 ? R.layout.guide_setting_windows_showtoast_meizu_3x
                        : R.layout.guide_setting_windows_showtoast_meizu_4x;
            case 3:
                return model.equals("小米") ? (Build.MODEL.contains("1S") ? R.layout.guide_setting_window_disable_sys_locker_miui_1s_view
                        : R.layout.guide_setting_window_disable_sys_locker_miui_view)
                        : model.equals("华为") ? R.layout.guide_setting_window_disable_sys_locker_huawei_view
                        : meizu ? R.layout.guide_setting_window_disable_sys_locker_meizu_view
                        : model.equals("OPPO_X9007") ? R.layout.guide_setting_window_disable_sys_locker_oppo_x9007_view
                        : model.equals("OPPO_U750T") ? R.layout.guide_setting_window_disable_sys_locker_oppou750t_view
                        : R.layout.guide_setting_window_disable_sys_locker_view;
            case 4:
                return R.layout.guide_setting_window_open_float_window_view;
            default:
                return 0;
        }
    }
}
