/*
 * Shows a paged list of shop goods fetched from a URL built as dataUrl plus a page number, and
 * lets the user start an exchange for one of them. onViewCreated loads page 1 from the network
 * when a connection is open, or else posts the cached JSON. Every result goes through mHandler to
 * initData, which appends parsed items to the shared list behind the adapter. Footer pulls request
 * the next page through LoadMoreData, while CurrPageNums, isLoadMoreFlag and isLoadMore (the
 * server's pStatus) decide whether another page may be asked for. Each row's exchange button
 * checks points balance, phone binding and stock before opening the exchange screen or a dialog.
 */
package com.evvalio.unlock.makemoney;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.ShowShare;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.interfaces.OnPreventFastDoubleClickListener;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.Item;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.phonenumregister.PhoneNumsBindActivity;
import com.evvalio.unlock.user.ShareUtils;
import com.evvalio.unlock.view.PullToRefreshView;
import com.evvalio.utils.CacheUtil;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.DialogManager;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own PullToRefreshView. Header refresh does nothing, so only footer pulls (load
 * more) have an effect.
 */
public class Dailyshop_huafei_Fragment extends Fragment implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private static final String TAG = Dailyshop_huafei_Fragment.class
			.getSimpleName();
	private PhoneUtils phoneUtils;// 工具类
	private StringBuffer url;// 请求订单的接口
	/**
	 * Refreshed from shared preferences on every onResume and compared with an item's price when
	 * its exchange button is clicked.
	 */
	private int balance = 0;// 账户可用积分

	/**
	 * Holds every page parsed so far. initData only appends to it, so a reload from page 1 must
	 * clear it first, as the retry handler does.
	 */
	private List<Item> list;// 数据集合
	private ListView listview;
	private ListAdapter adapter;
	private TextView text_nonet_retry;
	private TextView text_nonet_tip;
	private ProgressBar progressBar;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Buffer for the items of a single parse. It is rebuilt on every initData call and then copied
	 * into list.
	 */
	private List<Item> tempInfos = null;
	/**
	 * Server's pStatus string. "1" turns on the footer in initScroll, and "0" makes
	 * onFooterRefresh report the end of the list.
	 */
	private String isLoadMore = null;
	private RelativeLayout client_no_net;

	private DataBaseInfoManager mDataBaseInfoManager;
	private boolean isBingPhone = true;// 手机号码是否绑定
	/**
	 * True while a load-more request is in flight. It blocks a second footer request, and it stops
	 * initData from replacing the adapter, so rows are appended and not reset.
	 */
	private boolean isLoadMoreFlag = false;// 是否点击了加载更多
	/**
	 * Page number appended to dataUrl. For example, if dataUrl ends in "page=" and this is 3, the
	 * request ends in "page=3".
	 */
	private int CurrPageNums = 1;// 当前页码

	private String dataUrl = "";// 请求的数据url，请注意字符串结尾，以便添加页码
	private String typeString = "";// 请求的类型标签
	/**
	 * Cache key under which page 1's response is stored and from which offline data is read.
	 */
	private String CacheName = "";// 缓存的名字

	/**
	 * 数据集合转换完成
	 */
	private static final int DATACHANGEOK = 1000;

	/**
	 * Network callbacks and the offline path both post DATACHANGEOK here, so list and view changes
	 * happen on the main thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATACHANGEOK:
				progressBar.setVisibility(View.INVISIBLE);
				// obj is null when nothing was cached or when a later page failed, since that path
				// sends an empty message. Both show the no-network view and do not parse.
				if (null != msg.obj) {
					final String jsondata = msg.obj.toString();
					initData(jsondata);
					initScroll();
				} else {
					initNoNetView();
				}
				break;
			}
		}
	};

	/**
	 * Public no-arg form that the framework uses when it recreates the fragment. The three fields
	 * are then restored in onCreate from the saved state.
	 */
	public Dailyshop_huafei_Fragment() {

	}

	public Dailyshop_huafei_Fragment(String url, String typeString,
			String cachename) {
		dataUrl = url;
		this.typeString = typeString;
		CacheName = cachename;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the three constructor values so a recreated instance built with the no-arg
		// constructor still knows what to load.
		if (null != outState) {
			outState.putString("dataUrl", dataUrl);
			outState.putString("typeString", typeString);
			outState.putString("CacheName", CacheName);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores only when all three keys are present, so a partial bundle leaves the empty
		// defaults in place.
		if (null != savedInstanceState) {
			if (savedInstanceState.containsKey("dataUrl")
					&& savedInstanceState.containsKey("typeString")
					&& savedInstanceState.containsKey("CacheName")) {
				dataUrl = savedInstanceState.getString("dataUrl");
				typeString = savedInstanceState.getString("typeString");
				CacheName = savedInstanceState.getString("CacheName");
			}
		}
		phoneUtils = TTApplication.getPhoneUtils();
		mDataBaseInfoManager = new DataBaseInfoManager(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.dailyshop_huafei_fragment, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listview = (ListView) view.findViewById(R.id.dailyshop_list);
		progressBar = (ProgressBar) view.findViewById(R.id.dailshop_progressbar);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.dailyshop_refresh_view);// 上拉加载刷新view
		client_no_net = (RelativeLayout) view
				.findViewById(R.id.shop_client_no_net);
		text_nonet_retry = (TextView) view.findViewById(R.id.nonet_retry);
		text_nonet_tip = (TextView) view.findViewById(R.id.nonet_title);

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Both pull modes start disabled. initScroll turns load-more on only after a response
		// reports pStatus "1".
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		list = new ArrayList<Item>();

		// Without a connection, the cached page-1 JSON goes straight to the handler, and a null
		// cache leads to the no-network view.
		if (phoneUtils.isPhoneCurrNetworkOpen(getActivity())
				|| phoneUtils.isPhoneCurrWifiOpen()) {
			loadData();
		} else {
			String json = getLocalJsonData();
			mHandler.sendMessage(mHandler.obtainMessage(DATACHANGEOK, json));
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		balance = TTApplication
				.getSharedPreferences()
				.getInt("sp_key_avail_coin", 0);
		// Placed before the binding check below.
		User user = UserUtil.getUserFromLocal(getActivity());// 获取本地账户
		// A missing user or an empty mobile number counts as unbound, which routes exchange clicks
		// to the bind dialog. Read on every resume, so a phone bound meanwhile counts.
		isBingPhone = !(user == null || user.getMobile() == null || user.getMobile().isEmpty());

	}

	/**
	 * Always requests page 1. It does not reset CurrPageNums itself; the retry handler sets it
	 * back to 1 before calling here.
	 */
	private void loadData() {
		url = new StringBuffer();
		url.append(dataUrl).append(1);
		getData(url.toString());
	}

	/**
	 * Runs the GET and posts the result to mHandler. A success whose body fails
	 * JsonUtils.isGoodJson posts nothing, so the progress bar stays visible.
	 */
	private void getData(String string) {
		CtrAsyncHttpResponse.ExecuteHttpRequest(getActivity(), string,
				RequestType.GET, new HttpResponseCallback() {

					@Override
					public void onSuccess(String jsondata) {

						if (Config.__DEBUG_3_5_0__) {
							Log.e(typeString, jsondata);
						}
						if (JsonUtils.isGoodJson(jsondata)) {
							// Only the first page is cached, so offline use shows page one and
							// nothing more.
							if (CurrPageNums == 1) {
								CacheUtil.saveDataToCache(getActivity(),
										CacheName, jsondata);
							}
							mHandler.sendMessage(mHandler.obtainMessage(
									DATACHANGEOK, jsondata));
						}
					}

					@Override
					public void onFailure(String error) {
						if (Config.__DEBUG_3_5_0__) {
							Log.e(typeString, "" + error);
						}
						// A page-1 failure falls back to the cache. A later page's failure closes
						// the footer and steps the page back, so a request for page 3 that fails
						// leaves 2, and the next load-more asks for 3 again.
						if (CurrPageNums == 1) {
							mHandler.sendMessage(mHandler.obtainMessage(
									DATACHANGEOK, getLocalJsonData()));
						} else {
							isLoadMoreFlag = false;
							mPullToRefreshView.onFooterRefreshComplete();
							mHandler.sendEmptyMessage(DATACHANGEOK);
							CurrPageNums = CurrPageNums - 1;
						}
					}

					@Override
					public JSONObject onCreate() {
						return null;
					}
				});
	}

	/***
	 * 获取本地缓存数据
	 */
	public String getLocalJsonData() {
		return CacheUtil.getDataFromCache(getActivity(), CacheName);
	}

	/**
	 * 数据解析
	 */
	private void initData(String json) {

		// 实例化一个新的集合容器
		if (null != tempInfos) {
			tempInfos.clear();
			tempInfos = null;

		}
		tempInfos = new ArrayList<Item>();

		try {
			/**
			 * 解析 pStatus 和 goods 数组
			 */
			isLoadMore = new JSONObject(json).getString("pStatus");
			String goods = new JSONObject(json).getString("goods");
			// goods is read as a string and parsed again as an array, so it may arrive either as a
			// JSON array or as a string holding one.
			JSONArray array = new JSONArray(goods);
			for (int i = 0; i < array.length(); i++) {
				Item goodsbean = JsonUtils.loadAs(array.get(i).toString(),
						Item.class);
				goodsbean
						.setIconUrl("http://www.goods-server.example/public/trade/goods/icon/"
								+ goodsbean.getId() + ".png");
				Log.e("tupian", goodsbean.getIconUrl());
				if (isAddItem(goodsbean)) {
					tempInfos.add(goodsbean);
				}
			}

		} catch (JSONException e) {
			Log.e(typeString, "", e);
		} catch (Exception e) {
			Log.e(typeString, "", e);
		}

		// Runs even after an exception, so the adapter is always refreshed with whatever parsed.
		list.addAll(tempInfos);
		// The first load, or a load from the retry handler, gets a fresh adapter. A load-more
		// keeps the existing one and only closes the footer.
		if (!isLoadMoreFlag) {
			adapter = new ListAdapter();
			listview.setAdapter(adapter);
		}
		if (isLoadMoreFlag) {
			mPullToRefreshView.onFooterRefreshComplete();
			isLoadMoreFlag = false;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * With Daily_Shop_Activity.FLAVOR_SH_CHINA_UNICON set, an item whose name contains the first
	 * keyword is kept only if its name also contains the second keyword. Names without the first
	 * keyword are always kept. With the flag off, every item is kept.
	 */
	private boolean isAddItem(Item info) {
		boolean isAdd = false;
		if (Daily_Shop_Activity.FLAVOR_SH_CHINA_UNICON) {
			if (info.getName().contains("话费")) {
				boolean contains = info.getName().contains("联通");
				if (contains) {
					isAdd = true;
				}
			} else {
				isAdd = true;
			}
		} else {
			isAdd = true;
		}
		return isAdd;
	}

	/**
	 * Moves to the next page before the request, and getData undoes that on failure. Offline, it
	 * only shows a toast and closes the footer, and the page number stays unchanged.
	 */
	public void LoadMoreData() {
		if (phoneUtils.isPhoneCurrNetworkOpen(getActivity())
				|| phoneUtils.isPhoneCurrWifiOpen()) {
			isLoadMoreFlag = true;
			CurrPageNums = CurrPageNums + 1;
			StringBuilder loadmoreurl = new StringBuilder();
			loadmoreurl.append(dataUrl).append(CurrPageNums);
			Log.e(typeString, loadmoreurl.toString());
			getData(loadmoreurl.toString());
		} else {
			phoneUtils
					.DisplayToast(getActivity().getString(R.string.connect_net_tip));
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	/**
	 * Only ever enables load-more. A later "0" does not disable it here; onFooterRefresh handles
	 * that case instead.
	 */
	public void initScroll() {
		if ("1".equals(isLoadMore)) {
			mPullToRefreshView.setEnablePullTorefresh(false);
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// "0" means the server has no more pages, so the footer shows the end text and no request
		// is sent.
		if ("0".equals(isLoadMore)) {
			mPullToRefreshView.setFooterRefreshString(
					getresString(R.string.pulltorefresh_end),
					getresString(R.string.pulltorefresh_end),
					getresString(R.string.pulltorefresh_end));
			mPullToRefreshView.onFooterRefreshComplete();
			return;
		}
		// A pull while a page is still loading just closes the footer, so the same page is never
		// requested twice at once.
		if (isLoadMoreFlag) {
			mPullToRefreshView.onFooterRefreshComplete();
		} else {
			LoadMoreData();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

	}

	public String getresString(int res) {
		return getResources().getString(res);
	}

	/**
	 * Sizes both texts from 18px on a 480-wide base, underlines the retry link and shows the
	 * no-network layout. Retry does nothing but show a toast until a connection is open.
	 */
	public void initNoNetView() {
		text_nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		text_nonet_retry.getPaint().setAntiAlias(true);
		text_nonet_retry.setTextSize(TTApplication.getPhoneUtils().px2sp(
				18f * (TTApplication.getPhoneUtils().getWScale(480))));
		text_nonet_tip.setTextSize(TTApplication.getPhoneUtils().px2sp(
				18f * (TTApplication.getPhoneUtils().getWScale(480))));
		client_no_net.setVisibility(View.VISIBLE);

		text_nonet_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (TTApplication.getPhoneUtils().isPhoneCurrWifiOpen()
						|| TTApplication.getPhoneUtils()
								.isPhoneCurrNetworkOpen(getActivity())) {
					client_no_net.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					// Cleared before loadData because initData appends. Without this, a reload
					// would repeat page 1 after the rows already shown.
					list.clear();
					CurrPageNums = 1;
					if (null != adapter) {
						adapter.notifyDataSetChanged();
					}
					loadData();

				} else {
					TTApplication.getPhoneUtils().DisplayToast(R.string.connect_net_tip);
				}
			}
		});
	}

	class ViewHolder {
		ImageView dailyshop_list_image;
		LinearLayout dailyshop_list_center;
		LinearLayout dailyshop_list_right;
		TextView dailyshop_list_price;
		TextView dailyshop_list_name;
		TextView dailyshop_list_kucun;
		TextView dailyshop_list_duihuan;// 兑换按钮和余额不足按钮
	}

	/**
	 * Reads the fragment's list directly, so any change to list must be followed by
	 * notifyDataSetChanged. getItem and getItemId return placeholders, and getView takes item data
	 * from list by position.
	 */
	class ListAdapter extends BaseAdapter {

		private FinalBitmap finalBitmap = FinalBitmap
				.create(getActivity());

		public ListAdapter() {
			super();
		}

		@Override
		public int getCount() {
			// Gives 0 for an empty list, which is the same as size() in that case.
			return list.isEmpty() ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		// 添加新数据
		public void addItemLast(List<Item> datas) {

			if (Build.VERSION.SDK_INT >= 11) {
				list.addAll(datas);
			} else {
				for (Item data : datas) {
					list.add(data);
				}
			}

			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Inflates and styles a row only when no recycled view is given, and keeps its child
			// views in a ViewHolder tag. Each size is a pixel value on a 720-wide design scaled by
			// getWScale(720). For example, a factor of 1.5 makes the 134px icon 201px square.
			ViewHolder holder = null;
			View listview = convertView;
			if (listview == null) {

				listview = getActivity().getLayoutInflater().inflate(
						R.layout.dailyshop_list_item, parent, false);
				holder = new ViewHolder();
				assert listview != null;
				holder.dailyshop_list_image = (ImageView) listview
						.findViewById(R.id.dailyshop_list_image);
				holder.dailyshop_list_name = (TextView) listview
						.findViewById(R.id.dailyshop_list_name);
				holder.dailyshop_list_kucun = (TextView) listview
						.findViewById(R.id.dailyshop_list_kucun);
				holder.dailyshop_list_price = (TextView) listview
						.findViewById(R.id.dailyshop_list_price);
				holder.dailyshop_list_duihuan = (TextView) listview
						.findViewById(R.id.dailyshop_list_duihuan);

				holder.dailyshop_list_right = (LinearLayout) listview
						.findViewById(R.id.dailyshop_list_right);
				holder.dailyshop_list_center = (LinearLayout) listview
						.findViewById(R.id.dailyshop_list_center);

				LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
						(int) (134 * phoneUtils.getWScale(720)),
						(int) (134 * phoneUtils.getWScale(720)));
				leftParams.setMargins((int) (20 * phoneUtils.getWScale(720)),
						(int) (8 * phoneUtils.getWScale(720)),
						(int) (20 * phoneUtils.getWScale(720)),
						(int) (8 * phoneUtils.getWScale(720)));
				leftParams.gravity = Gravity.CENTER_VERTICAL;
				holder.dailyshop_list_image.setLayoutParams(leftParams);
				// The icon and the right-hand block share one params object, so both get the same
				// size and margins.
				holder.dailyshop_list_right.setLayoutParams(leftParams);

				LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(
						(int) (360 * phoneUtils.getWScale(720)),
						(int) (160 * phoneUtils.getWScale(720)));
				centerParams.gravity = Gravity.CENTER_VERTICAL;
				holder.dailyshop_list_center.setLayoutParams(centerParams);

				LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						(int) (48 * phoneUtils.getWScale(720)));
				holder.dailyshop_list_name.setLayoutParams(tempParams);
				holder.dailyshop_list_name.setTextColor(getResources().getColor(
						R.color.dark_grey));
				holder.dailyshop_list_name.setTextSize(phoneUtils.px2sp(33
						* phoneUtils.getWScale(720)));

				holder.dailyshop_list_kucun.setLayoutParams(tempParams);
				holder.dailyshop_list_kucun.setTextColor(getResources().getColor(
						R.color.shop_kucun_color));
				holder.dailyshop_list_kucun.setTextSize(phoneUtils.px2sp(26
						* phoneUtils.getWScale(720)));

				LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
						(int) (124 * phoneUtils.getWScale(720)),
						(int) (48 * phoneUtils.getWScale(720)));
				buttonParams.gravity = Gravity.CENTER;
				holder.dailyshop_list_duihuan.setLayoutParams(buttonParams);
				holder.dailyshop_list_duihuan.setTextColor(getResources().getColor(
						R.color.white));
				holder.dailyshop_list_duihuan
						.setBackgroundResource(R.drawable.selector_dailyshop_listitem_button);
				holder.dailyshop_list_duihuan.setTextSize(phoneUtils.px2sp(24
						* phoneUtils.getWScale(720)));

				LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
						(int) (136 * phoneUtils.getWScale(720)),
						(int) (48 * phoneUtils.getWScale(720)));
				holder.dailyshop_list_price.setLayoutParams(priceParams);
				holder.dailyshop_list_price.setTextColor(getResources().getColor(
						R.color.shop_view_selected));
				holder.dailyshop_list_price.setTextSize(phoneUtils.px2sp(33
						* phoneUtils.getWScale(720)));

				listview.setTag(holder);
			} else {
				holder = (ViewHolder) listview.getTag();
			}
			// An empty list binds nothing, and the row keeps whatever it last showed.
			if (list.size() == 0) {

			} else {
				final String id = list.get(position).getId();
				final int price = list.get(position).getPrice();
				final String pricesString = UserUtil.formatPrice(price);
				final String nameString = list.get(position).getName();
				final String iconUrlString = list.get(position).getIconUrl();
				// Captured per row, so a click uses the stock value from when the row was bound,
				// not a value fetched again.
				final boolean hasstock = (list.get(position).getStock() > 0);
				final String kuncunString = (getresString(R.string.shop_stock)
						+ list.get(position).getStock()
						+ getresString(R.string.shop_sales) + list
						.get(position).getSales() +getresString(R.string.jian));
				// The placeholder is set first so that a recycled row does not show the previous
				// item's icon while the new one loads.
				holder.dailyshop_list_image.setImageResource(R.drawable.shop_def);
				finalBitmap.display(holder.dailyshop_list_image, iconUrlString);
				holder.dailyshop_list_name.setText(nameString);
				holder.dailyshop_list_kucun.setText(kuncunString);
				holder.dailyshop_list_price.setText(pricesString
						+ getresString(R.string.yuan));

				holder.dailyshop_list_duihuan
						.setOnClickListener(new OnPreventFastDoubleClickListener() {
							@Override
							public void onClick(View v) {
								super.onClick(v);
								// balance and isBingPhone are read at click time from the fields
								// that onResume updates. price, hasstock and the strings were
								// fixed when the row was bound.
								if (balance >= price && isBingPhone
										&& hasstock) {
									LogUtils.getInstance().LogDebug(
											typeString,
											typeString + "参数：" + "id：" + id
													+ ";prices:" + pricesString
													+ ";goodsname" + nameString
													+ ";账户可用积分：" + balance);
									Intent intent = new Intent(getActivity(),
											Dailyshop_duihuan_huafei_activity.class);
									intent.putExtra("type", typeString);
									intent.putExtra("id", id);
									intent.putExtra("pricesString", pricesString);
									intent.putExtra("nameString", nameString);
									intent.putExtra("iconUrlString", iconUrlString);
									startActivity(intent);
									getActivity().overridePendingTransition(
											R.anim.in_from_right,
											R.anim.out_to_left);
									// The hosting activity is finished after the exchange screen
									// starts, so going back from it does not return to this list.
									getActivity().finish();
								} else if (balance >= price) {
									// With balance enough and the phone bound, reaching this point
									// means hasstock was false, so the no-stock dialog is shown.
									if (isBingPhone) {
										new DialogManager(getActivity(), false,
												new DialogManager.setOnButtonClick() {

													@Override
													public void onButtonClick(
															AlertDialog dialog,
															int position,
															ShowShare share) {
														switch (position) {
														case 2:
															dialog.dismiss();
															break;

														default:
															break;
														}
													}
												}).setToastRes(
												getresString(R.string.order_fail_dialog_title),
												getresString(R.string.shop_nostock),
												getresString(R.string.ok))
												.setHasShare(false).showDialog();

									} else {
										new DialogManager(getActivity(), false,
												new DialogManager.setOnButtonClick() {

													@Override
													public void onButtonClick(
															AlertDialog dialog,
															int position,
															ShowShare share) {
														switch (position) {
														// Button 2 opens the phone binding screen and then
														// closes the dialog.
														case 2:
															startActivity(new Intent(
																	getActivity(),
																	PhoneNumsBindActivity.class));
															dialog.dismiss();
															break;

														default:
															break;
														}
													}
												}).setToastRes(
												getresString(R.string.order_fail_dialog_title),
												getresString(R.string.shop_nobing),
												getresString(R.string.ok))
												.setHasShare(false).showDialog();
									}
								} else {
									// Balance is below the price. The dialog's button 2 offers an
									// invite share in place of the exchange.
									new DialogManager(getActivity(), false,
											new DialogManager.setOnButtonClick() {

												@Override
												public void onButtonClick(
														AlertDialog dialog,
														int position,
														ShowShare share) {
													switch (position) {
													case 2:
														dialog.dismiss();
														Random rand = new Random();
														// Gives 0 to 8, which indexes both the
														// invite_friend_toast array and
														// Constant.INVITE_SHARE_DRAWABLE. Each needs at
														// least nine entries.
														int randnum = rand.nextInt(9);
														ShareUtils
																.getInstance(
																		getActivity())
																.inviteShare(
																		getResources()
																				.getStringArray(
																						R.array.invite_friend_toast)[randnum],
																		Constant.INVITE_SHARE_DRAWABLE[randnum]);
														break;

													default:
														break;
													}
												}
											})
											.setToastRes(
													getresString(R.string.order_fail_dialog_title),
													getresString(R.string.shop_nobalance),
													getresString(R.string.ok))
											.setHasShare(false).showDialog();
								}
							}
						});
			}

			return listview;
		}

	}
}
