/*
 * Loads a paged list of lock items for one category and one sort type and shows them in a
 * pull-to-refresh, load-more list. A GetLockDataAsyncTask fetches JSON in the background and
 * parses it. The first page or a refresh goes into allHotListInfos, and each extra page goes into
 * tempInfos. The task then signals the UI thread through mHandler: 1000 means the first load is
 * done, 2000 means a page is ready, and 10000 handles the no-data case. The click, refresh and
 * load-more listeners are attached only after a first load completes. The fields isLoadingData,
 * isLoadOver and CurrPageNums hold the paging state shared by these steps.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.LocalLockData;
import com.evvalio.unlock.view.PagingListView;
import com.evvalio.unlock.youmeng.MMHideListUtils;
import com.evvalio.utils.ClientUtils;
import com.evvalio.utils.NetUtils;
import com.evvalio.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类别信息
 * 最新 ，最热
 */
public class ClassifyInfoHotFragment extends Fragment {

	private static final String TAG = ClassifyInfoHotFragment.class
			.getSimpleName();
	private PhoneUtils mPhoneUtils;
	private MMHideListUtils mmHideListUtils;
	private View client_no_net;
	private TextView text_nonet_retry;
	private TextView text_nonet_tip;
	private PagingListView listview;
	private ProgressBar progress_bar;
	private GetLockDataAsyncTask mGetLockDataAsyncTask;

