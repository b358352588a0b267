/*
 * Shows one notice: the type label, title and publish time come from the Notice passed in the
 * intent, and the body text comes from a detail JSON. onCreate first looks for that JSON in a
 * per-notice cache file and only falls back to a POST to "/notice/detail" when the cache is empty.
 * A successful response is written to that cache before being parsed, so later openings of the
 * same notice skip the network. pullJson is the one place the body text is set, whether the data
 * came from the cache or the network.
 */
package com.evvalio.unlock.makemoney;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.Notice;
import com.evvalio.unlock.view.JustifyTextView;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CacheUtil;
import com.evvalio.utils.CtrAsyncHttpResponse;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Message_Details_Activity extends MakeMoneyBaseActivity {
    private TextView  message_detail_type, message_detail_head, message_detail_date, message_date_details;
    private JustifyTextView message_detail_text;
    private Notice notice;
    private String cacheNameString;

    /**
     * Passes an empty title, the detail layout and false; onCreate replaces the title with
     * message_detail_title.
     */
    public Message_Details_Activity() {
        super("", R.layout.activity_message_details, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view fields used below are assigned only in findViews, so that hook must have run by
        // the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        setLeftTxt(getString(R.string.message_detail_title));
        notice = (Notice) getIntent().getSerializableExtra("notice");
        if (notice != null) {
            // The cache name is set here, before getNetData can run, because the success callback
            // saves the response under this name; notice id 42 maps to "cache_notice_42.txt".
            cacheNameString = "cache_notice_" + notice.getId() + ".txt";
            String obj = CacheUtil.getDataFromCache(Message_Details_Activity.this, cacheNameString);
            if (obj != null) {
                pullJson(obj.toString());
            } else {
                getNetData();
            }
            // Types 0 to 3 each get their own colour and label; any other type keeps the layout's
            // default type text.
            if (notice.getType() == 0) {
                message_detail_type.setTextColor(getResources().getColor(R.color.message_item_xitong));
                message_detail_type.setText(getResources().getString(R.string.message_list_item_type0));
            } else if (notice.getType() == 1) {
                message_detail_type.setTextColor(getResources().getColor(R.color.message_item_huodong));
                message_detail_type.setText(getResources().getString(R.string.message_list_item_type1));
            } else if (notice.getType() == 2) {
                message_detail_type.setTextColor(getResources().getColor(R.color.message_item_sixin));
                message_detail_type.setText(getResources().getString(R.string.message_list_item_type2));
            } else if (notice.getType() == 3) {
                message_detail_type.setTextColor(getResources().getColor(R.color.message_item_shouru));
                message_detail_type.setText(getResources().getString(R.string.message_list_item_type3));
            }
            message_detail_head.setText(notice.getName());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(notice.getPublishDate());
            // Calendar months are zero-based, hence the +1; a publish time in the first month
            // shows as "1-" followed by the day.
            message_detail_date.setText(calendar.get(calendar.MONTH) + 1 + "-"
                    + calendar.get(calendar.DAY_OF_MONTH));
            // Minutes and seconds below 10 get a leading zero, but hours, months and days do not;
            // 9 hours, 5 minutes and 7 seconds render as "9:05:07".
            message_date_details
                    .setText(calendar.get(calendar.YEAR) + "/"
                            + (calendar.get(calendar.MONTH)  + 1) + "/"
                            + calendar.get(calendar.DAY_OF_MONTH) + " "
                            + calendar.get(calendar.HOUR_OF_DAY) + ":"
                            + (calendar.get(calendar.MINUTE)<10?("0"+calendar.get(calendar.MINUTE)):calendar.get(calendar.MINUTE)) + ":"
                            + (calendar.get(calendar.SECOND)<10?("0"+calendar.get(calendar.SECOND)):calendar.get(calendar.SECOND)));
        }
    }

    public void getNetData() {
        // The request body comes from the callback's onCreate, built from the notice id; this is
        // only reached when notice is non-null.
        CtrAsyncHttpResponse.ExecuteHttpRequest(this, "/notice/detail", RequestType.POST_ENCRYPTION,
                new HttpResponseCallback() {
                    @Override
                    public void onSuccess(String jsondata) {
                        if (Config.__DEBUG_3_5_0__) {
                            Log.e("消息详情", jsondata);
                        }
                        // The raw response is cached before parsing, so a reply that pullJson
                        // cannot parse is still stored and will be read again on the next open.
                        CacheUtil.saveDataToCache(Message_Details_Activity.this, cacheNameString, jsondata);
                        pullJson(jsondata);
                    }

                    @Override
                    public void onFailure(String error) {
                        // Failures are only logged, and only when the debug flag is on; the body
                        // text simply stays empty.
                        if (null != error) {
                            if (Config.__DEBUG_3_5_0__) {
                                Log.e("消息详情", error);
                            }
                        }
                    }

                    @Override
                    public JSONObject onCreate() {
                        return AnyscParamsUtils.pramsDetail(notice.getId());
                    }
                });
    }

    /**
     * Only notice.detail is used, and each "[n]" marker is kept with a newline placed after it, so
     * "a[n]b" becomes "a[n]" followed by a line break and then "b". Malformed JSON leaves the text
     * unchanged.
     */
    private void pullJson(String jsonString) {
        try {
            JSONObject noticejson = new JSONObject(jsonString);
            if (noticejson.has("notice")) {
                String detailString = noticejson.getJSONObject("notice").getString("detail");
                Log.e("detailString", detailString);
                message_detail_text.setText(detailString.replace("[n]", "[n]" + "\n"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void findViews() {
            // Sets the same title that onCreate sets again after super.onCreate returns.
            setLeftTxt(getResources().getString(R.string.message_detail_title));
            message_detail_type = (TextView) findViewById(R.id.message_detail_type);
            message_detail_head   = (TextView) findViewById(R.id.message_detail_head);
            message_detail_date   = (TextView) findViewById(R.id.message_detail_date);
            message_date_details  = (TextView) findViewById(R.id.message_date_details);
            message_detail_text   = (JustifyTextView) findViewById(R.id.message_detail_text);
    }

    @Override
    public void initViews() {
        message_detail_type.setTextSize(getScaleSize720(30));
        message_detail_head.setTextSize(getScaleSize720(30));
        message_detail_date.setTextSize(getScaleSize720(30));
        message_date_details.setTextSize(getScaleSize720(26));
        message_detail_text.setTextSize(getScaleSize720(26));
    }

    @Override
    public void bindListener() {

    }
}
