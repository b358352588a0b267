/*
 * Adapts SerialOpenCPABean items into cards for the grid base class, passing it a fixed 3 as its
 * second argument. A type string given at construction decides which price a card shows, what its
 * second text line says and what a tap on the card does. getNewCard builds each card's views with
 * sizes scaled from a 720-wide design, and setCardView fills them from the item's task data and
 * broadcast. A tap on the card's linearLayout reaches onChildViewClicked. That either launches the
 * installed app and restarts TaskService through LockScreenManagerActivity, or opens
 * LockScreenManagerActivity with the item. Opening the screen for uninstall or downloading items
 * also posts an access record.
 */
package com.evvalio.unlock.makemoney;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlalio.gridlistviewadapters.Card;
import com.torlalio.gridlistviewadapters.ListGridAdapter;
import com.torlalio.gridlistviewadapters.dataholders.CardDataHolder;
import com.torlalio.gridlistviewadapters.utils.ChildViewsClickHandler;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.obj.Broadcast;
import com.evvalio.unlock.obj.SerialOpenCPABean;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.service.TaskService;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.RecordLogUtils;
import com.evvalio.utils.UserUtil;
import com.callevel.lockview.makemoneytask.LockScreenManagerActivity;

import jone.httpConn.download.DownloadEntityDao;

import net.tsz.afinal.FinalBitmap;

public class TaskManagerListGridAdapter extends ListGridAdapter<SerialOpenCPABean, ViewHolder> {
    private final static String TAG = TaskManagerListGridAdapter.class.getSimpleName();

    /**
     * Spacing between cards in 720-wide units, returned scaled by getCardSpacing; the default is
     * 30 unless setDriverHeight is called.
     */
    private int DriverHeight = 30;
    public void setDriverHeight(int driverHeight) {
        DriverHeight = driverHeight;
    }

    private Activity activity;
    private FinalBitmap mFinalBitmap;
    /**
     * The only event id registered, for each card's linearLayout, and the only one
     * onChildViewClicked acts on.
     */
    private final int TEXT_VIEW_CLICK_ID = 0;
    private PhoneUtils mPhoneUtils;

    /**
     * setCardView also handles "type_daily_task". An unrecognised value leaves tm_size untouched
     * and shows a price of 0.
     */
    private String typeTask; //页面区分 type_depth_task 深度任务 type_unopen_task 未打开任务 type_uninstall_task 未卸载任务 type_downloading_task 正在下载任务

    public TaskManagerListGridAdapter(Activity activity, String typeTask) {
        super(activity, 3);
        this.activity = activity;
        this.typeTask = typeTask;
        init();
    }

    private void init() {
        mPhoneUtils = TTApplication.getPhoneUtils();

        // Used by setCardView to load each card's icon from its URL.
        mFinalBitmap = FinalBitmap.create(activity);
    }

