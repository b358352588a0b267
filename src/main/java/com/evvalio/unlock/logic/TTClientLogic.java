/*
 * Static helpers for Activities. One routes a push notification's Intent extras to the matching
 * screen, and the other opens Umeng feedback and enables push. HandleYouMengPush checks three
 * extras in a fixed priority (topic, then online app URL, then task type) and starts at most one
 * Activity.
 */
package com.evvalio.unlock.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.makemoney.SlideTaskManagerActivity;
import com.evvalio.unlock.slidingmenu.fragment.OnlineDetailsActivity;
import com.evvalio.unlock.slidingmenu.fragment.SpecialListInfoActivity;
import com.evvalio.utils.LogUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;

public class TTClientLogic {

    private static final String TAG = TTClientLogic.class.getSimpleName();

    /**
    * 处理跳转
     */
    public static void HandleYouMengPush(Intent getintent ,Activity activity ){
        Bundle bun = getintent.getExtras();
        if(bun != null){
            String tempzhuanti = bun.getString("zhuanti_storedetails_url");
            String temponline = bun.getString("lock_storedetails_url");
            String tempopentasktype = bun.getString("task_view_type");
            LogUtils.getInstance().printf("log_file_task", TAG, "接收到友盟push", LogType.INFO, "tempzhuanti is : "+tempzhuanti,"temponline is : "+temponline);
            // A topic value has the form link_TPAD_name; for example, "a.com/x_TPAD_Games" opens
            // the topic list with link "a.com/x" and name "Games".
            if(tempzhuanti!=null&&!tempzhuanti.equals("")&&tempzhuanti.contains("_TPAD_")){//跳转到专题
                Intent intent = new Intent(activity, SpecialListInfoActivity.class);
                intent.putExtra("special_link_url", tempzhuanti.split("_TPAD_")[0]);
                // Limit -1 keeps the trailing empty piece, so "link_TPAD_" yields an empty name
                // instead of a one-element array.
                intent.putExtra("special_name", tempzhuanti.split("_TPAD_", -1)[1]);
                activity.startActivity(intent);
            }else if (temponline!=null && !temponline.equals("")){//跳转到联网应用推荐
                Intent i = new Intent(activity, OnlineDetailsActivity.class);
                i.putExtra("url", temponline);
                activity.startActivity(i);
            }else if(tempopentasktype != null && !tempopentasktype.equals("")){ //跳转到任务列表 右上角推送
                // Reached only when both higher-priority extras are null or empty.
                SlideTaskManagerActivity.startActivity(activity, tempopentasktype);
            }
        }
    }
    
    public static void FeedBackByYoumeng(Activity activity){
        FeedbackAgent agent = new FeedbackAgent(activity);
        agent.sync();
        // Audio feedback and feedback push are enabled after sync, and push for the same Activity
        // is enabled last.
        agent.openAudioFeedback();
        agent.openFeedbackPush();
        PushAgent.getInstance(activity).enable();
    }
    
}
