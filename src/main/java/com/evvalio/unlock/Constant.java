/*
 * Gathers the app's shared constants in one static holder: storage paths, file names and suffixes,
 * preference and database key strings, broadcast actions, server endpoints, screen-size flags and
 * one helper that builds a purchase path. ALBUM_PATH is read from Environment when the class is
 * first loaded, and the other path fields are concatenated onto it in a chain, so their
 * declaration order matters: a static field that read a later one before its initializer ran would
 * see null. Three temporary download names are also computed at load time by passing fixed words
 * to Md5Utils.getMD5String and appending the result to the download directory. Endpoint strings
 * that start with "/" carry no host and are relative paths; those with a scheme are complete URLs.
 */
package com.evvalio.unlock;

import android.os.Environment;

import com.evvalio.utils.Md5Utils;

/**
 * <br/>
 * 说明：常量 <br/>
 */
public class Constant {

    /**
     * 下面是sdcard路径文件配置
     */
    public static final String ALBUM_PATH = Environment.getExternalStorageDirectory()
            .toString();
    /**
     * Root folder of all app files on external storage, fixed at class load; with a storage root
     * of "/storage/emulated/0" it resolves to "/storage/emulated/0/CHANGEUnlock".
     */
    public static final String FILE_UXLOCK_PATH = Constant.ALBUM_PATH + "/CHANGEUnlock";
    /**
     * These subfolders end with a slash so a bare file name can be appended directly, for example
     * FILE_UXLOCK_IMG + "a" + PRE_SUFFIX gives ".../CHANGEUnlock/image/a.jpg".
     */
    public static final String FILE_UXLOCK_UX = Constant.FILE_UXLOCK_PATH + "/content/";
    public static final String FILE_UXLOCK_IMG = Constant.FILE_UXLOCK_PATH + "/image/";
    public static final String FILE_UXLOCK_CONFIG = Constant.FILE_UXLOCK_PATH + "/config/";
    /**
     * Nested inside the config folder rather than the root, so it depends on FILE_UXLOCK_CONFIG
     * having been initialized first.
     */
    public static final String FILE_UXLOCK_CONFIG_LOG = Constant.FILE_UXLOCK_CONFIG + "/log/";
    /**
     * Folder for ad data; FILE_UXLOCK_AD_LOCAL_INFO further down is built on it, so it must stay
     * declared above that field.
     */
    public static final String FILE_UXLOCK_AD = Constant.FILE_UXLOCK_PATH + "/ad/";
    // 下载apk文件
    public static final String FILE_UXLOCK_APK = Constant.FILE_UXLOCK_PATH + "/download/";
    // 接收广播为微信创建的文件
    public static final String FILE_FOR_WECHAT_FLAG_PATH = Constant.FILE_UXLOCK_PATH + "/flag.txt";
    // 接收广播为重新登录的文件
    public static final String FILE_FOR_RELOGIN_FLAG_PATH = Constant.FILE_UXLOCK_PATH + "/relogin_flag";
    /**
     * 下载CPA任务后的临时文件
     */
    public static final String FILE_UXLOCK_DOWNLOAD_CPA =
            Constant.FILE_UXLOCK_APK + Md5Utils.getMD5String("cpa");
    /**
     * 下载IMG到本地目录文件
     */
    public static final String FILE_DOWNLOAD_TASK_IMAGE =
            Constant.FILE_UXLOCK_APK + Md5Utils.getMD5String("image");

    //下载html文件到本地
    public static final String FILE_DOWNLOAD_TASK_HTML=
            Constant.FILE_UXLOCK_APK + Md5Utils.getMD5String("html");

    // 语音文件夹
    public static final String FILE_VOICE_PATH = Constant.FILE_UXLOCK_PATH + "/voice/";
    // 用户相册图片文件夹
    public static final String FILE_DIY_USER_IMG_FOULDER = Constant.FILE_UXLOCK_PATH + "/album/";

    /**
     * 列表文件路径
     */
    public static final String CONLIST_FILEPATH = Constant.FILE_UXLOCK_CONFIG
            + "con_list.xml";
    /**
     * 当前UX配置文件路径
     */
    public static final String CURRENT_FILEPATH = Constant.FILE_UXLOCK_CONFIG
            + "current.xml";
    /**
     * Full path to a text file in the config folder; FM_FILENAME below holds the same base name
     * without folder or suffix.
     */
    public static final String fmfile = Constant.FILE_UXLOCK_CONFIG
            + "fm.txt";

    /**
     * The ad folder already ends with "/", so plain concatenation gives ".../ad/local.cfg".
     */
    public static final String FILE_UXLOCK_AD_LOCAL_INFO =
            Constant.FILE_UXLOCK_AD + "local.cfg";
    /**
     * Text file in the config folder; like the other config paths it is fixed once at class load
     * and does not follow later storage changes.
     */
    public static final String FILE_PKGNAME_PATH =
            Constant.FILE_UXLOCK_CONFIG + "pkgname.txt";

    // 配置文件名
    public static final String CONTENT_LIST_FILENAME = "con_list";
    /**
     * Bare base names with no folder or suffix; for example CURRENT_FILENAME + XML_SUFFIX gives
     * "current.xml", the same last segment as CURRENT_FILEPATH.
     */
    public static final String CURRENT_FILENAME = "current";
    /**
     * Base name only; joined with TXT_SUFFIX it matches the last segment of fmfile.
     */
    public static final String FM_FILENAME = "fm";
    /**
     * Base name with no suffix or folder attached; callers must add both.
     */
    public static final String MARKET_CONFIG_FILENAME = "market_config";


