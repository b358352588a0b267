/*
 * Builds the header view of a share page from a layout, sizing its parts by screen width and
 * filling in the name, avatar, wallpaper and title bar. The constructor fixes the order: first the
 * head height, then the view lookups, then drawing, which reads both. The avatar starts as a
 * placeholder logo merged onto a background. A local head image replaces it when that image exists
 * and decodes. Callers attach getView, update the count with RefreshCurrVisitorsNum and free
 * bitmaps with ReleaseBitmapRes.
 */
package com.evvalio.unlock.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.obj.UserData;
import com.evvalio.utils.BitmapUtils;
import com.evvalio.utils.HandleImageDrawUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.TextUtil;
import com.evvalio.utils.UserUtil;

import java.io.File;

/**
 * 分享页面头部控制类
 * 
 * 
 */
public class ShareNothingForSelf {

	private Context mContext;

	private PhoneUtils mPhoneUtils;

	private TextUtil mTextUtil;

	private View mShareNothingForSelf;

	private LinearLayout.LayoutParams avatarParams;

	public ImageView img_top_left;

	private TextView text_top_center;

	private LinearLayout ll_head_img;

	public TextView text_link_seee_otheruser;

	private ImageView mHead_Wallpager;

	private ImageView mHead_Avatar;

	private TextView mHead_Name;

	private TextView mHead_Sig;

	private ImageView mHead_editImage;

	private TextView mHead_visitor;

	private TextView mHead_visitor_nums;

	/**
	 * Header height in 480-wide design units. InitLinearlayoutHeadHeight overwrites this default
	 * before onDrawImageAndText scales it.
	 */
	public int ll_head_height = 270;

	/**
	 * Background decoded from resources. It is the base of every merged avatar and is freed by
	 * ReleaseBitmapRes.
	 */
	private Bitmap bmpBg;

	private Bitmap bmp;

	/**
	 * Scaled copy of the local head image. Each call to getNewBitmapHeadIcon recycles it before
	 * replacing it.
	 */
	private Bitmap bmpHeadIcom = null;

	private UserData mUserData;

	public ShareNothingForSelf(Context context,Activity activity, UserData mData) {
		this.mContext = context;
		mTextUtil = new TextUtil();
		mPhoneUtils = new PhoneUtils(activity);
		mShareNothingForSelf = LayoutInflater.from(mContext)
				.inflate(R.layout.user_info_sharenothing_self, null);
		mUserData = mData;
		// This must run before onDrawImageAndText, which reads ll_head_height. findViewById must
		// also come first, since drawing uses the bound views.
		InitLinearlayoutHeadHeight();
		findViewById();
		onDrawImageAndText();
	}

	/**
	 * A width of 320 or less gives 240. A width of exactly 800 gives 300. Other widths of 720 or
	 * more give 330, and widths from 321 to 719 give 300. For example, 1080 px gives 330.
	 */
	public void InitLinearlayoutHeadHeight() {
		int w = mPhoneUtils.getPhoneScreen().widthPixels;
		if (w <= 320) {
			ll_head_height = 240;
		} else if (w >= 720) {
			if (w == 800) {
				ll_head_height = 300;
			} else {
				ll_head_height = 330;
			}
		} else {
			ll_head_height = 300;
		}
	}

	private void findViewById() {
		img_top_left = (ImageView)mShareNothingForSelf.findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView)mShareNothingForSelf.findViewById(R.id.top_template_center_tips);
		ll_head_img = (LinearLayout)mShareNothingForSelf.findViewById(R.id.ll_user_info_head_img);
		text_link_seee_otheruser = (TextView)mShareNothingForSelf.findViewById(R.id.text_link_other_user);
		mHead_Wallpager = (ImageView)mShareNothingForSelf.findViewById(R.id.user_info_head_wallpager);
		mHead_Avatar = (ImageView)mShareNothingForSelf.findViewById(R.id.user_info_head_avatar);
		mHead_Name = (TextView) mShareNothingForSelf.findViewById(R.id.user_info_head_name);
		mHead_Sig = (TextView) mShareNothingForSelf.findViewById(R.id.user_info_head_sig);
		mHead_editImage = (ImageView) mShareNothingForSelf.findViewById(R.id.user_info_edit_img);

