/*
 * Shows a list of special topics under a switching banner. The topics and banner entries come from
 * one JSON document, which is fetched in the background or read from a local SQLite cache when
 * offline. TbarsAsyncTask fills the shared topics and tbars lists and caches the JSON. If it
 * parsed at least one topic, it posts message 1000 to mHandler, whose initView starts the banner,
 * attaches ListAdapter and hides the progress bar. Tapping a topic row or a banner opens the topic
 * list, an online detail page or an external link, depending on the entry.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evvalio.unlock.R;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.Tbars;
import com.evvalio.unlock.obj.Topics;
import com.evvalio.unlock.view.MyImageSwitcher;
import com.evvalio.utils.NetUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.TextUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content view is inflated by hand in onCreate, because findview must look up views and attach
 * the header before setContentView is called.
 */
public class MoreSpecialThemeActivity extends Activity {

    private View                    mMoreSpecialThemeActivityView;
    private ListView                listview;
    private TextView                showTitle;
    private ImageView               showLeft;
    private ImageView               showRight;
    private MyImageSwitcher         imageSwitcher;

    private TbarsAsyncTask          maAsyncTask;

    private TextUtil                mTextUtil;
    private PhoneUtils              mPhoneUtils;
    private DataBaseInfoManager     mDataBaseInfoManager;

    /**
     * Replaced with new lists on each TbarsAsyncTask run. ListAdapter and the click listeners read
     * whichever lists these fields hold at that moment.
     */
    private List<Topics>            topics;
    private List<Tbars>             tbars;
    private List<Drawable>          drawables;
    private View                    head;

    /**
     * Runs initView on the main thread once onPostExecute sends message 1000.
     */
    Handler                         mHandler           = new Handler() {
                                                           @Override
                                                           public void handleMessage(Message msg) {
                                                               switch (msg.what) {
                                                                   case 1000:
                                                                       initView();
                                                                       break;
                                                               }
                                                           };
                                                       };

    private ListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findview passes this list to the banner switcher, so it must be filled before findview
        // runs.
        drawables = new ArrayList<Drawable>();
        drawables.add(getResources().getDrawable(R.drawable.de_441110));
        drawables.add(getResources().getDrawable(R.drawable.de_441110));