    /**
     * 下面是SDCard配置文件的目录和文件名(老版本，关于分享，闹钟，语音等)
     */
    public static final String FILE_USER_HEAD_IMG = "login_icon.png";
    public static final int I = 100, D = 101, E = 102, W = 103;
    /**
     * Suffixes include the leading dot so they append straight onto a base name without a
     * separator.
     */
    public static final String PRE_SUFFIX = ".jpg";
    /**
     * Appending this to a cache base name yields the same ".txt" ending that the cache file names
     * below spell out in full.
     */
    public static final String TXT_SUFFIX = ".txt";
    /**
     * Appending this to CONTENT_LIST_FILENAME gives "con_list.xml", the last segment of
     * CONLIST_FILEPATH.
     */
    public static final String XML_SUFFIX = ".xml";

    /**
     * With FILE_UX_VOICE_NAME this forms "voice.mp3"; the ogg suffix below forms "voice.ogg" from
     * the same base.
     */
    public static final String FILE_UX_VOICE_MP3_SUFFIX = ".mp3";
    /**
     * Alternative to the mp3 suffix above; both start with a dot and join the same base names.
     */
    public static final String FILE_UX_VOICE_OGG_SUFFIX = ".ogg";
    /**
     * Base name joined with one of the two audio suffixes; FILE_VOICE_PATH supplies the folder.
     */
    public static final String FILE_UX_VOICE_NAME = "voice";
    /**
     * A second base name, distinct from FILE_UX_VOICE_NAME, so both files can exist side by side
     * in one folder.
     */
    public static final String FILE_UX_VOICE_NAME_SAVE = "playvoice";
    /**
     * Two distinct audio type codes, 1 and 2; comparisons must use these exact values.
     */
    public static final int AUDIO_TYPE_FIR = 1;
    /**
     * Second audio type code; its value differs from AUDIO_TYPE_FIR so the two can be told apart.
     */
    public static final int AUDIO_TYPE_SEC = 2;
    /**
     * Unlike the plain file names around it, this has slashes on both sides, so it is a folder
     * segment for a base path that lacks a trailing slash.
     */
    public static final String FILE_UX_WALLPAPER_FILE_NAME = "/wallpaper/";
    /**
     * Short base name with no suffix; callers add any extension themselves.
     */
    public static final String FILE_UX_BROADCAST_IMG_FILE_NAME = "bc";
    /**
     * Trailing slash only, so it is meant to follow a path that already ends with "/".
     */
    public static final String FILE_LOCK_ADS_NAME = "lockad/";
    /**
     * The cache file names below are complete names with ".txt" written in the literal rather than
     * built from TXT_SUFFIX.
     */
    public static final String CACHE_NOTICES_FILE_NAME = "cache_notices.txt";
    /**
     * Complete cache file name; its extension is part of the literal and needs no suffix added.
     */
    public static final String CACHE_product_square_FILE_NAME = "cache_product_square.txt";
    /**
     * The value is shorter than the field name suggests; only the value string names the file.
     */
    public static final String CACHE_Dailyshop_order_info_activity_FILE_NAME = "cache_order.txt";
    /**
     * Each cache name here is distinct, so separate screens never share a cache file.
     */
    public static final String CACHE_Dailyshop_huafei_Fragment_FILE_NAME = "cache_huafei_list.txt";
    /**
     * Complete name including ".txt"; adding TXT_SUFFIX again would double the extension.
     */
    public static final String CACHE_Dailyshop_liuliang_Fragment_FILE_NAME = "cache_liuliang_list.txt";
    /**
     * Stored under this exact name; renaming the value would abandon any file written under the
     * old one.
     */
    public static final String CACHE_ShareForOther_FILE_NAME = "cache_shareforother.txt";
    /**
     * Distinct from the other cache names so its contents never overwrite another cache.
     */
    public static final String CACHE_MyShareActivity_FILE_NAME = "cache_myshareactivity.txt";
    /**
     * Shortened value; the field name and file name are deliberately different strings.
     */
    public static final String CACHE_Income_statement_activity_FILE_NAME = "cache_income.txt";
    /**
     * Last of the cache file names; it follows the same complete-name pattern as the rest.
     */
    public static final String CACHE_Dailyshop_Qbi_Fragment_FILE_NAME = "cache_qbi_list.txt";
    /**
     * Base name without suffix or folder.
     */
    public static final String FILE_UX_OLD_WALLPAPER_FILE = "oldwallpaper";

