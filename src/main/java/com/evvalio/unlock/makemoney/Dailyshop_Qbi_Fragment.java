/*
 * Shows a paged list of goods fetched over HTTP, falls back to a cached copy of the first page
 * when offline, and opens an exchange screen when the user can afford an in-stock item. Both the
 * offline start and every finished request end in message 1000 on mHandler. The handler either
 * parses the JSON through initData and enables paging through initScroll, or shows the no-network
 * panel when the payload is null. The page counter, the load-more flag and the pStatus string are
 * shared fields that tie getData, LoadMoreData, onFooterRefresh and initData together. Each row's
 * button re-reads the stored balance before choosing between the exchange screen and a dialog.
 */
package com.evvalio.unlock.makemoney;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.ShowShare;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.interfaces.OnPreventFastDoubleClickListener;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.Item;
import com.evvalio.unlock.phonenumregister.PhoneNumsBindActivity;
import com.evvalio.unlock.user.ShareUtils;
import com.evvalio.unlock.view.PullToRefreshView;
import com.evvalio.utils.CacheUtil;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.DialogManager;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both pull listeners are implemented but only the footer one does work: header pulling is
 * disabled in FindVies and onHeaderRefresh is empty.
 */
public class Dailyshop_Qbi_Fragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private final static String TAG = Dailyshop_Qbi_Fragment.class.getSimpleName();
    private View view;
    private ListView listview;
    private ProgressBar progressBar;
    /**
     * Coin balance from the shared-preferences key "sp_key_avail_coin"; it is refreshed in
     * onResume and read again on every exchange click.
     */
    private int balance = 0;
    /**
     * Built only by loadData and so always holds the page-1 path.
     */
    private StringBuffer url;
    private PullToRefreshView mPullToRefreshView;
    private List<Item> list;
    private ListAdapter adapter;
    /**
     * pStatus string of the last parsed page. "1" lets initScroll enable footer pulling and "0"
     * makes onFooterRefresh show the end text; it stays null until a page with pStatus is parsed.
     */
    private String isLoadMore;
    /**
     * Items parsed from the latest response only; rebuilt on each initData call before being
     * merged into list.
     */
    private List<Item> tempInfos = null;
    /**
     * True while a request for a page after the first is in flight. It stops a second footer pull
     * from sending another request and tells initData to keep the existing adapter.
     */
    private boolean isLoadMoreFlag = false;
    /**
     * Page last requested, starting at 1; the response is written to the cache only while this is
     * 1.
     */
    private int CurrPageNums = 1;
    private TextView text_nonet_retry, text_nonet_tip;
    private RelativeLayout client_no_net;
    /**
     * Read once in onCreateView, so a binding done later is not seen by this fragment instance.
     */
    private boolean isBingPhone = true;
    public DataBaseInfoManager mDataBaseInfoManager;
    private PhoneUtils phoneUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dailyshop_huafei_fragment, null);
        mDataBaseInfoManager = new DataBaseInfoManager(getActivity());
        isBingPhone = UserUtil.getUserPhoneBindFlag(UserUtil.getUserFromLocal(getActivity()));// 是否绑定手机
        phoneUtils = TTApplication.getPhoneUtils();
        FindVies();
        // When neither mobile data nor Wi-Fi is on, the cached JSON goes straight to the handler;
        // a null cache result leads to the no-network panel.
        if (!phoneUtils.isPhoneCurrNetworkOpen(getActivity()) && !phoneUtils.isPhoneCurrWifiOpen()) {
            String json = getLocalJsonData();
            mHandler.sendMessage(mHandler.obtainMessage(1000, json));
        } else
            loadData();
        return view;
    }

    /**
     * The Handler is bound to the looper of the thread that creates the fragment, so parsing and
     * view changes run there rather than inside the HTTP callback.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1000:
                    // The progress bar is hidden whether the payload parses or the no-network
                    // panel is shown.
                    progressBar.setVisibility(View.INVISIBLE);
                    if (msg.obj != null) {
                        String jsondata = msg.obj.toString();
                        initData(jsondata);
                        // Must follow initData, because initScroll reads the isLoadMore value that
                        // initData has just set.
                        initScroll();
                    } else {
                        initNoNetView();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private void FindVies() {
        client_no_net = (RelativeLayout) view.findViewById(R.id.shop_client_no_net);
        text_nonet_retry = (TextView) view.findViewById(R.id.nonet_retry);
        text_nonet_tip = (TextView) view.findViewById(R.id.nonet_title);
        listview = (ListView) view.findViewById(R.id.dailyshop_list);
        progressBar = (ProgressBar) view.findViewById(R.id.dailshop_progressbar);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.dailyshop_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Both pulls start disabled; footer pulling is switched on only once a parsed page reports
        // pStatus "1".
        mPullToRefreshView.setEnablePullTorefresh(false);
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        // list must exist before any message 1000 is handled, which is why onCreateView calls this
        // before loading.
        list = new ArrayList<Item>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the balance when the user returns, for example from the exchange or binding
        // screens.
        balance = TTApplication.getSharedPreferences().getInt("sp_key_avail_coin", 0);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        url = new StringBuffer();
        // Same path format that LoadMoreData builds from the page counter, fixed here at page 1.
        url.append("/goods/sid_2/p_1");
        getData(url.toString());
    }

    private void getData(String requestUrl) {
        CtrAsyncHttpResponse.ExecuteHttpRequest(this.getActivity(), requestUrl, RequestType.GET, new HttpResponseCallback() {

            @Override
            public void onSuccess(String jsondata) {
                Log.e("Q币", jsondata);
                // A response that fails isGoodJson sends no message, so the handler is not reached
                // for it.
                if (JsonUtils.isGoodJson(jsondata)) { // 保存到本地
                    // Only the first page is cached, so an offline start shows page 1 alone.
                    if (CurrPageNums == 1) {
                        CacheUtil.saveDataToCache(getActivity(), "cache_qbi_list.txt", jsondata);
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(1000, jsondata));
                }

            }

            @Override
            public void onFailure(String error) {
                // A failure on page 1 falls back to the cache, which may be null. On a later page,
                // the load-more ends, obj is null and the counter is stepped back, so the next pull
                // asks for the same page again.
                if (CurrPageNums == 1)
                    mHandler.sendMessage(mHandler.obtainMessage(1000, getLocalJsonData()));
                else {
                    isLoadMoreFlag = false;
                    mPullToRefreshView.onFooterRefreshComplete();
                    mHandler.sendEmptyMessage(1000);
                    CurrPageNums--;
                }
            }

            @Override
            public JSONObject onCreate() {
                return null;
            }

        });
    }

    public String getLocalJsonData() {
        // Reads the same cache file name that getData writes on a successful page-1 response.
        return CacheUtil.getDataFromCache(getActivity(), "cache_qbi_list.txt");
    }

    private void initData(String json) {
        // Discards the previous page's items so that only this response's items are appended
        // below.
        if (null != tempInfos) {
            tempInfos.clear();
            tempInfos = null;
        }
        tempInfos = new ArrayList<Item>();
        String goods;
        try {
            // If pStatus or goods is missing, the JSONException skips the rest; isLoadMore then
            // keeps its previous value and only the items parsed so far are appended.
            isLoadMore = new JSONObject(json).getString("pStatus"); // 获取当前页面的数据是否加载完毕
            goods = new JSONObject(json).getString("goods");
            JSONArray goodsArray = new JSONArray(goods);
            for (int i = 0; i < goodsArray.length(); i++) {
                Item item = new Item();
                // Each array element is turned back into a string and mapped onto Item; the icon
                // address set next is built from the item id and replaces any icon value the JSON
                // carried.
                item = JsonUtils.loadAs(goodsArray.get(i).toString(), Item.class);
                item.setIconUrl("http://www.shop-assets.example/public/trade/goods/icon/" + item.getId() + ".png");
                tempInfos.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Appending keeps earlier pages, so page 2's items follow page 1's in the list.
        list.addAll(tempInfos);

        // A first load or a retry installs a fresh adapter; a later page reuses the existing
        // adapter and only notifies it.
        if (!isLoadMoreFlag) {
            adapter = new ListAdapter();
            listview.setAdapter(adapter);
        }

        // Closes the footer spinner and clears the flag so that the next footer pull can request
        // another page.
        if (isLoadMoreFlag) {
            mPullToRefreshView.onFooterRefreshComplete();
            isLoadMoreFlag = false;
        }

        // On load-more the adapter comes from the earlier first-page load, since footer pulling is
        // only enabled after that load's initScroll.
        adapter.notifyDataSetChanged();
    }

    /**
     * 上拉加载更多
     */
    public void LoadMoreData() {
        // Offline: shows a toast and closes the footer without changing the page counter.
        if (!phoneUtils.isPhoneCurrNetworkOpen(getActivity()) && !phoneUtils.isPhoneCurrWifiOpen()) {
            phoneUtils.DisplayToast(getActivity().getString(R.string.connect_net_tip));
            mPullToRefreshView.onFooterRefreshComplete();
        } else {
            isLoadMoreFlag = true;
            // The counter advances before the request. If page 2 fails, onFailure steps back to 1,
            // so the next pull asks for page 2 again.
            CurrPageNums++;
            String loadmoreurl = "/goods/sid_2/p_" + CurrPageNums;
            getData(loadmoreurl);
        }
    }

    public void initScroll() {
        // Only "1" enables footer pulling, and nothing here disables it again; a later "0" is
        // handled in onFooterRefresh instead.
        if ("1".equals(isLoadMore)) {
            mPullToRefreshView.setEnablePullTorefresh(false);
            mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // "0" marks the last page: all three footer labels become the end text and the pull closes
        // without a request.
        if ("0".equals(isLoadMore)) {
            mPullToRefreshView.setFooterRefreshString(getresString(R.string.pulltorefresh_end),
                    getresString(R.string.pulltorefresh_end), getresString(R.string.pulltorefresh_end));
            mPullToRefreshView.onFooterRefreshComplete();
        } else {
            // A pull that arrives while a page request is in flight is closed at once, so at most
            // one load-more runs.
            if (isLoadMoreFlag) {
                mPullToRefreshView.onFooterRefreshComplete();
            } else {
                LoadMoreData();
            }
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    }

    public String getresString(int res) {
        return getResources().getString(res);
    }

    public void initNoNetView() {
        text_nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        text_nonet_retry.getPaint().setAntiAlias(true);
        // Both texts use 18 multiplied by getWScale(480) and passed through px2sp, so the retry
        // link and the tip share one size.
        text_nonet_retry.setTextSize(TTApplication.getPhoneUtils().px2sp(
                18.0f * TTApplication.getPhoneUtils().getWScale(480)));
        text_nonet_tip.setTextSize(TTApplication.getPhoneUtils().px2sp(
                18.0f * TTApplication.getPhoneUtils().getWScale(480)));
        client_no_net.setVisibility(View.VISIBLE);
        // The click listener is set again each time the panel is shown, replacing the previous
        // one.
        text_nonet_retry.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The panel stays visible and a toast is shown until mobile data or Wi-Fi is on.
                if (TTApplication.getPhoneUtils().isPhoneCurrWifiOpen()
                        || TTApplication.getPhoneUtils().isPhoneCurrNetworkOpen(getActivity())) {
                    client_no_net.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // Retry restarts from page one.
                    list.clear();
                    CurrPageNums = 1;
                    // adapter is still null when no page has ever been parsed, for example on an
                    // offline start with an empty cache.
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                    loadData();
                } else {
                    TTApplication.getPhoneUtils().DisplayToast(R.string.connect_net_tip);
                }
            }
        });

    }

    /***
     * 内部类 -- ViewHolder
     */
    class ViewHolder {
        ImageView dailyshop_list_image;// 商品图片
        TextView dailyshop_list_name, dailyshop_list_kucun, dailyshop_list_duihuan, dailyshop_list_price;
        LinearLayout dailyshop_list_right, dailyshop_list_center;
    }

    /***
     * ListAdapter内部类
     */
    class ListAdapter extends BaseAdapter {
        /**
         * Created once per adapter, and a new adapter is made on each first-page load.
         */
        private FinalBitmap finalBitmap;

        public ListAdapter() {
            finalBitmap = FinalBitmap.create(getActivity());
        }

        @Override
        public int getCount() {
            return list.isEmpty() ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void addItemLast(List<Item> datas) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                list.addAll(datas);
            } else {
                for (Item data : datas) {
                    list.add(data);
                }
            }
            this.notifyDataSetChanged();
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Sizing and colours are applied only when a row view is first inflated; recycled
            // views take their holder from the tag and skip this setup.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.dailyshop_list_item, parent, false);
                holder = new ViewHolder();
                assert convertView != null;
                holder.dailyshop_list_image = (ImageView) convertView.findViewById(R.id.dailyshop_list_image);
                holder.dailyshop_list_name = (TextView) convertView.findViewById(R.id.dailyshop_list_name);
                holder.dailyshop_list_kucun = (TextView) convertView.findViewById(R.id.dailyshop_list_kucun);
                holder.dailyshop_list_price = (TextView) convertView.findViewById(R.id.dailyshop_list_price);
                holder.dailyshop_list_duihuan = (TextView) convertView.findViewById(R.id.dailyshop_list_duihuan);
                holder.dailyshop_list_right = (LinearLayout) convertView.findViewById(R.id.dailyshop_list_right);
                holder.dailyshop_list_center = (LinearLayout) convertView.findViewById(R.id.dailyshop_list_center);
                // 设置发表图片的大小和外边距
                LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                        (int) (134.0f * phoneUtils.getWScale(720)), (int) (134.0f * phoneUtils
                                .getWScale(720)));
                rightParams.setMargins((int) (20.0f * phoneUtils.getWScale(720)),
                        (int) (8.0f * phoneUtils.getWScale(720)),
                        (int) (20.0f * phoneUtils.getWScale(720)),
                        (int) (8.0f * phoneUtils.getWScale(720)));
                rightParams.gravity = Gravity.CENTER_VERTICAL;
                holder.dailyshop_list_image.setLayoutParams(rightParams);
                holder.dailyshop_list_right.setLayoutParams(rightParams);

                LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(
                        (int) (372.0f * phoneUtils.getWScale(720)), (int) (160.0f * phoneUtils
                                .getWScale(720)));
                centerParams.gravity = Gravity.CENTER_VERTICAL;
                holder.dailyshop_list_center.setLayoutParams(centerParams);
                // One params object is shared by the name, stock and price texts, giving all three
                // the same height.
                LinearLayout.LayoutParams kucunParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        (int) (48 * phoneUtils.getWScale(720)));
                holder.dailyshop_list_name.setLayoutParams(kucunParams);
                holder.dailyshop_list_name.setTextColor(getResources().getColor(R.color.dark_grey));
                holder.dailyshop_list_name.setTextSize(phoneUtils.px2sp(33.0f
                        * phoneUtils.getWScale(720)));
                holder.dailyshop_list_kucun.setLayoutParams(kucunParams);
                holder.dailyshop_list_kucun.setTextColor(getResources().getColor(R.color.shop_kucun_color));
                holder.dailyshop_list_kucun.setTextSize(phoneUtils.px2sp(26.0f
                        * phoneUtils.getWScale(720)));
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                        (int) (124 * phoneUtils.getWScale(720)),
                        (int) (48 * phoneUtils.getWScale(720)));
                buttonParams.gravity = Gravity.CENTER;
                holder.dailyshop_list_duihuan.setLayoutParams(buttonParams);
                holder.dailyshop_list_duihuan.setTextColor(getResources().getColor(R.color.white));
                holder.dailyshop_list_duihuan.setBackgroundResource(R.drawable.selector_dailyshop_listitem_button);
                holder.dailyshop_list_duihuan.setTextSize(phoneUtils.px2sp(24.0f
                        * phoneUtils.getWScale(720)));
                holder.dailyshop_list_price.setLayoutParams(kucunParams);
                holder.dailyshop_list_price.setTextColor(getResources().getColor(R.color.shop_view_selected));
                holder.dailyshop_list_price.setTextSize(phoneUtils.px2sp(33.0f
                        * phoneUtils.getWScale(720)));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // hasstock is taken from the list data at bind time; the click handler does not
            // recheck stock.
            if (list.size() != 0) {
                final String id = list.get(position).getId();
                final int price = list.get(position).getPrice();
                final String pricesString = UserUtil.formatPrice(price);
                final String nameString = list.get(position).getName();
                final String iconUrlString = list.get(position).getIconUrl();
                final boolean hasstock = list.get(position).getStock() > 0;
                // Built from the stock label, the stock count, the sales label, the sales count
                // and the unit string.
                String kuncunString = getresString(R.string.shop_stock) + list.get(position).getStock()
                        + getresString(R.string.shop_sales) + list.get(position).getSales()
                        + getresString(R.string.jian);
                finalBitmap.display(holder.dailyshop_list_image, iconUrlString);
                holder.dailyshop_list_name.setText(nameString);
                holder.dailyshop_list_kucun.setText(kuncunString);
                holder.dailyshop_list_price.setText(pricesString + getresString(R.string.yuan));

                // The listener is replaced on every bind so that a recycled row's button carries
                // the current position's id, price and stock.
                holder.dailyshop_list_duihuan.setOnClickListener(new OnPreventFastDoubleClickListener() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // Re-read on click so that any change to the stored balance since onResume
                        // is used.
                        balance = TTApplication.getSharedPreferences().getInt("sp_key_avail_coin", 0);
                        // The exchange screen opens only when the balance covers the price, a
                        // phone is bound and stock is above zero.
                        if (balance >= price && isBingPhone && hasstock) {
                            LogUtils.getInstance().LogDebug(TAG,
                                    "Q币兑换参数：" + "id：" + id + ";prices:" + pricesString + ";goodsname" + nameString
                                            + ";账户可用积分：" + balance);
                            Intent intent = new Intent(getActivity(), Dailyshop_duihuan_huafei_activity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("type", getresString(R.string.shop_duihuan_typeString_qq));
                            intent.putExtra("pricesString", pricesString);
                            intent.putExtra("nameString", nameString);
                            intent.putExtra("iconUrlString", iconUrlString);
                            // Starts the exchange screen with request code 10000, applies the
                            // slide animation and then finishes the host activity.
                            startActivityForResult(intent, 10000);
                            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            getActivity().finish();
                        } else if (balance >= price) { // 可用余额充足
                            if (isBingPhone) { // 绑定手机
                                new DialogManager(getActivity(), false, new DialogManager.setOnButtonClick() {

                                    @Override
                                    public void onButtonClick(AlertDialog dialog, int button, ShowShare share) {
                                        // Only button value 2 is acted on; any other button leaves
                                        // the dialog to DialogManager.
                                        if (button == 2) {
                                            dialog.dismiss();
                                        }
                                    }
                                }).setToastRes(getresString(R.string.order_fail_dialog_title), getresString(R.string.shop_nostock),
                                        getresString(R.string.ok)).setHasShare(false).showDialog();
                            } else { // 没有绑定手机
                                new DialogManager(getActivity(), false, new DialogManager.setOnButtonClick() {

                                    @Override
                                    public void onButtonClick(AlertDialog dialog, int button, ShowShare share) {
                                        if (button == 2) {
                                            // For an unbound phone, the button opens the binding
                                            // screen before closing the dialog.
                                            startActivity(new Intent(getActivity(), PhoneNumsBindActivity.class));
                                            dialog.dismiss();
                                        }
                                    }
                                }).setToastRes(getresString(R.string.order_fail_dialog_title), getresString(R.string.shop_nobing),
                                        getresString(R.string.ok)).setHasShare(false).showDialog();
                            }
                        } else { // 可用积分不足
                            new DialogManager(getActivity(), false, new DialogManager.setOnButtonClick() {

                                @Override
                                public void onButtonClick(AlertDialog dialog, int button, ShowShare share) {
                                    if (button == 2) {
                                        dialog.dismiss();
                                        // nextInt(9) gives an index from 0 to 8 into both the
                                        // invite text array and Constant.INVITE_SHARE_DRAWABLE, so
                                        // each needs at least nine entries.
                                        int mRandomPos = new Random().nextInt(9);
                                        ShareUtils.getInstance(getActivity())
                                                .inviteShare(getResources().getStringArray(R.array.invite_friend_toast)[mRandomPos],
                                                        Constant.INVITE_SHARE_DRAWABLE[mRandomPos]);
                                    }
                                }
                            }).setToastRes(getresString(R.string.order_fail_dialog_title),
                                    getresString(R.string.shop_nobalance), getresString(R.string.ok)).setHasShare(false)
                                    .showDialog();
                        }
                    }
                });
            }

            return convertView;
        }

    }
}
