/*
 * Shows the details screen for one locally installed lock-screen theme, chosen by the
 * "currNameForZh" intent extra, and lets the user apply, share, comment on, show off or delete it.
 * onCreate first builds the helper objects, then looks up the views, then picks one of three
 * display modes ("isDiyTemp", "isNormal" with a two-image gallery, or "isOldVersion" with a single
 * image) that later steps branch on through CurrViewShow. Preview data comes from a SQLite JSON
 * record and from files under the theme's folder. Clicks are routed through onClick, and deletion
 * goes through a confirmation dialog handled by deleteAppListener.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.socialization.CommentListPage;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.ShowOffProductActivity;
import com.evvalio.unlock.diymoudle.DiyMoudleActivity;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.LocalDetailsData;
import com.evvalio.unlock.upgrade.showDialog;
import com.evvalio.unlock.user.CommentUtils;
import com.evvalio.unlock.user.ShareUtils;
import com.evvalio.unlock.view.MyGallery;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.Base64CoderUtils;
import com.evvalio.utils.ClientUtils;
import com.evvalio.utils.FileHelper;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.FileUtils;
import com.evvalio.utils.HandleImageDrawUtils;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @info 本地详情页面类
 */
public class LocalDetailsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	private static final String TAG = LocalDetailsActivity.class.getSimpleName();

	private PhoneUtils mPhoneUtils; // 手机相关工具
	private TextUtil mTextUtils; // 界面字体
	private LinearLayout ll_details_moretheme, ll_details_del, change_layout;
	private MyGallery gallery; // 显示的画廊
	private ImageView img_bottom_right, img_bottom_left, img_preview;
	public ImageView img_top_right, img_top_left;
	private TextView lock_details_info, btn_bottom_center, text_top_center, btn_see_moretheme;
	private RelativeLayout rl_details_bottom;
	/**
	 * Passed unchanged to ClientUtils.HandleOnIntemClickbtn when the theme is applied.
	 */
	private ArrayList<String> localCurrZhName; // 本地所有的名称的集合        --- 该集合需要传递过来，在本界面判断应用和设置
	private FileSpUtils mFileSpUtils;// sp的操作对象
	private CommentUtils mCommentUtils;
	private ClientUtils clientutils; // 设置或者应用的点击响应对象
	private FileHelper mFileHelper;// 文件操作对象
	private showDialog mshowDialog;
	private String currNameForZh;
	/**
	 * Name of the theme currently in use, read from shared preferences; comparing it with
	 * currNameForZh decides the "applied" label and whether delete is refused.
	 */
	private String currUseName = "";
	/**
	 * Stays an empty LocalDetailsData for DIY themes; otherwise it is replaced by the object
	 * parsed from the database JSON, so author, id and description may be missing.
	 */
	private LocalDetailsData previewData; // 本地本地预览数据对象

	/**
	 * Holds either nothing or exactly the two paths pre_1.jpg and pre_2.jpg; the gallery adapter
	 * relies on this size.
	 */
	private List<String> DetailPreviewPath = new ArrayList<String>(); // 预览图路径
	/**
	 * Three indicator dots built by InitPreviewPoint; onItemSelected only switches dots 0 and 2.
	 */
	private ImageView[] imageViews; // 预览图白点判断集合
	private ImageView imageView;
	/**
	 * One of "isDiyTemp", "isNormal" or "isOldVersion" once onCreate has chosen a mode; it is
	 * still empty while findViewById runs.
	 */
	private String CurrViewShow = "";	//当前详情界面的显示类型标识符

	private CommentListPage page;

	private DataBaseInfoManager mDataBaseInfoManager; //数据库管理对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.funlocker_client_local_details);
		// Must run before findViewById, which uses mPhoneUtils to scale layouts.
		InitClassObj();
		currNameForZh = getIntent().getStringExtra("currNameForZh");
		localCurrZhName = getIntent().getStringArrayListExtra("localCurrZhName");
		previewData = new LocalDetailsData();

		findViewById();

		// Any name containing "DIY" is treated as a user-made theme: no database lookup, no
		// preview gallery and no dots.
		if(currNameForZh.contains("DIY")){
			//设置DIY界面
			CurrViewShow = "isDiyTemp";
			btn_see_moretheme.setText(getString(R.string.to_make));
			change_layout.setVisibility(View.GONE);
			lock_details_info.setVisibility(View.GONE);
			img_bottom_right.setBackgroundResource(R.drawable.selector_client_bottom_xuanyao);
		} else {
			// The record key is the theme name with a "preview_" prefix, for example
			// "preview_Spring" for a theme named "Spring"; the empty default is what gets parsed
			// when no record exists.
			String json = mDataBaseInfoManager.getValueByKeyFromSqlite("preview_"+currNameForZh, "");
			if (Config.__DEBUG_3_4_0__) {
				Log.e(TAG, "数据库获取本地预览数据："+json);
			}
			this.previewData = JsonUtils.getInstance().JsonToUnlockPreviewDataObj(json);
			// Set before the file check so that the mode stays "isNormal" only when both preview
			// images exist; otherwise it is changed to "isOldVersion" below.
			CurrViewShow = "isNormal";
			btn_see_moretheme.setText(getString(R.string.With_the_theme));
			img_bottom_right.setBackgroundResource(R.drawable.selector_client_bottom_pinglun);	//设置评论的图片样式

			//存在 pre_1/pre_2 预览图时以画廊显示，否则按旧版主题处理
			DetailPreviewPath = new ArrayList<String>();
			String pre1 = Constant.FILE_UXLOCK_UX + currNameForZh + File.separator + "image/pre_1.jpg";
			String pre2 = Constant.FILE_UXLOCK_UX + currNameForZh + File.separator + "image/pre_2.jpg";
			Log.e(TAG, "预览图1 is：" + pre1 + " 预览图2 is：" + pre2);
			File preFile1 = new File(pre1);
			File preFile2 = new File(pre2);
			if(preFile1.exists() && preFile2.exists()){
				//此时预览图存在，则同时显示预览图和情景
				img_preview.setVisibility(View.GONE);
				change_layout.setVisibility(View.VISIBLE);
				lock_details_info.setVisibility(View.VISIBLE);
				//取info文件值
				String infoPath = Constant.FILE_UXLOCK_UX + currNameForZh + File.separator + "txt/info.txt";
				if(Config.__DEBUG_3_5_5__){
					Log.e(TAG, "info path is : " + infoPath);
				}
				String info = FileUtils.getStringFromTxt(infoPath);
				if(Config.__DEBUG_3_5_5__){
					Log.e(TAG, "UX2 锁屏描述 info IS : " + info);
				}
				// The description found here can still be replaced in InitData, which sets the
				// database description over it whenever that one is non-empty.
				String desc = ClientUtils.getStringFromSpecifiedKey(info, "tpad2ux", "[ldesc]");
				if(Config.__DEBUG_3_5_5__){
					Log.e(TAG, "UX2 锁屏描述 desc IS : " + desc);
				}
				if(desc!=null && !desc.equals("")){
					lock_details_info.setText(desc);
				} else {
					lock_details_info.setVisibility(View.GONE);
				}

				DetailPreviewPath.clear();
				DetailPreviewPath.add(pre1);
				DetailPreviewPath.add(pre2);
			} else {
				CurrViewShow = "isOldVersion";
				change_layout.setVisibility(View.VISIBLE);
				lock_details_info.setVisibility(View.VISIBLE);
			}
			// Called for both "isNormal" and "isOldVersion", so the dots exist before the gallery
			// can report a selection.
			InitPreviewPoint();
		}


		// Read after the mode is chosen and before InitData, which needs it to label the apply
		// button.
		currUseName = mFileSpUtils.getCurrUseUnlockName();
		if (currUseName == null)
			currUseName = "";
		InitData();
		HandRegisterBtnEvent();
	}


	/**
	 * 获取作者主题的链接
	 *
	 * @return null || url
	 */
	public String getCurrAuthorThemeLinkUrl() {
		// Returns null when the author is null or empty; otherwise it appends the author name,
		// encoded by Base64CoderUtils.encodeString, to a fixed base path, so
		// startActivityByParamsSameAuthor can tell whether to open the author page or show a
		// toast.
		String url = null;
		if (previewData.getCurrAuthor() != null && !previewData.getCurrAuthor().equals("")) {
			url = "http://www.themes.example/ums3-client2/app/";
			url = url + "f/author/";
			url = url + Base64CoderUtils.encodeString(previewData.getCurrAuthor());
		}
		return url;
	}

	/**
	 * 实例各种工具类
	 */
	public void InitClassObj() {
		this.mTextUtils = new TextUtil();
		this.mPhoneUtils = new PhoneUtils(this);
		this.mFileSpUtils = new FileSpUtils(this);
		this.clientutils = new ClientUtils(this);
		this.mFileHelper = new FileHelper(this);
		this.mCommentUtils = CommentUtils.getInstance(this);
		this.mDataBaseInfoManager = DataBaseInfoManager.getInstance(this);
	}

	/**
	 * 实例各个数据
	 */
	public void InitData() {

		//根据屏幕宽度比例设置底部布局尺寸
		RelativeLayout.LayoutParams lrp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (80f * mPhoneUtils.getWScale(480)));
		lrp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl_details_bottom.setLayoutParams(lrp);

		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int) (328f * mPhoneUtils.getWScale(720)), (int) (76f * mPhoneUtils.getWScale(720)));
		layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		btn_bottom_center.setLayoutParams(layoutParam);

		// A non-empty database description takes priority over the info.txt text set in onCreate;
		// with neither, the text is hidden only when there is no gallery.
		if (previewData.getUnlockDesc() != null && !previewData.getUnlockDesc().equals("")) {
			lock_details_info.setText(previewData.getUnlockDesc());
		} else {
			if (DetailPreviewPath.isEmpty()) {
				lock_details_info.setVisibility(View.GONE);
			}
		}

		text_top_center.setText(currNameForZh);
		text_top_center.setTextSize(mPhoneUtils.px2sp(26.0f * mPhoneUtils.getWScale(480)));

		// The returned view is reassigned to the field, so later calls use the object with the
		// converted typeface.
		this.btn_bottom_center = mTextUtils.ConverTextTypeface(getApplicationContext(), this.btn_bottom_center); // 设置底部字体
		this.btn_bottom_center.setTextSize(mPhoneUtils.px2sp(24.0f * mPhoneUtils.getWScale(480)));
		// The label set here also acts as state: onClick compares the button text to know whether
		// the theme is already applied.
		if (currUseName.equals(currNameForZh)) {
			btn_bottom_center.setText(getString(R.string.already_apply));
		} else {
			btn_bottom_center.setText(getString(R.string.apply));
		}

		Log.e(TAG, "CurrViewShow is : " + CurrViewShow);
		// "isNormal" always has the two preview paths, matching the adapter's fixed count of two.
		if(CurrViewShow.equals("isNormal")){
			img_preview.setVisibility(View.GONE);
			gallery.setVisibility(View.VISIBLE);
			gallery.setAdapter(new DetailsAdapter(this, DetailPreviewPath));
			gallery.setSelection(0);
			gallery.setSpacing((int) ((-20f) * mPhoneUtils.getWScale(480)));
		} else {
			img_preview.setVisibility(View.VISIBLE);
			if(CurrViewShow.equals("isDiyTemp")){
				//diy 界面情况，应用路径不同
				img_preview.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(Constant.FILE_UXLOCK_PATH
						+ "/content/" + currNameForZh + "/photo/diy_tu1.jpg")));
			} else if (!DetailPreviewPath.isEmpty()) {
				img_preview.setVisibility(View.GONE);
				gallery.setVisibility(View.VISIBLE);
				gallery.setOnItemSelectedListener(this);
				gallery.setAdapter(new DetailsAdapter(this, DetailPreviewPath));
				gallery.setSelection(0);
				gallery.setSpacing((int) ((-20f) * mPhoneUtils.getWScale(480)));
			} else {
				// Tries a .jpg named after the theme, then a .png, and falls back to a bundled
				// default drawable when neither file exists.
				String path = Constant.FILE_UXLOCK_PATH + "/content/" + currNameForZh + "/image/" + currNameForZh + ".jpg";
				if (!new File(path).exists()) {
					path = Constant.FILE_UXLOCK_PATH + "/content/" + currNameForZh + "/image/" + currNameForZh + ".png";
				}
				if (!new File(path).exists()) {
					img_preview.setBackgroundDrawable(getResources().getDrawable(R.drawable.deails_default_preview));
				} else {
					img_preview.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(getApplicationContext()).getBitmapFromFile(path)));
				}
			}
		}
	}

	/**
	 * 创建预览图指示点
	 */
	public void InitPreviewPoint() {
		// Each dot is sized at 12 units on the 480-wide scale and appended to the viewGroup
		// layout; calling this twice would add another three dots.
		imageViews = new ImageView[3];
		for (int i = 0; i < 3; i++) {
			imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams((int) (12f * mPhoneUtils.getWScale(480)), (int) (12f * mPhoneUtils.getWScale(480))));
			imageViews[i] = imageView;

			((LinearLayout) findViewById(R.id.viewGroup)).addView(imageViews[i]);
			Log.e(TAG, "InitPreviewPoint InitPreviewPoint InitPreviewPoint " + i);
			Log.e(TAG, "change_layout.getVisibility() is : " + change_layout.getVisibility());
		}
	}

	/**
	 * 事件统一处理
	 */
	public void HandRegisterBtnEvent() {
		this.ll_details_del.setOnClickListener(this);
		this.ll_details_moretheme.setOnClickListener(this);
		this.btn_bottom_center.setOnClickListener(this);
		this.img_bottom_left.setOnClickListener(this);
		this.img_bottom_right.setOnClickListener(this);

		// The gallery listener is only needed in "isNormal" because only that mode shows the
		// gallery with dots.
		if (CurrViewShow.equals("isNormal")) {
			gallery.setOnItemSelectedListener(this);
		}


		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		// The back icon finishes with the same slide-out animation as the hardware back key.
		img_top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LocalDetailsActivity.this.finish();
				LocalDetailsActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});

		img_top_right.setVisibility(View.VISIBLE);
		img_top_right.setBackgroundResource(R.drawable.selector_client_top_delete);
		// Opens the same delete confirmation as the bottom delete button.
		img_top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCurrUnlock();
			}
		});

	}

	/**
	 * 监听点击键盘的返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the slide-back animation before the event is handed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 控件统一声明
	 */
	@SuppressWarnings("deprecation")
	public void findViewById() {
		gallery = (MyGallery) findViewById(R.id.local_details_gallery);

		// onCreate calls this before CurrViewShow is set, so the else branch runs and img_preview
		// is looked up here; InitData later switches the gallery on for "isNormal".
		if (CurrViewShow.equals("isNormal")) {
			gallery.setVisibility(View.VISIBLE);
		} else {
			//此时只显示图片，无论是否包含xml
			gallery.setVisibility(View.GONE);
			img_preview = (ImageView) findViewById(R.id.img_preview);
			img_preview.setVisibility(View.VISIBLE);
			// Single preview image is 360 × 600 units on the 480-wide scale, centred in its
			// parent.
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((int) (360f * mPhoneUtils.getWScale(480)), (int) (600f * mPhoneUtils.getWScale(480)));
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			img_preview.setLayoutParams(rlp);
		}

		change_layout = (LinearLayout) findViewById(R.id.change_layout);
		btn_see_moretheme = (TextView) findViewById(R.id.btn_see_moretheme);
		rl_details_bottom = (RelativeLayout) findViewById(R.id.rl_details_bottom);
		lock_details_info = (TextView) findViewById(R.id.lock_details_info);

		this.img_top_left = (ImageView) findViewById(R.id.top_template_left_icon);
		this.img_top_right = (ImageView) findViewById(R.id.top_template_right_icon);
		this.text_top_center = (TextView) findViewById(R.id.top_template_center_tips);

		this.ll_details_del = (LinearLayout) findViewById(R.id.ll_details_del);
		this.ll_details_moretheme = (LinearLayout) findViewById(R.id.ll_details_moretheme);
		this.btn_bottom_center = (TextView) findViewById(R.id.btn_bottom_center);
		this.img_bottom_left = (ImageView) findViewById(R.id.img_bottom_left);
		this.img_bottom_right = (ImageView) findViewById(R.id.img_bottom_right);

		RelativeLayout top_title_rl = (RelativeLayout) findViewById(R.id.top_title_rl);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (110f * mPhoneUtils.getWScale(720)));
		top_title_rl.setLayoutParams(layoutParams);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 lights the first dot and any other position lights the third; with the
		// two-item gallery this means page 1 → dot 0, page 2 → dot 2.
		if (position == 0) {
			imageViews[0].setBackgroundResource(R.drawable.details_preview_select);
			imageViews[2].setBackgroundResource(R.drawable.details_preview_unselect);
		} else {
			imageViews[2].setBackgroundResource(R.drawable.details_preview_select);
			imageViews[0].setBackgroundResource(R.drawable.details_preview_unselect);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_details_moretheme:
			// Both branches open further screens that need a network, so either Wi-Fi or another
			// connection must be up.
			if (mPhoneUtils.isPhoneCurrWifiOpen() || mPhoneUtils.isPhoneCurrNetworkOpen(this)) {
				// The DIY path opens the DIY editor and closes this screen; every other case opens
				// the same-author list, which itself shows a toast when there is no author.
				if (btn_see_moretheme.getText().equals(getString(R.string.to_make)) && CurrViewShow.equals("isDiyTemp")) {
					startActivity(new Intent(this, DiyMoudleActivity.class));
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					LocalDetailsActivity.this.finish();
					this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				} else {
					this.startActivityByParamsSameAuthor();
					this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			} else {
				mPhoneUtils.DisplayToast(getString(R.string.connect_net_tip));
			}
			break;
		case R.id.ll_details_del:
			// Any dialog still open is dismissed first so a second tap does not stack
			// confirmations; deleteAppListener receives the button clicks.
			if (mPhoneUtils != null) {
				if (mshowDialog != null) {
					mshowDialog.dismiss();
					mshowDialog = null;
				}
				mshowDialog = mPhoneUtils.showAlert(R.string.menu_delete, "\"" + currNameForZh + "\"" + getString(R.string.deleteTip),
						R.string.Alert_conf_btn, R.string.cancle, deleteAppListener);
			}
			break;
		case R.id.img_bottom_left:
			// A theme with a database description is shared with its preview and description;
			// otherwise only its name is shared.
			if (this.previewData != null && previewData.getUnlockDesc() != null && !previewData.getUnlockDesc().equals("")) {
				ShareUtils.getInstance(this).ShareForOnLine(this.currNameForZh, "", previewData.getPreviewLock(), previewData.getUnlockDesc());
			} else {
				ShareUtils.getInstance(getApplicationContext()).Share(currNameForZh);
			}
			YouMengLogUtils.openClickShare(getApplicationContext(), "local");
			break;
		case R.id.btn_bottom_center:
			// The button text doubles as the "already applied" state set in InitData.
			if (btn_bottom_center.getText().equals(getString(R.string.already_apply))) {
				mPhoneUtils.DisplayToast(getString(R.string.currUsing));
			} else {
				clientutils.HandleOnIntemClickbtn(currNameForZh, currUseName, localCurrZhName);
				// the theme in use from now on, which Delete may not remove
				if (currNameForZh.equals(mFileSpUtils.getCurrUseUnlockName())) {
					currUseName = currNameForZh;
				}
				// Themes whose name ends in "DIY" keep the "apply" label after being applied.
				if (!currNameForZh.endsWith("DIY"))
					btn_bottom_center.setText(getString(R.string.already_apply));
			}
			break;
		case R.id.img_bottom_right:
			// 此处此时有可能是预览图，也有可能是静图，如果是静图而此时点击此按钮则不需要进行响应
			if (CurrViewShow.equals("isNormal")) {
				// A comment page needs the theme id from the database record; without it the user
				// only gets a "link not found" toast.
				if (previewData != null && previewData.getId() == null) {
					mPhoneUtils.DisplayToast(getString(R.string.nofound_the_link));
					break;
				}

				page = new CommentListPage();
				page.setTopic(previewData.getId(), previewData.getThemeTitle(), mCommentUtils.getPhoneSysTime(), previewData.getCurrAuthor());
				page.setOnekeyShare(mCommentUtils.initOnekeyShare(currNameForZh));
				page.setCommentFilter(mCommentUtils.initFileter());
				page.show(this, null);
			} else if (CurrViewShow.equals("isDiyTemp")) {
				//主題晒单的功能
				Intent activity = new Intent(getApplicationContext(), ShowOffProductActivity.class);
				activity.putExtra("name", currNameForZh);
				// The show-off screen receives the theme name and the path of its .png image under
				// the content folder.
				activity.putExtra("img_path", Constant.FILE_UXLOCK_PATH + "/content/" + currNameForZh + "/image/" + currNameForZh + ".png");
				startActivity(activity);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				YouMengLogUtils.openOnClickXuanyaoBtn(getApplicationContext());		//这是友盟记录点击晒单的次数
			} else if (CurrViewShow.equals("isOldVersion")) {
				mPhoneUtils.DisplayToast(getString(R.string.nofound_the_link));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 监听关闭按钮
	 */
	public View.OnClickListener deleteAppListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_button_one:
				// 要删除的是当前使用的，删除失败
				if (currUseName.equals(currNameForZh)) {
					mPhoneUtils.DisplayToast(R.string.currUsing);
					mshowDialog.dismiss();
					break;
				}
				String delDirPath = Constant.FILE_UXLOCK_UX + currNameForZh + File.separator;

				// Deletes the whole theme folder under FILE_UXLOCK_UX; on success the screen
				// closes because the theme it shows no longer exists.
				boolean delFlag = FileHelper.deleteDir(delDirPath);
				if (delFlag) {
					mPhoneUtils.DisplayToast(R.string.delete);
					mshowDialog.dismiss();
					finish();
					overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				} else {
					mPhoneUtils.DisplayToast(getString(R.string.delete_fail));
				}
				mshowDialog.dismiss();
				break;
			case R.id.dialog_button_two:
				mshowDialog.dismiss();
				break;
			case R.id.dialog_button_three:
				mshowDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 本地详情预览图适配器类
	 */

	private class DetailsAdapter extends BaseAdapter {

		private Context mContext;
		private List<String> detailsListUrl; // 资源路径

		public DetailsAdapter(Context context, List<String> url) {
			mContext = context;
			detailsListUrl = url;
		}

		@Override
		public int getCount() {
			// Fixed at two pages, so it depends on the list always holding the pre_1 and pre_2
			// paths.
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return detailsListUrl.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Shared across calls and reassigned in each getView, either to a new holder or to the one
		 * stored in the recycled view's tag.
		 */
		private ViewHolder holder = null;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.funlocker_client_details_preview_item, null);

				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.details_preview_img);
				holder.rl_client_content = (RelativeLayout) convertView.findViewById(R.id.rl_client_content);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Layout parameters are rebuilt on every call, so recycled views get the same 40-unit
			// left margin and 300 × 500 image size as new ones.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = (int) (40f * mPhoneUtils.getWScale(480));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			holder.rl_client_content.setLayoutParams(params);

			RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams((int) (300f * mPhoneUtils.getWScale(480)), (int) (500f * mPhoneUtils.getWScale(480)));
			holder.img.setLayoutParams(mlp);

			// The image is decoded from its file on every call, with no caching between pages.
			if (!detailsListUrl.isEmpty() && detailsListUrl.size() > 0)
				holder.img.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(detailsListUrl.get(position)))); // 按路径加载预览图

			return convertView;
		}

		class ViewHolder {
			ImageView img;
			RelativeLayout rl_client_content;
		}
	}

	/**
	 * 跳转到同一作者的主题列表页面
	 */
	public void startActivityByParamsSameAuthor() {
		// The author URL is recomputed on each call; null or empty means no author is known and
		// only a toast is shown.
		if (this.getCurrAuthorThemeLinkUrl() != null && !this.getCurrAuthorThemeLinkUrl().equals("")) {
			Intent activity = new Intent(this, SameAuthorInterfaceActivity.class);
			activity.putExtra("author_link_url", getCurrAuthorThemeLinkUrl());
			activity.putExtra("authorName", previewData.getCurrAuthor());
			startActivity(activity);
			this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			mPhoneUtils.DisplayToast(getString(R.string.no_author_info));
		}
	}

	/**
	 * 这是详情界面下方的删除按钮响应事件   先需要判断当前主题是否在使用，当在使用时，不能删除
	 */
	public void deleteCurrUnlock() {
		// Only builds the confirmation dialog; the in-use check and the folder deletion happen in
		// deleteAppListener once the first button is pressed.
		if (mPhoneUtils != null) {
			if (mshowDialog != null) {
				mshowDialog.dismiss();
				mshowDialog = null;
			}
			mshowDialog = mPhoneUtils.showAlert(R.string.menu_delete, "\"" + currNameForZh + "\"" + getString(R.string.deleteTip),
					R.string.Alert_conf_btn, R.string.cancle, deleteAppListener);
		}
	}

}
