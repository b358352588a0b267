/*
 * Lets the user spend coins on a shop item: a phone top-up, an account credit, or the fixed novice
 * gift, as chosen by the "type" extra. onCreate reads the item from the intent or uses fixed
 * novice values, fills the screen in initData, and binds HttpJsonService. The button handler
 * checks the entered account or phone number, then CheckShortestClickevent throttles the request
 * and buytosever posts the order. The network callbacks pass results to mHandler. On success,
 * getDataFromJson parses the reply, lowers the locally stored coin balance and shows a result
 * dialog; on failure, the handler reacts to the 402 and 502 codes. typeString drives the form
 * setup, the input checks and the back navigation throughout.
 */
package com.evvalio.unlock.makemoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.NoviceGiftPackageActivity;
import com.evvalio.unlock.R;
import com.evvalio.unlock.ShowShare;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.broadcast.BcNotifiManager;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.Order_Data;
import com.evvalio.unlock.service.HttpJsonService;
import com.evvalio.utils.AnyscHttpLoadingShow;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.DialogManager;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.NetUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.UserUtil;

import java.util.UUID;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * findViews, initViews and bindListener override hooks of MakeMoneyBaseActivity. initData, called
 * from onCreate, writes into views and uses finalBitmap, and only findViews assigns those, so
 * findViews must have run before super.onCreate returns.
 */
public class Dailyshop_duihuan_huafei_activity extends MakeMoneyBaseActivity {
    private static final String TAG = Dailyshop_duihuan_huafei_activity.class
            .getSimpleName();

    /**
     * Flavor switch, computed by comparing two fixed literals. When true, the buy URL comes from
     * Constant.SH_CHINA_UNICON_BUY_URL and the success dialog has no share step.
     */
    public static boolean FLAVOR_SH_CHINA_UNICON = "qihoo360"
            .equals("sh_china_unicom");

    private PhoneUtils mPhoneUtils;

    /** 网络访问 */
    private HttpJsonService httpJsonService;
    /** 上个页面传过来的标题：话费充值、Q币充值 */
    private String typeString;
    /**
     * Remote icon address; when it is empty, initData falls back to iconId.
     */
    private String iconUrlString;
    /**
     * Local drawable id for the icon: -1 when the extra is missing and 0 on the novice path. It is
     * used only when it is positive and no address is set.
     */
    private int iconId;
    private String nameString;

    /** 上个页面传送过来的商品平台id */
    private String id;
    /** 上个页面传送过来的消耗金币 */
    private String pricesString;

    private RelativeLayout shop_duihuan_item;
    private LinearLayout shop_duihuan_layout;
    private ImageView shop_duihuan_image;
    private TextView shop_duihuan_name;
    private TextView shop_duihuan_price;
    private TextView shop_duihuan_yuan;
    private TextView shop_duihuan_type;
    private TextView shop_duihuan_tishi;
    private TextView shop_duihuan_remark;
    private EditText shop_duihuan_edt;
    private TextView shop_duihuan_button;
    private FinalBitmap finalBitmap;
    /**
     * Share text chosen by type in initData and passed to the success dialog's share step.
     */
    private String shareToast;
    /**
     * Random UUID made once per screen in initData and sent with every buy request through
     * AnyscParamsUtils.pramsBuy, so repeated submissions from the same screen carry the same
     * value.
     */
    private String check;

    /**
     * Starts as the stored user mobile to prefill the phone form; each button press overwrites it
     * with the trimmed input.
     */
    private String data_phoneNumber;

