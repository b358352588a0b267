/*
 * Base screen for paged lists fed by JSON requests: subclasses supply the adapter, a request
 * description and a parser, and this class handles page counting, caching, pull-to-refresh and
 * load-more. initViews binds a local HTTP JSON service, and once it connects the first load runs,
 * preferring a cached first page. Network requests run one at a time on a single background
 * thread, and each result is posted to a Handler that rebuilds the list on the thread that created
 * the activity. currentPage, isLoadingData and pStatus are shared by the listeners, the handler
 * and the request thread, and decide which page is fetched next and whether a new load may start.
 */
package com.evvalio.unlock.makemoney;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.base.BasePagingFragment;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.LoadDataBean;
import com.evvalio.unlock.service.HttpJsonService;
import com.evvalio.unlock.view.PagingListView;
import com.evvalio.utils.CacheUtil;
import com.evvalio.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 布局文件为:R.layout.fragment_base_paging <br>
 * 列表、空视图和进度条的id为:R.id.pagingListView，android.R.id.empty，R.id.progress_bar
 *
 * @param <T> 列表数据类型
 */
public abstract class MakeMoneyBasePagingActivity<T> extends MakeMoneyBaseActivity {
    /**
     * Message codes posted from the request callbacks to the handler.
     */
    private static final int WHAT_RESPONSE_SUCCESS = 10001;
    private static final int WHAT_RESPONSE_FAIL = 10002;

    private static final String TAG = BasePagingFragment.class.getSimpleName();

    private PagingListView pagingListView;
    private TextView emptyTxt;
    private ProgressBar progress_bar;

    private String emptyStr = "";
    /**
     * Page number starting at 1 that is appended to the request URL; page 1 means a fresh list
     * that replaces existing rows.
     */
    private int currentPage = 1;
    private ArrayAdapter<T> adapter;
    /**
     * All rows loaded so far across pages; the adapter is refilled from this list after each page.
     */
    private List<T> dataList = new ArrayList<T>();
    /**
     * Created lazily by setLoadDataBean on the first load and reused for every later request.
     */
    private LoadDataBean loadDataBean = null;
    /**
     * Set when a load starts and cleared when its response or failure is handled; while set,
     * refresh and load-more gestures end at once instead of starting another request.
     */
    private boolean isLoadingData = false;

    /**
     * 0 means no more pages, which blocks load-more; any other value allows it.
     */
    private int pStatus = 1;

