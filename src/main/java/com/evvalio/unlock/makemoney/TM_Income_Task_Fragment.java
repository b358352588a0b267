/*
 * Shows a task list screen inside a SlideTaskManagerActivity, with three labeled grids (unopened,
 * downloading, uninstall tasks), an empty-state text and a progress bar. In onCreate it keeps the
 * host activity and registers a download-complete receiver on it, which is unregistered in
 * onDestroy. onViewCreated binds the views and creates one TaskManagerListGridAdapter per grid.
 * The host is expected to call showProgress and then loadData with the three lists, which fills
 * the adapters and decides which sections are visible. When the receiver fires, it asks the host
 * to reload through its own loadData().
 */
package com.evvalio.unlock.makemoney;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.SerialOpenCPABean;
import com.evvalio.unlock.view.MyListView;
import com.evvalio.utils.PhoneUtils;

import java.util.List;

public class TM_Income_Task_Fragment extends Fragment {
    private final static String TAG = TM_Income_Task_Fragment.class.getSimpleName();

    /**
     * Shown only when all three lists passed to loadData are null or empty, and hidden as soon as
     * any of them has an item.
     */
    private TextView tm_no_data;

    private TextView tm_txt_un_open;
    private TextView tm_txt_downloading;
    private TextView tm_txt_uninstall;
    private MyListView tm_list_un_open;
    private MyListView tm_list_downloading;
    private MyListView tm_list_uninstall;
    /**
     * Label size in 720-wide design units, converted by getScaleSize720 in initView.
     */
    private static final float TXT_LABEL_SIZE = 32;

    private ProgressBar progress_bar;

    /**
     * Set only when the fragment is attached to a SlideTaskManagerActivity; in any other activity
     * it stays null and the receiver is never registered.
     */
    private SlideTaskManagerActivity slideTaskManagerActivity;
    private PhoneUtils mPhoneUtils;
    private TaskManagerListGridAdapter taskUnOpenAdapter;//未打开adapter
    private TaskManagerListGridAdapter taskDownloadingAdapter;// 正在下载
    private TaskManagerListGridAdapter taskUninstallAdapter;//未卸载

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            if (getActivity() instanceof SlideTaskManagerActivity) {
                slideTaskManagerActivity = (SlideTaskManagerActivity) getActivity();
                mPhoneUtils = TTApplication.getPhoneUtils();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("action.brocast.download.cpa.complete");
                // Registered on the activity rather than the fragment, so it stays active until
                // onDestroy, not just while the view exists.
                slideTaskManagerActivity.registerReceiver(joneDownloadReceiver, intentFilter);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_incometask_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initView, which dereferences the bound views without null checks.
        findViews(view);
        initView();
    }

