/*
 * Runs a three-tab task screen (daily, depth, income) and fills each tab from a bound
 * ScreenSerialOpenCPAsService. onCreate picks the starting tab from the "fromType" extra, asks the
 * server for the coin balance, binds the service and registers a broadcast receiver. onResume and
 * each "BROADCAST_HAVE_GET_TASK" broadcast call loadData, which posts screenCPARunnable; that
 * runnable retries every 500 ms until the service is bound, then asks it to screen tasks. When
 * screening finishes, the shared handler hands the service's lists to the fragments built in
 * setFragments, so all UI updates go through that one handler.
 */
package com.evvalio.unlock.makemoney;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.evvalio.unlock.NoviceGiftPackageActivity;
import com.evvalio.unlock.R;
import com.evvalio.unlock.base.MakeMoneySlideTabsBaseFragmentActivity;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.service.ScreenSerialOpenCPAsService;
import com.evvalio.unlock.view.PagerSlidingTabStrip;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.HomeListen;
import com.evvalio.utils.OnHomeBtnPressLitener;
import com.evvalio.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideTaskManagerActivity extends MakeMoneySlideTabsBaseFragmentActivity {

    private static final String TAG = SlideTaskManagerActivity.class.getSimpleName();

    /**
     * Task-type keys; the fragments keep one in their typeTask field and pass it to
     * TaskManagerListGridAdapter.
     */
    public static final String TYPE_DAILY_TASK = "type_daily_task";
    public static final String TYPE_DEPTH_TASK = "type_depth_task";

    public static final String TYPE_UNOPEN_TASK = "type_unopen_task";

    public static final String TYPE_DOWNLOADING_TASK = "type_downloading_task";   //下载中

    public static final String TYPE_UNINSTALL_TASK = "type_uninstall_task";

    /**
     * Message codes for the handler: one saves the fetched coin balance, the other pushes screened
     * task lists into the tabs.
     */
    private static final int WHAT_GET_AVAIL_COIN = 10;

    private static final int WHAT_SCREEN_CPA_COMPLETE = 20;

    private List<Fragment> fragments = new ArrayList<>();

    private PagerSlidingTabStrip pagerSlidingTabStrip;

    private HomeListen mHomeListen;

    /**
     * Set in setFragments and null until the base class calls it, which is why the handler checks
     * each one before use.
     */
    TM_Daily_Task_Fragment dailyTaskFragment = null;

    TM_Depth_Task_Fragment depthTaskFragment = null;

    TM_Income_Task_Fragment incomeTaskFragment = null;

    private String fromType = "";

    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the
     * activity; every fragment refresh runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_AVAIL_COIN://改变本地保存的可兑换金额
                    // msg.obj holds the boxed int that getAvailCoinRun passed to obtainMessage.
                    int availCoin = (Integer) msg.obj;
                    UserUtil.setAvailCoinToLocal(availCoin);
                    break;
                case WHAT_SCREEN_CPA_COMPLETE:// 筛选完成 刷新界面
                    // Without the bound service there are no lists to read, so the message is
                    // dropped.
                    if (screenSerialOpenCPAsService != null) {
                        // 重设每日任务
                        if (dailyTaskFragment != null) {
                            dailyTaskFragment.loadData(screenSerialOpenCPAsService.getTaskDailyCPAs());
                        }
                        // 重设深度任务
                        if (depthTaskFragment != null) {
                            depthTaskFragment.loadData(screenSerialOpenCPAsService.getTaskDepthCPAs());

                        }

                        // 重设赚币任务(收入)
                        if (incomeTaskFragment != null) {
                            // The income tab takes three lists, in this order: unopened,
                            // uninstalled and downloading tasks.
                            incomeTaskFragment.loadData(screenSerialOpenCPAsService.getTaskUnOpenCPAs(), screenSerialOpenCPAsService.getTaskUninstallCPAs(), screenSerialOpenCPAsService.getTaskDownloadingCPAs());
                        }
                    }
                    break;
            }
        }
    };

    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // This cast works only for a binder from a service in the same process. Once the field
            // is set, the next screenCPARunnable retry calls the service instead of reposting
            // itself.
            screenSerialOpenCPAsService = ((ScreenSerialOpenCPAsService.ServiceBind) service).getService();
        }
    };

    private ScreenSerialOpenCPAsService screenSerialOpenCPAsService;

    private boolean isRefreshing = false;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Another part of the app reports new tasks through this broadcast, so the tabs are
            // screened again.
            loadData();
            isRefreshing = false;
        }
    };

    Runnable screenCPARunnable = new Runnable() {
        @Override
        public void run() {
            if (screenSerialOpenCPAsService != null) {
                // The callback may run on any thread. Sending a message moves the fragment refresh
                // onto the handler's thread.
                screenSerialOpenCPAsService.screenCPATaskData(new ScreenSerialOpenCPAsService.Callback() {
                    @Override
                    public void onComplete() {
                        handler.sendEmptyMessage(WHAT_SCREEN_CPA_COMPLETE);
                    }
                });
            } else {
                // 服务尚未绑定，稍后重试
                handler.postDelayed(this, 500);
            }
        }
    };

    Runnable getAvailCoinRun = new Runnable() {
        @Override
        public void run() {
            // Makes an encrypted POST to "/coin/search/avail". Its request parameters come from
            // the onCreate callback below.
            CtrAsyncHttpResponse.ExecuteHttpRequest(SlideTaskManagerActivity.this, "/coin/search/avail",
                    RequestType.POST_ENCRYPTION, new HttpResponseCallback() {
                        @Override
                        public void onSuccess(String jsondata) {
                            Log.e(TAG, "jsondata: " + jsondata);
                            try {
                                JSONObject jo = new JSONObject(jsondata);
                                // A missing "avail" key, bad JSON or a non-integer value is
                                // ignored, so the locally stored balance stays as it was.
                                if (jo.has("avail")) {
                                    handler.sendMessage(handler.obtainMessage(
                                            WHAT_GET_AVAIL_COIN, jo.getInt("avail")));
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            Log.e(TAG, "error: " + error);
                        }

                        @Override
                        public JSONObject onCreate() {
                            return AnyscParamsUtils.pramsNromal();
                        }
                    });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHomeListen();
        canShowNovice();
        //进入该页面的方式
        if (getIntent().hasExtra("fromType")) {
            fromType = getIntent().getStringExtra("fromType");
        } else {
            fromType = "push";
        }
        Log.e(TAG, "fromType: " + fromType);

        pagerSlidingTabStrip = getmPagerSlidingTabStrip();
        pagerSlidingTabStrip.setIndicatorColorResource(R.color.shop_view_selected);
        pagerSlidingTabStrip.setTabTextSelectColorResource(R.color.shop_view_selected);

        // Tab indices follow the order in setFragments. For example, "cpa" leads to
        // setCurrentItem(2), the income tab. "push" and "view_depth" open tab 1 and "view_daily"
        // opens tab 0. Any other value keeps the ViewPager's default page.
        switch (fromType) {
            case "push":
                getViewPager().setCurrentItem(1);
                break;
            case "user":
                getViewPager().setCurrentItem(2);
                break;
            case "midpage":
                getViewPager().setCurrentItem(2);
                break;
            case "cpa":
                getViewPager().setCurrentItem(2);
                break;
            case "view_daily":
                getViewPager().setCurrentItem(0);
                break;
            case "view_depth":
                getViewPager().setCurrentItem(1);
                break;
            case "view_activate":
                getViewPager().setCurrentItem(2);
                break;
        }

        // Posted, not run directly, so the request starts after onCreate returns.
        handler.post(getAvailCoinRun);

        Intent intent = new Intent(this, ScreenSerialOpenCPAsService.class);
        // BIND_AUTO_CREATE starts the service if needed. The connection callback comes later and
        // asynchronously, which is why screenCPARunnable has to retry.
        bindService(intent, connection, BIND_AUTO_CREATE);

        registerReceiver(broadcastReceiver, new IntentFilter("BROADCAST_HAVE_GET_TASK"));

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a pending retry loop while the screen is in the background. onResume starts it
        // again through loadData.
        if (handler != null) {
            handler.removeCallbacks(screenCPARunnable);
        }
    }

    /**
     * Public so the fragments and the receiver can request a rescreen. It only queues the runnable
     * on the handler.
     */
    public void loadData() {
        handler.post(screenCPARunnable);
    }

    private void canShowNovice() {
        boolean canShowNoviceTask = NoviceGiftPackageActivity.isCanShowNoviceTask();
        if (canShowNoviceTask) {
            showNoviceView();
            getNoviceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //新手礼包的入口位置
                    NoviceGiftPackageActivity.openNoviceGiftPackage(SlideTaskManagerActivity.this, TAG);
                }
            });
        }
    }

    @Override
    public String setTitle() {
        return getString(R.string.task_manager_title);
    }

    @Override
    public boolean showRight() {
        return true;
    }

    @Override
    public String[] setTabsTitle() {
        return getResArray(R.array.task_manager_tabs);
    }

    /**
     * Builds new fragments on each call and stores them in the fields the handler refreshes. The
     * add order fixes the tab indices 0, 1 and 2 that onCreate uses.
     */
    @Override
    public List<Fragment> setFragments() {
        fragments = new ArrayList<>();
        dailyTaskFragment = new TM_Daily_Task_Fragment();

        depthTaskFragment = new TM_Depth_Task_Fragment();

        incomeTaskFragment = new TM_Income_Task_Fragment();

        fragments.add(dailyTaskFragment);
        fragments.add(depthTaskFragment);
        fragments.add(incomeTaskFragment);
        return fragments;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending callbacks are removed before unbinding. If any call throws, the calls after it
        // are skipped and the exception is dropped.
        try {
            handler.removeCallbacks(getAvailCoinRun);
            handler.removeCallbacks(screenCPARunnable);
            unbindService(connection);
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Saved under the same "fromType" key that startActivity puts in the launch intent.
            outState.putString("fromType", fromType);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * The fragments pass this value to the analytics call that logs the depth-task list.
     */
    public String getFromType() {
        return fromType;
    }

    /**
     * Preferred way to open this screen. The fromType given here chooses the starting tab in
     * onCreate.
     */
    public static void startActivity(Activity activity, String fromType) {
        Intent intent = new Intent(activity, SlideTaskManagerActivity.class);
        intent.putExtra("fromType", fromType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Pressing Home closes this screen. Long-pressing Home does nothing.
     */
    private void initHomeListen() {
        mHomeListen = new HomeListen(this);
        mHomeListen.setOnHomeBtnPressListener(new OnHomeBtnPressLitener() {
            @Override
            public void onHomeBtnPress() {
                finish();
            }

            @Override
            public void onHomeBtnLongPress() {

            }
        });
    }
}
