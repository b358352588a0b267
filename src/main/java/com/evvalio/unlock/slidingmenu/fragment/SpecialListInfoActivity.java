/*
 * Shows the lockscreen items of one topic, whose link and name arrive as intent extras. The first
 * page is fetched from the link plus ".json", and further pages from the link plus "/p<n>.json"
 * when the list scrolls to its end. A background AsyncTask parses the JSON into the allListInfos
 * or tempInfos fields and the topic header into mTopics, then posts messages to mHandler, which
 * updates the list, the header and the no-network view on the main thread. A 10-second timeout
 * message shows the no-network view unless hasLoad is set by then. Paging stops once a page
 * response has the code "900".
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.obj.LocalLockData;
import com.evvalio.unlock.obj.Topics;
import com.evvalio.unlock.view.OneMorePagingListView;
import com.evvalio.unlock.view.PagingListView;
import com.evvalio.unlock.youmeng.MMHideListUtils;
import com.evvalio.utils.NetUtils;
import com.evvalio.utils.PhoneUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialListInfoActivity extends Activity implements View.OnClickListener{
	private static final String TAG = SpecialListInfoActivity.class.getSimpleName() ;
	
	
	private OneMorePagingListView mListView;
	private FinalBitmap mFinalBitmap;
	private LockerListGridAdapter myListAdapter;
	
	/**
	 * Base URL of the topic, taken from the "special_link_url" extra; every page URL is built by
	 * appending a suffix to it.
	 */
	private String CurrSpecialListLinkUrl="";
	
	private PhoneUtils mPhoneUtils;
	
	private GetLockDataAsyncTask mGetLockDataAsyncTask;
	
	private ProgressBar progress_bar ;
	private TextView text_nonet_retry,text_nonet_tip;
	private View headerView;
	private ImageView top_zhuanti_img ;
	private TextView top_zhuanti_text;
	private Topics mTopics;

	private MMHideListUtils mmHideListUtils;//隐藏锁屏、壁纸顶部列表数据
	
	/*显示顶部的标题 */
	private TextView showTitle;
	private ImageView showLeft;
	private String CurrSpecialListName = "";
	
	private View client_no_net;
	/**
	 * True while a next-page task is running; set in onLoadMore and cleared in onPostExecute or
	 * when there is no network, so scrolling again in the meantime only shows a loading toast.
	 */
	private boolean isLoadMoreFlag = false;
	/**
	 * Holds the "code" value of the latest next-page response; the value "900" switches further
	 * loading off.
	 */
	private String isLoadOver= "";
	/**
	 * Set by the handler once the first page or the topic header has been handled; the timeout
	 * message checks it to decide whether to show the no-network view.
	 */
	private boolean hasLoad = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		mmHideListUtils = MMHideListUtils.getInstance();
		CurrSpecialListLinkUrl = getIntent().getStringExtra("special_link_url");
		CurrSpecialListName = getIntent().getStringExtra("special_name");
		setContentView(R.layout.special_list_info_activity);
		findViewById();
		// Must be created before initHeaderView and InitData, because both of them scale sizes
		// through it.
		mPhoneUtils = new PhoneUtils(SpecialListInfoActivity.this);

		mFinalBitmap = FinalBitmap.create(this);
		headerView = getLayoutInflater().inflate(R.layout.special_list_top, null) ;
		initHeaderView(headerView);
		InitData();
		
		bindListen();
		
		LoadData();
	}
	
	private void bindListen(){
		showLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		
		client_no_net.setOnClickListener(this);
		text_nonet_retry.setOnClickListener(this);
		
		mListView.setOnLoadListener(new PagingListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            	// An earlier page answered with code "900", so loading is switched off and the
            	// footer leaves its loading state.
            	if(isLoadOver!=null&&isLoadOver.equals("900")){
            		mListView.setCanLoadMore(false);
                    mListView.onLoadMoreComplete();
            		return ;
            	}
            	if(!mListView.isCanLoadMore()) mListView.setCanLoadMore(true);
                // Prevents a second request from starting while one is still running.
                if(isLoadMoreFlag){
                	mPhoneUtils.DisplayToast(getString(R.string.loading));
            		mListView.onLoadMoreComplete();
            	}else{
            		isLoadMoreFlag = true;
            		LoadMoreData();
            	}
            }
          });
	}
	private void initHeaderView(View headerView) {
		top_zhuanti_img = (ImageView) headerView.findViewById(R.id.top_zhuanti_img) ;
		top_zhuanti_text = (TextView) headerView.findViewById(R.id.top_zhaunti_text) ;
		// Sizes the banner from a 431 by 141 design on a 480-wide screen; with getWScale(480) at
		// 1.5 it becomes 646 by 211 pixels, with a top margin of 22 pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (431*mPhoneUtils.getWScale(480)) , (int) (141*mPhoneUtils.getWScale(480))) ;
		lp.gravity = Gravity.CENTER;
		lp.topMargin = (int) (15*mPhoneUtils.getWScale(480));
		top_zhuanti_img.setLayoutParams(lp);
		top_zhuanti_img.setBackgroundResource(R.drawable.de_431141) ;
		
		// Added before InitData calls setAdapter; on older Android versions, ListView only accepts
		// header views that are added before the adapter is set.
		mListView.addHeaderView(headerView);
	}
	
	
	public void findViewById(){
		showTitle = (TextView) findViewById(R.id.top_title) ;
		showLeft = (ImageView) findViewById(R.id.img_top_left) ;
		mListView = (OneMorePagingListView)findViewById(android.R.id.list);
		progress_bar = (ProgressBar) findViewById(R.id.special_progress_bar) ;
		client_no_net = findViewById(R.id.client_no_net);//无网络的话加载这个
		text_nonet_retry = (TextView) findViewById(R.id.nonet_retry);
		text_nonet_tip = (TextView) findViewById(R.id.nonet_title);
	}
	
	public void InitNoNetView(){
		text_nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    	text_nonet_retry.getPaint().setAntiAlias(true);
		text_nonet_retry.setTextSize(mPhoneUtils.px2sp(18  * mPhoneUtils.getWScale(480)));
		text_nonet_tip.setTextSize(mPhoneUtils.px2sp(18  * mPhoneUtils.getWScale(480)));
	}
	
	public void InitData(){
		//初始化无网络情况下布局
		InitNoNetView();
		
		showTitle.setTextSize(mPhoneUtils.px2sp(26 * mPhoneUtils.getWScale(480)));
		showTitle.setText(CurrSpecialListName);
		myListAdapter = new LockerListGridAdapter(this,3);
		mListView.setAdapter(myListAdapter);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	public void LoadData(){
	      mGetLockDataAsyncTask = new GetLockDataAsyncTask(SpecialListInfoActivity.this,TASK_TYPE_FIR_LOAD_RES);
			// The first page URL is the topic link with ".json" appended; the field is set back to
			// null right after the task starts.
			mGetLockDataAsyncTask.execute(CurrSpecialListLinkUrl+".json");
			mGetLockDataAsyncTask=null;
	}
	public void release() {
		if(tempInfos!=null) {
			tempInfos.clear();
			tempInfos = null;
		}
		if(allListInfos!=null) {
			allListInfos.clear();
			allListInfos = null;
		}
	}
	
	private List<LocalLockData> tempInfos = null;
	private List<LocalLockData> allListInfos=null;
	/**
	 * Number of the last page requested; the first load counts as page 1, so the first
	 * LoadMoreData call asks for p2.
	 */
	private int CurrPageNums = 1;
	public void LoadMoreData(){
		// With neither mobile data nor wifi, no request is sent and the busy flag is reset so the
		// user can scroll to try again.
		if(!mPhoneUtils.isPhoneCurrNetworkOpen(SpecialListInfoActivity.this)&&!mPhoneUtils.isPhoneCurrWifiOpen()){
			mPhoneUtils.DisplayToast(getString(R.string.connect_net_tip)) ;
			isLoadMoreFlag = false;
			mListView.onLoadMoreComplete();
		}
		else{
			// Incremented before the request; if the page comes back empty without code "900", the
			// handler decrements it again so the same page is requested next time.
			CurrPageNums++;
			mGetLockDataAsyncTask = new GetLockDataAsyncTask(SpecialListInfoActivity.this,TASK_TYPE_ADD_PAGE);
			// For a link L and page 3, this requests L/p3.json; File.separator is "/" on Android.
			mGetLockDataAsyncTask.execute(CurrSpecialListLinkUrl+File.separator+"p"+CurrPageNums+".json");
			mGetLockDataAsyncTask=null;
		}
	}
	
	private static final int TASK_TYPE_FIR_LOAD_RES = 1;
    private static final int TASK_TYPE_ADD_PAGE = 2;
    private class GetLockDataAsyncTask extends AsyncTask<String, Integer, List<LocalLockData>>{
		 private Context mContext;
		 private int type = 0;
		 String jsondata=null;;
		 public GetLockDataAsyncTask(Context c,int type) {
			mContext = c;
			this.type = type;
		}
		 
		@Override
		protected List<LocalLockData> doInBackground(String... params) {
			 try {
				 if(this.type==TASK_TYPE_FIR_LOAD_RES){
					 // Each first-page load, including a retry from the no-network view, resets
					 // hasLoad and restarts the 10-second timeout.
					 hasLoad = false;
					 mHandler.removeMessages(USE_NET_TIMEOUT);
					 mHandler.sendEmptyMessageDelayed(USE_NET_TIMEOUT, 10000);
					 // Each first-page load starts from a new empty list, so a retry does not add
					 // to earlier results.
					 if(allListInfos==null) allListInfos = new ArrayList<LocalLockData>();
					 else {
						 allListInfos.clear();
						 allListInfos = null;
						 allListInfos = new ArrayList<LocalLockData>();
					 }
				 }
				 if(type==TASK_TYPE_ADD_PAGE){
					 if(tempInfos!=null){
						 tempInfos.clear();
						 tempInfos = null;
					 }
					 // Each next-page task starts from a fresh list that holds only that page's
					 // items.
					 tempInfos = new ArrayList<LocalLockData>();
				 }
				 // Without a connection jsondata stays null, so parsing is skipped and the lists
				 // stay empty.
				 if(mPhoneUtils.isPhoneCurrWifiOpen()||mPhoneUtils.isPhoneCurrNetworkOpen(mContext)){
					 jsondata = NetUtils.getStringFromUrl(params[0]);
					 if(Config.__DEBUG_3_5_2__){
						 Log.e(TAG, "地址 ： "+params[0]);
						 Log.e(TAG, "数据 ： "+jsondata);
					 }
				 }
				 if(jsondata!=null&&!jsondata.equals("")){
					 String json = new JSONObject(jsondata).getString("data");
					 // Next-page responses have a "code" field, which is saved to isLoadOver; the
					 // first-page response instead has a "topic" object whose icon, description
					 // and name fill mTopics before the header message is posted.
					 if(type==TASK_TYPE_ADD_PAGE)  isLoadOver = new JSONObject(jsondata).getString("code");
					 else{
						 String topjson = new JSONObject(jsondata).getString("topic");
						 JSONObject topobj = new JSONObject(topjson);
						 mTopics = new Topics();
						 mTopics.setIcon(topobj.getString("icon"));
						 mTopics.setDescription(topobj.getString("description"));
						 mTopics.setName(topobj.getString("name"));
						 mHandler.sendEmptyMessage(FIND_ZHUANTI_INFO);
					 }
					 
					 JSONArray jsonArray = new JSONArray(json);
					 for(int i=0;i<jsonArray.length();i++){
						LocalLockData hot = new LocalLockData();
						hot.setId(jsonArray.getJSONObject(i).getString("id"));
						hot.setTitle(jsonArray.getJSONObject(i).getString("title"));
						//来自umeng后台的隐藏主题功能
						if (!mmHideListUtils.canHideFromUMNet(hot.getTitle())){
						hot.setIconPath(jsonArray.getJSONObject(i).getString("iconPath"));
						if(type==TASK_TYPE_FIR_LOAD_RES) allListInfos.add(hot);
						else if(type == TASK_TYPE_ADD_PAGE) tempInfos.add(hot);
						}
					 }
				 }
			} catch (JSONException e) {
				return null;
			} catch (Exception e) {
				return null;
			}
			// onPostExecute never reads this return value; the results travel through allListInfos
			// and tempInfos, which the handler reads.
			return allListInfos;
		}

		@Override
		protected void onPostExecute(List<LocalLockData> result) {
			super.onPostExecute(result);
			// Results reach the UI only through mHandler messages; isLoadMoreFlag is cleared only
			// after next-page tasks.
			if(type==TASK_TYPE_FIR_LOAD_RES)
			 mHandler.sendEmptyMessage(RECEIVE_INITDATA);
			else if(type == TASK_TYPE_ADD_PAGE){
			 mHandler.sendEmptyMessage(RECEIVE_MORE_DATA);
			 isLoadMoreFlag = false;
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}	 
	 }
    
	private static final int RECEIVE_INITDATA = 1000;
	private static final int FIND_ZHUANTI_INFO =2000;
	private static final int RECEIVE_MORE_DATA = 10000;
	/**
	 * Message codes handled by mHandler: the task posts the data and topic messages, and the
	 * timeout message is posted with a 10-second delay.
	 */
	private static final int USE_NET_TIMEOUT = 10001 ;
	 
	public Handler mHandler = new Handler(){
		   public void handleMessage(android.os.Message msg) {
			   switch(msg.what){
			   case RECEIVE_INITDATA:
				   hasLoad = true;
				   // When the first-page list is null or empty, for whatever reason, the
				   // no-network view is shown instead of the list.
				   if(allListInfos==null||allListInfos.isEmpty()){
					   client_no_net.setVisibility(View.VISIBLE);
					   progress_bar.setVisibility(View.INVISIBLE);
					   break;
				   }
					mListView.setVisibility(View.VISIBLE);
					myListAdapter.addItemsInGrid(allListInfos);
					progress_bar.setVisibility(View.INVISIBLE);
					break;
			   case RECEIVE_MORE_DATA:
				   if(tempInfos!=null){
					  if(tempInfos.isEmpty()){
						  // An empty page with code "900" ends paging and removes the end footer;
						  // an empty page with any other code rolls the page counter back, but
						  // never below 1.
						  if("900".equals(isLoadOver)){
							  mListView.onLoadMoreComplete();
			            	  mListView.setCanLoadMore(false);
			            	  mListView.removeFooterView(mListView.getmEndRootView());
						  }
						  else{
							  if(CurrPageNums>1) CurrPageNums--;
						  }
					  }
					  else myListAdapter.addItemsInGrid(tempInfos);
					  // Runs for every non-null next-page list, so the footer leaves its loading
					  // state even after an empty page.
					  mListView.onLoadMoreComplete();
				   }
				   break;
			   case FIND_ZHUANTI_INFO:
				   hasLoad = true;
				   // FinalBitmap loads the topic icon from its URL into the banner image.
				   mFinalBitmap.display(top_zhuanti_img, mTopics.getIcon());
		           top_zhuanti_text.setText(mTopics.getDescription());
		           break;
			   case USE_NET_TIMEOUT:
				   // Shows the no-network view only if neither the first page nor the topic header
				   // has been handled within the 10 seconds.
				   if(!hasLoad){
					   progress_bar.setVisibility(View.INVISIBLE);
					   client_no_net.setVisibility(View.VISIBLE);	   
				   }
			   }
		   }
	 };
     @Override
     public void onClick(View v) {
    	 switch(v.getId()){
    	 case R.id.nonet_retry:
    		 // Retry hides the no-network view and reloads the first page only when a connection
    		 // is up; otherwise it just shows a toast.
    		 if(mPhoneUtils.isPhoneCurrWifiOpen()||mPhoneUtils.isPhoneCurrNetworkOpen(SpecialListInfoActivity.this)){
    			 client_no_net.setVisibility(View.GONE);
    			 progress_bar.setVisibility(View.VISIBLE);
    			 LoadData();
    		 }
    		 else{
    			 mPhoneUtils.DisplayToast(R.string.connect_net_tip);
    		 }
    		 break ;
    	 }
     }
     
}
