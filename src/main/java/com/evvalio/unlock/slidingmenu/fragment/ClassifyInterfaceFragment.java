/*
 * Shows a category screen: a banner switcher as a list header above a two-column grid of ten
 * category tiles. onCreateView inflates the layout, builds the header and grid, then starts
 * TbarsAsyncTask. The task loads banner JSON from the network, or from the SQLite cache when
 * offline, and fills the shared tbars list. On a non-empty result it posts a message to mHandler,
 * whose InitData gives the switcher the picture URLs and handles banner clicks. A tile click goes
 * from the adapter through HandBtnEvent, which maps the tile's drawable id to a category URL and
 * title, to OpenClassifyInfoView, which opens ClassifyInfoActivity.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.torlalio.gridlistviewadapters.Card;
import com.torlalio.gridlistviewadapters.ListGridAdapter;
import com.torlalio.gridlistviewadapters.dataholders.CardDataHolder;
import com.torlalio.gridlistviewadapters.utils.ChildViewsClickHandler;
import com.evvalio.constants.Config;
import com.evvalio.unlock.FunlockerClientPull;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.Tbars;
import com.evvalio.unlock.view.MyImageSwitcher;
import com.evvalio.utils.NetUtils;
import com.evvalio.utils.PhoneUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类的Fragment界面
 * 
 */
public class ClassifyInterfaceFragment extends Fragment {

	/**日志打印用*/
	private static final String TAG = ClassifyInterfaceFragment.class.getSimpleName();
	/**上面的图片切换View 用来显示广告*/
	private MyImageSwitcher imageSwitcher;
	/**listview 显示下面分类列表*/
	private ListView listview;
	/**指定广告用*/
	private List<Tbars> tbars;
	/**当前界面的View 根View*/
	private View mClassifyInterfaceView;
	/**分类适配器*/
	private SimplestDemoAdadpter classifyListGridAdapter;
	/**手机工具类*/
	private PhoneUtils mPhoneUtils;
	/**
	 * Stores the banner JSON under the key "ClassifyInterface_sqlite_value"; it is read when the
	 * phone is offline and rewritten after each successful parse.
	 */
	private DataBaseInfoManager mDataBaseInfoManager;
	
	/**
	 * A new task is built on every onCreateView because an AsyncTask instance can be executed only
	 * once.
	 */
	private TbarsAsyncTask maAsyncTask;
	
