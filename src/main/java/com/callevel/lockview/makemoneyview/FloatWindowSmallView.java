/*
 * Builds the unlock-time middle page that sits over the lock screen and shows a task ad, a
 * reward-packet overlay and an unlock bar. The constructor inflates the layout, sizes the views,
 * and picks the first-run tip or ad background from a persisted unlock counter. It then tries a
 * rate-limited "007" task submission, may load a reflection-based native ad, and may show the
 * packet icon for the current hour. Clicks route to task handling in openCPA, the packet flow, or
 * unLocked, which tears the view down. Stored preferences carry the counters and limits from one
 * page view to the next, and a Handler moves packet-result steps back onto the UI thread.
 */
package com.callevel.lockview.makemoneyview;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.NoviceGiftPackageActivity;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.broadcast.BcNotifiManager;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.diy.CutOutUtils;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.interfaces.ResponseListener;
import com.evvalio.unlock.logic.MakeMoneyShowLogic;
import com.evvalio.unlock.logic.TaskLogic;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.ConfigPeriods;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.service.TaskService;
import com.evvalio.unlock.upgrade.showMakemoneyCloseDialog;
import com.evvalio.unlock.youmeng.MMHideListUtils;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.RecordLogUtils;
import com.evvalio.utils.TimeUtils;
import com.evvalio.utils.UserUtil;
import com.evvalio.utils.Utils;
import com.obvelia.thirdad.gdt.GDTNativeAdListener;
import com.callevel.lockview.makemoneytask.LockScreenManagerActivity;
import com.callevel.lockview.makemoneytask.LockScreenTaskResultExec;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小悬浮窗 悬浮窗体内容:显示广告页及提示内容
 */
