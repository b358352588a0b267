/*
 * Paged list of the user's notices built on MakeMoneyBasePagingActivity: the subclass supplies the
 * endpoint, parameters and cache file, a JSON-to-list parser and a row adapter. getListData pulls
 * the "notices" array out with Gson and forwards "pStatus" through setpStatus. Tapping a row opens
 * either a web page or the native detail screen, depending on the notice's Dtype.
 */
package com.evvalio.unlock.makemoney;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.obj.LoadDataBean;
import com.evvalio.unlock.obj.Notice;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Message_List_Activity extends MakeMoneyBasePagingActivity<Notice> {
    private static final String TAG = Message_List_Activity.class.getSimpleName();
    @Override
    public void findViews() {
        // The title is set before super.findViews, and the grey background, divider and empty text
        // are applied after it, once getListView can return the list.
        setLeftTxt(getString(R.string.message_my_title));
        super.findViews();
        getListView().setBackgroundColor(Color.parseColor("#E0E0E0"));
        getListView().setDivider(new ColorDrawable(android.R.color.transparent));
        setEmptyTxt(getString(R.string.message_list_empty));

    }

    @Override
    public void bindListener() {
        super.bindListener();

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The notice is taken from the adapter, so the clicked position indexes the
                // adapter's own data.
                Notice notice = (Notice) parent.getAdapter().getItem(position);
                int Dtype = notice.getDtype();
                // Dtype 1 sends the detail field as a URL to Message_Web_Activity, and Dtype 2
                // passes the whole serialized Notice to Message_Details_Activity. Any other Dtype
                // ignores the tap.
                if (Dtype == 1) {
                    Intent intent = new Intent(Message_List_Activity.this,  Message_Web_Activity.class);
                    intent.putExtra("type", "message");
                    intent.putExtra("id",notice.getId());
                    intent.putExtra("title", getResources().getString(R.string.message_detail_title));
                    intent.putExtra("url", notice.getDetail());
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else if (Dtype == 2) {
                    Intent intent = new Intent(Message_List_Activity.this, Message_Details_Activity.class);
                    intent.putExtra("notice", notice);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });

    }


    @Override
    public LoadDataBean setLoadDataBean() {
        // Endpoint prefix, normal encrypted-POST parameters and the cache file name that the
        // paging base class works from.
        return new LoadDataBean("/notice/list/p_", AnyscParamsUtils.pramsNromal(),RequestType.POST_ENCRYPTION, "cache_notices.txt");
    }

    @Override
    public ArrayAdapter<Notice> setAdapter() {
        return new ListAdapter(this);
    }

    @Override
    public List<Notice> getListData(String jsonData) {
        // Starts as an empty list, so an input without "notices", or one whose parse fails first,
        // yields zero items instead of null.
        List<Notice> notices = new ArrayList<Notice>();
        try {
            JSONObject jo = new JSONObject(jsonData);
            if (jo.has("notices")) {
                JSONArray jsonArray = jo.getJSONArray("notices");
                notices = JsonUtils.getGson().fromJson(jsonArray.toString(), new TypeToken<List<Notice>>() {
                }.getType());
            }
            // pStatus is read after the list, so an error there still returns the notices already
            // parsed. Every exception is swallowed and whatever list exists is returned.
            if (jo.has("pStatus"))
                setpStatus(jo.getInt("pStatus"));
        } catch (Exception e) {
        }
        return notices;
    }

    private class ListAdapter extends ArrayAdapter<Notice> {
        public ListAdapter(Context context) {
            super(context, R.layout.message_list_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflation, text sizing and the 120-tall row height happen only for new rows;
            // recycled rows reuse the holder stored in the tag and keep that sizing.
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.message_list_item, parent, false);
                holder = new ViewHolder();
                assert convertView != null;
                holder.layout_center = (RelativeLayout) convertView.findViewById(R.id.layout_center);
                holder.message_item_type = (TextView) convertView.findViewById(R.id.message_item_type);
                holder.message_item_details = (TextView) convertView.findViewById(R.id.message_item_details);
                holder.message_item_date = (TextView) convertView.findViewById(R.id.message_item_date);
                holder.message_item_type.setTextSize(getScaleSize720(30));
                holder.message_item_details.setTextSize(getScaleSize720(30));
                holder.message_item_date.setTextSize(getScaleSize720(30));
                LinearLayout.LayoutParams layparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getScale(120));
                holder.layout_center.setLayoutParams(layparams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Notice notice = getItem(position);
            // Same type-to-colour mapping as the detail screen; a type outside 0 to 3 leaves the
            // recycled row's previous label and colour in place.
            if (notice.getType() == 0) {
                holder.message_item_type.setTextColor(getResources().getColor(R.color.message_item_xitong));
                holder.message_item_type.setText(getResources().getString(R.string.message_list_item_type0));
            } else if (notice.getType() == 1) {
                holder.message_item_type.setTextColor(getResources().getColor(R.color.message_item_huodong));
                holder.message_item_type.setText(getResources().getString(R.string.message_list_item_type1));
            } else if (notice.getType() == 2) {
                holder.message_item_type.setTextColor(getResources().getColor(R.color.message_item_sixin));
                holder.message_item_type.setText(getResources().getString(R.string.message_list_item_type2));
            } else if (notice.getType() == 3) {
                holder.message_item_type.setTextColor(getResources().getColor(R.color.message_item_shouru));
                holder.message_item_type.setText(getResources().getString(R.string.message_list_item_type3));
            }
            holder.message_item_details.setText(notice.getName());

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(notice.getPublishDate());
            // Zero-based Calendar month plus one, followed by the day, with no padding, for
            // example "3-7".
            holder.message_item_date.setText((calendar.get(calendar.MONTH) + 1) + "-" + calendar.get(calendar.DAY_OF_MONTH));
            return convertView;
        }

        class ViewHolder {
            RelativeLayout layout_center;
            TextView message_item_type, message_item_details, message_item_date;
        }
    }
}