    /**
     * 下面是SDCard配置文件标识内容(老版本，关于分享，闹钟，语音等)
     */
    public static final String ELEMENT_NAME = "unlock";
    /**
     * Element names read by exact string; the three values are distinct so each element is looked
     * up on its own.
     */
    public static final String ELEMENT_FIR_NAME = "current_id";
    /**
     * The value uses underscores, unlike the field name; only the value matters at lookup.
     */
    public static final String ELEMENT_SEC_NAME = "install_flag";
    /**
     * Third element name alongside current_id and install_flag.
     */
    public static final String ELEMENT_THIRD_NAME = "preset_flag";
    /**
     * Plain key string; the value keeps its own casing, which any lookup must match exactly.
     */
    public static final String FIR_NAME = "IntentData";
    /**
     * The value is spelled "onReceiveFalg"; anything stored or read through this constant uses
     * that exact spelling.
     */
    public static final String SEC_NAME = "onReceiveFalg";
    /**
     * Zero value used as a default code.
     */
    public static final int UNKNOW = 0;
    /**
     * Root element name, distinct from CURRENT_ROOT_NAME below.
     */
    public static final String PRO_ROOT_NAME = "Info";
    /**
     * Same text as CURRENT_FILENAME, but used as a root element name rather than a file name.
     */
    public static final String CURRENT_ROOT_NAME = "current";
    /**
     * Integer code starting at zero.
     */
    public static final int JAZZY_EFFECT = 0;
    public static final String PREFIX = "↓";
    public static final String DES_CRYPT_KEY = "YOUR_DES_CRYPT_KEY";
    /**
     * Same text as the segment appended to build FILE_UXLOCK_IMG, with slashes on both ends for
     * use between path parts.
     */
    public static final String FILE_PRE_FILE_NAME = "/image/";
    /**
     * The key strings below are matched exactly, so changing a value detaches it from data saved
     * under the old value.
     */
    public static final String INSTALL_NAME = "install_name";
    public static final String CURR_USE = "curr_use";
    public static final String SHARED_USE = "is_using";
    public static final String SHARED_UX_SAVE_NUM = "save_Num";
    public static final String SHARED_FIRST_INTO = "first_into";
    public static final String SHARED_VIBRATE = "vibrate";
    public static final String SHARED_DATA_COUNT = "data_count";
    public static final String SHARED_DATA_ONE = "data_one";
    public static final String SHARED_DATA_TWO = "data_two";
    /**
     * 以下标志用于客户端的锁屏
     */
    // 表示当前使用的分类的索引
    public static final String SP_KEY_CURR_EXEC_INDEX = "curr_exec_index";
    // 表示存储任务类型为CPA的分类列表的索引
    public static final String SP_KEY_CURR_EXEC_INDEX_CPA = "curr_exec_index_cpa";
    /**
     * Companion to the CPA index key above; the two values differ only in their last three
     * letters.
     */
    public static final String SP_KEY_CURR_EXEC_INDEX_CPC = "curr_exec_index_cpc";
    public static final String SHARE_USE_UNLOCK_FILE = "share_use_unlock_2_9_6";
    public static final String SHARE_USE_UNLOCK_NUM = "share_use_unlock_num";

    /**
     * The value is the lower-case form of the field name.
     */
    public static final String SP_KEY_CURRENT_LOCK_URL = "sp_key_current_lock_url";

    // 小产品：解锁赚钱
    public static final String SQLITE_TASK_SHOW_START_TIME = "sqlite_task_show_start_time";
    /**
     * Paired with the start-time key above; both keys must stay distinct for the two times to be
     * stored separately.
     */
    public static final String SQLITE_TASK_SHOW_END_TIME = "sqlite_task_show_end_time";
    /**
     * The popup switch key and the general switch key below differ only by "_popup", so each flag
     * is kept separately.
     */
    public static final String SQLITE_MAKE_MONEY_POPUP_SWITCH_FLAG = "sqlite_make_money_popup_switch";
    /**
     * General switch key, separate from the popup switch above.
     */
    public static final String SQLITE_MAKE_MONEY_SWITCH_FLAG = "sqlite_make_money_switch";
    /**
     * The value spells "cap" where the field says CPA; code keys data by the value string, so that
     * spelling must be kept.
     */
    public static final String SQLITE_TASK_CPA_LIST = "sqlite_task_cap_list";
    /**
     * Same "cap" spelling in the value as the list key above.
     */
    public static final String SQLITE_TASK_DEPTH_CPA_LIST = "sqlite_task_depth_cap_list";
    /**
     * Holds a package-name key; the serial-task variant further down uses a different prefix so
     * the two lists never collide.
     */
    public static final String SQLITE_TASK_ALREADY_EXEC_CPA_PKNAME = "sqlite_task_already_exec_cpa_pkname";
    /**
     * The field says DATE but the value ends in "data"; only the value is used as the key.
     */
    public static final String SQLITE_FIR_INSTALL_CLIENT_DATE = "sqlite_fir_install_client_data";
    /**
     * Separate from the date key above, so both values can be stored at once.
     */
    public static final String SQLITE_KEY_FIR_INSTALL_MIN_SEC = "sqlite_key_fir_install_min_sec";
    /**
     * The value keeps the "monkey" and "guaid" spellings, which must be matched exactly.
     */
    public static final String SQLITE_MAKE_MONKEY_CPA_FIR_GUAID_TIPS = "sqlite_make_monkey_cpa_fir_guaid_tips";
    /**
     * Key for a single task id string.
     */
    public static final String SQLITE_KEY_WEIXIN_TASK_ID = "sqlite_key_weixin_task_id";
    // 小产品：串标任务
    public static final String DOWNLOAD_TYPE_CPA = "downloadTypeCpa";
    /**
     * Download type marker and in-progress key are two different strings with different roles.
     */
    public static final String SP_KEY_DOWNLOADING_CPA = "sp_key_downloading_cpa";
    /**
     * Mirrors SQLITE_TASK_ALREADY_EXEC_CPA_PKNAME with a "db_serial" prefix, so the two sets of
     * package names are kept apart.
     */
    public static final String DB_SERIAL_TASK_ALREADY_EXEC_CPA_PKNAME = "db_serial_task_already_exec_cpa_pkname";
    // 小产品：新手任务
    public static final String DB_KEY_HONG_BAO_TASK = "hongBaoTask";
    /**
     * Novice-task keys use their own upper-case field names as values.
     */
    public static final String KEY_NOVICE_TASK_BIND_MOBILE = "KEY_NOVICE_TASK_BIND_MOBILE";
    /**
     * Value matches the field name exactly.
     */
    public static final String KEY_NOVICE_TASK_DONE_STATUS = "KEY_NOVICE_TASK_DONE_STATUS";
    /**
     * Value matches the field name exactly.
     */
    public static final String KEY_NOVICE_TASK_PERFECT_USER_INFO = "KEY_NOVICE_TASK_PERFECT_USER_INFO";
    /**
     * Value matches the field name exactly.
     */
    public static final String KEY_NOVICE_TASK_DO_DOWNLOAD_THREE_CPA = "KEY_NOVICE_TASK_DO_DOWNLOAD_THREE_CPA";
    /**
     * Value matches the field name exactly.
     */
    public static final String KEY_NOVICE_TASK_KNOW_HOW_MAKE_MONEY = "KEY_NOVICE_TASK_KNOW_HOW_MAKE_MONEY";
    /**
     * Exception to the pattern: the value ends "DONE_SHARED" while the field ends "DO_SHARED";
     * lookups use the value.
     */
    public static final String KEY_NOVICE_TASK_DO_SHARED = "KEY_NOVICE_TASK_DONE_SHARED";
    /**
     * A string "0", not an int, so it must be compared with equals, not ==.
     */
    public static final String TYPE_TASK_NOVICE = "0";
    /**
     * Ends with an underscore so an identifier can be appended: PREFIX_SERIAL_OPEN + "42" gives
     * "serial_open_42".
     */
    public static final String PREFIX_SERIAL_OPEN = "serial_open_";

