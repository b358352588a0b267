/*
 * Drives a paged list backed by a ListGridAdapter. init finds the list, empty, progress and
 * no-network views in the given container, installs the subclass's adapter, and wires
 * pull-to-refresh, load-more and retry. Each of these sets currentPage and calls loadData, which
 * appends the page number to the request URL. Responses are posted to a Handler and parsed either
 * through the fragment's LoaderManager or inline. showData then replaces or extends dataList and
 * rebuilds the adapter. Page-one responses are cached and reused when a later page-one request
 * fails.
 */
package com.evvalio.unlock.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torlalio.gridlistviewadapters.ListGridAdapter;
import com.evvalio.constants.Config;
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

@SuppressWarnings("rawtypes")
public abstract class BasePagingOfListGridOperator<T, CVH> {

	/**
	 * Only one of activity or fragment is set, depending on the constructor. Context is whichever
	 * Activity is available.
	 */
	private Context context;
	private Activity activity;
	private Fragment fragment;
 
	/**
	 * One-based page number. Refresh and retry reset it to 1, load-more increments it, and a
	 * failed later page decrements it again.
	 */
	private int currentPage = 1;
	/**
	 * Changed only through setpStatus. While false, load-more refuses to request another page.
	 */
	private boolean isHaveMore = false;
	/**
	 * Set in loadData and cleared once a response is shown or a failure is handled. While set, the
	 * refresh and load-more listeners just close their indicators.
	 */
	private boolean isLoadingData = false;

	private View view;
	private LoaderManager loaderManager;

	private ListGridAdapter<T, CVH> adapter;
	private List<T> dataList = new ArrayList<T>();
	private LoadDataBean loadDataBean = null;

	/**
	 * A single loader id is reused for every page, so each new response restarts the same loader.
	 */
	private static final int LOADER_DATA_ID = 111111;

	private static final String KEY_JSON_DATA = "jsonData";

	private TextView emptyTxt;
	private String emptyStr;

	private ProgressBar progress_bar;
	private View client_no_net;
	private TextView text_nonet_retry, text_nonet_tip;
	private PagingListView listView;

	public BasePagingOfListGridOperator(Activity activity) {
		super();
		this.activity = activity;
		this.context = activity;
	}

	public BasePagingOfListGridOperator(Fragment fragment) {
		super();
		this.fragment = fragment;
		// getActivity returns null when the fragment is not attached, so build this operator while
		// the fragment is attached.
		this.context = fragment.getActivity();
	}

	/**
	 * 初始化方法 以Activity方式运行时传入RelativeLayout padingView 作为view参数 以Fragment方式运行时传入作为
	 * 父View 的RelativeLayout padingView作为view参数
	 * 
	 * @param view
	 *            RelativeLayout padingView
	 */

	@SuppressWarnings({ "unchecked" })
	public void init(View view) {

		this.view = view;

		/**
		 * 看是否是为 一个Activity或者 Fragment中加载的此方法
		 */

		if (fragment != null) {
			// An Activity host leaves loaderManager null, which makes startLoader parse the JSON
			// inline instead.
			loaderManager = fragment.getLoaderManager();
		}

		// With a null view, listView and adapter stay null and later calls that use them would
		// fail.
		if (view != null) {
			findViews();
			initViews();
			bindListeners();
		}

	}

	private void findViews() {

		listView = (PagingListView) view.findViewById(android.R.id.list);
		emptyTxt = (TextView) view.findViewById(android.R.id.empty);
		progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
		client_no_net = view.findViewById(R.id.client_no_net);
		text_nonet_retry = (TextView) view.findViewById(R.id.nonet_retry);
		text_nonet_tip = (TextView) view.findViewById(R.id.nonet_title);

	}

	private void initViews() {

		text_nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线  
		text_nonet_retry.getPaint().setAntiAlias(true);//抗锯齿
		
		text_nonet_retry.setTextSize(getScaleSize(18));
		text_nonet_tip.setTextSize(getScaleSize(18));
		
		text_nonet_retry.setTextColor(Color.rgb(55, 193, 230));
		text_nonet_tip.setTextColor(Color.rgb(130, 130, 130));
		
		// The adapter comes from the subclass and is kept so showData can refill it.
		adapter = setAdapter();

		listView.setAdapter(adapter);
	}