public class FloatWindowSmallView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = FloatWindowSmallView.class.getSimpleName();

    /**
     * Number of middle pages shown so far, read from "sp_curr_unlock_nums"; showPush uses values 1
     * to 4 to pick the first-run stages and putUnlockCount persists each increment.
     */
    private int unlockCount = 0;
    private RelativeLayout midpage_bg, ad_container, bonus_rl, tv_rl;
    private ImageView image_close, image_push, image_locker, image_bonus, image_open_bonus;
    private Button btn_download;
    private TextView tv_price, tv_hint;
    private RelativeLayout layout_download;
    private Context mContext;
    private Activity mUxlock;
    private PhoneUtils mPhoneUtils;
    /**
     * bmp holds the decoded source image and loadImgBit the cropped copy used as background;
     * releaseBitmap recycles both on unlock.
     */
    private Bitmap bmp = null;
    private Bitmap loadImgBit = null;
    /**
     * Ad carousel position, mirrored in "sp_curr_pos_for_type_008list" by updateCurrImageListPos.
     */
    private int type008Indicator = 0;
    private DataBaseInfoManager mDataBaseInfoManager;
    private TaskData CurrTaskData;
    private String CurrImgPath = "";
    private showMakemoneyCloseDialog mshowMakemoneyCloseDialog;
    /**
     * Set by the fourth-stage tip so that dismissing the push image later reveals the close
     * button.
     */
    private boolean showClose = false;
    /**
     * Open type of the current task from TaskLogic.getOpenType, used by openCPA to choose the
     * install, open or guide path.
     */
    private int type = 0;
    /**
     * Time of the last accepted download click, used by openCPA for its 5-second debounce.
     */
    private long Clicktime = 0;
    /**
     * True when the page shows the novice gift ad, which makes openCPA open the gift package
     * instead of the task.
     */
    private boolean isNoviceAD = false;
    private Task hongBaoTask = null;
    private BcNotifiManager bc_notice;
    /**
     * Packet amount from a successful packet submission; stays -1 until one succeeds, and handler
     * message 200 formats it into the toast.
     */
    private int gain = -1;
    /**
     * Lets a tap on the packet overlay close it, and only turns true once the opening animation
     * has finished.
     */
    private boolean canCloseBonus = false;

    public FloatWindowSmallView(Context context) {
        super(context);
        // The context must be an Activity, because finishing, runOnUiThread and broadcasts go
        // through mUxlock.
        this.mContext = context;
        this.mUxlock = (Activity) context;
        mPhoneUtils = TTApplication.getPhoneUtils();
        mDataBaseInfoManager = new DataBaseInfoManager(context);
        // Views are inflated before findViews, and findViews before initView and bindListener,
        // since both use the fields it fills.
        LayoutInflater.from(context).inflate(R.layout.layout_lockscreen_midpage, this);
        findViews();
        initView();
        // unlockCount and the current task data and image path are loaded before showPush, because
        // setBg reads CurrImgPath and CurrTaskData.
        unlockCount = TTContentProvider.getSp(context, "sp_curr_unlock_nums", 0);
        CurrTaskData = MyWindowManager.getCurrTaskData();
        CurrImgPath = MyWindowManager.getCurrImagePath();
        if (Config.__DEBUG_3_5_7__) {
            Log.e(TAG, "CurrImgPath IS : " + CurrImgPath + "CurrTaskData IS : " + JsonUtils.toJson(CurrTaskData));
        }
        showPush();
        // initData returns true only when no "007" submission was started, so the auto-download
        // notice is checked just on views that do not submit.
        if (initData()) {
            String wifiAutoDownloadStatus = TTContentProvider.getSp(mContext,
                    "WIFI_AUTO_DOWNLOAD_APK_DONE_TIME", "");
            // The stored value is the day the Wi-Fi auto download finished; it must equal today's
            // date for downloaded tasks to be counted.
            if (wifiAutoDownloadStatus != null && TimeUtils.getDateForCurrent().equals(wifiAutoDownloadStatus)) {
                List<TaskData> taskDataList = TaskLogic.getAllDownedCPA(mContext, TaskLogic.getAllCpaList(mContext));
                int count = 0;
                if (taskDataList != null) {
                    count = taskDataList.size();
                }
                if (count > 0) {
                    // After notifying, the marker is cleared so the same day's downloads are
                    // announced only once.
                    pushOpenNoviceTask(mContext, "您当前有" + count + "个免安装礼包等你领取哦");
                    TTContentProvider.putSp(mContext, "WIFI_AUTO_DOWNLOAD_APK_DONE_TIME", "");
                    LogUtils.getInstance().printf("log_file_midpage", TAG, "自动下载完成可以push通知用户", LogType.INFO, "可安装个数："+count, "下载日期 ： "+wifiAutoDownloadStatus);
                }
            }
        }
        type = TaskLogic.getOpenType(mContext, CurrTaskData);
        bindListener();
        // 是否展示广点通广告
        if (TTContentProvider.getSp(mContext, "key_mid_page", "") .equals("gdt")) {
            if (MakeMoneyShowLogic.getInstance().isShowAd() && MMHideListUtils.getInstance().canHideAd(mContext)) {
                showAd();
            }
        }
        // The packet icon starts hidden and is made visible below only if a stored packet task has
        // a period for the current hour.
        image_bonus.setVisibility(View.GONE);
        // 是否显示红包任务
        String hongBaoTaskDataJson = TTContentProvider.getStringFromDb(mContext, "hongBaoTask", "");
        if (hongBaoTaskDataJson != null && hongBaoTaskDataJson.length() > 0) {
            try {
                // A malformed stored JSON lands in the catch, which logs it and leaves the icon
                // hidden.
                hongBaoTask = JsonUtils.loadAs(hongBaoTaskDataJson, Task.class);
                if (isShowHongBao()) {
                    if (image_bonus != null) {
                        image_bonus.setVisibility(View.VISIBLE);
                        image_bonus.setImageResource(R.drawable.midpage_bonus_bg);
                        // The drawable set just above is an animation list, so the cast holds and
                        // start() plays its frames.
                        AnimationDrawable animationDrawable = (AnimationDrawable) image_bonus.getDrawable();
                        animationDrawable.start();
                        YouMengLogUtils.adpage_show(mContext, "hb");
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "hongBaoTask", e);
            }
        }
        YouMengLogUtils.adpage_show(mContext, "ad");
    }

    /**
     * Returns true when the packet task has a period whose start begins with the current two-digit
     * hour; for example the hour "09" matches a start of "09:00" but not "19:00". A missing task,
     * config or period list gives false.
     */
    private boolean isShowHongBao() {
        if (hongBaoTask == null) {
            return false;
        }
        com.evvalio.unlock.obj.Config config = hongBaoTask.getConfig();
        if (config != null) {
            List<ConfigPeriods> periodses = config.getPeriods();
            if (periodses != null && periodses.size() > 0) {
                String currentHour = TimeUtils.getDateForCurrent("HH");
                for (ConfigPeriods configPeriods : periodses) {
                    String start = configPeriods.getStart();
                    Log.e(TAG, "currentHour: " + currentHour + " start: " + start);
                    if (start != null) {
                        if (start.startsWith(currentHour)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 加载广点通广告
     */
    private void showAd() {
        // Loads a native ad into ad_container; its listener sets the download button label from
        // the reported app status and stores the ad's click handler in adOnClickListener, which
        // openCPA then prefers over task handling.
        ad_container.setBackgroundColor(mContext.getResources().getColor(R.color.nav_dockbar_mask));
        // 解析广点通SDK返回视图 和 广告状态
        GDTNativeAdListener gdtNativeAdListener = new GDTNativeAdListener() {
            @Override
            public void onGDTNativeAdLoaded(int appStatus, View.OnClickListener onClickListener) {
                // Storing this handler makes every later download click go to the ad rather than
                // to the current task.
                adOnClickListener = onClickListener;
                String statusTxt;
                // Each status code maps to the button label in its case; codes 16 and 0 share a
                // label and any unlisted code gets the browse label.
                switch (appStatus) {
                    case 4:
                        statusTxt = "正在下载";
                        break;

                    case 8:
                        statusTxt = "安装";
                        break;

                    case 16:
                        statusTxt = "下载";
                        break;

                    case 1:
                        statusTxt = "启动";
                        break;
                    case 2:
                        statusTxt = "更新";
                        break;
                    case 0:
                        statusTxt = "下载";
                        break;
                    default:
                        statusTxt = "浏览";
                        break;
                }
                btn_download.setText(statusTxt);
                YouMengLogUtils.adpage_show(mContext, "gdt");
            }

            @Override
            public void onGDTNativeAdFail(int errorCode) {
            }
        };
        try {
            // The loader class is found by name at run time, so if it is absent the exception is
            // caught below and the page stays without an ad.
            Class<?> ownerClass = Class.forName("com.obvelia.thirdad.gdt.TP_GDTAdUtil");
            Class[] argsClass = new Class[]{Context.class, ViewGroup.class, int.class, GDTNativeAdListener.class};
            Method method = ownerClass.getMethod("loadGdtAd", argsClass);
            int imageId = R.id.ad_image;
            // The receiver is null because loadGdtAd is invoked as a static method; R.id.ad_image
            // tells the loader which image view inside the container to fill.
            method.invoke(null, mContext, ad_container, imageId, gdtNativeAdListener);
        } catch (Exception e) {
            Log.e(TAG, "广告加载异常", e);
        }
    }

    /**
     * 获取中间页广告轮播指示器位置
     *
     * @return : boolean 是否当前中间页为type显示类型 true ： 当前轮播为需要展示得类型 false 非需要展示类型
     */
    public boolean updateCurrImageListPos(Context context, int type) {
        // Returns whether the stored carousel position equals type, then always advances and saves
        // the position. Example: stored 0 with type 0 returns true and saves 1; the next call with
        // type 0 reads 1, returns false and saves 2.
        boolean flag = false;
        type008Indicator = TTContentProvider.getSp(context, "sp_curr_pos_for_type_008list", 0);
        if (type008Indicator == type) {
            flag = true;
        }
        type008Indicator++;
        TTContentProvider.putSp(context, "sp_curr_pos_for_type_008list", type008Indicator);
        LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页", LogType.INFO,
                "指示器位置 ："+ type008Indicator);
        return flag;
    }

    /**
     * Picks the page content from unlockCount: views 1 to 4 show a fixed tip image (view 3 the
     * novice gift if allowed) and raise the count, later views show the task ad or occasionally
     * the novice ad.
     */
    private void showPush() {
        switch (unlockCount) {
            case 1:
                // The first view uses the default background and hides the close, download button
                // and download area, so the only action left is the unlock bar.
                midpage_bg.setBackgroundDrawable(getDrawableForDef(R.drawable.midpage_def_bg));
                image_close.setVisibility(View.GONE);
                btn_download.setVisibility(View.GONE);
                layout_download.setVisibility(View.GONE);
                image_push.setBackgroundResource(R.drawable.midpage_push_1);
                putUnlockCount();
                break;
            case 2:
                image_close.setVisibility(View.GONE);
                setBg();
                image_push.setBackgroundResource(R.drawable.midpage_push_2);
                putUnlockCount();
                // The return value is ignored here; the call only advances the carousel position.
                updateCurrImageListPos(mContext, -100);
                break;
            case 3:
                // When the novice task cannot be shown, unlockCount is raised by hand and control
                // falls through to the fourth-stage case, so both stages still advance the count.
                if (NoviceGiftPackageActivity.isCanShowNoviceTask()) {
                    image_close.setVisibility(View.GONE);
                    midpage_bg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.novice_midpage_ad));
                    btn_download.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selector_novice_midpage_btn));
                    image_push.setBackgroundResource(R.drawable.midpage_push_novice);
                    btn_download.setText("领Q币");
                    isNoviceAD = true;
                    putUnlockCount();
                    break;
                }
                unlockCount++;
                // 不能展示新手任务时继续按第四次处理
            case 4:
                // showClose is set here and used in onClick, where tapping the push image brings
                // back the close button.
                showClose = true;
                image_close.setVisibility(View.GONE);
                setBg();
                image_push.setBackgroundResource(R.drawable.midpage_push_3);
                putUnlockCount();
                updateCurrImageListPos(mContext, -100);
                break;
            default:
                image_push.setVisibility(View.GONE);
                // Flag set when the novice ad was shown last time, so the next view shows the
                // regular ad and clears it.
                boolean canShowNoviceAD = TTContentProvider.getSp(mContext, "midpage_can_show_novice_ad", false);
                LogUtils.getInstance().printf("log_file_midpage", TAG,"中间页", LogType.INFO,"是否可以显示新手任务 ："+canShowNoviceAD);
                // Example: with the stored position at 0 and the flag false, the novice ad is
                // shown, the position is reset to 0 and the flag set; on the next view the
                // position again matches 0, but the flag sends it to the else branch, which clears
                // the flag and shows the task ad.
                if (updateCurrImageListPos(mContext, 0) && !canShowNoviceAD && NoviceGiftPackageActivity.isCanShowNoviceTask()) {
                    LogUtils.getInstance().printf("log_file_midpage", TAG, "新手任务", LogType.INFO, "中间页展示新手任务");
                    TTContentProvider.putSp(mContext, "sp_curr_pos_for_type_008list", 0);
                    TTContentProvider.putSp(mContext, "midpage_can_show_novice_ad", true);
                    midpage_bg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.novice_midpage_ad));
                    btn_download.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selector_novice_midpage_btn));
                    btn_download.setText("领Q币");
                    isNoviceAD = true;
                    break;
                } else {
                    LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页", LogType.INFO, "显示中间页广告 ；"+" 指示器位 置 ： "+type008Indicator);
                    if (canShowNoviceAD) {
                        TTContentProvider.putSp(mContext, "midpage_can_show_novice_ad", false);
                    }
                    setBg();
                }
                break;
        }
    }

    /**
     * Uses the cached task image as background and labels the button with the task price; a
     * missing, empty or undecodable file falls back to the default background and the invite
     * label.
     */
    private void setBg() {
        if (CurrImgPath != null && CurrImgPath.length() > 0 && new File(CurrImgPath).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(CurrImgPath);
            if (bitmap != null) {
                midpage_bg.setBackgroundDrawable(getDrawableForMakemoneyView(bitmap));
                btn_download.setText("赚￥" + UserUtil.formatPrice(CurrTaskData.getPrice()));
            } else {
                midpage_bg.setBackgroundResource(R.drawable.lock_middle_default_bg);
                btn_download.setText(mContext.getString(R.string.lock_middle_to_boss_lock));
                // Clearing the path matters: openCPA only runs the task paths when CurrImgPath is
                // non-empty.
                CurrImgPath = "";
            }
        } else {
            midpage_bg.setBackgroundResource(R.drawable.lock_middle_default_bg);
            btn_download.setText(mContext.getString(R.string.lock_middle_to_boss_lock));
            CurrImgPath = "";
        }
    }

    /**
     * Shows the push tip and persists the incremented count, so the next middle page moves to the
     * following stage.
     */
    private void putUnlockCount() {
        image_push.setVisibility(View.VISIBLE);
        unlockCount++;
        TTContentProvider.putSp(getContext(), "sp_curr_unlock_nums", unlockCount);
    }

    /**
     * Hourly submission count loaded by initData; the success callback of commitToServer reads it
     * to save count + 1.
     */
    private int countOfHourFromLocal;

    /**
     * 提交数据
     */
    private boolean initData() {
        // 没有网络状态，不提交
        if (!mPhoneUtils.hasNetWork(mContext)) {
            // Returning true here means nothing was submitted; the constructor treats true as "no
            // submission this time".
            return true;
        }
        String currentDate;
        // Daily and hourly limits as last saved from the server; with no saved value both read 0,
        // so the day check below stops any submission.
        int countOfDayFromServer = TTContentProvider.getSp(mContext, "unlock_make_money_count_of_day_from_server", 0);
        int countOfHourFromServer = TTContentProvider.getSp(mContext, "unlock_make_money_count_of_hour_from_server", 0);
        // 从本地获取今天已经提交成功的次数
        int countOfDayFromLocal = TTContentProvider.getSp(mUxlock, "unlock_make_money_count_of_day", 0);
        if (Config.__DEBUG_3_5_7__) {
            Log.e(TAG, "countOfDayFromLocal: " + countOfDayFromLocal + ", countOfDayFromServer: " + countOfDayFromServer);
        }

        // A server-provided flag; when false no submission is made today, whatever the counters
        // say.
        boolean countOfDayCommit = TTContentProvider.getSp(mUxlock, "unlock_make_money_of_day_can_commit", false);
        if(!countOfDayCommit){
            LogUtils.getInstance().printf("log_file_task", TAG, "获取服务器给的状态码，表示今天不允许再次提交，不提交", LogType.INFO);
            return true;
        }else{
            if (countOfDayFromLocal >= countOfDayFromServer) {
                LogUtils.getInstance().printf("log_file_task", TAG, "超过每天允许的次数，不提交", LogType.INFO, "今天已经提交成功次数: "+countOfDayFromLocal,
                        "服务器要求的每天提交次数"+countOfDayFromServer);
                return true;
            } else {
                currentDate = TimeUtils.getDateForCurrent("yyyy-MM-dd HH");
                // The hourly counter is stored as "count&yyyy-MM-dd HH"; the default "0&" plus the
                // current hour parses as zero for this hour when nothing is stored yet.
                String countOfHourStr = TTContentProvider.getSp(mUxlock, "unlock_make_money_count_of_hour", "0&" + currentDate);
                String lastData = countOfHourStr.substring(countOfHourStr.indexOf("&") + 1);
                if (Config.__DEBUG_3_5_7__) {
                    Log.e(TAG, "countOfHourStr: " + countOfHourStr + ", currentDate: " + currentDate + ", lastData: " + lastData);
                }
                // Example: a stored "2&" plus the current hour gives count 2, and with an hourly
                // limit of 2 the check below returns without submitting.
                countOfHourFromLocal = Integer.parseInt(countOfHourStr.substring(0, countOfHourStr.indexOf("&")));
                if (Config.__DEBUG_3_5_7__) {
                    Log.e(TAG, "countOfHourFromLocal: " + countOfHourFromLocal + ", countOfHourFromServer: " + countOfHourFromServer);
                }
                if (currentDate.equals(lastData)) {
                    if (countOfHourFromLocal >= countOfHourFromServer) {
                        LogUtils.getInstance().printf("log_file_task", TAG, "超过每小时允许的次数，不提交", LogType.INFO, "本小时已经提交成功次数: "+countOfHourFromLocal,
                                "服务器要求的每小时提交次数"+countOfHourFromServer);
                        return true;
                    }
                } else {
                    // A stored hour that differs from the current one restarts the hourly count at
                    // 0 and saves it with the new hour.
                    countOfHourFromLocal = 0;
                    TTContentProvider.putSp(mUxlock, "unlock_make_money_count_of_hour", countOfHourFromLocal + "&" + currentDate);
                }
            }
            // Reached only when both daily and hourly counts are under their limits; false tells
            // the constructor a submission was started.
            commitToServer(countOfDayFromLocal, currentDate);
        }
        return false;
    }

    /**
     * Submits the "007" task using the stored task id; only on success are the hourly and daily
     * counters written back, each one higher, so failed requests do not use up the limits.
     */
    public void commitToServer(final int countOfDayFromLocal, final String currentDate){
        commitTask("007", TTContentProvider.getSp(mContext, "unlock_make_money_task_id", ""), new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                // 将提交成功的次数重新保存
                ContentValues contentValues = new ContentValues();
                // Writes "count+1&hour" using the field value at callback time and the hour
                // captured when initData ran.
                contentValues.put("unlock_make_money_count_of_hour", (countOfHourFromLocal + 1) + "&" + currentDate);
                contentValues.put("unlock_make_money_count_of_day", countOfDayFromLocal + 1);
                TTContentProvider.putSp(mContext, contentValues);
                LogUtils.getInstance().printf("log_file_task", TAG, "提交中间页任务成功", LogType.INFO, "本小时已经提交成功次数: "+(countOfHourFromLocal+1)+"&"+currentDate,
                        "今天已经提交成功次数"+(countOfDayFromLocal+1));
            }

            @Override
            public void onFailure(String error) {
                LogUtils.getInstance().printf("log_file_task", TAG, "提交中间页任务失败", LogType.ERROR, "原因: "+error);
            }
        });
    }

    /**
     * Wraps LockScreenTaskResultExec: onCreate builds the request with empty data, the given task
     * id and a fresh UUID as check, and both results are forwarded to responseListener when it is
     * not null.
     */
    private void commitTask(final String type, final String tid, final ResponseListener responseListener) {
        LockScreenTaskResultExec.getInstance(mContext).commitTaskToServer(type, new HttpResponseCallback() {
            @Override
            public JSONObject onCreate() {
                JSONObject params = AnyscParamsUtils.pramsNromal();
                try {
                    params.put("data", "");
                    params.put("tid", tid);
                    params.put("check", Utils.getUUID());
                    params.put("cv", "3.5.19.6");
                } catch (JSONException e) {
                    Log.e(TAG, "", e);
                }
                return params;
            }

            @Override
            public void onSuccess(String jsondata) {
                if(responseListener != null){
                    responseListener.onSuccess(jsondata);
                }
            }

            @Override
            public void onFailure(String error) {
                if(responseListener != null){
                    responseListener.onFailure(error);
                }
            }
        });
    }

    /**
     * All clickable views share this class's onClick, which tells them apart by view id.
     */
    private void bindListener() {
        image_close.setOnClickListener(this);
        btn_download.setOnClickListener(this);
        image_locker.setOnClickListener(this);
        image_push.setOnClickListener(this);
        layout_download.setOnClickListener(this);
        image_bonus.setOnClickListener(this);
    }

    /**
     * Sizes and places the close button, download area, price button, packet icon and unlock bar
     * in 480-wide design units scaled by get480WScale, and scales the packet text the same way.
     */
    private void initView() {
        // 关闭按钮 大小位置设置
        RelativeLayout.LayoutParams imageCloseParams = new RelativeLayout.LayoutParams(get480WScale(24), get480WScale(23));
        imageCloseParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imageCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageCloseParams.topMargin = get480WScale(10);
        imageCloseParams.rightMargin = get480WScale(11);
        image_close.setLayoutParams(imageCloseParams);

        // 应用图标 大小 位置 设置
        RelativeLayout.LayoutParams imageDownloadParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,get480WScale(289));
        imageDownloadParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout_download.setLayoutParams(imageDownloadParams);

        // 赚钱 按钮 大小 位置
        RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(get480WScale(176),get480WScale(118));
        priceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        priceParams.topMargin = get480WScale(100);
        priceParams.rightMargin = get480WScale(13);
        btn_download.setLayoutParams(priceParams);
        // The button text is based on a 720-wide design while the other sizes use 480.
        btn_download.setTextSize(getScaleSize720(44f));

        // 红包 大小 按钮 位置
        RelativeLayout.LayoutParams bonusParams = new RelativeLayout.LayoutParams(get480WScale(169),get480WScale(105));
        bonusParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bonusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bonusParams.topMargin = get480WScale(15);
        bonusParams.rightMargin = get480WScale(16);
        image_bonus.setLayoutParams(bonusParams);

        // 滑动LOGO 大小 位置
        RelativeLayout.LayoutParams lockerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,get480WScale(189));
        lockerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lockerParams.bottomMargin = get480WScale(65);
        image_locker.setLayoutParams(lockerParams);

        // 字体大小
        tv_price.setTextSize(getScaleSize480(57f));
        tv_hint.setTextSize(getScaleSize480(18f));
    }

    /**
     * Looks up every view the page uses; this must run before initView, bindListener and showPush
     * touch the fields.
     */
    private void findViews() {
        midpage_bg = (RelativeLayout) findViewById(R.id.midpage_bg);
        image_close = (ImageView) findViewById(R.id.image_close);
        btn_download = (Button) findViewById(R.id.btn_download);
        image_bonus = (ImageView) findViewById(R.id.image_bonus);
        image_locker = (ImageView) findViewById(R.id.image_locker);
        image_push = (ImageView) findViewById(R.id.image_push);
        layout_download = (RelativeLayout) findViewById(R.id.layout_download);
        ad_container = (RelativeLayout) findViewById(R.id.ad_container);
        bonus_rl = (RelativeLayout) findViewById(R.id.bonus_rl);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_rl = (RelativeLayout) findViewById(R.id.tv_rl);
        image_open_bonus = (ImageView) findViewById(R.id.image_open_bonus);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.image_close:
                // Any open close-dialog is dismissed before a new one is created, so at most one
                // is held in mshowMakemoneyCloseDialog.
                if (mshowMakemoneyCloseDialog != null) {
                    mshowMakemoneyCloseDialog.dismiss();
                    mshowMakemoneyCloseDialog = null;
                }
                mshowMakemoneyCloseDialog = new showMakemoneyCloseDialog(mContext, R.style.Theme_showdialog, listener_close);
                mshowMakemoneyCloseDialog.show();
                break;
            case R.id.layout_download:
                openCPA(type);
                break;
            case R.id.btn_download:
                openCPA(type);
                break;
            case R.id.image_bonus:
                // 红包图标隐藏
                image_bonus.setVisibility(View.INVISIBLE);
                showBonusView();
                // 提交红包任务
                if(hongBaoTask != null){
                    commitTask(hongBaoTask.getType(), hongBaoTask.getId(), new ResponseListener() {
                        @Override
                        public void onSuccess(String data) {
                            // Only result "000" yields an amount; parsing "gain" and showing it go
                            // through the handler with message 100 to reach the UI thread.
                            if (JsonUtils.getResult(data).equals("000")) {
                                try {
                                    gain = Integer.parseInt(JsonUtils.getResult(data, "gain"));
                                    mhandler.sendEmptyMessage(100);
                                } catch (Exception e) {
                                    Log.e(TAG, "提交红包任务", e);
                                }
                            }
                            // Runs on every success, even without "000", so this hour's period is
                            // removed and the icon stays hidden until a later period.
                            updateHongBaoTask();
                            if(LogUtils.isLogSwitch()){
                                LogUtils.getInstance().printf("log_file_task", TAG, "提交红包任务成功", LogType.INFO, "data: "+data,
                                        "剩余数据: "+TTContentProvider.getStringFromDb(mContext, "hongBaoTask", ""));
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            if (error != null) {
                                // Only codes 500, 501, 506 and 507 consume this hour's period and
                                // close the overlay via message 300; 506 and 507 also show a
                                // toast. Other errors leave the overlay as it is.
                                if (error.equals("500") || error.equals("501") || error.equals("506") || error.equals("507")) {
                                    switch (error) {
                                        case "506":
                                            TTApplication.showToast("主银，今天的红包已经抢完啦，明天再来吧~");
                                            break;
                                        case "507":
                                            TTApplication.showToast("主银，您与红包君擦肩而过，有缘再见~~");
                                            break;
                                    }
                                    updateHongBaoTask();
                                    mhandler.sendEmptyMessage(300);
                                }
                            }
                            if(LogUtils.isLogSwitch()){
                                LogUtils.getInstance().printf("log_file_task", TAG, "提交红包任务失败", LogType.ERROR, "原因: "+error,
                                        "剩余数据: "+TTContentProvider.getStringFromDb(mContext, "hongBaoTask", ""));
                            }
                        }
                    });
                }

                YouMengLogUtils.adpage_click(mContext, "hb");
                break;
            case R.id.image_locker:
                // 点击底部解锁
                mContext.stopService(new Intent(mContext, TaskService.class));
                unLocked();
                break;
            case R.id.image_push:
                // The close button is revealed only when the fourth-stage tip set showClose, and
                // only once.
                if (showClose) {
                    image_close.setVisibility(View.VISIBLE);
                    showClose = false;
                }
                image_push.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Removes every period whose start begins with the current hour and saves the task back to the
     * database, so isShowHongBao returns false for this hour on later views. Example: periods
     * starting "09" and "14" at hour "09" leave only "14".
     */
    private void updateHongBaoTask() {
        if (hongBaoTask != null) {
            com.evvalio.unlock.obj.Config config = hongBaoTask.getConfig();
            if (config != null) {
                List<ConfigPeriods> periodses = config.getPeriods();
                if (periodses != null && periodses.size() > 0) {
                    List<ConfigPeriods> newPeriodses = new ArrayList<>();
                    String currentHour = TimeUtils.getDateForCurrent("HH");
                    for (ConfigPeriods configPeriods : periodses) {
                        String start = configPeriods.getStart();
                        if (start != null) {
                            if(start.startsWith(currentHour)){
                                continue;
                            }
                        }
                        newPeriodses.add(configPeriods);
                    }
                    hongBaoTask.getConfig().setPeriods(newPeriodses);
                    TTContentProvider.putDB(mContext, "hongBaoTask", JsonUtils.toJson(hongBaoTask));
                }
            }
        }
    }

    /**
     * CPA任务
     * <p/>
     * type  1 安装未打开                 直接打开
     * 2 下载未安装    运行当前任务 检测安装 自动打开
     * 5 下载中                            运行当前任务 检测安装 进度？
     * 3 未分下载                        运行当前任务 检测安装 下载安装 自动打开
     * 4 拥有下载链接直接下载的             运行当前任务 检测安装 下载安装 自动打开
     */
    private void openCPA(int type) {
        // 防止多次点击
        if (System.currentTimeMillis() - Clicktime > 5000) {
            // A second click within 5000 ms of the last accepted one is ignored entirely, unlock
            // included; for example, clicks at t and t+3000 give one action, a click at t+5001 a
            // second one.
            Clicktime = System.currentTimeMillis();
            if (isNoviceAD) {
                NoviceGiftPackageActivity.openNoviceGiftPackage(mContext, "midPage");
            } else {
                final String btnTxt = btn_download.getText().toString();
                // Order of choice: novice gift, then a loaded native ad, then the invite page when
                // the button still shows the fallback label, then task handling if a task image
                // was shown.
                if (adOnClickListener != null) {
                    adOnClickListener.onClick(null);
                    YouMengLogUtils.adpage_click(mContext, "gdt");
                } else if (btnTxt.equals(mContext.getString(R.string.lock_middle_to_boss_lock))) {
                    new PhoneUtils(mContext).StartDefaultBrower(mContext, "http://invite.example/lblock/invitation/lbsp/share?account=10010");
                } else if (CurrImgPath != null && CurrImgPath.length() > 0) {
                    switch (type) {

                        case 1:
                            LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页——安装未打开", LogType.INFO, "task name : "
                                    + CurrTaskData.getName(), "task 包名 ： " + CurrTaskData.getPkg());
                            // For an installed but unopened task, the service is restarted for
                            // this task when online; the app is launched by package name either
                            // way.
                            mContext.stopService(new Intent(mContext, TaskService.class));
                            if (!mPhoneUtils.hasNetWork(mContext)) {
                                mPhoneUtils.DisplayToast(R.string.open_middle_notnetwork);
                            } else {
                                RecordLogUtils.getInstance(mContext).RecordByPostMidPageCPAClick(UserUtil.getUid(),
                                        CurrTaskData.getId(), "0");
                                YouMengLogUtils.clickMiddlepageButton(mContext, CurrTaskData.getName(), 0);
                                LockScreenManagerActivity.StartTaskService(mContext, CurrTaskData, true, "inst");
                            }
                            // 直接打开
                            mPhoneUtils.startActionByPkName(CurrTaskData.getPkg());
                            break;

                        case 2:
                        case 5:
                            LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页——下载未安装", LogType.INFO, "task name : "
                                    + CurrTaskData.getName(), "task 包名 ： " + CurrTaskData.getPkg());
                            String json = TaskLogic.getValueFromDB(mContext, CurrTaskData.getName());
                            LogUtils.getInstance().printf("log_file_depth_task", TAG, "中间页安装——安装时获取本地保存的下载对象", LogType.INFO, json);
                            if (Config.__DEBUG_3_5_0__) {
                                Log.e(TAG, "本地已經保存的下載對象數據 ： " + json);
                            }
                            // Makes sure the task data is stored under the task name before
                            // installing, so later steps can find the download record.
                            if (json == null || json.equals("")) {
                                String CurrLockscreenTaskJson = JsonUtils.toJson(CurrTaskData);
                                TaskLogic.putValueToDB(mContext, CurrTaskData.getName(), CurrLockscreenTaskJson);
                                LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页安装——重新保存数据", LogType.INFO, CurrLockscreenTaskJson);
                            }
                            mContext.stopService(new Intent(mContext, TaskService.class));
                            if (!mPhoneUtils.hasNetWork(mContext)) {
                                mPhoneUtils.DisplayToast(R.string.open_middle_notnetwork);
                            } else {
                                RecordLogUtils.getInstance(mContext).RecordByPostMidPageCPAClick(UserUtil.getUid(),
                                        CurrTaskData.getId(), "1");
                                YouMengLogUtils.clickMiddlepageButton(mContext, CurrTaskData.getName(), 1);
                                LockScreenManagerActivity.StartTaskService(mContext, CurrTaskData, false, "inst");
                            }

                            // The APK is expected in the CPA download folder as the task name plus
                            // ".apk".
                            File file = new File(Constant.FILE_UXLOCK_DOWNLOAD_CPA + File.separator
                                    + CurrTaskData.getName() + ".apk");
                            TTApplication.getPhoneUtils().installApp(file);
                            TTApplication.getPhoneUtils().DisplayToast("天天锁屏官方推荐，安装打开马上领钱！");
                            break;

                        case 3:
                            openCPAManager();
                            break;
                        case 4:
                            openCPAManager();
                            break;
                        default:
                            openCPAManager();
                            break;
                    }// switch
                }// if
            }
            // Every accepted click ends the middle page, whichever branch ran.
            YouMengLogUtils.adpage_click(mContext, "ad");
            unLocked();
        }
    }

    /**
     * 跳转到引导任务页面
     */
    private void openCPAManager() {
        // The click is logged only when online, while the guide page opens in both cases.
        if (mPhoneUtils.hasNetWork(mContext)) {
            RecordLogUtils.getInstance(mContext).RecordByPostMidPageCPAClick(UserUtil.getUid(), CurrTaskData.getId(),
                    "2");
            YouMengLogUtils.clickMiddlepageButton(mContext, CurrTaskData.getName(), 2);
        }
        LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页——打开CPA任务页面", LogType.INFO, "task name : "
                + CurrTaskData.getName(), "task 包名 ： " + CurrTaskData.getPkg());
        // Broadcasts a finish request, presumably to close any task activity already open, before
        // starting the guide page.
        mUxlock.sendBroadcast(new Intent("action.bc.finish.self_task_activity"));
        openCPAManager(mUxlock, CurrTaskData);
    }

    /**
     * Frees the page bitmaps, then either fires the unlock broadcast when a password lock is set,
     * so that flow continues, or finishes the host activity; in both cases the floating window is
     * removed.
     */
    private void unLocked() {
        if (CurrTaskData != null) {
            LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页——解锁", LogType.INFO, "task name : "
                    + CurrTaskData.getName(), "task 包名 ： " + CurrTaskData.getPkg());
        }
        releaseBitmap();
        
        // 判断当前是否存在设置密码锁屏
        if (mDataBaseInfoManager.getBoolValueByKeyFromSqlite("lock_password_set",
                "false")) {
            mUxlock.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The broadcast is posted through runOnUiThread, so it is sent from the
                    // activity's UI thread.
                    mContext.sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
                }
            });
        } else {
            mUxlock.finish();
        }
        MyWindowManager.removeSmallWindow(mContext);
        System.gc();
    }

    private View.OnClickListener adOnClickListener;

    /**
     * Close-dialog buttons: cancel turns the unlock-earning feature off and logs switch 0, confirm
     * keeps it on; both dismiss the dialog.
     */
    View.OnClickListener listener_close = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    TTContentProvider.putSp(mUxlock, "is_using_unlock_make_money", false);
                    RecordLogUtils.unlockMakeMoneySwitchLog(0);
                    mshowMakemoneyCloseDialog.dismiss();
                    break;
                case R.id.btn_ok:
                    TTContentProvider.putSp(mUxlock, "is_using_unlock_make_money", true);
                    mshowMakemoneyCloseDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Scales a 720-wide design size by the screen factor and converts it to sp for setTextSize.
     */
    public float getScaleSize720(float size) {
        return TTApplication.getPhoneUtils()
                .px2sp(TTApplication.getPhoneUtils().getWScale(720) * size);
    }

    public float getScaleSize480(float size) {
        return TTApplication.getPhoneUtils()
                .px2sp(TTApplication.getPhoneUtils().getWScale(480) * size);
    }

    /**
     * The cast truncates; for example, if getWScale(480) returned 1.5, 24 would give 36 and 23
     * would give 34.
     */
    public int get480WScale(int w) {
        return (int) (w * TTApplication.getPhoneUtils().getWScale(480));
    }

    /**
     * Each bitmap is recycled only if present and not yet recycled, so when loadImgBit is the same
     * object as bmp the second check skips it.
     */
    public void releaseBitmap() {
        try {
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
                bmp = null;
            }
            if (loadImgBit != null && !loadImgBit.isRecycled()) {
                loadImgBit.recycle();
                loadImgBit = null;
            }
            Log.e(TAG, "释放bitmap");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "释放bitmap 捕获异常！！！");
        }

    }

    /**
     * 图片裁剪存放于内存bmp供activity获取
     */
    public BitmapDrawable getDrawableForMakemoneyView(Bitmap bitmap) {
        // The source is kept in bmp so releaseBitmap can recycle it; the crop mode is worked out
        // from its width and height.
        bmp = bitmap;
        CutOutUtils cutImage = new CutOutUtils(mContext);
        cutImage.calcCutMode(bmp.getWidth(), bmp.getHeight());
        try {
            // 注 当加载本地图片碰到 用户关闭sd卡时 报空指针异常
            loadImgBit = mPhoneUtils.getMoudleBitmap(cutImage, bmp);
        } catch (Exception e) {
            // If cropping throws, the uncropped bitmap is used, so loadImgBit and bmp then refer
            // to the same object.
            loadImgBit = bmp;
        }

        return new BitmapDrawable(loadImgBit);
    }

    /**
     * Same cropping for a drawable resource, used by the first-stage page; here no fallback
     * catches a crop failure.
     */
    public BitmapDrawable getDrawableForDef(int res) {
        CutOutUtils cutImage = new CutOutUtils(mContext);
        bmp = BitmapFactory.decodeResource(mContext.getResources(), res);
        cutImage.calcCutMode(bmp.getWidth(), bmp.getHeight());
        loadImgBit = mPhoneUtils.getMoudleBitmap(cutImage, bmp);
        return new BitmapDrawable(loadImgBit);
    }

    /**
     * 进入打开cpa引导任务
     */
    public static void openCPAManager(Activity activity, TaskData cData) {
        // Starts the task guide screen with task type "004", open type "midpage" and the current
        // task as extra.
        Intent intent = new Intent(activity, LockScreenManagerActivity.class);
        intent.putExtra("taskType", "004");
        intent.putExtra("opentype", "midpage");
        intent.putExtra("currtask", cData);
        activity.startActivity(intent);
    }

    /**
     * 展示新手还可以领取礼包
     */
    public static void pushOpenNoviceTask(Context context, String pushContent) {
        // Creates a notification titled with the app name and the given text; used by the
        // constructor for the downloaded-gift reminder.
        BcNotifiManager bc_notice = new BcNotifiManager(context, "");
        bc_notice.initNotification(FloatWindowSmallView.class.getSimpleName());
        bc_notice.startNotifi(context.getString(R.string.app_name), pushContent);
    }

    /**
     * First stage of the packet overlay: shows the "grabbing" hint and the closed-packet image
     * while the request runs.
     */
    public void showBonusView() {
        if (bonus_rl != null) {
            bonus_rl.setVisibility(View.VISIBLE);
            tv_hint.setText("正在抢...");
            tv_rl.setVisibility(View.VISIBLE);
            image_open_bonus.setImageResource(R.drawable.midpage_bonus_open1);
        }
    }

    /**
     * Second stage: fills in the amount with a smaller "元" suffix, starts the opening animation,
     * and posts message 200 after the summed frame durations so the price appears once the
     * animation ends.
     */
    public void showOpenBonusView(int gain) {
        if (bonus_rl != null) {
            // bc_notice is created here, and handler message 200 uses it, so 200 relies on this
            // method having run first.
            if(bc_notice == null){
                bc_notice = new BcNotifiManager(mContext, "");
            }
            bc_notice.initNotification(false);
            bonus_rl.setVisibility(View.VISIBLE);
            tv_rl.setVisibility(View.INVISIBLE);
            tv_price.setText(UserUtil.formatPrice(gain));
            SpannableString spannableString = new SpannableString("元");
            spannableString.setSpan(new AbsoluteSizeSpan(get480WScale(30)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_price.append(spannableString);
            tv_hint.setText(getBonusHint(gain));
            image_open_bonus.setImageResource(R.drawable.midpage_bonus_open_bg);
            AnimationDrawable animationDrawable = (AnimationDrawable) image_open_bonus.getDrawable();
            animationDrawable.start();
            int duration = 0;
            // Sums each frame's duration, e.g. three frames of 100 ms give a 300 ms delay.
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                duration += animationDrawable.getDuration(i);
            }
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mhandler.sendEmptyMessage(200);
                }
            }, duration);
            bonus_rl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on the overlay are ignored until message 200 sets canCloseBonus.
                    if(canCloseBonus){
                        bonus_rl.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Picks a message by amount band; values in the gaps between bands, such as 95 or 1505, and
     * anything below 30 keep the default text. Example: 1600 gets the second message, 2001 the
     * first.
     */
    public String getBonusHint(int gain) {
        String result = "我有点小，主人别嫌弃我，下次我会变大";
        if (gain > 2000) {
            result = "哇唔，巨无霸红包，运气屌到爆了";
        } else if (gain >= 1510 && gain <= 2000) {
            result = "这是颜值逆天的节奏呀";
        } else if (gain >= 1210 && gain <= 1500) {
            result = "运气好的,挡也挡不住哇~";
        } else if (gain >= 910 && gain <= 1200) {
            result = "扶老奶奶过马路,人品爆表了哟";
        } else if (gain >= 510 && gain <= 900) {
            result = "红包金额高于80%的小伙伴哦！";
        } else if (gain >= 310 && gain <= 500) {
            result = "一不小心被幸运女神眷顾啦！";
        } else if (gain >= 160 && gain <= 300) {
            result = "哎哟不错哦，钱不少嘛！";
        } else if (gain >= 110 && gain <= 150) {
            result = "距离高额红包只有一步之遥啦！";
        } else if (gain >= 80 && gain <= 100) {
            result = "高额红包与你擦肩而过，不要气馁哦";
        } else if (gain >= 50 && gain <= 70) {
            result = "轻轻的我来了，重重的下次过来";
        } else if (gain >= 30 && gain <= 40) {
            result = "爹妈把我生的小，下次我大哥会来的";
        }
        return result;
    }

    /**
     * Created on the constructing thread, so its messages run there: 100 opens the packet with
     * gain, 200 reveals the price and sends the notification and toast, 300 hides the overlay
     * after a consumed failure.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    showOpenBonusView(gain);
                    break;
                case 200:
                    if (tv_rl != null) {
                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.midpage_bonus_price_show);
                        tv_rl.startAnimation(animation);
                        tv_rl.setVisibility(View.VISIBLE);
                        // The overlay becomes closable only here, after the price has been shown.
                        canCloseBonus = true;
                        String toast_hong_bao = mContext.getString(R.string.toast_hong_bao_0) + UserUtil.formatPrice(gain) + mContext.getString(R.string.toast_hong_bao_1);
                        bc_notice.startNotifi(mContext.getResources().getString(R.string.app_name), toast_hong_bao);
                        mPhoneUtils.DisplayToast(toast_hong_bao);
                    }
                    break;
                case 300:
                    if (bonus_rl != null) {
                        bonus_rl.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
}