    /**
     * 设置相关
     */
    public static final String IS_NEED_SHOW_TOAST = "is_need_show_toast";

    //Onekeylock
    public static final String ONEKEYLOCKPACKAGE = "com.evvalio.onekeylock";
    /**
     * Plain name string paired with the package name above.
     */
    public static final String ONEKEYLOCKASSETFILE = "ONEKEY";

    /**
     * 桌面程序配置
     */
    public static final String SHARED_FILE_OLD = "shared_file";
    /**
     * Built as this app's package name plus "_preferences", the file name Android uses for default
     * shared preferences, so this key reaches the same store as
     * PreferenceManager.getDefaultSharedPreferences.
     */
    public static final String SHARED_FILE_2_9_5 = "com.evvalio.unlock_preferences";
    /**
     * The three default-home keys hold a flag, a class name and a package name; class and package
     * are both needed to name one component.
     */
    public static final String SHARED_DEFAULT_HOME = "default_home";
    /**
     * Class name key; it is only meaningful together with the package key below.
     */
    public static final String SHARED_DEFAULT_HOME_CLS = "default_home_cls";
    /**
     * Package name key paired with the class key above.
     */
    public static final String SHARED_DEFAULT_HOME_PKG = "default_home_pkg";
    /**
     * Key for a switch, stored by its value string.
     */
    public static final String SHARED_IS_USING_UNLOCK_MAKE_MONEY = "is_using_unlock_make_money";
    /**
     * Key for the wifi auto-download switch; the done-time key below holds a separate value.
     */
    public static final String SHARED_IS_USING_WIFI_AUTO_DOWNLOAD = "is_using_wifi_auto_download";
    /**
     * Upper-case value, unlike the lower-case switch key above it.
     */
    public static final String WIFI_AUTO_DOWNLOAD_APK_DONE_TIME = "WIFI_AUTO_DOWNLOAD_APK_DONE_TIME";
    /**
     * Two coin keys with different values, so pending and available amounts are stored apart.
     */
    public static final String SP_KEY_SOON_GET_COIN = "sp_key_soon_get_coin";
    /**
     * Available-coin key; the add and sub broadcast actions below carry changes to this amount.
     */
    public static final String SP_KEY_AVAIL_COIN = "sp_key_avail_coin";
    /**
     * Name and icon commit keys differ only in one word.
     */
    public static final String SP_KEY_SHARED_INFO_NAME_COMMIT = "sharedInfoNameCommit";
    /**
     * Icon counterpart of the name commit key above.
     */
    public static final String SP_KEY_SHARED_INFO_ICON_COMMIT = "sharedInfoIconCommit";
    /**
     * Stored under a value that drops the "sp_" prefix of the field name.
     */
    public static final String SP_KEY_MID_PAGE = "key_mid_page";

    /**
     * 用户个人中心控制
     */
    public static final String SP_KEY_OBJ_USER = "sp_key_obj_user";
    /**
     * The value is longer than the field name; only the value is used.
     */
    public static final String SETTING_CURR_PHONENUMS = "setting_curr_user_phone_nums";
    /**
     * Mixed-case value, matched exactly.
     */
    public static final String SHARED_FULLSCREEN = "is_FullScreen";
    /**
     * Entry flag and entry count are two separate keys.
     */
    public static final String SHARED_ENTER_CLIENT = "enter_client";
    /**
     * Count key, distinct from the entry flag key above.
     */
    public static final String SHARED_ENTER_CLIENT_TIMES = "enter_client_times";
    // 安装日期
    public static final String SHARED_FIR_INSTALL_DATE_FOR_LOG = "fir_install_date_for_log";
    /**
     * Each manufacturer string here is paired with an app-store package name on the next line.
     */
    public static final String BBK = "vivo";
    /**
     * Store package paired with the manufacturer string above.
     */
    public static final String BBK_PKGNAME = "com.bbk.appstore";
    /**
     * Manufacturer string; its package partner follows.
     */
    public static final String JINLI = "GIONEE";
    /**
     * Store package paired with the line above.
     */
    public static final String JINLI_PKGNAME = "com.gionee.aora.market";
    /**
     * Manufacturer string; casing is part of the value.
     */
    public static final String OPPO = "OPPO";
    /**
     * Store package paired with the line above.
     */
    public static final String OPPO_PKGNAME = "com.oppo.market";
    /**
     * Lower-case manufacturer string, unlike its neighbours.
     */
    public static final String LENOVO = "lenovo";
    /**
     * Store package paired with the line above.
     */
    public static final String LENOVO_PKGNAME = "com.lenovo.leos.appstore";
    /**
     * Manufacturer string; its package partner follows.
     */
    public static final String ZTE = "ZTE";
    /**
     * Store package paired with the line above.
     */
    public static final String ZTE_PKGNAME = "zte.com.market";
    // 华为
    public static final String HW = "Huawei";
    /**
     * Store package paired with the manufacturer string above.
     */
    public static final String HW_PKGNAME = "com.huawei.appmarket";
    /**
     * Unlike the entries above it, this one has no package name beside it.
     */
    public static final String YD = "dm";


