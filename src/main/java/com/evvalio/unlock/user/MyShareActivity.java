/*
 * Shows the signed-in user's shared works as a profile header followed by a list of rows that
 * grows one page at a time. onCreate builds the header and requests page 1 of
 * "/zone/work/person/p_N". Each response is parsed into ListMyShareData, and a message code sent
 * to mHandler decides the UI step: 1 adds rows, 2 adds more rows, 3 shows the empty state. Rows
 * are inflated from lastDataCount onward and bound later through add_Item_Id messages, with each
 * row tagged by its list index. CurrPageNums, isLoadMoreFlag and lastDataCount are shared by the
 * network callbacks, the footer listener and the handler; the page-1 response is cached to a file
 * and replayed when page 1 fails.
 */
package com.evvalio.unlock.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.socialization.CommentListPage;

import com.evvalio.unlock.ConnectNetTask;
import com.evvalio.unlock.R;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.ProductSquareData;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.view.PullToRefreshView;
import com.evvalio.unlock.view.PullToRefreshView.OnFooterRefreshListener;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.BitmapUtils;
import com.evvalio.utils.CacheUtil;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.HandleImageDrawUtils;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.TextUtil;
import com.evvalio.utils.UserUtil;
import com.galhttprequest.GalHttpRequest;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShareActivity extends Activity implements OnClickListener {

	private static final String TAG = "MyShare";

	public ImageView img_top_left;
	public TextView text_top_center;

	private TextUtil mTextUtil;
	private PhoneUtils mPhoneUtils;
	/**
	 * Only read in Release; no code here puts entries into it.
	 */
	private HashMap<String, SoftReference<Bitmap>> mImageCache;
	/**
	 * Replaced by a new list on a first load and appended to on later pages; a row's view tag is
	 * its index in this list.
	 */
	private List<ProductSquareData> ListMyShareData;
	private FileSpUtils mFileSpUtils;

	private Bitmap bmpBg;
	private Bitmap bmp;
	private ImageView mHead_Wallpager;
	private ImageView mHead_Avatar;
	private TextView mHead_Name;
	private TextView mHead_Sig;
	private TextView mHead_visitor;
	private TextView text_link_other_user;
	private LinearLayout.LayoutParams avatarParams;
	private LinearLayout ll_head_img;
	private ImageView mHead_editImage;
	private Bitmap bitmaptemp = null;
	/**
	 * Base height before scaling; InitLinearlayoutHeadHeight overwrites it by screen width, and
	 * init multiplies it by getWScale(480).
	 */
	public int ll_head_height = 270;
	private ConnectNetTask mConnectNetTask;
	private CommentListPage page = null;
	/**
	 * Count of list items that already have rows, so addViewToScrollView starts inflating at this
	 * index and never duplicates earlier rows.
	 */
	private int lastDataCount = 0;
	private PullToRefreshView pullToRefreshView;

	private LayoutInflater layoutInflater;
	private LinearLayout user_info_layout;
	/**
	 * True while a later page is being fetched; it is cleared when a row is bound or when that
	 * page fails, and it blocks a second LoadMoreData from the footer.
	 */
	private boolean isLoadMoreFlag = false;
	private CommentUtils mCommentUtils;
	private Bitmap bmpHeadIcom = null;
	private User user;

	/**
	 * Page number placed at the end of the request path; it starts at 1 and is raised by
	 * LoadMoreData.
	 */
	private int CurrPageNums = 1;
	public static final int LOAD_TYPE_FIR_LOADING = 0;
	public static final int LOAD_TYPE_MORE = 1;
	/**
	 * Message code for binding one inflated row; it does not clash with the codes 1, 2, 3 and 1000
	 * used by mHandler.
	 */
	private static final int add_Item_Id = 10001;
	View convertTopView;
	/**
	 * Taken from each response; the footer listener treats "0" as the end of the list.
	 */
	private String pStatus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTextUtil = new TextUtil();
		mPhoneUtils = new PhoneUtils(this);
		mCommentUtils = CommentUtils.getInstance(this);
		mImageCache = new HashMap<String, SoftReference<Bitmap>>();
		mFileSpUtils = new FileSpUtils(this);
		user = UserUtil.getUserFromLocal(this);
		// The header view is added to user_info_layout before any item rows, so it stays the first
		// child and rows follow it in load order.
		setContentView(R.layout.user_info_myshare);
		user_info_layout=(LinearLayout) findViewById(R.id.my_user_info_layout_display);
		layoutInflater = getLayoutInflater();
		convertTopView = layoutInflater.inflate(R.layout.user_info_head, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		user_info_layout.addView(convertTopView, layoutParams);
		// Must run before init, which multiplies ll_head_height by the width scale; findViewById
		// must also precede init because init uses the bound views.
		InitLinearlayoutHeadHeight();
		findViewById();
		init();
		getProductSquareData("/zone/work/person/p_" + CurrPageNums, LOAD_TYPE_FIR_LOADING);
	}

	/**
	 * The request is sent as POST_ENCRYPTION, and the JSON body comes from the callback's onCreate
	 * with the local user's id. The `type` value tells getDataFromJson whether to start a new list
	 * or append to the current one.
	 */
	public void getProductSquareData(String url, final int type) {
		CtrAsyncHttpResponse.ExecuteHttpRequest(this, url, RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

			@Override
			public void onSuccess(String jsondata) {

				LogUtils.getInstance().LogDebug(TAG, "我的分享获取成功 ：" + jsondata);
				// Invalid JSON is dropped here without a message to mHandler, so the progress view
				// is left as it was.
				if (JsonUtils.isGoodJson(jsondata)) {
					// Only the page-1 response is cached, so the cache always holds a first page
					// that onFailure can replay.
					if (CurrPageNums == 1) {
						CacheUtil.saveDataToCache(MyShareActivity.this, "cache_myshareactivity.txt", jsondata);
					}
					getDataFromJson(type, jsondata);
				}

			}

			@Override
			public void onFailure(String error) {
				LogUtils.getInstance().LogDebug(TAG, "我的分享获取失败 ：" + error);
				// On page 1 the cached text is parsed as a first load; with no cache,
				// getDataFromJson gets null and ends in the empty state (message 3).
				if (CurrPageNums == 1) {
					getDataFromJson(type, getLocalJsonData());
				} else {
					// A failed later page rolls CurrPageNums back so the next footer pull asks for
					// the same page again; the footer refresh is ended so the spinner stops.
					if (isLoadMoreFlag) {
						isLoadMoreFlag = false;
						CurrPageNums = CurrPageNums - 1;
					}
					mPhoneUtils.DisplayToast(getString(R.string.fail_to_get_data));
					pullToRefreshView.onFooterRefreshComplete();
				}
			}

			@Override
			public JSONObject onCreate() {
				Log.e("我的分享", AnyscParamsUtils.pramsNromal().toString());
				return AnyscParamsUtils.pramsPerson(user.getId());
			}
		});

	}

	public String getLocalJsonData() {
		return CacheUtil.getDataFromCache(this, "cache_myshareactivity.txt");
	}

	/**
	 * Fills ListMyShareData from the "works" array and then signals mHandler: a first load sends 3
	 * when the list is empty and 1 otherwise, and a later page sends 2. A JSONException, such as a
	 * missing key in one work, is only printed; works parsed before it stay in the list, but no
	 * message is sent.
	 */
	public void getDataFromJson(int type, String jsondata) {

		if (type == LOAD_TYPE_FIR_LOADING) {
			ListMyShareData = new ArrayList<ProductSquareData>();
		}

		try {
			// Null or empty text skips parsing, so a first load with no data still reaches the
			// empty-state message.
			if (jsondata != null && !jsondata.equals("")) {
				pStatus = new JSONObject(jsondata).getString("pStatus");
				JSONArray matchList = new JSONObject(jsondata).getJSONArray("works");
				for (int i = 0; i < matchList.length(); i++) {
					ProductSquareData mMyShareData = new ProductSquareData();
					mMyShareData.setId(matchList.getJSONObject(i).getString("id"));
					mMyShareData.setTitle(matchList.getJSONObject(i).getString("nickname"));
					mMyShareData.setContent(matchList.getJSONObject(i).getString("descr"));
					mMyShareData.setVisitor(matchList.getJSONObject(i).getString("visitor"));
					mMyShareData.setLikeNums(matchList.getJSONObject(i).getString("praiser"));
					// createDate is split on "-" and read as year-month-day: index 2 is the day
					// and index 1 the month. A value with fewer than three parts throws
					// ArrayIndexOutOfBoundsException, which the JSONException catch does not
					// handle.
					mMyShareData.setDay(matchList.getJSONObject(i).getString("createDate").split("-")[2]);
					mMyShareData.setMonth(matchList.getJSONObject(i).getString("createDate").split("-")[1]);
					// The picture URL is built from the work id plus a fixed path, and is used for
					// the row image and for sharing.
					mMyShareData.setMemberPic("http://www.share-host.example/ums3-client2/files/work/"
							+ mMyShareData.getId() + "/icon.jpg");
					// The server's "memberPic" value goes to MemberIcon, not to MemberPic.
					mMyShareData.setMemberIcon(matchList.getJSONObject(i).getString("memberPic"));
					ListMyShareData.add(mMyShareData);
				}
			}

			if (type == LOAD_TYPE_FIR_LOADING) {
				if (ListMyShareData == null || ListMyShareData.isEmpty()) {
					mHandler.sendEmptyMessage(3);
				} else {

					mHandler.sendEmptyMessage(1);
				}
			} else if (type == LOAD_TYPE_MORE) {
				mHandler.sendEmptyMessage(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the header's base height from the screen width in pixels. For example, a 480-pixel
	 * width falls in the middle band and gives 300, a 320-pixel width gives 240, and a 1080-pixel
	 * width gives 330.
	 */
	public void InitLinearlayoutHeadHeight() {
		int W = mPhoneUtils.getPhoneScreen().widthPixels;

		if (W <= 320) {
			ll_head_height = 240;
		} else if (W >= 720) {
			ll_head_height = 330;
		} else {
			ll_head_height = 300;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with a slide-out animation, and the event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds the header and title views, hides the header's top spacer and message-count views, and
	 * sizes the title bar and avatar from the width scale.
	 */
	private void findViewById() {
		ll_head_img = (LinearLayout) findViewById(R.id.ll_user_info_head_img);
		mHead_Wallpager = (ImageView) findViewById(R.id.user_info_head_wallpager);
		mHead_Avatar = (ImageView) findViewById(R.id.user_info_head_avatar);
		mHead_editImage = (ImageView) findViewById(R.id.user_info_edit_img);
		mHead_Name = (TextView) findViewById(R.id.user_info_head_name);
		mHead_Sig = (TextView) findViewById(R.id.user_info_head_sig);
		mHead_visitor = (TextView) findViewById(R.id.user_info_head_visitor_nums);
		findViewById(R.id.view_head_top).setVisibility(View.INVISIBLE);
		findViewById(R.id.user_info_head_mess_nums).setVisibility(View.GONE);
		findViewById(R.id.user_info_head_mess_nums_prefix).setVisibility(View.GONE);
		img_top_left = (ImageView) findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView) findViewById(R.id.top_template_center_tips);

		RelativeLayout top_title_rl = (RelativeLayout) findViewById(R.id.top_title_rl);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(

		LinearLayout.LayoutParams.MATCH_PARENT, (int) (110 * mPhoneUtils.getWScale(720)));
		top_title_rl.setLayoutParams(layoutParams);

		// Screens 320 pixels wide or narrower get a 120-unit avatar; wider screens get 126 units.
		// Both sizes and the 15-unit left margin are scaled against a 480 base width.
		if ((mPhoneUtils.getPhoneScreen()).widthPixels <= 320) {
			avatarParams = new LinearLayout.LayoutParams((int) (120 * mPhoneUtils.getWScale(480)),
					(int) (120 * mPhoneUtils.getWScale(480)));
		} else {
			avatarParams = new LinearLayout.LayoutParams((int) (126 * mPhoneUtils.getWScale(480)),
					(int) (126 * mPhoneUtils.getWScale(480)));
		}
		avatarParams.leftMargin = (int) (15 * mPhoneUtils.getWScale(480));
		avatarParams.gravity = Gravity.BOTTOM;
		mHead_Avatar.setLayoutParams(avatarParams);
		mHead_Avatar.setOnClickListener(this);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);

	}

	/**
	 * Fills the header through getInfo, styles the title, and sets up footer-only pulling, because
	 * pull-to-refresh at the top is turned off.
	 */
	private void init() {
		getInfo();
		text_top_center.setText(getString(R.string.myshare_title));
		// ConverTextTypeface returns the view to keep, so the field is reassigned from its result.
		text_top_center = mTextUtil.ConverTextTypeface(getApplicationContext(), text_top_center);
		text_top_center.setTextSize(mPhoneUtils.px2sp(26 * mPhoneUtils.getWScale(480)));
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		img_top_left.setOnClickListener(this);
		mHead_visitor.setOnClickListener(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,(int) (ll_head_height * mPhoneUtils.getWScale(480)));
		ll_head_img.setLayoutParams(layoutParams);
		ll_head_img.setLayoutParams(layoutParams);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		if (pullToRefreshView != null) {
			pullToRefreshView.setEnablePullTorefresh(false);
			pullToRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {

				@Override
				public void onFooterRefresh(PullToRefreshView view) {
					try {
						// Before the first response pStatus is null; equals then throws, the empty
						// catch swallows it, and nothing is loaded.
						if (pStatus.equals("0")) {
							pullToRefreshView.setFooterRefreshString(getString(R.string.to_the_end),getString(R.string.to_the_end),getString(R.string.to_the_end));
							pullToRefreshView.onFooterRefreshComplete();
						}else {

							// The footer spinner runs for one second before the next page is
							// requested; isLoadMoreFlag keeps a pull during a fetch from starting
							// another request.
							pullToRefreshView.postDelayed(new Runnable() {

								@Override
								public void run() {
									pullToRefreshView.onFooterRefreshComplete();
									if (!isLoadMoreFlag)
										LoadMoreData();

								}
							}, 1000);

						}
					} catch (Exception e) {
					}

				}
			});
		}
	}

	/**
	 * 删除bitmap占用资源。
	 */
	public void ReleaseBitmapRes() {
		// Each bitmap is recycled only if it still exists and is not recycled yet, then set to
		// null, so repeated calls do nothing more.
		if (bmpBg != null && !bmpBg.isRecycled()) {
			bmpBg.recycle();
			bmpBg = null;
		}
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}
		if (bitmaptemp != null && !bitmaptemp.isRecycled()) {
			bitmaptemp.recycle();
			bitmaptemp = null;
		}

		if (bmpHeadIcom != null && !bmpHeadIcom.isRecycled()) {
			bmpHeadIcom.recycle();
			bmpHeadIcom = null;
		}

	}

	/**
	 * 删除bitmap占用资源。
	 */
	public void Release() {

		for (int index = 0; index < mImageCache.size(); index++) {
			SoftReference<Bitmap> soft = mImageCache.get(index);
			if ((soft != null) && (soft.get() != null) && (!soft.get().isRecycled()))
				soft.get().recycle();
		}
		if (mImageCache != null) {
			mImageCache.clear();
			mImageCache = null;
		}

		// Asks the VM to collect after the cache references are dropped.
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are released after super.onDestroy, when the activity's views are being torn
		// down.
		super.onDestroy();
		// 删除bitmap所占用的资源。
		ReleaseBitmapRes();
		Release();
	}

	private void getInfo() {

		// The nickname is written into mHead_Name first, then read back so the label string can be
		// stripped from it.
		UserUtil.showUserLoginNickName(this, mHead_Name, true,
				getResources().getColor(R.color.get_tianhao_text_user_center));

		// 个人昵称。
		String name = mHead_Name.getText().toString();
		name = name.replace(getString(R.string.tiaohao_lable), "");
		mHead_Name.setText(name);

		// A default avatar is built by merging the background with a default image; if a local
		// head file exists, it replaces this default.
		bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.user_info_head_bg);
		bmp = BitmapUtils.mergeImgBgUser(bmpBg,
				BitmapFactory.decodeResource(getResources(), R.drawable.user_info_head_yu));
		mHead_Avatar.setImageBitmap(bmp);

		// 判断头像文件是否存在。
		File file = new File(UserUtil.getLocalUserHeadPath(this));
		if (file.exists()) {
			// The file is decoded, scaled into bmpHeadIcom, and merged onto the same background;
			// if the merge throws, bmp keeps the default avatar.
			getNewBitmapHeadIcon(BitmapFactory.decodeFile(file.getAbsolutePath()));
			try {
				bmp = BitmapUtils.mergeImgBgUser(bmpBg, bmpHeadIcom);
			} catch (Exception e) {
			}
			mHead_Avatar.setImageBitmap(bmp);
		}

		mHead_Sig.setText(user.getDescr());
		mHead_editImage.setBackgroundResource(R.drawable.selector_user_info_edit);

		/**
		 * 背景图片
		 */
		if (mPhoneUtils.getPhoneScreen().widthPixels <= 320) {
			RelativeLayout.LayoutParams parmer = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, (int) (205 * mPhoneUtils.getWScale(480)));
			mHead_Wallpager.setLayoutParams(parmer);
		} else if (mPhoneUtils.getPhoneScreen().widthPixels >= 720) {
			RelativeLayout.LayoutParams parmer = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, (int) (296 * mPhoneUtils.getWScale(480)));
			mHead_Wallpager.setLayoutParams(parmer);
		} else {
			RelativeLayout.LayoutParams parmer = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, (int) (265 * mPhoneUtils.getWScale(480)));
			mHead_Wallpager.setLayoutParams(parmer);
		}
		// Screens 320 pixels wide or narrower scale the wallpaper against a 480 base; all others
		// scale against 540.
		if (mPhoneUtils.getPhoneScreen().widthPixels <= 320) {
			mHead_Wallpager.setImageBitmap(HandleImageDrawUtils.getInstance(this)
					.getUseTopWallpaperNewBitmap(R.drawable.zhanshibg,
							mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
		} else {
			mHead_Wallpager.setImageBitmap(HandleImageDrawUtils.getInstance(this)
					.getUseTopWallpaperNewBitmap(R.drawable.zhanshibg,
							mPhoneUtils.getWScale(540), mPhoneUtils.getWScale(540)));
		}
	}

	/**
	 * 根据bitmap获取处理后的新bitmap：bmpHeadIcom
	 * 
	 * @param bmp
	 */
	public void getNewBitmapHeadIcon(Bitmap bmp) {
		// Recycles the previous head icon before replacing it, so repeated calls keep one scaled
		// icon at a time.
		if (bmpHeadIcom != null && !bmpHeadIcom.isRecycled()) {
			bmpHeadIcom.recycle();
			bmpHeadIcom = null;
		}

		// Icon size by width: under 540 pixels gives 124 units, 540 to 799 gives 110, 800 to 1079
		// gives 100, and 1080 or more gives 110, each multiplied by getWScale(480).
		if (mPhoneUtils.getPhoneScreen().widthPixels >= 540) {
			if (mPhoneUtils.getPhoneScreen().widthPixels >= 800
					&& mPhoneUtils.getPhoneScreen().widthPixels < 1080) {
				bmpHeadIcom = Bitmap.createScaledBitmap(bmp,
						(int) (100.0f * mPhoneUtils.getWScale(480)),
						(int) (100.0f * mPhoneUtils.getWScale(480)), true);
			} else if (mPhoneUtils.getPhoneScreen().widthPixels >= 1080) {
				bmpHeadIcom = Bitmap.createScaledBitmap(bmp,
						(int) (110.0f * mPhoneUtils.getWScale(480)),
						(int) (110.0f * mPhoneUtils.getWScale(480)), true);

			} else {
				bmpHeadIcom = Bitmap.createScaledBitmap(bmp,
						(int) (110.0f * mPhoneUtils.getWScale(480)),
						(int) (110.0f * mPhoneUtils.getWScale(480)), true);
			}
		} else {
			bmpHeadIcom = Bitmap.createScaledBitmap(bmp,
					(int) (124.0f * mPhoneUtils.getWScale(480)),
					(int) (124.0f * mPhoneUtils.getWScale(480)), true);
		}
	}

	/**
	 * Runs on the main thread and is the one place where network results and row clicks change the
	 * list's views, so view work from callbacks and worker threads comes through here.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// First load with data: hides the empty and progress views, adds all rows, and allows
			// footer loading only when there are more than 4 items.
			case 1:
				findViewById(R.id.share_nothing).setVisibility(View.INVISIBLE);
				findViewById(R.id.progress).setVisibility(View.INVISIBLE);
				addViewToScrollView();
				lastDataCount = ListMyShareData.size();
				if ((pullToRefreshView != null) && (ListMyShareData.size() > 4)) {
					pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
				} else {
					pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
				}
				mHead_visitor.setText(getString(R.string.user_share_tips_prefix)
						+ mHead_Name.getText().toString()
						+ getString(R.string.user_share_tips_suffix));
				break;
			case 2:
				// A later page adds rows only when the list grew; an equal size means the page had
				// no works, and a toast is shown instead.
				if (ListMyShareData.size() > lastDataCount) {
					addViewToScrollView();
					lastDataCount = ListMyShareData.size();
				} else {
					mPhoneUtils.DisplayToast(getString(R.string.fail_to_get_data));
				}

				break;
			// Empty first load. addViewToScrollView adds no rows here but still hides the progress
			// view, and lastDataCount is set to the list size.
			case 3:
				findViewById(R.id.share_nothing).setVisibility(View.VISIBLE);
				if (pullToRefreshView != null)
					pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
				findViewById(R.id.progress).setVisibility(View.INVISIBLE);

				addViewToScrollView();
				lastDataCount = ListMyShareData.size();

				// With neither Wi-Fi nor a mobile network open, the tip asks the user to check the
				// network, and the link and visitor text are hidden.
				if (!mPhoneUtils.isPhoneCurrWifiOpen()
						&& !mPhoneUtils.isPhoneCurrNetworkOpen(MyShareActivity.this)) {
					((TextView) findViewById(R.id.text_nothing_tips))
							.setText(getString(R.string.nodata_checknet));
					text_link_other_user = (TextView) findViewById(R.id.text_link_other_user);
					text_link_other_user.setVisibility(View.GONE);
					mHead_visitor.setVisibility(View.INVISIBLE);
				} else {
					// When a network is available, the link is drawn underlined in a light blue
					// and opens ProductSquareActivity, then finishes this screen.
					text_link_other_user = (TextView) findViewById(R.id.text_link_other_user);
					text_link_other_user.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					text_link_other_user.getPaint().setAntiAlias(true);
					text_link_other_user.setTextColor(Color.rgb(55, 193, 230));

					text_link_other_user.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent mIntent = new Intent(getApplicationContext(),
									ProductSquareActivity.class);
							startActivity(mIntent);
							overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
							finish();
						}
					});
					mHead_visitor.setText(getString(R.string.user_share_tips_prefix)
							+ mHead_Name.getText().toString()
							+ getString(R.string.user_share_tips_suffix));
				}

				break;
			// Like request: arg1 is the list index and arg2 is the new like count. A
			// shared-preference flag keyed "<id>_zan_flag" (for example "42_zan_flag") allows one
			// like per work on this device.
			case 1000:
				// 先判断，是否已经赞了。
				if (mFileSpUtils.getSpForBool(ListMyShareData.get(msg.arg1).getId() + "_"
						+ "zan_flag", false)) {
					mPhoneUtils.DisplayToast(getString(R.string.has_already_zan));
				} else {
					// Type 15 with the work id is handed to ConnectNetTask; the local count and
					// flag are then updated without waiting for its result.
					mConnectNetTask = new ConnectNetTask(getApplicationContext(), 15,
							ListMyShareData.get(msg.arg1).getId());
					mConnectNetTask.execute(new String[] { "" });
					mConnectNetTask = null;
					ProductSquareData tempdata = new ProductSquareData();
					// get returns the object already stored in the list, so setLikeNums changes
					// that item, and the set call writes back the same object.
					tempdata = ListMyShareData.get(msg.arg1);
					tempdata.setLikeNums(String.valueOf(msg.arg2));
					ListMyShareData.set(msg.arg1, tempdata);

					mFileSpUtils.commitSp(ListMyShareData.get(msg.arg1).getId() + "_" + "zan_flag",
							true);

					updateItemZan(msg.arg1, msg.arg2);

				}
				break;
			// Binds a row that addViewToScrollView has inflated; receiving it also clears
			// isLoadMoreFlag, which re-enables footer loading.
			case add_Item_Id:
				View convertView = (View) msg.obj;
				int position = msg.arg1;

				if (isLoadMoreFlag) {
					isLoadMoreFlag = false;
				}

				updateItemView(convertView, position);

				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_template_left_icon:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		}
	}

	/**
	 * Moves to the next page before requesting it; onFailure rolls the page number back if this
	 * request fails.
	 */
	public void LoadMoreData() {

		CurrPageNums++;
		isLoadMoreFlag = true;
		getProductSquareData("/zone/work/person/p_" + CurrPageNums, LOAD_TYPE_MORE);
	}

	/**
	 * 把数据添加到UI中去
	 */
	private void addViewToScrollView() {

		if (ListMyShareData.size() > 0) {
			for (int i = lastDataCount; i < ListMyShareData.size(); i++) {
				View convertView1 = layoutInflater.inflate(R.layout.user_info_myshare_item, null);
				// The Integer tag lets updateItemZan find this row again through
				// findViewWithTag(position).
				convertView1.setTag(i);
				LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				user_info_layout.addView(convertView1, layoutParams1);
				Message message = new Message();
				message.what = add_Item_Id;
				message.arg1 = i;
				message.obj = convertView1;
				mHandler.sendMessage(message);
			}
		}

		findViewById(R.id.progress).setVisibility(View.INVISIBLE);
	}

	/**
	 * @param position
	 *            条目位置
	 * @param nums
	 *            赞的数目
	 */
	private void updateItemZan(int position, int nums) {
		View convertView = user_info_layout.findViewWithTag(position);

		TextView user_info_item_text_zan = (TextView) convertView
				.findViewById(R.id.user_info_item_right_text_zan);
		user_info_item_text_zan.setText(String.valueOf(nums));
		ImageView user_info_item_img_zan = (ImageView) convertView
				.findViewById(R.id.user_info_item_right_icon_zan);
		user_info_item_img_zan.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale));

	}

	/**
	 * Sizes the row's image and divider line, wires the like, comment and share areas, fills the
	 * text from ListMyShareData at `position`, and starts the picture download.
	 */
	private void updateItemView(View convertView, int position) {
		Header header = new BasicHeader("Accept-Language", "zh-cn,zh;q=0.5");

		final LinearLayout layout = (LinearLayout) convertView
				.findViewById(R.id.user_info_right_frame);
		final LinearLayout user_info_right_frame = (LinearLayout) convertView
				.findViewById(R.id.user_info_right_frame);
		final LinearLayout ll_left = (LinearLayout) convertView.findViewById(R.id.ll_left);
		final LinearLayout ll_center = (LinearLayout) convertView.findViewById(R.id.ll_center);
		final LinearLayout ll_right = (LinearLayout) convertView.findViewById(R.id.ll_third);
		TextView user_info_item_text_zan = (TextView) convertView
				.findViewById(R.id.user_info_item_right_text_zan);
		TextView user_info_item_text_mess = (TextView) convertView
				.findViewById(R.id.user_info_item_right_text_mess);
		TextView user_info_item_title = (TextView) convertView
				.findViewById(R.id.user_info_item_title);
		TextView user_info_item_content = (TextView) convertView
				.findViewById(R.id.user_info_item_content);

		TextView day = (TextView) convertView.findViewById(R.id.day);
		TextView month = (TextView) convertView.findViewById(R.id.month);
		TextView year = (TextView) convertView.findViewById(R.id.year);

		ImageView user_info_item_right_img = (ImageView) convertView
				.findViewById(R.id.user_info_item_right_img);
		RelativeLayout.LayoutParams centerImageParams = new RelativeLayout.LayoutParams(
				(int) (101 * mPhoneUtils.getWScale(480)), (int) (134 * mPhoneUtils.getWScale(480)));
		centerImageParams.leftMargin = (int) (15 * mPhoneUtils.getWScale(480));
		user_info_item_right_img.setLayoutParams(centerImageParams);

		ImageView user_info_item_xian = (ImageView) convertView
				.findViewById(R.id.user_info_item_xian);
		// Screens 480 pixels wide or narrower use a 240-unit line with a 12-unit margin; wider
		// screens use 230 units with a 10-unit margin.
		if (mPhoneUtils.getPhoneScreen().widthPixels <= 480) {
			RelativeLayout.LayoutParams xianParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (240 * mPhoneUtils
							.getWScale(480)));
			xianParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			xianParams.leftMargin = (int) (12 * mPhoneUtils.getWScale(480));
			user_info_item_xian.setLayoutParams(xianParams);
		} else {
			RelativeLayout.LayoutParams xianParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (230 * mPhoneUtils
							.getWScale(480)));
			xianParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			xianParams.leftMargin = (int) (10 * mPhoneUtils.getWScale(480));
			user_info_item_xian.setLayoutParams(xianParams);
		}

		final int position1 = position;
		ll_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new count is the stored count plus one; for example, "7" gives 8. A null
				// count gives 888, and a non-numeric count makes parseInt throw.
				int nums_zan = 888;
				if (ListMyShareData.get(position).getLikeNums() != null)
					nums_zan = Integer.parseInt(ListMyShareData.get(position).getLikeNums()) + 1;
				Message msg = new Message();
				msg.arg1 = position1;
				msg.arg2 = nums_zan;
				msg.what = 1000;
				mHandler.sendMessage(msg);
			}
		});

		// Both this frame and ll_center open the same comment page for the work's id and title.
		user_info_right_frame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				page = new CommentListPage();

				page.setTopic(ListMyShareData.get(position).getId(), ListMyShareData.get(position)
						.getTitle(), mCommentUtils.getPhoneSysTime(), getString(R.string.me));

				page.setOnekeyShare(mCommentUtils.initOnekeyShare(FileSpUtils
						.getInstance(MyShareActivity.this).getCurrUseUnlockName()));

				page.setCommentFilter(mCommentUtils.initFileter());
				page.show(MyShareActivity.this, null);

			}
		});

		ll_center.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				page = new CommentListPage();
				page.setTopic(ListMyShareData.get(position).getId(), ListMyShareData.get(position)
						.getTitle(), mCommentUtils.getPhoneSysTime(), getString(R.string.me));

				page.setOnekeyShare(mCommentUtils.initOnekeyShare(FileSpUtils
						.getInstance(MyShareActivity.this).getCurrUseUnlockName()));

				page.setCommentFilter(mCommentUtils.initFileter());
				page.show(MyShareActivity.this, null);

			}
		});

		// Shares the work's title, its description and the built picture URL, then records a share
		// click with the "square" label.
		ll_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ShareUtils.getInstance(getApplicationContext()).Share(
						ListMyShareData.get(position).getTitle(),
						ListMyShareData.get(position).getContent(),
						ListMyShareData.get(position).getMemberPic());

				YouMengLogUtils.openClickShare(MyShareActivity.this, "square");
			}
		});

		user_info_item_title.setText(ListMyShareData.get(position).getTitle());
		user_info_item_content.setText(ListMyShareData.get(position).getContent());
		day.setText(ListMyShareData.get(position).getDay());
		month.setText(ListMyShareData.get(position).getMonth() + getString(R.string.month));
		user_info_item_text_zan.setText(ListMyShareData.get(position).getLikeNums());
		// The message count is not loaded, so the row shows a fixed "..." text.
		user_info_item_text_mess.setText("...");

		// Picture fetch on a worker thread. If it returns null, the item keeps its layout image.
		final Header imgHeader = header;
		final String picUrl = ListMyShareData.get(position).getMemberPic();
		final ImageView itemImg = user_info_item_right_img;
		// The bitmap is fetched synchronously on a new thread and posted through mHandler, because
		// the ImageView may only be changed on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final Bitmap bitmap = GalHttpRequest
						.requestWithURL(MyShareActivity.this, picUrl, imgHeader)
						.startSyncRequestBitmap();
				if (bitmap != null) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							itemImg.setImageBitmap(bitmap);
						}
					});
				}
			}
		}).start();

	}

}