	private void bindListeners() {
		listView.setOnRefreshListener(new PagingListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (isLoadingData) {
					listView.onRefreshComplete();
					return;
				}

				// A refresh restarts from page 1, so load-more is re-enabled even if an earlier
				// page had switched it off.
				if (!listView.isCanLoadMore()) {
					listView.setCanLoadMore(true);
				}

				currentPage = 1;
				loadData();
			}
		});

		listView.setOnLoadListener(new PagingListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {

				if (isLoadingData) {
					listView.onLoadMoreComplete();
					return;
				}

				// When no more pages are available, load-more is disabled and the footer indicator
				// is closed without a request.
				if (!isHaveMore) {
					listView.setCanLoadMore(false);
					listView.onLoadMoreComplete();
					return;
				}

				if (!listView.isCanLoadMore()) {
					listView.setCanLoadMore(true);
				}

				// The page is advanced before the request. The failure branch in the handler
				// undoes this.
				currentPage++;
				loadData();
			}
		});

		text_nonet_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry always reloads page 1 and swaps the no-network panel for the progress bar.
				client_no_net.setVisibility(View.GONE);
				progress_bar.setVisibility(View.VISIBLE);
				currentPage = 1;
				loadData();
			}
		});

	}

	@SuppressWarnings("unchecked")
	public void loadData() {

		isLoadingData = true;

		if (loadDataBean == null) {
			// setLoadDataBean is called once and then reused, so later changes in the subclass's
			// values are not picked up.
			loadDataBean = setLoadDataBean();
		}

		if (loadDataBean != null && loadDataBean != null
				&& loadDataBean.getCacheName() != null
				&& loadDataBean.getUrl() != null
				&& loadDataBean.getRequestType() != null) {
			
			
			if(Config.__DEBUG_3_5_2__){
				Log.e("", loadDataBean.getUrl()+currentPage);
			}
			
			// The page number is appended as text. For example, a URL ending in "page=" with
			// currentPage 3 requests "page=3".
			CtrAsyncHttpResponse.ExecuteHttpRequest(context, loadDataBean.getUrl()+currentPage,
					loadDataBean.getRequestType(), new HttpResponseCallback() {

						@Override
						public void onSuccess(String jsondata) {
							// Only page 1 is cached, so the cache always holds the first page of
							// the latest successful refresh.
							if (currentPage == 1) {
								CacheUtil.saveDataToCache(context,
										loadDataBean.getCacheName(), jsondata);
							}
							// Results go through the Handler, so view updates run on the thread
							// whose Looper created the handler rather than in the HTTP callback.
							handler.sendMessage(handler.obtainMessage(
									WHAT_RESPONSE_SUCCESS, jsondata));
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

	}

	/**
	 * 用于进行数据的接收并处理 Fragment将由自己的loaderManager来进行管理，
	 * 否则直接解析并显示
	 * 
	 * @param json
	 */
	@SuppressWarnings({ "unchecked" })
	private void startLoader(String json) {

		if (loaderManager != null) {
			Bundle bundle = new Bundle();
			bundle.putString(KEY_JSON_DATA, json);

			// initLoader runs the first time only. After that, restartLoader makes the loader
			// parse the new JSON instead of handing back its previous result.
			if (loaderManager.getLoader(LOADER_DATA_ID) == null) {
				loaderManager.initLoader(LOADER_DATA_ID, bundle,
						localDataLoaderCallbacks);
			} else {
				loaderManager.restartLoader(LOADER_DATA_ID, bundle,
						localDataLoaderCallbacks);
			}

		} else {
			showData((List<T>) getListData(json));
		}

	}

	private void showData(List<T> list) {
		// On page 1 the list is replaced. An empty first page shows the no-network panel, while an
		// empty later page just appends nothing.
		if (currentPage == 1) {
			if (emptyTxt != null) {
				emptyTxt.setVisibility(View.GONE);
			}
			if (list.size() == 0) {
				client_no_net.setVisibility(View.VISIBLE);
				listView.setVisibility(View.INVISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				client_no_net.setVisibility(View.GONE);
			}
			dataList.clear();
			listView.onRefreshComplete();
		} else {
			listView.onLoadMoreComplete();
		}

		dataList.addAll(list);
		
		// The adapter is refilled from the whole dataList each time, not just the newly loaded
		// items.
		adapter.clearList();
		progress_bar.setVisibility(View.GONE);
		
		adapter.addItemsInGrid(dataList);
		
		adapter.notifyDataSetChanged();
		
		progress_bar.setVisibility(View.GONE);
		// Clearing the flag last lets refresh and load-more trigger new requests again.
		isLoadingData = false;
	}

	/**
	 * Passing false disables load-more and removes the list's end footer. Before init, with no
	 * listView, only the flag is stored.
	 */
	public void setpStatus(boolean isHaveMore_) {
		isHaveMore = isHaveMore_;
		if (listView != null) {
			listView.setCanLoadMore(isHaveMore);
			if (!isHaveMore) {
				listView.removeFooterView(listView.getmEndRootView());
			}
		}
	}

	public void setEmptyStr(String emptyStr) {
		this.emptyStr = emptyStr;
	}

	/**
	 * 子类需要重写的方法,用于设置ListView的适配器 以及其他的信息
	 * 
	 * @return
	 */
	public abstract ListGridAdapter setAdapter();

	/**
	 * 子类需要重写的方法,用于解析Json
	 * 
	 * @param json
	 * @return
	 */
	public abstract List<T> getListData(String json);

	/**
	 * 子类需要重写用来设置加载数据所需的URL和参数
	 * 
	 * @return
	 */
	public abstract LoadDataBean setLoadDataBean();

	/**
	 * 获取该类中的ListView 用以设置OnItemClickListener或者其他的处理
	 */
	public PagingListView getListView() {
		return listView;
	}

	// ---------------------------以下开始为常量————————————————————————————————————————————————

	private static final int WHAT_RESPONSE_SUCCESS = 10001;
	private static final int WHAT_RESPONSE_FAIL = 10002;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			/**
			 * 线上加载成功
			 */
			case WHAT_RESPONSE_SUCCESS:

				/**
				 * 在此处启动Loder加载数据 将有会在loderCallbacks中进行数据读取
				 */
				if (msg.obj != null) {
					startLoader(msg.obj.toString());
				}

				break;
			/**
			 * 线上加载失败
			 */
			case WHAT_RESPONSE_FAIL:

				// A failed first page falls back to the cached JSON, which is then shown like a
				// normal response.
				if (currentPage == 1) {
					String s = CacheUtil.getDataFromCache(context,
							loadDataBean.getCacheName());
					if (s != null) {
						startLoader(s);
					} else {
						// If a custom empty message was set, it is shown instead of the no-network
						// panel.
						if (emptyStr != null) {
							emptyTxt.setText(emptyStr);
							emptyTxt.setVisibility(View.VISIBLE);
						} else {
							client_no_net.setVisibility(View.VISIBLE);
						}
						progress_bar.setVisibility(View.GONE);
						listView.onRefreshComplete();
						isLoadingData = false;
					}
				} else {
					progress_bar.setVisibility(View.GONE);
					// The page increment is undone, so if page 3 fails currentPage returns to 2
					// and the next load-more asks for page 3 again.
					currentPage--;
					listView.onLoadMoreComplete();
					isLoadingData = false;
					Toast.makeText(context,
							context.getString(R.string.connect_net_tip),
							Toast.LENGTH_SHORT).show();
				}

				break;

			default:
				break;
			}

		};

	};

	/**
	 * SupportManager中设置的Loder回调，用户进行数据的加载和处理
	 */
	@SuppressWarnings("unchecked")
	private LoaderManager.LoaderCallbacks<List> localDataLoaderCallbacks = new LoaderManager.LoaderCallbacks<List>() {

		// Captured from the bundle when the loader is created. The loader's loading callback then
		// passes it to getListData.
		private String jsonData = null;

		@Override
		public Loader<List> onCreateLoader(int id, Bundle bundle) {

			if (bundle != null && bundle.containsKey(KEY_JSON_DATA)) {
				jsonData = bundle.getString(KEY_JSON_DATA);
			} else {
				jsonData = null;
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
		public void onLoadFinished(Loader<List> arg0, List list) {
			showData(list);
		}

		@Override
		public void onLoaderReset(Loader<List> arg0) {
			// When the loader is reset, the adapter's items are cleared.
			adapter.clearList();
		}
	};

	// ----------------------- 常用 -----------------------------

	public int getScale480(int size) {
		// Scales a size by the phone utility's width scale for a 480 base.
		return (int) (size * TTApplication.getPhoneUtils().getWScale(480));
	}

	/**
	 * Applies the same 480-based width scale, then converts the pixel value to sp for setTextSize.
	 */
	public float getScaleSize(float size) {
		return TTApplication.getPhoneUtils().px2sp(
				TTApplication.getPhoneUtils().getWScale(480) * size);
	}

}
