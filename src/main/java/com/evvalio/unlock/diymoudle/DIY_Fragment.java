/*
 * Lists DIY templates in a paged grid. It combines templates already unpacked in a local download
 * folder with entries parsed from JSON pages fetched over HTTP, and downloads and opens a template
 * when it is tapped. onActivityCreated builds the folder path, reads local templates into
 * allListInfos, then requests the first page. The network callbacks and the download listener hand
 * their results to mHandler by message code, which creates the adapter, switches the progress and
 * no-network views and appends later pages. Tapping a template whose folder exists opens
 * DiyMadingActivity; otherwise GalDownLoadTask saves a .ux file beside the folder,
 * handleAutoDecodeEventUx moves it inside and unpacks it, and the handler opens the activity 250
 * ms later.
 */
package com.evvalio.unlock.diymoudle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.autodecode.UXDecompress;
import com.evvalio.unlock.diy.DiyMadingActivity;
import com.evvalio.unlock.diy.DiyUtils;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.LocalDiyMoudleData;
import com.evvalio.unlock.view.PullToRefreshView;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.CacheUtil;
import com.evvalio.utils.ClientUtils;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.FileHelper;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.HandleImageDrawUtils;
import com.evvalio.utils.PhoneUtils;
import com.galhttprequest.GalDownLoadTask;
import com.galhttprequest.GalDownloadParams;
import com.twotoasters.jazzylistview.JazzyGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the grid click listener, the footer pull listener and the download task listener, so
 * all three read and change the state held in the fields below.
 */
