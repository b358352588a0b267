/*
 * Shows the user's income statement: the remaining balance, the lifetime earnings and a list of
 * named income entries. onCreate binds HttpJsonService, and once it connects, loadData posts an
 * encrypted request to "/coin/search". A successful response is cached to a file, and a failed
 * request falls back to that cached text. Both paths post message 1000 to the handler, which hides
 * the progress bar and then either parses the JSON into the fields and list adapter or shows the
 * no-network panel, whose retry calls loadData again. Amounts arrive as integers and are shown in
 * thousandths through formatPrice.
 */
package com.evvalio.unlock.makemoney;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.Income_item;
import com.evvalio.unlock.service.HttpJsonService;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CacheUtil;
import com.evvalio.utils.UserUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Income_statement_activity extends MakeMoneyBaseActivity {

    /**
     * 剩余的铜钿数
     */
    private String balance = "";
    /**
     * Lifetime earnings, formatted the same way as balance; it stays empty until the first
     * successful parse.
     */
    private String history = "";

    private TextView income_user_balance_text;
    private TextView income_user_balance;
    private TextView income_user_history_text;
    private TextView income_user_history;
    private TextView income_text;
    private ListView list;

    private RelativeLayout relativeprogressbar;

    private RelativeLayout client_no_net;//无网络时候的界面
    private TextView text_nonet_retry;//重试
    private TextView text_nonet_tip;//提示文字

    /**
     * 消息列表
     */
    private List<Income_item> income_items;

    /**
     * 用来从网络端或者本地端拿去jsonDate
     */
    private HttpJsonService httpJsonService;
    /**
     * 链接服务的参数
     */
    ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be an HttpJsonServiceBind. Loading starts only here, so no request
            // is made until the bind has completed.
            httpJsonService = ((HttpJsonService.HttpJsonServiceBind) service).getService();
            loadData();
        }
    };
    /**
     * One message code carries both the network result and the cache fallback, so the handler
     * cannot tell which one it received.
     */
    private final int WHAT_GET_INCOME_LIST = 1000;
    /**
     * 显示数据的handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jsondata;
            switch (msg.what) {
                case WHAT_GET_INCOME_LIST:
                    relativeprogressbar.setVisibility(View.GONE);
                    // A null or empty payload means the request failed and the cache had nothing
                    // to offer, so the no-network panel is shown instead of parsing.
                    if (msg.obj != null && !"".equals(msg.obj)) {
                        jsondata = msg.obj.toString();
                        updateView(jsondata);
                    } else {
                        initNoNetView();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public Income_statement_activity() {
        // Empty title text and this screen's content layout; false hides the balance and invite
        // area of the shared top bar.
        super("", R.layout.activity_income_statement, false);
    }

    /**
     * 解析数据并刷新界面
     */
    public void updateView(String jsondata) {
        // Must run first because it fills balance, history and income_items, which the text views
        // and the new adapter read.
        getDataList(jsondata);
        income_user_balance.setText(balance);//剩余的铜钿
        income_user_history.setText(history);//累计赚取的铜钿
        //设置listview适配器
        list.setAdapter(new listAdapter());
    }

    private void getDataList(String jsondata) {

        if (Config.__DEBUG_3_5_0__) {
            Log.e("收入明细", jsondata);
        }
        try {
            // The text is parsed three separate times, once per key. A missing or non-integer
            // avail or history throws before anything is assigned, so the previous values stay on
            // screen.
            int avail = new JSONObject(jsondata).getInt("avail");
            int history = new JSONObject(jsondata).getInt("history");
            // A zero balance leaves the locally stored coin count unchanged; only non-zero values
            // overwrite it.
            if (avail != 0) {
                UserUtil.setAvailCoinToLocal(avail);
            }
            this.balance = formatPrice(avail);
            this.history = formatPrice(history);
            // details is read as a string and re-parsed as an array, so an absent or malformed
            // details field aborts here and keeps the old list.
            JSONArray details = new JSONArray(new JSONObject(jsondata).getString("details"));
            // The list is replaced before the loop, so an entry missing name or value leaves a
            // partial list holding the entries before it.
            income_items = new ArrayList<Income_item>();
            for (int i = 0; i < details.length(); i++) {
                Income_item income_item = new Income_item();
                income_item.setName(details.getJSONObject(i).getString("name"));
                income_item.setInCome(details.getJSONObject(i).getInt("value"));
                income_items.add(income_item);
            }

        } catch (JSONException e) {
            // Parse errors are only printed; updateView still sets the texts and a new adapter
            // using whatever values were last stored.
            e.printStackTrace();
        }

    }

    @Override
    public void findViews() {
        setLeftTxt(getResources().getString(R.string.income_statement));
        income_user_balance_text = (TextView) findViewById(R.id.income_user_balance_text);
        income_user_balance = (TextView) findViewById(R.id.income_user_balance);
        income_user_history_text = (TextView) findViewById(R.id.income_user_history_text);
        income_user_history = (TextView) findViewById(R.id.income_user_history);
        income_text = (TextView) findViewById(R.id.income_text);
        list = (ListView) findViewById(R.id.income_list);
        relativeprogressbar = (RelativeLayout) findViewById(R.id.income_progressbar);
        client_no_net = (RelativeLayout) findViewById(R.id.income_client_no_net);
        text_nonet_retry = (TextView) findViewById(R.id.nonet_retry);
        text_nonet_tip = (TextView) findViewById(R.id.nonet_title);
    }

    @Override
    public void initViews() {
        // 33 units on the 720-wide reference scale, converted to sp; all five header labels share
        // this size.
        float textsize = getScaleSize720(33);
        income_user_balance_text.setTextSize(textsize);
        income_user_balance.setTextSize(textsize);
        income_user_history_text.setTextSize(textsize);
        income_user_history.setTextSize(textsize);
        income_text.setTextSize(textsize);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate inflates the layout and runs findViews and initViews, so the views
        // exist before the service can connect and deliver data.
        super.onCreate(savedInstanceState);
        //绑定服务，连接后加载数据

        Intent intent = new Intent("com.evvalio.unlock.httpjsonservice.action").setPackage(getPackageName());
        // The explicit package limits the action to this app. BIND_AUTO_CREATE creates the service
        // if needed, and the matching unbind happens in onDestroy.
        bindService(intent, connection, Service.BIND_AUTO_CREATE);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Does nothing while the service is not yet connected.
        if (httpJsonService != null) {
            httpJsonService.getNetworkJsonData(this,
                    "/coin/search",
                    RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

                        @Override
                        public void onSuccess(String jsondata) {
                            // The raw successful response is saved so that a later failure can
                            // still show the last good data.
                            CacheUtil.saveDataToCache(Income_statement_activity.this, "cache_income.txt", jsondata);
                            handler.sendMessage(handler.obtainMessage(WHAT_GET_INCOME_LIST, jsondata));
                        }

                        @Override
                        public void onFailure(String error) {
                            if (Config.__DEBUG_3_5_0__) {
                                Log.e("收入明细error", error);
                            }
                            // getLocalJsonData may return nothing, in which case the handler shows
                            // the no-network panel.
                            handler.sendMessage(handler.obtainMessage(WHAT_GET_INCOME_LIST, getLocalJsonData()));
                        }

                        @Override
                        public JSONObject onCreate() {
                            return AnyscParamsUtils.pramsNromal();
                        }
                    });
        }
    }

    /**
     * 内部类
     * 适配器
     */
    class listAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns zero until a parse has produced at least one entry.
            return (income_items != null && !income_items.isEmpty()) ? income_items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View listview = convertView;
            ViewHolder holder = null;
            // Rows are inflated and sized only when there is no recycled view; recycled rows reuse
            // the holder stored in their tag.
            if (convertView == null) {
                listview = getLayoutInflater().inflate(R.layout.income_list_item,
                        parent, false);
                holder = new ViewHolder();
                assert listview != null;
                holder.income_item_from = (TextView) listview
                        .findViewById(R.id.income_item_from);
                holder.income_item_money = (TextView) listview
                        .findViewById(R.id.income_item_money);

                holder.income_item_from.setTextSize(getScaleSize720(33));
                holder.income_item_money.setTextSize(getScaleSize720(30));

                listview.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (income_items != null && !income_items.isEmpty()) {
                holder.income_item_from.setText(income_items.get(position)
                        .getName());
                holder.income_item_money.setText(formatPrice(income_items.get(
                        position).getInCome()));
            }

            return listview;
        }

    }

    class ViewHolder {
        TextView income_item_from, income_item_money;
    }

    //对价格进行格式化，按千分之一换算，例如 120 经过方法 ==> return   0.12 加上单位
    public String formatPrice(int price) {
        // The value goes through its decimal string, is divided by 1000 and is formatted with two
        // decimals plus the currency unit; for example 1500 becomes 1.5 and then "1.50".
        float f = Float.valueOf(Integer.toString(price)) / 1000;
        DecimalFormat fnum = new DecimalFormat("##0.00");
        String dd = fnum.format(f) + getResources().getString(R.string.yuan);
        return dd;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(connection);
    }

    /**
     * 获得本地的缓存数据
     */
    public String getLocalJsonData() {
        // Returns whatever was last written under cache_income.txt by a successful load.
        return CacheUtil.getDataFromCache(this, "cache_income.txt");
    }

    /**
     * 显示无网络的界面
     */
    public void initNoNetView() {
        text_nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        text_nonet_retry.getPaint().setAntiAlias(true);//抗锯齿
        // 18 units on the 480-wide reference scale, converted to sp, used for both the retry link
        // and the tip.
        text_nonet_retry.setTextSize(TTApplication.getPhoneUtils().px2sp(
                TTApplication.getPhoneUtils().getWScale(480) * 18));

        text_nonet_tip.setTextSize(TTApplication.getPhoneUtils().px2sp(
                TTApplication.getPhoneUtils().getWScale(480) * 18));

        client_no_net.setVisibility(View.VISIBLE);

        //点击重试
        text_nonet_retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retries only when Wi-Fi or another network is reported open; otherwise a toast
                // is shown and the panel stays visible.
                if (!TTApplication.getPhoneUtils().isPhoneCurrWifiOpen()
                        && !TTApplication.getPhoneUtils().isPhoneCurrNetworkOpen(Income_statement_activity.this)) {
                    TTApplication.getPhoneUtils().DisplayToast(R.string.connect_net_tip);
                } else {
                    // Hides the panel and shows the progress bar before re-requesting, and the
                    // result again arrives through the handler.
                    client_no_net.setVisibility(View.GONE);
                    relativeprogressbar.setVisibility(View.VISIBLE);
                    loadData();
                }
            }
        });
    }
}