    /**
     * Hides the grids and labels with INVISIBLE while loading; the null checks let this be called
     * before onViewCreated has bound the views. tm_no_data is not changed here.
     */
    public void showProgress() {
        if (progress_bar != null) {
            progress_bar.setVisibility(View.VISIBLE);
        }
        if (tm_list_un_open!= null) {
            tm_list_un_open.setVisibility(View.INVISIBLE);
        }

        if (tm_list_downloading!= null) {
            tm_list_downloading.setVisibility(View.INVISIBLE);
        }

        if (tm_list_uninstall!= null) {
            tm_list_uninstall.setVisibility(View.INVISIBLE);
        }

        if (tm_txt_un_open!= null) {
            tm_txt_un_open.setVisibility(View.INVISIBLE);
        }

        if (tm_txt_downloading!= null) {
            tm_txt_downloading.setVisibility(View.INVISIBLE);
        }

        if (tm_txt_uninstall!= null) {
            tm_txt_uninstall.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The argument order is unopened, uninstall, downloading, which differs from the order of the
     * views. Example: unopened empty, uninstall with 2 items and downloading null gives no-data
     * GONE, the unopened section GONE, the uninstall section VISIBLE, the downloading section GONE
     * and the progress bar GONE.
     */
    public void loadData(List<SerialOpenCPABean> taskUnOpenCPAs, List<SerialOpenCPABean> taskUninstallCPAs, List<SerialOpenCPABean> taskDownloadingCPAs) {
        // Adapters exist only after onViewCreated; a call before that drops the data and only
        // updates visibility.
        if (taskUnOpenAdapter != null) {
            taskUnOpenAdapter.swapDataList(taskUnOpenCPAs);
        }
        if (taskUninstallAdapter != null) {
            taskUninstallAdapter.swapDataList(taskUninstallCPAs);
        }
        if (taskDownloadingAdapter != null) {
            taskDownloadingAdapter.swapDataList(taskDownloadingCPAs);
        }

        // A null list counts the same as an empty one.
        if ((taskUnOpenCPAs != null && !taskUnOpenCPAs.isEmpty()) || (taskUninstallCPAs != null && !taskUninstallCPAs.isEmpty()) || (taskDownloadingCPAs != null && !taskDownloadingCPAs.isEmpty())) {
            if (tm_no_data != null) {
                tm_no_data.setVisibility(View.GONE);
            }
        } else {
            if (tm_no_data != null) {
                tm_no_data.setVisibility(View.VISIBLE);
            }
        }

        if (taskUnOpenCPAs != null && !taskUnOpenCPAs.isEmpty()) {
            if (tm_txt_un_open != null) {
                tm_txt_un_open.setVisibility(View.VISIBLE);
            }
            if (tm_list_un_open != null) {
                tm_list_un_open.setVisibility(View.VISIBLE);
            }
        } else {
            if (tm_txt_un_open != null) {
                tm_txt_un_open.setVisibility(View.GONE);
            }
            if (tm_list_un_open != null) {
                tm_list_un_open.setVisibility(View.GONE);
            }
        }

        if (taskUninstallCPAs != null && !taskUninstallCPAs.isEmpty()) {
            if (tm_txt_uninstall != null) {
                tm_txt_uninstall.setVisibility(View.VISIBLE);
            }
            if (tm_list_uninstall != null) {
                tm_list_uninstall.setVisibility(View.VISIBLE);
            }
        } else {
            if (tm_txt_uninstall != null) {
                tm_txt_uninstall.setVisibility(View.GONE);
            }
            if (tm_list_uninstall != null) {
                tm_list_uninstall.setVisibility(View.GONE);
            }
        }

        if (taskDownloadingCPAs != null && !taskDownloadingCPAs.isEmpty()) {
            if (tm_txt_downloading != null) {
                tm_txt_downloading.setVisibility(View.VISIBLE);
            }
            if (tm_list_downloading != null) {
                tm_list_downloading.setVisibility(View.VISIBLE);
            }
        } else {
            if (tm_txt_downloading != null) {
                tm_txt_downloading.setVisibility(View.GONE);
            }
            if (tm_list_downloading != null) {
                tm_list_downloading.setVisibility(View.GONE);
            }
        }

        // Always hidden last, which undoes showProgress whatever the data was.
        if (progress_bar != null) {
            progress_bar.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Left padding 24 and top padding 10 in 720-wide units, scaled to the screen width by
        // getScale.
        tm_txt_un_open.setPadding(getScale(24), getScale(10), 0, 0);
        tm_txt_downloading.setPadding(getScale(24), getScale(10), 0, 0);
        tm_txt_uninstall.setPadding(getScale(24), getScale(10), 0, 0);

        tm_txt_un_open.setTextSize(getScaleSize720(TXT_LABEL_SIZE));
        tm_txt_downloading.setTextSize(getScaleSize720(TXT_LABEL_SIZE));
        tm_txt_uninstall.setTextSize(getScaleSize720(TXT_LABEL_SIZE));


        // The type string picks the branch each adapter takes when drawing a card and when
        // handling a tap.
        taskUnOpenAdapter = new TaskManagerListGridAdapter(slideTaskManagerActivity, "type_unopen_task");
        taskUninstallAdapter = new TaskManagerListGridAdapter(slideTaskManagerActivity, "type_uninstall_task");
        taskDownloadingAdapter = new TaskManagerListGridAdapter(slideTaskManagerActivity, "type_downloading_task");
        // Overrides the adapter's default spacing of 30 units.
        taskUnOpenAdapter.setDriverHeight(20);
        taskDownloadingAdapter.setDriverHeight(20);
        taskUninstallAdapter.setDriverHeight(20);
        tm_list_un_open.setAdapter(taskUnOpenAdapter);
        tm_list_downloading.setAdapter(taskDownloadingAdapter);
        tm_list_uninstall.setAdapter(taskUninstallAdapter);

        // Labels start hidden until loadData decides per section; the grids stay visible, but
        // their adapters hold no data yet.
        tm_txt_un_open.setVisibility(View.GONE);
        tm_txt_downloading.setVisibility(View.GONE);
        tm_txt_uninstall.setVisibility(View.GONE);
    }


    private void findViews(View view) {
        tm_no_data = (TextView) view.findViewById(R.id.tm_no_data);
        tm_txt_un_open = (TextView) view.findViewById(R.id.tm_txt_unopen);
        tm_txt_downloading = (TextView) view.findViewById(R.id.tm_txt_downloading);
        tm_txt_uninstall = (TextView) view.findViewById(R.id.tm_txt_uninstall);
        tm_list_un_open = (MyListView) view.findViewById(R.id.tm_list_unopen);
        tm_list_downloading = (MyListView) view.findViewById(R.id.tm_list_downloading);
        tm_list_uninstall = (MyListView) view.findViewById(R.id.tm_list_uninstall);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);


    }


    /**
     * Multiplies by the width ratio from getWScale(720) and truncates to int, so with a ratio of
     * 1.5, 24 becomes 36. mPhoneUtils is set only in onCreate, and only for a
     * SlideTaskManagerActivity host.
     */
    public int getScale(int size) {
        return (int) (size * mPhoneUtils.getWScale(720));
    }

    /**
     * Scales by the same width ratio, then passes the result through px2sp so it can be used with
     * setTextSize.
     */
    public float getScaleSize720(float size) {
        return (mPhoneUtils.px2sp((float) (size * mPhoneUtils.getWScale(720))));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The host null check skips unregistering when onCreate never registered the receiver;
            // any exception from unregisterReceiver is ignored.
            if(joneDownloadReceiver != null && slideTaskManagerActivity != null){
                slideTaskManagerActivity.unregisterReceiver(joneDownloadReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Listens for the download-complete action registered in onCreate and triggers a full reload
     * of the host's task lists.
     */
    private BroadcastReceiver joneDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.brocast.download.cpa.complete")) {
                // A missing extra defaults to true, so the toast appears only when the sender
                // explicitly passes false.
                boolean isCompleteFile = intent.getBooleanExtra("isCompleteFile", true);
                if (!isCompleteFile) {
                    Toast.makeText(slideTaskManagerActivity, getString(R.string.lockmanger_nofile_resdown), Toast.LENGTH_SHORT).show();
                }
                if (slideTaskManagerActivity != null) {
                    // The reload runs whether or not the file was complete.
                    slideTaskManagerActivity.loadData();
                }
            }
        }
    };
}
