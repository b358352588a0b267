/*
 * Sets up shared helpers once at process start (crash handler, feedback and push setup, phone and
 * text utilities, a database manager, default SharedPreferences, file-backed preferences, a bitmap
 * loader) and hands them out through static getters, so they stay null until onCreate has run. A
 * static Handler moves toast and offline-dialog requests onto its looper's queue, so showToast and
 * showUnLineDialog post a message instead of touching the UI directly. A flag file on disk ensures
 * only one re-login dialog is open at a time.
 */
package com.evvalio.unlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.youmeng.UmengPushUtils;
import com.evvalio.utils.DialogManager;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.TextUtil;
import com.evvalio.utils.UserUtil;
import com.evvalio.utils.Utils;
import com.umeng.fb.push.FeedbackPush;

import java.io.File;

import net.tsz.afinal.FinalBitmap;

public class TTApplication extends Application {
    private static PhoneUtils phoneUtils;
    private static DataBaseInfoManager mDataBaseInfoManager;
    private static TextUtil textUtil;
    private static TTApplication ttApplication;
    private static SharedPreferences sharedPreferences;
    private static FinalBitmap mFinalBitmap;

    private static FileSpUtils mFileSpUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else so the static getters and the handler can reach the
        // application context as soon as the helpers below exist.
        ttApplication = this;
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        //设置umeng--用户反馈消息推送
        FeedbackPush.getInstance(this).init(true);
        phoneUtils = new PhoneUtils(this);
        textUtil = new TextUtil();
        mDataBaseInfoManager = new DataBaseInfoManager(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mFileSpUtils = new FileSpUtils(this);
        // No re-login dialog can be open when the process starts, so clear any flag left behind.
        new File(Constant.FILE_FOR_RELOGIN_FLAG_PATH).delete();
        mFinalBitmap = FinalBitmap.create(ttApplication);
        Log.e("TTApplication", Utils.getCurrentProcessName(ttApplication));
        LogUtils.setLogSwitch(false);//true为打开Log，false为关闭Log


        //友盟推送
        UmengPushUtils.getInstance().init(this);
    }

    public static TTApplication getTTApplication() {
        return ttApplication;
    }

    /**
     * Unlike the other getters, this one builds its instance on demand if onCreate has not set it
     * yet.
     */
    public static PhoneUtils getPhoneUtils() {
        if (phoneUtils == null) {
            phoneUtils = new PhoneUtils(ttApplication);
        }
        return phoneUtils;
    }

    public static DataBaseInfoManager getDataBaseInfoManager() {
        return mDataBaseInfoManager;
    }


    public static TextUtil getTextUtil() {
        return textUtil;
    }

    public static FileSpUtils getFileSpUtils() {
        return mFileSpUtils;
    }

    public static SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Each setter uses commit(), which writes synchronously and blocks the calling thread until
     * the value is stored; its boolean result is discarded.
     */
    public static void commitSp(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

    public static String getSpForStr(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public static void commitSpLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).commit();
    }

    public static long getSpForLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public static void commitSp(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static boolean getSp(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }


    /**
     * The flag file acts as a lock. If it already exists, a dialog is taken to be showing and the
     * call does nothing. Otherwise it is created before the dialog appears. Any button press
     * deletes it again, so the next call can show a dialog. The UserUtil call runs on every
     * invocation, even when no dialog is shown.
     */
    public static void showReLoginDialog(final Activity activity) {
        UserUtil.HandleHandyRegister(activity);
        final File file = new File(Constant.FILE_FOR_RELOGIN_FLAG_PATH);
        if (!file.exists()) {
            try {
                file.createNewFile();
                new DialogManager(activity, true, new DialogManager.setOnButtonClick() {
                    @Override
                    public void onButtonClick(AlertDialog dialog, int which, ShowShare showShare) {
                        // Only button index 2 opens the login screen. Any other index just closes
                        // the dialog.
                        switch (which) {
                            case 2:
                                UserUtil.startUserLoginActivity(activity);
                                break;
                        }
                        file.delete();
                        dialog.dismiss();
                    }
                }).setToastRes(ttApplication.getString(R.string.offline_noti), ttApplication.getString(R.string.reload)).setButtonRes(ttApplication.getString(R.string.menu_exit), ttApplication.getString(R.string.reloading))
                        .showDialog();
            } catch (Exception e) {
                // Removes the flag if file creation or dialog setup throws, so a failed attempt
                // does not block every later dialog.
                file.delete();
                e.printStackTrace();
            }
        }
    }

    public static FinalBitmap getFinalBitmap() {
        return mFinalBitmap;
    }

    /**
     * Message codes shared by the handler below and the showToast and showUnLineDialog helpers
     * that post to it.
     */
    public static final int WHAT_SHOW_TOAST = 1010101;

    public static final int WHAT_SHOW_UNLINE_DIALOG = 1010102;

    /**
     * The Handler is built without an explicit Looper, so it binds to the looper of the thread
     * that initialises this class.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_SHOW_TOAST:
                    if (msg.obj != null) {
                        String toast = msg.obj.toString();
                        // arg1 carries the duration chosen in showToast(String, int): 0 gives
                        // LENGTH_SHORT, and any other value, such as 1, gives LENGTH_LONG.
                        if (msg.arg1 == 0) {
                            Toast.makeText(ttApplication, toast, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ttApplication, toast, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case WHAT_SHOW_UNLINE_DIALOG:
                    if (msg.obj != null) {
                        // The dialog needs an Activity, so any other non-null object only produces
                        // a short toast with the reload text. A null obj does nothing.
                        if (msg.obj instanceof Activity) {
                            showReLoginDialog((Activity) msg.obj);
                        } else {
                            Toast.makeText(ttApplication, ttApplication.getString(R.string.reload), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    public static Handler getHandler() {
        return handler;
    }

    /**
     * 跳转到主页面的url
     */
    private static String mainloadUrlPath;

    /**
     * Holds whatever was last passed to setMainloadUrlPath, and null before the first call.
     */
    public static String getMainloadUrlPath() {
        return mainloadUrlPath;
    }

    public static void setMainloadUrlPath(String mainloadUrlPath) {
        TTApplication.mainloadUrlPath = mainloadUrlPath;
    }

    public static void showToast(String toast) {
        showToast(toast, 0);
    }

    public static void showToast(String toast, int time) {
        // The time argument goes into arg1 and the text into obj, so showToast("x") posts arg1 = 0
        // and shows a short toast.
        handler.sendMessage(handler.obtainMessage(WHAT_SHOW_TOAST, time, 0, toast));
    }

    public static void showUnLineDialog(Object obj) {
        handler.sendMessage(handler.obtainMessage(WHAT_SHOW_UNLINE_DIALOG, obj));
    }

    /**
     * Multiplies size by the factor that PhoneUtils returns for 720, then truncates toward zero.
     * For example, a factor of 0.75 turns 33 into 24.75, which becomes 24.
     */
    public static int getScale(int size) {
        return (int) (size * getPhoneUtils().getWScale(720));
    }


}