    ///////////////////////////////////////////////
    // start 锁屏
    ///////////////////////////////////////////////

    /**
     * 广播:跟新任务
     */
    public static final String ACTION_BROCAST_REFRESH_TASK =
            "action.brocase.REFRESH_TASK";

    /**
     * Add and sub actions form a pair with different values, so a receiver can tell the direction
     * of a change from the action alone.
     */
    public static final String ACTION_ADD_AVAIL_COIN =
            "action.add.avail.coin";
    /**
     * Counterpart of the add action above.
     */
    public static final String ACTION_SUB_AVAIL_COIN =
            "action.sub.avail.coin";

    /**
     * 广播:下载完成(正式版)
     */
    public static final String ACTION_BROCAST_DOWNLOAD_CPA_COMPLETE =
            "action.brocast.download.cpa.complete";

    /**
     * 广播："正式版->测试版" CPA广告
     */
    public static final String ACTION_BROCAST_DOWNLOAD_CPA_AUTO_COMPLETE =
            "action.brocast.DOWNLOAD_CPA_AUTO_COMPLETE";

    // 广播:服务通知添加fragment
    public static final String BROADCAST_HAVE_GET_TASK = "BROADCAST_HAVE_GET_TASK";

    // 服务
    public static final String ACTION_HTTP_JSON_SERVICE =
            "com.evvalio.unlock.httpjsonservice.action";

    /**
     * sqlite tag
     */
    public static final String SP_LOCAL_LOCKSCREEN_TASK_UPDATE = "sp_local_lockscreen_task_update_state";
    /**
     * The SP and SQLITE variants differ only in prefix, so the same data can sit under two
     * independent keys.
     */
    public static final String SP_CURR_DATE_LOCKSCREEN_TASK_JSONDATE = "sp_curr_date_lockscreen_task_jsondata";
    /**
     * Counterpart of the SP key above with a "sqlite" prefix.
     */
    public static final String SQLITE_CURR_DATE_LOCKSCREEN_TASK_JSONDATE = "sqlite_curr_date_lockscreen_task_jsondata";
    /**
     * Key for a stored position.
     */
    public static final String SP_CURR_POS_FOR_TYPE_008LIST = "sp_curr_pos_for_type_008list";
    /**
     * Key for an unlock count.
     */
    public static final String SP_CURR_UNLOCK_NUMS = "sp_curr_unlock_nums";
    // 表示开启应用自动下载的存储位置(false: 表示在内部存储; true: 表示在外部存储)
    public static final String SP_KEY_AUTO_DOWNLOAD_ALLOW_STORAGE = "auto_download_allow_storage";
    /**
     * Ready flag, separate from the storage-location key above.
     */
    public static final String SP_KEY_IS_AUTO_DOWNLOAD_READY = "auto_download_ready";
    // 标志位：判断删除缓存在外部存储中的一些文件(存储为true代表已经删除了, false代表没有删除)
    public static final String SP_IS_DEL_CACHE_FILE = "sp_is_del_cache_file";
    /**
     * Key string, matched exactly.
     */
    public static final String SP_OF_MODE_MULTI_PROCESS = "sp_multi_process";
    /**
     * Exit and banner ad keys differ by one word.
     */
    public static final String SP_KEY_IS_SHOW_EXIT_ADVIEW = "sp_key_is_show_exit_adview";
    /**
     * Banner counterpart of the exit ad key above.
     */
    public static final String SP_KEY_IS_SHOW_BANNER_ADVIEW = "sp_key_is_show_banner_adview";
    /**
     * Holds a digest string; a changed value means a different image.
     */
    public static final String SP_SHOW_OFF_DIY_PRODUCT_LASTEST_IMG_MD5 = "sp_show_off_diy_product_lastest_img_md5";

    // 悬浮赚钱
    // 用于标识:当天是否该悬浮赚钱任务
    public static final String SP_KEY_SHARED_LOCKSCREEN_MAKE_MONEY_FIR_TIPS_SHOW_FLAG = "sp_key_shared_lockscreen_make_money_fir_tips_show_flag";
    // 标识当天是否已经完成(3个或更多)广告
    public static final String SP_CURR_IS_ALREADY_EXEC_ALL_CPA_TASK = "sp_curr_is_already_exec_all_cpa_task";
    // 解锁赚钱次数的显示(准确显示，不需要加分钟和小时)
    public static final String SP_KEY_UNLOCK_MAKEMONEY_COUNT_OF_DAY = "unlock_make_money_count_of_day";
    // 每天解锁赚钱次数限制
    public static final String SP_KEY_UNLOCK_MAKEMONEY_COUNT_OF_DAY_FROM_SERVER = "unlock_make_money_count_of_day_from_server";
    // 每小时解锁赚钱次数限制
    public static final String SP_KEY_UNLOCK_MAKEMONEY_COUNT_OF_HOUR_FROM_SERVER = "unlock_make_money_count_of_hour_from_server";
    // 小时的解锁赚钱次数
    public static final String SP_KEY_UNLOCK_MAKEMONEY_COUNT_OF_HOUR_STR = "unlock_make_money_count_of_hour";
    // 每天要提交的当天解锁赚钱的次数
    public static final String SP_KEY_UNLOCK_MAKEMONEY_OF_DAY_CAN_COMMIT = "unlock_make_money_of_day_can_commit";
    /**
     * Task id key, separate from the count keys above.
     */
    public static final String SP_KEY_UNLOCK_MAKEMONEY_TASK_ID = "unlock_make_money_task_id";
    // 标志:是否能打开设置界面(“我的”界面的设置)
    public static final String SP_KEY_IS_SETTING_AVAILABLE = "SP_KEY_IS_SETTING_AVAILABLE";
    // 夜晚是否显示小产品
    public static final String MIDPAGE_CAN_SHOW_NOVICE_AD = "midpage_can_show_novice_ad";

