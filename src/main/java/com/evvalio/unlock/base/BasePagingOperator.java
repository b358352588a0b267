/*
 * Drives a paged list screen. init wires a PagingListView's pull-to-refresh, load-more and retry
 * views, and loadData fetches page currentPage by appending the page number to the
 * subclass-supplied URL. Responses return through a Handler. Successful JSON, and on a failed
 * first page the cached page-1 JSON, is parsed by the subclass's getListData, either through a
 * Loader when a Fragment's LoaderManager exists or inline otherwise. showData then merges the
 * result into dataList and the adapter. The isLoadingData flag makes refresh and load-more ignore
 * requests while one is pending, and init must run before any load.
 */
package com.evvalio.unlock.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.CustomListAsyncTaskLoader;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.LoadDataBean;
import com.evvalio.unlock.view.PagingListView;
import com.evvalio.utils.CacheUtil;
import com.evvalio.utils.CtrAsyncHttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 分页操作的基类
 */
public abstract  class BasePagingOperator <T>{

	private static final int WHAT_RESPONSE_SUCCESS=10001;
	private static final int WHAT_RESPONSE_FAIL=10002;
	/**
	 * Fixed id for the single parsing Loader that startLoader creates or restarts.
	 */
	private static final int LOADER_DATA_ID = 111111;
	private static final String KEY_JSON_DATA="jsonData";
	private PagingListView listView;
	private LoadDataBean loadDataBean;
	private ArrayAdapter<T> adapter;
	private TextView emptyTxt;
	private String emptyStr;
	private View client_no_net;
	private ProgressBar progress_bar;
	private TextView text_nonet_retry,text_nonet_tip;
	/**
	 * Accumulates every page shown so far; the adapter is rebuilt from it on each showData.
	 */
	private List<T> dataList = new ArrayList<T>();
	/**
	 * Page 1 means a refresh that replaces dataList; higher pages append to it.
	 */
	private int currentPage = 1;
	private boolean isHaveMore = false;
	private boolean isLoadingData = false;
	private Context context;
	private Activity activity;
	private Fragment fragment;
	private LoaderManager loaderManager;
	private View view;
	
	/**
	 * The Activity path never sets loaderManager, so parsing runs inline in startLoader.
	 */
	public BasePagingOperator(Activity activity){
		loadDataBean = null;
		this.activity = activity;
		this.context=activity;
	}
	
	public BasePagingOperator(Fragment fragment){
		loadDataBean = null;
		this.fragment = fragment;
		// context is taken from the fragment's activity at construction time.
		this.context=fragment.getActivity();
	}
	
	/**
	 * Only the Fragment constructor yields a LoaderManager. A null view skips all view setup,
	 * leaving listView and the other views null.
	 */
	public void init(View padingView){
		this.view = padingView;
		if(null!=fragment){
			loaderManager = fragment.getLoaderManager();
		}
		if(view!=null){
			findViews();
			initViews();
			bindListeners();
		} 
	}

	
	private void findViews(){
		listView = (PagingListView) view.findViewById(android.R.id.list);
		emptyTxt = (TextView) view.findViewById(android.R.id.empty);
		progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
		client_no_net = view.findViewById(R.id.client_no_net);
		text_nonet_retry=(TextView) view.findViewById(R.id.nonet_retry);
		text_nonet_tip=(TextView) view.findViewById(R.id.nonet_title);
	}
	
