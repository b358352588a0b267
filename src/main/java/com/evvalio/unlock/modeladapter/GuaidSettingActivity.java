/*
 * Shows a guide screen whose entries send the user to system or vendor settings pages, chosen by a
 * brand/model string read once in onCreate. onCreate wires up or hides three entries based on that
 * string, the SDK level and isCanSetAutoStart. onClick builds a brand-specific intent for the
 * tapped entry and shows a toast when the target activity cannot be started. When a page does
 * start, startSelfForGuid opens GuideWindowActivity 600 ms later with a from_where code. The
 * activity finishes itself after every handled click.
 */
package com.evvalio.unlock.modeladapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.utils.PhoneUtils;

public class GuaidSettingActivity extends Activity implements View.OnClickListener {

    private static final String TAG = GuaidSettingActivity.class.getSimpleName();

    private PhoneUtils mPhoneUtils;

    /**
     * Compared against fixed literals in onCreate, onClick and isCanSetAutoStart, so all branching
     * depends on the exact text stored here.
     */
    private String currBrandModel = "";

    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPhoneUtils = TTApplication.getPhoneUtils();
        // Read once; every later branch uses this cached value instead of querying PhoneUtils
        // again.
        currBrandModel = mPhoneUtils.getCurrPhoneBrandModel();

        setContentView(R.layout.activity_guid_setting);

        title = (TextView) this.findViewById(R.id.guid_setting_ui_title_id);
        title.setText(R.string.guid_setting_ui_tilte_default);

