/*
 * Shows a paged grid of lock screens by one author, using data from that author's link. The intent
 * supplies the author URL and name in initData. initView builds the title bar from them. onCreate
 * asks the paging operator to load. The operator's getListData turns each JSON page into
 * LocalLockData items and updates the paging status from the "code" field.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlalio.gridlistviewadapters.ListGridAdapter;
import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.base.BasePagingOfListGridActivity;
import com.evvalio.unlock.base.BasePagingOfListGridOperator;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.obj.LoadDataBean;
import com.evvalio.unlock.obj.LocalLockData;
import com.evvalio.unlock.youmeng.MMHideListUtils;
import com.evvalio.utils.PhoneUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SameAuthorInterfaceActivity extends
		BasePagingOfListGridActivity<LocalLockData, ViewHolder> {

	private static final String TAG = SameAuthorInterfaceActivity.class.getSimpleName();
	private String CurrAuthorLinkUrl = "";
	private String CurrAuthorName = "";
	private PhoneUtils mPhoneUtils;
	private TextView showTitle;
	private ImageView showLeft;
	private RelativeLayout top_bg;
	private MMHideListUtils mmHideListUtils;

	private LockerListGridAdapter mLockerListGridAdapter;

	public SameAuthorInterfaceActivity() {
		// The base activity is given the shared top-bar layout that initView fills in.
		super(R.layout.layout_base_top);
	}

	@Override
	public void initView(View parentView) {
		showTitle = (TextView) parentView
				.findViewById(R.id.top_base_center_tips);
		showLeft = (ImageView) parentView.findViewById(R.id.top_base_left_icon);
		top_bg = (RelativeLayout) parentView.findViewById(R.id.top_bg);
		// initView reads mPhoneUtils, which is assigned in initData, so initData must have run
		// before it.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (110.0f * mPhoneUtils.getWScale(720)));
		top_bg.setLayoutParams(layoutParams);
		showLeft.setVisibility(View.VISIBLE);
		showTitle.setTextSize(mPhoneUtils.px2sp((26.0f * mPhoneUtils
				.getWScale(480))));
		showTitle.setText(CurrAuthorName);
		showLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		});
	}

	@Override
	public void initData() {
		// "/p" is appended to the author link to form the base URL for paged requests.
		CurrAuthorLinkUrl = getIntent().getStringExtra("author_link_url")
				+ File.separator + "p";
		if(Config.__DEBUG_3_5_2__){
			Log.e(TAG, CurrAuthorLinkUrl);
		}
		CurrAuthorName = getIntent().getStringExtra("authorName");
		mPhoneUtils = TTApplication.getPhoneUtils();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mmHideListUtils = MMHideListUtils.getInstance();
		// 加载网上的数据
		getPagingOperator().loadData();
	}

	@Override
	public BasePagingOfListGridOperator<LocalLockData, ViewHolder> setPagingOperator() {
		return new BasePagingOfListGridOperator<LocalLockData, ViewHolder>(
				this) {

			@Override
			public List<LocalLockData> getListData(String jsonData) {
				List<LocalLockData> recommendLockerDatas = new ArrayList<LocalLockData>();
				try {
					// The "data" field is read as text and parsed again as a JSON array. If "data"
					// is missing or anything fails to parse, the catch returns whatever items were
					// collected so far, possibly none.
					JSONObject lockdata = new JSONObject(jsonData);
					String json = lockdata.getString("data");
					JSONArray jsonArray = new JSONArray(json);
					if (lockdata.has("code")) {
						String isLoadOver = new JSONObject(jsonData)
								.getString("code");
						Log.e(TAG,""+isLoadOver);
						// Code "900" turns off further paging even when the data array is empty.
						if (isLoadOver.equals("900")) {
							setpStatus(false);
						}
					}
					if (jsonArray.length() > 0) {
						setpStatus(!"900".equals(lockdata.optString("code"))); // "900": the last page
						for (int i = 0; i < jsonArray.length(); i++) {
							LocalLockData hot = new LocalLockData();
							hot.setId(jsonArray.getJSONObject(i).getString("id"));
							hot.setTitle(jsonArray.getJSONObject(i).getString(
									"title"));

							// 跳过需要隐藏的锁屏
							if (mmHideListUtils.canHideFromUMNet(hot.getTitle())) {
								continue;
							}

							hot.setIconPath(jsonArray.getJSONObject(i)
									.getString("iconPath"));
							hot.setType(jsonArray.getJSONObject(i).getString(
									"dtype"));
							recommendLockerDatas.add(hot);
						}
					}
				} catch (Exception e) {
				}
				return recommendLockerDatas;

			}

			@Override
			public LoadDataBean setLoadDataBean() {
				// The request is a GET to CurrAuthorLinkUrl as it stands when this runs, so it
				// depends on initData having filled that field first.
				return new LoadDataBean(CurrAuthorLinkUrl, null,
						RequestType.GET, "cache_smaeauthor.txt");
			}

			@Override
			public ListGridAdapter setAdapter() {
				return new LockerListGridAdapter(
						SameAuthorInterfaceActivity.this, 3);
			}

		};
	}

}