    @Override
    protected Card<ViewHolder> getNewCard(int cardWidth) {
        // Inflated with a null parent, so the layout params of the child views are set explicitly
        // below.
        View cardView = getLayoutInflater().inflate(R.layout.taskmanager_listitem_layout, null);
        // The minimum height is half the card width, for example 120 for a 240-pixel card.
        cardView.setMinimumHeight(cardWidth / 2);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.linearLayout = (LinearLayout) cardView.findViewById(R.id.linearLayout);
        viewHolder.tm_icon = (ImageView) cardView.findViewById(R.id.tm_icon);
        viewHolder.tm_name = (TextView) cardView.findViewById(R.id.tm_name);
        viewHolder.tm_size = (TextView) cardView.findViewById(R.id.tm_size);
        viewHolder.tm_price = (TextView) cardView.findViewById(R.id.tm_price);

        // The icon is a 110x110 square with 33 units of side margin, all scaled to the screen
        // width.
        LayoutParams layoutParams = new LayoutParams(getScale720(110), getScale720(110));
        layoutParams.setMargins(getScale720(33), getScale720(15), getScale720(33), getScale720(10));
        viewHolder.tm_icon.setLayoutParams(layoutParams);

        LayoutParams lp_name = new LayoutParams(getScale720(176), LayoutParams.WRAP_CONTENT);
        LayoutParams lp_size = new LayoutParams(getScale720(176), LayoutParams.WRAP_CONTENT);
        viewHolder.tm_name.setLayoutParams(lp_name);
        lp_size.bottomMargin = getScale720(10);
        viewHolder.tm_size.setLayoutParams(lp_size);

        viewHolder.tm_name.setGravity(Gravity.CENTER);
        viewHolder.tm_size.setGravity(Gravity.CENTER);

        // RelativeLayout params, so tm_price must sit in a RelativeLayout; it is pinned to the
        // top-right corner of linearLayout with a 1-unit inset, as a 73x49 badge.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getScale720(73), getScale720(49));
        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.linearLayout);
        lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.linearLayout);
        lp.topMargin = getScale720(1);
        lp.rightMargin = getScale720(1);
        viewHolder.tm_price.setLayoutParams(lp);
        viewHolder.tm_price.setGravity(Gravity.CENTER);

        // Text sizes go through px2sp after scaling, matching the fragment's label sizing.
        viewHolder.tm_price.setTextSize(getScaleSize(26));
        viewHolder.tm_name.setTextSize(getScaleSize(26));
        viewHolder.tm_size.setTextSize(getScaleSize(22));

        return new Card<>(cardView, viewHolder);
    }

    @Override
    protected void setCardView(CardDataHolder<SerialOpenCPABean> cardDataHolder, ViewHolder cardViewHolder) {
        // A holder without data returns early and leaves whatever the card showed before.
        if (cardDataHolder == null || cardDataHolder.getData() == null) {
            return;
        }
        // Both task data and broadcast are dereferenced below without null checks;
        // "type_depth_task" and "type_unopen_task" read the broadcast.
        TaskData taskData = cardDataHolder.getData().getTaskData();
        Broadcast broadcast = cardDataHolder.getData().getBroadcast();
        if (taskData.getIconUrl() != null) {
            mFinalBitmap.display(cardViewHolder.tm_icon, taskData.getIconUrl());
        } else {
            // A null icon URL is still passed to display rather than skipped.
            mFinalBitmap.display(cardViewHolder.tm_icon, null);
        }

        // A null name leaves the previous text in place.
        if (taskData.getName() != null) {
            cardViewHolder.tm_name.setText(taskData.getName());
        }

        int price = 0;
        if (typeTask != null) {
            switch (typeTask) {
                // Only the depth type takes its price from the broadcast; every other type uses
                // the task data's price.
                case "type_depth_task":
                    price = broadcast.getPrice();
                    cardViewHolder.tm_size.setText(activity.getString(R.string.depth_task_open_get_start)+getShowTime(broadcast.getHintTimeout())+activity.getString(R.string.depth_task_open_get_end));
                    break;
                case "type_unopen_task":
                    price = taskData.getPrice();
                    cardViewHolder.tm_size.setText(activity.getString(R.string.depth_task_open_get_start)+getShowTime(broadcast.getHintTimeout())+activity.getString(R.string.depth_task_open_get_end));
                    break;
                case "type_downloading_task":
                    price = taskData.getPrice();
                    // Any stored download entry for this task's download shows the paused label;
                    // none shows the downloading label.
                    if (DownloadEntityDao.getInstance(getContext()).getData(taskData.getDownload()).size() > 0) {
                        cardViewHolder.tm_size.setText(activity.getString(R.string.tm_downloading_status_pause));
                    } else {
                        cardViewHolder.tm_size.setText(activity.getString(R.string.tm_downloading_status));
                    }
                    break;
                case "type_uninstall_task":
                    price = taskData.getPrice();
                    cardViewHolder.tm_size.setText(activity.getString(R.string.task_manager_uninstall));
                    break;
                case "type_daily_task":
                    price = taskData.getPrice();
                    // Size is shown with an "M" suffix appended, for example 12 becomes "12M".
                    cardViewHolder.tm_size.setText(taskData.getSize() +"M");
                    break;
            }
        }
        // Runs for every type, so an unrecognised or null type shows the formatted price of 0.
        cardViewHolder.tm_price.setText(UserUtil.formatPrice(price));
    }

    /**
     * Integer-divides the value by 60. It defaults to 2 when the value is null, empty or not a
     * number, so "300" gives 5, "90" gives 1, "30" gives 0 and "abc" gives 2.
     */
    private int getShowTime(String hintTimeout) {
        int showTime = 2;
        try {
            if(hintTimeout!=null && hintTimeout.length()>0){
                showTime = Integer.parseInt(hintTimeout) / 60;
            }
        } catch (Exception e) {
        }
        return showTime;
    }

    /**
     * Whole-card clicks do nothing; taps are handled through the child view registered below.
     */
    @Override
    protected void onCardClicked(SerialOpenCPABean cardData) {

    }

    @Override
    protected void registerChildrenViewClickEvents(ViewHolder cardViewHolder, ChildViewsClickHandler childViewsClickHandler) {
        childViewsClickHandler
                .registerChildViewForClickEvent(cardViewHolder.linearLayout, TEXT_VIEW_CLICK_ID);
    }

    @Override
    protected void onChildViewClicked(View clickedChildView, SerialOpenCPABean cardData, int eventId) {
        // typeTask is switched on below without a null check, unlike setCardView.
        if (cardData == null) {
            return;
        }
        TaskData taskData = cardData.getTaskData();
        switch (eventId) {
            case TEXT_VIEW_CLICK_ID:
                switch (typeTask) {
                    case "type_depth_task":
                        // The event is logged before the install check, so it is recorded for both
                        // branches.
                        YouMengLogUtils.cpa_deeptask_open(getContext(), taskData.getName());
                        if (mPhoneUtils.isExistsAppByPkgName(taskData.getPkg())) {
                            //打开应用
                            mPhoneUtils.startActionByPkName(taskData.getPkg());
                            // The service is stopped first and restarted only when there is
                            // network; without network a toast is shown and TaskService stays
                            // stopped.
                            getContext().stopService(new Intent(getContext(), TaskService.class));
                            if (!mPhoneUtils.hasNetWork(activity)) {
                                mPhoneUtils.DisplayToast(R.string.open_middle_notnetwork);
                                return;
                            }
                            LockScreenManagerActivity.StartTaskService(getContext(), cardData.getTaskData(), true, cardData.getBroadcast().getType());
                        } else {
                            //跳转至深度任务
                            openCPAManager(cardData, true);
                        }
                        break;
                    case "type_unopen_task":
                        // Unlike the depth case, there is no installed-app check; the only
                        // requirement is a non-null package name.
                        if (taskData.getPkg() != null) {
                            mPhoneUtils.startActionByPkName(taskData.getPkg());
                            getContext().stopService(new Intent(getContext(), TaskService.class));
                            if (!mPhoneUtils.hasNetWork(activity)) {
                                mPhoneUtils.DisplayToast(R.string.open_middle_notnetwork);
                                return;
                            }
                            LockScreenManagerActivity.StartTaskService(getContext(), cardData.getTaskData(), true, cardData.getBroadcast().getType());
                        }
                       break;
                    // Covers the downloading, uninstall and daily types: it writes a log entry
                    // with the item as JSON, then opens the manager screen.
                    default:
                        LogUtils.getInstance().printf("log_file_depth_task", TAG+typeTask, "查看任务——打开CPA界面", LogType.INFO, JsonUtils.toJson(cardData));
                        openCPAManager(cardData);
                        break;
                }
                break;
        }
    }

    @Override
    protected void setRowView(View rowView, int position) {
        // Makes each row transparent so only the cards draw a background.
        rowView.setBackgroundColor(getContext().getResources().getColor(
                android.R.color.transparent));
    }

    @Override
    public int getCardSpacing() {
        // Scaled from DriverHeight on each call, so changing it with setDriverHeight takes effect
        // on the next layout.
        return getScale720(DriverHeight);
    }

    public float getScaleSize(float size) {
        // Same conversion as the fragment's getScaleSize720, but it reads PhoneUtils from the
        // application each call instead of using mPhoneUtils.
        PhoneUtils phoneUtils = TTApplication.getPhoneUtils();
        return (phoneUtils.px2sp((float) (size * phoneUtils.getWScale(720))));
    }

    public int getScale720(int size) {
        return (int) (size * TTApplication.getPhoneUtils().getWScale(720));
    }

    /**
     * 跳转页面
     */
    private void openCPAManager(SerialOpenCPABean serialOpenCPABean) {
        // Opens the manager screen, then, for uninstall and downloading adapters only, posts an
        // access record with the user id, the task id and "2".
        openCPAManager(activity, serialOpenCPABean);
        if (typeTask != null) {
            if (typeTask.equals("type_uninstall_task") || typeTask.equals("type_downloading_task")) {
                RecordLogUtils.getInstance(activity).RecordByPostCPAAccess(UserUtil.getUid(), serialOpenCPABean.getTaskData().getId(), "2");
            }
        }
    }

    /**
     * 跳转页面
     */
    private void openCPAManager(SerialOpenCPABean serialOpenCPABean, boolean isDepth) {
        // Same as the one-argument overload, but it passes isDepth on to the screen; it is called
        // only from the depth branch.
        openCPAManager(activity, serialOpenCPABean, isDepth);
        if (typeTask != null) {
            if (typeTask.equals("type_uninstall_task") || typeTask.equals("type_downloading_task")) {
                RecordLogUtils.getInstance(activity).RecordByPostCPAAccess(UserUtil.getUid(), serialOpenCPABean.getTaskData().getId(), "2");
            }
        }
    }

    public static void openCPAManager(Activity activity, SerialOpenCPABean serialOpenCPABean) {
        // The item is passed whole as an extra, so SerialOpenCPABean must be Serializable or
        // Parcelable; "taskType" and "opentype" are fixed values.
        Intent intent = new Intent(activity, LockScreenManagerActivity.class);
        intent.putExtra("taskType", "004");
        intent.putExtra("opentype", "taskmanager");
        intent.putExtra("serialOpenCPABean", serialOpenCPABean);
        activity.startActivity(intent);
        // Applied after startActivity so the new screen slides in from the right.
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public static void openCPAManager(Activity activity, SerialOpenCPABean serialOpenCPABean, boolean isDepth) {
        // Identical to the two-argument version except for the extra "isDepth" flag.
        Intent intent = new Intent(activity, LockScreenManagerActivity.class);
        intent.putExtra("taskType", "004");
        intent.putExtra("opentype", "taskmanager");
        intent.putExtra("isDepth", isDepth);
        intent.putExtra("serialOpenCPABean", serialOpenCPABean);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