        // Both branches register the third entry. The SDK check that follows then decides the
        // first entry for every brand: from API 16 it gets the listener, and below that it is
        // hidden.
        if (currBrandModel.equals("小米")) {//小米手机
            findViewById(R.id.l_guide_rt_title3).setOnClickListener(this);
        } else {
            findViewById(R.id.l_guide_rt_title1).setOnClickListener(this);
            findViewById(R.id.l_guide_rt_title3).setOnClickListener(this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            findViewById(R.id.l_guide_rt_title1).setOnClickListener(this);
        } else {
            findViewById(R.id.l_guide_rt_title1).setVisibility(View.GONE);
        }

        //小米、华为、魅族的机型支持一下打开自启功能
        if (isCanSetAutoStart()) {
            findViewById(R.id.l_guide_rt_title2).setOnClickListener(this);
        } else {
            findViewById(R.id.l_guide_rt_title2).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish plus overridePendingTransition swaps the exit
        // animation for the slide-to-bottom pair.
        super.onBackPressed();

        finish();
        this.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // First entry opens a permission-related page for this package. For the brand cased
            // below, firmware that matches neither version check launches nothing, yet the
            // activity still finishes afterwards.
            case R.id.l_guide_rt_title1:

                switch (currBrandModel) {

                    case "魅族":

                        // Version detection reads Build.DISPLAY through the static helpers below.
                        // The older firmware goes to the generic app details page via openSetting.
                        if (isFlymeOS3x()) {
                            openSetting(GuaidSettingActivity.this);
                        } else if (isFlymeOS4x()) {
                            try {

                                Intent localIntent = new Intent();
                                localIntent.setAction("com.meizu.safe.security.SHOW_APPSEC");
                                localIntent
                                        .putExtra("packageName", getPackageName());
                                startActivity(localIntent);

                                startSelfForGuid(GuaidSettingActivity.this, 2);
                            } catch (Exception e) {
                                Toast.makeText(GuaidSettingActivity.this, "该机型还没适配", Toast.LENGTH_SHORT).show();
                            }
                        }

                        break;

                    case "OPPO_X9007":
                        try {

                            // This model-specific action takes the package and display name as
                            // extras. If no activity handles it, startActivity throws, so the
                            // guide is not scheduled and a toast is shown instead.
                            Intent localIntent = new Intent(
                                    "com.oppo.notification.center.app.detail");
                            localIntent.putExtra("pkg_name", getPackageName());
                            localIntent.putExtra("app_name", getString(R.string.app_name));
                            startActivity(localIntent);

                            startSelfForGuid(GuaidSettingActivity.this, 2);

                        } catch (Exception e) {
                            Toast.makeText(GuaidSettingActivity.this, "该机型还没适配", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    default:
                        openSetting(GuaidSettingActivity.this);
                        break;

                }

                // This runs after every brand branch, including toast-only failures, so the screen
                // closes whether or not a settings page opened.
                finish();
                break;

            case R.id.l_guide_rt_title2: // 自启设置
                switch (currBrandModel) {

                    case "小米":// 小米
                        // Looks up this app's uid for the editor's extra_package_uid extra. A
                        // NameNotFoundException for its own package is only logged.
                        PackageManager pm = getPackageManager();
                        PackageInfo info = null;
                        try {
                            info = pm.getPackageInfo(getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                        Intent i = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        // The explicit component targets the vendor permission editor. If it
                        // cannot start, the catch shows a manual-setup toast and logs the error
                        // instead of scheduling the guide.
                        i.setClassName("com.android.settings",
                                "com.miui.securitycenter.permission.AppPermissionsEditor");
                        i.putExtra("extra_package_uid", info.applicationInfo.uid);
                        try {
                            this.startActivity(i);

                            startSelfForGuid(GuaidSettingActivity.this, 1);
                        } catch (Exception e) {
                            Toast.makeText(GuaidSettingActivity.this, "该MIUI需手动设置哦", Toast.LENGTH_SHORT).show();
                            Log.e(TAG, e.getMessage(), e);

                        }


                        break;

                    case "魅族":// 魅族
                        // Older firmware uses the platform APP_OPS_SETTINGS action, newer firmware
                        // the vendor security page with the package extra, and any other firmware
                        // gets only a toast.
                        if (isFlymeOS3x()) {
                            try {
                                Intent localIntent2 = new Intent("android.settings.APP_OPS_SETTINGS");
                                startActivity(localIntent2);

                                startSelfForGuid(GuaidSettingActivity.this, 1);
                            } catch (Exception e) {
                                Toast.makeText(GuaidSettingActivity.this, "该机型还没适配", Toast.LENGTH_SHORT).show();
                            }
                        } else if (isFlymeOS4x()) {
                            try {
                                Intent localIntent = new Intent();
                                localIntent
                                        .setAction("com.meizu.safe.security.SHOW_APPSEC");
                                localIntent.putExtra("packageName",
                                        getPackageName());
                                startActivity(localIntent);
                                startSelfForGuid(GuaidSettingActivity.this, 1);
                            } catch (Exception e) {
                                Toast.makeText(GuaidSettingActivity.this, "该机型还没适配", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(GuaidSettingActivity.this, "该机型还没适配", Toast.LENGTH_SHORT).show();
                        }

                        break;

                    case "华为":// 华为
                        try {

                            // Tries the boot-app manager action first and the protected-apps
                            // action second. A toast appears only when both fail, and either
                            // success schedules the guide with code 1.
                            Intent huaweiIntent = new Intent("huawei.intent.action.HSM_BOOTAPP_MANAGER");
                            this.startActivity(huaweiIntent);

                            startSelfForGuid(GuaidSettingActivity.this, 1);
                        } catch (Exception e) {
                            try {
                                Intent huaweiIntent = new Intent("huawei.intent.action.HSM_PROTECTED_APPS");
                                this.startActivity(huaweiIntent);

                                startSelfForGuid(GuaidSettingActivity.this, 1);

                            } catch (Exception e1) {
                                Toast.makeText(GuaidSettingActivity.this, "该机型还没适配", Toast.LENGTH_SHORT).show();
                            }

                        }
                        break;

                    // isCanSetAutoStart hides this entry for other brands, so nothing needs to be
                    // launched here.
                    default:
                        break;

                }

                finish();

                break;

            case R.id.l_guide_rt_title3: // 开启密码锁屏

                // One brand is sent to developer settings and one model gets only a toast. Every
                // other value opens the platform SET_NEW_PASSWORD screen, and each launch
                // schedules the guide with code 3.
                if (currBrandModel.equals("小米")) {//小米手机

                    //小米手机引导开发者许可提示
                    Intent closesyslock = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                    startActivity(closesyslock);
                    startSelfForGuid(GuaidSettingActivity.this, 3);
                } else if (currBrandModel.equals("JINLI")) {
                    mPhoneUtils.DisplayToast("当前设置项不支持你的手机");
                } else {
                    Intent localIntent = new Intent("android.app.action.SET_NEW_PASSWORD");
                    localIntent.addCategory("android.intent.category.DEFAULT");
                    startActivity(localIntent);

                    startSelfForGuid(GuaidSettingActivity.this, 3);
                }
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 判断是否可以设置自启功能；上面已经对自启的品牌进行了适配
     */
    private boolean isCanSetAutoStart() {
        // Starts true and only the default case clears it, so exactly the three listed brand
        // literals return true. A brand added to onClick's second-entry switch needs a matching
        // case here, or its entry stays hidden.
        boolean canSet = true;
        switch (currBrandModel) {
            case "小米":// 小米
                break;

            case "魅族":// 魅族
                break;

            case "华为":// 华为
                break;

            default:
                canSet = false;
                break;
        }
        return canSet;
    }

    //重新开启Activity
    public static void startSelfForGuid(final Context context, final int fromWhere) {
        //延时启动引导Activity
        new Handler().postDelayed(new Runnable() {
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // Looper thread; every caller here runs during click handling on the UI thread.
            @Override
            public void run() {
                // NEW_TASK lets the start succeed from any Context, since openSetting accepts a
                // plain Context rather than only an Activity.
                Intent localIntent = new Intent(context, GuideWindowActivity.class);
                localIntent
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // from_where carries the launching entry's code: 1 from the second entry, 2 from
                // the first entry or openSetting, and 3 from the third entry.
                localIntent.putExtra("from_where", fromWhere);
                context.startActivity(localIntent);
            }
        }, 600);
    }

    /**
     * Underscores in Build.DISPLAY become spaces before the substring test, so an
     * underscore-separated display string matches the same literal. Only the major version and its
     * dot are checked, so any 3.x version matches.
     */
    public static boolean isFlymeOS3x() {
        String fmDisplay = android.os.Build.DISPLAY;
        fmDisplay = fmDisplay.replace("_", " ");
        if (fmDisplay.contains("Flyme OS 3.")) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same normalisation as isFlymeOS3x but matches major version 4.
     */
    public static boolean isFlymeOS4x() {
        String fmDisplay = android.os.Build.DISPLAY;
        fmDisplay = fmDisplay.replace("_", " ");
        if (fmDisplay.contains("Flyme OS 4.")) {
            return true;
        }
        return false;
    }

    /**
     * Targets the settings app's installed-app details class explicitly, using a package: URI for
     * this app. If that component is missing or rejects the intent, the catch shows a toast and no
     * guide is scheduled.
     */
    public static void openSetting(Context context) {
        try {

            Intent settingIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            String pkg = "com.android.settings";
            String cls = "com.android.settings.applications.InstalledAppDetails";
            settingIntent.setComponent(new ComponentName(pkg, cls));
            settingIntent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(settingIntent);

            startSelfForGuid(context, 2);

        } catch (Exception e) {
            Toast.makeText(context, "该机型还没适配", Toast.LENGTH_SHORT).show();
        }
    }
}
