/*
 * Shows the depth-task tab. Its layout, view lookup and adapter setup match the daily fragment,
 * but typeTask starts as the depth key. SlideTaskManagerActivity calls loadData with the service's
 * depth list once screening finishes. A non-empty list fills the adapter and also sends the joined
 * task names and the activity's fromType to analytics. An empty or null list shows the depth
 * no-data text.
 */
package com.evvalio.unlock.makemoney;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.SerialOpenCPABean;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.view.PagingListView;
import com.evvalio.unlock.youmeng.YouMengLogUtils;

import java.util.List;

public class TM_Depth_Task_Fragment extends Fragment {

    private static final String TAG = TM_Depth_Task_Fragment.class.getSimpleName();

    private TextView tm_no_data;

    private ProgressBar progress_bar;

    private TaskManagerListGridAdapter listadapter;

    private PagingListView listview;

    /**
     * Static, so one value is shared by all instances of this class. Because it starts as the
     * depth key, the analytics branch in loadData runs on every non-empty load.
     */
    private static String typeTask = SlideTaskManagerActivity.TYPE_DEPTH_TASK;

    private SlideTaskManagerActivity slideTaskManagerActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("typeTask")) {
            typeTask = savedInstanceState.getString("typeTask");
        }
        // The hosting activity is needed for both getFromType and the analytics context. Without
        // it, logging is skipped.
        if (getActivity() != null) {
            if (getActivity() instanceof SlideTaskManagerActivity) {
                slideTaskManagerActivity = (SlideTaskManagerActivity) getActivity();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the daily-task layout, so the view IDs in findViews are the same ones.
        return inflater.inflate(R.layout.layout_tm_dailytask, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putString("typeTask", typeTask);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Hides the list while a load is pending. loadData hides the progress bar again.
     */
    public void showProgress() {
        if (progress_bar != null) {
            progress_bar.setVisibility(View.VISIBLE);
        }
        if (listview != null) {
            listview.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Before onViewCreated, every view reference is null, so a call made that early changes
     * nothing on screen.
     */
    public void loadData(List<SerialOpenCPABean> serialOpenCPABeanList) {
        if (serialOpenCPABeanList != null && serialOpenCPABeanList.size() > 0) {
            if (tm_no_data != null) {
                tm_no_data.setVisibility(View.INVISIBLE);
            }
            if (listview != null) {
                listview.setVisibility(View.VISIBLE);
                // listadapter and listview are set together in onViewCreated, so the adapter
                // exists whenever listview does.
                listadapter.swapDataList(serialOpenCPABeanList);
            }
            //深度任务的列表，发送一条统计任务
            if (typeTask.equals(SlideTaskManagerActivity.TYPE_DEPTH_TASK)) {
                StringBuilder names = new StringBuilder();
                for (SerialOpenCPABean serialOpenCPABean : serialOpenCPABeanList) {
                    TaskData taskData = serialOpenCPABean.getTaskData();
                    // Each name is followed by "_". For example, tasks X, Y and Z give "X_Y_Z_".
                    names.append(taskData.getName()).append("_");
                }
                if (slideTaskManagerActivity != null) {
                    YouMengLogUtils.cpa_deeptask_list(slideTaskManagerActivity,
                            slideTaskManagerActivity.getFromType(),
                            names.toString());
                }
            }
        } else {
            // Any other typeTask keeps the current label text but still hides the list.
            switch (typeTask) {
                case SlideTaskManagerActivity.TYPE_DAILY_TASK:
                    if (tm_no_data != null) {
                        tm_no_data.setText(TTApplication.getTTApplication().getString(R.string.tm_no_daily_data));
                        tm_no_data.setVisibility(View.VISIBLE);
                    }
                    break;
                case SlideTaskManagerActivity.TYPE_DEPTH_TASK:
                    if (tm_no_data != null) {
                        // Reads the string through the application object, so it does not rely on
                        // getActivity.
                        tm_no_data.setText(TTApplication.getTTApplication().getString(R.string.tm_no_depth_data));
                        tm_no_data.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            if (listview != null) {
                listview.setVisibility(View.INVISIBLE);
            }
        }
        if (progress_bar != null) {
            progress_bar.setVisibility(View.INVISIBLE);
        }
    }

    private void findViews(View v) {
        tm_no_data = (TextView) v.findViewById(R.id.tm_no_data);
        listview = (PagingListView) v.findViewById(R.id.tm_dailytask_listview);
        progress_bar = (ProgressBar) v.findViewById(R.id.progress_bar);
    }

    private void initViews() {
        // The adapter is given typeTask at creation, so later changes to the field don't reach it.
        listadapter = new TaskManagerListGridAdapter(getActivity(), typeTask);
        listview.setAdapter(listadapter);
        // Paging and pull-to-refresh are turned off because loadData always replaces the whole
        // list.
        listview.setCanLoadMore(false);
        listview.setCanRefresh(false);
        if (typeTask != null) {
            switch (typeTask) {
                case SlideTaskManagerActivity.TYPE_DAILY_TASK:
                    tm_no_data.setText(getActivity().getString(R.string.tm_no_daily_data));
                    break;
                case SlideTaskManagerActivity.TYPE_DEPTH_TASK:
                    tm_no_data.setText(getActivity().getString(R.string.tm_no_depth_data));
                    break;
            }
        }
    }

}