	private void initViews(){
		//设置控件字符串下划线和颜色
		text_nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);		
		text_nonet_retry.getPaint().setAntiAlias(true);
		text_nonet_retry.setTextSize(getScaleSize(18));
		text_nonet_tip.setTextSize(getScaleSize(18));
		text_nonet_retry.setTextColor(Color.rgb(0x37, 0xc1, 0xe6));
		text_nonet_tip.setTextColor(Color.rgb(0x82, 0x82, 0x82));
		// The adapter comes from the subclass and is installed once here.
		adapter = setAdapter();
		listView.setAdapter(adapter);	
	}

	private void bindListeners(){
		listView.setOnRefreshListener(new PagingListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh during a pending request only ends the refresh animation; no second
				// request is sent.
				if(isLoadingData){
					listView.onRefreshComplete();
				}else{
					if (!listView.isCanLoadMore()) {
						listView.setCanLoadMore(true);
					}
					// Resetting to page 1 makes showData replace the list instead of appending.
					currentPage = 1;
					loadData();
				}
			}
		});

		listView.setOnLoadListener(new PagingListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (isLoadingData==true) {
					listView.onLoadMoreComplete();
				}else {
					// Without more pages, load-more is switched off and its footer closed.
					if (isHaveMore==false) {
						listView.setCanLoadMore(false);
						listView.onLoadMoreComplete();
					}else {
						if (!listView.isCanLoadMore()) {
							listView.setCanLoadMore(true);
						}
						// Incremented before the request; the failure branch in handler decrements
						// it again, so a failed page 3 leaves currentPage at 2.
						currentPage++;
						loadData();	
					}
				}
			}
		});
		
		text_nonet_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				client_no_net.setVisibility(View.GONE);
				progress_bar.setVisibility(View.VISIBLE);
				currentPage = 1;
				loadData();
			}
		});
	}
	
	/**请求当前页的数据*/
	public void loadData(){
		isLoadingData = true;
		//初始化数据请求Bean
		if(null==loadDataBean){
			loadDataBean = setLoadDataBean();
		}
		if(loadDataBean==null)return;
			if(null==loadDataBean||null==loadDataBean.getCacheName()||null==loadDataBean.getUrl()||null==loadDataBean.getRequestType()){
				return;
			}
			// The page number is appended as text to the bean's URL, so page 3 adds "3" to its
			// end.
			CtrAsyncHttpResponse.ExecuteHttpRequest(context, loadDataBean.getUrl()+currentPage, loadDataBean.getRequestType(),
				new HttpResponseCallback() {
					@Override
					public void onSuccess(String jsondata) {
						// Only the first page is cached; it is the fallback when a later page-1
						// request fails.
						if(currentPage == 1){
							CacheUtil.saveDataToCache(context, loadDataBean.getCacheName(), jsondata);
						}
						// Results go through handler, so view updates run on the thread that
						// created this object.
						handler.sendMessage(handler.obtainMessage(WHAT_RESPONSE_SUCCESS, jsondata));
					}
					@Override
					public void onFailure(String error) {
						handler.sendEmptyMessage(WHAT_RESPONSE_FAIL);
					}

					@Override
					public JSONObject onCreate() {
						return loadDataBean.getParameters();
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_RESPONSE_SUCCESS:
				if(msg.obj != null){
					startLoader(msg.obj.toString());
				}
				break;
			case WHAT_RESPONSE_FAIL:
				// A failed first page falls back to cached JSON; only without a cache is the empty
				// or no-network view shown.
				if (currentPage == 1) {
					String caheData = CacheUtil.getDataFromCache(context, loadDataBean.getCacheName());
					if(caheData!=null){
						startLoader(caheData);
					}else {
						if(null!=emptyStr){
							emptyTxt.setText(emptyStr);
							emptyTxt.setVisibility(View.VISIBLE);
						}else {
							client_no_net.setVisibility(View.VISIBLE);
						}
						progress_bar.setVisibility(View.GONE);
						listView.onRefreshComplete();
						isLoadingData = false;
					}
				} else {
					// A failed later page rolls back the page number and keeps the rows already
					// shown.
					progress_bar.setVisibility(View.GONE);
					currentPage--;
					listView.onLoadMoreComplete();
					isLoadingData = false;
					Toast.makeText(context, context.getString(R.string.connect_net_tip), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};


	private void startLoader(String JsonData){
		if (loaderManager!=null) {
			Bundle bundle = new Bundle();
			bundle.putString(KEY_JSON_DATA, JsonData);
			Loader<String> loader = loaderManager.getLoader(LOADER_DATA_ID);
			// initLoader is used the first time; later calls need restartLoader so the new JSON
			// bundle is used instead of the existing loader's.
			if(loader == null){
				loaderManager.initLoader(LOADER_DATA_ID, bundle, localDataLoaderCallbacks);
			}else{
				loaderManager.restartLoader(LOADER_DATA_ID, bundle, localDataLoaderCallbacks);
			}
		}else {
			showData(getListData(JsonData));
		}
	}

	/**
	 * jsonData is copied from the bundle in onCreateLoader and read by the loader's loading()
	 * callback, which runs getListData.
	 */
	private LoaderManager.LoaderCallbacks<List> localDataLoaderCallbacks = 
			new LoaderManager.LoaderCallbacks<List>() {
		private String jsonData = null;

		@Override
		public Loader<List> onCreateLoader(int id, Bundle bundle) {
			if(null!=bundle&&bundle.containsKey(KEY_JSON_DATA)){
				jsonData=bundle.getString(KEY_JSON_DATA);
			}else{
				jsonData=null;
			}
			return new CustomListAsyncTaskLoader(context,
					new CustomListAsyncTaskLoader.LoadListener() {
				@Override
				public List loading() {
					return getListData(jsonData);
				}
			});
		}
		@Override
		public void onLoadFinished(Loader<List> listLoader, List list) {
			showData(list);
		}
		@Override
		public void onLoaderReset(Loader<List> listLoader) {
			// On reset the adapter is emptied; dataList keeps its rows.
			adapter.clear();
		}
	};
	
	/**刷新listview的数据显示*/
	private void showData(List list){
		// Page 1 shows the no-network view for an empty result and clears old rows before adding;
		// later pages just close the load-more footer.
		if (currentPage == 1) {
			if (emptyTxt != null) {
				emptyTxt.setVisibility(View.GONE);
			}
			if (list.size()==0) {//没有数据时
				client_no_net.setVisibility(View.VISIBLE);
				listView.setVisibility(View.INVISIBLE);
			}else{
				listView.setVisibility(View.VISIBLE);
				client_no_net.setVisibility(View.GONE);
			}
			dataList.clear();
			listView.onRefreshComplete();
		} else {
			listView.onLoadMoreComplete();
		}
		dataList.addAll(list);
		adapter.clear();
		// ArrayAdapter.addAll exists only from API 11, so older devices add items one by one.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			adapter.addAll(dataList);
		}else {
			for (T data : dataList) {
				adapter.add(data);
			}
		}
		adapter.notifyDataSetChanged();
		progress_bar.setVisibility(View.GONE);
		isLoadingData = false;
	}
	
	/**设置加载更多的标志*/
	public void setpStatus(boolean isHaveMore){
		this.isHaveMore = isHaveMore;
		if (null!= listView) {
			listView.setCanLoadMore(isHaveMore);
		}
	}		
	
	public void setEmptyStr(String emptyStr) {
		this.emptyStr = emptyStr;
	}

	public PagingListView getListView() {
		return listView;
	}
	
	public void setIfCanRefresh(boolean ifCanRefresh){
		if(null!=listView){
			listView.setCanRefresh(ifCanRefresh);
		}
	}
	
	/**根据480的分辨率得到不同的dp*/
	public int getScale480(int oldPix){
		// Multiplies by the width scale for a 480-wide design and truncates; if getWScale(480)
		// returned 1.5, 18 would become 27.
		return (int) (oldPix*TTApplication.getPhoneUtils().getWScale(480));
	}

	/**文字在480分辨率像素下的大小*/
	public float getScaleSize(float oldPix) {
		// Scales the pixel size for a 480-wide design, then converts it to sp for setTextSize.
		return TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(480) * oldPix);
	}

	/**设置控件要加载的json url等数据*/
	public abstract LoadDataBean setLoadDataBean();
	
	/**设置adapter*/
	public abstract ArrayAdapter<T> setAdapter();
	
	/**通过json来解析到 listbean*/
	public abstract List<T> getListData(String result);
	
}