    public Dailyshop_duihuan_huafei_activity() {
        super(R.layout.dailyshop_duihuan_huafei_layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Callers must supply the type extra, because typeString is dereferenced here and in every
        // later type check.
        typeString = intent.getStringExtra("type");
        if (typeString.equals(getResources().getString(
                R.string.shop_duihuan_novice_type))) {
            // The novice gift ignores the intent's item extras and uses a fixed item id, name and
            // price; its icon address is built from that id.
            id = "10000";
            nameString = "1Q币";
            pricesString = "1.00";
            iconUrlString = "http://www.store.example/public/trade/goods/icon/"
                    + id + ".png";
        } else {// 其他充值页
            // Other pages pass the item through extras. A missing string extra stays null and
            // shows as empty text, and a missing iconId becomes -1.
            id = intent.getStringExtra("id");
            pricesString = intent.getStringExtra("pricesString");
            nameString = intent.getStringExtra("nameString");
            iconUrlString = intent.getStringExtra("iconUrlString");
            iconId = intent.getIntExtra("iconId", -1);
        }
        setLeftTxt(typeString);
        // initData runs before the service is bound, since it touches only views and local user
        // data.
        initData();
        // Binding is asynchronous, so httpJsonService stays null until onServiceConnected.
        // setPackage keeps the implicit action resolved inside this app.
        Intent intent1 = new Intent("com.evvalio.unlock.httpjsonservice.action").setPackage(getPackageName());
        bindService(intent1, connection, BIND_AUTO_CREATE);
    }

    ServiceConnection connection = new ServiceConnection() {

        /** 获取服务对象时的操作 */
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Casts to the service's binder class, so the action must resolve to HttpJsonService
            // in this process.
            httpJsonService = ((HttpJsonService.HttpJsonServiceBind) service).getService();
        }

        /** 无法获取到服务对象时的操作 */
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Posts the order to the buy endpoint for the current id; for example, id 10000 gives
     * /trade/id_10000/buy. The request body is built in the callback's onCreate from order_Data
     * and check. Both outcomes close the loading dialog and post to mHandler rather than touching
     * views, so the UI work runs on the handler's thread.
     */
    private void buytosever(final Order_Data order_Data) {
        // When the service is not yet bound, the call returns without sending, although
        // CheckShortestClickevent has already started its 60-second window.
        if (httpJsonService != null) {
            AnyscHttpLoadingShow.showLoadingDialog(
                    Dailyshop_duihuan_huafei_activity.this,
                    getString(R.string.order_loading_tips));
            String url = "/trade/id_" + id + "/buy";
            if (FLAVOR_SH_CHINA_UNICON) {
                url = Constant.SH_CHINA_UNICON_BUY_URL(id);
            }
            httpJsonService.getNetworkJsonData(
                    Dailyshop_duihuan_huafei_activity.this, url,
                    RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

                        @Override
                        public void onSuccess(String jsondata) {
                            Log.e(typeString, jsondata);
                            LogUtils.getInstance().LogDebug(typeString,
                                    "订单提交成功");
                            AnyscHttpLoadingShow.dismissLoadingDialog();
                            mHandler.sendMessage(mHandler.obtainMessage(
                                    HANDLER_CONSTANT_SUC, jsondata));
                        }

                        @Override
                        public void onFailure(String error) {
                            if (Config.__DEBUG_3_5_0__) {
                                Log.e(typeString, error);
                            }
                            LogUtils.getInstance().LogError(typeString,
                                    "订单提交失败:" + error);
                            AnyscHttpLoadingShow.dismissLoadingDialog();
                            mHandler.sendMessage(mHandler.obtainMessage(
                                    HANDLER_CONSTANT_FAIL, error));
                        }

                        @Override
                        public JSONObject onCreate() {
                            return AnyscParamsUtils.pramsBuy(order_Data, check);
                        }
                    });

        }
    }