		// The avatar is 120 design units square on screens 320 px wide or narrower and 126
		// otherwise. Each size is multiplied by getWScale(480), with a 15-unit left margin.
		if (mPhoneUtils.getPhoneScreen().widthPixels <= 320) {
			avatarParams = new LinearLayout.LayoutParams((int) (120 * mPhoneUtils.getWScale(480)),
					(int) (120 * mPhoneUtils.getWScale(480)));
		} else {
			avatarParams = new LinearLayout.LayoutParams((int) (126 * mPhoneUtils.getWScale(480)),
					(int) (126 * mPhoneUtils.getWScale(480)));
		}
		avatarParams.leftMargin = (int) (15 * mPhoneUtils.getWScale(480));
		avatarParams.gravity = Gravity.BOTTOM;
		mHead_Avatar.setLayoutParams(avatarParams);
		mHead_Avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		mHead_visitor = (TextView) mShareNothingForSelf.findViewById(R.id.user_info_head_visitor_nums_prefix);
		mHead_visitor_nums = (TextView) mShareNothingForSelf.findViewById(R.id.user_info_head_visitor_nums);
	}

	/** 清除Bitmap 资源 */
	public void ReleaseBitmapRes() {
		// Each bitmap is recycled only if present and not already recycled. The field is then
		// nulled, so a second call does nothing.
		if (bmpBg != null && !bmpBg.isRecycled()) {
			bmpBg.recycle();
			bmpBg = null;
		}
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}
	}

	/** 刷新当前访客数量 */
	public void RefreshCurrVisitorsNum(String VistorNums) {
		// A null or empty count leaves the shown value unchanged.
		if (VistorNums != null && !VistorNums.equals("")) {
			mHead_visitor_nums.setText(VistorNums);
		}
	}

	// 绘制TOP 文本及图形
	private void onDrawImageAndText() {
		mHead_Name.setText(mUserData.getAvatarName());
		// The height is ll_head_height times getWScale(480). For example, the 330 chosen for a
		// 1080 px screen becomes 330 times that factor in pixels.
		RelativeLayout.LayoutParams linearlayouthead = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				(int) (ll_head_height * mPhoneUtils.getWScale(480)));
		ll_head_img.setLayoutParams(linearlayouthead);

		bmpBg = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.user_info_head_bg);
		// The placeholder logo is merged onto the background and shown until a head image is
		// found.
		bmp = BitmapUtils.mergeImgBgUser(
				bmpBg,
				BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.user_info_unload_logo));
		mHead_Avatar.setImageBitmap(bmp);

		// The placeholder logo is shown first and is replaced only when a local head image file
		// exists and can be decoded.
		File headFile = new File(UserUtil.getLocalUserHeadPath(mContext));
		Bitmap headBmp = headFile.exists() ? BitmapFactory.decodeFile(headFile.getAbsolutePath()) : null;
		if (headBmp != null) {
			getNewBitmapHeadIcon(headBmp);
			// The avatar is rebuilt from the same background with the scaled head image produced
			// just above.
			bmp = BitmapUtils.mergeImgBgUser(bmpBg, bmpHeadIcom);
			mHead_Avatar.setImageBitmap(bmp);
		}
		// setFlags replaces all paint flags, so the next line turns anti-aliasing back on after
		// underlining.
		text_link_seee_otheruser.getPaint()
				.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		text_link_seee_otheruser.getPaint().setAntiAlias(true);

		mHead_editImage.setBackgroundResource(R.drawable.selector_user_info_edit);
		mHead_Sig.setText("");
		// 设置墙布
		if (mPhoneUtils.getPhoneScreen().widthPixels <= 320) {
			RelativeLayout.LayoutParams mWallLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) (205 * mPhoneUtils.getWScale(480)));
			mHead_Wallpager.setLayoutParams(mWallLayout);
		} else if (mPhoneUtils.getPhoneScreen().widthPixels >= 720) {
			RelativeLayout.LayoutParams mWallLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) (296 * mPhoneUtils.getWScale(480)));
			mHead_Wallpager.setLayoutParams(mWallLayout);
		} else {
			RelativeLayout.LayoutParams mWallLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) (265 * mPhoneUtils.getWScale(480)));
			mHead_Wallpager.setLayoutParams(mWallLayout);
		}
		// The wallpaper bitmap uses the 480 scale factor on narrow screens and the 540 factor
		// elsewhere.
		if (mPhoneUtils.getPhoneScreen().widthPixels <= 320) {
			mHead_Wallpager.setImageBitmap(HandleImageDrawUtils.getInstance(
					mContext).getUseTopWallpaperNewBitmap(
					R.drawable.zhanshibg, mPhoneUtils.getWScale(480),
					mPhoneUtils.getWScale(480)));
		} else {
			mHead_Wallpager.setImageBitmap(HandleImageDrawUtils.getInstance(
					mContext).getUseTopWallpaperNewBitmap(
					R.drawable.zhanshibg, mPhoneUtils.getWScale(540),
					mPhoneUtils.getWScale(540)));
		}

		text_top_center.setText(mContext.getString(R.string.myshare_title));
		// The field takes the view returned by ConverTextTypeface, and the text size is then set
		// on that view.
		text_top_center = mTextUtil.ConverTextTypeface(mContext, text_top_center);
		text_top_center.setTextSize(mPhoneUtils.px2sp(26 * mPhoneUtils.getWScale(480)));
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
	}

	/**
	 * Recycles the previous icon, then scales bmp to a square based on width. Below 540 gives 124
	 * units, 540 to 799 gives 110, 800 to 1079 gives 100, and 1080 or more gives 110, each times
	 * getWScale(480). For example, width 900 gives 100 units.
	 */
	public void getNewBitmapHeadIcon(Bitmap bmp) {
		if (bmpHeadIcom != null && !bmpHeadIcom.isRecycled()) {
			bmpHeadIcom.recycle();
			bmpHeadIcom = null;
		}
		if (mPhoneUtils.getPhoneScreen().widthPixels >= 540) {
			if (mPhoneUtils.getPhoneScreen().widthPixels >= 800
					&& mPhoneUtils.getPhoneScreen().widthPixels < 1080) {
				bmpHeadIcom = Bitmap.createScaledBitmap(bmp,
						(int) (100 * mPhoneUtils.getWScale(480)),
						(int) (100 * mPhoneUtils.getWScale(480)), true);
			} else if (mPhoneUtils.getPhoneScreen().widthPixels >= 1080) {
				bmpHeadIcom = Bitmap.createScaledBitmap(bmp,
						(int) (110 * mPhoneUtils.getWScale(480)),
						(int) (110 * mPhoneUtils.getWScale(480)), true);
			} else {// 720的频幕
				bmpHeadIcom = Bitmap.createScaledBitmap(bmp,
						(int) (110 * mPhoneUtils.getWScale(480)),
						(int) (110 * mPhoneUtils.getWScale(480)), true);
			}
		} else {
			bmpHeadIcom = Bitmap.createScaledBitmap(bmp,
					(int) (124 * mPhoneUtils.getWScale(480)),
					(int) (124 * mPhoneUtils.getWScale(480)), true);
		}
	}

	/**
	 * Returns the inflated header root. It was inflated with no parent, so the caller must attach
	 * it.
	 */
	public View getView() {
		return mShareNothingForSelf;
	}
}
