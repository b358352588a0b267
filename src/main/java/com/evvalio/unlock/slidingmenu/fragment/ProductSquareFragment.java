/*
 * Shows a paged list of works from the server, with follow buttons, comments, sharing and a local
 * like counter. loadData requests page currentPage; both network callbacks only post to handler,
 * which either passes the JSON to startLoader or falls back to the cached first page. The loader
 * runs getListData off the main thread to build the shared dataList, and onLoadFinished hands that
 * list to ListAdapter. The listeners and callbacks share currentPage, isLoadingData and pStatus:
 * isLoadingData blocks overlapping refresh and load-more requests, and pStatus marks the last
 * page. Follow results from the share SDK also come back through handler as toast messages.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.socialization.CommentListPage;

import com.evvalio.constants.Config;
import com.evvalio.unlock.ConnectNetTask;
import com.evvalio.unlock.CustomListAsyncTaskLoader;
import com.evvalio.unlock.FunlockerClientPull;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.diymoudle.DiyMoudleActivity;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.ProductSquareData;
import com.evvalio.unlock.user.CommentUtils;
import com.evvalio.unlock.user.ShareForOther;
import com.evvalio.unlock.user.ShareUtils;
import com.evvalio.unlock.user.WXAttentionActivity;
import com.evvalio.unlock.view.PagingListView;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CacheUtil;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.RecordLogUtils;
import com.evvalio.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 产品广场
 */
public class ProductSquareFragment extends Fragment {
	private static final String TAG = ProductSquareFragment.class.getSimpleName();
	/**
	 * Follow results from the PlatformActionListener callbacks are sent as these codes so the
	 * toasts are shown by handler on its own thread, not on the callback's thread.
	 */
	private static final int MSG_ATTATION_SUCCESS = 5;
	private static final int MSG_ATTATION_ERROR = 6;
	private static final int MSG_ATTATION_CANCEL = 7;
	
	private RelativeLayout top_title_rl;
	private ImageView img_top_left;
	private TextView text_top_center;
	private TextView text_top_left_title;
	private ImageView img_top_sina_weibo,img_top_tencent_weibo,img_top_weixin;
	private RelativeLayout user_info_product_square_top;
	/**
	 * 网络请求任务
	 */
	private ConnectNetTask mConnectNetTask;
	/**
	 * 新浪微博、腾讯微博和qq
	 */
	private Platform platSina,platTencentWeibo,platTencentQQ;
	/**
	 * loader管理者
	 */
	private LoaderManager loaderManager;
    /**
     * 手机工具类
     */
    private PhoneUtils mPhoneUtils;
    /**
     * 文件存储的工具类
     */
    private FileSpUtils mFileSpUtils;
    /***
     * 文本转换工具类
     */
    private TextUtil mTextUtils;
    /**
     * 用户登录类型
     */
    private String logintype;
    /**
     * 评论等分享的工具类
     */
    private CommentUtils mCommentUtils;
    /**
     * 
     * 评论等
     */
    private CommentListPage page = null;

	/**
	 * 产品广场数据适配器
	 */
	private ListAdapter listAdapter;
	
	/**
	 * 分页列表
	 */
	private PagingListView dropDownListView;
	/**
	 * 加载中的圆圈
	 */
	private ProgressBar progress;
	/**
	 * 当前页码 默认1-页
	 */
	private int currentPage = 1;
	/**
	 * 是否正在加载数据
	 */
	private boolean isLoadingData = false;
	/**
	 * 作品列表数据
	 */
	private List<ProductSquareData> dataList = new ArrayList<ProductSquareData>();
	
	/**
	 * 没有网络
	 */
	private View client_no_net;
	/**
	 * The underlined retry link and the grey tip text inside the no-network panel client_no_net.
	 */
	private TextView nonet_retry,nonet_tip;
	
	/**
	 * getListData sets this from each parsed response, and onLoadMore reads it to decide whether
	 * another page exists. It stays null until the first response has been parsed.
	 */
	private String pStatus;//状态码：0-最后一页
	/**
	 * onCreateView reads this from the fragment arguments. The back icon uses it to choose between
	 * sending the close broadcast and calling showRight on the host.
	 */
	private boolean open_by_not_homepage = false;//是否是通过不是从系统园地打开
	
	/**
	 * Every page uses this one loader id. startLoader creates the loader on first use and restarts
	 * it afterwards, so each new JSON bundle replaces the previous one.
	 */
	private static final int LOADER_DATA_ID = 111111;//loader加载数据的id
    private static final String KEY_JSON_DATA = "jsonData";//loader加载数据时传递的json数据