    /**
     * One worker thread, so requests queue and never run in parallel.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    private HttpJsonService httpJsonService;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_RESPONSE_SUCCESS:
                    pagingListView.setVisibility(View.VISIBLE);
                    // A null payload leaves the list and the loading flag unchanged.
                    if (msg.obj != null) {
                        loading(msg.obj.toString());
                    }
                    break;
                case WHAT_RESPONSE_FAIL:
                    isLoadingData = false;
                    progress_bar.setVisibility(View.GONE);
                    // A failed later page rolls the counter back, so the next load-more asks for
                    // the same page again; a failure while fetching page 3 leaves currentPage at
                    // 2.
                    if (currentPage != 1) {
                        currentPage--;
                        pagingListView.onLoadMoreComplete();
                    } else {
                        // On a failed first page, the empty text shows only if no rows were loaded
                        // before.
                        if (adapter.getCount() == 0) {
                            emptyTxt.setText(emptyStr);
                        } else {
                            emptyTxt.setText("");
                        }
                    }
                    updataEmptyView();
                    break;

                default:
                    break;
            }
        }
    };
    ServiceConnection connection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            httpJsonService = ((HttpJsonService.HttpJsonServiceBind) service).getService();
            // The first load waits for the connection, because loadDataFromNet does nothing while
            // httpJsonService is null.
            loadData(true);  //默认读取缓存
        }
    };

    private PhoneUtils phoneUtils;

    public MakeMoneyBasePagingActivity() {
        // The layout must contain the list, empty text and progress bar ids that findViews looks
        // up.
        super(R.layout.fragment_base_paging, false);
        this.phoneUtils = TTApplication.getPhoneUtils();
    }

    @Override
    public void findViews() {
        pagingListView = (PagingListView) findViewById(R.id.pagingListView);
        emptyTxt = (TextView) findViewById(android.R.id.empty);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    public void initViews() {
        emptyTxt.setTextSize(getScaleSize720(32.0F));
        adapter = setAdapter();
        pagingListView.setAdapter(adapter);
        // Setting the package on the action intent limits the bind to a service inside this app.
        Intent getHttpJsonCacheService = new Intent("com.evvalio.unlock.httpjsonservice.action").setPackage(getPackageName());
        bindService(getHttpJsonCacheService, connection, BIND_AUTO_CREATE);
    }

    @Override
    public void bindListener() {
        pagingListView.setOnRefreshListener(new PagingListView.OnRefreshListener() {
            public void onRefresh() {
                if (isLoadingData) {
                    pagingListView.onRefreshComplete();
                } else {
                    // Refresh always restarts from page 1 and bypasses the cache.
                    currentPage = 1;
                    if (Config.__DEBUG_3_5_0__) {
                        Log.e(TAG, "从网络中取第一页的数据，并重新加载列表");
                    }
                    loadData(false);
                }
            }
        });
        pagingListView.setOnLoadListener(new PagingListView.OnLoadMoreListener() {
            public void onLoadMore() {
                if (isLoadingData) {
                    pagingListView.onLoadMoreComplete();
                } else {
                    if (pStatus == 0) {
                        Toast.makeText(MakeMoneyBasePagingActivity.this, getString(R.string.pulltorefresh_end), Toast.LENGTH_SHORT).show();
                        pagingListView.onLoadMoreComplete();
                        return;//没有更多数据
                    }
                    // The counter advances before the request, so the URL asks for the next page;
                    // the failure handler undoes this.
                    currentPage++;
                    loadData(false);
                }
            }
        });
    }

    private void sendResponseSuccessMsg(String jsondata) {
        handler.sendMessage(handler.obtainMessage(WHAT_RESPONSE_SUCCESS, jsondata));
    }

    private void loadData(boolean isLoadCacheData) {
        isLoadingData = true;
        if (loadDataBean == null) {
            loadDataBean = setLoadDataBean();
        }
        // Nothing is requested unless the bean and its cache name, URL and request type are all
        // present.
        if (loadDataBean == null || loadDataBean == null || loadDataBean.getCacheName() == null || loadDataBean.getUrl() == null || loadDataBean.getRequestType() == null) {
            return;
        }
        // A cache hit is shown at once and the network is asked only if isLoadNetAfterLoadedCache
        // returns true; a miss goes straight to the network.
        if (isLoadCacheData) {
            String cachedData = CacheUtil.getDataFromCache(MakeMoneyBasePagingActivity.this, loadDataBean.getCacheName());
            if (cachedData != null) {
                sendResponseSuccessMsg(cachedData.toString());
                if (isLoadNetAfterLoadedCache()) {
                    loadDataFromNet();
                }
            } else {
                loadDataFromNet();
            }
        } else {
            loadDataFromNet();
        }

    }

    private void loadDataFromNet() {
        // currentPage is read when the task runs, not when it is queued.
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (httpJsonService != null) {
                    // The page number is appended as text, so with a URL ending in page= and
                    // currentPage 2 the request goes to page=2.
                    httpJsonService.getNetworkJsonData(MakeMoneyBasePagingActivity.this, loadDataBean.getUrl() + currentPage, loadDataBean.getRequestType(), new HttpResponseCallback() {
                        public void onSuccess(String jsondata) {
                            // Only page 1 is cached, which is what loadData(true) replays on
                            // start.
                            if (currentPage == 1) {
                                CacheUtil.saveDataToCache(MakeMoneyBasePagingActivity.this, loadDataBean.getCacheName(), jsondata);// 缓存data数据到本地
                            }
                            sendResponseSuccessMsg(jsondata); // 发送请求成功后的消息并携带data元素到主线程加载数据
                        }

                        public void onFailure(String strMsg) {
                            handler.sendEmptyMessage(WHAT_RESPONSE_FAIL);
                        }

                        public JSONObject onCreate() {
                            return loadDataBean.getParameters();
                        }
                    });
                }
            }
        });
    }

    private void loading(String json) {
        // Page 1 replaces all rows; later pages append to them.
        if (currentPage == 1) {
            dataList.clear();
        }
        if (Config.__DEBUG_3_5_0__) {
            Log.e(TAG, "currentPage: " + currentPage);
        }
        List<T> list = getListData(json);
        dataList.addAll(list);

        // The adapter is cleared and refilled from dataList, so it always mirrors every loaded
        // page; addAll needs API 11, hence the per-item loop for older versions.
        adapter.clear();
        if (Build.VERSION.SDK_INT >= 11) {
            adapter.addAll(dataList);
        } else {
            for (T task : dataList) {
                adapter.add(task);
            }
        }
        adapter.notifyDataSetChanged();
        isLoadingData = false;
        progress_bar.setVisibility(View.GONE);

        // Ends the gesture that started this load: refresh for page 1, load-more otherwise.
        if (currentPage == 1) {
            if (adapter.getCount() == 0) {
                emptyTxt.setText(emptyStr);
            } else {
                emptyTxt.setText("");
            }
            pagingListView.onRefreshComplete();
        } else {
            pagingListView.onLoadMoreComplete();
        }
        // An empty page also closes the refresh state.
        if (list.size() == 0) {
            updataEmptyView();
        }
    }

    public void setEmptyTxt(String emptyText) {
        emptyStr = emptyText;
    }

    /**
     * 结束下拉刷新状态
     */
    private void updataEmptyView() {
        pagingListView.onRefreshComplete();
    }

    /**
     * 若为true时，优先加载缓存，且也会向服务器获取数据
     */
    public boolean isLoadNetAfterLoadedCache() {
        return false;
    }

    public abstract List<T> getListData(String content);

    public abstract ArrayAdapter<T> setAdapter();

    public abstract LoadDataBean setLoadDataBean();

    /**
     * Stores the flag even before the list exists, but the list's load-more switch is updated only
     * once the list has been found.
     */
    public void setpStatus(int status) {
        pStatus = status;
        if (null != pagingListView) {
            if (status == 0) {
                pagingListView.setCanLoadMore(false);
            } else {
                pagingListView.setCanLoadMore(true);
            }
        }
    }

    public ListView getListView() {
        return pagingListView;
    }

    public void setCanRefresh(boolean pCanRefresh) {
        if (pagingListView != null) {
            pagingListView.setCanRefresh(pCanRefresh);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions from shutting down or unbinding, such as unbinding a connection that was
        // never bound, are ignored.
        try {
            if (singleThreadExecutor != null) {
                singleThreadExecutor.shutdown();
            }
            unbindService(connection);
        } catch (Exception e) {
        }
    }
}
