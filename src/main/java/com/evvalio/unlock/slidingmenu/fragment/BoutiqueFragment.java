/*
 * Shows a boutique page that can switch between two genders. The page is a list of lock-screen
 * items framed by a header and a footer, each holding four image bars, and all of it is filled
 * from one JSON document with "tbars", "bbars" and "data" arrays. LoadData chooses between the
 * per-gender disk cache and a network fetch, and results reach a handler whose
 * WHAT_RESPONCE_SUCCESS case binds the bars in updateView and passes the "data" array to a loader
 * that builds the list items. Each network fetch is posted together with a runnable that falls
 * back to the cache after 10 seconds. BoutiqueType, loadUrlPath and isLoadedData are shared by the
 * radio listener, the fetch callbacks and that timeout.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.CustomListAsyncTaskLoader;
import com.evvalio.unlock.FunlockerClientPull;
import com.evvalio.unlock.NoviceGiftPackageActivity;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.makemoney.Daily_Shop_Activity;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.LocalBoutiqueBarData;
import com.evvalio.unlock.obj.LocalLockData;
import com.evvalio.unlock.youmeng.MMHideListUtils;
import com.evvalio.utils.CacheUtil;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.PhoneUtils;
import com.twotoasters.jazzylistview.JazzyListView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is kept in fields because the handler, the loader callbacks and the click listeners are
 * anonymous members that all read and write it.
 */
public class BoutiqueFragment extends Fragment {
    private static final String TAG = BoutiqueFragment.class.getSimpleName();
    /**
     * Only this loader id is used, so each new JSON document started by updateView or
     * updateBoutiques replaces the previous list load.
     */
    private static final int LOADER_BOUTIQUE_ID = 1;
    /**
     * Handler message codes: a loaded JSON string in obj (possibly null), a debounced reload after
     * a gender switch, and a failure that shows the no-network panel.
     */
    private static final int WHAT_RESPONCE_SUCCESS = 10000;
    private static final int WHAT_UPDATE_BOUTIQUES = 10001;
    private static final int WHAT_FAILE = 10002;
    /**
     * Set to the application context in onCreate; used for the cache, HTTP and database helpers
     * and for some intents.
     */
    private Context mContext;
    /**
     * Request URL for getNetworkJsonData. It starts as the application's main path and is replaced
     * by a fixed per-gender URL whenever the radio selection changes.
     */
    private String loadUrlPath;
    /**
     * Holds "male" or "female" once onViewCreated has run. It names the cache file as "cache_" +
     * type + ".txt", for example cache_female.txt, and getNetworkJsonData compares it to drop
     * responses for a type that is no longer selected.
     */
    private String BoutiqueType = "";
    private PhoneUtils mPhoneUtils;
    private FinalBitmap mFinalBitmap;
    private LockerListGridAdapter listadapter;
    private JazzyListView listview;
    private ProgressBar progress_bar;
    private ViewGroup client_no_net;
    private TextView nonet_title, nonet_retry, local_boutique_more_theme;
    /**
     * Backing list for the adapter; it starts as placeholders and is cleared and refilled in
     * onLoadFinished.
     */
    private List<LocalLockData> dataList = new ArrayList<LocalLockData>();
    private DataBaseInfoManager mDataBaseInfoManager;
    private MMHideListUtils mmHideListUtils;
    /**
     * False while a network fetch is outstanding, and set true by WHAT_RESPONCE_SUCCESS and by
     * onLoadFinished. The 10-second cancel runnable falls back to the cache only while this is
     * still false.
     */
    private boolean isLoadedData = false;

    private RadioGroup radioGroup_sex;
    private RadioButton radio_male, radio_female; /* 精品界面 上面的性别 */
    private ImageView im_top_bar_0, im_top_bar_1, im_top_bar_2, im_top_bar_3;
    private ImageView im_bottom_bar_0, im_bottom_bar_1, im_bottom_bar_2, im_bottom_bar_3;

    private LoaderManager loaderManager;