	/**
	 * WHAT_UPDATE_ZAN messages carry the new like count in arg1 and the ProductSquareData item in
	 * obj. WHAT_RESPONSE_SUCCESS messages carry the raw JSON string in obj.
	 */
	private static final int WHAT_RESPONSE_SUCCESS = 10001;//请求数据成功
	private static final int WHAT_RESPONSE_FAIL = 10002;//请求数据失败
	private static final int WHAT_UPDATE_ZAN = 10003;//点赞更新
	
	/**
	 * Every network and SDK callback in this class ends here, so changes to views, the loader and
	 * the paging state happen on the thread that created the fragment.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Like clicks in a row post this message instead of changing the item directly, so
			// updateItemZan always runs on the handler thread.
			case WHAT_UPDATE_ZAN://点赞
				int nums  = msg.arg1;
				ProductSquareData productSquareData = (ProductSquareData) msg.obj;
				updateItemZan(productSquareData,nums);
				break;

			case MSG_ATTATION_SUCCESS:
				mPhoneUtils.DisplayToast(getString(R.string.attention_haved));
				break;
				
			case MSG_ATTATION_ERROR:
				mPhoneUtils.DisplayToast(getString(R.string.attention_faile));
				break;
				
			case MSG_ATTATION_CANCEL:
				mPhoneUtils.DisplayToast(getString(R.string.cancel_the_attention));
				break;
				
			case WHAT_RESPONSE_SUCCESS:
				if(msg.obj != null){
					// The JSON from a successful request goes to the loader and is parsed there.
					// isLoadingData stays true until onLoadFinished clears it.
					startLoader(msg.obj.toString());
				}
				break;
			case WHAT_RESPONSE_FAIL:
				//请求失败 需要读缓存数据
				progress.setVisibility(View.GONE);
				// A failed first page falls back to the cache. A failed later page undoes the page
				// increment, so pages loaded before it stay on screen.
				if(currentPage == 1){
					// loadData writes this cache file only from a good page-1 response. It
					// therefore holds the most recent first page the server returned.
					String data = CacheUtil.getDataFromCache(getActivity(), "cache_product_square.txt");
					if(data != null){
						startLoader(data);
					}else{
					//没有缓存数据
				    isLoadingData = false;
				    // With no cache, the retry panel replaces the empty list. The list itself
				    // stays INVISIBLE from onViewCreated.
				    client_no_net.setVisibility(View.VISIBLE);
				   }
				}else{
					//加载更多的时候请求数据失败 需要恢复成最初状态
				   isLoadingData = false;
				   // Example: if load-more raised currentPage from 2 to 3 and page 3 fails, the
				   // page goes back to 2, so the next load-more asks for page 3 again.
				   currentPage = currentPage-1;
				   dropDownListView.onLoadMoreComplete();
				}
				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * onCreate prepares the utilities and the two share platforms before any view exists.
	 * ShareSDK.initSDK runs before the getPlatform lookups that the follow buttons use later.
	 * logintype is read once here and later forwarded to ShareForOther when an avatar is tapped.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPhoneUtils = TTApplication.getPhoneUtils();
		mTextUtils =new TextUtil();
		loaderManager = getLoaderManager();
		ShareSDK.initSDK(getActivity());
		platSina = ShareSDK.getPlatform("SinaWeibo");
		platTencentWeibo = ShareSDK.getPlatform("TencentWeibo");
		logintype = DataBaseInfoManager.getInstance(getActivity()).getValueByKeyFromSqlite("sp_login_type", "");
		mCommentUtils = CommentUtils.getInstance(getActivity());
		mFileSpUtils = new FileSpUtils(getActivity());
        //自定义事件友盟统计
  		YouMengLogUtils.openProductSquare(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			// If there are no arguments, getArguments returns null. The empty catch then leaves
			// the flag false, so the back icon calls showRight.
			open_by_not_homepage = getArguments().getBoolean("open_by_not_homepage", false);//不在系统园地首页
		} catch (Exception e) {
		}
		return inflater.inflate(R.layout.layout_product_square, container,false);
	}

	/**
	 * The order matters. findviews creates and attaches the adapter, initViews sizes the views,
	 * and listeners are bound before the first load. The progress spinner stays visible and the
	 * list hidden until onLoadFinished or a failure changes them.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findviews(view);
		initViews();
		bindListener();
		progress.setVisibility(View.VISIBLE);
		dropDownListView.setVisibility(View.INVISIBLE);
		final Activity activity = getActivity();
		// When the host is FunlockerClientPull, loadData is queued on its single-thread executor.
		// Otherwise it runs inline. Either way, loadData only sets isLoadingData and starts an
		// asynchronous request.
		if(activity!=null&&activity instanceof FunlockerClientPull){
		((FunlockerClientPull)activity).getSingleThreadExecutor().execute(new Runnable() {
			
			@Override
			public void run() {
				loadData();
			}
		});
		}else{
			loadData();
		}
	}
	
	private void findviews(View view) {
		top_title_rl =(RelativeLayout)view.findViewById(R.id.top_title_rl);
		img_top_left = (ImageView)view.findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView)view.findViewById(R.id.top_template_center_tips);
		img_top_sina_weibo = (ImageView)view.findViewById(R.id.user_info_product_img_sina_weibo);
		img_top_tencent_weibo = (ImageView)view.findViewById(R.id.user_info_product_img_qq_weibo);
		img_top_weixin = (ImageView)view.findViewById(R.id.user_info_product_img_weixin);
		user_info_product_square_top = (RelativeLayout)view.findViewById(R.id.user_info_product_square_top);
		text_top_left_title = (TextView)view.findViewById(R.id.user_info_product_text_title);
		dropDownListView = (PagingListView)view.findViewById(R.id.dropDownListView);
		progress = (ProgressBar)view.findViewById(R.id.progress);
		client_no_net = (View)view.findViewById(R.id.client_no_net);
		nonet_retry = (TextView)view.findViewById(R.id.nonet_retry);
		nonet_tip = (TextView)view.findViewById(R.id.nonet_title);
		// The adapter is created here, before any loader callback can call setData on it.
		listAdapter = new ListAdapter(getActivity());
		dropDownListView.setAdapter(listAdapter);
	}
	
	private void initViews() {
		// Sizes are written for a reference width (720 or 480) and multiplied by getWScale, then
		// truncated by the int cast. For example, a scale of 1.5 makes the 110-unit title bar 165
		// pixels tall.
		RelativeLayout.LayoutParams top_title_rl_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(110*mPhoneUtils.getWScale(720)));
		top_title_rl.setLayoutParams(top_title_rl_lp);
		//下划线
		nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		//文字抗锯齿
		nonet_retry.getPaint().setAntiAlias(true);
		nonet_retry.setTextColor(Color.rgb(55, 193, 230));
		nonet_retry.setTextSize(mPhoneUtils.px2sp(18*mPhoneUtils.getWScale(480)));
		nonet_tip.setTextColor(Color.rgb(130, 130, 130));
		nonet_tip.setTextSize(mPhoneUtils.px2sp(18*mPhoneUtils.getWScale(480)));
		// ConverTextTypeface returns a TextView, and text_top_center is reassigned to that
		// returned view before its size and text are set.
		text_top_center = mTextUtils.ConverTextTypeface(getActivity(), text_top_center);
		text_top_center.setTextSize(mPhoneUtils.px2sp(26*mPhoneUtils.getWScale(480)));
		text_top_center.setText(getString(R.string.works_square));
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		text_top_left_title.setTextSize(mPhoneUtils.px2sp(18*mPhoneUtils.getWScale(480)));
		text_top_left_title.setText(getString(R.string.attention_our));
		RelativeLayout.LayoutParams user_info_product_square_top_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(80*mPhoneUtils.getWScale(480)));
		user_info_product_square_top_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		user_info_product_square_top_lp.addRule(RelativeLayout.BELOW, R.id.top_title_rl);
		user_info_product_square_top_lp.topMargin = (int)(5*mPhoneUtils.getWScale(480));
		user_info_product_square_top.setLayoutParams(user_info_product_square_top_lp);
		user_info_product_square_top.setBackgroundResource(R.drawable.user_info_item_bg);
		// The three follow icons share one LayoutParams instance, so all three get the same scaled
		// 66 by 66 size and the same left margin.
		LinearLayout.LayoutParams user_info_product_img_lp = new LinearLayout.LayoutParams((int)(66*mPhoneUtils.getWScale(480)), (int)(66*mPhoneUtils.getWScale(480)));
		user_info_product_img_lp.leftMargin = (int)(5*mPhoneUtils.getWScale(480));
		img_top_sina_weibo.setLayoutParams(user_info_product_img_lp);
		img_top_tencent_weibo.setLayoutParams(user_info_product_img_lp);
		img_top_weixin.setLayoutParams(user_info_product_img_lp);
	}
	
	
	private void bindListener() {
		img_top_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The cast to FunlockerClientPull in the else branch requires this host when the
				// fragment was opened from the home page.
				if(open_by_not_homepage){
					getActivity().sendBroadcast(new Intent("bc_action_close_product_square"));
				}else{
					((FunlockerClientPull)getActivity()).showRight();
				}
			}
		});
		
		
		img_top_sina_weibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HandleSinaWeiboAttention();
			}
		});
		
		img_top_tencent_weibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HandleTencentWeiboAttention();
			}
		});
		
		img_top_weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HandleWeixinAttention();
			}
		});
		
        // During a load in flight, a pull-to-refresh is finished at once and not queued. Otherwise
        // load-more is re-enabled, since the last page may have turned it off, and loading
        // restarts from page 1.
        dropDownListView.setOnRefreshListener(new PagingListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				if(Config.__DEBUG_3_5_5__){
					Log.e(TAG,"dropDownListView.setOnRefreshListener dropDownListView.setOnRefreshListener");
				}
				if(isLoadingData){
					   dropDownListView.onRefreshComplete();
				}else{
					if(!dropDownListView.isCanLoadMore()){
						dropDownListView.setCanLoadMore(true);
					}
					currentPage = 1;
					loadData();
				}
			}
		});

        // Load-more follows the same in-flight guard as refresh. If a next page exists,
        // currentPage is raised before loadData builds the request path, and the failure branch in
        // handler lowers it again.
        dropDownListView.setOnLoadListener(new PagingListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if(isLoadingData){
					dropDownListView.onLoadMoreComplete();
				}else{
					// A pStatus of "0" marks the last page, so load-more is turned off and the
					// footer is reset without a request.
					if(pStatus.equals("0")){
						//没有下一页情况下 需要重置方法
						dropDownListView.setCanLoadMore(false);
						dropDownListView.onLoadMoreComplete();
					}else{
						if(!dropDownListView.isCanLoadMore()){
							dropDownListView.setCanLoadMore(true);
						}
						currentPage++;
						loadData();
					}
				}
			}
		});
        
        // Retry hides the no-network panel, shows the spinner and starts again from page 1, so a
        // success goes through the normal first-page path.
        nonet_retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				client_no_net.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				currentPage = 1;
				loadData();
			}
		});
		
	}
	
	/**
	 * 开启Loader异步加载数据
	 * @param data 数据
	 */
	private void startLoader(String data) {
        // initLoader on an id that already has a loader keeps that loader and ignores the new
        // arguments. That is why restartLoader is used after the first time, so each response is
        // parsed from its own bundle.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_JSON_DATA, data);
        Loader<List> loader = loaderManager.getLoader(LOADER_DATA_ID);
        if (loader == null) {//没有则创建
            loaderManager.initLoader(LOADER_DATA_ID, bundle, loaderCallbacks);
        } else {//创建过就执行重新启动loader的方法
            loaderManager.restartLoader(LOADER_DATA_ID, bundle, loaderCallbacks);
        }
    }

	
	/******************************************处理关注事务相关*********************************************************************/
	public void HandleSinaWeiboAttention(){
		// Each click replaces the platform's listener before followFriend, so results from this
		// request come back through handler as success, error or cancel codes.
		platSina.setPlatformActionListener(new PlatformActionListener() {
            
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
        		handler.sendEmptyMessage(MSG_ATTATION_ERROR);
            }
            
            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            	 //关注成功
            		handler.sendEmptyMessage(MSG_ATTATION_SUCCESS);
            }
            
            @Override
            public void onCancel(Platform arg0, int arg1) {
           		handler.sendEmptyMessage(MSG_ATTATION_CANCEL);
            }
        });
		platSina.followFriend("1234567890");
	}
	
	public void HandleTencentWeiboAttention(){
		// Same flow as the first follow button, except that onError can report success when the
		// error message contains the given text.
		platTencentWeibo.setPlatformActionListener(new PlatformActionListener() {
            
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
            	//已关注过该用户时也当作关注成功
            	if(arg2.getMessage().contains("user is in idollist")){
            		handler.sendEmptyMessage(MSG_ATTATION_SUCCESS);
            	}else{
            		handler.sendEmptyMessage(MSG_ATTATION_ERROR);
            	}
            }
            
            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            	 //关注成功
            		handler.sendEmptyMessage(MSG_ATTATION_SUCCESS);
            }
            
            @Override
            public void onCancel(Platform arg0, int arg1) {
           		handler.sendEmptyMessage(MSG_ATTATION_CANCEL);
            }
        });
		platTencentWeibo.followFriend("example_account");
	}
	
	public void HandleWeixinAttention() {
		// 跳到微信公众号关注页面
		startActivity(new Intent(getActivity(), WXAttentionActivity.class));
		// This follow action needs no SDK call. It only opens WXAttentionActivity with the same
		// slide-in animation used elsewhere in this class.
		getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
	}
	
	/**
	 * 加载数据<br/>
	 * 1、先从网络数据<br/>
	 * 2、网络没数据时从本地文件中获取
	 */
	public void loadData() {
		// The flag is set before the request and cleared either in onLoadFinished or in handler's
		// failure branches. The request path carries the page number; page 2, for example,
		// requests "/zone/work/square/p_2".
		isLoadingData = true;
		CtrAsyncHttpResponse.ExecuteHttpRequest(getActivity(), "/zone/work/square/p_" + currentPage,RequestType.POST_ENCRYPTION, new HttpResponseCallback() {
            @Override
            public void onSuccess(String jsondata) {
                if(Config.__DEBUG_3_5_2__){
        	      Log.e(TAG, "onSuccess 作品广场 ： " + jsondata);
                  }
				// Only well-formed JSON is cached and parsed. Anything else takes the same
				// WHAT_RESPONSE_FAIL path as a network failure.
				if (JsonUtils.isGoodJson(jsondata)) {
					if(currentPage == 1){
						//仅仅刷新第一页的数据时才缓存，加载其它页的数据不缓存
						CacheUtil.saveDataToCache(getActivity(), "cache_product_square.txt", jsondata);
					}
					sendResponseSuccessMsg(jsondata);//请求数据成功
				} else {
					//请求失败  json格式有问题
					handler.sendEmptyMessage(WHAT_RESPONSE_FAIL);
				}

			}

			@Override
			public void onFailure(String error) {
				if(Config.__DEBUG_3_5_2__){
				Log.e(TAG, "onFailure 作品广场 ： " + error);
				}
				handler.sendEmptyMessage(WHAT_RESPONSE_FAIL);
			}

			@Override
			public JSONObject onCreate() {
				// This callback supplies the request body. It comes from
				// AnyscParamsUtils.pramsNromal and has no page field, because the page is in the
				// path.
				JSONObject jsonParams = AnyscParamsUtils.pramsNromal();
				return jsonParams;
			}
		});
	}
	
	 /**
    * 请求成功 发送消息给handler处理通知更新列表数据
    * @param jsondata 请求成功的json数据
    */
   private void sendResponseSuccessMsg(String jsondata) {
	   // obtainMessage takes a message from the shared pool and fills what and obj, so
	   // handleMessage gets the JSON as msg.obj.
	   handler.sendMessage(handler.obtainMessage(WHAT_RESPONSE_SUCCESS, jsondata));
   }

	/**
	 * 处理json数据赋值给listview
	 * @param jsonData
	 * @return 
	 */
	private List getListData(String jsonData) {
		// This runs inside the loader's loading callback. Page 1 replaces dataList with a new
		// list, and later pages append to it. Example: a first page of 10 works gives 10 items,
		// and a second page of 10 makes the same list 20, all of which the adapter shows.
		if(dataList == null){
			dataList = new ArrayList<ProductSquareData>();
		}
		if(currentPage==1){
			dataList = new ArrayList<ProductSquareData>();
		}
        try {
			if(JsonUtils.isGoodJson(jsonData)){
			// pStatus is stored before the works array is read, so it is updated even if parsing
			// the items fails later.
			pStatus = new JSONObject(jsonData).getString("pStatus");
			JSONArray  matchList = new JSONObject(jsonData).getJSONArray("works");
			for(int i=0;i<matchList.length();i++){
			ProductSquareData mProductSquareData = new ProductSquareData();
			mProductSquareData.setId(matchList.getJSONObject(i).getString("id"));
			mProductSquareData.setMemberId(matchList.getJSONObject(i).getString("memberId"));
			mProductSquareData.setTitle(matchList.getJSONObject(i).getString("nickname"));
			mProductSquareData.setName(matchList.getJSONObject(i).getString("name"));
			mProductSquareData.setContent(matchList.getJSONObject(i).getString("descr"));
			mProductSquareData.setVisitor(matchList.getJSONObject(i).getString("visitor"));//"visitor":"2" 点开次数 2次
			// Each item gets its image URLs from its own id and uid, and its like count as the
			// string from "praiser", which the like click later parses as an integer.
			mProductSquareData.setIsUpdate(false);
			mProductSquareData.setLikeNums((matchList.getJSONObject(i).getString("praiser")));//赞的数量
			mProductSquareData.setMemberPic("http://www.square-host.example/ums3-client2/files/work/"+mProductSquareData.getId()+"/icon.jpg");
			mProductSquareData.setCreateDate(matchList.getJSONObject(i).getString("createDate"));
			// The month and day are the second and third parts of createDate split on "-". A date
			// with fewer parts throws, and the catch below stops the loop, keeping the items
			// already added.
			mProductSquareData.setMonth(matchList.getJSONObject(i).getString("createDate").split("-")[1]);
			mProductSquareData.setDay(matchList.getJSONObject(i).getString("createDate").split("-")[2]);
			mProductSquareData.setUid(matchList.getJSONObject(i).getString("uid"));
			mProductSquareData.setMemberIcon("http://www.square-host.example/public/account/user/icon/"+mProductSquareData.getUid()+".png");
			dataList.add(mProductSquareData);
			}
			}
		} catch (Exception e) {
			//解析出错时不做处理
		}
       // The returned list is dataList itself. updateItemZan later looks items up in this same
       // list to change their like count.
       return  dataList ;
	}

	/**
	 * LoaderCallbacks for CustomListAsyncTaskLoader
	 */
	private LoaderManager.LoaderCallbacks<List> loaderCallbacks = new LoaderManager.LoaderCallbacks<List>() {
		private String jsonData = null;

        @Override
        public Loader<List> onCreateLoader(int i, Bundle bundle) {
            if(Config.__DEBUG_3_5_5__){
        	Log.e(TAG,"onCreateLoader onCreateLoader onCreateLoader");
            }
            if (bundle != null && bundle.containsKey(KEY_JSON_DATA)) {//获取加载的数据
            	jsonData = bundle.getString(KEY_JSON_DATA);
            } else {
            	jsonData = null;
            }
            // The loader is built with the application context, and its loading callback calls
            // getListData with the JSON taken from this bundle.
            return new CustomListAsyncTaskLoader(TTApplication.getTTApplication(), new CustomListAsyncTaskLoader.LoadListener() {
                @Override
                public List loading() {
                    return getListData(jsonData);
                }
            });
        }

         // currentPage decides which footer state to finish: refresh for page 1, load-more for
         // later pages. An empty result shows the retry panel, and a non-empty one shows the list
         // and hides the panel.
         @Override
         public void onLoadFinished(Loader<List> listLoader, List list) {
        	 if(Config.__DEBUG_3_5_5__){
        		 Log.e(TAG,"onLoadFinished() onLoadFinished() onLoadFinished()");
        	 }
        	 listAdapter.setData(list);
             progress.setVisibility(View.GONE);
             isLoadingData = false;
 			 if(currentPage == 1){
 				dropDownListView.onRefreshComplete();
 			 }else{
 				dropDownListView.onLoadMoreComplete();
 			 }
        	 if(list.size()==0){
 				//显示没有网络的时候的UI
        		 client_no_net.setVisibility(View.VISIBLE);
        	 }else{
        		dropDownListView.setVisibility(View.VISIBLE);
        		client_no_net.setVisibility(View.GONE);
        	 }
         }

         // When the loader is reset, the adapter's rows are dropped, while dataList itself is left
         // as it is.
         @Override
         public void onLoaderReset(Loader<List> listLoader) {
 			 listAdapter.clear();//清空数据
         }
     };
	
     /**
      * 执行点赞动作
      * @param productSquareData item数据对象
      * @param nums 点赞后的赞数 ，刷新adapter需要传到adapter.setData()中
      */
     private void updateItemZan(ProductSquareData productSquareData , int nums){
    	 //本地文件存储查看是否已经赞过该作品
    	 boolean flag = mFileSpUtils.getSpForBool(productSquareData.getId()+"_zan_flag", false);
    	 // The flag key is the work id plus "_zan_flag" in FileSpUtils storage, so each work can
    	 // be liked once per install, whatever the server answers.
    	 if (flag) {
    		//已经赞过的提示
  			mPhoneUtils.DisplayToast(getString(R.string.this_work_have_zan));
  		} else {
  			//网络赞功能开启
  			mConnectNetTask = new ConnectNetTask(getActivity(), 15, productSquareData.getId());
  			// The network like is started and not awaited. The reference is cleared at once, and
  			// the local count below changes whatever the task's outcome.
  			mConnectNetTask.execute("");

  			mConnectNetTask = null;
  	      //本地刷新数据
  			int index = dataList.indexOf(productSquareData);
  			if(index>-1){
  				//之前加了点赞数
  				 productSquareData.setLikeNums(String.valueOf(nums));
  				dataList.set(index, productSquareData);
  				listAdapter.setData(dataList);
  			}
  			//本地存储
			mFileSpUtils.commitSp(productSquareData.getId()+"_zan_flag", true);
  		}
     }
	
	
	/**
	 * ArrayAdapter keeps its own row list. setData replaces that list's contents each time, so the
	 * adapter never holds dataList itself.
	 */
	public class ListAdapter extends ArrayAdapter<ProductSquareData> {
		/**
		 * 图片加载器
		 */
		private FinalBitmap mFinalBitmap;
		public ListAdapter(Context context) {
			super(context, R.layout.user_info_product_square_item);
			// One FinalBitmap is created per adapter and used for both avatar and preview images.
			mFinalBitmap = FinalBitmap.create(getActivity());// 初始化finalBitmap对象
			mFinalBitmap.configRecycleImmediately(false);// 当图片正在加载关闭时，为了防止图片加载错误，设置这个属性
		}

		/**
		 * The list is cleared before adding, so a call with the full dataList replaces all rows
		 * rather than appending. addAll exists only from API 11, so older devices add items one at
		 * a time.
		 */
		public void setData(List<ProductSquareData> dataList) {
			clear();// 清除数据
            // 兼容API11以下
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                addAll(dataList);
            }else{
                for (ProductSquareData item : dataList) {
                    add(item);
                }
            }
			notifyDataSetChanged();// 数据变化时，动态修改
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row's views are looked up once and kept in a ViewHolder tag. Recycled rows
			// reuse them, and setDataToView rebinds every listener to the current item.
			ViewHolder holder;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.user_info_product_square_item,parent, false);
				holder = new ViewHolder();
				initViews(holder, convertView);// 初始化组件
				convertView.setTag(holder);// 帮定视图
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ProductSquareData productSquareData = getItem(position);
			setDataToView(holder, productSquareData);
			return convertView;
		}

		/**
		 * 设置数据在视图上
		 * @param holder 用户信息模块
		 * @param productSquareData item数据对象
		 */
		private void setDataToView(ViewHolder holder,final ProductSquareData productSquareData) {
			if(Config.__DEBUG_3_5_2__){
				Log.e(TAG,"setDataToView() setDataToView() setDataToView()");
			}
			// Titles over 7 characters are cut. A 10-character nickname shows its first 7
			// characters followed by "...".
			if(productSquareData.getTitle().length()>7){
				holder.product_square_item_title.setText(productSquareData.getTitle().substring(0, 7)+"...");
			}else{
				holder.product_square_item_title.setText(productSquareData.getTitle());
			}
			holder.product_square_item_content.setText(productSquareData.getContent());
			holder.product_square_item_time.setText(productSquareData.getCreateDate());
			// The comment count is not taken from the data, so this label always shows "...".
			holder.ll_fourth_text_mess.setText("...");
			holder.ll_third_text_zan.setText(productSquareData.getLikeNums());
			// If display throws, the avatar falls back to the default head drawable. The preview
			// call below has no fallback.
			try {
				mFinalBitmap.display(holder.user_info_product_square_left_icon, productSquareData.getMemberIcon());
			} catch (Exception e) {
				holder.user_info_product_square_left_icon.setImageResource(R.drawable.user_info_head_yu);
			}
			mFinalBitmap.display(holder.product_square_center_preview_img, productSquareData.getMemberPic());
			//中间预览图的点击事件
			holder.product_square_center_preview_img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),ShowPreviewActivity.class);
					intent.putExtra("MemberPic", productSquareData.getMemberPic());
					startActivity(intent);
					getActivity().overridePendingTransition(-1,-1);
				}
			});
			//头像的点击事件
			holder.user_info_product_square_left_icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the avatar opens ShareForOther with the person-zone path for page 1,
					// plus the member's title, ids, icon URL and the login type read in onCreate.
					Intent intent = new Intent(getActivity(),ShareForOther.class);
					intent.putExtra("loadUrl", "/zone/work/person/p_1");
					intent.putExtra("title",productSquareData.getTitle());
					intent.putExtra("mid", productSquareData.getMemberId());
					intent.putExtra("uid", productSquareData.getUid());
					intent.putExtra("headurl", productSquareData.getMemberIcon());
					intent.putExtra("LoginType", logintype);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left); 
				}
			});
			// The comment area and the right-hand panel both open the comment page for this work.
			// Only this one also records an open count through RecordLogUtils.
			holder.ll_mess.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					page = new CommentListPage();
					page.setTopic(productSquareData.getId(), productSquareData.getTitle(), mCommentUtils.getPhoneSysTime(), getString(R.string.works_square));
					page.setOnekeyShare(mCommentUtils.initOnekeyShare(FileSpUtils.getInstance(getActivity()).getCurrUseUnlockName()));
					page.setCommentFilter(mCommentUtils.initFileter());
					page.show(getActivity(), null);
					RecordLogUtils.getInstance(getActivity()).RecordByPostProductOPenNums(productSquareData.getMemberId(), productSquareData.getId());
				}
			});
			holder.ll_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (Config.__DEBUG_3_5_0__) {
						Log.e(TAG, "ListProductSquareData.get(pos).getTitle() is : " + productSquareData.getTitle());
						Log.e(TAG, "ListProductSquareData.get(pos).getContent() is : " + productSquareData.getContent());
						Log.e(TAG, "ListProductSquareData.get(pos).getMemberPic() is : " + productSquareData.getMemberPic());
					}
					ShareUtils.getInstance(getActivity()).Share(productSquareData.getTitle(), productSquareData.getContent(), productSquareData.getMemberPic());
					// 自定义事件友盟统计
					YouMengLogUtils.openClickShare(getActivity(), "square");
				}
			});
			holder.rl_right_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					page = new CommentListPage();
					page.setTopic(productSquareData.getId(), productSquareData.getTitle(), mCommentUtils.getPhoneSysTime(),getString(R.string.works_square));
					page.setOnekeyShare(mCommentUtils.initOnekeyShare(FileSpUtils.getInstance(getActivity()).getCurrUseUnlockName()));
					page.setCommentFilter(mCommentUtils.initFileter());
					page.show(getActivity(), null);
				}
			});
			holder.ll_zan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A like needs mobile data or Wi-Fi on. With both off, only a toast is shown
					// and the count stays the same.
					if (!mPhoneUtils.isPhoneCurrNetworkOpen(getActivity())&&!mPhoneUtils.isPhoneCurrWifiOpen()) {
						mPhoneUtils.DisplayToast(R.string.connect_net_tip);
					} else {
						//每次赞多显示一次
						int nums = Integer.parseInt(productSquareData.getLikeNums())+1;
						// The new count is the shown count plus one, sent in arg1. updateItemZan
						// decides whether it is applied.
						handler.sendMessage(handler.obtainMessage(WHAT_UPDATE_ZAN, nums ,0,productSquareData));
					}
				}
			});
			// This opens the DIY page with no data from the row.
			holder.ll_mydiy.setOnClickListener(new OnClickListener() {// 关联Diy页面
						@Override
						public void onClick(View arg0) {
							startActivity(new Intent(getActivity(),DiyMoudleActivity.class));
							getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
						}
					});
		}

		/**
		 * 初始化视图
		 * @param holder 用户社区模块中的item外观及功能
		 * @param convertView 当前view
		 */
		private void initViews(ViewHolder holder, View convertView) {
			// 模块(分享，赞，快速发布，留言)
			holder.ll_share = (LinearLayout) convertView.findViewById(R.id.ll_fir);
			// This runs only for newly inflated rows. It looks up the five click areas and the
			// text and image views, then sizes the avatar and the preview with the same 480-width
			// scale.
			holder.ll_mydiy = (LinearLayout) convertView.findViewById(R.id.ll_sec);
			holder.ll_zan = (LinearLayout) convertView.findViewById(R.id.ll_third);
			holder.ll_third_img_zan = (ImageView) convertView.findViewById(R.id.ll_third_img_zan);
			holder.ll_third_text_zan = (TextView) convertView.findViewById(R.id.ll_third_text_zan);
			holder.ll_mess = (LinearLayout) convertView.findViewById(R.id.ll_fourth);
			holder.ll_fourth_text_mess = (TextView) convertView.findViewById(R.id.ll_fourth_text_mess);
			// 头像
			holder.user_info_product_square_left_icon = (ImageView) convertView.findViewById(R.id.user_info_product_square_left_icon);
			// 昵称
			holder.product_square_item_title = (TextView) convertView.findViewById(R.id.product_square_item_title);
			// 内容简介
			holder.product_square_item_content = (TextView) convertView.findViewById(R.id.product_square_item_content);
			// 发布时间
			holder.product_square_item_time = (TextView) convertView.findViewById(R.id.product_square_item_time);
			// 中间的预览图
			holder.product_square_center_preview_img = (ImageView) convertView.findViewById(R.id.product_square_center_preview_img);
			holder.rl_right_item = (RelativeLayout)convertView.findViewById(R.id.rl_right_item);
			
			// 左边头像
			RelativeLayout.LayoutParams left_personal_img_lp = new RelativeLayout.LayoutParams((int) (65 * mPhoneUtils.getWScale(480)),
					(int) (65 * mPhoneUtils.getWScale(480)));
			left_personal_img_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			left_personal_img_lp.leftMargin = (int) (2 * mPhoneUtils.getWScale(480));
			left_personal_img_lp.topMargin = (int) (2 * mPhoneUtils.getWScale(480));
			left_personal_img_lp.rightMargin = (int) (2 * mPhoneUtils.getWScale(480));
			holder.user_info_product_square_left_icon.setLayoutParams(left_personal_img_lp);
			// 预览图
			RelativeLayout.LayoutParams product_square_center_preview_img_lp = new RelativeLayout.LayoutParams(
					(int) (145 * mPhoneUtils.getWScale(480)), (int) (220 * mPhoneUtils.getWScale(480)));
			// The preview sits below the content text at a scaled 145 by 220 size.
			product_square_center_preview_img_lp.addRule(RelativeLayout.BELOW, R.id.product_square_item_content);
			holder.product_square_center_preview_img
					.setLayoutParams(product_square_center_preview_img_lp);

			// 样式
			convertView.setBackgroundResource(R.drawable.user_info_item_bg);
		}

		/**
		 * Holds one row's views so that recycled rows skip findViewById. ll_third_img_zan is
		 * looked up but nothing in this class changes it.
		 */
		class ViewHolder{
			LinearLayout ll_share, ll_mydiy, ll_zan, ll_mess;
			ImageView ll_third_img_zan;
			TextView ll_third_text_zan, ll_fourth_text_mess;
			ImageView user_info_product_square_left_icon;// 昵称左边的头像
			TextView product_square_item_title, product_square_item_content;// 标题，简介
			TextView product_square_item_time;// 发布时间
			ImageView product_square_center_preview_img;// 中间预览图
			RelativeLayout rl_right_item;//右边点击打开评论
		}

	}

}
