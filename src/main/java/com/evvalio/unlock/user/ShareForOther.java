/*
 * Shows another user's shared works. onCreate reads the title, description, avatar URL, content
 * id, user id and first-page URL from the intent, builds the header and requests page 1 through
 * getNetData. decodeJsonData parses the "works" array into ListMyShareData and posts message 1
 * (first load) or 2 (load more) to mHandler. mHandler calls addViewToScrollView, which inflates
 * one row per new item and binds each row on a later add_Item_Id message. lastDataCount,
 * CurrPageNums, isLoadMoreFlag and isLoadOver carry the paging state between these steps, while
 * likes go through message 1000 and comments and sharing through per-row click listeners.
 */
package com.evvalio.unlock.user;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.socialization.CommentListPage;

import com.evvalio.unlock.ConnectNetTask;
import com.evvalio.unlock.R;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.ProductSquareData;
import com.evvalio.unlock.view.PullToRefreshView;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.BitmapUtils;
import com.evvalio.utils.CacheUtil;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.HandleImageDrawUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.RecordLogUtils;
import com.galhttprequest.GalHttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他用户分享内容显示页
 */
public class ShareForOther extends Activity{
	
	/**
	 * Used as the log tag when each parsed item's image URL is logged.
	 */
	private static final String TAG = ShareForOther.class.getSimpleName();
	/**
	 * 请求数据方式 -- 加载更多
	 */
	public static final int LOAD_TYPE_MORE = 1;
	/**
	 * 请求数据方式 -- 第一次加载
	 */
	public static final int LOAD_TYPE_FIR_LOADING = LOAD_TYPE_MORE - 1;
	/**
	 * Supplies screen width, width-based scale factors, px-to-sp conversion, network checks and
	 * toasts; nearly every size on this page is some base number times getWScale(480).
	 */
	private PhoneUtils mPhoneUtils;
	private FileSpUtils mFileSpUtils;
	/**
	 * Provides the time, share setup and comment filter passed to each comment page opened from a
	 * row.
	 */
	private CommentUtils mCommentUtils;
	/**
	 * Created fresh for each like, executed once and then dropped again.
	 */
	private ConnectNetTask mConnectNetTask;
	
	/**
	 * 图片异步加载类
	 */
	private ImageLoader mImageLoader;


	private FinalBitmap mFinalBitmap;
	 
	private ListView mDisplay;

	
	//加载动态数据
	private PullToRefreshView  pullToRefreshView;
	/**
	 * Only the first-page request uses this path. Later pages build their own path in
	 * LoadMoreData. A null or empty value means no request is made and the default content is
	 * shown instead.
	 */
	private String LoadUrl = "";
	private ImageView mHead_Wallpager;
	private ImageView mHead_Avatar;
	private TextView mHead_Name ;
	private TextView mHead_Sig;
	private TextView mHead_Vistors;//到我空间看一看
	private ImageView mHead_editImage;
	private ProgressBar mProgressBar;
	/**
	 * Holds the last crop returned by getNewBitmap, so ReleaseBitmapRes can recycle it.
	 */
	private Bitmap bitmaptemp = null;

	/**
	 * Back icon in the title bar; its click does the same finish-and-slide as the back key.
	 */
	public ImageView img_top_left;
	private TextView text_top_center;
	private RelativeLayout rl_default_content;
	private String Title = ""; //标题
	private String Desc = ""; //描述
	private String HeadUrl = "";//头像URL
	/**
	 * Base header height before scaling. InitLinearlayoutHeadHeight overwrites it by screen width,
	 * and onDrawImageAndText multiplies it by getWScale(480).
	 */
	public int ll_head_height = 270;//头部背景图高度
	private LinearLayout user_info_layout;
	private ScrollView user_info_scrollview;
	private LinearLayout ll_head_img;
	/**
	 * Replaced by a new page each time a row's comment area is tapped.
	 */
	private CommentListPage page = null;//评论模块
	
	/**
	 * True from LoadMoreData until that page's response is handled. While set, a footer refresh
	 * starts no second request. Every failure path clears it and steps CurrPageNums back by one.
	 */
	private boolean  isLoadMoreFlag = false;// 是否加载更多数据请求
	/**
	 * Holds the server's "pStatus"; "0" tells the footer that the last page is reached. It stays
	 * empty until a response has been parsed.
	 */
	private String  isLoadOver = "";
	
	/**
	 * @Fields mid :内容id
	 */
	private String   mid = "";
	/**
	 * Index of the first item that has no row yet; addViewToScrollView starts there. For example,
	 * after a first page of 10 items it is 10, and a second page of 10 inflates rows 10 to 19 and
	 * then sets it to 20.
	 */
	private int lastDataCount = 0;//上一次显示的条数
	/**
	 * Downloaded avatar scaled to the current width band; it is merged onto bmpBg to make bmp.
	 */
	private Bitmap bmpHeadIcom = null;
	/**
	 * @Fields OtherShareJsonData : 其他用户分享后的实体数据
	 */
	private String OtherShareJsonData = "";
	/**
	 * 当前页
	 */
	private int CurrPageNums = 1;
	


	/**
	 * Message code for binding a freshly inflated row. It must differ from 1, 2 and 1000, which
	 * mHandler also handles.
	 */
	private static final int add_Item_Id = 10001;
	private LayoutInflater layoutInflater;
	
