/*
 * Shows the user center screen: a profile header, a one-line notice, four menu buttons and a
 * bottom strip with balances and an invite button. onCreate builds and scales the views, binds
 * HttpJsonService, and registers for SharedPreferences changes and two local broadcasts. Once the
 * service connects, loadata queues work on one background thread: it first shows the first cached
 * notice, then asks the network for the available coin and the notice list. Background results
 * reach the views only through the handler's three message codes, and shown balances follow the
 * locally stored amounts.
 */
package com.evvalio.unlock.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.CallBack;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.interfaces.OnPreventFastDoubleClickListener;
import com.evvalio.unlock.interfaces.ResponseListener;
import com.evvalio.unlock.makemoney.Daily_Shop_Activity;
import com.evvalio.unlock.makemoney.Dailyshop_order_info_activity;
import com.evvalio.unlock.makemoney.Income_statement_activity;
import com.evvalio.unlock.makemoney.Message_Details_Activity;
import com.evvalio.unlock.makemoney.Message_List_Activity;
import com.evvalio.unlock.makemoney.Message_Web_Activity;
import com.evvalio.unlock.makemoney.PersonalDataActivity;
import com.evvalio.unlock.makemoney.SlideTaskManagerActivity;
import com.evvalio.unlock.obj.Notice;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.phonenumregister.PhoneNumsBindActivity;
import com.evvalio.unlock.service.HttpJsonService;
import com.evvalio.utils.ActivityManageFinish;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.BitmapUtils;
import com.evvalio.utils.CacheUtil;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.UserUtil;
import com.evvalio.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心页面
 */
