/*
 * Shows a paged list of lock screen items taken from a "hottest" endpoint, with a cached copy of
 * the first page to fall back on. LoadData or LoadMoreData builds a request path in json. The path
 * is then fetched through getNetworkDataRunnable under a 10 second timeout, or the cache is read
 * when no network is on. Every outcome reaches handler as WHAT_RESPONCE_SUCCESS, and updateView
 * passes the JSON to a loader that parses it into LocalLockData in the background. CurrPageNums,
 * isLoadingData and isLoadOver are shared by all these steps, and LoadData must run before
 * LoadMoreData because only it sets LinkUrlPrefix.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.unlock.CustomListAsyncTaskLoader;
import com.evvalio.unlock.FunlockerClientPull;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.interfaces.ResponseListener;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.LocalLockData;
import com.evvalio.unlock.view.PagingListView;
import com.evvalio.unlock.youmeng.MMHideListUtils;
import com.evvalio.utils.CacheUtil;
import com.evvalio.utils.ClientUtils;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.PhoneUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotFragment extends Fragment {

    private static final String TAG = HotFragment.class.getSimpleName();

    /**
     * Sent for every outcome: a JSON string in obj is parsed, and a null obj means nothing could
     * be loaded.
     */
    private static final int WHAT_RESPONCE_SUCCESS = 10000;
    public static final int LOADER_MY_LOCAL_LOCK_SCREEN_ID = 3;

    private FinalBitmap mFinalBitmap;
    private DataBaseInfoManager mDataBaseInfoManager;
    private LockerListGridAdapter listadapter;

    private PagingListView listview;

    /**
     * Guards against overlapping loads; it is cleared in onLoadFinished, updataEmptyView, the
     * empty branch of updateView and the offline branch of LoadMoreData.
     */
    private boolean isLoadingData = false;

    /**
     * Holds the "code" field of the last non-empty response; "900" turns off load more until a
     * refresh clears it.
     */
    private String isLoadOver = "";
    /**
     * Rotating index from getCurrHotPage, appended to each request path as the "o" segment.
     */
    private int CurrHotPage = 0;
    private String sex = "";
    private String loadUrlPath;
    private LoaderManager loaderManager;
    /**
     * 1 means the first page or a refresh; load more raises it and failures roll it back.
     */
    private int CurrPageNums = 1;
    /**
     * Accumulates items across pages and is replaced only when a page 1 response is parsed.
     */
    private List<LocalLockData> localLockDatas = new ArrayList<LocalLockData>();

    private View client_no_net;
    private TextView text_nonet_retry;
    private TextView text_nonet_tip;
    private ProgressBar progress_bar;

    private PhoneUtils mPhoneUtils;

    /**
     * Request path read by getNetworkDataRunnable when it runs, so it always uses the most
     * recently built path.
     */
    private StringBuffer json;
    private String LinkUrlPrefix = "";

    private MMHideListUtils mmHideListUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.funlocker_client_pull_view_hot, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init must come first because it creates mPhoneUtils and the loader manager, which
        // initViews and later loads use.
        init();
        loadUrlPath = TTApplication.getMainloadUrlPath();
        findViews(view);
        initViews();
        bindListener();
        Activity activity = getActivity();
        // When hosted by FunlockerClientPull the first load starts on its single thread executor;
        // LoadData itself only reads the cache or posts to handler.
        if (activity != null && activity instanceof FunlockerClientPull) {
            ((FunlockerClientPull) activity).getSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    LoadData();
                }
            });
        } else {
            LoadData();
        }
    }

    private void init() {
        mmHideListUtils = MMHideListUtils.getInstance();
        mFinalBitmap = FinalBitmap.create(getActivity());
        mPhoneUtils = new PhoneUtils(getActivity());
        loaderManager = getLoaderManager();
        mDataBaseInfoManager = new DataBaseInfoManager(getActivity());
        // Reading the page index also advances the stored counter, so each new fragment requests a
        // different "o" page.
        CurrHotPage = getCurrHotPage();
    }

    private void findViews(View view) {
        client_no_net = view.findViewById(R.id.client_no_net);
        text_nonet_retry = (TextView) view.findViewById(R.id.nonet_retry);
        text_nonet_tip = (TextView) view.findViewById(R.id.nonet_title);
        listview = (PagingListView) view.findViewById(R.id.listview);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
    }

    private void initViews() {
        // setFlags replaces all paint flags, so anti-aliasing is switched back on in the next
        // line.
        text_nonet_retry.getPaint().setFlags(8);
        text_nonet_retry.getPaint().setAntiAlias(true);
        text_nonet_retry.setTextSize(mPhoneUtils.px2sp(mPhoneUtils.getWScale(480) * 18f));
        text_nonet_tip.setTextSize(mPhoneUtils.px2sp(mPhoneUtils.getWScale(480) * 18f));

        listadapter = new LockerListGridAdapter(getActivity());
        listview.setAdapter(listadapter);
    }

    /**
     * @Description: 绑定监听
     */
    public void bindListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose adapter item is not a LocalLockData are ignored.
                Object o = parent.getAdapter().getItem(position);
                if (o instanceof LocalLockData) {
                    LocalLockData localLockData = (LocalLockData) o;
                    openLockItem(localLockData);
                }
            }
        });

        listview.setOnRefreshListener(new PagingListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a load only ends the spinner, so two loads never run at once.
                if (isLoadingData) {
                    listview.onRefreshComplete();
                } else {
                    if (!listview.isCanLoadMore()) {
                        listview.setCanLoadMore(true);
                    }

                    // Going back to page 1 also makes getLocalLockDataList start a new list, and
                    // clearing isLoadOver lets load more run again.
                    CurrPageNums = 1;
                    isLoadOver = "";
                    LoadData();
                }
            }
        });

        listview.setOnLoadListener(new PagingListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isLoadOver != null && isLoadOver.equals("900")) {
                    listview.setCanLoadMore(false);
                    listview.onLoadMoreComplete();
                } else {
                    if (!listview.isCanLoadMore()) {
                        listview.setCanLoadMore(true);
                    }

                    if (isLoadingData) {
                        mPhoneUtils.DisplayToast(getString(R.string.loading));
                        listview.onLoadMoreComplete();
                    } else {
                        // The flag is set before the page is raised. For example, with
                        // CurrPageNums 1 and CurrHotPage 3 on the male path, the next request is
                        // "/app/m/hottest/p2/o3.json".
                        isLoadingData = true;
                        CurrPageNums += 1;
                        LoadMoreData();
                    }
                }
            }
        });
        text_nonet_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying needs either Wi-Fi or mobile data to be on; otherwise only a toast is
                // shown.
                if (mPhoneUtils.isPhoneCurrWifiOpen() || mPhoneUtils.isPhoneCurrNetworkOpen(getActivity())) {
                    client_no_net.setVisibility(View.GONE);
                    progress_bar.setVisibility(View.VISIBLE);
                    LoadData();
                } else {
                    mPhoneUtils.DisplayToast(R.string.connect_net_tip);
                }
            }
        });

    }

    /**
     * @Description: 加载网络数据
     */
    public void LoadData() {
        isLoadingData = true;
        // The section is chosen from the main load path: any path containing "/app/m/home" uses
        // the male endpoints.
        if (loadUrlPath.contains("/app/m/home")) {
            sex = "male";
        } else {
            sex = "female";
        }

        json = new StringBuffer();
        if (sex.equals("male")) {
            LinkUrlPrefix = "/app/m/hottest/";
        } else {
            LinkUrlPrefix = "/app/f/hottest/";
        }
        // The first page path has no page number and no ".json" suffix, for example
        // "/app/f/hottest/o4".
        json.append(LinkUrlPrefix).append("o").append(CurrHotPage);
        if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(getActivity())) {
            // When offline the cached first page is used; if the cache returns null, handler shows
            // the empty view.
            handler.sendMessage(handler.obtainMessage(WHAT_RESPONCE_SUCCESS, getLocalJsonData()));
        } else {
            handler.post(getNetworkDataRunnable);
            // The timeout runnable is removed by either response callback, so it fires only when
            // no reply arrives within 10 seconds.
            handler.postDelayed(cancelGetNetWorkDataRunnable, 10 * 1000);
        }
    }

    public int getCurrHotPage() {
        // The counter is stored as a string with "0" as default, and a non-numeric value makes
        // parseInt throw.
        String page = mDataBaseInfoManager.getValueByKeyFromSqlite("hot_page_nums", "0");
        int pagenums = Integer.parseInt(page);
        // Values run 1, 2, ..., 9, 0, 1: for example a stored 9 becomes 0 and a stored 4 becomes
        // 5.
        if (pagenums >= 9) {
            pagenums = 0;
        } else {
            pagenums += 1;
        }
        mDataBaseInfoManager.updateValueByKeyToSqlite("hot_page_nums", String.valueOf(pagenums));
        return pagenums;
    }

    public String getLocalJsonData() {
        return CacheUtil.getDataFromCache(getActivity(), "cache_hot.txt");
    }

    private void LoadMoreData() {
        json = new StringBuffer();
        json.append(LinkUrlPrefix + "p" + CurrPageNums + File.separator + "o" + CurrHotPage + ".json");
        if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(getActivity())) {
            mPhoneUtils.DisplayToast(getActivity().getString(R.string.connect_net_tip));
            listview.onLoadMoreComplete();
            // Rolling back the page means the next load more asks for the same page again.
            if (CurrPageNums > 1) {
                CurrPageNums -= 1;
            }
            isLoadingData = false;
        } else {
            handler.post(getNetworkDataRunnable);
            handler.postDelayed(cancelGetNetWorkDataRunnable, 10 * 1000);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_RESPONCE_SUCCESS:
                    // Null arrives when the cache is empty or a later page failed; updataEmptyView
                    // then decides what to show.
                    if (msg.obj != null) {
                        String jsondata = msg.obj.toString();
                        updateView(jsondata);
                    } else {
                        updataEmptyView();
                    }
                    break;
            }
        }
    };

    private void updateView(String jsonLockdata) {
        client_no_net.setVisibility(View.GONE);
        if (jsonLockdata != null && !jsonLockdata.equals("")) {
            // initLoader is used only the first time; afterwards restartLoader is needed so the
            // new bundle is parsed instead of reusing the old result.
            if (loaderManager != null) {
                Bundle bundle = new Bundle();
                bundle.putString("jsonLockdata", jsonLockdata);

                Loader loader = loaderManager.getLoader(LOADER_MY_LOCAL_LOCK_SCREEN_ID);
                if (loader == null) {
                    loaderManager.initLoader(LOADER_MY_LOCAL_LOCK_SCREEN_ID, bundle, localLockDataLoaderCallbacks);
                } else {
                    loaderManager.restartLoader(LOADER_MY_LOCAL_LOCK_SCREEN_ID, bundle, localLockDataLoaderCallbacks);
                }
            }
        } else {
            // An empty string only clears the loading flag and leaves the list and spinners
            // unchanged.
            isLoadingData = false;
        }

    }

    private LoaderManager.LoaderCallbacks<List> localLockDataLoaderCallbacks = new LoaderManager.LoaderCallbacks<List>() {
        // Captured in onCreateLoader and read later by the loader's background loading() call.
        private String jsonLockdata = null;

        @Override
        public Loader<List> onCreateLoader(int id, Bundle bundle) {
            if (bundle != null && bundle.containsKey("jsonLockdata")) {
                jsonLockdata = bundle.getString("jsonLockdata");
            } else {
                jsonLockdata = null;
            }

            return new CustomListAsyncTaskLoader(TTApplication.getTTApplication(), new CustomListAsyncTaskLoader.LoadListener() {
                @Override
                public List loading() {
                    return getLocalLockDataList(jsonLockdata);
                }
            });
        }

        @Override
        public void onLoadFinished(Loader<List> listLoader, List list) {
            progress_bar.setVisibility(View.GONE);
            // The list is the shared localLockDatas, so the adapter receives every page loaded so
            // far.
            listadapter.swapDataList(list);
            isLoadingData = false;
            if (list.size() == 0) {
                updataEmptyView();
            } else {
                listview.setVisibility(View.VISIBLE);
            }
            // The current page decides which spinner to end: refresh for page 1, load more
            // otherwise.
            if (CurrPageNums == 1) {
                listview.onRefreshComplete();
            } else {
                listview.onLoadMoreComplete();
            }
        }

        @Override
        public void onLoaderReset(Loader<List> listLoader) {
            listadapter.clearList();
        }
    };

    private void updataEmptyView() {
        // On page 1 the no-network panel replaces the list; on later pages a toast is shown and
        // the page number is rolled back so it can be requested again.
        if (CurrPageNums == 1) {
            if (progress_bar != null) {
                progress_bar.setVisibility(View.GONE);
                client_no_net.setVisibility(View.VISIBLE);
            }
            if (listview != null) {
                listview.setVisibility(View.GONE);
                listview.onRefreshComplete();
            }
        } else {
            mPhoneUtils.DisplayToast(getActivity().getString(R.string.connect_net_tip));
            listview.onLoadMoreComplete();
            if (CurrPageNums > 1) {
                CurrPageNums -= 1;
            }
        }
        isLoadingData = false;
    }

    private List<LocalLockData> getLocalLockDataList(String jsonLockdata) {
        // Page 1 starts a new list, and later pages append to the existing one.
        if (CurrPageNums == 1) {
            localLockDatas = new ArrayList<LocalLockData>();
        }

        // Any JSON error stops parsing; items added before it stay and the list is still returned.
        try {
            JSONObject lockdata = new JSONObject(jsonLockdata);
            String json = lockdata.getString("data");
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                JSONObject data = null;
                // isLoadOver is only updated when the data array has items.
                if (lockdata.has("code")) {
                    data = new JSONObject(jsonLockdata);
                    isLoadOver = data.getString("code");
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    LocalLockData hot = new LocalLockData();
                    hot.setId(jsonArray.getJSONObject(i).getString("id"));
                    hot.setTitle(jsonArray.getJSONObject(i).getString("title"));
                    // Titles for which canHideFromUMNet returns true are left out of the list.
                    boolean can = mmHideListUtils.canHideFromUMNet(hot.getTitle());
                    if (!can) {
                        hot.setIconPath(jsonArray.getJSONObject(i).getString("iconPath"));
                        hot.setType(jsonArray.getJSONObject(i).getString("dtype"));
                        localLockDatas.add(hot);
                    }
                }
            }
        } catch (Exception e) {

        }
        return localLockDatas;
    }

    /**
     * 通过网络获取Json数据
     *
     * @param json
     */
    public void getNetworkJsonData(final String json, final ResponseListener listener) {
        Log.e(TAG, "CurrPageNums: " + CurrPageNums + ", json: " + json);
        CtrAsyncHttpResponse.ExecuteHttpRequest(getActivity(), json, RequestType.GET, new HttpResponseCallback() {
            @Override
            public void onSuccess(String jsondata) {
                // Only first page responses are cached, so the offline fallback always shows page
                // 1.
                if (CurrPageNums == 1) {
                    CacheUtil.saveDataToCache(getActivity(), "cache_hot.txt", jsondata);
                }
                listener.onSuccess(jsondata);

            }

            @Override
            public void onFailure(String error) {
                listener.onFailure(error);
            }

            @Override
            public JSONObject onCreate() {
                return null;
            }

        });
    }

    /**
     * 创建Json请求的线程
     */
    private Runnable getNetworkDataRunnable = new Runnable() {
        @Override
        public void run() {
            // The listener sends its result back to handler and cancels the pending timeout first.
            getNetworkJsonData(json.toString(), new ResponseListener() {
                @Override
                public void onSuccess(String jsondata) {
                    handler.removeCallbacks(cancelGetNetWorkDataRunnable);
                    handler.sendMessage(handler.obtainMessage(WHAT_RESPONCE_SUCCESS, jsondata));
                }

                @Override
                public void onFailure(String err) {
                    handler.removeCallbacks(cancelGetNetWorkDataRunnable);
                    // A failed first page falls back to the cache; a failed later page sends a
                    // null message, which rolls the page back.
                    if (CurrPageNums == 1) {
                        handler.sendMessage(handler.obtainMessage(WHAT_RESPONCE_SUCCESS, getLocalJsonData()));
                    } else {
                        handler.sendEmptyMessage(WHAT_RESPONCE_SUCCESS);
                    }
                }
            });
        }
    };

    /**
     * 取消请求的线程
     */
    private Runnable cancelGetNetWorkDataRunnable = new Runnable() {
        @Override
        public void run() {
            // This only stops the request runnable if it has not started yet; the cached page or a
            // null message is then dispatched as a failure.
            handler.removeCallbacks(getNetworkDataRunnable);
            if (CurrPageNums == 1) {
                handler.sendMessage(handler.obtainMessage(WHAT_RESPONCE_SUCCESS, getLocalJsonData()));
            } else {
                handler.sendEmptyMessage(WHAT_RESPONCE_SUCCESS);
            }
        }
    };

    private void openLockItem(LocalLockData localLockData) {
        // Opening an item needs a network connection and passes only the item id.
        if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(getActivity())) {
            mPhoneUtils.DisplayToast(getActivity().getString(R.string.connect_net_tip));
        } else {
            ClientUtils.startOnlineActivity(getActivity(), localLockData.getId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                // Pending messages, both runnables and the loader are cleared, so none of them
                // reaches the destroyed views later.
                if (handler.hasMessages(WHAT_RESPONCE_SUCCESS)) {
                    handler.removeMessages(WHAT_RESPONCE_SUCCESS);
                }
                handler.removeCallbacks(getNetworkDataRunnable);
                handler.removeCallbacks(cancelGetNetWorkDataRunnable);
            }
            if (loaderManager != null) {
                loaderManager.destroyLoader(LOADER_MY_LOCAL_LOCK_SCREEN_ID);
            }
            OnlineConfigAgent.getInstance().removeOnlineConfigListener();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mFinalBitmap != null) {
            // Clears the loading placeholder image each time the fragment resumes.
            mFinalBitmap.configLoadingImage(null);
        }
    }
}