	/**
	 * Null until the first parse. A first load replaces it and a load more appends to it. A row's
	 * view tag equals the index of its item here, which updateItemZan and the click listeners rely
	 * on.
	 */
	private List<ProductSquareData> ListMyShareData;
	private String uid;
	/**
	 * Soft references keyed by a bitmap's toString(). Release sets it to null, and getNewBitmap
	 * checks for null before using it.
	 */
	private HashMap<String, SoftReference<Bitmap>> mImageCache;//图片集合
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The header is attached before findViewById() so the activity-wide
		// lookups reach its views. InitLinearlayoutHeadHeight runs before onDrawImageAndText,
		// which reads ll_head_height. The views must be bound before onDrawImageAndText fills
		// them.
		super.onCreate(savedInstanceState);
		mPhoneUtils = new PhoneUtils(ShareForOther.this);
		mFileSpUtils = new FileSpUtils(ShareForOther.this);
		mCommentUtils = CommentUtils.getInstance(ShareForOther.this);
		mFinalBitmap = FinalBitmap.create(getApplicationContext());
		LoadUrl = this.getIntent().getStringExtra("loadUrl");
		Title = this.getIntent().getStringExtra("title");
		Desc = this.getIntent().getStringExtra("desc");
		HeadUrl = this.getIntent().getStringExtra("headurl");
		mid = this.getIntent().getStringExtra("mid");
		uid = this.getIntent().getStringExtra("uid");
		
		mImageCache = new HashMap<String, SoftReference<Bitmap>>();
		
		setContentView(R.layout.user_info_sharenothing_other);
		user_info_layout = (LinearLayout)findViewById(R.id.user_info_layout_display);
		
		layoutInflater = getLayoutInflater();
		convertTopView = layoutInflater.inflate(R.layout.user_info_head, null);
		android.widget.LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
		user_info_layout.addView(convertTopView, params2);//将顶部的view加到总得父布局中
		// Kept invisible so a half-filled header is not shown; message 1 makes it visible once the
		// first data arrives.
		convertTopView.setVisibility(View.INVISIBLE);//将内容透明，以便加载好内部数据以后再显示该view
		InitLinearlayoutHeadHeight();//初始化自定义顶部View的高度
		
		findViewById();
		//图片加载类
		mImageLoader = ImageLoaderUtils.getInstance(ShareForOther.this).getImageLoader();
		//图片加载默认图初始化
		ImageLoaderUtils.getInstance(ShareForOther.this).InitOption(R.drawable.details_bottom_like_default_preview);
		onDrawImageAndText();
		
		//记录访问数
		RecordLogUtils.getInstance(getApplicationContext()).RecordByPostVirstorNums(mid);
	