    ////////////////////////////////////////////////
    /**
     * xml tag
     */
    // 设置页面-用于控制抽屉、导航栏的广告显示：
    public static final String DRAWER_AD = "drawer";
    /**
     * Each short tag pairs with an image name below: "drawer" with "lockad_drawer", "navi" with
     * "lockad_navi".
     */
    public static final String NAVI_AD = "navi";
    /**
     * Image name paired with DRAWER_AD.
     */
    public static final String LOCKAD_DRAWER_IMAGE_NAME = "lockad_drawer";
    /**
     * Image name paired with NAVI_AD.
     */
    public static final String LOCKAD_NAVI_IMAGE_NAME = "lockad_navi";

    /**
     * url
     */
    public static final String CLIENT_NET_PREFIX = "http://www.lockapp.example/ums3-client2";
    public static final String LOG_PREFIX = "http://lockapp.example/ums3-log/";
    /**
     * Full log URLs; unlike the relative paths below they need no prefix added.
     */
    public static final String OPEN_ONLINE_PAGE = "http://lockapp.example/ums3-log/store/detail";
    /**
     * Full log URL, used as is.
     */
    public static final String AUTHOR_VIRSTOR = "http://lockapp.example/ums3-log/store/uservisitor";
    /**
     * Full log URL, used as is.
     */
    public static final String OPEN_CLIENT = "http://lockapp.example/ums3-log/client/activate";
    /**
     * Ends with "?" so query parameters append directly, for example + "a=1" gives
     * "...middleboardearn?a=1".
     */
    public static final String CLIENT_MIDPAGE_CPACLICK_LOG = "http://lockapp.example/ums3-log/client/middleboardearn?";
    /**
     * 提交客户端安装时间
     */
    public static final String FIR_INSTALL_CLIENT =
            "http://lockapp.example/ums3-log/client/install";

    /**
     * 创作者作品打开
     */
    public static final String PRODUCT_OPEN_NUMS =
            "http://lockapp.example/ums3-log/store/workvisitor";

    // 端自升级
    public static final String CLIENT_UPDATE = "/update/version/35";
    // 通过手机号和密码获取验证码(注册)
    public static final String GET_PHONE_VERIFY_NUMS_FOR_REGISTER = "/account/verify/register";
    // 验证验证码
    public static final String CONFIRM_PHONE_VERIFY_NUMS_FOR_REGISTER = "/account/verify/check/register";
    // 通过手机号和密码获取验证码(变更手机号)
    public static final String GET_PHONE_VERIFY_NUMS_FOR_REPLACE_PHONE = "/account/verify/update";
    // 验证验证码
    public static final String CONFIRM_PHONE_VERIFY_NUMS_REPLACE_PHONE = "/account/verify/check/update";
    // 变更手机号
    public static final String MODIFY_USER_PHONENUM = "/account/mobile/change";
    // 忘记密码
    public static final String COMMIT_PHONE_PASSWORD_NUMS_FOR_RETRIVE_PASSWORD = "/account/pwd/retrieve";
    // 手机登录
    public static final String LOGIN_BY_PHONE = "/account/mobile/login";
    /**
              * 微信，QQ等第三方登录"/account/info/commit"
     */
    public static final String COMMIT_FOR_BING_THIRD_ACCOUNT = "/account/info/commit";
    /**
     * 天好u会员快速注册"/account/tpad/handy-register"
     */
    public static final String HANDY_REGISTER_FOR_TIANHAO = "/account/tpad/handy-register";
    /**
     * "完成注册"/account/mobile/setup
     */
    public static final String CONFIRM_PHONE_PASSWORD_NUMS = "/account/mobile/setup";
    /**
     * 获取用户信息
     */
    public static final String GET_USER_INFO = "/account/info/user";
    /**
     * 修改个人信息"/account/info/modify")
     */
    public static final String COMMIT_FOR_USER_INFO_CHANGE = "/account/info/modify";
    /**
     * 用户完善个人信息
     */
    public static final String USER_TO_IMPROVE_THE_PERSONAL_INFORMATION = "/account/info/complete";
    /**
     * 用户头像图片地址前缀
     */
    public static final String ICON_URL_USER_HEAD_ICON = "http://www.lockapp.example/public/account/user/icon/";
    /**
     * "修改密码"/account/pwd/change
     */
    public static final String COMMIT_FOR_CHANGE_PASSWORD = "/account/pwd/change";
    /**
     * "我的赚币/order/list/p_"
     */
    public static final String COMMIT_FOR_GET_ORDER_LIST = "/order/list/p_";
    /**
     * 兑换商品列表图片地址前缀
     */
    public static final String COMMIT_FOR_GET_ORDER_ICON = "http://www.lockapp.example/public/shop/order/icon/";
    /**
     * 查询解锁币的接口(coin/search/avail)
     */
    public static final String COMMIT_FOR_SEARCH_AVAIL_COIN = "/coin/search/avail";
    /**
     * 查询解锁币的接口(/coin/search)
     */
    public static final String COMMIT_FOR_SEARCH_COIN = "/coin/search";
    /**
     * 商品列表中ICON的显示线上接口
     * <p/>
     * 接口规则：DAILYSHOP_LIST_ICON_URL + gicon
     */
    public static final String DAILYSHOP_LIST_ICON_URL = "http://www.lockapp.example/public/trade/goods/icon/";
    /**
     * 规则："/goods/?"
     */
    public static final String GET_DAILYSHOP_LIST_LINKURL = "/goods/";
    /**
     * 规则："/notice/list/p_"
     */
    public static final String COMMIT_FOR_GET_NOTICE_LIST = "/notice/list/p_";
    /**
     * 规则："/notice/detail"
     */
    public static final String COMMIT_FOR_NOTICE_DETAILS = "/notice/detail";
    /**
     * 获取作品接口"/zone/work/square/p_"
     */
    public static final String COMMIT_FOR_GET_ZOON_WORK_LIST = "/zone/work/square/p_";
    /**
     * 作品展示图片
     * <p/>
     * baseurl + /files/work + /付给你的work字段
     */
    public static final String DISPLAY_PRODUCT_ICON_URL = "http://www.lockapp.example/ums3-client2/files/work/";
    /**
     * 发布作品"/zone/work/release"
     */
    public static final String COMMIT_FOR_PUT_ZOON_WORK = "/zone/work/release";
    /**
     * 锁屏内容下载日志
     */
    public static final String LOCK_CONTENT_DOWNLOAD = "http://lockapp.example/ums3-log/store/detaildown";
    /**
     * CPA任务访问日志
     */
    public static final String CLIENT_CPA_ACCESS_LOG = "http://lockapp.example/ums3-log/store/cpataskvisitor?";
    /**
     * CPA任务下载日志
     */
    public static final String CLIENT_CPA_DOWNLOAD_LOG = "http://lockapp.example/ums3-log/store/cpataskdown?";
    /**
     * 通知中心链接需要的STOKEN("/task/commit")
     */
    public static final String COMMIT_LOG_FOR_COMPLETE_TASK_LINK_URL = "/task/commit";