    /**
     * Handles a successful reply. Only result "000" has an effect; any other result or a parse
     * error leads only to a log line. The new balance is computed locally from getAvailCoin, the
     * order price and an optional payback, then stored under sp_key_avail_coin.
     */
    private void getDataFromJson(String jsondata) {
        try {
            JSONObject object = new JSONObject(jsondata);
            // A missing result field throws here and ends in the JSONException catch.
            String result = object.getString("result");
            if ("000".equals(result)) {
                // The novice task is marked done before the balance update, so it stays set even
                // if reading the price below fails.
                if (typeString.equals(getString(R.string.shop_duihuan_novice_type))) {
                    NoviceGiftPackageActivity.setNoviceTaskDoneStatus(true);
                    TTApplication.showToast(getString(R.string.novice_task_commit_success));
                }

                // payback is optional in the reply and defaults to 0.
                int payback = 0;
                if (new JSONObject(jsondata).has("payback")) {
                    payback = new JSONObject(jsondata).getInt("payback");
                }
                // The order field is read as text and parsed again to get its integer price. A
                // missing order or price throws, which skips both the balance update and the
                // dialog.
                int price = new JSONObject(new JSONObject(jsondata).getString("order")).getInt("price");

                int balance = getAvailCoin();
                // Example: balance 500, price 100 and payback 20 give 500 - 100 + 20 = 420, and a
                // notification reports the payback. Without a payback, the same order leaves 400.
                if (payback > 0) {
                    balance = balance - price + payback;

                    BcNotifiManager bc_notice = new BcNotifiManager(Dailyshop_duihuan_huafei_activity.this, "");
                    bc_notice.initNotification(false);
                    bc_notice.startNotifi(getResources().getString(R.string.app_name),
                            getResources().getString(R.string.dailyshop_huafei_duihuan_payback_notifi0)
                                    + UserUtil.formatPrice(payback)
                                    + getResources().getString(R.string.dailyshop_huafei_duihuan_payback_notifi1));
                } else {
                    balance = balance - price;
                }

                // commit writes synchronously, so the new balance is stored before the dialog
                // shows.
                TTApplication.getSharedPreferences()
                        .edit()
                        .putInt("sp_key_avail_coin",
                                balance)
                        .commit();

                // In this flavor the success dialog has no share step. Button index 2 opens
                // Dailyshop_order_info_activity and index 0 returns to Daily_Shop_Activity, and
                // both close this screen.
                if (FLAVOR_SH_CHINA_UNICON) {
                    DialogManager dialogManager = new DialogManager(
                            Dailyshop_duihuan_huafei_activity.this,
                            new DialogManager.setOnButtonClick() {

                                @Override
                                public void onButtonClick(AlertDialog dialog,
                                        int index, ShowShare showShare) {
                                    if (index == 2) {
                                        Intent intent = new Intent(
                                                Dailyshop_duihuan_huafei_activity.this,
                                                Dailyshop_order_info_activity.class);
                                        startActivity(intent);
                                        overridePendingTransition(
                                                R.anim.in_from_right,
                                                R.anim.out_to_left);
                                        dialog.dismiss();
                                        finish();
                                    }

                                    if (index == 0) {
                                        Intent intent = new Intent(
                                                Dailyshop_duihuan_huafei_activity.this,
                                                Daily_Shop_Activity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                        finish();
                                    }
                                }
                            });
                    dialogManager
                            .setToastRes(
                                    getResources()
                                            .getString(
                                                    R.string.order_success_dialog_title),
                                    getResources()
                                            .getString(
                                                    R.string.order_success_dialog_toast))
                            .setButtonRes(
                                    getResources()
                                            .getString(
                                                    R.string.order_success_dialog_leftbut),
                                    getResources()
                                            .getString(
                                                    R.string.order_success_dialog_rightbut))
                            .showDialog();
                } else {
                    // In the share-enabled dialog, every button press first calls
                    // showShare.ShareTo, then navigates as in the branch above, and finally
                    // unregisters showShare.
                    DialogManager dialogManager = new DialogManager(
                            Dailyshop_duihuan_huafei_activity.this,
                            new DialogManager.setOnButtonClick() {

                                @Override
                                public void onButtonClick(AlertDialog dialog,
                                        int index, ShowShare showShare) {
                                    showShare.ShareTo();
                                    if (index == 2) {
                                        Intent intent = new Intent(
                                                Dailyshop_duihuan_huafei_activity.this,
                                                Dailyshop_order_info_activity.class);
                                        startActivity(intent);
                                        overridePendingTransition(
                                                R.anim.in_from_right,
                                                R.anim.out_to_left);
                                        dialog.dismiss();
                                        finish();
                                    }

                                    if (index == 0) {
                                        Intent intent = new Intent(
                                                Dailyshop_duihuan_huafei_activity.this,
                                                Daily_Shop_Activity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                        finish();
                                    }
                                    showShare.unregister();
                                }
                            });
                    // Passes in the type-specific share text chosen in initData and the item's
                    // icon address.
                    dialogManager.setHasShare(true, shareToast, iconUrlString);
                    dialogManager
                            .setToastRes(
                                    getResources()
                                            .getString(
                                                    R.string.order_success_dialog_title),
                                    getResources()
                                            .getString(
                                                    R.string.order_success_dialog_toast))
                            .setButtonRes(
                                    getResources()
                                            .getString(
                                                    R.string.order_success_dialog_leftbut),
                                    getResources()
                                            .getString(
                                                    R.string.order_success_dialog_rightbut))
                            .showDialog();

                }

            }
        } catch (JSONException e) {
            Log.e(typeString, "", e);
        } catch (Exception e) {
            Log.e(typeString, "", e);
        }
    }

    /**
     * Fills the item card and sets up the input field by type. Account types get a 15-character
     * limit and an empty field. The phone type prefills the stored mobile and limits input to 11
     * characters, matching the exact-length check in the button handler.
     */
    private void initData() {
        check = UUID.randomUUID().toString();

        // getUserFromLocal must return a user object; an empty mobile simply leaves the field
        // blank.
        data_phoneNumber = UserUtil.getUserFromLocal(
                Dailyshop_duihuan_huafei_activity.this).getMobile();

        // The drawable id is used only when no address is set and the id is positive. Otherwise
        // the address, even an empty one, goes to FinalBitmap.
        if (TextUtils.isEmpty(iconUrlString) && iconId > 0) {
            shop_duihuan_image.setImageResource(iconId);
        } else {
            finalBitmap.display(shop_duihuan_image, iconUrlString);
        }

        shop_duihuan_tishi.setText(getResources().getString(
                R.string.shop_duihuan_tishi));

        shop_duihuan_name.setText(nameString);
        shop_duihuan_price.setText(pricesString);

        // The account branch and the novice branch differ only in their remark text.
        if (typeString.equals(getResources().getString(
                R.string.shop_duihuan_typeString_qq))) {
            shop_duihuan_edt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                    15) });
            shop_duihuan_type.setText(getResources().getString(
                    R.string.shop_duihuan_type_qq));
            shop_duihuan_remark.setText(getResources().getString(
                    R.string.shop_huafei_duihuan_remark));
            shareToast = getResources().getString(
                    R.string.dailyshop_qbi_duihuan_sharetoast);
        } else if (typeString.equals(getResources().getString(
                R.string.shop_duihuan_novice_type))) {
            shop_duihuan_edt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                    15) });
            shop_duihuan_type.setText(getResources().getString(
                    R.string.shop_duihuan_type_qq));
            shop_duihuan_remark.setText(getResources().getString(
                    R.string.shop_novice_duihuan_remark));
            shareToast = getResources().getString(
                    R.string.dailyshop_qbi_duihuan_sharetoast);
        } else {
            shop_duihuan_type.setText(getResources().getString(
                    R.string.shop_duihuan_type_huafei));
            shop_duihuan_edt.setText(data_phoneNumber);
            shop_duihuan_edt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
            shop_duihuan_remark.setText(getResources().getString(
                    R.string.shop_huafei_duihuan_remark));
            shareToast = getResources().getString(
                    R.string.dailyshop_huafei_duihuan_sharetoast);
        }
    }

    @Override
    public void findViews() {
        mPhoneUtils = TTApplication.getPhoneUtils();
        // finalBitmap must exist before initData loads the icon through it.
        finalBitmap = FinalBitmap.create(this);
        shop_duihuan_item = (RelativeLayout) findViewById(R.id.shop_duihuan_item);
        shop_duihuan_image = (ImageView) findViewById(R.id.shop_duihuan_image);
        shop_duihuan_name = (TextView) findViewById(R.id.shop_duihuan_name);
        shop_duihuan_price = (TextView) findViewById(R.id.shop_duihuan_price);
        shop_duihuan_yuan = (TextView) findViewById(R.id.shop_duihuan_yuan);
        shop_duihuan_layout = (LinearLayout) findViewById(R.id.shop_duihuan_layout);
        shop_duihuan_type = (TextView) findViewById(R.id.shop_duihuan_type);
        shop_duihuan_edt = (EditText) findViewById(R.id.shop_duihuan_edt);
        shop_duihuan_button = (TextView) findViewById(R.id.shop_duihuan_button);
        shop_duihuan_tishi = (TextView) findViewById(R.id.shop_duihuan_tishi);
        shop_duihuan_remark = (TextView) findViewById(R.id.shop_duihuan_remark);
    }

    @Override
    public void initViews() {
        // Lays out the card, image, form block and field in code. Every dimension goes through the
        // base class getScale and every text size through getScaleSize720.
        LinearLayout.LayoutParams shop_duihuan_itemparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getScale(164));
        shop_duihuan_itemparams.setMargins(getScale(35), 0, getScale(35), 0);
        shop_duihuan_itemparams.gravity = Gravity.CENTER_VERTICAL;
        shop_duihuan_item.setLayoutParams(shop_duihuan_itemparams);

        android.widget.RelativeLayout.LayoutParams imageparams = new android.widget.RelativeLayout.LayoutParams(
                getScale(134), getScale(134));
        imageparams.addRule(RelativeLayout.CENTER_VERTICAL);
        shop_duihuan_image.setLayoutParams(imageparams);

        android.widget.LinearLayout.LayoutParams linearparams = new android.widget.LinearLayout.LayoutParams(
                getScale(545), LinearLayout.LayoutParams.WRAP_CONTENT);
        linearparams.gravity = Gravity.CENTER;
        linearparams.setMargins(0, getScale(50), 0, 0);
        shop_duihuan_layout.setLayoutParams(linearparams);

        android.widget.LinearLayout.LayoutParams edtparams = new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getScale(77));
        edtparams.setMargins(0, getScale(25), 0, getScale(25));
        shop_duihuan_edt.setPadding(getScale(20), 0, 0, 0);
        shop_duihuan_edt.setLayoutParams(edtparams);
        // The button shares edtparams with the input field, so both get the same height and
        // margins; changing edtparams changes both.
        shop_duihuan_button.setLayoutParams(edtparams);

        shop_duihuan_edt.setTextSize(getScaleSize720(28.0F));
        shop_duihuan_name.setTextSize(getScaleSize720(34.0F));
        shop_duihuan_price.setTextSize(getScaleSize720(34.0F));
        shop_duihuan_yuan.setTextSize(getScaleSize720(24.0F));
        shop_duihuan_type.setTextSize(getScaleSize720(30.0F));
        shop_duihuan_button.setTextSize(getScaleSize720(30.0F));
        shop_duihuan_tishi.setTextSize(getScaleSize720(24.0F));
        shop_duihuan_remark.setTextSize(getScaleSize720(24.0F));

    }

    /**
     * Time of the last accepted submission in milliseconds; the initial 0 lets the first press
     * through.
     */
    long Clicktime = 0;

    /**
     * Allows at most one buy request per 60 seconds. The window starts when a request is accepted,
     * not when it finishes, so after a failure the user must also wait. Example: a press at t=0
     * sends, a press at t=30 s shows the submitting toast, and a press at t=61 s sends again.
     */
    public void CheckShortestClickevent(Order_Data order_Data) {
        if ((System.currentTimeMillis() - Clicktime) > 60 * 1000) {
            Clicktime = System.currentTimeMillis();
            buytosever(order_Data);
        } else {
            TTApplication.getPhoneUtils().DisplayToast("正在提交...");
        }
    }

    /**
     * Set at the start of a button press and cleared at its end. Everything in between runs
     * synchronously, so the 60-second window in CheckShortestClickevent is what spaces out
     * requests.
     */
    private boolean isDoing = false;

    @Override
    public void bindListener() {
        // Both title bar parts and the back key leave the screen through finishActivity.
        getleftImageView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        getleftTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        shop_duihuan_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isDoing) {
                    isDoing = true;
                    // Submission is blocked only when mobile data and Wi-Fi both report closed.
                    if (!TTApplication.getPhoneUtils()
                            .isPhoneCurrNetworkOpen(
                                    Dailyshop_duihuan_huafei_activity.this)
                            && !TTApplication.getPhoneUtils()
                                    .isPhoneCurrWifiOpen()) {
                        Toast.makeText(Dailyshop_duihuan_huafei_activity.this,
                                getResources().getString(R.string.order_no_client),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Order_Data order_Data = new Order_Data();
                        data_phoneNumber = shop_duihuan_edt.getText().toString()
                                .trim();
                        // Account and novice types accept any trimmed input longer than 4
                        // characters: 12345 passes and 1234 is rejected. The field's filter caps
                        // the input at 15 characters.
                        if (typeString.equals(getResources().getString(
                                R.string.shop_duihuan_typeString_qq))) {
                            if (data_phoneNumber == null
                                    || data_phoneNumber.equals("")
                                    || data_phoneNumber.length() <= 4) {
                                mPhoneUtils.DisplayToast(getResources()
                                        .getString(R.string.shop_duihuan_edt_qq));
                            } else {
                                order_Data.setQq(data_phoneNumber);
                                CheckShortestClickevent(order_Data);
                            }
                        } else if (typeString.equals(getResources().getString(
                                R.string.shop_duihuan_novice_type))) {
                            if (data_phoneNumber == null
                                    || data_phoneNumber.equals("")
                                    || data_phoneNumber.length() <= 4) {
                                mPhoneUtils.DisplayToast(getResources()
                                        .getString(R.string.shop_duihuan_edt_qq));
                            } else {
                                order_Data.setQq(data_phoneNumber);
                                CheckShortestClickevent(order_Data);
                            }
                        } else {
                            // The phone type needs exactly 11 characters after trimming; only the
                            // length is checked, not the digits.
                            if (data_phoneNumber == null
                                    || data_phoneNumber.equals("")
                                    || data_phoneNumber.length() != 11) {
                                mPhoneUtils.DisplayToast(getResources()
                                        .getString(
                                                R.string.shop_duihuan_edt_huafei));
                            } else {
                                order_Data.setMobile(data_phoneNumber);
                                // Flavor-only carrier check. It queries a number-segment lookup
                                // and submits only when the reply has the zone marker plus both of
                                // the region and carrier words matched below. No reply or an
                                // exception shows the network toast.
                                if ("qihoo360".equals("sh_china_unicom")) {
                                    AnyscHttpLoadingShow.showLoadingDialog(
                                            Dailyshop_duihuan_huafei_activity.this,
                                            "正在校验...");

                                    String configJson = null;
                                    try {
                                        configJson = NetUtils
                                                .getStringFromUrl("https://tcc.taobao.com/cc/json/mobile_tel_segment.htm?tel="
                                                        + data_phoneNumber);
                                        Log.e(TAG, "configJson: " + configJson);
                                    } catch (Exception e) {
                                        Log.e(TAG, "configJson", e);
                                    }
                                    AnyscHttpLoadingShow.dismissLoadingDialog();
                                    if (configJson == null
                                            || !configJson
                                                    .contains("__GetZoneResult_")) {
                                        mPhoneUtils.DisplayToast("亲，您的网络不好，请稍后再试");
                                    } else if (configJson.contains("上海")
                                            && configJson.contains("联通")) {
                                        CheckShortestClickevent(order_Data);
                                    } else {
                                        mPhoneUtils
                                                .DisplayToast("非上海联通用户，不可以兑换");
                                    }
                                } else {
                                    CheckShortestClickevent(order_Data);
                                }
                            }
                        }

                    }
                    // Reached on every path through the press, including rejected input and the
                    // offline case.
                    isDoing = false;
                }

            }

        });

    }

    /** 收取数据用 */
    protected static final int HANDLER_CONSTANT_SUC = 1000;
    /** 处理失败 */
    protected static final int HANDLER_CONSTANT_FAIL = 2000;
    /** 用于接收数据 */
    public Handler mHandler = new Handler() {
        // Runs on the thread whose looper the handler was created with; the handler is made during
        // activity construction. A null or empty payload is ignored for both message kinds.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case HANDLER_CONSTANT_SUC:
                if (msg.obj != null && !"".equals(msg.obj)) {
                    String jsondata = msg.obj.toString();
                    getDataFromJson(jsondata);
                }
                break;
            case HANDLER_CONSTANT_FAIL:
                if (msg.obj != null && !"".equals(msg.obj)) {
                    String error = msg.obj.toString();

                    // Error 402 shows a failure dialog whose index 2 button returns to
                    // Daily_Shop_Activity and closes this screen. Error codes other than 402 and
                    // 502 are dropped without feedback.
                    if ("402".equals(error)) {
                        DialogManager dialogManager = new DialogManager(
                                Dailyshop_duihuan_huafei_activity.this, false,
                                new DialogManager.setOnButtonClick() {

                                    @Override
                                    public void onButtonClick(AlertDialog dialog,
                                            int index, ShowShare showShare) {
                                        if (index == 2) {
                                            Intent intent = new Intent(
                                                    Dailyshop_duihuan_huafei_activity.this,
                                                    Daily_Shop_Activity.class);
                                            startActivity(intent);
                                            dialog.dismiss();
                                            finish();
                                        }

                                    }
                                });
                        dialogManager
                                .setToastRes(
                                        getResources().getString(
                                                R.string.order_fail_dialog_title),
                                        getResources().getString(
                                                R.string.order_fail_dialog_toast),
                                        getResources().getString(
                                                R.string.order_fail_dialog_rightbut))
                                .setHasShare(false).showDialog();

                    } else if ("502".equals(error)) {
                        // Error 502 means the order was already submitted; it is only logged and
                        // shown as a toast.
                        LogUtils.getInstance().LogError(
                                typeString, "订单重复提交");
                        Toast.makeText(
                                Dailyshop_duihuan_huafei_activity.this,
                                getResources().getString(R.string.order_yitijiao),
                                Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            default:
                break;
            }
        };
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, finishActivity runs first and the event is still passed on to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finishActivity();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Non-novice screens open Daily_Shop_Activity when leaving. The novice screen just finishes,
     * returning to whatever launched it.
     */
    private void finishActivity() {
        if (!typeString.equals(getString(R.string.shop_duihuan_novice_type))) {
            Intent intent = new Intent(this, Daily_Shop_Activity.class);
            startActivity(intent);
        }
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Entry point for the novice gift. It sets only the type extra, which makes onCreate use the
     * fixed novice item.
     */
    public static void openShopDuihuanActivity(Activity activity) {
        Intent intent = new Intent(activity,
                Dailyshop_duihuan_huafei_activity.class);
        intent.putExtra("type",
                activity.getString(R.string.shop_duihuan_novice_type));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // connection is a field set at construction, so this check always passes and every destroy
        // unbinds the connection bound in onCreate.
        if (connection != null) {
            unbindService(connection);
        }
    }
}