        mMoreSpecialThemeActivityView = LayoutInflater.from(this).inflate(R.layout.gengduo, null);
        mPhoneUtils = new PhoneUtils(this);
        mTextUtil = new TextUtil();
        mDataBaseInfoManager = new DataBaseInfoManager(this);
        // The header is inflated before findview because findview sets up the banner inside it and
        // adds it to the list.
        head = LayoutInflater.from(this).inflate(R.layout.gengduo_top, null);
        findview();
        showLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
                // 更改动画效果,从左侧返回
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        // The text size is set before showTitle is replaced by the view ConverTextTypeface
        // returns, and that returned view is the one used afterwards.
        showTitle.setTextSize(mPhoneUtils.px2sp(26 * mPhoneUtils.getWScale(480)));
        showTitle = mTextUtil.ConverTextTypeface(getApplicationContext(), showTitle);
        showTitle.setText(getString(R.string.special));
        setContentView(mMoreSpecialThemeActivityView);
        // With no network and no Wi-Fi, only the no-net view is shown. No task runs and no item
        // listener is set, so the list stays empty.
        if (!mPhoneUtils.isPhoneCurrNetworkOpen(MoreSpecialThemeActivity.this) && !mPhoneUtils.isPhoneCurrWifiOpen()) {
            mMoreSpecialThemeActivityView.findViewById(R.id.client_no_net).setVisibility(View.VISIBLE);
        } else {
            maAsyncTask = new TbarsAsyncTask();
            maAsyncTask.execute("http://www.theme-portal.example/ums3-client2/app/f/topic.json");
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Position 0 is the header added in findview. Clamping it to 1 maps a header
                    // tap to the first topic, and later positions map to topic position − 1; for
                    // example, row 3 becomes topics index 2.
                    int index = arg2;
                    if (index < 1) {
                        index = 1;
                    }

                    // The topic's numeric id is appended to the topic path to build the URL handed
                    // to SpecialListInfoActivity.
                    int id = topics.get(index - 1).getId();
                    String url = "http://www.theme-portal.example/ums3-client2/app/f/topic/tid" + id;

                    if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(MoreSpecialThemeActivity.this)) {
                        mPhoneUtils.DisplayToast(R.string.Error_net);
                    } else {
                        OpenSpecialInfoListView(url, topics.get(index - 1).getName());
                    }
                }
            });
        }

    }

    /**
     * Uses the same left-side exit transition as the back arrow in the title bar.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // 更改动画效果,从左侧返回
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * SpecialListInfoActivity reads the URL and the title from the extras "special_link_url" and
     * "special_name".
     */
    public void OpenSpecialInfoListView(String url, String special_name) {
        Intent intent = new Intent(getApplicationContext(), SpecialListInfoActivity.class);
        // 传值在intent里面导入bundle
        intent.putExtra("special_link_url", url);
        intent.putExtra("special_name", special_name);
        startActivity(intent);
        // 侧滑效果,从右往左
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Must run before setContentView and before any listener setup in onCreate, since it assigns
     * the title, back, list and banner fields.
     */
    private void findview() {
        imageSwitcher = (MyImageSwitcher) head.findViewById(R.id.imageswitcher_top);
        imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                ImageView i = new ImageView(MoreSpecialThemeActivity.this);
                // Banner image size comes from a 441×110 design at 480 width.
                FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams((int) (441 * mPhoneUtils.getWScale(480)),
                                (int) (110 * mPhoneUtils.getWScale(480)));
                i.setLayoutParams(imgParams);
                return i;
            }
        });
        imageSwitcher.setDrawable(drawables);
        showTitle = (TextView) mMoreSpecialThemeActivityView.findViewById(R.id.top_title);
        showLeft = (ImageView) mMoreSpecialThemeActivityView.findViewById(R.id.img_top_left);
        showRight = (ImageView) mMoreSpecialThemeActivityView.findViewById(R.id.img_top_right);
        listview = (ListView) mMoreSpecialThemeActivityView.findViewById(R.id.listView1);
        // The header counts as list position 0, which is why the item listener shifts positions by
        // one.
        listview.addHeaderView(head);
    }

    /**
     * Starts the banners when entries were parsed, then shows the topics and hides the progress
     * bar.
     */
    private void initView() {
        // The banner is started only when at least one entry was parsed. The topic list is
        // attached whether or not there are banner entries.
        if (tbars != null && tbars.size() > 0) {
            List<String> netpic = new ArrayList<String>();
            for (int i = 0; i < tbars.size(); i++) {
                netpic.add(tbars.get(i).getPic());
            }
            imageSwitcher.setNetDrawable(netpic);
            imageSwitcher.startSwitch();
            // The index is checked against tbars.size() before use. The entry's type then picks
            // the action: "lock" opens an online detail page, "ad" opens the link in a viewer, and
            // "topic" opens the topic list. Any other type does nothing.
            imageSwitcher.MyOnClickListen(new MyImageSwitcher.SetMyOnClickListen() {
                @Override
                public void myClickListen(int index) {
                    if (index < tbars.size()) {
                        if (tbars.get(index).getType().equals("lock")) {
                            // Only "lock" links with this prefix are opened in
                            // OnlineDetailsActivity; any other link shows a toast.
                            if (tbars.get(index).getHref().startsWith("http://www.theme-portal")) { // 加载不是通用的地址对应的网页就颗粒提示
                                Intent i = new Intent(MoreSpecialThemeActivity.this, OnlineDetailsActivity.class);
                                i.putExtra("url", tbars.get(index).getHref());
                                startActivity(i);
                                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            } else {
                                mPhoneUtils.DisplayToast(getString(R.string.not_Normal_lock_screen_link));
                            }
                        } else if (tbars.get(index).getType().equals("ad")) {
                            OpenAdsByUrl(tbars.get(index).getHref());
                        } else if (tbars.get(index).getType().equals("topic")) {
                            OpenSpecialInfoListView(tbars.get(index).getHref(), tbars.get(index).getName());
                        }
                    }
                }
            });
        }

        // A new adapter is created on each call. Its getCount reads topics directly, so topics
        // must be non-null by this point, which the task guarantees before posting 1000.
        listAdapter = new ListAdapter(this);
        listview.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        // The progress bar is hidden only here. If the task yields no topics, initView is never
        // called and the bar stays visible.
        mMoreSpecialThemeActivityView.findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
    }

    /**
     * Lets the system choose the app for the URL with ACTION_VIEW; startActivity throws if no app
     * handles it.
     */
    public void OpenAdsByUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * 根据URL拿到内容
     */
    public static String getStringFromUrl(String url) {
        // Stays null unless the server answers 200, so callers get null both for errors and for
        // non-OK status codes.
        String result = null;
        HttpGet httpget = new HttpGet(url);
        HttpParams httpParams = new BasicHttpParams();
        // Sets a 10 s wait for a pooled connection, a 10 s connect timeout and a 14 s read
        // timeout.
        ConnManagerParams.setTimeout(httpParams, 10000);
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 14000);
        HttpClient client = new DefaultHttpClient(httpParams);
        try {
            HttpResponse response = client.execute(httpget);
            HttpEntity entity = response.getEntity();
            // 获取响应信息
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(entity, HTTP.UTF_8);
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
        // Every exception is caught above, so the method never throws and signals failure only
        // through null.
        return result;
    }

    /**
     * Runs on a worker thread and returns the parsed topics. A null result means the JSON could
     * not be parsed, and an empty list means there was no data.
     */
    class TbarsAsyncTask extends AsyncTask<String, Integer, List<Topics>> {
        String jsondata = null;

        @Override
        protected List<Topics> doInBackground(String... url) {

            // When offline the task reads the cached JSON, with "" as the default. This JSON is
            // the same text stored below after a successful parse.
            if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(MoreSpecialThemeActivity.this)) {
                jsondata = mDataBaseInfoManager.getValueByKeyFromSqlite("morespecialtheme_sqlite_topics_value", "");// 如果没网络就找缓存
            } else {
                jsondata = NetUtils.getStringFromUrl(url[0]);
            }

            // New lists are assigned before parsing, so a run that fails or finds no data leaves
            // empty lists rather than earlier results.
            if (topics == null) {
                topics = new ArrayList<Topics>();
            } else {
                topics.clear();
                topics = null;
                topics = new ArrayList<Topics>();
            }
            if (tbars == null) {
                tbars = new ArrayList<Tbars>();
            } else {
                tbars.clear();
                tbars = null;
                tbars = new ArrayList<Tbars>();
            }
            // No data returns the empty list, and onPostExecute then skips initView.
            if (null == jsondata || jsondata.equals("")) {
                return topics;
            } else {
                JSONObject json;
                try {
                    json = new JSONObject(jsondata);
                    String topics_json = json.getString("topics");
                    String tbars_json = json.getString("tbars");
                    JSONArray tbars_jsonArray = new JSONArray(tbars_json);
                    Tbars tbar = null;
                    for (int i = 0; i < tbars_jsonArray.length(); i++) {
                        tbar = new Tbars();
                        tbar.setPic(tbars_jsonArray.getJSONObject(i).getString("pic"));
                        tbar.setHref(tbars_jsonArray.getJSONObject(i).getString("href"));
                        // Banner names are URL-decoded as UTF-8. A decoding failure skips the rest
                        // of parsing and the cache update, but still returns the topics parsed so
                        // far.
                        tbar.setName(URLDecoder.decode(tbars_jsonArray.getJSONObject(i).getString("name"), "utf-8"));
                        tbar.setType(tbars_jsonArray.getJSONObject(i).getString("type"));
                        tbars.add(tbar);
                    }
                    JSONArray topics_jsonArray = new JSONArray(topics_json);
                    Topics topic = null;
                    for (int i = 0; i < topics_jsonArray.length(); i++) {
                        topic = new Topics();
                        topic.setDescription(topics_jsonArray.getJSONObject(i).getString("description"));
                        topic.setEditDate(topics_jsonArray.getJSONObject(i).getString("editDate"));
                        topic.setIcon(topics_jsonArray.getJSONObject(i).getString("icon"));
                        topic.setId(topics_jsonArray.getJSONObject(i).getInt("id"));
                        topic.setName(topics_jsonArray.getJSONObject(i).getString("name"));
                        topics.add(topic);
                    }
                    // The cache is updated only after both arrays parsed without error, so
                    // malformed JSON never replaces a good cached copy.
                    mDataBaseInfoManager.updateValueByKeyToSqlite("morespecialtheme_sqlite_topics_value", jsondata);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Returning null tells onPostExecute that parsing failed, and no UI update
                    // follows.
                    return null;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            return topics;
        }

        @Override
        protected void onPostExecute(List<Topics> result) {
            super.onPostExecute(result);
            // Both null (parse error) and empty (no topics) results leave the screen in its
            // loading state.
            if (result != null && !result.isEmpty()) {
                mHandler.sendEmptyMessage(1000);
            }
        }

    }

    /**
     * Binds one row per entry in topics to the special_list_item layout, loading the icon through
     * FinalBitmap.
     */
    public class ListAdapter extends BaseAdapter {

        private FinalBitmap finalBitmap;

        public ListAdapter(Context context) {
            finalBitmap = FinalBitmap.create(context);
        }

        @Override
        public int getCount() {
            // The header row is not counted here; ListView adds it on top of this count.
            return topics.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            View view = arg1;
            ViewHolder1 holder1;
            // Views are inflated and sized once, then reused through the tag. Reused views keep
            // their holder and text sizes and are only rebound below.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.special_list_item, arg2, false);
                holder1 = new ViewHolder1();
                holder1.icon = (ImageView) view.findViewById(R.id.iv_icon);
                holder1.name = (TextView) view.findViewById(R.id.tv_name);
                holder1.data = (TextView) view.findViewById(R.id.tv_data);
                holder1.detail = (TextView) view.findViewById(R.id.tv_detail);
                holder1.name.setTextSize(mPhoneUtils.px2sp(22 * mPhoneUtils.getWScale(480)));
                holder1.data.setTextSize(mPhoneUtils.px2sp(18 * mPhoneUtils.getWScale(480)));
                holder1.detail.setTextSize(mPhoneUtils.px2sp(18 * mPhoneUtils.getWScale(480)));

                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                                (int) (431 * mPhoneUtils.getWScale(480)), (int) (141 * mPhoneUtils.getWScale(480)));

                holder1.icon.setLayoutParams(imgParams);

                view.setTag(holder1);
            } else {
                holder1 = (ViewHolder1) view.getTag();
            }
            // Binds the row at arg0 directly from topics, which is the same index the item
            // listener reaches after its minus-one shift.
            if (topics.size() != 0) {
                finalBitmap.display(holder1.icon, topics.get(arg0).getIcon());
                holder1.name.setText(topics.get(arg0).getName());
                holder1.data.setText(topics.get(arg0).getEditDate());
                holder1.detail.setText(topics.get(arg0).getDescription());
            }
            return view;
        }

        /**
         * Caches the four row views so getView does not call findViewById on recycled rows.
         */
        class ViewHolder1 {
            ImageView icon;
            TextView  name;
            TextView  data;
            TextView  detail;
        }
    }
}
