/*
 * Hosts the lock-screen client's main screen and, on the first launch of each app version, a
 * four-page install guide that must be finished before the main screen is built. onCreate picks
 * the path from a flag stored in SQLite under the current version name. On the guide path, preset
 * lock files are copied on a worker thread while the pages are built. On the returning path,
 * main_pull is inflated and left, center and right fragments are placed in the sliding menu. Work
 * that needs a running activity is deferred to one delayed run from the first onResume, and
 * onDestroy undoes the receiver, binding and bitmaps.
 */
package com.evvalio.unlock;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.socialization.Socialization;

import com.evvalio.constants.Config;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.diy.CutOutUtils;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.logic.MakeMoneyShowLogic;
import com.evvalio.unlock.logic.TTClientLogic;
import com.evvalio.unlock.logic.TaskLogic;
import com.evvalio.unlock.makemoney.Daily_Shop_Activity;
import com.evvalio.unlock.makemoney.SlideTaskManagerActivity;
import com.evvalio.unlock.modeladapter.GuidUtils;
import com.evvalio.unlock.modeladapter.MobileMangerActivity;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.RedAdConfig;
import com.evvalio.unlock.service.DownloadUXService;
import com.evvalio.unlock.service.NetWorkServer;
import com.evvalio.unlock.slidingmenu.fragment.FragmentManagerViewPager;
import com.evvalio.unlock.slidingmenu.fragment.LeftFragment;
import com.evvalio.unlock.slidingmenu.fragment.LocalDetailsActivity;
import com.evvalio.unlock.slidingmenu.fragment.ProductSquareFragment;
import com.evvalio.unlock.upgrade.FilesStructureOptimoze;
import com.evvalio.unlock.upgrade.RedAdDialog;
import com.evvalio.unlock.upgrade.ServerManager;
import com.evvalio.unlock.upgrade.showDialog;
import com.evvalio.unlock.upgrade.showExitDialog;
import com.evvalio.unlock.user.UserCenterActivity;
import com.evvalio.unlock.view.GuideViewPagerAdapter;
import com.evvalio.unlock.view.SlidingMenu;
import com.evvalio.unlock.youmeng.MMHideListUtils;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CacheUtil;
import com.evvalio.utils.CopyAssetsFilesUtils;
import com.evvalio.utils.DialogManager;
import com.evvalio.utils.FileHelper;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.FileUtils;
import com.evvalio.utils.HandleImageDrawUtils;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.RecordLogUtils;
import com.evvalio.utils.TimeUtils;
import com.evvalio.utils.UpdateVersionAsyncTask;
import com.evvalio.utils.UserUtil;
import com.callevel.lockview.LockScreenService;
import com.callevel.lockview.MyLockScreenService;
import com.callevel.lockview.UXLock;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class FunlockerClientPull extends FragmentActivity 
							     implements UmengOnlineConfigureListener{
	private static final String TAG = FunlockerClientPull.class.getSimpleName();
	private static final String TAGE = "getIntent()";
	
	private SlidingMenu mSlidingMenu;
	private LeftFragment leftFragment;
	private ProductSquareFragment productSquareFragment;
	private View main;
	private FragmentManagerViewPager viewPageFragment;
	private PullClientReceiver mPullClientReceiver;
	private DataBaseInfoManager mDataBaseInfoManager;
	private PhoneUtils mPhoneUtils;
	private FileSpUtils mFileSpUtils;
	private FileHelper mFileHelper;
	
	/**
	 * Scaled backgrounds of the guide pages, kept in fields so ReleaseBitmapRes can recycle them
	 * in onDestroy.
	 */
	private Bitmap bmp_loading0 , bmp_loading1 , bmp_loading2 , bmp_loading3;
	private ImageView img_bg_loading0 , img_bg_loading1 , img_bg_loading2 , img_bg_loading3;
	
	/**
	 * Home path handed to the center fragment through newInstance: relative on returning launches,
	 * absolute with the chosen gender after the guide.
	 */
	private String CurrVersion , url = "";
	String currname;
	
	/**
	 * True once the guide has been completed for the current app version; onCreate reads it from
	 * the SQLite key named by the version string, and handleOnClickGirlOrBoy writes it true at its
	 * end.
	 */
	private boolean fir_enter_flag = false;
	/**
	 * Guards the guide's finish button so that its setup runs only for the first tap.
	 */
	private boolean isOnClickButon = false;
	/**
	 * Message codes for mHandler: the first swaps in the main layout, the second carries a task
	 * count as an Integer in obj.
	 */
	public final static int MSG_FIR_LOADING_RESET_CONTENT_VIEW = 0;
	public final static int  MSG_SHOW_CPA_LIST_COUNT = 1001 ;
	
	/**
	 * Time of the last back press that showed the exit toast; Exit compares the current time
	 * against it for the 2000 ms double press.
	 */
	private long downTime = 0l;
	/**
	 * views holds the guide pages in page order, so its index also indexes dots; showViewList
	 * collects each main layout once it is set as content.
	 */
	private List<View> views , showViewList = new ArrayList<View>();
	
	// Activity 涉及到的所有广播
	public static final String BC_ACTION_SHOW_BACK_VIEW = "bc_action_show_back_view";
	public static final String BC_ACTION_CLOSE_RIGHT_SLIDER_VIEW = "bc_action_close_right_slider.view";
	public static final String BC_ACTION_REFRESH_CLIENT_TOP_RIGHT_LOGIN_STATUS = "bc_action_refresh_client_top_right.login.status";
	public final static String BC_DECODE_APK = "bc_action_decode_apk";
	
	private ViewPager guideViewPager;
    private GuideViewPagerAdapter guideViewPagerAdapter;
    private LinearLayout ll;
    private ImageView[] dots;
    private int currentIndex;
    private CutOutUtils cutImage;
    /**
     * Set once the receiver is registered; registerReceived does nothing while it is true, and
     * unregisterReceived acts only when it is true.
     */
    private boolean unRegisterFlag = false;
    /**
     * Result of the preset copy made on the worker thread; it is read and cleared when the guide
     * is finished, to decide whether to offer the preset lock.
     */
    private boolean isPresetFlag = false;
    /**
     * Exposed through getSingleThreadExecutor and shut down in onDestroy.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();//创建一个单线程的线程池
    /**
     * True only between onCreate and the first onResume, so the deferred startup work runs once
     * per creation rather than on every resume.
     */
    private boolean isOnCreateToInResume = false;
    private TextView install_guid_title;
    private TextView install_guid_text1;
    private TextView install_guid_text2;
    private Button install_guid_homelock;
    private Button install_guid_close_systemlock;
    private Button install_guid_auto_start;
    private Button install_guid_application;
    private Button install_guid_mobile_manger;
    private Button install_guid_success;
    
    private GuidUtils guidUtils;
    private int phoneWidth = 0 ;
    /**
     * Read from a stored preference in onCreate; Exit shows the exit dialog only when this flag
     * and both ad checks hold.
     */
    private boolean isShowExitDialog = false;
    private showDialog mshowDialog;
    private showExitDialog mShowExitDialog;
    private String hotpage_hide_id = "";
    private List<String> HideIdList = new ArrayList<String>();//首页的锁屏过滤名字
    
	/**
	 * Static so that getDownloadService can return it without an activity reference; it stays null
	 * until onServiceConnected runs.
	 */
	private static DownloadUXService downloadService;
	/**
	 * Holds the result of bindService, so onDestroy only unbinds a binding that was actually made.
	 */
	private boolean isServiceBound = false;
    
    /**
	 * 初始化需要隐藏的锁屏
	 */
	public void initHideParams(String value){
	    //对锁屏请求的数据信息做处理
        if(HideIdList != null){
             // The old ids are cleared first, so each call replaces the list rather than adding to
             // it.
             HideIdList.clear();
        }else{ 
            HideIdList = new ArrayList<String>();
            HideIdList.clear();
        }
        
        //对请求数据做分析,拆分出需要隐藏的锁屏数据   
        if(value.contains(",")){
          // Splits the config value on commas: "a,b" gives two ids, and a value without a comma is
          // stored whole. Java's split drops trailing empty parts, so "a,b," also gives two. value
          // must not be null, because contains is called on it. The list is then saved as JSON
          // under db_key_hide_title_unlock.
          String[] str = value.split(",");
          for (int i = 0; i < str.length; i++) {
              HideIdList.add(str[i]);
          }
         }else{
           HideIdList.add(value);
        }
        
        //将清理的标题数据存入数据库中
        TTContentProvider.putDB(FunlockerClientPull.this,"db_key_hide_title_unlock",JsonUtils.toJson(HideIdList));
    }
	
	
	/**
	 * Finishes at once when no SD storage is mounted. Otherwise it registers for online config,
	 * loads the shared helpers, and takes the guide path or the main path by fir_enter_flag. Both
	 * paths then start push, run file restructuring on a thread, register the receiver and bind
	 * the download service; the remaining startup waits for onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Without mounted external storage the activity finishes before any helper or view is
			// set up, and isOnCreateToInResume stays false, so onResume does nothing.
			Toast.makeText(this, getString(R.string.insertTcard),
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
		    //友盟启动线上配置多参数
            OnlineConfigAgent.getInstance().updateOnlineConfig(this);
            // Makes onDataReceived fire when the online config arrives, which refreshes the list
            // of hidden lock screens.
            OnlineConfigAgent.getInstance().setOnlineConfigListener(this);
            
			isOnCreateToInResume = true;
	        mPhoneUtils = new PhoneUtils(this);
	        mFileSpUtils = TTApplication.getFileSpUtils();
	        mFileHelper = new FileHelper(this);
	        mDataBaseInfoManager = TTApplication.getDataBaseInfoManager();
	        CurrVersion = mPhoneUtils.getCurrVersion();
	        // The key is the version string itself, so a new app version reads false again and
	        // shows the guide anew.
	        fir_enter_flag = mDataBaseInfoManager.getBoolValueByKeyFromSqlite(CurrVersion, "false");
	        phoneWidth = mPhoneUtils.getPhoneScreen().widthPixels;
	        isShowExitDialog = TTContentProvider.getSp(this, "sp_key_is_show_exit_adview", false);
	        
	        // First launch for this version: counters and stored flags are reset, device info is
	        // logged, then the guide is shown.
	        if(!fir_enter_flag){
	            mFileSpUtils.testIsSettingAvailable();
	            // The open count restarts at zero; HandleopenClienTimesEvent raises it to 1 on
	            // this launch, so the red-packet dialog can first appear on the next launch.
	            mDataBaseInfoManager.updateValueByKeyToSqlite("record_open_client_nums", String.valueOf(0));
	            TTContentProvider.putSp(FunlockerClientPull.this, "fir_install_client_open", true);
	            NoviceGiftPackageActivity.setNoviceTaskDoneStatus(true);
	            mFileHelper.initFile();
	            
	            //记录硬件信息
	            String firmware = AnyscParamsUtils.conversionFirmwareType(AnyscParamsUtils.getFirmware()).toString();
	            LogUtils.getInstance()
	            .printf("log_file_task", TAG, "手机硬件信息", LogType.INFO,firmware);
	            
	            //手机第一次安装开启后,开启任务默认状态锁屏状态为false
	            ContentValues cv = new ContentValues();
                cv.put("sp_local_lockscreen_task_update_state", false);
                cv.put("is_using_unlock_make_money", true);
                // Task lock-screen state starts false, which keeps the badge branch in onResume
                // from posting a count while it stays false.
                TTContentProvider.putSp(FunlockerClientPull.this,cv);
                
                //记录安装客户端时秒数的奇偶标记和当前总秒数
                if(TimeUtils.isCurrSecParity(TimeUtils.getCurrSec())){
                  // Stores a prefix of 5 or 4, chosen by the result of isCurrSecParity, joined to
                  // the total seconds with an underscore; for example "5_1234" when the check
                  // holds and the count is 1234.
                  mDataBaseInfoManager.updateValueByKeyToSqlite("sqlite_key_fir_install_min_sec","5"+"_"+String.valueOf(TimeUtils.getCurrTotalSec()));
                }else{
                  mDataBaseInfoManager.updateValueByKeyToSqlite("sqlite_key_fir_install_min_sec", "4"+"_"+String.valueOf(TimeUtils.getCurrTotalSec()));
                }
	          
	            guidUtils = new GuidUtils(this);
                // The guide layout is set before initGuideViews and initGuideDots because both
                // look up their views in it.
                setContentView(R.layout.fir_install_loading);
                initGuideViews();
                initGuideDots();
                //单独的线程处理程序加快启动时间
                new Thread(new Runnable() {
                    public void run() {
                    // Runs off the UI thread and sets isPresetFlag, which the finish button reads
                    // later, so the preset prompt can appear only if this copy has returned by
                    // then.
                    HandlePresetUnlockInfo();
                    //删除磁盘缓存并保存文件
                    try{
                        // Cache deletion and the save share one try, so an exception while
                        // deleting also skips saveFM.
                        mFileHelper.delDir(CacheUtil.getDiskCacheDir(FunlockerClientPull.this));
                       FileUtils.saveFM(FunlockerClientPull.this);
                        }catch(Exception e){
                           Log.e(TAG,"",e);
                        }
                    }
                }).start();
	            //记录安装客户端日期
                TTContentProvider.putSp(this, "sqlite_fir_install_client_data", TimeUtils.getDateForCurrent());
                
                //记录每个手机 日期
                mFileSpUtils.setKeyToSetting("fir_install_date_for_log", mPhoneUtils.getPhoneCurrentDate());
                try{
                    String tianhao = UserUtil.getTianhao();
                    // Novice status is checked now only when a non-empty user id is present.
                    if(tianhao != null && tianhao.length() > 0){
                      setNoviceStatusForFirst();
                    }
                }catch(Exception e){
                    Log.e(TAG,"",e);
                }
	        }else{
	          // On returning launches the splash activity is started on top when both ad checks
	          // pass; this activity still builds its main screen underneath.
	          if(MakeMoneyShowLogic.getInstance().isShowAd() && 
	                  MMHideListUtils.getInstance().canHideAd(this)){
	              startActivity(new Intent(this,  SplashActivity.class));
	              overridePendingTransition(R.anim.alpha_normal_1_0, R.anim.alpha_normal_0_1);
	          }
	          
	          main = getLayoutInflater().inflate(R.layout.main_pull, null);
	          setContentView(main);
	          showViewList.add(main);
	          // Relative home path for returning users; the guide path sets an absolute path that
	          // includes the gender.
	          url = "/app/f/home";
	          InitView();
	          
	          //判断是否能够显示 兑换流量界面
	          if("qihoo360".equals("sh_china_unicom")){
  	          int phoneCoins = TTApplication.getSharedPreferences().getInt(
                      "sp_key_avail_coin", 0);
  	          //开启客户端判断用户是否 有钱有钱可以兑换流量了
  	              if(phoneCoins >=10000){
  	                showExchangeLiuliangDialog();
  	              }
	          }
	        }
	       
	        // Push start and enable run on both paths, after the content view has been chosen.
	        PushAgent.getInstance(this).onAppStart();
	        PushAgent.getInstance(this).enable();
	        LogUtils.getInstance().printf("log_file_task", TAG, "友盟push测试token", LogType.INFO, "token is : "+UmengRegistrar.getRegistrationId(this));
	     
	        //文件整理
	        new Thread(new Runnable() {
                public void run() {
                  // File restructuring runs on its own thread, separate from the preset copy on
                  // the guide path.
                  new FilesStructureOptimoze(FunlockerClientPull.this).changeOldFilesDirToNewDir();
                }
            }).start();
  	  	        
	        // This is the only registration call; unRegisterFlag blocks a second registration.
	        registerReceived();
			//启动下载服务
		        Intent intent = new Intent(this, DownloadUXService.class);
			// The bind result is kept so onDestroy knows whether to unbind; the service reference
			// itself arrives later through connection.
			isServiceBound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
	    }
	 }
    
    
    /**
     * 显示U点兑换流量框
     */
    private void showExchangeLiuliangDialog() {
        // The callback receives the type of the tapped button: type 2 opens the shop at index 2,
        // and the dialog is dismissed whatever the type.
        new DialogManager(this,new DialogManager.setOnButtonClick(){
            @Override
            public void onButtonClick(AlertDialog dialog,int type,ShowShare showShare){
                if(type == 2){
                  Intent intent = new Intent(FunlockerClientPull.this, Daily_Shop_Activity.class);
                  intent.putExtra("index", 2);
                  startActivity(intent);
                  overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                dialog.dismiss();
            }
        })
        .setHasShare(false)
        .setToastRes("提示","您的荷包可以兑换流量啦")
        .setButtonRes("取消","去看看>>")
        .showDialog();
        
    }

    /**
     * Deferred startup runs only for the first resume after onCreate, posted on mHandler to run
     * 500 ms later.
     */
    @Override
	protected void onResume() {
		super.onResume();
		if (isOnCreateToInResume) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
						// 反馈数据请求到友盟后台
				       TTClientLogic.FeedBackByYoumeng(FunlockerClientPull.this);
					   // 处理友盟Push消息
				       TTClientLogic.HandleYouMengPush(getIntent(),FunlockerClientPull.this);
			           //开启客户端执行动作
				       HandleOpenClient();
			        // SDK初始化
			           ShareSDK.initSDK(FunlockerClientPull.this);
					// 注册社会化组件服务
					   ShareSDK.registerService(Socialization.class);
					// 处理关于客户端打开次数的事件分析
					   HandleopenClienTimesEvent();
			           // Starts both lock-screen services on each creation; starting a service
			           // that is already running delivers the intent to it again.
			           ExecService();
			           RecordLogUtils.getInstance(getApplicationContext()).RecordByPostOPenClient();
			           //更新检测
			           if("com.obvelia.change.unlock.content.dao4mu4bi3ji4".equals("com.evvalio.unlock")){
  			           new UpdateVersionAsyncTask(FunlockerClientPull.this, false).execute("");
			           }else{
			               UmengUpdateAgent.setDefault();
			               UmengUpdateAgent.update(FunlockerClientPull.this);
			           }
			           //初始化用户信息
			           UserUtil.InitUser(FunlockerClientPull.this);
			           // 显示可做任务的数量
			           if(mDataBaseInfoManager.getBoolValueByKeyFromSqlite(
                               "sqlite_make_money_switch",
                               Config.MAKE_MONKEY_SWITCH_DEFAULT)) {
		                 // The badge count is posted only when the make-money switch (defaulting
		                 // to the value in Config) and the stored task state are both true.
		                 if (TTContentProvider.getSp(
		                         FunlockerClientPull.this, 
		                         "sp_local_lockscreen_task_update_state", 
		                         false)) {
              			    // The count is computed on the UI thread inside this runnable and
              			    // boxed into msg.obj, which mHandler reads back as an Integer.
              			    mHandler.sendMessage(mHandler.obtainMessage(
              			            MSG_SHOW_CPA_LIST_COUNT,
              			            TaskLogic.getCPATaskDataCount(FunlockerClientPull.this)));
              			}
			           }
				}
			}, 500);
			// Cleared right after posting and before the runnable runs, so later resumes never
			// post the work again.
			isOnCreateToInResume = false;
		}
	}
	
	
	/**
	 * 该方法用来处理  由锁屏开启 并且 跳转到 应用程序模块下的 功能控制
	 */
	public void HandleOpenClient(){
	    
	   //判断用户是否是从开机锁屏打开应用程序的
	   boolean flag = getIntent().getBooleanExtra("lock_to_client",false);
	   // Acts only when the activity was opened from the lock screen with lock_to_client set;
	   // otherwise nothing happens.
	   if(flag){
	        //锁屏显示广告的返回地址
	        String result = getIntent().getStringExtra("bc_link_adr");
	        //深度通知连接是否可用标志位
	        boolean isGuideType = TTContentProvider.getSp(FunlockerClientPull.this, "depth_noti", false);
	        Log.e(TAGE, "赚钱相关::  "+result +" GuideType is : "+isGuideType );
	        
	        //如果开启深度解锁,切换的到任务界面
	        if(isGuideType){
	            // Depth-notification mode takes priority over the ad link: it opens the task
	            // manager and clears depth_noti, so the next lock-screen open follows the link
	            // rule.
	            startActivity(new Intent(FunlockerClientPull.this,SlideTaskManagerActivity.class));
	            //表示定投用户已经点击过一次  不需要在做处理了
	            TTContentProvider.putSp(FunlockerClientPull.this, "depth_noti", false);
	        }else{
	                //返回地址为空字符串时打开用户中心
	                if(result!=null && result.equals("")){
	                  //启动 用户中心
	                  UserUtil.startActivity(FunlockerClientPull.this,UserCenterActivity.class);
	                } else if (result != null) {
	                  // A null link does nothing, an empty link opens the user center, and any
	                  // other string is opened as a URI with ACTION_VIEW.
	                  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
	                }
	        }
	    }
	}
	

	/**
	 * HandleLoadingView must fill views before the adapter is built; page changes then drive
	 * setCurrentDot.
	 */
	private void initGuideViews() {
		views = new ArrayList<View>();
		HandleLoadingView();
		guideViewPager = (ViewPager) findViewById(R.id.guideViewPager);
		guideViewPagerAdapter = new GuideViewPagerAdapter(views ,this);
		guideViewPager.setAdapter(guideViewPagerAdapter);
		guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int postion) {
				setCurrentDot(postion);
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * Sizes the dot row by the factor from getWScale(480): with a factor of 1.5 the row is 240 px
	 * wide and sits 90 px above the bottom. One child ImageView per guide page is taken from ll,
	 * so the layout needs at least views.size() children, and the first dot is disabled to mark
	 * page 0.
	 */
	private void initGuideDots() {
		ll = (LinearLayout) findViewById(R.id.ll);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				(int)(mPhoneUtils.getWScale(480) * 160), 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = (int)(mPhoneUtils.getWScale(480) * 60);
		
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ll.setLayoutParams(layoutParams);
		
		dots = new ImageView[views.size()];
		for (int i = 0; i < views.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
		}
		currentIndex = 0;
		dots[currentIndex].setEnabled(false);
	}

	/**
	 * On the last page (index 3 of 4) the dots are hidden; on other pages every dot gets the
	 * drawable for that page from getDotBg. The enabled state then moves: the new page's dot is
	 * disabled and the old one re-enabled, which is skipped when the index is out of range or
	 * unchanged.
	 */
	private void setCurrentDot(int postion) {

		if (postion == views.size() - 1) {
			ll.setVisibility(View.INVISIBLE);
		} else {
			ll.setVisibility(View.VISIBLE);
			for (int i = 0; i < views.size(); i++) {
				dots[i].setImageDrawable(getDotBg(postion));
			}
		}

		if (postion < 0 || postion > views.size() - 1
				|| currentIndex == postion) {
			return;
		}
		dots[postion].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = postion;
	}

	/**
	 * Pages 0 to 2 map to guide_dot0, guide_dot1 and guide_dot2; any other index falls back to
	 * guide_dot0.
	 */
	private Drawable getDotBg(int postion) {
		Drawable drawable = getResources().getDrawable(R.drawable.guide_dot0);
		switch (postion) {
		case 0:
			drawable = getResources().getDrawable(R.drawable.guide_dot0);
			break;
		case 1:
			drawable = getResources().getDrawable(R.drawable.guide_dot1);
			break;
		case 2:
			drawable = getResources().getDrawable(R.drawable.guide_dot2);
			break;

		default:
			break;
		}
		return drawable;
	}
	
	/**
	 * 首次安装时拷贝预置的锁屏文件
	 */
	public void HandlePresetUnlockInfo(){
	    
	  // Copies the preset lock content from the assets folder CHANGEUnlock to
	  // Constant.FILE_UXLOCK_PATH and stores the outcome in isPresetFlag; it is called from the
	  // worker thread in onCreate and logs its timing only when the debug flag is on.
	  long copyUpTime = System.currentTimeMillis();
	  if(Config.__DEBUG_3_5_1__){ Log.e(TAG,"准备拷贝解压..."); };
	  //拷贝默认数据 判断是否复制 默认的锁屏文件的
      CopyAssetsFilesUtils mCopyAssetsFilesUtils = new CopyAssetsFilesUtils(
                      FunlockerClientPull.this, "CHANGEUnlock", Constant.FILE_UXLOCK_PATH);
      isPresetFlag = mCopyAssetsFilesUtils.checkIfCopyDefaultToTcard();
      if(Config.__DEBUG_3_5_1__){ Log.e(TAG,"拷贝解压完成,花费:  " + (System.currentTimeMillis()-copyUpTime)/1000+"s");}; 
	}
	
	/**
	 * 启动锁屏相关的后台服务
	 */
	public void ExecService(){
	        //启动锁屏服务
	        Intent  intent = new Intent();
			// The startServer extra goes only to LockScreenService; MyLockScreenService is started
			// with a separate intent.
			intent.putExtra("startServer", true);
			intent.setClass(this, LockScreenService.class);
			this.startService(intent);
			//启动 新的服务
			Intent serviceIntent = new Intent(this,MyLockScreenService.class);
			serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startService(serviceIntent);
	}
    
	/**
	 * 记录客户端的打开次数,满足条件时弹出红包广告
	 */
	public void HandleopenClienTimesEvent(){
	    
	    // Reads the stored open count, adds one and writes it back before any check, so the check
	    // includes this launch. From the second open on, and only if the red ad was never clicked,
	    // the red_ad online parameter is parsed as RedAdConfig; a parse failure is logged and no
	    // dialog is shown.
	    int OPenClientNums =  mDataBaseInfoManager.getIntValueByKeyFromSqlite("record_open_client_nums", "0");
        if(Config.__DEBUG_3_5_0__){
        Log.e(TAG, "第 "+OPenClientNums +" 次打开客户端");
        }
        OPenClientNums ++;
        mDataBaseInfoManager.updateValueByKeyToSqlite("record_open_client_nums", String.valueOf(OPenClientNums));
        if(OPenClientNums >= 2){
          if(!TTContentProvider.getSp(this, "click_red_ad", false)){
            String red_ad = OnlineConfigAgent.getInstance().getConfigParams(this, "red_ad");
            try {
                RedAdConfig redAdConfig = JsonUtils.loadAs(red_ad, RedAdConfig.class);
                if(showRedAdDialog(redAdConfig,OPenClientNums)){
                  new RedAdDialog(this, redAdConfig).show();
                }
            } catch (Exception e) {
                Log.e(TAG, "redAdConfig", e);
            }
          }
        }
	}
	
	/**
	 * 返回 true 则显示红包广告
	 */
	private boolean showRedAdDialog(RedAdConfig redAdConfig , int OPenClientNums){
	    // Shows only on even open counts up to twice the show value: with show 3, opens 2, 4 and 6
	    // qualify and 8 does not, and a show of 0 or less never shows. The title must be
	    // non-empty, the url must start with http, and a null config returns false.
	    if(redAdConfig != null){
	        int show = redAdConfig.getShow();
	        if((show > 0) && (OPenClientNums <= show * 2) && (OPenClientNums % 2 == 0)){
	              String title = redAdConfig.getTitle();
	              String url = redAdConfig.getUrl();
	              if(title != null && title.length() > 0 && url != null && url.startsWith("http")){
	                return true;
	              }
	        }
	    }
	    return false;
	}
	
	/**
	 * 注册广播
	 */
	void registerReceived() {
		
		if (!unRegisterFlag) {
			if(mPullClientReceiver == null){
				mPullClientReceiver = new PullClientReceiver();
			}
			// Covers the three custom view actions, BC_DECODE_APK and the close-client action;
			// PullClientReceiver dispatches on the action string.
			final IntentFilter filter = new IntentFilter();
			// 客户端关闭的广播
			filter.addAction("ki.tpad.broadcast.close_client");
			// 显示关闭的View广播
			filter.addAction(BC_ACTION_SHOW_BACK_VIEW);
			// 官闭侧滑界面的广播
			filter.addAction(BC_ACTION_CLOSE_RIGHT_SLIDER_VIEW);
			// 刷新客户端用户登入状态面板的广播
			filter.addAction(BC_ACTION_REFRESH_CLIENT_TOP_RIGHT_LOGIN_STATUS);
			//apk文件解压完成
			filter.addAction(BC_DECODE_APK);
			registerReceiver(mPullClientReceiver, filter);
			unRegisterFlag = true;
		}
	}
	
	/**
	 * 解除广播注册
	 */
	void unregisterReceived() {
		// Unregister failures are logged rather than thrown, so onDestroy can go on to unbind and
		// shut down.
		if (unRegisterFlag && mPullClientReceiver!=null) {
			try{
			   unregisterReceiver(mPullClientReceiver);
			}catch(Exception e){
			  Log.e(TAG,"unregisterReceived()",e);
			}
		}
	}
	
	/**
	 * 初始化首次安装的引导页
	 */
	public void HandleLoadingView(){
	    // Builds the four guide pages in order; a page's index in views matches its page index and
	    // its dot index.
	    for (int i = 0; i < 4; i++) {
            View view = null;
            // Pages 0 to 2 each decode a full-size drawable and let CutOutUtils choose a cut mode
            // from its width and height. The bitmap from getMoudleBitmap becomes the page
            // background and is kept in a field for ReleaseBitmapRes, and cutImage is dropped
            // after each page.
            if (i == 0) {
                view = LayoutInflater.from(this).inflate(R.layout.fir_install_loading0, null);
                img_bg_loading0 = (ImageView) view.findViewById(R.id.loading0_bg);
                cutImage = new CutOutUtils(this);
                Bitmap bmp_img_bg_loading0 = BitmapFactory.decodeResource(getResources(), R.drawable.fir_install_loading0);
                cutImage.calcCutMode(bmp_img_bg_loading0.getWidth(),bmp_img_bg_loading0.getHeight());
                bmp_loading0 = mPhoneUtils.getMoudleBitmap(cutImage, bmp_img_bg_loading0);
                img_bg_loading0.setBackgroundDrawable(new BitmapDrawable(bmp_loading0));
                cutImage = null;
            } else if (i == 1) {
                view = LayoutInflater.from(this).inflate(R.layout.fir_install_loading1, null);
                img_bg_loading1 = (ImageView) view.findViewById(R.id.loading1_bg);
                cutImage = new CutOutUtils(this);
                Bitmap bmp_img_bg_loading1 = BitmapFactory.decodeResource(getResources(), R.drawable.fir_install_loading1);
                cutImage.calcCutMode(bmp_img_bg_loading1.getWidth(),bmp_img_bg_loading1.getHeight());
                bmp_loading1 = mPhoneUtils.getMoudleBitmap(cutImage, bmp_img_bg_loading1);
                img_bg_loading1.setBackgroundDrawable(new BitmapDrawable(bmp_loading1));
                cutImage = null;
            } else if (i == 2) {
                view = LayoutInflater.from(this).inflate(R.layout.fir_install_loading2, null);
                img_bg_loading2 = (ImageView) view.findViewById(R.id.loading2_bg);
                cutImage = new CutOutUtils(this);
                Bitmap bmp_img_bg_loading2 = null;
                // The picture for page 2 depends on whether the make-money feature is shown.
                if(MakeMoneyShowLogic.getInstance().isShowMakeMoney()){
                  bmp_img_bg_loading2 = BitmapFactory.decodeResource(getResources(), R.drawable.fir_install_loading2);
                }else{
                  bmp_img_bg_loading2 = BitmapFactory.decodeResource(getResources(), R.drawable.fir_install_loading3);
                }
                cutImage.calcCutMode(bmp_img_bg_loading2.getWidth(),bmp_img_bg_loading2.getHeight());
                bmp_loading2 = mPhoneUtils.getMoudleBitmap(cutImage, bmp_img_bg_loading2);
                img_bg_loading2.setBackgroundDrawable(new BitmapDrawable(bmp_loading2));
                cutImage = null;
            }else if(i == 3){
                // Page 3 holds the setup buttons; all of its views must be found before
                // initInstallGuidView sizes them and bindListen attaches handlers.
                view = LayoutInflater.from(this).inflate(R.layout.fir_install_loading_new3, null);
                //初始化界面控件
                install_guid_title = (TextView)view.findViewById(R.id.install_guid_title);
                install_guid_text1 = (TextView)view.findViewById(R.id.install_guid_text1);
                install_guid_text2 = (TextView)view.findViewById(R.id.install_guid_text2);
                install_guid_homelock = (Button)view.findViewById(R.id.install_guid_homelock);
                install_guid_close_systemlock = (Button)view.findViewById(R.id.install_guid_close_systemlock);
                install_guid_auto_start = (Button)view.findViewById(R.id.install_guid_auto_start);
                install_guid_application = (Button)view.findViewById(R.id.install_guid_application);
                install_guid_mobile_manger = (Button)view.findViewById(R.id.install_guid_mobile_manger);
                install_guid_success = (Button)view.findViewById(R.id.install_guid_success);
                initInstallGuidView();
                bindListen();
            }
            views.add(view);
        }
	}
	
	
	/**
	 * Each setup button opens a system setting or a helper screen; only the finish button changes
	 * this activity's state.
	 */
	private void bindListen(){
	    //开启主界面锁屏设置界面
	    install_guid_homelock.setOnClickListener(new View.OnClickListener() {
          
          public void onClick(View v) {
           startActivity(new Intent(getApplicationContext(),HomeLocked.class));
           overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
          }
        });
	    
	    //关闭系统锁屏界面
	    install_guid_close_systemlock.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            guidUtils.closeSystemLock();
          }
        });
	    
	    //开机自启动
	    install_guid_auto_start.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            guidUtils.settingAutoStart();
          }
        });
	    
	    //应用程序管理
	    install_guid_application.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
              // settingApplication receives the device model from guidUtils, the same model that
              // decided whether this button is visible.
              guidUtils.settingApplication(guidUtils.getModel());
          }
        });
	    
	    //打开手机管家界面 进行手机优化工作
	    install_guid_mobile_manger.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            MobileMangerActivity.StartMobileMangerActivity(FunlockerClientPull.this);
          }
        });
	    
	    //完成引导,进入客户端
	    install_guid_success.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Only the first tap proceeds; later taps are ignored because isOnClickButon is
				// not reset here.
				if(isOnClickButon == false){
					isOnClickButon = true;
					//先将性别状态存起来
					mFileSpUtils.setKeyToSetting("client_user_gender", "female");
					handleOnClickGirlOrBoy("f");//默认为女
	                //给推送添加 female 标签
					new Thread(new Runnable() {
                          public void run() {
                            try{
                              PushAgent mPushAgent = PushAgent.getInstance(FunlockerClientPull.this);
                              mPushAgent.getTagManager().add("female");
                            }catch(Exception e){ e.printStackTrace(); } 
                          }
                       }).start();
                   // Starts NetWorkServer under the fir_install_client key before the details
                   // screen opens.
                   ServerManager.getInstance(FunlockerClientPull.this).startServer("fir_install_client", true, NetWorkServer.class);
		           if(!"com.obvelia.change.unlock.content.dao4mu4bi3ji4".equals("com.evvalio.unlock")){
		               openLocalDetailsActivity();
		           }
				}		    
			}
		});
	    
	}
	
	/**
	 * 打开本地锁屏详情界面
	 */
	private void openLocalDetailsActivity(){
	    // Passes the content_name string both as currNameForZh and as a one-item list under
	    // localCurrZhName.
	    Intent intent = new Intent(this, LocalDetailsActivity.class);
	    intent.putExtra("currNameForZh", getString(R.string.content_name));
	    ArrayList<String> localCurrZhName = new ArrayList<String>();
	    localCurrZhName.add(getString(R.string.content_name));
	    intent.putStringArrayListExtra("localCurrZhName", localCurrZhName);
	    startActivity(intent);
	    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	
	/**
	 * 初始化界面的长度和类型
	 */
	private void initInstallGuidView(){
	    // Every size and margin is a design value times getWScale(480), and text sizes go through
	    // px2sp; with a factor of 1.5, for example, the title is px2sp(66) and each setup button
	    // is 526 by 99 px.
	    install_guid_title.setTextSize(mPhoneUtils.px2sp(44 * mPhoneUtils.getWScale(480)));
	    LinearLayout.LayoutParams textParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    textParams1.topMargin =(int)(24 * mPhoneUtils.getWScale(480));
	    textParams1.bottomMargin =(int)(5 * mPhoneUtils.getWScale(480));
	    textParams1.gravity = Gravity.CENTER;
	    install_guid_text1.setLayoutParams(textParams1);
	    install_guid_text1.setTextSize(mPhoneUtils.px2sp(18 * mPhoneUtils.getWScale(480)));
	    
	    LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    textParams2.bottomMargin =(int)(25 * mPhoneUtils.getWScale(480));
	    textParams2.gravity = Gravity.CENTER;
	    install_guid_text2.setLayoutParams(textParams2);
	    install_guid_text2.setTextSize(mPhoneUtils.px2sp(18 * mPhoneUtils.getWScale(480)));
	    
	    LinearLayout.LayoutParams guidParams = new LinearLayout.LayoutParams((int)(351 * mPhoneUtils.getWScale(480)),(int)(66 * mPhoneUtils.getWScale(480)));
	    guidParams.topMargin =(int)(9 * mPhoneUtils.getWScale(480));
	    guidParams.bottomMargin =(int)(9 * mPhoneUtils.getWScale(480));
	    // A single guidParams object is shared by all the setup buttons, so changing it changes
	    // every one of them.
	    install_guid_homelock.setLayoutParams(guidParams);
	    install_guid_close_systemlock.setLayoutParams(guidParams);
	    install_guid_homelock.setTextSize(mPhoneUtils.px2sp(24 * mPhoneUtils.getWScale(480)));
	    install_guid_close_systemlock.setTextSize(mPhoneUtils.px2sp(24 * mPhoneUtils.getWScale(480)));
	    // The auto-start, application and phone-manager buttons show only for models the GuidUtils
	    // checks accept; otherwise they are GONE and take no space.
	    if(GuidUtils.canShowAutoStart(guidUtils.getModel())){
	        install_guid_auto_start.setLayoutParams(guidParams);
	        install_guid_auto_start.setTextSize(mPhoneUtils.px2sp(24 * mPhoneUtils.getWScale(480)));
	    }else{
	        install_guid_auto_start.setVisibility(View.GONE);
	    }
	    
	    if(GuidUtils.canShowApplication(guidUtils.getModel())){
          install_guid_application.setLayoutParams(guidParams);
          install_guid_application.setTextSize(mPhoneUtils.px2sp(24 * mPhoneUtils.getWScale(480)));
          // The label appends the model name in parentheses.
          install_guid_application.setText(getString(R.string.setting_application_tips) + "(" + guidUtils.getModel() + ")");
        }else{
            install_guid_application.setVisibility(View.GONE);
        }
	    
	    if(GuidUtils.canShowMobileManger(guidUtils.getModel())){
          install_guid_mobile_manger.setLayoutParams(guidParams);
          install_guid_mobile_manger.setTextSize(mPhoneUtils.px2sp(24 * mPhoneUtils.getWScale(480)));
        }else{
        	install_guid_mobile_manger.setVisibility(View.GONE);
        }
	    
	    LinearLayout.LayoutParams successParams = new LinearLayout.LayoutParams((int)(291 * mPhoneUtils.getWScale(480)),(int)(63 * mPhoneUtils.getWScale(480)));
	    successParams.topMargin =(int)(26 * mPhoneUtils.getWScale(480));
	    successParams.gravity = Gravity.CENTER;
	    install_guid_success.setLayoutParams(successParams);
	    install_guid_success.setTextSize(mPhoneUtils.px2sp(32 * mPhoneUtils.getWScale(480)));
	}
	
	/**
	 * 当用户点击男或者女来初始化客户端界面
	 * @param gender
	 */
	public void handleOnClickGirlOrBoy(String gender) {
		// 重置客户端打开次数的记录
		if(mDataBaseInfoManager.getBoolValueByKeyFromSqlite("fir_enter_client", "false") && 
		  !mDataBaseInfoManager.getBoolValueByKeyFromSqlite(TTApplication.getPhoneUtils().getCurrVersion(), "false")){
			// The open count is reset only when fir_enter_client is true and this version's guide
			// flag is still false.
			mDataBaseInfoManager.updateValueByKeyToSqlite("record_open_client_nums", String.valueOf(0));
		}
		// With gender "f" the url ends in /app/f/home, the absolute form of the returning path.
		url = "http://www.app-host.example/ums3-client2/app/" + gender + "/home";
		main = getLayoutInflater().inflate(R.layout.main_pull, null);
		// main is set as content through mHandler rather than directly; this message is queued
		// before the fragment commit below, so main is attached by the time the fragments go into
		// its frames.
		mHandler.sendEmptyMessage(MSG_FIR_LOADING_RESET_CONTENT_VIEW);
		/**
		 * 初始化slidingMenu
		 */
		mSlidingMenu = (SlidingMenu) main.findViewById(R.id.slidingMenu);
		mSlidingMenu.setBackgoundView(getLayoutInflater().inflate(
				R.layout.funlocker_client_background, null));

		mSlidingMenu.setLeftView(getLayoutInflater().inflate(
				R.layout.funlocker_client_left_frame, null));

		mSlidingMenu.setRightView(getLayoutInflater().inflate(
				R.layout.funlocker_client_right_frame, null));

		mSlidingMenu.setCenterView(getLayoutInflater().inflate(
				R.layout.funlocker_client_center_frame, null));

		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		leftFragment = new LeftFragment();
		t.replace(R.id.left_frame, leftFragment);

		productSquareFragment = new ProductSquareFragment();
		t.replace(R.id.right_frame, productSquareFragment);

		viewPageFragment = newInstance(url);
		t.replace(R.id.center_frame, viewPageFragment);

		// commitAllowingStateLoss lets the commit go through even after state has been saved, in
		// which case that saved state lacks this change.
		t.commitAllowingStateLoss();

		try {
			initListener();
		} catch (Exception e) {
		}
		
		//存在预置锁屏时弹框询问是否使用
		if(isPresetFlag){
		    // The preset prompt is offered only when the copy reported a preset and curr_use holds
		    // a non-empty name; the flag is cleared either way, so the question is asked at most
		    // once.
		    currname = mDataBaseInfoManager.getValueByKeyFromSqlite("curr_use", "");
		    if(Config.__DEBUG_3_4_0__){
		      Log.e(TAG, "預置的鎖屏名稱是： "+currname);
		    }
            if(currname!=null && !currname.equals("")){
            	mshowDialog = mPhoneUtils.showAlert(R.string.yesButton,
            			R.string.isexec, R.string.yesButton, R.string.cancelButton,
                    listener_exe);
            }
            isPresetFlag = false;
        }
		// Marks this version's guide as done, so the next launch takes the main-screen path in
		// onCreate.
		mDataBaseInfoManager.updateValueByKeyToSqlite(CurrVersion, true);
	}

	/**
	 * Returning-launch counterpart of finishing the guide: main is already the content view, so
	 * views are found on the activity, and url must be set before newInstance stores it.
	 */
	private void InitView() {
		/**
		 * 初始化slidingMenu
		 */
		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		mSlidingMenu.setBackgoundView(getLayoutInflater().inflate(
				R.layout.funlocker_client_background, null));

		mSlidingMenu.setLeftView(getLayoutInflater().inflate(
				R.layout.funlocker_client_left_frame, null));

		mSlidingMenu.setRightView(getLayoutInflater().inflate(
				R.layout.funlocker_client_right_frame, null));

		mSlidingMenu.setCenterView(getLayoutInflater().inflate(
				R.layout.funlocker_client_center_frame, null));

		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		leftFragment = new LeftFragment();
		setLeftFragment(leftFragment);
		t.replace(R.id.left_frame, leftFragment);
		viewPageFragment = newInstance(url);
		t.replace(R.id.center_frame, viewPageFragment);

		productSquareFragment = new ProductSquareFragment();
		t.replace(R.id.right_frame, productSquareFragment);

		t.commitAllowingStateLoss();

		initListener();
	}

	/**
	 * The url is not handed to the fragment; it is stored application-wide with setMainloadUrlPath
	 * before the new fragment is returned.
	 */
	public final FragmentManagerViewPager newInstance(String url) {
		FragmentManagerViewPager f = new FragmentManagerViewPager();
		TTApplication.setMainloadUrlPath(url);
		return f;
	}

	public void showLeft() {
		mSlidingMenu.showLeftView();
	}

	public void showRight() {
		mSlidingMenu.showRightView();
		mSlidingMenu.showRightView();
	}

	@Override
	public void onBackPressed() {
		// When the left view is visible, back calls showLeftView instead of leaving; otherwise it
		// goes to Exit.
		if (mSlidingMenu != null && mSlidingMenu.isLeftSee()) {
			// 回主页
			mSlidingMenu.showLeftView();
		} else {
			Exit();
		}
	}

	public void Exit() {
		// With the exit-dialog preference set and both ad checks passing, back toggles the exit
		// dialog, which is created once and reused. Otherwise two presses within 2000 ms quit: a
		// press 1000 ms after the toast exits, while one at 2500 ms shows the toast again and
		// restarts the window.
		if(isShowExitDialog && MakeMoneyShowLogic.getInstance().isShowAd()
				&& MMHideListUtils.getInstance().canHideAd(this)) {
			if(mShowExitDialog==null) {
				mShowExitDialog=new showExitDialog(this);
			}
			if(mShowExitDialog.isShowing()){
				mShowExitDialog.dismiss();
			}else{
				mShowExitDialog.show();
			}
		}else {
			if (System.currentTimeMillis() - downTime < 2000l) {
				ExitClient();
			} else {
				mPhoneUtils.DisplayToast(getString(R.string.exit_tips));
				downTime = System.currentTimeMillis();
			}	
		}
	}
	
    /**
     * Finishes the activity, asks NetWorkServer to show the screen ad, resets the download and
     * first-open flags, releases shared bitmaps, then ends the process.
     */
    public void ExitClient(){
		finish();
		//通知网络服务显示开屏广告
		Intent intent = new Intent(FunlockerClientPull.this,NetWorkServer.class);
		intent.putExtra("show_screen_adview", true);
		startService(intent);
		System.gc();
		TTContentProvider.putSp(this, "fir_install_client_open", false);
		DataBaseInfoManager.getInstance(this).updateValueByKeyToSqlite("sp_curr_download_flag", "false");
		mFileSpUtils.commitSp("isDownloadFlag", false);
		mFileSpUtils.commitSp("is_show_user_info_shows", true);
		HandleImageDrawUtils.getInstance(getApplicationContext()).ReleaseBitmapRes();
	
		// The process ends here, so anything not yet written by the calls above is lost.
		System.exit(0);
	    Runtime.getRuntime().exit(0); 
	    android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * currname is saved as is_using_setting before the button is checked, so it is stored
	 * whichever button is hit; only button one opens UXLock.
	 */
	public View.OnClickListener listener_exe = new View.OnClickListener() {			 
		public void onClick(View v) {
			mFileSpUtils.setKeyToSetting("is_using_setting",currname);
			switch (v.getId()) {
			case R.id.dialog_button_one:
				startActivity(new Intent(FunlockerClientPull.this,UXLock.class));
				mshowDialog.dismiss();
				break;
			case R.id.dialog_button_two:
				mshowDialog.dismiss();
				break;
			case R.id.dialog_button_three:
				mshowDialog.dismiss();
				break;
			}
		}
	};
	
	/**
	 * Created on the main thread with the activity, so it handles messages there; codes 10000 and
	 * 10001 are only logged.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_FIR_LOADING_RESET_CONTENT_VIEW:
				setContentView(main);
				showViewList.add(main);
				break;
			case MSG_SHOW_CPA_LIST_COUNT:
				// obj must be an Integer; each badge is set only if its fragment exists.
				int cpaTaskDataCount = (Integer) msg.obj;
				if(viewPageFragment != null) {
					viewPageFragment.setBadgeView(cpaTaskDataCount);
				}
				if(null != leftFragment) {
					leftFragment.setBadgeView(cpaTaskDataCount);
				}
				break;
	        case 10000:
	            Log.e(TAG, "远程服务绑定成功！！！！！！！");
	            break;
	        case 10001:
	            Log.e(TAG, "远程服务绑定失败");
	            break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onDestroy() {
		Log.e(TAG, "onDestroy()");
		super.onDestroy();
		// Moves the system traces file into the app config folder on every destroy.
		FileHelper.moveFiles("/data/anr/traces.txt", Constant.FILE_UXLOCK_CONFIG + "traces.txt");
		ReleaseBitmapRes();
		unregisterReceived();
		// Unbinds only if the bind succeeded, and clears the flag so the unbind happens once.
		if (isServiceBound) {
			unbindService(connection);
			isServiceBound = false;
		}
		//结束sharesdk
		ShareSDK.stopSDK(this); 
		// shutdownNow interrupts running tasks; the field is nulled, so getSingleThreadExecutor
		// returns null afterwards.
		if (singleThreadExecutor != null) {
            singleThreadExecutor.shutdownNow();
            singleThreadExecutor = null;
        }
	}
	
	public void ReleaseBitmapRes() {
		// Each bitmap is recycled once and then nulled; the null and isRecycled checks make repeat
		// calls do nothing.
		if (bmp_loading0 != null && !bmp_loading0.isRecycled()) {
			bmp_loading0.recycle();
			bmp_loading0 = null;
		}
		if (bmp_loading1 != null && !bmp_loading1.isRecycled()) {
			bmp_loading1.recycle();
			bmp_loading1 = null;
		}
		if (bmp_loading2 != null && !bmp_loading2.isRecycled()) {
			bmp_loading2.recycle();
			bmp_loading2 = null;
		}
		if (bmp_loading3 != null && !bmp_loading3.isRecycled()) {
			bmp_loading3.recycle();
			bmp_loading3 = null;
		}
	}
	
	class PullClientReceiver extends BroadcastReceiver {
		private final String TAG = PullClientReceiver.class.getSimpleName();

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The back-view broadcast goes through Exit like a back press, close-right-slider
			// calls showRight, and refresh reloads the left fragment's login image.
			if (action.equals(BC_ACTION_SHOW_BACK_VIEW)) {
			    Exit();
			} else if (action.equals(BC_ACTION_CLOSE_RIGHT_SLIDER_VIEW)) {
			        showRight();
			} else if (action.equals(BC_ACTION_REFRESH_CLIENT_TOP_RIGHT_LOGIN_STATUS)) {
			        if (leftFragment != null) {
			            leftFragment.InitLoginImgShows();
			        }
			} else if (action.equals(Intent.ACTION_SHUTDOWN)) {
			        ExitClient();
			} else if(action.equals(BC_DECODE_APK)){
					//解压已经完成
					boolean flag = intent.getBooleanExtra("decodeflag", false);
					if(Config.__DEBUG_3_5_0__){
					   Log.e(TAG, "解压完成: "+flag);
					}
					//进行刷新动作
					if(flag){
                        // A successful decode sends message 1001 to the local fragment's handler,
                        // but only when both the pager fragment and its local fragment exist.
                        if(viewPageFragment != null && viewPageFragment.getMyLocalFragment()!=null){
                            viewPageFragment.getMyLocalFragment().mHandler.sendEmptyMessage(1001);
                        }
                    }
				}
		}
	}


	/**
	 * 友盟在线配置数据获取
	 */
	@Override
	public void onDataReceived(JSONObject jsonObject) {
	    // Ignores the passed JSON and reads hide_title from the agent instead; the value goes
	    // straight to initHideParams.
	    hotpage_hide_id = OnlineConfigAgent.getInstance().getConfigParams(this,"hide_title");
	    Log.e(TAG,"友盟后台需要隐藏的锁屏名称 ： "+hotpage_hide_id);
	    initHideParams(hotpage_hide_id);
	}
	
	private void initListener() {
		// Without a pager fragment, no page listener is attached.
		if(viewPageFragment == null){
			if(Config.__DEBUG_3_5_1__){
			   Log.e("initListener()", "空");
			}
		}else{
			viewPageFragment.setMyPageChangeListener(new FragmentManagerViewPager.MyPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					if(Config.__DEBUG_3_5_1__){
					   Log.e("MyPageChangeListener", position + "");
					}
					// Sliding is allowed by page position: the first argument is true only on the
					// first page, the second only on the last page, and neither in between.
					if (viewPageFragment.isFirst()) {
						mSlidingMenu.setCanSliding(true, false);
					} else if (viewPageFragment.isEnd()) {
						mSlidingMenu.setCanSliding(false, true);
					} else {
						mSlidingMenu.setCanSliding(false, false);
					}
				}
			});
		}
	}
	
	public void setLeftFragment(LeftFragment leftFragment) {
		this.leftFragment = leftFragment;
	}
	
	private void setNoviceStatusForFirst(){
	    String[] localAlreadyExecCpaPkNames = null;
        // Stored package names are joined by underscores, so "a_b" gives two; any stored value
        // marks the novice task done, and when nothing is stored getUserTaskInfo is called
        // instead.
        String localAlreadyExecCpaPkName =  TTApplication.getDataBaseInfoManager().getValueByKeyFromSqlite("sqlite_task_already_exec_cpa_pkname", null);
        if(localAlreadyExecCpaPkName != null){
          localAlreadyExecCpaPkNames = localAlreadyExecCpaPkName.split("_");
        }
        if(localAlreadyExecCpaPkNames!=null && localAlreadyExecCpaPkNames.length>0){
          NoviceGiftPackageActivity.setNoviceTaskDoneStatus(true);
        }else{
          NoviceGiftPackageActivity.getUserTaskInfo(FunlockerClientPull.this);
        }
	}
	
	public ExecutorService getSingleThreadExecutor(){
	  return singleThreadExecutor;
	}

	ServiceConnection connection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
		}
		public void onServiceConnected(ComponentName name, IBinder service) {
			 // Casts the binder to DownloadUXServiceBind and keeps its service in the static
			 // field.
			 DownloadUXService.DownloadUXServiceBind binder = (DownloadUXService.DownloadUXServiceBind) service;
			 downloadService=binder.getService();
		}
	};
	
	public static DownloadUXService getDownloadService(){
		// Returns null until the first connection has completed.
		return downloadService;
	}
}