    /**
     * Same string as this class's package name.
     */
    public static final String NORMAL_CLIENT_APPLICATION_ID = "com.evvalio.unlock";
    /**
     * Each screen flag is a distinct single bit (0x01, 0x010, 0x100, 0x1000), so flags can be
     * OR-ed and tested with &: 0x100 | 0x010 = 0x110.
     */
    public static final int WVGA_480_854 = 0x100;
    /**
     * 0x010 is 16, equal to MODEL_HVGA and UX_FORMAT, so mixing this flag with those values cannot
     * tell them apart.
     */
    public static final int WVGA_480_800 = 0x010;
    /**
     * Highest of the four screen bits.
     */
    public static final int HD_720_1280 = 0x1000;
    /**
     * Lowest of the four screen bits.
     */
    public static final int HVGA_320_480 = 0x01;

    /**
     * 0x10 and 0x20 are different single bits, so the two model flags can be tested independently.
     */
    public static final int MODEL_HVGA = 0x10;
    /**
     * Second model bit.
     */
    public static final int MODEL_WVGA = 0x20;

    /**
     * Fixed model size of 480 by 640.
     */
    public static final int model_Width = 480;
    /**
     * Height half of the model size.
     */
    public static final int model_height = 640;
    /**
     * Same value as MODEL_HVGA, 0x10.
     */
    public static final int UX_FORMAT = 0x10;
    /**
     * Width and height pairs per density; the two heights are equal and the widths differ by 4.
     */
    public static final int DENSITY_HDPI_WIDTH = 240;
    /**
     * Height for the first density pair.
     */
    public static final int DENSITY_HDPI_HEIGHT = 405;
    /**
     * Width for the second density pair.
     */
    public static final int DENSITY_XHDPI_WIDTH = 236;
    /**
     * Height for the second density pair.
     */
    public static final int DENSITY_XHDPI_HEIGHT = 405;
    /**
     * Suffix with leading dot, joined to a base name like the other suffixes.
     */
    public static final String UX_SUFFIX = ".ux";

    /**
     * Not final: these two statics start at 480 by 480 and any code can overwrite them, so readers
     * see whatever value was last assigned.
     */
    public static int BASIC_SCREEN_WIDTH = 480;
    /**
     * Starts equal to the width; shares the mutability of the field above.
     */
    public static int BASIC_SCREEN_HEIGHT = 480;

    // 图片缓存的最大数量
    public static final int DRAWABLE_CACHE_MAX_SIZE = 5;
    // 点击间隔时间(毫秒)
    public static final int CLICK_DELAY_TIME = 5000;

    /**
     * 客户端邀请分享(图片和文字)
     */
    public static final String[] INVITE_SHARE_DRAWABLE =
            {"http://www.lockapp.example/huodong/images/1.jpg",
                    "http://www.lockapp.example/huodong/images/2.jpg",
                    "http://www.lockapp.example/huodong/images/3.jpg",
                    "http://www.lockapp.example/huodong/images/4.jpg",
                    "http://www.lockapp.example/huodong/images/5.jpg",
                    "http://www.lockapp.example/huodong/images/6.jpg",
                    "http://www.lockapp.example/huodong/images/7.jpg",
                    "http://www.lockapp.example/huodong/images/8.jpg",
                    "http://www.lockapp.example/huodong/images/9.jpg"};