    /**
     * Sends the MAKE_MONEY_OPEN broadcast 10 seconds later through the shared handler, skipping it
     * if the fragment has lost its activity by then. The handler calls this after each handled
     * result while the sqlite switch is on, so each result schedules its own broadcast.
     */
    public void getCurrTask() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().sendBroadcast(new Intent("ki.tp.action.broadcast.MAKE_MONEY_OPEN"));
                }
            }
        }, 10000);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database and hide-list helpers are shared instances fetched once here.
        // getLocalLockDatas consults the hide list, and LoadData and the handler read database
        // keys.
        mContext = TTApplication.getTTApplication();
        mDataBaseInfoManager = DataBaseInfoManager.getInstance(mContext);
        mmHideListUtils = MMHideListUtils.getInstance();
    }

    /**
     * Creates mPhoneUtils, which InitNoNetShows, the scaling helpers and every connectivity check
     * rely on. It also caches the loader manager that updateView and updateBoutiques null-check
     * before use.
     */
    private void init() {
        mPhoneUtils = new PhoneUtils(mContext);
        mFinalBitmap.configLoadingImage(null);
        loaderManager = this.getLoaderManager();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_boutique, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFinalBitmap = FinalBitmap.create(mContext);
        mFinalBitmap.configLoadingImage(null);
        // Must come after mFinalBitmap is created, because init configures it, and before
        // initViews, because InitNoNetShows and the scaling helpers need mPhoneUtils.
        init();
        // The path of this starting URL decides the initial gender tab below.
        loadUrlPath = TTApplication.getMainloadUrlPath();

        // findViews, initViews and bindListener must run in this order. initViews reads the no-net
        // views found first and creates the header and footer whose bars and radio group
        // bindListener wires.
        findViews(view);
        initViews();
        bindListener();

        // A starting path that contains the checked substring selects the male tab, and any other
        // path selects female. bindListener has already run, so if check changes the selection,
        // the listener fires, overwrites loadUrlPath and schedules a debounced reload.
        if (loadUrlPath.contains("app/m/home")) {
            BoutiqueType = "male";
            if (radioGroup_sex != null) {
                radioGroup_sex.check(R.id.radio_male);
            }
        } else {
            BoutiqueType = "female";
            if (radioGroup_sex != null) {
                radioGroup_sex.check(R.id.radio_female);
            }
        }
        final Activity activity = getActivity();
        // When the host is FunlockerClientPull, LoadData runs on that activity's single-thread
        // executor, so its cache-file reads stay off this thread. Its results still reach the
        // views only through handler messages.
        if (null != activity && activity instanceof FunlockerClientPull) {
            ((FunlockerClientPull) activity).getSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    LoadData(); // 加载网络 精品 图文数据 以及 精品 本地锁屏数据
                }
            });
        } else {
            LoadData(); // 加载网络 精品 图文数据 以及 精品 本地锁屏数据
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the null loading-image setting made before each bar load, so returning to the
        // page keeps the same setting.
        if (mFinalBitmap != null) {
            mFinalBitmap.configLoadingImage(null);
        }
    }

    private void findViews(final View view) {
        listview = (JazzyListView) view.findViewById(android.R.id.list);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        client_no_net = (ViewGroup) view.findViewById(R.id.client_no_net);
        nonet_title = (TextView) view.findViewById(R.id.nonet_title);
        nonet_retry = (TextView) view.findViewById(R.id.nonet_retry);
    }

    /**
     * 添加网格视图 头视图 和 脚视图
     */
    private void initViews() {
        // Reads nonet_retry and nonet_title, so findViews and init must already have run.
        InitNoNetShows();
        listadapter = new LockerListGridAdapter(getActivity());
        // Starts with 51 blank items so the list has rows before any data arrives; onLoadFinished
        // replaces them.
        dataList = getEmptyLocalLockDatas();
        listadapter.addItemsInGrid(dataList);
        // Header and footer are added before setAdapter, which ListView requires on older platform
        // versions.
        addHeaderFooters();
        listview.setAdapter(listadapter);
        listview.setTransitionEffect(0);
    }

    private void addHeaderFooters() {
        // The header gets half a card spacing on top and a full spacing on both sides; the footer
        // gets side padding only.
        final int cardSpacing = listadapter.getCardSpacing();

        final View headerView = getHeaderView(cardSpacing);
        headerView.setPadding(cardSpacing, cardSpacing / 2, cardSpacing, 0);
        listview.addHeaderView(headerView);

        final View footerView = getFooterView(cardSpacing);
        footerView.setPadding(cardSpacing, 0, cardSpacing, 0);
        listview.addFooterView(footerView);
    }

    private View getHeaderView(final int cardSpacing) {
        final View topView = listadapter.getLayoutInflater().inflate(R.layout.layout_head_boutique_list, null);
        im_top_bar_0 = (ImageView) topView.findViewById(R.id.im_top_bar_0);
        im_top_bar_1 = (ImageView) topView.findViewById(R.id.im_top_bar_1);
        im_top_bar_2 = (ImageView) topView.findViewById(R.id.im_top_bar_2);
        im_top_bar_3 = (ImageView) topView.findViewById(R.id.im_top_bar_3);
        radioGroup_sex = (RadioGroup) topView.findViewById(R.id.radioGroup_sex);
        radio_male = (RadioButton) topView.findViewById(R.id.radio_male);
        radio_female = (RadioButton) topView.findViewById(R.id.radio_female);

        // Each bar is 225 by 90 scaled from a 480-px-wide design. Bars 0 and 2 get a right margin
        // and bars 1 and 3 a left margin of cardSpacing/2, so two neighbours are one full spacing
        // apart; for example a spacing of 16 gives 8 + 8.
        LinearLayout.LayoutParams barParams0 = new LinearLayout.LayoutParams(getScale480(225), getScale480(90));
        barParams0.rightMargin = cardSpacing / 2;
        barParams0.bottomMargin = cardSpacing / 2;
        im_top_bar_0.setLayoutParams(barParams0);
        LinearLayout.LayoutParams barParams1 = new LinearLayout.LayoutParams(getScale480(225), getScale480(90));
        barParams1.leftMargin = cardSpacing / 2;
        barParams1.bottomMargin = cardSpacing / 2;
        im_top_bar_1.setLayoutParams(barParams1);
        LinearLayout.LayoutParams barParams2 = new LinearLayout.LayoutParams(getScale480(225), getScale480(90));
        barParams2.rightMargin = cardSpacing / 2;
        barParams2.bottomMargin = cardSpacing / 2;
        im_top_bar_2.setLayoutParams(barParams2);
        LinearLayout.LayoutParams barParams3 = new LinearLayout.LayoutParams(getScale480(225), getScale480(90));
        barParams3.leftMargin = cardSpacing / 2;
        barParams3.bottomMargin = cardSpacing / 2;
        im_top_bar_3.setLayoutParams(barParams3);

        // Both buttons have weight 1 and the same width spec, so they share the row equally, and
        // their inner margins again add up to one cardSpacing.
        LinearLayout.LayoutParams radio_male_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getScale480(60), 1);
        radio_male_lp.gravity = Gravity.CENTER;
        radio_male_lp.topMargin = cardSpacing / 2;
        radio_male_lp.rightMargin = cardSpacing / 2;
        LinearLayout.LayoutParams radio_female_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getScale480(60), 1);
        radio_female_lp.gravity = Gravity.CENTER;
        radio_female_lp.topMargin = cardSpacing / 2;
        radio_female_lp.leftMargin = cardSpacing / 2;

        initRadioView(radio_male, radio_male_lp);
        initRadioView(radio_female, radio_female_lp);
        return topView;
    }

    private View getFooterView(final int cardSpacing) {
        final View footerView = listadapter.getLayoutInflater().inflate(R.layout.layout_footer_boutique_list, null);
        im_bottom_bar_0 = (ImageView) footerView.findViewById(R.id.im_bottom_bar_0);
        im_bottom_bar_1 = (ImageView) footerView.findViewById(R.id.im_bottom_bar_1);
        im_bottom_bar_2 = (ImageView) footerView.findViewById(R.id.im_bottom_bar_2);
        im_bottom_bar_3 = (ImageView) footerView.findViewById(R.id.im_bottom_bar_3);
        local_boutique_more_theme = (TextView) footerView.findViewById(R.id.local_boutique_more_theme);

        LinearLayout.LayoutParams barParams0 = new LinearLayout.LayoutParams(getScale480(225), getScale480(90));
        barParams0.rightMargin = cardSpacing / 2;
        barParams0.bottomMargin = cardSpacing / 2;
        im_bottom_bar_0.setLayoutParams(barParams0);
        LinearLayout.LayoutParams barParams1 = new LinearLayout.LayoutParams(getScale480(225), getScale480(90));
        barParams1.leftMargin = cardSpacing / 2;
        barParams1.bottomMargin = cardSpacing / 2;

        im_bottom_bar_1.setLayoutParams(barParams1);
        // Unlike the header, the footer's last two bars get no bottom margin.
        LinearLayout.LayoutParams barParams2 = new LinearLayout.LayoutParams(getScale480(225), getScale480(90));
        barParams2.rightMargin = cardSpacing / 2;
        im_bottom_bar_2.setLayoutParams(barParams2);
        LinearLayout.LayoutParams barParams3 = new LinearLayout.LayoutParams(getScale480(225), getScale480(90));
        barParams3.leftMargin = cardSpacing / 2;
        im_bottom_bar_3.setLayoutParams(barParams3);

        // Uses the same 24-unit scaled text size as the gender buttons.
        local_boutique_more_theme.setTextSize(getScaleSize(24));
        return footerView;
    }

    /**
     * Applies the row layout, the 24-unit scaled text size and zero padding shared by both gender
     * buttons.
     */
    private void initRadioView(final RadioButton radioButton, final LinearLayout.LayoutParams layoutParams) {
        radioButton.setLayoutParams(layoutParams);
        radioButton.setTextSize(getScaleSize(24));
        radioButton.setPadding(0, 0, 0, 0);
    }

    /**
     * The checked button gets a colored background with white text, and the other gets a light
     * gray background with gray text. Anything other than male being checked, including no
     * selection, takes the female branch.
     */
    public void UpdateGenderShows() {
        if (radio_male.isChecked()) {
            radio_male.setBackgroundColor(Color.rgb(173, 215, 81));
            radio_female.setBackgroundColor(Color.rgb(235, 235, 237));
            radio_male.setTextColor(Color.rgb(255, 255, 255));
            radio_female.setTextColor(Color.rgb(155, 155, 155));
        } else {
            radio_male.setBackgroundColor(Color.rgb(235, 235, 237));
            radio_female.setBackgroundColor(Color.rgb(247, 101, 83));
            radio_female.setTextColor(Color.rgb(255, 255, 255));
            radio_male.setTextColor(Color.rgb(155, 155, 155));
        }
    }

    private void bindListener() {
        im_top_bar_0.setOnClickListener(imBarClickListener);
        im_top_bar_1.setOnClickListener(imBarClickListener);
        im_top_bar_2.setOnClickListener(imBarClickListener);
        im_top_bar_3.setOnClickListener(imBarClickListener);
        radioGroup_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // Debounce: a reload still queued from an earlier toggle is cancelled and its
                // spinner hidden before a new one is scheduled.
                if (handler.hasMessages(WHAT_UPDATE_BOUTIQUES)) {
                    progress_bar.setVisibility(View.GONE);
                    handler.removeMessages(WHAT_UPDATE_BOUTIQUES);
                }
                // Any other checked id leaves BoutiqueType and loadUrlPath unchanged, and the
                // reload below still runs with the previous values.
                if (checkedId == R.id.radio_male) {
                    BoutiqueType = "male";
                    loadUrlPath = "http://www.lockhub.example/ums3-client2/app/m/home.json";
                } else if (checkedId == R.id.radio_female) {
                    BoutiqueType = "female";
                    loadUrlPath = "http://www.lockhub.example/ums3-client2/app/f/home.json";
                }
                UpdateGenderShows();
                progress_bar.setVisibility(View.VISIBLE);
                // The reload runs 200 ms later. A further toggle inside that window removes it and
                // schedules a new one, so quick switching triggers only one updateBoutiques, for
                // the last choice.
                handler.sendEmptyMessageDelayed(WHAT_UPDATE_BOUTIQUES, 200);
            }
        });

        im_bottom_bar_0.setOnClickListener(imBarClickListener);
        im_bottom_bar_1.setOnClickListener(imBarClickListener);
        im_bottom_bar_2.setOnClickListener(imBarClickListener);
        im_bottom_bar_3.setOnClickListener(imBarClickListener);
        local_boutique_more_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Opens the more-themes screen with the same slide transition used by the other
                // screens this fragment opens.
                startActivity(new Intent(mContext, MoreSpecialThemeActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        nonet_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Retry does nothing while both connectivity checks fail. Otherwise it hides the
                // no-net panel and starts a fetch with its 10-second fallback, in the same way as
                // LoadData.
                if (mPhoneUtils.isPhoneCurrWifiOpen() || mPhoneUtils.isPhoneCurrNetworkOpen(mContext)) {
                    progress_bar.setVisibility(View.VISIBLE);
                    client_no_net.setVisibility(View.INVISIBLE);
                    handler.post(getNetworkDataRunnable);
                    handler.postDelayed(cancelGetNetWorkDataRunnable, 10000);
                }
            }
        });
    }

    /**
     * Chooses the source for the first load. Offline, it posts the cached JSON if there is any and
     * WHAT_FAILE otherwise. Online, it uses the cache only when the stored record_open_client_nums
     * value is not 1 and the cache file was written today, and it fetches otherwise or when the
     * cache is empty. Example: online, stored value 3, cache written today, so the cached JSON is
     * posted and no request is sent.
     */
    private void LoadData() {
        if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(mContext)) { // 无网络
            final String localJsondata = getLocalJsonData();
            if (localJsondata != null) { // 加载本地Json 数据
                handler.sendMessage(handler.obtainMessage(WHAT_RESPONCE_SUCCESS, localJsondata));
            } else {
                handler.sendEmptyMessage(WHAT_FAILE);
            }
        } else if (mDataBaseInfoManager.getIntValueByKeyFromSqlite("record_open_client_nums", "0") != 1
                && !isCacheOverdue()) { /* 缓存可用 */
            final String localJsondata = getLocalJsonData();
            if (localJsondata != null) { // 加载本地Json 数据
                handler.sendMessage(handler.obtainMessage(WHAT_RESPONCE_SUCCESS, localJsondata));
            } else {
                handler.post(getNetworkDataRunnable);
                handler.postDelayed(cancelGetNetWorkDataRunnable, 10000);
            }
        } else {
            handler.post(getNetworkDataRunnable);
            handler.postDelayed(cancelGetNetWorkDataRunnable, 10000);
        }
    }

    /**
     * Valid JSON: each tbars entry fills the top slot with the same index and each bbars entry the
     * bottom slot, then the "data" array goes to the loader. Invalid JSON: the bars keep what they
     * showed and the loader gets no bundle, so it produces the 51 placeholders.
     */
    private void updateView(final String jsondata) {
        if (JsonUtils.isGoodJson(jsondata)) {
            try {
                mFinalBitmap.configLoadingImage(null);
                // A missing tbars or bbars key throws into the catch below, which skips the
                // remaining bars; the loader is still started afterwards.
                final String jsontbarsdata = new JSONObject(jsondata).getString("tbars");

                // The slot arrays are built on first use, after the header and footer views exist,
                // and reused on later updates.
                if (imgtop == null)
                    imgtop = new ImageView[] { im_top_bar_0, im_top_bar_1, im_top_bar_2, im_top_bar_3 };
                if (imgbottom == null)
                    imgbottom = new ImageView[] { im_bottom_bar_0, im_bottom_bar_1, im_bottom_bar_2, im_bottom_bar_3 };
                final List<LocalBoutiqueBarData> topLBarDatas = getTopBarLocalBoutiqueBarDatas(jsontbarsdata);
                int i;
                for (i = 0; i < topLBarDatas.size(); i++) {
                    // While NoviceGiftPackageActivity allows it, slot 0 shows the novice gift
                    // image instead of the first bar, and its null tag sends clicks to the gift
                    // package.
                    if (i == 0 && NoviceGiftPackageActivity.isCanShowNoviceTask())
                        setNoviceGiftPackageAd(imgtop[i]);
                    else if (i == 1 && "qihoo360".equals("sh_china_unicom"))
                        setShChinaUnicomAd(imgtop[i]);
                    else
                        setImageBar(topLBarDatas.get(i), imgtop[i]);
                }

                final String jsonbbarsdata = new JSONObject(jsondata).getString("bbars");
                final List<LocalBoutiqueBarData> bottomLBarDatas = getBbarLocalBoutiqueBarDatas(jsonbbarsdata);
                for (i = 0; i < bottomLBarDatas.size(); i++) {
                    setImageBar(bottomLBarDatas.get(i), imgbottom[i]);
                }

            } catch (final Exception e) {
                Log.e(TAG, "", e);
            }
            if (null != loaderManager) {
                final Bundle bundle1 = new Bundle();
                bundle1.putString("jsonLockdata", getJsonlockdata(jsondata));
                // Uses initLoader the first time and restartLoader afterwards. initLoader on an
                // existing id would keep the running loader and ignore the new bundle.
                final Loader<List> localLockDataLoader = loaderManager.getLoader(LOADER_BOUTIQUE_ID);
                if (localLockDataLoader == null) {
                    loaderManager.initLoader(LOADER_BOUTIQUE_ID, bundle1, localLockDataLoaderCallbacks);
                } else {
                    loaderManager.restartLoader(LOADER_BOUTIQUE_ID, bundle1, localLockDataLoaderCallbacks);
                }
            }
        } else {
            if (null != loaderManager) {
                final Loader<List> localLockDataLoader = loaderManager.getLoader(LOADER_BOUTIQUE_ID);
                if (localLockDataLoader == null) {
                    loaderManager.initLoader(LOADER_BOUTIQUE_ID, null, localLockDataLoaderCallbacks);
                } else {
                    loaderManager.restartLoader(LOADER_BOUTIQUE_ID, null, localLockDataLoaderCallbacks);
                }
            }
        }
    }

    /**
     * A null tag is the marker imBarClickListener uses to open the novice gift package.
     */
    private void setNoviceGiftPackageAd(final ImageView imageView) {
        imageView.setImageResource(R.drawable.novice_task_boutique_ad);
        imageView.setTag(null);
    }

    /**
     * This string tag makes imBarClickListener open Daily_Shop_Activity.
     */
    private void setShChinaUnicomAd(final ImageView imageView) {
        imageView.setImageResource(R.drawable.ad_sh_china_unicom);
        imageView.setTag("sh_china_unicom");
    }

    /**
     * The bar object is stored as the tag for openBarItem. With a null picture URL the view keeps
     * whatever image it already had.
     */
    private void setImageBar(final LocalBoutiqueBarData localBoutiqueBarData, final ImageView imBar) {

        imBar.setTag(localBoutiqueBarData);
        if (localBoutiqueBarData.getPicUrl() != null) {
            mFinalBitmap.display(imBar, localBoutiqueBarData.getPicUrl());
        }
    }

    /**
     * Runs 200 ms after a gender switch and uses the new BoutiqueType's cache. With today's cache
     * it restarts the loader with that data. When offline with a stale or missing cache, it
     * restarts with what exists, giving stale items or, if the cache is null, placeholders.
     * Otherwise it fetches. The two cache branches reload only the list, and the bars change only
     * when a fetch result reaches updateView.
     */
    private void updateBoutiques() {
        if (null != loaderManager) {
            mFinalBitmap.configLoadingImage(null);
            final String localJsondata = getLocalJsonData();
            if (localJsondata != null && !isCacheOverdue()) { // 加载本地缓存Json 数据
                final Bundle bundle1 = new Bundle();
                bundle1.putString("jsonLockdata", getJsonlockdata(localJsondata));
                loaderManager.restartLoader(LOADER_BOUTIQUE_ID, bundle1, localLockDataLoaderCallbacks);
            } else if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(mContext)) {
                final Bundle bundle1 = new Bundle();
                bundle1.putString("jsonLockdata", getJsonlockdata(localJsondata));
                loaderManager.restartLoader(LOADER_BOUTIQUE_ID, bundle1, localLockDataLoaderCallbacks);
            } else {
                handler.post(getNetworkDataRunnable);
                handler.postDelayed(cancelGetNetWorkDataRunnable, 10000);
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. LoadData on the executor,
     * the HTTP callbacks and the timeout all post here, so view updates happen on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case WHAT_RESPONCE_SUCCESS: /* 数据加载完成 */
                // Marking loading as done first stops a pending cancel runnable from also posting
                // the cache.
                isLoadedData = true;
                if (msg.obj != null) {
                    final String jsondata = msg.obj.toString();
                    updateView(jsondata);
                } else {
                    updateView(null);
                }

                // A sqlite switch, defaulting to Config.MAKE_MONKEY_SWITCH_DEFAULT, decides
                // whether each handled result schedules the delayed broadcast.
                final boolean switchflag = mDataBaseInfoManager.getBoolValueByKeyFromSqlite("sqlite_make_money_switch", Config.MAKE_MONKEY_SWITCH_DEFAULT);
                if (switchflag) {
                    getCurrTask(); // 赚钱任务
                }
                break;
            case WHAT_UPDATE_BOUTIQUES:
                updateBoutiques();
                break;
            case WHAT_FAILE: // 失败
                progress_bar.setVisibility(View.GONE);
                client_no_net.setVisibility(View.VISIBLE);
                break;
            }
        }
    };

    private void InitNoNetShows() {

        // Underlines the retry text and turns on anti-aliasing for its paint.
        nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        nonet_retry.getPaint().setAntiAlias(true);
        // Both texts are sized from 18 px on the 480-px design width and converted to sp, the same
        // way as getScaleSize.
        nonet_retry.setTextSize(mPhoneUtils.px2sp(18 * mPhoneUtils.getWScale(480)));

        nonet_title.setTextSize(mPhoneUtils.px2sp(18 * mPhoneUtils.getWScale(480)));
    }

    /**
     * Dispatches on the tag set while binding. Bar data opens the item, the special string tag
     * opens Daily_Shop_Activity, and a null tag opens the novice gift package, including for a bar
     * that was never bound. Any other non-null tag does nothing.
     */
    private View.OnClickListener imBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final Object tag = v.getTag();
            if (tag != null) {
                if (tag instanceof LocalBoutiqueBarData) {
                    final LocalBoutiqueBarData localBoutiqueBarData = (LocalBoutiqueBarData) v.getTag();
                    openBarItem(localBoutiqueBarData);
                } else if (tag.toString().equals("sh_china_unicom")) {
                    startActivity(new Intent(getActivity(), Daily_Shop_Activity.class));
                }
            } else {
                if (getActivity() != null) {
                    NoviceGiftPackageActivity.openNoviceGiftPackage(getActivity(), TAG);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }

        }

    };

    /**
     * 打开图文
     **/
    private void openBarItem(final LocalBoutiqueBarData localBoutiqueBarData) {
        // Every bar type needs a connection, so the offline check comes first and only shows a
        // toast.
        if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(mContext)) { // 无网络
             mPhoneUtils.DisplayToast(getActivity().getString(R.string.connect_net_tip));
            return;
        }
        // A null or empty href does nothing, and types other than topic, lock and ad are ignored.
        if (localBoutiqueBarData.getPicHref() != null && !localBoutiqueBarData.getPicHref().equals("")) {
            if (localBoutiqueBarData.getType().equals("topic")) {
                OpenSpecialInfoListView(localBoutiqueBarData.getPicHref(), localBoutiqueBarData.getTitle());
            } else if (localBoutiqueBarData.getType().equals("lock")) {
                // Lock links must start with the expected host prefix; any other link only shows a
                // toast.
                if (!localBoutiqueBarData.getPicHref().startsWith("http://www.lockhub")) {
                    mPhoneUtils.DisplayToast(getString(R.string.not_Normal_lock_screen_link));
                    return;
                }
                final Intent i = new Intent(mContext, OnlineDetailsActivity.class);
                i.putExtra("url", localBoutiqueBarData.getPicHref());
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else if (localBoutiqueBarData.getType().equals("ad")) {
                mPhoneUtils.StartDefaultBrower(mContext, localBoutiqueBarData.getPicHref());
            }
        }

    }

    /**
     * Passes the link and the decoded bar name as extras to SpecialListInfoActivity and uses the
     * same slide transition.
     */
    public void OpenSpecialInfoListView(final String url, final String name) {
        final Intent intent = new Intent(getActivity(), SpecialListInfoActivity.class);
        intent.putExtra("special_link_url", url);
        intent.putExtra("special_name", name);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Callback for getNetworkJsonData. onSuccess receives JSON that has already been written to
     * the cache.
     */
    public static interface ResponseListener {
        void onSuccess(String response);

        void onFailure();
    }

    /**
     * Does nothing while both connectivity checks fail, so no listener method is called. In that
     * case the cancel runnable posted next to the fetch supplies the cached fallback after 10
     * seconds.
     */
    public void getNetworkJsonData(final ResponseListener listener) {
        if (mPhoneUtils.isPhoneCurrWifiOpen() || mPhoneUtils.isPhoneCurrNetworkOpen(mContext)) {

            // The type is captured at request time. A response is cached under this type even if
            // the user switched meanwhile, but it is passed on only while BoutiqueType still
            // matches. Example: a request for male, then a switch to female, so the response is
            // written to cache_male.txt and not shown.
            final String requestType = BoutiqueType;
            CtrAsyncHttpResponse.ExecuteHttpRequest(mContext, loadUrlPath, RequestType.GET, new HttpResponseCallback() {

                @Override
                public JSONObject onCreate() {

                    return null;
                }

                @Override
                public void onSuccess(final String data) {

                    if (JsonUtils.isGoodJson(data)) {
                        CacheUtil.saveDataToCache(mContext, "cache_" + requestType + ".txt", data);
                        if (requestType.equals(BoutiqueType)) {
                            listener.onSuccess(data);
                        }
                    } else {
                        // A response that is not valid JSON is treated like a failed request, so
                        // the caller falls back to the cache.
                        listener.onFailure();
                    }
                }

                @Override
                public void onFailure(final String strMsg) {

                    listener.onFailure();
                }
            });

        }
    }

    /**
     * Reads the cache file for the current type. A null result means no cache to LoadData and the
     * other callers.
     */
    public String getLocalJsonData() {
        return CacheUtil.getDataFromCache(mContext, "cache_" + BoutiqueType + ".txt");
    }

    /**
     * Overdue means last modified on a different calendar day, in local time, not more than 24
     * hours ago. A file written at 23:50 and checked at 00:10 the next day is overdue, while one
     * written at 00:05 and checked at 23:55 the same day is not.
     */
    private boolean isCacheOverdue() {

        final long lastUpdataTime = CacheUtil.lastModified(getActivity(), String.class, "cache_" + BoutiqueType + ".txt");
        final Date date = new Date(lastUpdataTime);
        final Date currentDate = new Date();
        return (date.getYear() != currentDate.getYear() || date.getMonth() != currentDate.getMonth() || date.getDate() != currentDate.getDate());
    }

    /**
     * Returns the "data" field as a string, or null for null, empty or unparsable input or a
     * missing key. A null result later produces the placeholder list.
     */
    public String getJsonlockdata(final String jsondata) {
        String jsonlockdata = null;
        if (jsondata != null && !jsondata.isEmpty()) {
            try {
                jsonlockdata = new JSONObject(jsondata).getString("data");
            } catch (final JSONException e) {
            }
        }
        return jsonlockdata;
    }

    /**
     * Builds list items from the "data" array. Null or empty input gives placeholders, and a valid
     * but empty array gives an empty list. A malformed entry throws into the catch and ends
     * parsing, and items already added are kept.
     */
    private List<LocalLockData> getLocalLockDatas(final String jsonlockdata) {
        List<LocalLockData> localLockDatas = new ArrayList<LocalLockData>();
        if (jsonlockdata != null && !jsonlockdata.isEmpty()) {
            try {
                final JSONArray jsonLockArray = new JSONArray(jsonlockdata);
                for (int index = 0; index < jsonLockArray.length(); index++) {
                    final LocalLockData data = new LocalLockData();
                    data.setId(jsonLockArray.getJSONObject(index).getString("id"));
                    data.setTitle(jsonLockArray.getJSONObject(index).getString("title"));
                    // Titles that the hide list flags are skipped before their icon path is read.
                    if (mmHideListUtils.canHideFromUMNet(data.getTitle())) {
                        continue;
                    }
                    data.setIconPath(jsonLockArray.getJSONObject(index).getString("iconPath"));
                    localLockDatas.add(data);
                }
            } catch (final JSONException e) {

            }
        } else {
            localLockDatas = getEmptyLocalLockDatas();
        }

        return localLockDatas;
    }

    /**
     * Returns a new list of 51 default-constructed items, used before the first load and whenever
     * lock data is missing.
     */
    private List<LocalLockData> getEmptyLocalLockDatas() {
        final List<LocalLockData> list = new ArrayList<LocalLockData>();
        for (int i = 0; i < 51; i++) {
            list.add(new LocalLockData());
        }
        return list;
    }

    /**
     * Header and footer slots indexed like the tbars and bbars arrays; updateView builds them on
     * first use.
     */
    private ImageView[] imgtop = null, imgbottom = null;

    /**
     * Reads each entry's pic, href, type and URL-decoded name. Any exception, such as a missing
     * key, ends parsing and returns the entries read so far. Null or empty input gives an empty
     * list.
     */
    private List<LocalBoutiqueBarData> getTopBarLocalBoutiqueBarDatas(final String jsontbarsdata) {

        List<LocalBoutiqueBarData> localBoutiqueBarDatas = new ArrayList<LocalBoutiqueBarData>();
        if (jsontbarsdata != null && !jsontbarsdata.equals("")) {

            try {
                final JSONArray jsonTbarsArray = new JSONArray(jsontbarsdata);
                for (int index = 0; index < jsonTbarsArray.length(); index++) {
                    final LocalBoutiqueBarData tbar = new LocalBoutiqueBarData();
                    tbar.setPicUrl(jsonTbarsArray.getJSONObject(index).getString("pic"));
                    tbar.setPicHref(jsonTbarsArray.getJSONObject(index).getString("href"));
                    tbar.setType(jsonTbarsArray.getJSONObject(index).getString("type"));
                    tbar.setTitle(URLDecoder.decode(jsonTbarsArray.getJSONObject(index).getString("name"), "UTF-8"));
                    localBoutiqueBarDatas.add(tbar);
                }
            } catch (final Exception e) {
            }
        }
        return localBoutiqueBarDatas;

    }

    /**
     * Applies the same parsing as the top-bar method to the bbars array.
     */
    private List<LocalBoutiqueBarData> getBbarLocalBoutiqueBarDatas(final String jsonbbarsdata) {
        List<LocalBoutiqueBarData> localBoutiqueBarDatas = new ArrayList<LocalBoutiqueBarData>();
        if (jsonbbarsdata != null && !jsonbbarsdata.equals("")) {

            try {
                final JSONArray jsonBbarsArray = new JSONArray(jsonbbarsdata);
                for (int index = 0; index < jsonBbarsArray.length(); index++) {
                    final LocalBoutiqueBarData bbar = new LocalBoutiqueBarData();
                    bbar.setPicUrl(jsonBbarsArray.getJSONObject(index).getString("pic"));
                    bbar.setPicHref(jsonBbarsArray.getJSONObject(index).getString("href"));
                    bbar.setType(jsonBbarsArray.getJSONObject(index).getString("type"));
                    bbar.setTitle(URLDecoder.decode(jsonBbarsArray.getJSONObject(index).getString("name"), "UTF-8"));
                    localBoutiqueBarDatas.add(bbar);
                }
            } catch (final Exception e) {
            }
        }
        return localBoutiqueBarDatas;

    }

    /**
     * Loader callbacks shared by every init or restart of the single boutique loader.
     */
    private LoaderManager.LoaderCallbacks<List> localLockDataLoaderCallbacks = new LoaderManager.LoaderCallbacks<List>() {
        // Set in onCreateLoader and read later inside loading(), so the most recent create call
        // decides what is parsed.
        private String jsonLockdata = null;

        @Override
        public Loader<List> onCreateLoader(final int id, final Bundle bundle) {

            if (bundle != null && bundle.containsKey("jsonLockdata")) {
                jsonLockdata = bundle.getString("jsonLockdata");
            } else {
                jsonLockdata = null;
            }

            // Parsing and the hide-list checks run inside the loader's loading callback, not in
            // updateView.
            return new CustomListAsyncTaskLoader(mContext, new CustomListAsyncTaskLoader.LoadListener() {
                @Override
                public List loading() {
                    // Heavy work
                    List<LocalLockData> localLockDatas = getLocalLockDatas(jsonLockdata);
                    return localLockDatas;
                }
            });
        }

        @Override
        public void onLoadFinished(final Loader<List> listLoader, final List list) {
            // handle result data
            dataList.clear();
            // Refills dataList in place and then rebuilds the adapter contents from it.
            dataList.addAll(list);
            listadapter.clearList();
            listadapter.addItemsInGrid(dataList);
            // Hiding the progress bar here ends the spinner started by a gender switch or a retry.
            progress_bar.setVisibility(View.GONE);
            isLoadedData = true;
        }

        @Override
        public void onLoaderReset(final Loader<List> listLoader) {
            // On reset the adapter drops its items and keeps no reference to the old results.
            listadapter.clearList();
        }
    };

    /**
     * Runs on the handler's thread and only starts the asynchronous request; its callbacks post
     * the result back as a message.
     */
    private Runnable getNetworkDataRunnable = new Runnable() {
        @Override
        public void run() {
            isLoadedData = false;
            getNetworkJsonData(new ResponseListener() {
                @Override
                public void onSuccess(final String jsondata) {
                    if (Config.__DEBUG_3_5_2__)
                        Log.e(TAG, "精品页数据 ： jsondata " + jsondata);
                    // Removing the timeout first keeps it from posting the cache after real data
                    // has arrived.
                    handler.removeCallbacks(cancelGetNetWorkDataRunnable);
                    handler.sendMessage(handler.obtainMessage(WHAT_RESPONCE_SUCCESS, jsondata));
                }

                @Override
                public void onFailure() {

                    handler.removeCallbacks(cancelGetNetWorkDataRunnable);
                    // On failure the cached JSON, possibly null, is shown instead, together with a
                    // no-network toast.
                    handler.sendMessage(handler.obtainMessage(WHAT_RESPONCE_SUCCESS, getLocalJsonData()));
                    TTApplication.getPhoneUtils().DisplayToast(R.string.message_unnet);
                }
            });
        }
    };
    /**
     * Fires 10 seconds after a fetch is posted. Only if no result has been handled does it remove
     * a still-queued fetch and show the cache, and a response that arrives later is still
     * delivered through the listener.
     */
    private Runnable cancelGetNetWorkDataRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isLoadedData) {
                handler.removeCallbacks(getNetworkDataRunnable);
                handler.sendMessage(handler.obtainMessage(WHAT_RESPONCE_SUCCESS, getLocalJsonData()));
                TTApplication.getPhoneUtils().DisplayToast(R.string.message_unnet);

            }
        }
    };

    /** 按480宽度比例缩放后的文字大小 */
    public float getScaleSize(final float size) {
        // Scales a size given for a 480-px-wide design by getWScale(480) and converts it from px
        // to sp.
        return mPhoneUtils.px2sp(size * mPhoneUtils.getWScale(480));
    }

    /** 按480宽度比例缩放后的像素值 */
    public int getScale480(final int size) {
        // Example: if getWScale(480) returns 1.5, getScale480(225) yields 337, because the cast
        // truncates 337.5.
        return (int) (mPhoneUtils.getWScale(480) * size);
    }

    /**
     * Removes queued messages and both fetch runnables so they cannot touch views after
     * destruction, then destroys the loader. Exceptions here are ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                if (handler.hasMessages(WHAT_RESPONCE_SUCCESS)) {
                    handler.removeMessages(WHAT_RESPONCE_SUCCESS);
                }

                if (handler.hasMessages(WHAT_UPDATE_BOUTIQUES)) {
                    handler.removeMessages(WHAT_UPDATE_BOUTIQUES);
                }

                handler.removeCallbacks(getNetworkDataRunnable);
                handler.removeCallbacks(cancelGetNetWorkDataRunnable);
            }
            if (loaderManager != null) {
                loaderManager.destroyLoader(LOADER_BOUTIQUE_ID);
            }

        } catch (Exception e) {
        }

    }

}