public class DIY_Fragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, GalDownLoadTask.GalDownLoadTaskListener {
    private static final String TAG = DIY_Fragment.class.getSimpleName();
    private PullToRefreshView mPullToRefreshView;
    private PhoneUtils mPhoneUtils;
    private View FirPageView;
    private JazzyGridView mMyGridView;
    private ProgressBar progressbar;
    private View client_no_net;
    private TextView text_nonet_retry;
    private TextView text_nonet_tip;
    private View rl_nonet_bg;
    private ClientUtils clientutils;//工具
    private FileHelper filehelper;
    private ImageAdapter mImageAdapter;
    private FileSpUtils fileSpUtils;
    private GalDownLoadTask mGalDownLoadTask;
    /**
     * Templates found unpacked in the download folder; filled by LoadLocationData and used by
     * getDataFromJson to drop network entries with the same title.
     */
    private List<LocalDiyMoudleData> locationListInfos = null;
    /**
     * Backing list of the grid adapter: local templates first, then first-page network entries,
     * then each appended page; grid positions index into it directly.
     */
    private List<LocalDiyMoudleData> allListInfos = null;
    /**
     * Holds one load-more page between getDataFromJson and AddItemData; set to null after it is
     * appended and rebuilt by the next load-more parse.
     */
    private List<LocalDiyMoudleData> tempInfos = null;
    /**
     * Folder that holds every template, built by InitFiles; each template folder path is this
     * prefix with the title appended directly, so the prefix supplies any trailing separator.
     */
    private String downloadPathPrefix = "";
    /**
     * Grid position of the latest download, -1 until one starts; progress updates, getView
     * overlays and the open after unpacking all use it.
     */
    private int DownPos = -1;
    /**
     * Mirror of the persisted isDownloadFlag preference; onItemClick re-reads the preference
     * instead of relying on this field.
     */
    private boolean isDownloadFlag = false;
    private String loadUrl = "";
    private String downloadPath = "";
    /**
     * True from LoadMoreData until message 1002 is handled or the request fails; it routes parsed
     * entries into tempInfos and makes onFooterRefresh skip new requests meanwhile.
     */
    private boolean isLoadMoreFlag = false;
    /**
     * Cache key; onCreateView extends it with the cacheName argument, so cacheName hot gives
     * cache_diy_moudle_page_hot.txt.
     */
    private String SqliteValue = "cache_diy_moudle_page_";
    /**
     * While true, message 1000 creates the adapter; LoadLocationData clears it after queuing
     * message 10000, so the adapter is not built twice.
     */
    private boolean isFirstInit = true;
    /**
     * Set by a successful first-page reply and consumed by message 1000 to enable pulling for more
     * pages.
     */
    private boolean isloadNetSuc = false;
    private String isLoadOver = "";
    /**
     * List size taken just before a load-more page is appended; onFooterRefresh compares it with
     * the current size.
     */
    private int count = 0;
    /**
     * Last page requested; page 1 is loadUrl itself and page n is loadUrl/pn.json.
     */
    private int CurrPageNums = 1;
    /**
     * Title of the template whose download is reporting progress, or empty; set on each progress
     * callback and cleared when the download finishes, fails or is cancelled.
     */
    private String CurrDownloadName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments supply the page URL, the subfolder templates are stored in and the cache name;
        // without a bundle those keep their defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            loadUrl = bundle.getString("url");
            downloadPath = bundle.getString("downloadPath");
            SqliteValue = SqliteValue + bundle.getString("cacheName") + ".txt";
        }
        FirPageView = inflater.inflate(R.layout.tab_page_view, null);
        mPullToRefreshView = (PullToRefreshView) FirPageView.findViewById(R.id.diym_mygridview_refresh_view);
        mMyGridView = (JazzyGridView) FirPageView.findViewById(R.id.mygridview);
        progressbar = (ProgressBar) FirPageView.findViewById(R.id.tab_progressbar);
        client_no_net = FirPageView.findViewById(R.id.client_no_net);
        text_nonet_retry = (TextView) client_no_net.findViewById(R.id.nonet_retry);
        text_nonet_tip = (TextView) FirPageView.findViewById(R.id.nonet_title);
        // Same view as client_no_net, held under a second name for the click listener set in
        // InitData.
        rl_nonet_bg = FirPageView.findViewById(R.id.client_no_net);
        return FirPageView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPhoneUtils = new PhoneUtils(getActivity());
        clientutils = new ClientUtils(getActivity());
        filehelper = new FileHelper(this.getActivity());
        fileSpUtils = new FileSpUtils(this.getActivity());
        isFirstInit = true;
        // Order matters: InitFiles sets downloadPathPrefix, which LoadLocationData reads, and
        // LoadLocationData creates locationListInfos and allListInfos, which the JSON parse in
        // LoadData's callback iterates and appends to. InitData resets isFirstInit so
        // LoadLocationData can clear it when local templates exist.
        InitFiles();
        InitData();
        LoadLocationData();
        LoadData(loadUrl);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Footer pulling stays off until a first page arrives from the network; message 1000 then
        // calls initScroll.
        mPullToRefreshView.setEnablePullTorefresh(false);//禁止顶部
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);//禁止低部
        mMyGridView.setOnItemClickListener(this);
    }

    //加载本地已经下载好的数据
    private void LoadLocationData() {
        // New lists on every call, so anything the grid held before is dropped.
        locationListInfos = new ArrayList<LocalDiyMoudleData>();
        allListInfos = new ArrayList<LocalDiyMoudleData>();
        ArrayList<String> array = mPhoneUtils.getDIYUnlockListFromTcard(downloadPathPrefix);
        // With no local templates nothing is queued and isFirstInit stays true, leaving adapter
        // creation to message 1000 after the first network reply.
        if (array != null && array.size() > 0) {
            locationListInfos = mPhoneUtils.getAllLocationImagePath(array, filehelper);
            allListInfos.addAll(locationListInfos);
            // Message 10000 builds the adapter at once so local templates show before the network
            // answers.
            mHandler.sendEmptyMessage(10000);
            isFirstInit = false;
        }
    }

    //DIY文件夹初始化
    public void InitFiles() {
        // mkdirs also creates missing parent folders; its result is not checked.
        downloadPathPrefix = Constant.FILE_UXLOCK_PATH + downloadPath;
        File file = new File(downloadPathPrefix);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    //获取数据
    public void LoadData(String url) {
        // No request is made while the fragment is detached or before onActivityCreated has set up
        // mPhoneUtils.
        if (getActivity() == null || mPhoneUtils == null) {
            return;
        }
        CtrAsyncHttpResponse.ExecuteHttpRequest(getActivity(),
                url,
                RequestType.GET,
                new HttpResponseCallback() {
                    @Override
                    public void onSuccess(String jsondata) {
                        // A first-page reply adds its entries to allListInfos and sends 1000; a
                        // load-more reply fills tempInfos and sends 1002.
                        if (!isLoadMoreFlag) {
                            isloadNetSuc = true;
                            // Only page 1 is cached, under SqliteValue.
                            if (CurrPageNums == 1) {
                                CacheUtil.saveDataToCache(getActivity(), SqliteValue, jsondata);
                            }
                            getDataFromJson(jsondata);
                            mHandler.sendEmptyMessage(1000);
                        } else {
                            getDataFromJson(jsondata);
                            mHandler.sendEmptyMessage(1002);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failed page rolls CurrPageNums back, so after a failed p3.json it
                        // returns to 2 and the next pull asks for p3.json again.
                        if (isLoadMoreFlag) {
                            isLoadMoreFlag = false;
                            CurrPageNums = CurrPageNums - 1;
                            mPullToRefreshView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mPullToRefreshView.onFooterRefreshComplete();
                                }
                            });
                        }
                        // Sent on every failure so the progress bar hides and, with an empty list,
                        // the no-network view appears.
                        mHandler.sendEmptyMessage(1000);
                    }

                    @Override
                    public JSONObject onCreate() {
                        return null;
                    }
                }

        );
    }

    //初始化paddig layout
    public void InitData() {
        isFirstInit = true;
        text_nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        text_nonet_retry.getPaint().setAntiAlias(true);
        text_nonet_retry.setTextColor(Color.rgb(55, 193, 230));
        // Sizes here and in getView are multiplied by mPhoneUtils.getWScale(480); text sizes then
        // go through px2sp.
        text_nonet_retry.setTextSize(mPhoneUtils.px2sp(18 * mPhoneUtils.getWScale(480)));
        text_nonet_tip.setTextColor(Color.rgb(130, 130, 130));
        text_nonet_tip.setTextSize(mPhoneUtils.px2sp(18 * mPhoneUtils.getWScale(480)));
        LinearLayout.LayoutParams gridviewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        gridviewParams.leftMargin = (int) (6 * mPhoneUtils.getWScale(480));
        gridviewParams.rightMargin = (int) (6 * mPhoneUtils.getWScale(480));
        gridviewParams.topMargin = (int) (8 * mPhoneUtils.getWScale(480));
        mMyGridView.setLayoutParams(gridviewParams);
        // An empty listener still makes the no-network view clickable, so taps on it are consumed
        // instead of reaching the grid beneath.
        rl_nonet_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        text_nonet_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when Wi-Fi or another network is on; the retry requests loadUrl,
                // the first page.
                if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(getActivity())) {
                    mPhoneUtils.DisplayToast(R.string.connect_net_tip);
                } else {
                    LoadData(loadUrl);
                }
            }
        });
    }

    //Json解析
    private void getDataFromJson(String jsondata) {
        // tempInfos is emptied or created only in load-more mode; first-page entries go straight
        // into allListInfos.
        if (isLoadMoreFlag) {
            if (tempInfos != null) {
                tempInfos.clear();
            } else {
                tempInfos = new ArrayList<LocalDiyMoudleData>();
            }
        }


        // A null or empty reply adds nothing; a JSONException on any entry ends the loop and keeps
        // the entries already added.
        if (jsondata != null && !jsondata.equals("")) {
            try {
                JSONObject mJsonObject = new JSONObject(jsondata);
                String json = mJsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    boolean isRemove = false;
                    LocalDiyMoudleData data = new LocalDiyMoudleData();
                    // An entry whose title matches a local template is skipped so it does not
                    // appear twice; every local entry is compared, with no early exit.
                    for (LocalDiyMoudleData locData : locationListInfos) {
                        if (jsonArray.getJSONObject(i).getString("title").equals(locData.getTitle())) {
                            isRemove = true;
                        }
                    }
                    // Only titles naming a direct child of the download folder are kept, because
                    // the title later becomes the folder, file and .ux names used for download and
                    // unpacking. Each kept entry needs id, title, uxSize, uxPath and iconPath, or
                    // getString throws.
                    if (!isRemove && isTitleInsideDownloadFolder(jsonArray.getJSONObject(i).getString("title"))) {
                        data.setId(jsonArray.getJSONObject(i).getString("id"));
                        data.setTitle(jsonArray.getJSONObject(i).getString("title"));
                        data.setUxSize(jsonArray.getJSONObject(i).getString("uxSize"));
                        data.setUxPath(jsonArray.getJSONObject(i).getString("uxPath"));
                        data.setIconPath(jsonArray.getJSONObject(i).getString("iconPath"));
                        // Type 2 marks a network entry; getView loads its icon by URL through
                        // FinalBitmap rather than from a file.
                        data.setType(2);
                        if (isLoadMoreFlag) {
                            tempInfos.add(data);
                        } else {
                            allListInfos.add(data);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    //模板名称只能对应下载目录中的一个文件夹
    private boolean isTitleInsideDownloadFolder(String title) {
        // Null or empty titles are rejected before any path is built.
        if (title == null || title.length() == 0) {
            return false;
        }
        try {
            // Appending one letter gives a child of the prefix, so base is the folder a plain
            // title lands in. With prefix /sdcard/ux/diy/, base is /sdcard/ux/diy; title abc
            // resolves to /sdcard/ux/diy/abc and passes, while ../abc resolves under /sdcard/ux
            // and a/b under /sdcard/ux/diy/a, so both fail.
            File base = new File(downloadPathPrefix + "x").getCanonicalFile().getParentFile();
            File target = new File(downloadPathPrefix + title).getCanonicalFile();
            return base != null && base.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    //初始化滚动视图控件
    public void initScroll() {
        // Called from message 1000 after the first network page arrives; until then the footer
        // cannot be pulled.
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
    }

    //上拉刷新，添加Item到尾部
    public void AddItemData() {
        // Runs one second after message 1002. An empty page only ends the footer animation;
        // otherwise the page is appended to allListInfos and tempInfos is dropped so the next
        // load-more parse starts a new list.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (tempInfos != null && (tempInfos.isEmpty() || tempInfos.size() == 0)) {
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

    //加载更多
    public void LoadMoreData() {
        // The flag is raised before the network check, so while a request is in flight
        // onFooterRefresh makes no new request.
        isLoadMoreFlag = true;
        if (!mPhoneUtils.isPhoneCurrNetworkOpen(getActivity()) && !mPhoneUtils.isPhoneCurrWifiOpen()) {
            mPhoneUtils.DisplayToast(getActivity().getString(R.string.connect_net_tip));
            mPullToRefreshView.onFooterRefreshComplete();
        } else {
            // After page 1, the first pull requests loadUrl/p2.json; File.separator serves as the
            // URL slash.
            this.CurrPageNums = this.CurrPageNums + 1;
            LoadData(loadUrl + File.separator + "p" + CurrPageNums + ".json");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> p, View row, int pos, long id) {
        // The template currently reporting progress is not restarted; before its first progress
        // callback CurrDownloadName is still empty.
        if (CurrDownloadName.equals(allListInfos.get(pos).getTitle())) {
            mPhoneUtils.DisplayToast(getString(R.string.downloading));
        } else {
            // The flag is persisted. It is set when a download starts and cleared after the
            // finished template is opened or the download fails or is cancelled. While it is set,
            // a tap opens a template only if its .ux already sits inside its folder; any other tap
            // is refused.
            isDownloadFlag = fileSpUtils.getSpForBool("isDownloadFlag", false);
            if (isDownloadFlag) {
                String pathString = downloadPathPrefix + allListInfos.get(pos).getTitle() +
                        "/" + allListInfos.get(pos).getTitle() + ".ux";
                File f = new File(pathString);
                if (!f.exists()) {
                    mPhoneUtils.DisplayToast(R.string.download_outsize);
                    return;
                }
            }
            // A folder named by the title means the template is already unpacked, so it opens
            // directly.
            File downFile = new File(downloadPathPrefix + allListInfos.get(pos).getTitle());
            if (downFile.exists()) {
                openDiyMadingPage(pos);
            } else {
                if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(getActivity())) {
                    mPhoneUtils.DisplayToast(getActivity().getString(R.string.connect_net_tip));
                } else {
                    // DownPos is set before the task starts so progress callbacks and getView mark
                    // the right cell.
                    DownPos = pos;
                    if (mGalDownLoadTask == null) {
                        mGalDownLoadTask = new GalDownLoadTask(getActivity(), this);
                    }
                    // Shows the progress overlay at 0 immediately if the cell is on screen.
                    mImageAdapter.updateItem(DownPos, 0);
                    // The save path given is prefix + title + .ux, a file beside the template
                    // folder, which does not exist yet.
                    GalDownloadParams parms = new GalDownloadParams(allListInfos.get(pos).getUxPath(), allListInfos.get(pos).getTitle(), downloadPathPrefix + allListInfos.get(pos).getTitle() + ".ux", getActivity(), 0);
                    mGalDownLoadTask.execute(parms);
                    // The field is cleared right after execute, so each download gets a new task
                    // object.
                    mGalDownLoadTask = null;
                    // Stored so it survives leaving the screen.
                    this.isDownloadFlag = true;
                    fileSpUtils.commitSp("isDownloadFlag", isDownloadFlag);
                }
            }
        }
    }

    @Override
    public boolean onLoadFileExisting(Context ctx, GalDownloadParams params) {
        return false;
    }

    @Override
    public void onLoadFailed(Context ctx, GalDownloadParams params, int errorCode) {
        // Clearing the title and the persisted flag lets other templates be tapped again; DownPos
        // still points at the cell.
        CurrDownloadName = "";
        isDownloadFlag = false;
        fileSpUtils.commitSp("isDownloadFlag", false);
    }

    @Override
    public void onLoadFinish(Context ctx, GalDownloadParams params) {
        // 100 paints the success icon; handleAutoDecodeEventUx then unpacks and posts message 1001
        // to open the template.
        CurrDownloadName = "";
        mImageAdapter.updateItem(DownPos, 100);
        mPhoneUtils.DisplayToast("下载完成");
        handleAutoDecodeEventUx(params.getFileName(), params.getTitleName());
    }

    @Override
    public void onLoadProgress(Context ctx, GalDownloadParams params, int progress, long alreayLoadedlen, int totalLen) {
        // Each callback re-stores the title and pushes the percentage to the cell at DownPos;
        // updateItem skips it when the cell is off screen.
        CurrDownloadName = params.getTitleName();
        mImageAdapter.updateItem(DownPos, progress);
    }

    @Override
    public void onLoadCancel(Context ctx, GalDownloadParams params) {
        CurrDownloadName = "";
        isDownloadFlag = false;
        fileSpUtils.commitSp("isDownloadFlag", false);
    }


    //数据加载与下载完成的消息处理
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1001 comes from handleAutoDecodeEventUx; opening waits 250 ms in run.
                case 1001:
                    postDelayed(run, 250);
                    break;

                // 1000 follows every first-page reply and every failure: it creates the adapter if
                // 10000 has not, hides the progress bar and chooses between the grid and the
                // no-network view.
                case 1000:
                    if (isFirstInit) {
                        mImageAdapter = new ImageAdapter();
                        mMyGridView.setAdapter(mImageAdapter);
                        mMyGridView.setTransitionEffect(0);
                        isFirstInit = false;
                    }
                    progressbar.setVisibility(View.INVISIBLE);
                    if (allListInfos.isEmpty()) {
                        client_no_net.setVisibility(View.VISIBLE);
                    } else {
                        client_no_net.setVisibility(View.INVISIBLE);
                        mImageAdapter.notifyDataSetChanged();
                        // Pulling for more pages is enabled once, after the first successful
                        // network reply.
                        if (isloadNetSuc) {
                            isloadNetSuc = false;
                            initScroll();
                        }
                    }
                    break;

                // 1002 follows a load-more success; count is taken before AddItemData appends the
                // page, and clearing the flag lets the next pull make a request.
                case 1002:
                    if (isLoadMoreFlag) {
                        count = allListInfos.size();
                        AddItemData();
                        isLoadMoreFlag = false;
                    }
                    break;

                // 10000 shows local templates at once with a new adapter.
                case 10000:
                    mImageAdapter = new ImageAdapter();
                    mMyGridView.setAdapter(mImageAdapter);
                    mMyGridView.setTransitionEffect(0);
                    progressbar.setVisibility(View.INVISIBLE);
                    break;

                default:
                    break;
            }
        }

        //下载成功监听
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // 1000 hides every overlay on the cell; the flag is cleared before opening so
                // later taps are not refused.
                mImageAdapter.updateItem(DownPos, 1000);
                fileSpUtils.commitSp("isDownloadFlag", false);
                isDownloadFlag = false;
                openDiyMadingPage(DownPos);
            }
        };
    };


    /*
    文件第一次创建完成后，对其中的UX文件进行处理(自动解压的)
    @param:需要处理的UXfile文件的路径
    @param:需要处理的自定义文件路径也就是和com文件合在一起变成UX文件的名字
     */
    public void handleAutoDecodeEventUx(String uxPath, String conIdName) {
        // Prefix /sdcard/ux/diy/ and title abc give folder /sdcard/ux/diy/abc and file
        // /sdcard/ux/diy/abc/abc.ux, the same path onItemClick checks while a download is flagged.
        String NewUxFile = new StringBuffer(downloadPathPrefix).append(conIdName).toString();
        String NewUxFileContent = new StringBuffer(downloadPathPrefix).append(conIdName).
                append(File.separator).append(conIdName).append(".ux").toString();
        File NewUx = new File(NewUxFile);
        // mkdir creates only the last level; InitFiles already created the prefix folder.
        if (!NewUx.exists()) {
            NewUx.mkdir();
        }
        // checkUXFile runs on the moved path, so the rename must come first.
        clientutils.renameFile(uxPath, NewUxFileContent);
        UXDecompress.getUXDecompressInstance().checkUXFile(NewUxFileContent);
        clientutils.createNewFileByConIdName(downloadPathPrefix, conIdName);
        YouMengLogUtils.DecodeDownloadLock(getActivity());
        // The open goes through the handler so it runs in the delayed run runnable.
        mHandler.sendEmptyMessage(1001);
    }

    //适配器
    public class ImageAdapter extends BaseAdapter {

        private FinalBitmap finalBitmap;

        public ImageAdapter() {
            finalBitmap = FinalBitmap.create(getActivity());
        }

        @Override
        public int getCount() {
            // A missing list is recreated so the grid sees zero items instead of failing.
            if (allListInfos == null) {
                allListInfos = new ArrayList<LocalDiyMoudleData>();
            }
            return allListInfos.size();
        }

        @Override
        public Object getItem(int position) {
            // Callers read allListInfos by position instead of using getItem.
            return null;
        }

        @Override
        public long getItemId(int paramInt) {
            return paramInt;
        }

        /**
         * Appends to the fragment's shared list; the caller must call notifyDataSetChanged
         * afterwards.
         */
        public void addItemLast(List<LocalDiyMoudleData> datas) {
            allListInfos.addAll(datas);
        }


        /**
         * Updates one visible cell in place without rebuilding the grid. idx 7 with first visible
         * position 4 gives child 3; a cell above the screen returns early and one below yields a
         * null child, so nothing changes. pro is shown as text, 100 switches to the success icon
         * and 1000 hides all overlays.
         */
        public void updateItem(int idx, int pro) {
            int visiblePos = mMyGridView.getFirstVisiblePosition();
            int offset = idx - visiblePos;
            if (offset < 0) {
                return;
            }
            View child = mMyGridView.getChildAt(offset);
            if (child != null) {
                ViewHolder holder = (ViewHolder) child.getTag();
                holder.img_download_normal_bg.setVisibility(View.GONE);
                holder.img_download_bg.setVisibility(View.VISIBLE);
                holder.show_dl_pro.setVisibility(View.VISIBLE);
                holder.show_dl_pro.setText(pro + "");
                holder.show_dl_pro.postInvalidate();
                holder.show_dl_pro.refreshDrawableState();
                if (pro == 100) {
                    holder.img_download_bg.setBackgroundResource(R.drawable.dl_success);
                    holder.show_dl_pro.setVisibility(View.INVISIBLE);
                }
                if (pro == 1000) {
                    holder.show_dl_pro.setVisibility(View.INVISIBLE);
                    holder.img_download_bg.setVisibility(View.INVISIBLE);
                    holder.show_dl_pro.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public View getView(int paramInt, View convertView, ViewGroup paramViewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.pull_diy_item_grid_image, paramViewGroup, false);
                holder = new ViewHolder();
                assert convertView != null;
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                holder.row_text = (TextView) convertView.findViewById(R.id.row_text);
                holder.row_text.setTextSize(mPhoneUtils.px2sp(18 * mPhoneUtils.getWScale(480)));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        (int) (36 * mPhoneUtils.getWScale(480)),
                        (int) (36 * mPhoneUtils.getWScale(480)));
                holder.show_dl_pro = (TextView) convertView.findViewById(R.id.show_dl_pro);
                holder.show_dl_pro.setTextSize(mPhoneUtils.px2sp(16 * mPhoneUtils.getWScale(480)));
                holder.img_download_normal_bg = (ImageView) convertView.findViewById(R.id.show_normal_pro_bg);
                holder.img_download_bg = (ImageView) convertView.findViewById(R.id.show_dl_pro_bg);
                holder.img_download_normal_bg.setLayoutParams(layoutParams);
                holder.img_download_bg.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled view may still show another cell's overlay, so both are hidden before
            // this row's state is set.
            holder.show_dl_pro.setVisibility(View.INVISIBLE);
            holder.img_download_bg.setVisibility(View.INVISIBLE);
            int length = allListInfos.size();
            if (length != 0) {
                // The downloading row shows its progress overlay; the folder check below hides it
                // again once the template is unpacked.
                if (paramInt == DownPos) {
                    holder.img_download_normal_bg.setVisibility(View.INVISIBLE);
                    holder.img_download_bg.setVisibility(View.VISIBLE);
                    holder.show_dl_pro.setVisibility(View.VISIBLE);
                }
                // An existing folder means downloaded, so no overlay; otherwise the normal
                // download badge is shown.
                File file = new File(downloadPathPrefix + allListInfos.get(paramInt).getTitle());
                if (file.exists()) {
                    holder.img_download_bg.setVisibility(View.INVISIBLE);
                    holder.show_dl_pro.setVisibility(View.INVISIBLE);
                    holder.img_download_normal_bg.setVisibility(View.INVISIBLE);

                } else {
                    holder.img_download_normal_bg.setVisibility(View.VISIBLE);
                    holder.img_download_normal_bg.setBackgroundResource(R.drawable.dl_bg_normal);

                }
                RelativeLayout.LayoutParams imgParams =
                        new RelativeLayout.LayoutParams((int) (144 * mPhoneUtils.getWScale(480)),
                                (int) (240 * mPhoneUtils.getWScale(480)));
                imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.imageView.setLayoutParams(imgParams);
                holder.row_text.setText(allListInfos.get(paramInt).getTitle());
                // Type 1 icons are read from a file path, with the literal text null selecting a
                // default drawable; other types load iconPath through FinalBitmap.
                if (allListInfos.get(paramInt).getType() == 1) {
                    if (allListInfos.get(paramInt).getIconPath().equals("null")) {
                        holder.imageView.setImageBitmap(
                                HandleImageDrawUtils.getInstance(getActivity()).getBitmapFromDrawable(R.drawable.details_bottom_like_default_preview));
                    } else {
                        Bitmap bitmap = HandleImageDrawUtils.getInstance(getActivity()).getBitmapFromFile(allListInfos.get(paramInt).getIconPath());
                        holder.imageView.setImageBitmap(bitmap);
                    }
                } else {
                    finalBitmap.display(holder.imageView, allListInfos.get(paramInt).getIconPath());
                }
            }
            return convertView;
        }


    }

    /**
     * Child views of one cell, stored as the cell's tag; updateItem casts the tag back to reach
     * the overlays.
     */
    class ViewHolder {
        ImageView imageView;
        TextView row_text;
        TextView show_dl_pro;
        ImageView img_download_normal_bg;
        ImageView img_download_bg;
    }

    /**
     * Looks up the product name for the title among templates on storage, derives the name of the
     * finished result and passes both with the folder prefix to DiyMadingActivity. Any exception
     * is logged and swallowed, so a failed open leaves the grid as it is.
     */
    private void openDiyMadingPage(int pos) {
        try {
            String proName = DiyUtils.getInstance(getActivity()).getDiyProductNameByCurrAllNameWhenDownloadOrReadTcard(allListInfos.get(pos).getTitle(), mPhoneUtils.getUnlockListFromTcard());
            Log.e(TAG, "proName is : " + proName);
            String name = DiyUtils.getInstance(getActivity()).getDiyResAfterMakeName(proName);
            Log.e(TAG, "name is : " + name);
            Intent intent = new Intent(getActivity(), DiyMadingActivity.class);
            intent.putExtra("diy_template_name", allListInfos.get(pos).getTitle());
            intent.putExtra("after_production_name", name);
            intent.putExtra("diy_template_adr_prefix", downloadPathPrefix);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }catch (Exception e){
            Log.e(TAG,"DIY open failed after download over~");
        }

    }

    /**
     * 上拉加载
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        Log.e(TAG, "isLoadOver is : " + isLoadOver);
        // More pages are requested only while count is below the list size. Message 1002
        // records count just before AddItemData appends the new page one second later.
        if (count >= allListInfos.size()) {
            // At the end the footer shows its end-of-list text in all three states and the pull
            // finishes.
            mPullToRefreshView.setFooterRefreshString("已经到底了哦~", "已经到底了哦~", "已经到底了哦~");
            mPullToRefreshView.onFooterRefreshComplete();
        } else {
            // A page is already in flight, so this pull finishes without another request.
            if (isLoadMoreFlag) {
                mPullToRefreshView.onFooterRefreshComplete();
            } else {
                LoadMoreData();
            }
        }
    }
}