	private LockerListGridAdapter listadapter;
	private String classify_link_url = "";
	/**
	 * Holds the "code" field of the latest extra-page response. "900" ends paging, and a refresh
	 * resets it to "".
	 */
	private String isLoadOver = "";
	private String typeString = "";// newest 最新 hottest 最热
	/**
	 * Set when a load-more starts and cleared in AddItemData or when there is no connection. A
	 * refresh is refused while it is true.
	 */
	private boolean isLoadingData = false;
	/**
	 * Tells message 1000 whether it answers a pull refresh or a first load.
	 */
	private boolean isRefresh = false;

	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1000:
				// On a refresh the list is already showing and the listeners are bound, so only
				// the data is swapped.
				if (isRefresh) {
					listview.onRefreshComplete();
					listadapter.swapDataList(allHotListInfos);
					isRefresh = false;
				} else {
					progress_bar.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					listadapter.swapDataList(allHotListInfos);
					// The listeners are bound only here, on a first-load result, never before any
					// data has arrived.
					bindListener();
				}
				break;
			case 2000:
				AddItemData();
				break;
			case 10000:
				if (Config.__DEBUG_3_4_0__)
					Log.e(TAG, "無網絡10S后的監聽活動！！！！！！！！！！！！！！！");
				// Message 10000 arrives 10 s after any first-load task starts, and also at once
				// when that task returns null. The no-network panel shows only if the list is
				// still empty, so the timed message does nothing after a load that found items.
				if (allHotListInfos != null && allHotListInfos.isEmpty()) {
					progress_bar.setVisibility(View.GONE);
					client_no_net.setVisibility(View.VISIBLE);
					text_nonet_retry.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Retry checks the connection again before hiding the panel and
							// rerunning the first load.
							if (mPhoneUtils.isPhoneCurrWifiOpen()
									|| mPhoneUtils
											.isPhoneCurrNetworkOpen(getActivity())) {
								client_no_net.setVisibility(View.GONE);
								progress_bar.setVisibility(View.VISIBLE);
								LoadData(classify_link_url + typeString
										+ ".json");
							} else {
								mPhoneUtils.DisplayToast(R.string.connect_net_tip);
							}
						}
					});
				}
				break;
			}
		};
	};

	private View mClassifyInfoHotView;

	/**
	 * Filled on the background thread for one extra page, then added to the adapter and cleared by
	 * AddItemData on the UI thread.
	 */
	private List<LocalLockData> tempInfos = null;
	/**
	 * Replaced with a new list on every first load or refresh, and then handed to the adapter.
	 */
	private List<LocalLockData> allHotListInfos = null;

	private static final int TASK_TYPE_FIR_LOAD_RES = 1;
	private static final int TASK_TYPE_ADD_PAGE = 2;

	public ClassifyInfoHotFragment() {
	}
	/**
	 * The framework recreates fragments through the no-argument constructor, so these values are
	 * also kept in onSaveInstanceState and restored in onCreate.
	 */
	public ClassifyInfoHotFragment(String classify_link_url, String typeString) {
		this.classify_link_url = classify_link_url;
		this.typeString = typeString;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if(outState != null){
			outState.putString("classify_link_url", classify_link_url);
			outState.putString("typeString", typeString);
	}
		super.onSaveInstanceState(outState);
	}

	/**
	 * The number of the last page requested. Page 1 is the base ".json" file, and extra pages use
	 * "/pN.json".
	 */
	private int CurrPageNums = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The saved values are restored only when both keys are present. Otherwise the fields keep
		// what the constructor set.
		if(savedInstanceState != null && savedInstanceState.containsKey("classify_link_url") && savedInstanceState.containsKey("typeString")){
			classify_link_url = savedInstanceState.getString("classify_link_url");
			typeString = savedInstanceState.getString("typeString");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mClassifyInfoHotView = LayoutInflater.from(getActivity()).inflate(
				R.layout.funlocker_client_pull_view_hot, null);
		client_no_net = mClassifyInfoHotView
				.findViewById(R.id.client_no_net);
		text_nonet_retry = (TextView) mClassifyInfoHotView
				.findViewById(R.id.nonet_retry);
		text_nonet_tip = (TextView) mClassifyInfoHotView
				.findViewById(R.id.nonet_title);
		listview = (PagingListView) mClassifyInfoHotView
				.findViewById(R.id.listview);
		progress_bar = (ProgressBar) mClassifyInfoHotView
				.findViewById(R.id.progress_bar);
		return mClassifyInfoHotView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mmHideListUtils = MMHideListUtils.getInstance();
		// mPhoneUtils must exist before InitData, because initViews uses it to size text.
		mPhoneUtils = new PhoneUtils(getActivity());
		InitData();
		LoadData(classify_link_url + typeString + ".json");
	}

	public void InitData() {
		if (allHotListInfos == null) {
			allHotListInfos = new ArrayList<LocalLockData>();
		} else {
			allHotListInfos.clear();
			allHotListInfos = null;
			allHotListInfos = new ArrayList<LocalLockData>();
		}
		// A fresh adapter is set on each call, so any rows shown before are dropped.
		initViews();
	}

	private void initViews() {
		text_nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		text_nonet_retry.getPaint().setAntiAlias(true);
		text_nonet_retry.setTextSize(mPhoneUtils
				.px2sp(18 * mPhoneUtils
						.getWScale(480)));
		text_nonet_tip.setTextSize(mPhoneUtils
				.px2sp(18 * mPhoneUtils
						.getWScale(480)));
		listadapter = new LockerListGridAdapter(getActivity());
		listview.setAdapter(listadapter);
	}

	/**
	 * 事件
	 * 
	 */
	public void bindListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object mObject = parent.getAdapter().getItem(position);
				if (mObject instanceof LocalLockData) {
					LocalLockData mLockObject = (LocalLockData) mObject;
					openLockItem(mLockObject);
				}
			}
		});
		listview.setOnRefreshListener(new PagingListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (isLoadingData) {
					// A refresh is declined while an extra page is still loading.
					listview.onRefreshComplete();
				} else {
					if (!listview.isCanLoadMore()) {
						listview.setCanLoadMore(true);
					}
					isRefresh = true;
					// A refresh restarts paging at page 1 and clears the end marker, then reloads
					// the base URL after 1000 ms.
					CurrPageNums = 1;
					isLoadOver = "";
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							LoadData(classify_link_url + typeString + ".json");
						}
					}, 1000);
				}
			}
		});
		listview.setOnLoadListener(new PagingListView.OnLoadMoreListener() {
			public void onLoadMore() {
				// The code "900" is taken as the end of the data, so load-more is switched off.
				if (isLoadOver != null && isLoadOver.equals("900")) {
					listview.setCanLoadMore(false);
					listview.onLoadMoreComplete();
				} else {
					if (!listview.isCanLoadMore()) {
						listview.setCanLoadMore(true);
					}
					if (isLoadingData) {
						mPhoneUtils
								.DisplayToast(getString(R.string.loading));
						listview.onLoadMoreComplete();
					} else {
						isLoadingData = true;
						LoadMoreData();
					}
				}
			}
		});
	}

	/**
	 * 打开onlinepage 将ID传下页并打开
	 * 
	 * @param mLockObject
	 */
	private void openLockItem(LocalLockData mLockObject) {
		if (mPhoneUtils.isPhoneCurrWifiOpen()
				|| mPhoneUtils.isPhoneCurrNetworkOpen(getActivity())) {
			// The item's id is passed on, and the item opens only while Wi-Fi or a network
			// connection is up.
			ClientUtils.startOnlineActivity(getActivity(), mLockObject.getId());
		} else {
			mPhoneUtils.DisplayToast(getActivity().getString(
					R.string.connect_net_tip));
		}
	}

	/**
	 * 
	 * 网络加载数据
	 * 
	 */
	public void LoadData(String url) {
		mGetLockDataAsyncTask = new GetLockDataAsyncTask(getActivity(),
				TASK_TYPE_FIR_LOAD_RES);
		mGetLockDataAsyncTask.execute(url);
		// The field is cleared right after execute, so it never holds a running task.
		mGetLockDataAsyncTask = null;
	}

	public void AddItemData() {
		if (tempInfos != null && tempInfos.size() > 0) {
			// A page that has items is appended to the adapter. It is then cleared so the next
			// page starts empty.
			listadapter.addItemsInGrid(tempInfos);
			isLoadingData = false;
			tempInfos.clear();
			tempInfos = null;
			listview.onLoadMoreComplete();
		} else {
			// An empty page with code "900" removes the footer, so no more loads are offered.
			if (isLoadOver.equals("900")) {
				listview.setCanLoadMore(false);
				listview.onLoadMoreComplete();
				listview.removeFooterView(listview.getmEndRootView());
			} else {
				Message msg = new Message();
				msg.obj = TTApplication.getTTApplication().getString(
						R.string.connect_net_tip);
				msg.what = 1010101;
				// An empty or failed page posts the connect-net text with code 1010101 to the
				// application-wide handler.
				TTApplication.getHandler().sendMessage(msg);
				listview.onLoadMoreComplete();
				// The page counter rolls back on failure. For example, if the request for p3
				// fails, CurrPageNums goes back to 2, so the next attempt asks for p3 again.
				if (CurrPageNums > 1) {
					CurrPageNums--;
				}
			}
		}
		// Cleared on every path, so a failed page does not block later load-mores.
		isLoadingData = false;
	}

	/**
	 * 加载更多
	 */
	private void LoadMoreData() {
		if (mPhoneUtils.isPhoneCurrWifiOpen()
				|| mPhoneUtils.isPhoneCurrNetworkOpen(getActivity())) {
			// The counter is raised before the request. After the first load it is 1, so the first
			// load-more fetches URL + type + "/p2.json".
			CurrPageNums++;
			mGetLockDataAsyncTask = new GetLockDataAsyncTask(getActivity(),
					TASK_TYPE_ADD_PAGE);
			mGetLockDataAsyncTask.execute(classify_link_url + typeString + "/p"
					+ CurrPageNums + ".json");
			mGetLockDataAsyncTask = null;
		} else {
			mPhoneUtils.DisplayToast(getActivity().getString(
					R.string.connect_net_tip));
			listview.onLoadMoreComplete();
			isLoadingData = false;
		}
	}

	/**
	 * 获取数据异步加载
	 * 
	 * 
	 */
	private class GetLockDataAsyncTask extends
			AsyncTask<String, Integer, List<LocalLockData>> {
		private int type = 0;
		private Context mContext;

		public GetLockDataAsyncTask(Context c, int type) {
			this.mContext = c;
			this.type = type;
		}

		@Override
		protected List<LocalLockData> doInBackground(String... params) {
			String jsondata = null;
			List<LocalLockData> mStoreListInfos = null;
			try {
				if (type == TASK_TYPE_FIR_LOAD_RES) {
					// This 10 s check is armed for every first-load task, whatever its result. The
					// empty-list test in the handler decides whether it shows anything.
					mHandler.sendEmptyMessageDelayed(10000, 10000);
				}
				// With no connection jsondata stays null, and the task returns a new empty list. A
				// first load then posts 1000 with no rows, and 10 s later message 10000 shows the
				// no-network panel.
				if (mPhoneUtils.isPhoneCurrWifiOpen()
						|| mPhoneUtils.isPhoneCurrNetworkOpen(mContext)) {
					if (Config.__DEBUG_3_4_0__)
						Log.e(TAG, "地址 ： " + params[0]);
					jsondata = NetUtils.getStringFromUrl(params[0]);
				}
				if (type == TASK_TYPE_FIR_LOAD_RES) {
					if (allHotListInfos != null) {
						allHotListInfos.clear();
						allHotListInfos = null;
					}
					allHotListInfos = new ArrayList<LocalLockData>();
				}
				if (type == TASK_TYPE_ADD_PAGE) {
					if (tempInfos != null) {
						tempInfos.clear();
						tempInfos = null;
					}
					tempInfos = new ArrayList<LocalLockData>();
				}
				if (jsondata != null && !jsondata.equals("")) {
					JSONObject mJsonObject = new JSONObject(jsondata);
					// "data" is read as a string and parsed again as a JSON array. A malformed
					// body ends in the catch blocks.
					String jobject = mJsonObject.getString("data");
					if (type == TASK_TYPE_ADD_PAGE) {
						isLoadOver = new JSONObject(jsondata)
								.getString("code");
					}
					JSONArray jsonarray = new JSONArray(jobject);
					for (int i = 0; i < jsonarray.length(); i++) {
						LocalLockData tiao = new LocalLockData();
						tiao.setId((jsonarray.getJSONObject(i))
								.getString("id"));
						tiao.setTitle((jsonarray.getJSONObject(i))
								.getString("title"));
						// Items whose title canHideFromUMNet accepts are skipped. iconPath is read
						// only for the items that are kept.
						if (!mmHideListUtils.canHideFromUMNet(tiao.getTitle())) {
							tiao.setIconPath((jsonarray.getJSONObject(i))
									.getString("iconPath"));
							if (type == TASK_TYPE_FIR_LOAD_RES) {
								allHotListInfos.add(tiao);
							}
							if (type == TASK_TYPE_ADD_PAGE) {
								tempInfos.add(tiao);
							}
						}
					}
				}
				// The task always returns allHotListInfos, even for a page load. That result is
				// ignored for pages, while a null after an exception makes a first load post
				// 10000.
				mStoreListInfos = allHotListInfos;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mStoreListInfos;
		}

		@Override
		protected void onPostExecute(List<LocalLockData> result) {
			super.onPostExecute(result);
			if (type == TASK_TYPE_FIR_LOAD_RES) {
				if (result != null) {
					mHandler.sendEmptyMessage(1000);
				} else {
					mHandler.sendEmptyMessage(10000);
				}
			} else if (type == TASK_TYPE_ADD_PAGE) {
				// A page task always posts 2000, and AddItemData decides from tempInfos and
				// isLoadOver whether the page worked.
				mHandler.sendEmptyMessage(2000);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
