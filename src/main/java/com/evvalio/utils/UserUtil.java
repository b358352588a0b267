/*
 * Keeps the signed-in user's identity and account state on the device and keeps it in step with
 * the server. Identity fields (tianhao, token, uid, bound mobile) live in the settings store
 * behind getFileSpUtils, while the whole User is kept as JSON in shared preferences;
 * setUserToLocal writes both, and the identity getters read only the settings store. InitUser is
 * the entry point: it first tries a version-update re-login from cached third-party login data,
 * otherwise refreshes the profile of a registered user or runs a silent registration. Each server
 * call goes through CtrAsyncHttpResponse, with onCreate building the request params and the
 * success callback storing the returned user. It also holds coin counters, price formatting, phone
 * number checks and screen navigation helpers.
 */
package com.evvalio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.evvalio.constants.Config;
import com.evvalio.unlock.FunlockerClientPull;
import com.evvalio.unlock.NoviceGiftPackageActivity;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.interfaces.ResponseListener;
import com.evvalio.unlock.obj.HandyRegisterReturn;
import com.evvalio.unlock.obj.LoginReturnData;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.obj.UserData;
import com.evvalio.unlock.phonenumregister.PhoneNumsLoginActivity;
import com.galhttprequest.GalHttpRequest;
import com.callevel.lockview.UXLock;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * Stateless holder of static helpers; all state sits in TTApplication's settings store, shared
 * preferences and sqlite key-value table, so calls from anywhere in the app see the same user.
 */
public class UserUtil {

    private static final String TAG = UserUtil.class.getSimpleName();

