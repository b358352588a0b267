package com.evvalio.unlock.modeladapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;

/**
 * Opens the phone's own settings screens that the lock screen needs, per brand (the brand names
 * are PhoneUtils.getCurrPhoneBrandModel's), and brings back the guide window that tells what to
 * choose there (GuideWindowActivity, from_where 1 auto-start, 2 app settings, 3 screen lock, 4
 * floating window).
 */
public class GuidUtils {

    private final Context context;
    private final String model;

    public GuidUtils(Context context) {
        this.context = context;
        model = TTApplication.getPhoneUtils().getCurrPhoneBrandModel();
    }

    public String getModel() {
        return model;
    }

    /** Only a known brand has an app-settings page of its own to guide to. */
    public static boolean canShowApplication(String model) {
        return model != null && !model.equals("");
    }

    public static boolean canShowAutoStart(String model) {
        return "小米".equals(model) || "魅族".equals(model) || "华为".equals(model);
    }

    /** Whether one of the phone managers that MobileMangerActivity lists is installed. */
    public static boolean canShowMobileManger(String model) {
        for (String pkg : Constant.ALREADY_INSTALL_MOBILE_MANGER) {
            if (TTApplication.getPhoneUtils().isExistsAppByPkgName(pkg)) {
                return true;
            }
        }
        return false;
    }

    /** The system's screen-lock choice, where "none" turns the system lock off. */
    public void closeSystemLock() {
        if (model.equals("小米")) {
            open(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"), 3);
        } else if (model.equals("JINLI")) {
            Toast.makeText(context, "当前设置项不支持你的手机", Toast.LENGTH_SHORT).show();
        } else {
            open(new Intent("android.app.action.SET_NEW_PASSWORD"), 3);
        }
    }

    public void settingAutoStart() {
        if (model.equals("小米")) {
            open(new Intent("miui.intent.action.APP_PERM_EDITOR").setClassName("com.android.settings",
                    "com.miui.securitycenter.permission.AppPermissionsEditor").putExtra("extra_package_uid",
                    context.getApplicationInfo().uid), 1);
        } else if (model.equals("华为")) {
            open(new Intent("huawei.intent.action.HSM_BOOTAPP_MANAGER"), 1);
        } else if (model.equals("魅族") && GuaidSettingActivity.isFlymeOS3x()) {
            open(new Intent("android.settings.APP_OPS_SETTINGS"), 1);
        } else if (model.equals("魅族")) {
            open(new Intent("com.meizu.safe.security.SHOW_APPSEC").putExtra("packageName", context.getPackageName()), 1);
        }
    }

    /** The app's own settings page, where its notifications are allowed. */
    public void settingApplication(String model) {
        if (model.equals("魅族") && GuaidSettingActivity.isFlymeOS4x()) {
            open(new Intent("com.meizu.safe.security.SHOW_APPSEC").putExtra("packageName", context.getPackageName()), 2);
        } else if (model.startsWith("OPPO")) {
            open(new Intent("com.oppo.notification.center.app.detail").putExtra("pkg_name", context.getPackageName())
                    .putExtra("app_name", context.getString(R.string.app_name)), 2);
        } else {
            GuaidSettingActivity.openSetting(context);
        }
    }

    /** Where the app may show its floating window and toasts over other apps. */
    public void settingShowToast() {
        if (model.equals("小米")) {
            open(new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", context.getPackageName()), 4);
        } else {
            open(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:" + context.getPackageName())), 4);
        }
    }

    private void open(Intent intent, int fromWhere) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            GuaidSettingActivity.startSelfForGuid(context, fromWhere);
        } catch (Exception e) {
            Toast.makeText(context, "该机型还没适配", Toast.LENGTH_SHORT).show();
        }
    }
}
