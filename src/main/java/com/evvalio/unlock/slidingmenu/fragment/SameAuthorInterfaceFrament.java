/*
 * Shows a paged grid of lock entries for one author, loaded as JSON from the URL passed in the
 * "author_link_url" argument. onActivityCreated wires the grid and pull view, then LoadData starts
 * a first-page task. Scrolling to the last cell triggers the footer refresh, which runs
 * LoadMoreData for the next page. GetLockDataAsyncTask parses entries off the main thread into
 * firstInfos or tempInfos, and its onPostExecute moves them into allListInfos, the list the
 * adapter reads. mHandler hides the spinner after a load, or shows the retry panel when nothing
 * arrived within ten seconds, while isLoadMoreFlag and isLoadOver gate repeated page requests.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.obj.LocalLockData;
import com.evvalio.unlock.view.PullToRefreshView;
import com.evvalio.unlock.youmeng.MMHideListUtils;
import com.evvalio.utils.ClientUtils;
import com.evvalio.utils.NetUtils;
import com.evvalio.utils.PhoneUtils;
import com.twotoasters.jazzylistview.JazzyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SameAuthorInterfaceFrament extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Task modes passed to GetLockDataAsyncTask: type 1 loads the first page and replaces the
     * list, type 2 loads a following page and appends it.
     */
    private static final int TASK_TYPE_FIR_LOAD_RES = 1;
    private static final int TASK_TYPE_ADD_PAGE = 2;
    private static final String TAG = SameAuthorInterfaceFrament.class.getSimpleName();
    private View mSameAuthorInterfaceView;
    private PullToRefreshView mPullToRefreshView;
    private JazzyGridView gridview;
    private ImageAdapter mImageAdapter;
    private PhoneUtils mPhoneUtils;
    private MMHideListUtils mmHideListUtils;
    private View client_no_net;
    private ProgressBar progress_bar;
    private TextView text_nonet_retry;
    private TextView text_nonet_tip;
    private GetLockDataAsyncTask mGetLockDataAsyncTask;
    /**
     * Base URL for all requests; ".json" is appended for page one and a separator plus "N.json"
     * for page N.
     */
    private String CurrAuthorLinkUrl = "";

    //标记是否正在加载更多数据 避免重复请求数据
    private boolean isLoadMoreFlag = false;

    //服务器返回码，"900"表示已无更多数据
    private String isLoadOver = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read in onCreateView so it is set before onActivityCreated starts the first load.
        CurrAuthorLinkUrl = getArguments().getString("author_link_url");

        mSameAuthorInterfaceView = LayoutInflater.from(getActivity()).inflate(R.layout.funlocker_client_pull_view_sameauthor, null);
        findViewById();
        return mSameAuthorInterfaceView;
    }

    /**
     * Must run before InitData, which uses every view looked up here.
     */
    public void findViewById() {
        client_no_net = (View) mSameAuthorInterfaceView.findViewById(R.id.client_no_net);
        gridview = (JazzyGridView) mSameAuthorInterfaceView.findViewById(R.id.gridview);
        progress_bar = (ProgressBar) mSameAuthorInterfaceView.findViewById(R.id.progress_bar);
        mPullToRefreshView = (PullToRefreshView) mSameAuthorInterfaceView.findViewById(R.id.main_pull_refresh_view);
        text_nonet_retry = (TextView) mSameAuthorInterfaceView.findViewById(R.id.nonet_retry);
        text_nonet_tip = (TextView) mSameAuthorInterfaceView.findViewById(R.id.nonet_title);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPhoneUtils = new PhoneUtils(getActivity());
        mmHideListUtils = MMHideListUtils.getInstance();
        // InitData must run before LoadData because the task's onPostExecute calls
        // notifyDataSetChanged on the adapter that InitData creates.
        InitData();
        LoadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opening an entry needs a connection; either Wi-Fi or a mobile network is enough, and the
        // entry's id is taken from allListInfos at the tapped position.
        if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(getActivity())) {
            mPhoneUtils.DisplayToast(getString(R.string.connect_net_tip));
            return;
        } else {
            ClientUtils.startOnlineActivity(getActivity(), allListInfos.get(position).getId());
        }

    }

    public void InitGridviewParams() {
        LinearLayout.LayoutParams mGridViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are design units scaled by the factor getWScale(480) returns; with a factor of
        // 1.5 the 6-unit side margin becomes 9 px and the 8-unit top margin 12 px after int
        // truncation.
        mGridViewParams.leftMargin = (int) (6 * mPhoneUtils.getWScale(480));
        mGridViewParams.rightMargin = (int) (6 * mPhoneUtils.getWScale(480));
        mGridViewParams.topMargin = (int) (8 * mPhoneUtils.getWScale(480));
        mGridViewParams.bottomMargin = (int) (8 * mPhoneUtils.getWScale(480));
        gridview.setLayoutParams(mGridViewParams);
    }

    public void InitNoNetView() {
        text_nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        text_nonet_retry.getPaint().setAntiAlias(true);
        // The 18-unit size is scaled to pixels first, then converted to sp for setTextSize.
        text_nonet_retry.setTextSize(mPhoneUtils.px2sp(18 * mPhoneUtils.getWScale(480)));
        text_nonet_tip.setTextSize(mPhoneUtils.px2sp(18 * mPhoneUtils.getWScale(480)));
    }

    public void InitData() {
        // The adapter is created before HandleGridviewOnScroll attaches it to the grid.
        mImageAdapter = new ImageAdapter(getActivity());
        InitGridviewParams();
        gridview.setOnItemClickListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        //禁用下拉刷新
        mPullToRefreshView.setEnablePullTorefresh(false);
        //是否自动加载更多
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        HandleGridviewOnScroll();

        // Both the panel and the retry text register here, but onClick only acts on the
        // nonet_retry id, so taps elsewhere on the panel do nothing.
        client_no_net.setOnClickListener(this);
        text_nonet_retry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nonet_retry:
                // Retrying without a connection only shows a toast; otherwise the no-network panel
                // is swapped for the spinner and page one is requested again.
                if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(getActivity())) {
                    mPhoneUtils.DisplayToast(R.string.connect_net_tip);
                } else {
                    client_no_net.setVisibility(View.GONE);
                    progress_bar.setVisibility(View.VISIBLE);
                    LoadData();
                }
                break;
        }
    }


    public void HandleGridviewOnScroll() {
        gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checked only when scrolling stops and the last adapter position is on screen, so
                // with 12 entries position 11 must be visible; footerRefreshing then leads to
                // onFooterRefresh.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        //滚动到最后一行，表示可以进行更新动作，更新数据，重新设置适配器
                        mPullToRefreshView.footerRefreshing();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        gridview.setAdapter(mImageAdapter);
        gridview.setTransitionEffect(0);
    }


    /**************************************************
     * 执行任务 下载数据内容
     **************************************************/
    //第一次加载数据
    public void LoadData() {
        // Page one is fetched from the base URL plus ".json"; for a base "X" that is "X.json".
        mGetLockDataAsyncTask = new GetLockDataAsyncTask(getActivity(), TASK_TYPE_FIR_LOAD_RES);
        mGetLockDataAsyncTask.execute(CurrAuthorLinkUrl + ".json");
        // The field is cleared right after execute, so the fragment keeps no handle on the running
        // task.
        mGetLockDataAsyncTask = null;
    }

    /******************************
     * declaration of ImageAdapter
     ******************************/
    public class ImageAdapter extends BaseAdapter {
        private FinalBitmap mFinalBitmap;

        public ImageAdapter(Context c) {
            // Loads each cell's image asynchronously from the entry's icon path; null is passed as
            // the loading image.
            mFinalBitmap = FinalBitmap.create(c);
            mFinalBitmap.configLoadingImage(null);
        }

        public int getCount() {
            // Lazily creates the shared list so the grid can be drawn before the first load and
            // after release() has set it to null.
            if (allListInfos == null) {
                allListInfos = new ArrayList<LocalLockData>();
            }
            return allListInfos.size();
        }

        public Object getItem(int position) {
            // Returns null for every position; entries are read from allListInfos directly, as
            // onItemClick does.
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public void addItemLast(List<LocalLockData> datas) {
            // Appends to the shared list; the caller must call notifyDataSetChanged afterwards, as
            // AddItemData does.
            allListInfos.addAll(datas);
        }

        class ViewHolder {
            ImageView imageView;
            ImageView img_use;
            ProgressBar progressBar;
            TextView row_text;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Cells are inflated once and their views cached in a ViewHolder via setTag; recycled
            // cells take the holder back from getTag.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.pull_item_grid_image, parent, false);
                holder = new ViewHolder();
                assert convertView != null;
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                holder.img_use = (ImageView) convertView.findViewById(R.id.image_use);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
                holder.row_text = (TextView) convertView.findViewById(R.id.row_text);
                holder.row_text.setTextSize(mPhoneUtils.px2sp(18 * mPhoneUtils.getWScale(480)));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every bind sizes the image and overlay to 144 by 240 design units scaled by
            // getWScale(480), centred in the cell; at factor 1.0 that is 144 by 240 px.
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams((int) (144 * mPhoneUtils.getWScale(480)), (int) (240 * mPhoneUtils.getWScale(480)));
            mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.imageView.setLayoutParams(mParams);
            holder.img_use.setLayoutParams(mParams);
            // The in-use overlay is hidden on every bind in this grid.
            holder.img_use.setVisibility(View.INVISIBLE);
            // Guards against binding before any data arrived; the cell's spinner is hidden only
            // once its title and image are set.
            if (allListInfos.size() != 0) {
                holder.row_text.setText(allListInfos.get(position).getTitle());
                mFinalBitmap.display(holder.imageView, allListInfos.get(position).getIconPath());
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }


    /**
     * Created when the fragment is constructed, so messages are handled on that thread's looper;
     * doInBackground posts to it from its worker thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by onPostExecute after page one has been copied in.
                case 1000:
                    progress_bar.setVisibility(View.INVISIBLE);
                    mImageAdapter.notifyDataSetChanged();
                    break;
                // Arrives ten seconds after a first load starts; the retry panel appears only if
                // no entry has loaded by then, otherwise the message is ignored.
                case 10000:
                    if (allListInfos.isEmpty()) {
                        mSameAuthorInterfaceView.findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
                        client_no_net.setVisibility(View.VISIBLE);
                        if (mPullToRefreshView != null) {
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fetches one page of JSON and parses it into LocalLockData entries on a background thread;
     * onPostExecute then merges them on the UI thread according to type.
     */
    private class GetLockDataAsyncTask extends AsyncTask<String, Integer, List<LocalLockData>> {
        private Context mContext;
        private int type = 0;

        public GetLockDataAsyncTask(Context c, int type) {
            mContext = c;
            this.type = type;
        }

        /**
         * Stays null when there is no connection, so parsing is skipped and the page counts as
         * empty.
         */
        String jsondata = null;
        private List<LocalLockData> firstInfos = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<LocalLockData> doInBackground(String... params) {
            try {
                if (type == TASK_TYPE_FIR_LOAD_RES) {
                    //10秒后若仍无加载到数据  显示重新加载界面
                    mHandler.sendEmptyMessageDelayed(10000, 10000);
                    firstInfos = new ArrayList<LocalLockData>();
                }
                if (type == TASK_TYPE_ADD_PAGE) {
                    // Each following page gets a fresh tempInfos, discarding any leftover list
                    // AddItemData has not yet consumed.
                    if (tempInfos != null) {
                        tempInfos.clear();
                        tempInfos = null;
                    }
                    tempInfos = new ArrayList<LocalLockData>();
                }


                if (mPhoneUtils.isPhoneCurrWifiOpen() || mPhoneUtils.isPhoneCurrNetworkOpen(mContext)) {
                    // get data from server
                    if (Config.__DEBUG_3_4_0__) {
                        Log.e(TAG, "地址 ： " + params[0]);
                    }
                    jsondata = NetUtils.getStringFromUrl(params[0]);
                }


                // The response must be an object whose "data" value is read as text and re-parsed
                // as an array; for later pages its "code" is stored in isLoadOver, where "900"
                // stops further paging.
                if (jsondata != null && !jsondata.equals("")) {
                    String json = new JSONObject(jsondata).getString("data");
                    if (type == TASK_TYPE_ADD_PAGE) {
                        isLoadOver = new JSONObject(jsondata).getString("code");
                    }
                    JSONArray jsonArray = new JSONArray(json);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        LocalLockData hot = new LocalLockData();

                        // The title is set before the hide check because the check reads
                        // getTitle(); a hidden entry is dropped without reading its iconPath.
                        hot.setId(jsonArray.getJSONObject(i).getString("id"));
                        hot.setTitle(jsonArray.getJSONObject(i).getString("title"));
                        if (!mmHideListUtils.canHideFromUMNet(hot.getTitle())) {//根据友盟配置项统一隐藏
                            hot.setIconPath(jsonArray.getJSONObject(i).getString("iconPath"));
                            if (type == TASK_TYPE_FIR_LOAD_RES) {
                                firstInfos.add(hot);
                            } else if (type == TASK_TYPE_ADD_PAGE) {
                                tempInfos.add(hot);
                            }
                        }
                    }

                }
            } catch (JSONException e) {
                // Any parse or network error, such as a missing "id" or "title", ends the task
                // with null.
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // The returned list is not read by onPostExecute, which works from firstInfos and
            // tempInfos.
            return allListInfos;
        }


        @Override
        protected void onPostExecute(List<LocalLockData> result) {
            super.onPostExecute(result);
            // Page one replaces the whole list rather than appending, so a retry does not
            // duplicate entries.
            if (type == TASK_TYPE_FIR_LOAD_RES) {
                if (allListInfos == null) {
                    allListInfos = new ArrayList<LocalLockData>();
                } else {
                    allListInfos.clear();
                }
                allListInfos.addAll(firstInfos);
                mImageAdapter.notifyDataSetChanged();
                mHandler.sendEmptyMessage(1000);
            } else if (type == TASK_TYPE_ADD_PAGE) {
                AddItemData();
                // Cleared here so the next footer refresh can request another page.
                isLoadMoreFlag = false;
            }
        }

    }

    /**
     * tempInfos holds the latest following page until AddItemData appends it; allListInfos is the
     * list the adapter shows; CurrPageNums is the last requested page, starting at 1 because
     * LoadData covers page one.
     */
    private List<LocalLockData> tempInfos = null;
    private List<LocalLockData> allListInfos = null;
    private int CurrPageNums = 1;

    /**
     * Clears both lists; the adapter's getCount recreates allListInfos empty if the grid is drawn
     * afterwards.
     */
    public void release() {
        if (tempInfos != null) {
            tempInfos.clear();
            tempInfos = null;
        }
        if (allListInfos != null) {
            allListInfos.clear();
            allListInfos = null;
        }
    }

    public void AddItemData() {
        // Runs one second later on the UI thread. If the page came back empty, CurrPageNums is
        // stepped back so the next attempt asks for the same page: after page 3 comes back empty
        // it returns to 2, and the next LoadMoreData requests 3 again.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tempInfos.isEmpty() || tempInfos.size() == 0) {
                    CurrPageNums = CurrPageNums - 1;
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    mImageAdapter.addItemLast(tempInfos);
                    mImageAdapter.notifyDataSetChanged();
                    tempInfos.clear();
                    tempInfos = null;
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }
        }, 1000);
    }

    public void LoadMoreData() {
        // Without a connection only a toast is shown and the page number stays unchanged.
        if (!mPhoneUtils.isPhoneCurrNetworkOpen(getActivity()) && !mPhoneUtils.isPhoneCurrWifiOpen()) {
            mPhoneUtils.DisplayToast(getString(R.string.connect_net_tip));
        } else {
            ++CurrPageNums;
            mGetLockDataAsyncTask = new GetLockDataAsyncTask(getActivity(), TASK_TYPE_ADD_PAGE);
            // Page N is requested as the base URL, a separator and N plus ".json"; the first call
            // after page one asks for "X/2.json" when the base is "X".
            mGetLockDataAsyncTask.execute(CurrAuthorLinkUrl + File.separator + CurrPageNums + ".json");
            mGetLockDataAsyncTask = null;
        }

    }


    /**
     * Left empty because header pull-to-refresh is disabled in InitData.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Once the server has answered "900", the footer shows the end text and closes without
        // another request; while a page task is in flight, the footer also just closes.
        if (isLoadOver.equals("900")) {
            mPullToRefreshView.setFooterRefreshString(getString(R.string.pulltorefresh_end), getString(R.string.pulltorefresh_end), getString(R.string.pulltorefresh_end));
            mPullToRefreshView.onFooterRefreshComplete();
        } else {
            if (isLoadMoreFlag) {
                //若正在执行异步任务
                mPullToRefreshView.onFooterRefreshComplete();
            } else {
                LoadMoreData();
                isLoadMoreFlag = true;
            }
        }
    }
}