    /**
     * Returns null in three cases: nothing is stored, the stored text fails isGoodJson, or loadAs
     * throws. In the last case the exception is printed and swallowed, so callers must always
     * handle null.
     */
    public static User getUserFromLocal() {
        User user = null;
        String userStr = TTApplication.getSharedPreferences().getString(
                "sp_key_obj_user", null);
        if (JsonUtils.isGoodJson(userStr)) {
            try {
                user = JsonUtils.loadAs(userStr, User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return user;
    }

    /**
     * When no stored User exists, one is rebuilt from the settings fields and saved at once. If
     * that rebuilt user has a non-empty mobile, the phone login screen is opened, which also
     * finishes this activity unless it is a FunlockerClientPull.
     */
    public static User getUserFromLocal(Activity activity) {
        User user = null;
        user = getUserFromLocal();

        if (user == null) {
            user = getInitUser();
            setUserToLocal(user);
            if (user.getMobile() != null && !user.getMobile().isEmpty()) {
                startUserLoginActivity(activity);
            }
        }
        return user;
    }

    /**
     * Built only from the settings store, so nickname and icon stay unset. mode2 is always 1 here.
     */
    public static User getInitUser() {
        User user = new User();
        user.setId(getUid());
        user.setToken(getToken());
        user.setLoginName(getTianhao());
        user.setMobile(getBindMobile());
        user.setMode2(1);
        return user;
    }

    /**
     * The four identity fields are mirrored to settings only for a non-null user, but the JSON
     * copy is written in both cases. commit() is synchronous, so a read right after this call on
     * the same thread sees the new values.
     */
    public static void setUserToLocal(User user) {
        if (user != null) {
            TTApplication.getFileSpUtils().setKeyToSetting("curr_user_tianhao",
                    user.getLoginName());
            TTApplication.getFileSpUtils().setKeyToSetting(
                    "curr_user_token_value", user.getToken());
            TTApplication.getFileSpUtils().setKeyToSetting("curr_user_uid",
                    user.getId());
            TTApplication.getFileSpUtils().setKeyToSetting("setting_curr_user_phone_nums",
                    user.getMobile());
        }
        TTApplication.getSharedPreferences().edit()
                .putString("sp_key_obj_user", JsonUtils.toJson(user))
                .commit();
    }

    /**
     * Clears tianhao, token and uid only. The bound mobile and the stored User JSON stay, unlike
     * clearAllUserData, which resets those as well.
     */
    public static void EmptyLocalSettingValue() {
        TTApplication.getFileSpUtils().setKeyToSetting("curr_user_tianhao",
                "");
        TTApplication.getFileSpUtils().setKeyToSetting("curr_user_token_value",
                "");
        TTApplication.getFileSpUtils().setKeyToSetting("curr_user_uid",
                "");
    }

    /**
     * 将性别 0 1 转成 女 男
     *
     * @return String
     */
    public static String getGenderString(Integer gender) {
        // Any value other than 0 or 1, and null, give a null result.
        String genderStr = null;
        if (gender != null) {
            if (gender == 0) {
                genderStr = "女";
            } else if (gender == 1) {
                genderStr = "男";
            }
        }
        return genderStr;
    }

    /**
     * Treats the int as thousandths and keeps two decimals. For example, 1500 gives 1.5 and then
     * "1.50", and 250 gives "0.25", because the pattern always keeps at least one integer digit.
     */
    public static String formatPrice(int price) {
        float f = Float.valueOf(Integer.toString(price)) / 1000;
        DecimalFormat fnum = new DecimalFormat("##0.00");
        String dd = fnum.format(f);
        return dd;
    }

    public static String formatPrice(double price) {
        // Same two-decimal pattern, but the value is used as given with no division.
        DecimalFormat fnum = new DecimalFormat("##0.00");
        String dd = fnum.format(price);
        return dd;
    }

    public static String getTianhao() {
        return TTApplication.getFileSpUtils().getKeyFromSetting("curr_user_tianhao");
    }

    public static String getBindMobile() {
        return TTApplication.getFileSpUtils().getKeyFromSetting("setting_curr_user_phone_nums");
    }


    /**
     * With a cached tianhao the listener is called at once on the caller's thread. Otherwise a
     * silent registration runs, and the listener hears back only from its callback, later.
     */
    public static void getTianhaoIfNoRegister(Context context,
                                              ResponseListener listener) {
        String tianhao = getTianhao();
        if (tianhao == null || tianhao.isEmpty()) {
            // 静默注册 获取天豪号
            HandleHandyRegister(context, listener);

        } else {
            if (listener != null) {
                listener.onSuccess(tianhao);
            }
        }

    }

    /**
     * Checks tianhao alone. ifRegister also requires a uid and a token, so this can return true
     * while ifRegister returns false.
     */
    public static boolean isHavaTianHao() {
        String tianhao = getTianhao();
        if (tianhao == null || tianhao.isEmpty()) {//此时没有登陆，没有天豪号;
            return false;
        }
        return true;
    }

    public static void showUserLoginNickName(Context context, TextView showTextView,
                                             boolean isNeedShowAuxiliaryMessage, int linkColorId) {
        String resultName = null;
        String tianhao = getTianhao();
        if (tianhao == null || tianhao.equals("")) {//此时没有登陆，没有天豪号
            resultName = context.getString(R.string.click_get_tian_hao);
        } else {//此时已经有天豪号
            User mUser = UserUtil.getUserFromLocal();
            if (mUser != null) {
                String nickname = mUser.getNickname();
                if (nickname == null || nickname.equals("")) {
                    if (mUser.getMobile() == null || mUser.getMobile().equals("")) {
                        if (isNeedShowAuxiliaryMessage) {
                            resultName = tianhao;
                        } else {
                            resultName = context.getString(R.string.message_bind_mobile);
                        }
                    } else {
                        resultName = tianhao;
                    }
                } else {
                    resultName = nickname;
                }
            } else {
                String bindMobile = UserUtil.getBindMobile();
                if (bindMobile == null || bindMobile.equals("")) {
                    if (isNeedShowAuxiliaryMessage) {
                        resultName = tianhao;
                    } else {
                        resultName = context.getString(R.string.message_bind_mobile);
                    }
                } else {
                    resultName = tianhao;
                }

            }
        }

        // The prompt case is found by comparing text, so any resultName equal to that string is
        // also underlined. linkColorId goes straight to setTextColor, so it must be a resolved
        // colour value, not a resource id. Every other case is drawn in white.
        if (resultName.equals(context.getString(R.string.click_get_tian_hao))) {
            showTextView.setText(Html.fromHtml("<u>" + resultName + "</u>"));
            showTextView.setTextColor(linkColorId);
        } else {
            showTextView.setText(resultName);
            showTextView.setTextColor(context.getResources().getColor(android.R.color.white));
        }
    }


    public static boolean getUserPhoneBindFlag(User mUser) {
        // Counts as bound only for a non-null user whose mobile is non-null and not empty.
        return mUser != null && mUser.getMobile() != null && !mUser.getMobile().equals("");
    }

    public static int getAvailCoinFromLocal() {
        // Defaults to 0 when nothing has been stored yet.
        return TTApplication.getSharedPreferences().getInt(
                "sp_key_avail_coin", 0);
    }

    public static void setAvailCoinToLocal(int availCoin) {
        TTApplication.getSharedPreferences().edit()
                .putInt("sp_key_avail_coin", availCoin).commit();
    }

    /**
     * Adds with no lower bound, so a negative argument can leave a negative balance, unlike the
     * soon-coin setters.
     */
    public static void addAvailCoinToLocal(int availCoin) {
        int availCoins = getAvailCoinFromLocal();
        availCoins += availCoin;

        TTApplication.getSharedPreferences().edit()
                .putInt("sp_key_avail_coin", availCoins).commit();
    }

    public static int getSoonCoinFromLocal() {
        return TTApplication.getSharedPreferences().getInt(
                "sp_key_soon_get_coin", 0);
    }

    public static void setSoonCoinToLocal(int soonGet) {

        // Negative inputs are stored as 0.
        if (soonGet < 0) {
            soonGet = 0;
        }

        TTApplication.getSharedPreferences().edit()
                .putInt("sp_key_soon_get_coin", soonGet).commit();
    }

    public static void addSoonCoinFromLocal(int soonGet) {
        // No clamp here; only setSoonCoinToLocal and subtractSoonCoinFromLocal keep the value at
        // or above zero.
        int soonGets = getSoonCoinFromLocal();
        soonGets += soonGet;

        TTApplication.getSharedPreferences().edit()
                .putInt("sp_key_soon_get_coin", soonGets).commit();
    }

    public static void subtractSoonCoinFromLocal(int soonGet) {
        int soonGets = getSoonCoinFromLocal();
        soonGets -= soonGet;

        // Clamped at zero: with 30 stored, subtracting 50 stores 0, not -20.
        if (soonGets < 0) {
            soonGets = 0;
        }

        TTApplication.getSharedPreferences().edit()
                .putInt("sp_key_soon_get_coin", soonGets).commit();
    }

    /**
     * 切换Activity页面
     *
     * @param activity
     * @param classname
     */
    public static void startActivity(Activity activity, Class<?> classname) {
        Intent intentUserCenter = new Intent(activity, classname);
        activity.startActivity(intentUserCenter);
        // The slide animation is applied after startActivity, as overridePendingTransition needs,
        // so the new screen enters from the right.
        activity.overridePendingTransition(
                R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 跳转到手机号登录页面
     */
    public static void startUserLoginActivity(Activity activity) {
        // The caller is finished after launching the login screen so back does not return to it. A
        // FunlockerClientPull caller is kept alive.
        UserUtil.startActivity(activity, PhoneNumsLoginActivity.class);
        if (!(activity instanceof FunlockerClientPull)) {
            activity.finish();
        }
    }

    public static void startUserLoginActivity(Context context) {

        // A non-Activity context cannot be finished or animated, so it only logs an error and
        // opens nothing.
        if (context instanceof Activity) {
            startUserLoginActivity((Activity) context);
        } else {
            Log.e(TAG, "startUserLoginActivity 上下文传递错误");
        }
    }


    /**
     * 已进入过客户端且当前版本未更新时，用缓存的第三方登录数据调用版本更新接口，
     * 更新本地用户信息
     *
     * @return 是否已发起更新请求
     */
    private static boolean updateVersionHandyRegister(Context context) {
        // Returns true as soon as the request is sent, not when it succeeds. The "_update" flag is
        // only set later, in getUserDataFromServer's callbacks.
        boolean result = false;
        boolean isEnterFirClient = TTApplication.getDataBaseInfoManager()
                .getBoolValueByKeyFromSqlite("fir_enter_client", "false");
        boolean isVersionUpdate = TTApplication.getDataBaseInfoManager()
                .getBoolValueByKeyFromSqlite(TTApplication.getPhoneUtils().getCurrVersion() + "_update", "false");
        // Runs only if the client has been entered before and this app version has not yet been
        // marked as updated.
        if (isEnterFirClient && !isVersionUpdate) {
            String loginType = TTApplication.getDataBaseInfoManager()
                    .getValueByKeyFromSqlite("sp_login_type", "");
            if (Config.__DEBUG_3_5_0__) Log.e(TAG, "loginType is : " + loginType);
            // Stored platform names are mapped to the keys used for cached login data, and other
            // names are only lower-cased. For example, "QZone" reads "tencentqq_returndata", while
            // "Wechat" would read "wechat_returndata".
            if (loginType != null && !loginType.equals("")) {
                if (loginType.equals("SinaWeibo")) {
                    loginType = "sinaweibo";
                } else if (loginType.equals("QZone")) {
                    loginType = "tencentqq";
                } else if (loginType.equals("TencentWeibo")) {
                    loginType = "tencentweibo";
                }
                String userdata = TTApplication.getDataBaseInfoManager().getValueByKeyFromSqlite(loginType.toLowerCase() + "_returndata", "");
                if (Config.__DEBUG_3_5_0__) Log.e(TAG, "userdata is : " + userdata);
                if (userdata != null && !userdata.equals("")) {
                    LoginReturnData mLoginReturnData = JsonUtils.getInstance().JsonToLoginReturnDataObj(userdata);
                    // The request needs both a login name and a type. If either is empty, false is
                    // returned and InitUser goes on to the local-registration path.
                    if (mLoginReturnData.getLoginName() != null && !mLoginReturnData.getLoginName().equals("") && mLoginReturnData.getType() != null && !mLoginReturnData.getType().equals("")) {
                        getUserDataFromServer(context, mLoginReturnData.getLoginName(), mLoginReturnData.getType());
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * There are three paths. A version-update re-login from cached third-party data, if started,
     * replaces everything else. Otherwise a registered user either gets the profile fetched (none
     * stored) or an icon and pending-data check. An unregistered user gets a silent registration.
     */
    public static void InitUser(Context context) {

        // 未通过版本更新接口初始化用户信息时，按本地注册状态处理
        if (!updateVersionHandyRegister(context)) {
            if (ifRegister()) {
                User mUser = UserUtil.getUserFromLocal();
                if (mUser == null) {
                    UserUtil.getUserInfoFromServer(context);
                } else {
                    // The icon is fetched only when both nickname and icon URL are set and the
                    // cached icon file is missing. The URL is built from the user id, not taken
                    // from the stored icon URL, which may already point to the local file.
                    if (mUser.getNickname() != null && mUser.getIconUrl() != null) {
                        File file = new File(UserUtil.getLocalUserHeadPath(context));
                        if (!file.exists()) {
                            UserUtil.DownloadLoginIconImg(context,
                                    "http://www.vendor.example/public/account/user/icon/" + mUser.getId() + ".png");
                        }
                    }

                    // 重新提交之前提交失败的第三方用户数据
                    String sharedInfoName = TTApplication.getSpForStr("sharedInfoNameCommit", null);
                    String sharedInfoIcon = TTApplication.getSpForStr("sharedInfoIconCommit", null);
                    // Both pending values must be non-empty. commitSharedInfoToServer saves them
                    // when it fails and clears them when it succeeds, so a failed commit is
                    // retried on the next InitUser.
                    if (sharedInfoName != null && !sharedInfoName.equals("")
                            && sharedInfoIcon != null && !sharedInfoIcon.equals("")) {
                        commitSharedInfoToServer(context, sharedInfoName, sharedInfoIcon);
                    }
                }
            } else {
                // 没有获取到天豪号，进行一键注册，获取天豪号
                HandleHandyRegister(context);
            }

        }
    }

    /**
     * Registered means tianhao, uid and token are all non-empty. They are checked in that order
     * and the check stops at the first empty one.
     */
    private static boolean ifRegister() {
        boolean isTrue = false;
        String tianhao = UserUtil.getTianhao();
        if (tianhao != null && !tianhao.equals("")) {
            String uid = UserUtil.getUid();
            if (uid != null && !uid.equals("")) {
                String token = UserUtil.getToken();
                if (token != null && !token.equals("")) {
                    isTrue = true;
                }
            }
        }
        return isTrue;
    }

    public static void getUserInfoFromServer(final Context context) {
        // Does nothing, with no callback, when no uid is stored.
        if (UserUtil.getUid() != null && !UserUtil.getUid().equals("")) {
            CtrAsyncHttpResponse.ExecuteHttpRequest(context,
                    "/account/info/user",
                    RequestType.POST_ENCRYPTION,
                    new HttpResponseCallback() {

                        @Override
                        public void onSuccess(String jsondata) {
                            // 判断 json 是否正常，如果有异常字符，将不进行解析
                            if (JsonUtils.isGoodJson(jsondata)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(
                                            jsondata);
                                    if (jsonObject.has("result")
                                            && jsonObject.has("user")) {
                                        String result = jsonObject
                                                .getString("result");
                                        String userJson = jsonObject
                                                .getString("user");
                                        // Success needs both keys present, result "000", and valid
                                        // JSON for the user. Anything else, including a parse
                                        // exception caught silently below, leaves the stored User
                                        // unchanged.
                                        if (result.equals("000")
                                                && JsonUtils.isGoodJson(userJson)) {
                                            User user = JsonUtils.loadAs(
                                                    userJson, User.class);
                                            // The icon URL is built from the id only for users
                                            // that have a nickname, and the download then replaces
                                            // it with the local file path once saved.
                                            if (user.getNickname() != null) {
                                                user.setIconUrl("http://www.vendor.example/public/account/user/icon/"
                                                        + user.getId() + ".png");
                                                UserUtil.DownloadLoginIconImg(
                                                        context,
                                                        user.getIconUrl());
                                            }
                                            // Keeps the server's id and profile, but tianhao,
                                            // token and mobile are overwritten from local
                                            // settings. This way a profile refresh never changes
                                            // the identity held in settings.
                                            user.setLoginName(UserUtil
                                                    .getTianhao());
                                            user.setToken(UserUtil.getToken());
                                            user.setMobile(UserUtil.getBindMobile());
                                            UserUtil.setUserToLocal(user);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // On network failure the stored User is replaced by a minimal one
                            // built from settings, so any cached nickname and icon URL are
                            // dropped.
                            User user = new User();
                            user.setId(UserUtil.getUid());
                            user.setLoginName(UserUtil.getTianhao());
                            user.setToken(UserUtil.getToken());
                            user.setMobile(UserUtil.getBindMobile());
                            UserUtil.setUserToLocal(user);
                        }

                        @Override
                        public JSONObject onCreate() {
                            // onCreate supplies the request body; the standard params carry no
                            // user-specific fields passed from here.
                            return AnyscParamsUtils.pramsNromal();
                        }
                    });
        }
    }

    /**
     * 获取用户UID
     *
     * @return
     */
    public static String getUid() {
        return TTApplication.getFileSpUtils().getKeyFromSetting("curr_user_uid");
    }

    /**
     * 获取用户的Token
     *
     * @return
     */
    public static String getToken() {
        String token = TTApplication.getFileSpUtils().getKeyFromSetting("curr_user_token_value");
        return token;
    }


    /**
     * 通过版本更新接口获取并缓存用户数据
     *
     * @param context
     * @param loginName
     * @param loginType
     */
    private static void getUserDataFromServer(final Context context, final String loginName, final String loginType) {

        // Used only by the version-update path. The returned user is stored as is, including its
        // own token, uid and tianhao, so it can replace the identity in settings.
        CtrAsyncHttpResponse.ExecuteHttpRequest(context,
                "/update/version/35",
                RequestType.POST_ENCRYPTION,
                new HttpResponseCallback() {
                    @Override
                    public void onSuccess(String jsondata) {
                        // A result other than "000" leaves the "_update" flag untouched, so the
                        // next InitUser attempts the re-login again.
                        if (JsonUtils.getResult(jsondata).equals("000")) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsondata);
                                User user = JsonUtils.loadAs(jsonObject.getString("user"), User.class);
                                if (user != null) {
                                    if (user.getNickname() != null) {
                                        user.setIconUrl("http://www.vendor.example/public/account/user/icon/" + user.getId()
                                                + ".png");
                                        UserUtil.DownloadLoginIconImg(context, user.getIconUrl());
                                    }
                                    UserUtil.setUserToLocal(user);
                                    // Marking this version as updated is what stops
                                    // updateVersionHandyRegister from running again for the same
                                    // version.
                                    TTApplication.getDataBaseInfoManager().updateValueByKeyToSqlite(TTApplication.getPhoneUtils().getCurrVersion() + "_update", "true");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Writing "false" keeps the re-login active for this version, so a later
                        // InitUser tries it again.
                        TTApplication.getDataBaseInfoManager().updateValueByKeyToSqlite(TTApplication.getPhoneUtils().getCurrVersion() + "_update", "false");
                    }

                    @Override
                    public JSONObject onCreate() {
                        return AnyscParamsUtils.pramsClientUpdate(loginName, loginType);
                    }
                });

    }

    /**
     * 进行静默注册
     *
     * @param context
     * @param responseListener
     */
    public static void HandleHandyRegister(final Context context, final ResponseListener responseListener) {
        // Registers without user input and stores the returned identity. The numeric result 0 is
        // the success code here, unlike the "000" string checked by the other calls.
        CtrAsyncHttpResponse.ExecuteHttpRequest(context,
                "/account/tpad/handy-register",
                RequestType.POST_ENCRYPTION,
                new HttpResponseCallback() {
                    @Override
                    public void onSuccess(String jsondata) {

                        if (Config.__DEBUG_3_5_0__) Log.e(TAG, "客戶端一鍵註冊 HandyRegisterByPostLocalInfo() : " + jsondata);

                        LogUtils.getInstance().printf("log_file_midpage",
                                TAG, "中间页——是否打开赚钱中间页", LogType.INFO, "服务器一键注册：" + jsondata);

                        HandyRegisterReturn mHandyRegisterReturn = null;
                        try {
                            mHandyRegisterReturn = JsonUtils.loadAs(
                                    jsondata, HandyRegisterReturn.class);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // If parsing fails or the result is not 0, neither listener method is
                        // called, so a caller waiting on the listener gets no reply.
                        if (mHandyRegisterReturn != null
                                && mHandyRegisterReturn.getResult() == 0) {
                            // The user must be stored before the listener runs, because the
                            // listener is given getTianhao(), which reads the settings this call
                            // writes. If the returned user is null, settings keep their old
                            // values.
                            UserUtil.setUserToLocal(mHandyRegisterReturn
                                    .getUser());
                            Log.e(TAG, "mHandyRegisterReturn.getUser() is : "
                                    + (mHandyRegisterReturn.getUser() != null ? mHandyRegisterReturn.getUser().getLoginName() : null));

                            // Restriction 0 turns the make-money popup switch off in sqlite; any
                            // other value turns it on.
                            if (mHandyRegisterReturn.getRestriction() == 0) {
                                TTApplication.getDataBaseInfoManager().updateValueByKeyToSqlite("sqlite_make_money_popup_switch", false);
                            } else {
                                TTApplication.getDataBaseInfoManager().updateValueByKeyToSqlite("sqlite_make_money_popup_switch", true);
                            }


                            if (responseListener != null) {
                                responseListener.onSuccess(UserUtil.getTianhao());
                            }


                            // Task info and the switch log are requested only after a successful
                            // registration, once the new identity is stored.
                            NoviceGiftPackageActivity.getUserTaskInfo(context);

                            RecordLogUtils.unlockMakeMoneySwitchLog(1);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (Config.__DEBUG_3_5_0__) {
                            Log.e(TAG, "一鍵註冊，失败失败失败失败失败失败！！！error is：" + error);
                        }
                        // Failure resets the open-client counter to "0" and clears tianhao, token
                        // and uid, so later checks treat the device as unregistered.
                        TTApplication.getDataBaseInfoManager().updateValueByKeyToSqlite(
                                "record_open_client_nums", String.valueOf("0"));
                        UserUtil.EmptyLocalSettingValue();
                        if (responseListener != null) {
                            responseListener.onFailure("网络君不给力，木有获取到邀请码，稍后再试吧~");
                        }
                    }

                    @Override
                    public JSONObject onCreate() {
                        return AnyscParamsUtils.pramsHandyRegister();
                    }
                });
    }

    public static void HandleHandyRegister(final Context context) {
        // Fire-and-forget form; the outcome is only visible in stored state.
        HandleHandyRegister(context, null);
    }


    public static boolean CheckPhoneNumsIsVaild(EditText edit_phone_nums) {

        boolean result = true;
        // The text must be numeric and start with "1", then be exactly 11 characters long. Each
        // failure shows its own toast. "13800000000" passes; an empty field fails the first check
        // because it does not start with "1"; "1380" fails the length check.
        if (!StringUtils.isNumeric(edit_phone_nums.getText().toString()) ||
                !edit_phone_nums.getText().toString().startsWith("1")) {
            TTApplication.getPhoneUtils().DisplayToast(R.string.phone_nums_is_not_valid);
            result = false;
        } else {
            if (edit_phone_nums.getText().length() != 11) {
                TTApplication.getPhoneUtils().DisplayToast(R.string.phone_nums_too_long_or_small);
                result = false;
            }
        }
        return result;
    }


    public static void clearAllUserData(Context context) {

        // Settings are cleared before getInitUser runs, so the User stored below has empty
        // identity fields and mode2 1. Soon-coin totals are not reset.
        TTApplication.getFileSpUtils().setKeyToSetting("curr_user_tianhao", "");
        TTApplication.getFileSpUtils().setKeyToSetting("curr_user_token_value", "");
        TTApplication.getFileSpUtils().setKeyToSetting("curr_user_uid", "");
        TTApplication.getFileSpUtils().setKeyToSetting("setting_curr_user_phone_nums", "");

        // 清空本地缓存 个人余额
        UserUtil.setAvailCoinToLocal(0);

        // 清空本地用户数据
        UserUtil.setUserToLocal(UserUtil.getInitUser());
    }


    /**
     * 下载用户头像
     *
     * @param context
     * @param Iconurl
     */
    public static void DownloadLoginIconImg(final Context context, String Iconurl) {
        // The download is asynchronous and a null bitmap is ignored. Once the bitmap is saved, the
        // user's icon URL is switched to the local cache path, creating a user from settings if
        // none is stored.
        final GalHttpRequest request = GalHttpRequest.requestWithURL(context, Iconurl);
        request.startAsynRequestBitmap(new GalHttpRequest.GalHttpLoadImageCallBack() {
            @Override
            public void imageLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    if (CacheUtil.saveDataToCache(context, "login_icon.png", bitmap)) {
                        User user = UserUtil.getUserFromLocal();
                        if (user == null) {
                            user = getInitUser();
                        }
                        user.setIconUrl(getLocalUserHeadPath(context));
                        setUserToLocal(user);
                        if (Config.__DEBUG_3_5_0__) Log.e(TAG, "保存最新头像成功");
                    } else {
                        if (Config.__DEBUG_3_5_0__) Log.e(TAG, "保存最新头像失败");
                    }
                }
            }
        });

    }

    public static String getLocalUserHeadPath(Context context) {
        // This is the same file name that DownloadLoginIconImg saves to, and the file InitUser
        // checks for before downloading again.
        return CacheUtil.getCacheFilePath(context, Bitmap.class, "login_icon.png").getAbsolutePath();
    }

    /**
     * 提交第三方联运帐号信息到服务器
     */
    private static void commitSharedInfoToServer(final Context context, final String nickname, final String icon) {
        // Sends a third-party nickname and icon to the server. Success stores the returned user
        // and clears the pending retry values; failure saves them so InitUser can resend them.
        CtrAsyncHttpResponse.ExecuteHttpRequest(context, "/account/info/commit",
                RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

                    @Override
                    public void onSuccess(String jsondata) {
                        if (JsonUtils.getResult(jsondata).equals("000")) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsondata);
                                // With result "000" but no "user" key, nothing is stored and the
                                // pending values are kept.
                                if (jsonObject.has("user")) {
                                    User user = JsonUtils.loadAs(jsonObject.getString("user"), User.class);
                                    // The icon URL is rebuilt from the id; token, id and tianhao
                                    // come from local settings, while the mobile and profile come
                                    // from the server.
                                    user.setIconUrl("http://www.vendor.example/public/account/user/icon/" + user.getId() + ".png");
                                    user.setToken(UserUtil.getToken());
                                    user.setId(UserUtil.getUid());
                                    user.setLoginName(UserUtil.getTianhao());
                                    UserUtil.setUserToLocal(user);
                                    String iconurl = user.getIconUrl();
                                    if (iconurl != null && !iconurl.equals("")) {
                                        if (Config.__DEBUG_3_5_0__)
                                            Log.e(TAG, "获取到用戶頭像下载地址 ： user.getIconUrl() is : " + iconurl);
                                        UserUtil.DownloadLoginIconImg(context, iconurl);
                                    }
                                    LogUtils.getInstance().LogDebug(TAG, "第三方用户数据提交成功");
                                    TTApplication.commitSp("sharedInfoNameCommit", null);
                                    TTApplication.commitSp("sharedInfoIconCommit", null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.getInstance().LogError(TAG, "第三方用户数据提交失败");
                        // These are the values InitUser reads back to retry the commit.
                        TTApplication.commitSp("sharedInfoNameCommit", nickname);
                        TTApplication.commitSp("sharedInfoIconCommit", icon);
                    }

                    @Override
                    public JSONObject onCreate() {
                        return AnyscParamsUtils.pramsCommitByBindThirdAccount(nickname, icon);
                    }
                });
    }

    public static void commitUserInfo(Context context, UserData userData, Platform plat) {
        // With no UserData, the name and icon come from the platform's stored account data, so
        // plat must be non-null in that case.
        if (userData == null) {
            commitSharedInfoToServer(context, plat.getDb().getUserName(), plat.getDb().getUserIcon());
        } else {
            commitSharedInfoToServer(context, userData.getAvatarName(), userData.getAvatarShowImageUrl());
        }
    }


    private static String[] provStrs = {"上海市", "云南省", "内蒙古自治区",
            "北京市", "吉林省", "四川省", "天津市", "宁夏回族自治区", "安徽省",
            "山东省", "山西省", "广东省", "广西壮族自治区", "新疆维吾尔自治区", "江苏省", "江西省",
            "河北省", "河南省", "浙江省", "海南省", "湖北省", "湖南省", "甘肃省", "福建省",
            "西藏自治区", "贵州省", "辽宁省", "重庆市", "陕西省", "青海省", "黑龙江省"};

    /**
     * 第一次进入赚钱中间页显示小提示
     */
    public static void OpenLockScreenFirMakemoneyShowTips(final Activity activity) {
        // The flag is written only after startActivity returns, so the tips open once and are
        // skipped on every later call until the flag is cleared.
        boolean readState = TTApplication.getFileSpUtils().getSpForBool("sp_key_shared_lockscreen_make_money_fir_tips_show_flag", false);
        // 第一次进入赚钱中间页显示小提示
        if (!readState) {
            Intent intent = new Intent(activity, UXLock.class);
            intent.putExtra("open_type", "makemoney_fir_tips");
            activity.startActivity(intent);
            TTApplication.getFileSpUtils().commitSp("sp_key_shared_lockscreen_make_money_fir_tips_show_flag", true);
        }
    }


}