public class UserCenterActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = UserCenterActivity.class.getSimpleName();
    /**
     * Message codes for the handler; each also fixes what msg.obj holds: an Integer coin amount
     * for 10, a Notice or null for 11, and nothing for 12.
     */
    private final static int WHAT_GET_AVAIL_COIN = 10;
    private final static int WHAT_GET_NOTICE_LIST = 11;
    private final static int WHAT_RESPONSE_ERROR = 12;
    /**
     * Set in onCreate after updataView has already run, then used to register this activity as the
     * preference change listener and to read the first-open flag.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Locally stored user, read in init and read again whenever the "sp_key_obj_user" preference
     * changes; null makes updataView show the unbound layout.
     */
    private User user;
    /**
     * One worker thread, so submitted tasks run strictly in order; loadata relies on this to show
     * the cached notice before the network tasks start. onDestroy shuts it down.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    private PhoneUtils phoneUtils;
    private GestureDetector mGestureDetector;
    /**
     * Stays null until onServiceConnected casts the binder successfully; loadata skips both
     * network tasks while it is null.
     */
    private HttpJsonService httpJsonService;
    private ViewGroup top_title_rl;
    private TextView top_template_center_tips;
    private ImageView top_template_left_icon;
    private TextView top_template_right;
    private RelativeLayout layoutUserInfo;
    private RelativeLayout layoutUserHead;
    private ImageView imUserHead;
    private ImageView imUserHeadBg;
    private TextView txtUserName;
    private ViewGroup layoutNotice;
    private ImageView imNotice;
    private TextView txtNotice;
    private ViewGroup layoutMenu;
    private ImageButton btnMyShare;
    private ImageButton btnTianTianShop;
    private ImageButton btnOrderInfo;
    private ImageButton btnMyMsg;
    private ViewGroup layoutBottom;
    private ViewGroup layoutAvailableBalance;
    private ViewGroup layoutSoonGet;
    private ViewGroup layoutInviteFriends;
    private TextView txtAvailableBalance;
    private TextView txtSoonGet;
    private TextView txtMyTianhao;
    private TextView txtInviteFriendsGetMonery;
    private ImageView imArrow;
    private ImageView imArrow2;
    private ViewGroup btnInviteFriends;

    /**
     * Holds the last non-null notice the handler received; the notice row's tap does nothing while
     * this is null.
     */
    private Notice notice;
    private LinearLayout layout_unbind_phone;
    private ImageView img_top_bind_left;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private AddavailReceiver receiver;
    /**
     * rootView and imageViewMask are set only on the first open. A non-null mask means the
     * first-run overlay is still on screen, which onKeyDown checks.
     */
    private RelativeLayout rootView;
    private ImageView imageViewMask;


    /**
     * Sets up views, starts the service binding, subscribes to preference and broadcast updates,
     * and on the very first visit lays a full-screen overlay image over the page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);

        // init must come first because initViews reads phoneUtils and updataView reads user;
        // findViews must precede initViews and bindListener, which dereference the view fields.
        init();
        findViews();
        initViews();
        bindListener();
        updataView();

        // The service is found by action and limited to this package. Loading starts in the
        // connection callback, so no data is requested until binding completes.
        Intent intent = new Intent("com.evvalio.unlock.httpjsonservice.action").setPackage(getPackageName());
        bindService(intent, connection, BIND_AUTO_CREATE);

        sharedPreferences = TTApplication.getSharedPreferences();
        // From here on, writes to the shared preferences reach onSharedPreferenceChanged, which
        // refreshes the name, head and balances.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // The receiver handles two actions: adding to the available coin and refreshing the
        // soon-get amount.
        receiver = new AddavailReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.add.avail.coin");
        filter.addAction("action.sub.avail.coin");
        // On API 33 and newer the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
        // from other apps are not delivered; older versions use the two-argument form, which has
        // no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        //第一次个人中心添加蒙版
        boolean isFirst = sharedPreferences.getBoolean("isFirstOpenUserCenter",true);
        // The flag defaults to true, so a missing key counts as a first visit. Tapping the overlay
        // removes it and clears imageViewMask, which also tells onKeyDown that no overlay remains.
        if(isFirst){
            rootView = (RelativeLayout) findViewById(R.id.rootView);
            imageViewMask = new ImageView(this);
            imageViewMask.setBackgroundResource(R.drawable.user_center_toast_page);
            imageViewMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootView.removeView(v);
                    imageViewMask =null;
                }
            });
            rootView.addView(imageViewMask, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // The flag is written as soon as the overlay is added, with a synchronous commit, so
            // the overlay shows only once even if the user leaves without tapping it.
            sharedPreferences.edit().putBoolean("isFirstOpenUserCenter",false).commit();
        }
        // Adds this activity to the ActivityManageFinish list; onDestroy calls clearActivityList
        // on the same instance.
        ActivityManageFinish.getInstance(this).addActivity(this);
    }

    /**
     * Creates the screen helper used for width checks and loads the stored user; both are needed
     * before initViews and updataView.
     */
    public void init() {
        phoneUtils = new PhoneUtils(this);
        user = UserUtil.getUserFromLocal(this);
    }

    /**
     * Caches every view reference once; all later layout and listener code works on these fields.
     */
    public void findViews() {
        top_title_rl = (ViewGroup) findViewById(R.id.top_title_rl);
        top_template_center_tips = (TextView) findViewById(R.id.top_template_center_tips);
        top_template_left_icon = (ImageView) findViewById(R.id.top_template_left_icon);
        top_template_right = (TextView) findViewById(R.id.top_template_right);
        layoutUserInfo = (RelativeLayout) findViewById(R.id.layoutUserInfo);
        layoutUserHead = (RelativeLayout) findViewById(R.id.layoutUserHead);
        imUserHead = (ImageView) findViewById(R.id.imUserHead);
        imUserHeadBg = (ImageView) findViewById(R.id.imUserHeadBg);
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        layoutNotice = (ViewGroup) findViewById(R.id.layoutNotice);
        imNotice = (ImageView) findViewById(R.id.imNotice);
        txtNotice = (TextView) findViewById(R.id.txtNotice);
        layoutMenu = (ViewGroup) findViewById(R.id.layoutMenu);
        btnMyShare = (ImageButton) findViewById(R.id.btnMyShare);
        btnTianTianShop = (ImageButton) findViewById(R.id.btnTianTianShop);
        btnOrderInfo = (ImageButton) findViewById(R.id.btnOrderInfo);
        btnMyMsg = (ImageButton) findViewById(R.id.btnMyMsg);
        layoutBottom = (ViewGroup) findViewById(R.id.layoutBottom);
        layoutAvailableBalance = (ViewGroup) findViewById(R.id.layoutAvailableBalance);
        layoutSoonGet = (ViewGroup) findViewById(R.id.layoutSoonGet);
        layoutInviteFriends = (ViewGroup) findViewById(R.id.layoutInviteFriends);
        txtAvailableBalance = (TextView) findViewById(R.id.txtAvailableBalance);
        txtSoonGet = (TextView) findViewById(R.id.txtSoonGet);
        txtMyTianhao = (TextView) findViewById(R.id.txtMyTianhao);
        txtInviteFriendsGetMonery = (TextView) findViewById(R.id.txtInviteFriendsGetMonery);
        imArrow = (ImageView) findViewById(R.id.imArrow);
        imArrow2 = (ImageView) findViewById(R.id.imArrow2);
        btnInviteFriends = (ViewGroup) findViewById(R.id.btnInviteFriends);

        layout_unbind_phone = (LinearLayout) findViewById(R.id.layout_unbind_phone);
        img_top_bind_left = (ImageView) findViewById(R.id.img_top_bind_left);
    }

    /**
     * Sizes are given in design pixels and converted by getScale. For example, if getWScale(720)
     * returned 1.5, the 110 title bar height would become 165 pixels.
     */
    public void initViews() {

        layout_unbind_phone.setPadding(0, getScale(8), 0, getScale(8));

        top_title_rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getScale(110)));

        if ("" != null && !"".equals("")) {
            TextView bind_phone_tips = (TextView) layout_unbind_phone.findViewById(R.id.bind_phone_tips);
            bind_phone_tips.setText(getResources().getString(R.string.agent_final_invite_code_hint));
        }

        top_template_center_tips.setText(getString(R.string.UserCenter));
        setTextViewStyleWithTypeface(top_template_center_tips, 26);
        top_template_right.setText(getString(R.string.makemoney_cheats_top));
        setTextViewStyleWithTypeface(top_template_right, 18);
        top_template_left_icon.setBackgroundResource(R.drawable.selector_dailyshop_top_tilte_back);

        // Screens with widthPixels of 320 or less get a shorter header (460 instead of 544 design
        // pixels) and, further down, smaller name and notice margins.
        if (phoneUtils.getPhoneScreen().widthPixels <= 320) {
            layoutUserInfo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getScale(460)));
        } else {
            layoutUserInfo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getScale(544)));
        }
        RelativeLayout.LayoutParams layoutUserHeadLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutUserHeadLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutUserHeadLp.topMargin = getScale(12);
        layoutUserHeadLp.bottomMargin = getScale(16);
        layoutUserHead.setLayoutParams(layoutUserHeadLp);
        // One LayoutParams object is shared by the head and its background, both 268 design pixels
        // square. updataView later gives the head its own 240-pixel centered params when a local
        // head image exists.
        RelativeLayout.LayoutParams imUserHeadLp = new RelativeLayout.LayoutParams(getScale(268), getScale(268));
        imUserHead.setLayoutParams(imUserHeadLp);
        imUserHeadBg.setLayoutParams(imUserHeadLp);
        RelativeLayout.LayoutParams txtUserNameLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtUserNameLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtUserNameLp.addRule(RelativeLayout.BELOW, R.id.layoutUserHead);
        if (phoneUtils.getPhoneScreen().widthPixels <= 320) {
            txtUserNameLp.topMargin = getScale(12);
        } else {
            txtUserNameLp.topMargin = getScale(24);
        }
        txtUserName.setLayoutParams(txtUserNameLp);
        txtUserName.setTextSize(getScaleSize(26));
        RelativeLayout.LayoutParams layoutNoticeLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getScale(69));
        layoutNoticeLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutNoticeLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutNoticeLp.topMargin = getScale(48);
        if (phoneUtils.getPhoneScreen().widthPixels <= 320) {
            layoutNoticeLp.bottomMargin = getScale(18);
        } else {
            layoutNoticeLp.bottomMargin = getScale(48);
        }
        layoutNotice.setLayoutParams(layoutNoticeLp);
        layoutNotice.setPadding(getScale(24), 0, getScale(24), 0);
        layoutNotice.setBackgroundResource(R.drawable.user_center_layout_bg_notice);
        imNotice.setLayoutParams(new LinearLayout.LayoutParams(getScale(32), getScale(30)));
        txtNotice.setLayoutParams(new LinearLayout.LayoutParams(getScale(300), RelativeLayout.LayoutParams.WRAP_CONTENT));
        txtNotice.setPadding(getScale(8), 0, 0, 0);
        // The notice text starts empty and is filled only when the handler receives
        // WHAT_GET_NOTICE_LIST.
        setTextViewStyle(txtNotice, "", 20);

        // A TextView's marquee scrolling runs only while the view is selected or focused, so it is
        // selected up front.
        txtNotice.setSelected(true);
        layoutMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // All four menu buttons have weight 1, so they share the row width equally.
        btnMyShare.setLayoutParams(new LinearLayout.LayoutParams(getScale(180), getScale(130), 1));
        btnTianTianShop.setLayoutParams(new LinearLayout.LayoutParams(getScale(180), getScale(130), 1));
        btnOrderInfo.setLayoutParams(new LinearLayout.LayoutParams(getScale(180), getScale(130), 1));
        btnMyMsg.setLayoutParams(new LinearLayout.LayoutParams(getScale(180), getScale(130), 1));

        initBottomViews();

        img_top_bind_left.setLayoutParams(new LinearLayout.LayoutParams(getScale(32), getScale(33)));
    }

    /**
     * Every listener extends OnPreventFastDoubleClickListener and calls super.onClick before its
     * own work. Most targets are reached through protectNoTianhao.
     */
    public void bindListener() {

        top_template_right.setOnClickListener(new OnPreventFastDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                UserCenterActivity.openHowMakeMoneyPage(UserCenterActivity.this, TAG);
            }
        });

        layout_unbind_phone.setOnClickListener(new OnPreventFastDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                // Unlike protectNoTianhao, a failure here stops navigation: the bind screen opens
                // only after getTianhaoIfNoRegister succeeds, with "keyBindType" set to
                // "bindFromUserCenter"; otherwise a network toast is shown.
                UserUtil.getTianhaoIfNoRegister(UserCenterActivity.this, new ResponseListener() {

                    @Override
                    public void onSuccess(String tianhao) {

                        Intent intent = new Intent(UserCenterActivity.this, PhoneNumsBindActivity.class);
                        intent.putExtra("keyBindType", "bindFromUserCenter");
                        startActivity(intent);

                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }

                    @Override
                    public void onFailure(String error) {

                        Log.e(TAG, "绑定手机没有获取到天号: " + error);
                        Toast.makeText(UserCenterActivity.this, getString(R.string.message_unnet), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // The back arrow finishes the page with the same left-to-right animation that the back key
        // uses.
        top_template_left_icon.setOnClickListener(new OnPreventFastDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                UserCenterActivity.this.finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        // Opens the personal data screen; this screen refreshes its head and name through the
        // "sp_key_obj_user" preference callback.
        imUserHead.setOnClickListener(new OnPreventFastDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Intent intent = new Intent(UserCenterActivity.this, PersonalDataActivity.class);
                startActivityForResult(intent, -1);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        // Opens the detail screen with the Notice itself as the "notice" extra, and only once the
        // handler has delivered one.
        layoutNotice.setOnClickListener(new OnPreventFastDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                protectNoTianhao(new CallBack() {
                    @Override
                    public void onCallBack(String msg) {
                        if (notice != null) {
                            Intent intent = new Intent(UserCenterActivity.this, Message_Details_Activity.class);
                            intent.putExtra("notice", notice);
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }
                });
            }
        });
        btnMyShare.setOnClickListener(new OnPreventFastDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                protectNoTianhao(new CallBack() {
                    @Override
                    public void onCallBack(String msg) {
                        Intent intent = new Intent(getApplicationContext(), MyShareActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                });
            }
        });
        btnTianTianShop.setOnClickListener(new OnPreventFastDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                protectNoTianhao(new CallBack() {
                    @Override
                    public void onCallBack(String msg) {
                        startActivity(new Intent(UserCenterActivity.this, Daily_Shop_Activity.class));
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                });
            }
        });
        btnOrderInfo.setOnClickListener(new OnPreventFastDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                protectNoTianhao(new CallBack() {
                    @Override
                    public void onCallBack(String msg) {
                        startActivity(new Intent(UserCenterActivity.this, Dailyshop_order_info_activity.class));
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                });
            }
        });

        btnMyMsg.setOnClickListener(new OnPreventFastDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                protectNoTianhao(new CallBack() {
                    @Override
                    public void onCallBack(String msg) {
                        Intent intent = new Intent(UserCenterActivity.this, Message_List_Activity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                });

            }
        });

        btnInviteFriends.setOnClickListener(new OnPreventFastDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                protectNoTianhao(new CallBack() {
                    @Override
                    public void onCallBack(String msg) {
                        ShareSDK.initSDK(UserCenterActivity.this);
                        // nextInt(9) gives 0 to 8, and the same index selects both the share text
                        // from R.array.invite_friend_toast and the image from
                        // Constant.INVITE_SHARE_DRAWABLE, so both need at least nine entries; for
                        // example, index 4 pairs the fifth text with the fifth image.
                        int index = new Random().nextInt(9);
                        ShareUtils.getInstance(getApplicationContext()).inviteShare(getResArray(R.array.invite_friend_toast)[index], Constant.INVITE_SHARE_DRAWABLE[index]);
                    }
                });
            }
        });

        layoutAvailableBalance.setOnClickListener(new OnPreventFastDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                protectNoTianhao(new CallBack() {
                    @Override
                    public void onCallBack(String msg) {
                        startActivity(new Intent(UserCenterActivity.this, Income_statement_activity.class));
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                });
            }
        });

        layoutSoonGet.setOnClickListener(new OnPreventFastDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                protectNoTianhao(new CallBack() {
                    @Override
                    public void onCallBack(String msg) {
                        SlideTaskManagerActivity.startActivity(UserCenterActivity.this, "user");
                    }
                });

            }
        });

        txtUserName.setOnClickListener(new OnPreventFastDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // On success the nickname and the bottom tianhao line are both redrawn so they
                // pick up the value UserUtil now holds; on failure only a toast is shown.
                UserUtil.getTianhaoIfNoRegister(UserCenterActivity.this, new ResponseListener() {

                    @Override
                    public void onSuccess(String tianhao) {

                        Log.e(TAG, "点击昵称获取到天号: " + tianhao);
                        UserUtil.showUserLoginNickName(UserCenterActivity.this, txtUserName, false, getResources().getColor(R.color.get_tianhao_text_user_center));
                        setBottomMyTianhaoStyle();
                    }

                    @Override
                    public void onFailure(String error) {

                        Log.e(TAG, "点击昵称没有获取到天号: " + error);
                        Toast.makeText(UserCenterActivity.this, getString(R.string.unget_tianhao_by_nonet), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

        // Created last in bindListener, which runs in onCreate, so it exists before any touch
        // reaches dispatchTouchEvent.
        mGestureDetector = Utils.getGDFlingLeftDoFinishPage(this);
    }

    /**
     * Feeds every touch to the fling detector before normal dispatch, so a left fling is seen even
     * when a child view consumes the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs getTianhaoIfNoRegister and then calls the callback whether it succeeds or fails,
     * passing the tianhao or the error text. None of the callers in this screen read that
     * argument, so navigation goes ahead once the call reports back.
     */
    private void protectNoTianhao(final CallBack callBack) {
        UserUtil.getTianhaoIfNoRegister(this, new ResponseListener() {

            @Override
            public void onSuccess(String tianhao) {

                callBack.onCallBack(tianhao);
            }

            @Override
            public void onFailure(String error) {

                callBack.onCallBack(error);
            }
        });
    }

    /**
     * Refreshes the user-dependent parts of the screen, and is called again whenever the stored
     * user changes.
     */
    private void updataView() {

        // The nickname is drawn first; when there is no stored user it is overwritten with the
        // binding hint text.
        UserUtil.showUserLoginNickName(this, txtUserName, false, getResources().getColor(R.color.get_tianhao_text_user_center)); //刷新页面

        if (user != null) {
            String bindPhone = user.getMobile();

            // A null or empty mobile number keeps the bind-phone row visible; any non-empty number
            // hides it.
            if (bindPhone != null && bindPhone.length() > 0) {
                layout_unbind_phone.setVisibility(View.GONE);      //绑定过手机号
            } else {
                layout_unbind_phone.setVisibility(View.VISIBLE);   //未绑定手机号
            }
            // When a head image exists at the local path, it is decoded, rounded by BitmapUtils
            // and shown at 240 design pixels, centered; otherwise the default head drawable is
            // used.
            File file = new File(UserUtil.getLocalUserHeadPath(this));
            if (file.exists()) {
                RelativeLayout.LayoutParams imUserHeadLp = new RelativeLayout.LayoutParams(getScale(240), getScale(240));
                imUserHeadLp.addRule(RelativeLayout.CENTER_IN_PARENT);

                imUserHead.setLayoutParams(imUserHeadLp);
                imUserHead.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.getRoundedCornerBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()))));

            } else {
                imUserHead.setBackgroundResource(R.drawable.user_center_head_default);

            }
        } else {
            layout_unbind_phone.setVisibility(View.VISIBLE);   //未绑定手机号
            txtUserName.setText(getString(R.string.binding_phone_more_safety));
            imUserHead.setBackgroundResource(R.drawable.user_center_head_default);
        }
    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage runs on the UI
     * thread; the background tasks touch the views only by posting here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_AVAIL_COIN:
                    // msg.obj is the boxed int from the "avail" field. Storing it locally first
                    // lets the WHAT_RESPONSE_ERROR case show this same amount after a later failed
                    // request.
                    int availCoin = (Integer) msg.obj;
                    UserUtil.setAvailCoinToLocal(availCoin);
                    if (Config.__DEBUG_3_5_0__) Log.e(TAG, "获取可以用的余额是 ： " + availCoin);
                    txtAvailableBalance.setText(UserUtil.formatPrice(availCoin) + getString(R.string.yuan));
                    break;

                case WHAT_GET_NOTICE_LIST:
                    // A null obj means the notice list was empty. The text is cleared, but the
                    // notice field keeps whatever it held before.
                    if (msg.obj == null) {
                        txtNotice.setText("");
                    } else {
                        notice = (Notice) msg.obj;
                        txtNotice.setText(notice.getName());
                    }
                    break;
                case WHAT_RESPONSE_ERROR:
                    // Any request failure falls back to the last stored amount, replacing the
                    // "..." placeholder.
                    txtAvailableBalance.setText(UserUtil.formatPrice(UserUtil.getAvailCoinFromLocal()) + getString(R.string.yuan));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * If the binder cast throws, the exception is swallowed and httpJsonService stays null.
     * loadata still runs, so the cached notice appears but the network tasks are skipped.
     */
    ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                httpJsonService = ((HttpJsonService.HttpJsonServiceBind) service).getService();
            } catch (Exception e) {
            }

            loadata();
        }
    };


    /**
     * Queues the cache read first, then the two network tasks. Because the executor has one
     * thread, the cached notice is posted before either request starts.
     */
    private void loadata() {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // "cache_notices.txt" holds the full notice-list response saved by
                // getNoticeListRunnable, so the same "notices" array layout is parsed here.
                String obj = CacheUtil.getDataFromCache(UserCenterActivity.this, "cache_notices.txt");
                if (obj != null) {
                    String noticesStr = obj.toString();
                    try {
                        if (JsonUtils.isGoodJson(noticesStr)) {
                            JSONObject jo = new JSONObject(noticesStr);
                            if (jo.has("notices")) {
                                JSONArray jsonArray = jo.getJSONArray("notices");
                                List<Notice> noticeList = JsonUtils.getGson().fromJson(jsonArray.toString(), new TypeToken<List<Notice>>() {
                                }.getType());

                                // The first cached notice is posted, or null for an empty array. A
                                // missing "notices" key, invalid JSON or a parse error posts
                                // nothing and leaves the text as it is.
                                if (noticeList != null && noticeList.size() > 0) {
                                    Log.e(TAG, "缓存中的公告数: " + noticeList.size());
                                    handler.sendMessage(handler.obtainMessage(WHAT_GET_NOTICE_LIST, noticeList.get(0)));
                                } else {
                                    handler.sendMessage(handler.obtainMessage(WHAT_GET_NOTICE_LIST, null));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The network tasks need the bound service, so they are queued only when the binding
        // produced a service.
        if (httpJsonService != null) {
            Log.e(TAG, "获取网络数据");
            singleThreadExecutor.execute(getAvailCoinRunnable);
            singleThreadExecutor.execute(getNoticeListRunnable);
        }
    }

    /**
     * Requests the available coin with encrypted POST parameters built by
     * AnyscParamsUtils.pramsNromal. A response without "avail" posts nothing, which leaves the
     * "..." placeholder on screen.
     */
    private Runnable getAvailCoinRunnable = new Runnable() {
        @Override
        public void run() {
            httpJsonService.getNetworkJsonData(UserCenterActivity.this, "/coin/search/avail", RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

                @Override
                public void onSuccess(String jsondata) {
                    Log.e(TAG, "jsondata: " + jsondata);
                    try {
                        JSONObject jo = new JSONObject(jsondata);
                        if (jo.has("avail")) {
                            handler.sendMessage(handler.obtainMessage(WHAT_GET_AVAIL_COIN, jo.getInt("avail")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {
                    Log.e(TAG, "error: " + error);
                    // Both requests can fail together; the hasMessages check keeps at most one
                    // pending error message, so the fallback text is set once per batch.
                    if (!handler.hasMessages(WHAT_RESPONSE_ERROR)) {
                        handler.sendEmptyMessage(WHAT_RESPONSE_ERROR);
                    }
                }

                @Override
                public JSONObject onCreate() {
                    return AnyscParamsUtils.pramsNromal();
                }
            });
        }
    };

    /**
     * Requests the first page of notices. A non-empty array saves the whole response to the cache
     * and posts its first item; an empty array deletes the cache file and posts null; a missing
     * key changes nothing.
     */
    private Runnable getNoticeListRunnable = new Runnable() {
        @Override
        public void run() {
            httpJsonService.getNetworkJsonData(UserCenterActivity.this, "/notice/list/p_1", RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

                @Override
                public void onSuccess(String jsondata) {
                    if (Config.__DEBUG_3_5_0__) Log.e(TAG, "jsondata: " + jsondata);
                    try {
                        JSONObject jo = new JSONObject(jsondata);
                        if (jo.has("notices")) {
                            JSONArray jsonArray = jo.getJSONArray("notices");
                            if (jsonArray.length() > 0) {
                                CacheUtil.saveDataToCache(UserCenterActivity.this, "cache_notices.txt", jsondata);
                                Notice n = JsonUtils.loadAs(jsonArray.get(0).toString(), Notice.class);
                                handler.sendMessage(handler.obtainMessage(WHAT_GET_NOTICE_LIST, n));
                            } else {
                                CacheUtil.deleteDataFromCache(UserCenterActivity.this, String.class, "cache_notices.txt");
                                handler.sendMessage(handler.obtainMessage(WHAT_GET_NOTICE_LIST, null));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {
                    Log.e(TAG, "error: " + error);
                    if (!handler.hasMessages(WHAT_RESPONSE_ERROR)) {
                        handler.sendEmptyMessage(WHAT_RESPONSE_ERROR);
                    }
                }

                @Override
                public JSONObject onCreate() {
                    return AnyscParamsUtils.pramsNromal();
                }
            });
        }

    };

    /**
     * Lays out the bottom strip: three items with weight 1 each, the available balance showing
     * "..." until the handler fills it, and the soon-get amount read from local storage.
     */
    private void initBottomViews() {
        LinearLayout.LayoutParams layoutBottomLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        layoutBottomLp.setMargins(getScale(24), 0, getScale(24), 0);
        layoutBottom.setLayoutParams(layoutBottomLp);

        setBottomItemStyle(layoutAvailableBalance, getString(R.string.AvailableBalance));
        setBottomItemStyle(layoutSoonGet, getString(R.string.SoonGet));
        setBottomItemStyle(layoutInviteFriends, getString(R.string.InviteFriendsGain));
        setTextViewStyle(txtAvailableBalance, "..." + getString(R.string.yuan), 26);
        setTextViewStyle(txtSoonGet, UserUtil.formatPrice(UserUtil.getSoonCoinFromLocal()) + getString(R.string.yuan), 26);
        setBottomMyTianhaoStyle();

        SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.invite_friends_get_monery));
        // The first six characters of the invite text are greyed; setSpan throws
        // IndexOutOfBoundsException if the string is shorter than six characters.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_grey)), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txtInviteFriendsGetMonery.setText(style);
        txtInviteFriendsGetMonery.setTextSize(getScaleSize(20));
        setTextViewStyleWithTypeface(txtInviteFriendsGetMonery, 20);

        RelativeLayout.LayoutParams imArrowLp = new RelativeLayout.LayoutParams(getScale(20), getScale(34));
        imArrowLp.addRule(RelativeLayout.CENTER_VERTICAL);
        imArrowLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imArrowLp.leftMargin = getScale(8);
        imArrow.setLayoutParams(imArrowLp);
        // Both arrows share one LayoutParams: 20 by 34 design pixels, centered vertically at the
        // right edge.
        imArrow2.setLayoutParams(imArrowLp);

        initBtnInviteFriends();
    }

    /**
     * Builds the line from the my_tianhao label plus UserUtil.getTianhao() and greys the first six
     * characters. It is called at setup and again after the name tap fetches a tianhao.
     */
    private void setBottomMyTianhaoStyle() {
        SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.my_tianhao) + UserUtil.getTianhao());
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_grey)), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txtMyTianhao.setText(style);

        setTextViewStyleWithTypeface(txtMyTianhao, 20);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = getScale(20);
        txtMyTianhao.setLayoutParams(lp);
    }

    /**
     * Finds the icon and text children by their "icon" and "txt" tags and skips any that are
     * missing, then fixes the button at 250 by 78 design pixels on the right.
     */
    private void initBtnInviteFriends() {

        btnInviteFriends.setBackgroundResource(R.drawable.user_center_invite_friends);
        ImageView imageView = (ImageView) btnInviteFriends.findViewWithTag("icon");
        if (imageView != null) {
            imageView.setPadding(0, 0, getScale(8), 0);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(getScale(42), getScale(32)));
        }

        TextView textView = (TextView) btnInviteFriends.findViewWithTag("txt");
        if (textView != null) {
            textView.setText(getString(R.string.InviteFriends));
            setTextViewStyleWithTypeface(textView, 22);
        }

        RelativeLayout.LayoutParams btnInviteFriendsLp = new RelativeLayout.LayoutParams(getScale(250), getScale(78));
        btnInviteFriendsLp.addRule(RelativeLayout.CENTER_VERTICAL);
        btnInviteFriendsLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnInviteFriends.setLayoutParams(btnInviteFriendsLp);
    }

    /**
     * Each bottom item gets weight 1 and side padding; its label is the child tagged "lable", and
     * items without that tag keep only the layout changes.
     */
    private void setBottomItemStyle(ViewGroup viewGroup, String lableTxt) {
        viewGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        viewGroup.setPadding(getScale(22), 0, getScale(22), 0);

        TextView txtLable = (TextView) viewGroup.findViewWithTag("lable");
        if (txtLable != null) {
            txtLable.setText(lableTxt);
            txtLable.setTextColor(getResources().getColor(R.color.light_grey));
            setTextViewStyleWithTypeface(txtLable, 20);
        }
    }

    private void setTextViewStyle(TextView textView, String txt, float size) {
        textView.setText(txt);
        setTextViewSize(textView, size);
    }

    /**
     * Font sizes use a 480-pixel reference width and then convert the result to sp, while getScale
     * uses 720 for view dimensions.
     */
    private void setTextViewSize(TextView textView, float size) {
        textView.setTextSize(phoneUtils.px2sp(phoneUtils.getWScale(480) * size));
    }

    /**
     * Truncates toward zero when casting to int; for example, with a scale factor of 1.5 the
     * 8-pixel padding becomes 12 and 33 becomes 49.
     */
    public static int getScale(int size) {
        return (int) (size * TTApplication.getPhoneUtils().getWScale(720));
    }

    /**
     * 按照画面比例获取对应的字体(sp)
     *
     * @param size
     * @return
     */
    public float getScaleSize(float size) {
        return TTApplication.getPhoneUtils().px2sp((TTApplication.getPhoneUtils().getWScale(480) * size));
    }

    /**
     * Same as getScaleSize, but scaled against the 720-pixel reference width.
     */
    public float getScaleSize720(float size) {
        return TTApplication.getPhoneUtils().px2sp((TTApplication.getPhoneUtils().getWScale(720) * size));
    }

    /**
     * Applies the app typeface through ConverTextTypeface, then sets the size of the view that
     * call returns, scaled against the 480 reference. It is static, so openHowMakeMoneyPage's
     * callers and other screens can use it without an instance.
     */
    public static void setTextViewStyleWithTypeface(TextView textView, float size) {
        TTApplication.getTextUtil().ConverTextTypeface(TTApplication.getTTApplication(), textView).setTextSize((float) TTApplication.getPhoneUtils().px2sp((TTApplication.getPhoneUtils().getWScale(480) * size)));
    }

    /**
     * Same as setTextViewStyleWithTypeface, but scaled against the 720-pixel reference width and
     * using this activity's application context.
     */
    public void setTextViewStyleWithTypeface720(TextView textView, float size) {
        TTApplication.getTextUtil().ConverTextTypeface(getApplicationContext(), textView).setTextSize((float) TTApplication.getPhoneUtils().px2sp((TTApplication.getPhoneUtils().getWScale(720) * size)));
    }

    /**
     * While the first-run overlay is showing, back only removes it. The method returns before
     * super.onKeyDown, so the default back handling is not started and the screen stays open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //添加蒙版的情况下，点击返回键移除蒙版层，也就没必要finish()了。
            if(imageViewMask!=null&&rootView!=null){
                rootView.removeView(imageViewMask);
                imageViewMask = null;
                return false;
            }
            this.finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The executor shutdown stops new tasks but lets queued ones finish. Exceptions from the
     * teardown calls inside the try are swallowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "个人中心关闭！！！");
        ActivityManageFinish.getInstance(this).clearActivityList();
        try {
            if (singleThreadExecutor != null) {
                singleThreadExecutor.shutdown();
            }
            unbindService(connection);
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    /**
     * Reacts to three keys: the stored user reloads the user and reruns updataView, and the two
     * coin keys re-format their amounts from local storage.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.e(TAG, "key is : " + key);
        if (key.equals("sp_key_obj_user")) {
            user = UserUtil.getUserFromLocal(this);
            updataView();
        }

        if (key.equals("sp_key_avail_coin")) {
            txtAvailableBalance.setText(UserUtil.formatPrice(UserUtil.getAvailCoinFromLocal()) + getString(R.string.yuan));
            Log.e(TAG, "可用余额发生变化是 ： " + UserUtil.getAvailCoinFromLocal());
        }

        if (key.equals("sp_key_soon_get_coin")) {
            txtSoonGet.setText(UserUtil.formatPrice(UserUtil.getSoonCoinFromLocal()) + getString(R.string.yuan));
        }
    }


    /**
     * Returns the string array resource with the given id; used to pick the invite share text.
     */
    public String[] getResArray(int res) {
        return getResources().getStringArray(res);
    }

    /**
     * Static so any activity can open the same web page. It passes type "miji", the cheats title,
     * the caller's tag as "from" and a fixed page URL.
     */
    public static void openHowMakeMoneyPage(Activity activity, String from) {

        Intent intent = new Intent(activity, Message_Web_Activity.class);
        intent.putExtra("type", "miji");
        intent.putExtra("title", activity.getString(R.string.makemoney_cheats));
        intent.putExtra("from", from);
        intent.putExtra("url", "http://www.promo-pages.example/huodong/zhuanqianmiji.html");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Receives the two coin broadcasts on the main thread. An add with a numeric "gain", for
     * example "150", adds 150 to the stored amount and does not redraw here. A null or empty gain
     * only redisplays the stored amount, and a non-numeric gain is logged and ignored. The sub
     * action only redraws the soon-get amount from storage.
     */
    class AddavailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("action.add.avail.coin")) {
                String gain = intent.getStringExtra("gain");
                if (gain != null && !gain.equals("")) {
                    try {
                        UserUtil.addAvailCoinToLocal(Integer.parseInt(gain));
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "gain is not a number: " + gain);
                    }
                } else {
                    txtAvailableBalance.setText(UserUtil.formatPrice(UserUtil.getAvailCoinFromLocal()) + getString(R.string.yuan));
                }
            } else if (action.equals("action.sub.avail.coin")) {
                txtSoonGet.setText(UserUtil.formatPrice(UserUtil.getSoonCoinFromLocal()) + getString(R.string.yuan));
            }
        }
    }
}