	/**
	 * One Item per tile; each wraps a drawable id that both paints the tile and picks the category
	 * in HandBtnEvent.
	 */
	private List<Item> listRes = new ArrayList<Item>();
	//控件不用代码布局，用固定建好的布局更新UI
	Integer[] res = {R.drawable.selector_client_classify_egao,
			R.drawable.selector_client_classify_mingxing,
			R.drawable.selector_client_classify_aiqing,
			R.drawable.selector_client_classify_xuanku,
			R.drawable.selector_client_classify_qingxin,
			R.drawable.selector_client_classify_dongman,
			R.drawable.selector_client_classify_menghuo,
			R.drawable.selector_client_classify_chuangyi,
			R.drawable.selector_client_classify_jianyue,
			R.drawable.selector_client_classify_qita,};
	/**广告指本地图片*/
	private List<Drawable> drawables = new ArrayList<Drawable>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Two copies of the default banner image act as placeholders in the switcher until network
		// pictures arrive.
		drawables.add(getResources().getDrawable(R.drawable.classifyinfo_default_top_681222));
		drawables.add(getResources().getDrawable(R.drawable.classifyinfo_default_top_681222));
		// mPhoneUtils must be set before findViewById, because the switcher factory and the
		// adapter use it for sizing.
		mPhoneUtils = TTApplication.getPhoneUtils();
		mDataBaseInfoManager = new DataBaseInfoManager(getActivity());
		// The root view must exist before findViewById, which looks up the ListView inside it.
		mClassifyInterfaceView = LayoutInflater.from(getActivity()).inflate(R.layout.funlocker_client_pull_view_type, null);
		//初始化控件也在里面执行了，启动线程执行网络请求分类图片
		findViewById(inflater);
		maAsyncTask = new TbarsAsyncTask();
		Activity activity = getActivity();
		// When hosted by FunlockerClientPull, the start of the task is queued on that activity's
		// single-thread executor; any other host starts it at once.
		if (activity != null && activity instanceof FunlockerClientPull) {
			((FunlockerClientPull) activity).getSingleThreadExecutor().execute(new Runnable() {
						
				@Override
				public void run() {
					maAsyncTask.execute("http://www.lockthemes.example/ums3-client2/app/f/category.json");
				}
			});
		} else {
			maAsyncTask.execute("http://www.lockthemes.example/ums3-client2/app/f/category.json");
		}
		return mClassifyInterfaceView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 初始化UI
	 */
	public void findViewById(LayoutInflater inflater) {
		// The banner is inflated on its own and added as a list header, so it scrolls together
		// with the grid rows.
		View topView = inflater.inflate(R.layout.layout_classifyinterface_top, null);
		imageSwitcher = (MyImageSwitcher) topView.findViewById(R.id.imageswitcher);
		imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				ImageView iv = new ImageView(getActivity());
				iv.setBackgroundColor(0xFFFFFFFF);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Sizes come from a 681x222 design scaled by getWScale(720); with a factor of 1.5
				// that gives (int)(681*1.5)=1021 by (int)(222*1.5)=333.
				FrameLayout.LayoutParams layoutparas = new FrameLayout.LayoutParams((int) (681*mPhoneUtils.getWScale(720)),(int) (222*mPhoneUtils.getWScale(720)));
				iv.setLayoutParams(layoutparas);
				return iv;
			}
			
		});
		// The placeholders are shown until InitData supplies network URLs.
		imageSwitcher.setDrawable(drawables);
		listview = (ListView) mClassifyInterfaceView.findViewById(R.id.classifyinterface_list);
		
		//每行2列
		classifyListGridAdapter = new SimplestDemoAdadpter(getActivity(), 2);
		
		// Clearing first keeps repeated calls from adding the tiles twice.
		if (listRes != null) {
			listRes.clear();
		}
		if("qihoo360".equals("yidongmm")){
			for (int i = 0; i < res.length; i++) {
				if (i != 1) {
					Item item = new Item(res[i]);
					listRes.add(item);
				}
			}
		}else{
			// Tiles follow the order of res; at two per row, ten entries fill five rows.
			for (int i = 0; i < res.length; i++) {
				Item item = new Item(res[i]);
				listRes.add(item);
			}
		}

		//添加集合
		classifyListGridAdapter.addItemsInGrid(listRes);
		// The header is added before setAdapter, which older ListView versions require.
		listview.addHeaderView(topView);
		listview.setAdapter(classifyListGridAdapter);
	}
	
	/**
	 * 初始化数据。
	 */
	public void InitData() {
		// URLs are collected in tbars order, so the position passed to the click callback indexes
		// straight into tbars.
		if (tbars != null && !tbars.isEmpty() && tbars.size() > 0) {
			List<String> urls = new ArrayList<String>();
			for (int i = 0; i < tbars.size(); i++) {
				urls.add(tbars.get(i).getPic());
			}
			//设置广告。
			imageSwitcher.setNetDrawable(urls);
			imageSwitcher.startSwitch();
			imageSwitcher.MyOnClickListen(new MyImageSwitcher.SetMyOnClickListen() {
				
				@Override
				public void myClickListen(int position) {
					// With neither Wi-Fi nor mobile data available, only a toast is shown and
					// nothing is opened.
					if(!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(getActivity())){
						mPhoneUtils.DisplayToast(getActivity().getString(R.string.connect_net_tip));
					}else{
						// Guards against a position beyond the current tbars list.
						if(position<tbars.size()){
							// A "lock" entry opens the in-app detail screen, but only when its
							// href starts with the client's own site prefix; an "ad" entry opens
							// the default browser; any other type is ignored.
							if(tbars.get(position).getType().equals("lock")){
								//判断链接是否当前客户端
								if(!tbars.get(position).getHref().startsWith("http://www.lockthemes")){
									mPhoneUtils.DisplayToast(getString(R.string.not_Normal_lock_screen_link));
								}else{
									Intent i = new Intent(getActivity(), OnlineDetailsActivity.class);
									i.putExtra("url", tbars.get(position).getHref());
									startActivity(i);
									getActivity().overridePendingTransition(R.anim.in_from_right,
											R.anim.out_to_left);
								}
							}else if(tbars.get(position).getType().equals("ad")){
								mPhoneUtils.StartDefaultBrower(getActivity(), tbars.get(position).getHref());
							}
						}
					}
				}
			});
		}
	}

	
	/**
	 * 根据主界面不同的功能Button，分别发到不同的地方去。
	 * 
	 * @param classifyResId
	 */
	public void HandBtnEvent(int classifyResId) {
		// Cases are the drawable ids stored in the Items, so each tile maps to its category link
		// and localized title; an unknown id does nothing.
		switch (classifyResId) {
		//每个int对应的图片，他的url，他的详情的title
		case R.drawable.selector_client_classify_aiqing:
			OpenClassifyInfoView("http://www.lockthemes.example/ums3-client2/app/f/category/cid81/",getString(R.string.classify_aiqing));
			break;
		case R.drawable.selector_client_classify_chuangyi:
			OpenClassifyInfoView("http://www.lockthemes.example/ums3-client2/app/f/category/cid80/", getString(R.string.classify_chuangyi));
			break;
		case R.drawable.selector_client_classify_dongman:
			OpenClassifyInfoView("http://www.lockthemes.example/ums3-client2/app/f/category/cid83/", getString(R.string.classify_dongman));
			break;
		case R.drawable.selector_client_classify_egao:
			OpenClassifyInfoView("http://www.lockthemes.example/ums3-client2/app/f/category/cid175/", getString(R.string.classify_egao));
			break;
		case R.drawable.selector_client_classify_jianyue:
			OpenClassifyInfoView("http://www.lockthemes.example/ums3-client2/app/f/category/cid10/", getString(R.string.classify_jianyue));
			break;
		case R.drawable.selector_client_classify_menghuo:
			OpenClassifyInfoView("http://www.lockthemes.example/ums3-client2/app/f/category/cid82/", getString(R.string.classify_menghuo));
			break;
		case R.drawable.selector_client_classify_mingxing:
			OpenClassifyInfoView("http://www.lockthemes.example/ums3-client2/app/f/category/cid174/", getString(R.string.classify_mingxing));
			break;
		case R.drawable.selector_client_classify_qingxin:
			OpenClassifyInfoView("http://www.lockthemes.example/ums3-client2/app/f/category/cid84/", getString(R.string.classify_qingxin));
			break;
		case R.drawable.selector_client_classify_qita:
			OpenClassifyInfoView("http://www.lockthemes.example/ums3-client2/app/f/category/cid85/", getString(R.string.classify_qita));
			break;
		case R.drawable.selector_client_classify_xuanku:
			OpenClassifyInfoView("http://www.lockthemes.example/ums3-client2/app/f/category/cid1/", getString(R.string.classify_xuanku));
			break;
		default:
			break;
		}
	}

	/**
	 * 打开分类下的具体分组。
	 * @param url
	 * @param title
	 */
	public void OpenClassifyInfoView(String url, String title) {
		// The same network check as the banner click; when offline no activity is started.
		if(!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(getActivity()) ){
			mPhoneUtils.DisplayToast(getActivity().getString(R.string.connect_net_tip));
		}else{
			// ClassifyInfoActivity reads the link and title from these two extra keys.
			Intent intent = new Intent(getActivity(), ClassifyInfoActivity.class);
			intent.putExtra("classify_link_url", url);
			intent.putExtra("classify_name", title);
			startActivity(intent);
			//设置跳转动画
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}
	}
	
	//分类适配器继承自ListGridAdapter
	class SimplestDemoAdadpter extends ListGridAdapter<Item, ViewHold> {

		private PhoneUtils phoneUtils;
	    public SimplestDemoAdadpter(Context context, int totalCards_InRow) {
	        super(context, totalCards_InRow);
	        // Kept for card sizing in getNewCard.
	        phoneUtils = TTApplication.getPhoneUtils();
	    }
	 
	    //每个条数就是一个view
	    @Override
	    protected Card<ViewHold> getNewCard(int itemWidth) {
	        View view = getLayoutInflater().inflate(R.layout.my_layout_1, null);
	        // The minimum height uses the same scaled 172 as the image, so rows don't collapse
	        // before the background is set.
	        view.setMinimumHeight((int) (172 * phoneUtils.getWScale(720)));
	        ViewHold viewHolder = new ViewHold();
	        //1,实例化控件
	        //注意,需要确保孩子视图在卡片视图中带有以下标识符
	        viewHolder.image = (ImageView) view.findViewById(R.id.imageView_setarray12);
	      //2,设置外框宽高
	        LinearLayout.LayoutParams layoutparas = new LinearLayout.LayoutParams((int) (345 * phoneUtils.getWScale(720)), (int) (172 * phoneUtils.getWScale(720)));
	        //3.设置给控件
	        viewHolder.image.setLayoutParams(layoutparas);
	        return new Card<ViewHold>(view, viewHolder);
	    }
	 
	    //设置或更新视图，在延伸卡片视图上
	    @Override
	    protected void setCardView(CardDataHolder<Item> cardDataHolder, ViewHold cardViewHolder) {
	        // getPostion returns the drawable id, which becomes the card background.
	        Item ite = cardDataHolder.getData();
			//设置图片背景
	        cardViewHolder.image.setBackgroundResource(ite.getPostion());
	    }
	 
	    //通过单击项目的任何位置的实现单击事件，不发任何观点
	    @Override
	    protected void onCardClicked(Item cardData) {
	 
	    }
	    //点击的图片事件id
	    private final int TEXT_VIEW_CLICK_ID = 0;
	    
	    //在此方法中注册你的视图点击事件监听
	    @Override
	    protected void registerChildrenViewClickEvents(ViewHold cardViewHolder, ChildViewsClickHandler childViewsClickHandler) {
	        //记住，这里cardViewHolder仅需要用于注册其他孩子的视图id
	        //其他孩子有点击的一个或多个事件
	        childViewsClickHandler.registerChildViewForClickEvent(cardViewHolder.image, TEXT_VIEW_CLICK_ID);
	    }
	 
	    //当孩子的视图点击事件被触发时，它可以在这个方法中取回
	    @Override
	    protected void onChildViewClicked(View clickedChildView, Item cardData, int uniqueViewIdentifier) {
	        //这里clickedChildView注册，你在registerChildrenViewClickEvents中给两个唯一ids触发事件
	        if(uniqueViewIdentifier == TEXT_VIEW_CLICK_ID){
	            // Passes the tile's drawable id, which HandBtnEvent matches against its cases.
	            HandBtnEvent(cardData.getPostion());
	        }
	    }
	 
	    //如果你想要改变是在卡片的间距，宽，高或甚至是设置绿色背景png，然后使用这个
	    @Override
	    public int getCardSpacing() {
	    	//卡片距离12
	        return (int) (12 * mPhoneUtils.getWScale(720));
	    }
	 
	    //设置每一行的背景
	    @Override
	    protected void setRowView(View rowView, int rowPosition) {
	        // Every row gets the same background color, whatever its position.
	        rowView.setBackgroundColor(getContext().getResources().getColor(R.color.splash));
	    }
	 
	}
    
    /**
	 * 异步网络请求辅助类
	 *
	 */
	class TbarsAsyncTask extends AsyncTask<String, Integer, List<Tbars>>{

		String jsondata = null;

		@Override
		protected List<Tbars> doInBackground(String... params) {
			// When offline, the cached JSON is used; an empty default means nothing was cached,
			// which gives an empty result.
			if(!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(getActivity())){
				//得到缓冲集合ClassifyInterface_sqlite_value
				jsondata = mDataBaseInfoManager.getValueByKeyFromSqlite("ClassifyInterface_sqlite_value", "");
			}else{
				if(Config.__DEBUG_3_4_0__){
				  Log.e(TAG, "地址 ： "+params[0]);
				}
				jsondata = NetUtils.getStringFromUrl(params[0]);
			}

			// Each run starts tbars as a new empty list, so entries from an earlier load are not
			// kept.
			if (tbars == null) {
				tbars = new ArrayList<Tbars>();
			} else {
				tbars.clear();
				tbars = null;
				tbars = new ArrayList<Tbars>();
			}

			// Null or empty JSON skips parsing and returns the empty list, which onPostExecute
			// ignores.
			if (jsondata != null && !jsondata.equals("")) {
				try {
					// Expects an object whose "tbars" value is an array of objects with pic, href,
					// name and type; name is URL-decoded as UTF-8.
					String tbars_json = new JSONObject(jsondata).getString("tbars");
					JSONArray tbars_jsonArray = new JSONArray(tbars_json);
					for (int i = 0; i < tbars_jsonArray.length(); i++) {
						Tbars tba = new Tbars();
						tba.setPic(tbars_jsonArray.getJSONObject(i).getString("pic"));
						tba.setHref(tbars_jsonArray.getJSONObject(i).getString("href"));
						tba.setName(URLDecoder.decode(tbars_jsonArray.getJSONObject(i).getString("name"),"utf-8"));
						tba.setType(tbars_jsonArray.getJSONObject(i).getString("type"));
						tbars.add(tba);
					}
					// The cache is written only after every entry has parsed, so a bad response
					// never replaces a good cached copy.
					mDataBaseInfoManager.updateValueByKeyToSqlite(
							"ClassifyInterface_sqlite_value", jsondata);
				} catch (JSONException e) {
					// Any parse failure returns null, so no message is sent and the placeholders
					// stay.
					Log.e(TAG, "", e);
					return null;
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, "", e);
					return null;
				}
			}
			return tbars;
		}

		@Override
		protected void onPostExecute(List<Tbars> result) {
			super.onPostExecute(result);
			// Only a non-empty banner list triggers InitData.
			if (result != null && !result.isEmpty()) {
				mHandler.sendEmptyMessage(0x3e8);
			}
		}
		
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * InitData runs on that thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 广告数据加载完成
			case 0x3e8:
				InitData();
				break;
			}
		};
	};

}