    /**
     * Bare host with no path; a path must be appended before use.
     */
    public static final String CLIENT_ICON_NET = "http://www.lockapp.example";
    /**
     * Full URL to a text file, used without a prefix.
     */
    public static final String CONNECT_NET_TO_SHOW_ADVIEW = "http://lockapp.example/huodong/cpmad1.txt";
    /**
     * Full URL to a JSON file under the client path.
     */
    public static final String CLIENT_MAKE_MONEY_MODE = "http://www.lockapp.example/ums3-client2/account/info/mode.json";
    /**
     * Full URL to a page, used as is.
     */
    public static final String USER_CENTER_MAKE_MONEY_MIJI = "http://www.lockapp.example/huodong/zhuanqianmiji.html";
    /**
     * Seven package names, each compared as an exact string.
     */
    public static final String[] ALREADY_INSTALL_MOBILE_MANGER =
            {"com.qihoo360.mobilesafe",     //360
                    "com.lbe.security",             //LBE
                    "com.tencent.qqpimsecure",      //腾讯管家优化
                    "net.hidroid.himanager",        //Hi优化大师
                    "com.cleanmaster.mguard_cn",    //清理大师
                    "cn.opda.a.phonoalbumshoushou", //安卓优化大师
                    "com.ijinshan.mguard"};         //金山卫士

    /**
     * 接口： 获取任务包名
     */
    @Deprecated
    public static final String URL_GET_TASK_DATE_INFO =
            "/task/data/info";
    /**
     * 接口： 通过任务ID获取单项任务
     */
    public static final String URL_GET_TASK_DATE_SEARCH =
            "/task/data/search";
    /**
     * 接口： 接取深度任务ID获取单项任务
     */
    public static final String URL_GET_TASK_DATE_DEPTH_TASKS =
            "/task/data/deepTasks";


    /**
     * 不需要新增故隐藏logoid
     */
    public static final String DB_KEY_HIDE_TITLE_UNLOCK = "db_key_hide_title_unlock";
    // 天好u会员
    public static final String SETTING_CURR_USER_TIANHAO = "curr_user_tianhao";
    /**
     * The three current-user keys below are stored and read separately.
     */
    public static final String SETTING_CURR_UID = "curr_user_uid";
    /**
     * The field is spelled SETTIMG; the value is what matters at lookup.
     */
    public static final String SETTIMG_CURR_USER_TOKEN = "curr_user_token_value";
    // 系统浏览器包名
    public static final String PHONE_BROWER_PKNAME = "com.android.browser";
    /**
     * 原型拼接
     */
    public static final String LOCK_SCREEN_MAKE_MONKEY_TASK_LIST_LINKURL = "/task/view";

    /**
     * 金刚锁屏杀死
     */
    public static final String KEYGUARD_UNLOCK_ENABLED = "lockscreen.keyguard_unlock_enabled";
    // 系统锁屏设置项
    public static final String LOCKSCREEN_PASSWORD_TYPE = "lockscreen.password_type";
    /**
     * System lock setting names, matched exactly against the system's own keys.
     */
    public static final String LOCKSCREEN_SCREENLOCKENABLED = "lockscreen.screenlockenabled";
    /**
     * Setting name without the "lockscreen." prefix used by the two above.
     */
    public static final String LOCK_PATTERN_AUTOLOCK = "lock_pattern_autolock";
    /**
     * 360锁屏杀死
     */
    public static final String KILL_LOCK_BROADCAST = "com.evvalio.unlock.upgrade.CheckSafeLock.kill";
    /**
     * Key under which one of the three flag values below is stored.
     */
    public static final String KILL_FLAG = "kill_flag";
    /**
     * The three flags are 0, 1 and 2, and are declared out of numeric order: first is 0, default
     * is 1, un-killed is 2.
     */
    public static final int FLAG_DEFAULTKILL = 1;
    /**
     * Lowest of the three kill flags.
     */
    public static final int FLAG_FIRSTKILL = 0;
    /**
     * Highest of the three kill flags.
     */
    public static final int FLAG_UNKILL = 2;
    /**
     * Action string in the android.intent.action namespace, unlike this app's own actions.
     */
    public static final String KILL_LOCK_OPPO = "android.intent.action.HOME_MODE_CHANGE";
    /**
     * Package name under this app's namespace with a ".preinstall" suffix.
     */
    public static final String PRESET_PKGNAME = "com.evvalio.unlock.preinstall";
    /**
     * Plain key string.
     */
    public static final String PRESET_INFO = "presetInfo";
    /**
     * 分享赚钱部分
     */
    public static final String TYPE_SHARE_WECHAT_NOVICE = "novice";
    /**
     * Share setting keys below are distinct strings, matched exactly including casing.
     */
    public static final String SHARE_UNLOCK_EMERGENCY = "is_unlock_Emergency";
    /**
     * Setting key, distinct from the share key above.
     */
    public static final String SHARE_USE_SETTING = "is_using_setting";
    /**
     * Mixed-case value; any lookup must use the same casing.
     */
    public static final String SHARE_TIME_OUT = "Set_Timeout";
    /**
     * Short key string.
     */
    public static final String SHARE_RING = "ring";
    /**
     * Mixed-case value, matched exactly.
     */
    public static final String SHARE_BLOW_MAK = "Blow_mak";
    /**
     * Key string that reuses the word used for wallpaper files.
     */
    public static final String SHARE_WALLPAPER = "wallpaper";

    // 上海联通渠道
    public static final String FLAVOR_SH_CHINA_UNICON = "sh_china_unicom";

    /**
     * Builds a relative path by plain concatenation with no encoding: id "7" gives
     * "/trade/id_7/buyUnicom", and a null id gives "/trade/id_null/buyUnicom".
     */
    public static String SH_CHINA_UNICON_BUY_URL(String id){
        return "/trade/id_" + id + "/buyUnicom";
    }
}