		//第一次加载数据
		if (LoadUrl != null && !LoadUrl.equals("")){
			// Reset so that every item of the first page gets a row.
			lastDataCount = 0;
			getNetData(LoadUrl,LOAD_TYPE_FIR_LOADING);
		}else{
			// With no URL there is nothing to load, so the empty-content view is shown.
			rl_default_content.setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * @param loc
	 * 功能描述: 根据URL获取数据<br>
	 */
	public void getNetData(String loc,final int type) {
		// Sends an encrypted POST whose body comes from the onCreate callback below. On success an
		// empty body counts as a failed fetch. A non-empty first page is written to a cache file
		// and then decoded with the caller's type.
		CtrAsyncHttpResponse.ExecuteHttpRequest(ShareForOther.this,loc,RequestType.POST_ENCRYPTION,new HttpResponseCallback() {
			
			@Override
			public void onSuccess(String jsondata) {
				Log.e("分享", jsondata);
					// Empty response: the progress bar is hidden, and a pending load more is
					// undone.
					if (jsondata.equals("")) {//网络请求失败
						mPhoneUtils.DisplayToast(getString(R.string.fail_to_get_data));
						mProgressBar.setVisibility(View.INVISIBLE);
						if (isLoadMoreFlag) {
							isLoadMoreFlag = false;
							// Steps back so the next footer refresh asks for the same page again;
							// for example, a failed request for page 3 leaves CurrPageNums at 2.
							CurrPageNums = CurrPageNums - 1;
						}
					}else{
						// Only page 1 is cached, so the cache file always holds a first page,
						// which onFailure can decode as a first load.
						if (CurrPageNums == 1) {//第一页数据保存到本地
							CacheUtil.saveDataToCache(ShareForOther.this, "cache_shareforother.txt", jsondata);
						}
						decodeJsonData(jsondata,type);
					}
			}
			
			@Override
			public void onFailure(String error) {
				
				// When page 1 cannot be fetched, the cached copy is decoded as a first load (type
				// 0). If the cache returns null, decodeJsonData does nothing and no toast appears.
				if (CurrPageNums == 1) {
					String loaclData = getLocalJsonData();
					decodeJsonData(loaclData,0);
				}else{
					if (isLoadMoreFlag) {
						isLoadMoreFlag = false;
						CurrPageNums = CurrPageNums - 1;
					}
					mPhoneUtils.DisplayToast(getString(R.string.fail_to_get_data));
				}
			}
			
			@Override
			public JSONObject onCreate() {
				// The body carries only uid; the page number travels in the request path.
				JSONObject params = AnyscParamsUtils.pramsPerson(uid);
				return params;
			}
		});
	}
	/**
	 * 功能描述: 获取本地数据<br>
	 */
	public String getLocalJsonData() {
		// Reads the same file name that onSuccess writes for page 1.
		String loaclData = CacheUtil.getDataFromCache(ShareForOther.this, "cache_shareforother.txt");
		return loaclData;
	}

	/**
	 * @param jsondata
	 * @param type
	 * 功能描述: 解析JSON串<br>
	 */
	public void decodeJsonData(String jsondata,int type) {
		// Null input is ignored. Each work maps id to id, "nickname" to title, "descr" to content,
		// "praiser" to like count and "memberPic" to member icon, while the member picture is a
		// fixed image path built from the id. "createDate" is split on "-": a year-month-day value
		// gives the day from the third part and the month from the second.
		if (jsondata != null) {
			if (type == LOAD_TYPE_FIR_LOADING) {//第一次加载
				// A first load starts a new list, so items from earlier pages are dropped.
				ListMyShareData = new ArrayList<ProductSquareData>();
				try {
					JSONObject newsObject = new JSONObject(jsondata);
					JSONArray matchList = newsObject.getJSONArray("works");
					isLoadOver = newsObject.getString("pStatus");
					for (int i=0;i<matchList.length();i++) {
						ProductSquareData mOtherShareData = new ProductSquareData();
						mOtherShareData.setId(matchList.getJSONObject(i).getString("id"));
						mOtherShareData.setTitle(matchList.getJSONObject(i).getString("nickname"));
						mOtherShareData.setContent(matchList.getJSONObject(i).getString("descr"));
						mOtherShareData.setMemberPic("http://www.sharehost.example/ums3-client2/files/work/"+matchList.getJSONObject(i).getString("id")+"/icon.jpg");
						Log.e(TAG, "mOtherShareData.getMemberPic() is： "+mOtherShareData.getMemberPic());
						mOtherShareData.setLikeNums(matchList.getJSONObject(i).getString("praiser"));
						mOtherShareData.setDay(matchList.getJSONObject(i).getString("createDate").split("-")[2]);
						mOtherShareData.setMonth(matchList.getJSONObject(i).getString("createDate").split("-")[1]);
						mOtherShareData.setMemberIcon(matchList.getJSONObject(i).getString("memberPic"));
						ListMyShareData.add(mOtherShareData);
					}	
				} catch (JSONException e) {
					// A JSONException stops the loop; items already added stay in the list, and
					// the list is still shown.
					e.printStackTrace();
				}
			}else if (type == LOAD_TYPE_MORE && ListMyShareData != null) {//加载更多
				try {
					JSONObject newsObject = new JSONObject(jsondata);
					JSONArray matchList = newsObject.getJSONArray("works");
					isLoadOver = newsObject.getString("pStatus");
					for (int i=0;i<matchList.length();i++) {
						ProductSquareData mOtherShareData = new ProductSquareData();
						mOtherShareData.setId(matchList.getJSONObject(i).getString("id"));
						mOtherShareData.setTitle(matchList.getJSONObject(i).getString("nickname"));
						mOtherShareData.setContent(matchList.getJSONObject(i).getString("descr"));
						mOtherShareData.setMemberPic("http://www.sharehost.example/ums3-client2/files/work/"+mOtherShareData.getId()+"/icon.jpg");
						
						mOtherShareData.setLikeNums(matchList.getJSONObject(i).getString("praiser"));
						mOtherShareData.setDay(matchList.getJSONObject(i).getString("createDate").split("-")[2]);
						mOtherShareData.setMonth(matchList.getJSONObject(i).getString("createDate").split("-")[1]);
						mOtherShareData.setMemberIcon(matchList.getJSONObject(i).getString("memberPic"));
						ListMyShareData.add(mOtherShareData);
					}	
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The list is null only when no first page has been parsed yet. In that case the
			// request counts as failed.
			if (ListMyShareData != null) {
				if (type == LOAD_TYPE_FIR_LOADING) {//第一次加载
					mHandler.sendEmptyMessage(1);
					if (ListMyShareData.isEmpty()) {
						mHead_Vistors.setText(getString(R.string.user_share_tips_prefix)+mHead_Name.getText().toString()+getString(R.string.user_share_tips_suffix));
					}
				}else if (type == LOAD_TYPE_MORE) {//加载更多
					mHandler.sendEmptyMessage(2);
				}
			}else{
				if (isLoadMoreFlag) {
					isLoadMoreFlag = false;
					CurrPageNums = CurrPageNums - 1;
				}
				mPhoneUtils.DisplayToast(getString(R.string.fail_to_get_data));
			}		
		}
	}
	
	/**
	 * 初始化自定义顶部View的高度
	 */
	public void InitLinearlayoutHeadHeight(){
		// Picks a base height by width in pixels: 320 or less gives 240, 720 or more gives 330,
		// and anything between gives 300. For example, a 480-wide screen gets 300.
		int W = mPhoneUtils.getPhoneScreen().widthPixels;
		if(W <= 320){
			ll_head_height = 240;
		}else if(W >= 720){
			ll_head_height = 330;
		}else{
			ll_head_height = 300;
		}
	}
	
	

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-to-right transition. The event is still passed to super,
		// and its result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//返回键处理
			finish();
			this.overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化头像的设置参数
	 */
	public void InitHeadAvatarParams() {
		// Avatar side is 120 scaled units on screens up to 320 px wide and 126 otherwise, with a
		// 15-unit left margin, sitting at the bottom of its parent.
		LinearLayout.LayoutParams lLayouParams = null;
		if (mPhoneUtils.getPhoneScreen().widthPixels <= 320) {
			lLayouParams = new LinearLayout.LayoutParams( (int) (120 * mPhoneUtils.getWScale(480)), (int) (120 * mPhoneUtils.getWScale(480)));
		}else{
			lLayouParams = new LinearLayout.LayoutParams( (int) (126 * mPhoneUtils.getWScale(480)), (int) (126 * mPhoneUtils.getWScale(480)));
		}
		lLayouParams.leftMargin=(int)(15 * mPhoneUtils.getWScale(480));; 
		lLayouParams.gravity=Gravity.BOTTOM;
		mHead_Avatar.setLayoutParams(lLayouParams);
	}
	/**
	 * 功能描述: 绑定XML控件到JAVA类<br>
	 */
	private  void findViewById(){
		// Binds the header and page views, hides the visitor-count and message-count views, sizes
		// the title bar and avatar, and wires paging to the footer and to scroll stops.
		ll_head_img = (LinearLayout) findViewById(R.id.ll_user_info_head_img);
		mHead_Wallpager = (ImageView)findViewById(R.id.user_info_head_wallpager);
		mHead_Avatar = (ImageView)findViewById(R.id.user_info_head_avatar);
		mHead_Name = (TextView)findViewById(R.id.user_info_head_name);
		mHead_Sig = (TextView)findViewById(R.id.user_info_head_sig);
		mHead_editImage = (ImageView)findViewById(R.id.user_info_edit_img);
		mHead_Vistors = (TextView)findViewById(R.id.user_info_head_visitor_nums_prefix);
		
		findViewById(R.id.user_info_head_visitor_nums).setVisibility(View.INVISIBLE);
		
		mProgressBar = (ProgressBar)findViewById(R.id.progress);
		img_top_left = (ImageView)findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView)findViewById(R.id.top_template_center_tips);
		rl_default_content = (RelativeLayout)findViewById(R.id.ll_default_content);
		user_info_scrollview = (ScrollView)findViewById(R.id.user_info_display_scrollview);
		
		findViewById(R.id.user_info_head_mess_nums).setVisibility(View.GONE);
		
		RelativeLayout top_title_rl = (RelativeLayout)findViewById(R.id.top_title_rl);
       	// Title bar height is 110 units scaled against a 720 base width.
       	android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT, (int)(110*mPhoneUtils.getWScale(720)));
       	top_title_rl.setLayoutParams(params);
		
		InitHeadAvatarParams();//初始化头像的设置参数

		
		//显示的底部布局
		pullToRefreshView = (PullToRefreshView ) findViewById(R.id.pullToRefreshView);
		// Pull-down is turned off, so the footer (pull-up) is the only refresh gesture, and it
		// loads the next page.
		if (pullToRefreshView != null) {
			//关闭下拉刷新
			pullToRefreshView.setEnablePullTorefresh(false);
			
			//设置上拉刷新回调事件
			pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					
				@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// "0" means no more pages. The footer shows the end text in all three
						// states and closes at once.
						if (isLoadOver.equals("0")) {//到了最后一页，不需要在加载
							pullToRefreshView.setFooterRefreshString(getString(R.string.to_the_end), getString(R.string.to_the_end), getString(R.string.to_the_end));
							pullToRefreshView.onFooterRefreshComplete();
						}else{
							// After one second the footer closes, and a new page is requested only
							// if no load more is already pending.
							pullToRefreshView.postDelayed(new Runnable() {
								@Override
								public void run() {
								pullToRefreshView.onFooterRefreshComplete();
									if (!isLoadMoreFlag) {//加载更多时状态
										LoadMoreData();
									}
								}
							}, 1000);
						}
				}
			});
		}
		
		// Detects when a fling ends near the bottom. After the finger lifts, the handler reads
		// scrollY every 5 ms until two readings match. It then triggers the footer if the content
		// bottom is within 5 px of the viewport bottom.
		user_info_scrollview.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;
			private int touchEventId = 0x1234;
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View scroller = (View) msg.obj;
					if (msg.what == touchEventId) {
						if (lastY == scroller.getScrollY()) {//滑动的view停止滚动了，实现加载更多
							// For example, with content 2000 px tall, viewport 800 and scrollY
							// 1196: 800 + 1196 + 5 = 2001, which is at least 2000, so the footer
							// refresh starts.
							if(user_info_layout.getMeasuredHeight() <= user_info_scrollview.getHeight() + user_info_scrollview.getScrollY()+5){
		                        pullToRefreshView.footerRefreshing();
		                        
		                    }
						}
						else {
							handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5); 
							lastY = scroller.getScrollY(); 
			            }
					}
				}
			};
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				int y = (int) event.getRawY();//手指在屏幕上的y坐标
				// lastY is reset on every touch, so the first poll compares against 0.
				lastY = 0;
				switch (eventAction) {
				/*
				 * 手指松开
				 */
				case MotionEvent.ACTION_UP:
					// 如果手指松开以后滚动视图开始滚动
					if (lastY != y&&(ListMyShareData!=null&&!ListMyShareData.isEmpty()&&ListMyShareData.size()>=4)) {
						// The first check runs 10 ms after the finger lifts, and only once at
						// least four items are listed.
						handler.sendMessageDelayed(
								handler.obtainMessage(touchEventId, v), 10); 
					}
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * 添加新数据的条目view
	 */
	private void addViewToScrollView() {
		// Inflates rows for items from lastDataCount to the end, tags each row with its index and
		// appends it to the layout. Binding is deferred through an add_Item_Id message. It leaves
		// lastDataCount alone; callers update it afterwards.
		if (ListMyShareData.size()>0) {
			for (int i=lastDataCount;i<ListMyShareData.size();i++) {
				View convertView1 = layoutInflater.inflate(R.layout.user_info_myshare_item, null);
				// The integer tag lets updateItemZan find this row by item index.
				convertView1.setTag(i);
				android.widget.LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
				user_info_layout.addView(convertView1, params2);//将条目view加到总得父布局中
				Message message = new Message();
				message.what = add_Item_Id;
				message.arg1 = i;
				message.obj = convertView1;
				mHandler.sendMessage(message);
			}
		}
		// The progress bar is hidden even when no rows were added.
		mProgressBar.setVisibility(View.INVISIBLE);
	}
	
	
	@Override
	protected void onDestroy() {
		// Frees the header bitmaps first, then the crop cache.
		super.onDestroy();
		/**
		 * 释放所有BItmap资源
		 */
		ReleaseBitmapRes();
		Release();
	}
	
	public void Release(){
		//列表中的缓存不为空
		for (int index = 0; index < mImageCache.size(); index++) {
			SoftReference<Bitmap> soft = mImageCache.get(index);
			if (soft != null && soft.get() != null && !soft.get().isRecycled()) {
				soft.get().recycle();
			}
		}
		// After this the map is null; getNewBitmap checks for that and then skips caching.
		if (mImageCache != null) {
			mImageCache.clear();
			mImageCache = null;
		}
		// Only asks the VM to collect; it does not force a collection.
		System.gc();
	}
	
	/**
	 * 释放所有BItmap资源
	 */
	public void ReleaseBitmapRes(){
		//背景图
		if (bmpBg != null && !bmpBg.isRecycled()) {
			// Each bitmap is recycled and nulled, so a second call skips it.
			bmpBg.recycle();
			bmpBg = null;
		}
		//头像
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}
		//裁剪后的bitmap
		if (bitmaptemp != null && !bitmaptemp.isRecycled()) {
			bitmaptemp.recycle();
			bitmaptemp = null;
		}
		if (bmpHeadIcom!=null&&!bmpHeadIcom.isRecycled()) {
			bmpHeadIcom.recycle();
			bmpHeadIcom = null;
		}
	}
	
	/**
	 * @param activity
	 * @param img
	 * @param url
	 * 功能描述: 加载取回来的头像网络图片<br>
	 */
	public void setUserHeadImg(Activity activity,final ImageView img,String url){
		// A null or empty URL keeps the placeholder avatar from onDrawImageAndText. Otherwise the
		// image loads asynchronously. If bmpBg exists, the image is scaled and merged onto it; if
		// not, the current bmp is shown unchanged.
		if (url != null && !url.equals("")) {
			GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(activity,url);
			httpRequest.startAsynRequestBitmap(new GalHttpRequest.GalHttpLoadImageCallBack() {
				
				@Override
				public void imageLoaded(Bitmap arg0) {
					if (arg0 != null) {
						if (bmpBg!=null) {
							// Must run before the merge, which reads bmpHeadIcom.
							getNewBitmapHeadIcon(arg0);
							bmp = BitmapUtils.mergeImgBgUser(bmpBg, bmpHeadIcom);
						}
						mHead_Avatar.setImageBitmap(bmp);
					}
				}
			});
		}
	}
	/**
	 * Decoded in onDrawImageAndText before setUserHeadImg is called, so the download callback
	 * normally finds it set.
	 */
	private Bitmap bmpBg = null;//头像背景图
	private Bitmap bmp;//头像处理后的显示bitmap
	/**
	 * 功能描述: 控件赋值<br>
	 */
	private void onDrawImageAndText() {
		// Fills the header. Its height is ll_head_height times getWScale(480). The avatar shows a
		// merged placeholder until the download arrives. Wallpaper height depends on the width
		// band, the title bar shows the name plus a suffix, and the back icon is wired.
		mHead_Name.setText(Title);		
		RelativeLayout.LayoutParams header_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(ll_head_height*mPhoneUtils.getWScale(480)));
		ll_head_img.setLayoutParams(header_params);
		// bmpBg has to exist before setUserHeadImg runs, because its callback merges only when
		// bmpBg is non-null.
		bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.user_info_head_bg);
		bmp = BitmapUtils.mergeImgBgUser(bmpBg, BitmapFactory.decodeResource(getResources(), R.drawable.user_info_head_yu));
		mHead_Avatar.setImageBitmap(bmp);
		setUserHeadImg(ShareForOther.this,mHead_Avatar,HeadUrl);//绑定头像图片
		mHead_editImage.setBackgroundResource(R.drawable.user_info_edit);
		mHead_Sig.setText(Desc);
		
		// Wallpaper height in scaled units: 205 up to 320 px wide, 296 at 720 or more, and 265
		// between.
		if (mPhoneUtils.getPhoneScreen().widthPixels <= 320) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)(205*mPhoneUtils.getWScale(480)));
       		mHead_Wallpager.setLayoutParams(params);
       	}else if(mPhoneUtils.getPhoneScreen().widthPixels >= 720){
       		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)(296*mPhoneUtils.getWScale(480)));
       		mHead_Wallpager.setLayoutParams(params);
       	}else{
       		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)(265*mPhoneUtils.getWScale(480)));
       		mHead_Wallpager.setLayoutParams(params);
       	}
		
		if (mPhoneUtils.getPhoneScreen().widthPixels<=320) {
			// Screens up to 320 px scale the wallpaper against a 480 base; wider screens use a 540
			// base.
			mHead_Wallpager.setImageBitmap(HandleImageDrawUtils.getInstance(ShareForOther.this).getUseTopWallpaperNewBitmap(R.drawable.zhanshibg, mPhoneUtils.getWScale(480),mPhoneUtils.getWScale(480)));
		}else{
			mHead_Wallpager.setImageBitmap(HandleImageDrawUtils.getInstance(ShareForOther.this).getUseTopWallpaperNewBitmap(R.drawable.zhanshibg, mPhoneUtils.getWScale(540),mPhoneUtils.getWScale(540)));
		}
		text_top_center.setText(Title+getString(R.string.who_share));
		text_top_center.setTextSize(mPhoneUtils.px2sp(26*mPhoneUtils.getWScale(480)));
		
		// Same tips text that message 1 sets again after the first load.
		mHead_Vistors.setText(getString(R.string.user_share_tips_prefix)+mHead_Name.getText().toString()+getString(R.string.user_share_tips_suffix));
		
		//默认状态
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		img_top_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				ShareForOther.this.overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		});	
	}
	/**
	 * 功能描述: 根据服务器返回的头像图片，重新作图<br>
	 * @param bmp
	 */
	public void getNewBitmapHeadIcon(Bitmap bmp){
		
		// The previous scaled avatar is recycled first. Sizes in scaled units are: below 540 px
		// wide, 124; from 540 to 799, 110; from 800 to 1079, 100; at 1080 or more, 110. For
		// example, a 720-wide screen gets 110 times getWScale(480).
		if (bmpHeadIcom!=null&& !bmpHeadIcom.isRecycled()) {
			bmpHeadIcom.recycle();
			bmpHeadIcom = null;
		}
		
		if (mPhoneUtils.getPhoneScreen().widthPixels >= 540) {
			if (mPhoneUtils.getPhoneScreen().widthPixels >= 800 && mPhoneUtils.getPhoneScreen().widthPixels < 1080) {
				bmpHeadIcom = Bitmap.createScaledBitmap(bmp, (int)(100*mPhoneUtils.getWScale(480)), (int)(100*mPhoneUtils.getWScale(480)), true);
			}else if(mPhoneUtils.getPhoneScreen().widthPixels >= 1080){
				bmpHeadIcom = Bitmap.createScaledBitmap(bmp, (int)(110*mPhoneUtils.getWScale(480)), (int)(110*mPhoneUtils.getWScale(480)), true);
			}else{
				bmpHeadIcom = Bitmap.createScaledBitmap(bmp, (int) (110* mPhoneUtils.getWScale(480)),(int) (110* mPhoneUtils.getWScale(480)), true);
			}
		}else{
			bmpHeadIcom = Bitmap.createScaledBitmap(bmp, (int) (124* mPhoneUtils.getWScale(480)),(int) (124* mPhoneUtils.getWScale(480)), true);
		}
	}
	
	/**
	 * 功能描述: 加载更多<br>
	 */
	public void LoadMoreData(){
		// Increments the page before sending and sets the pending flag, so the footer will not
		// fire again. For example, after page 1 the request path ends in p_2; any failure steps
		// the page back down.
		CurrPageNums++;
		isLoadMoreFlag = true; //当前处于加载更多请求状态
		getNetData("/zone/work/person/p_"+CurrPageNums,LOAD_TYPE_MORE);// 加载更多Json数据
	}

	/**
	 * @param bmp
	 * 功能描述: 裁剪bitmap的固定区域并缓存<br>
	 */
	public Bitmap getNewBitmap(Bitmap bmp){
		// Returns a cached crop if one is found under the input bitmap's toString(). Otherwise it
		// cuts a 134 by 101 region at (25, 50), which needs a source at least 159 by 151. If
		// cutting throws, the source itself is returned. The result is cached while the map
		// exists.
		if ((mImageCache!=null)&&(mImageCache.containsKey(String.valueOf(bmp.toString())))) {
			SoftReference<Bitmap> softReferences = mImageCache.get(String.valueOf(bmp.toString()));
			bitmaptemp = softReferences.get();
			if (bitmaptemp!=null) {
				return bitmaptemp;
			}
		}
		
		try{
		bitmaptemp = Bitmap.createBitmap(bmp, 25, 50, 134,101);
		}catch (Exception e) {
			bitmaptemp = bmp;
		}
		if (mImageCache!=null) {
			mImageCache.put(String.valueOf(bitmaptemp.toString()),new SoftReference<Bitmap>(bitmaptemp));
		}
		return bitmaptemp;
	}
	/**
	 * @description 顶部View
	 */
	View convertTopView;
	
	/**
	 * 功能描述: 通过Handler更新UI<br>
	 */
	public  Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				/**第一次加载*/
				case 1:
					// The header appears only once there is data to show under it.
					convertTopView.setVisibility(View.VISIBLE);//数据加载完全才显示顶部view
					
					addViewToScrollView();//添加数据
					
					// Updated after the rows are added, so the next load more inflates only new
					// items.
					lastDataCount = ListMyShareData.size();
					mHead_Vistors.setText(getString(R.string.user_share_tips_prefix)+mHead_Name.getText().toString()+getString(R.string.user_share_tips_suffix));
					break;
				//加载更多
				case 2:
					//当前显示为加载更多，则更新完数据，将当前的状态改为默认状态
					if (isLoadMoreFlag) {
						isLoadMoreFlag = false;
					}
					// If a load more added nothing, the page is stepped back; for example, with 20
					// items before and after, CurrPageNums 3 becomes 2.
					if (ListMyShareData.size()>lastDataCount) {//说明有新数据需更新
						addViewToScrollView();
						lastDataCount = ListMyShareData.size();
					}else{
						CurrPageNums = CurrPageNums-1;
					}
					break;
				/**点赞*/
				case 1000:
					// A like needs mobile data or Wi-Fi. A stored flag keyed by item id plus
					// "_zan_flag" blocks repeats. Otherwise a type-15 task is sent with the item
					// id, the count becomes msg.arg2 (old count plus one), the flag is saved and
					// the row is updated.
					if (mPhoneUtils.isPhoneCurrNetworkOpen(ShareForOther.this) || mPhoneUtils.isPhoneCurrWifiOpen()) {
						if(mFileSpUtils.getSpForBool(ListMyShareData.get(msg.arg1).getId()+"_zan_flag", false)) {//已经点过赞了,不能再点赞了
							mPhoneUtils.DisplayToast(getString(R.string.has_already_zan));
						}else{//请求网络，更新赞的数目
							mConnectNetTask = new ConnectNetTask(getApplicationContext(),15,ListMyShareData.get(msg.arg1).getId());
							mConnectNetTask.execute("");
							mConnectNetTask = null;
							
							ProductSquareData tempdata = new ProductSquareData();
							tempdata = ListMyShareData.get(msg.arg1);
							tempdata.setLikeNums(String.valueOf(msg.arg2));
							ListMyShareData.set(msg.arg1, tempdata);
							// The flag is saved when the request is started, not after a reply.
							mFileSpUtils.commitSp(ListMyShareData.get(msg.arg1).getId()+"_zan_flag", true);//保存本地，已经点过赞
							updateItemZan(msg.arg1);
						}
					}else{
						mPhoneUtils.DisplayToast(R.string.connect_net_tip);
					}
					break;				
				// Binds a row that addViewToScrollView has already added; msg.arg1 is the item
				// index.
				case add_Item_Id:
					final View convertView = (View) msg.obj;
					int position = msg.arg1;
					updateItemView(convertView,position);
					break;
				default:
					break;
					
		}
		};
	};

	/**
	 * 点赞局部更新
	 * @param position
	 */
	private void updateItemZan(int position) {
		// Finds the row by its integer tag, shows the new like count and plays the scale animation
		// on its icon.
		View convertView = user_info_layout.findViewWithTag(position);
		TextView user_info_item_text_zan = (TextView)convertView.findViewById(R.id.user_info_item_right_text_zan);
		user_info_item_text_zan.setText(ListMyShareData.get(position).getLikeNums());
		ImageView user_info_item_img_zan = (ImageView)convertView.findViewById(R.id.user_info_item_right_icon_zan);
		Animation zan_animation = AnimationUtils.loadAnimation(ShareForOther.this,R.anim.scale);
		user_info_item_img_zan.startAnimation(zan_animation);
	}

	private void updateItemView(final View convertView,final int position) {
		LinearLayout user_info_right_frame = (LinearLayout)convertView.findViewById(R.id.user_info_right_frame);
		ImageView user_info_item_img_zan = (ImageView)convertView.findViewById(R.id.user_info_item_right_icon_zan);
		ImageView user_info_item_img_mess = (ImageView)convertView.findViewById(R.id.user_info_item_right_icon_mess);
		LinearLayout ll_left = (LinearLayout)convertView.findViewById(R.id.ll_left);
		LinearLayout ll_center = (LinearLayout)convertView.findViewById(R.id.ll_center);
		LinearLayout ll_right = (LinearLayout)convertView.findViewById(R.id.ll_third);
		TextView user_info_item_text_zan = (TextView)convertView.findViewById(R.id.user_info_item_right_text_zan);
		TextView user_info_item_text_mess = (TextView)convertView.findViewById(R.id.user_info_item_right_text_mess);
		TextView user_info_item_title = (TextView)convertView.findViewById(R.id.user_info_item_title);
		TextView user_info_item_content = (TextView)convertView.findViewById(R.id.user_info_item_content);
		TextView day = (TextView)convertView.findViewById(R.id.day);
		TextView month = (TextView)convertView.findViewById(R.id.month);
		TextView view1 = (TextView)convertView.findViewById(R.id.year);
		ImageView user_info_item_right_img = (ImageView)convertView.findViewById(R.id.user_info_item_right_img);
		
		RelativeLayout.LayoutParams starparams = new RelativeLayout.LayoutParams((int)(100*mPhoneUtils.getWScale(480)),(int)(120*mPhoneUtils.getWScale(480)));
		starparams.leftMargin = (int)(15*mPhoneUtils.getWScale(480));
		user_info_item_right_img.setLayoutParams(starparams);
		
		ImageView user_info_item_xian = (ImageView)convertView.findViewById(R.id.user_info_item_xian);
		RelativeLayout.LayoutParams xianparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,(int)(230*mPhoneUtils.getWScale(480)));
		xianparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Widths up to 480 px, including 320 or less, get a 12-unit left margin; wider screens get
		// 10.
		if (mPhoneUtils.getPhoneScreen().widthPixels <= 320) {
			xianparams.leftMargin = (int)(12*mPhoneUtils.getWScale(480));
		}else if(mPhoneUtils.getPhoneScreen().widthPixels > 320 && mPhoneUtils.getPhoneScreen().widthPixels<=480){
			xianparams.leftMargin = (int)(12*mPhoneUtils.getWScale(480));
		}else{
			xianparams.leftMargin = (int)(10*mPhoneUtils.getWScale(480));
		}
		user_info_item_xian.setLayoutParams(xianparams);
		
		user_info_item_text_zan.setText(ListMyShareData.get(position).getLikeNums());
		
		ll_left.setOnClickListener(new View.OnClickListener() {//点赞
			
			@Override
			public void onClick(View v) {
				// A null count gives 0. Otherwise the count is parsed and increased by one, so "7"
				// becomes 8. Integer.parseInt needs a plain decimal string.
				int nums = 0;
				if (ListMyShareData.get(position).getLikeNums()!=null) {
					nums = Integer.parseInt(ListMyShareData.get(position).getLikeNums())+1;
				}
				Message msg = new Message();
				msg.arg1 = position;
				msg.arg2 = nums;
				msg.what = 1000;
				mHandler.sendMessage(msg);
			}
		});
		
		// Opens a comment page on this item's id and title, with the current time and the "me"
		// label. The center area below opens the same page.
		user_info_right_frame.setOnClickListener(new View.OnClickListener() {//评论、
			
			@Override
			public void onClick(View v) {
				page = new CommentListPage();
				page.setTopic(ListMyShareData.get(position).getId(),ListMyShareData.get(position).getTitle(), mCommentUtils.getPhoneSysTime(), getString(R.string.me));
				page.setOnekeyShare(mCommentUtils.initOnekeyShare(FileSpUtils.getInstance(ShareForOther.this).getCurrUseUnlockName()));
				page.setCommentFilter(mCommentUtils.initFileter());
				page.show(ShareForOther.this, null);
			}
		});
		
		ll_center.setOnClickListener(new View.OnClickListener() {//评论，
			
			@Override
			public void onClick(View v) {
				page = new CommentListPage();
				page.setTopic(ListMyShareData.get(position).getId(),ListMyShareData.get(position).getTitle(), mCommentUtils.getPhoneSysTime(), getString(R.string.me));
				page.setOnekeyShare(mCommentUtils.initOnekeyShare(FileSpUtils.getInstance(ShareForOther.this).getCurrUseUnlockName()));
				page.setCommentFilter(mCommentUtils.initFileter());
				page.show(ShareForOther.this, null);
			}
		});
		
		// Shares the title, content and member picture URL, then records a share event tagged
		// "square".
		ll_right.setOnClickListener(new View.OnClickListener() {//分享出去
			
			@Override
			public void onClick(View v) {
				ShareUtils.getInstance(getApplicationContext()).Share(ListMyShareData.get(position).getTitle(), ListMyShareData.get(position).getContent(), ListMyShareData.get(position).getMemberPic());
				//集成友盟统计，分享事件的统计
				YouMengLogUtils.openClickShare(ShareForOther.this, "square");
			}
		});
		
		user_info_item_title.setText(ListMyShareData.get(position).getTitle());
		user_info_item_content.setText(ListMyShareData.get(position).getContent());
		user_info_item_img_zan.setBackgroundResource(R.drawable.zan);
		user_info_item_img_mess.setBackgroundResource(R.drawable.user_info_item_rightmess);
		day.setText(ListMyShareData.get(position).getDay());
		month.setText(ListMyShareData.get(position).getMonth()+getString(R.string.month));
		user_info_item_text_mess.setText("...");
		// Loads the picture asynchronously, showing the placeholder set by InitOption in onCreate
		// until it arrives.
		mImageLoader.displayImage(ListMyShareData.get(position).getMemberPic(), user_info_item_right_img);
	}
	

}
