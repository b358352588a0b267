/*
 * Builds a dialog that lets the user edit a text and share it together with an image of a custom
 * theme, or close it. The constructor reads the theme name, type and text from an Intent and
 * resolves the image path in local folders under Constant.FILE_UXLOCK_UX before any view exists.
 * onCreate then inflates the layout, sizes views either from PhoneScreenAdpt or by scaling
 * reference-width values with PhoneUtils.getWScale, and loads the image through DiyUtils. show
 * opens the dialog only while Wi-Fi or a network is on; the left button hands the edited text and
 * image to OnekeyShare, the right one just closes.
 */
package com.evvalio.unlock.diy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.sharesdk.onekeyshare.OnekeyShare;
import com.evvalio.utils.PhoneScreenAdpt;
import com.evvalio.utils.PhoneUtils;

import java.io.File;

/**
 * Share dialog for a custom theme; all inputs come from the constructor, so the Intent cannot be
 * changed after creation.
 */
public class DiyDialog extends Dialog{
	private static final String TAG = "DiyDialog";
	private Context mcontext;
	private PhoneUtils phoneUtils;
	private Button hButton_one,hButton_two;
	private TextView home_show_title_id;
	private EditText share_text_view;
	private LinearLayout show_image;
	/**
	 * String resource ids passed to setText(int) for the title and the two buttons, not literal
	 * texts.
	 */
	private int show_title_id;
	private int botton_text1_id;
	private int botton_text2_id;
	/**
	 * Screen width the fixed pixel sizes below are designed for; onCreate multiplies each by
	 * getWScale(referenceWidth).
	 */
	private static final int referenceWidth = 720;
	private static final int show_title_top = 12;
	private static final int show_title_bottom = 4;
	/**
	 * Height of the editable text box in reference units.
	 */
	private static final int share_text_view_height = 350;
	private static final int show_title_left = 5;
	private static final int show_title_right = 8;
	private final static int imageTopMargin = 12;
	private final static int imagebottomMargin = 4;
	private final static int imageLeftMargin = 8;
	private final static int imageRightMargin = 0;
	
	/**
	 * Filled by initDIY; share_text is overwritten with the user's edited text when sharing.
	 */
	private String diy_share_taskid,diy_share_url,ux_type,currIconName,share_text,share_image_path;
	/**
	 * 自定义diy主题的分享界面
	 * @param context
	 * @param theme
	 * @param phoneUtils
	 * @param divTitle
	 * @param diy_title_button_left
	 * @param diy_title_button_right
	 * @param intent
	 */
	public DiyDialog(Context context, int theme, PhoneUtils phoneUtils,int divTitle,int diy_title_button_left,int diy_title_button_right,Intent intent) {
		// initDIY runs here, not in onCreate, so the text and image path are ready when the views
		// are built; the Intent must not be null.
		super(context, theme);
		mcontext = context;
		this.phoneUtils = phoneUtils;
		show_title_id = divTitle;
		botton_text1_id = diy_title_button_left;
		botton_text2_id = diy_title_button_right;
		initDIY(intent);
	}
	
	@Override
	public void show(){
		if (Config.__DEBUG_2_9_5__) Log.e(TAG, "DiyDialog--show--");
		// Dismissing first hides a dialog that is already open even when no network is found, in
		// which case only the toast is shown.
		super.dismiss();
		if(phoneUtils.isPhoneCurrWifiOpen()||phoneUtils.isPhoneCurrNetworkOpen(mcontext)){
			this.getWindow().setWindowAnimations(R.style.dilog_Animation);
			super.show();
		} else
			phoneUtils.DisplayToast(R.string.connect_net_tip);	
	}
	/**
	 * 初始化本地保存的自定义的图片
	 * @param intent
	 */
	private void initDIY(Intent intent) {
		diy_share_url = intent.getStringExtra("diy_share_url");
		diy_share_taskid = intent.getStringExtra("diy_share_taskid");
		ux_type = intent.getStringExtra("ux_type");
		currIconName = intent.getStringExtra("currIconName");
		String show_text = intent.getStringExtra("currShowName");
		
		// ux_type picks the source: "2" uses the default text and a diy_ image from the photo
		// folder, "1000" takes the text from the share_text_content extra and the image folder,
		// anything else, including null, uses the default text and the image folder.
		if(ux_type != null && ux_type.equals("2")){
			share_text = mcontext.getString(R.string.share_front2);
			share_image_path = getserverImagePath(currIconName);
		}else if(ux_type != null && ux_type.equals("1000")){
			share_text = intent.getStringExtra("share_text_content");
			share_image_path = getShareImagePath(currIconName);
		}else{
			share_text = mcontext.getString(R.string.share_front2);
			share_image_path = getShareImagePath(currIconName);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.diyshowdialog);
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Only the width is overridden; the height stays as the theme and layout give it.
		lp.width = PhoneScreenAdpt.getInstance(mcontext)
		.getdialog_width(); 
		dialogWindow.setAttributes(lp);
		LinearLayout home_show_title_logo = (LinearLayout) findViewById(R.id.home_dialog_title_logo);
		home_show_title_id = (TextView) findViewById(R.id.home_dialog_title_id);
		share_text_view = (EditText) findViewById(R.id.home_dialog_title_txt);
		show_image = (LinearLayout) findViewById(R.id.home_dialog_image);
		hButton_one = (Button) findViewById(R.id.diy_dialog_button_one);
		hButton_two = (Button) findViewById(R.id.diy_dialog_button_two);
		// set title
		home_show_title_logo.setBackgroundResource(R.drawable.title_bg_color);
		LinearLayout.LayoutParams show_title_idParams = new LinearLayout.LayoutParams(  
		        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
		show_title_idParams.topMargin = PhoneScreenAdpt.getInstance(mcontext).getTitle_Margin_top();
		show_title_idParams.bottomMargin = PhoneScreenAdpt.getInstance(mcontext).getTitle_Margin_top();
		home_show_title_id.setLayoutParams(show_title_idParams); 
		home_show_title_id.setGravity(Gravity.CENTER); 
		home_show_title_id.setTextSize(PhoneScreenAdpt.getInstance(mcontext).getTitleFontSize());
		home_show_title_id.setTextColor(PhoneScreenAdpt.getInstance(mcontext).getTitleFontColor());
		home_show_title_id.setText(show_title_id);

		//set image
		LinearLayout.LayoutParams ImageshowParams = new LinearLayout.LayoutParams(  
				(int)(217*phoneUtils.getWScale(referenceWidth)), (int)(350*phoneUtils.getWScale(referenceWidth)));  
		// Image box is 217 by 350 reference units, truncated to int after scaling; if getWScale
		// returned 1.5 it would be 325 by 525 pixels, with a top margin of 18.
		ImageshowParams.topMargin = (int)(imageTopMargin*phoneUtils.getWScale(referenceWidth));
		ImageshowParams.leftMargin = (int)(imageLeftMargin*phoneUtils.getWScale(referenceWidth));
		ImageshowParams.rightMargin = (int)(imageRightMargin*phoneUtils.getWScale(referenceWidth));
		ImageshowParams.bottomMargin = (int)(imagebottomMargin*phoneUtils.getWScale(referenceWidth));
		show_image.setLayoutParams(ImageshowParams);
		// The image is set as the background of a LinearLayout rather than an ImageView, so it
		// stretches to the box size set above.
		Bitmap bm = new DiyUtils(mcontext).getNewDrawable(share_image_path);
		BitmapDrawable bd = new BitmapDrawable(bm);
		show_image.setBackgroundDrawable(bd); 
		
		//set show title txt
		LinearLayout.LayoutParams show_title_txtParams = new LinearLayout.LayoutParams(  
		        LinearLayout.LayoutParams.FILL_PARENT, (int)(share_text_view_height*phoneUtils.getWScale(referenceWidth)));  
		// Margins and height reuse the show_title_* constants, so the text box, not the title,
		// follows these reference values.
		show_title_txtParams.topMargin = (int)(show_title_top*phoneUtils.getWScale(referenceWidth));
		show_title_txtParams.leftMargin = (int)(show_title_left*phoneUtils.getWScale(referenceWidth));
		show_title_txtParams.rightMargin = (int)(show_title_right*phoneUtils.getWScale(referenceWidth));
		show_title_txtParams.bottomMargin = (int)(show_title_bottom*phoneUtils.getWScale(referenceWidth));
		share_text_view.setLayoutParams(show_title_txtParams); 
		share_text_view.setGravity(Gravity.TOP|Gravity.LEFT); 
		share_text_view.setTextSize(PhoneScreenAdpt.getInstance(mcontext).getTextFontSize());
		share_text_view.setTextColor(PhoneScreenAdpt.getInstance(mcontext).getTextFontColor());
		// Prefilled with share_text; the user may edit it and the click listener reads it back
		// from the view.
		share_text_view.setText(share_text);
				
		//		set button one
		  LinearLayout.LayoutParams botton_oneParams = new LinearLayout.LayoutParams(  
		        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
		  // Button sizes and margins come straight from PhoneScreenAdpt in pixels and are not
		  // scaled by getWScale.
		  botton_oneParams.leftMargin = PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton1_left();
		  botton_oneParams.topMargin = PhoneScreenAdpt.getInstance(mcontext).getButton_margin_top();
		  botton_oneParams.bottomMargin = PhoneScreenAdpt.getInstance(mcontext).getButton_margin_top();
		  hButton_one.setLayoutParams(botton_oneParams);  
		  hButton_one.setHeight(PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton_heigth());
		  hButton_one.setWidth(PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton_width());
		  hButton_one.setText(botton_text1_id);
		  hButton_one.setGravity(Gravity.CENTER);
		  hButton_one.setPadding(0, 0, 0, 0);
		  hButton_one.setTextColor(PhoneScreenAdpt.getInstance(mcontext).getButton_text_color());
		  hButton_one.setTextSize(PhoneScreenAdpt.getInstance(mcontext).getButton_text_size());
		  // Both buttons share diy_listener, which tells them apart by view id.
		  hButton_one.setOnClickListener(diy_listener);
		  hButton_one.setBackgroundResource(R.drawable.dialog_bt_left_color);
		//		set button two	
		  LinearLayout.LayoutParams botton_twoParams = new LinearLayout.LayoutParams(  
			        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
		  botton_twoParams.leftMargin = PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton3_left();
		  botton_twoParams.rightMargin = PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton3_right();
		  botton_twoParams.topMargin = PhoneScreenAdpt.getInstance(mcontext).getButton_margin_top();
		  botton_twoParams.bottomMargin = PhoneScreenAdpt.getInstance(mcontext).getButton_margin_top();
		  hButton_two.setLayoutParams(botton_twoParams);  
		  hButton_two.setHeight(PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton_heigth());
		  hButton_two.setWidth(PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton_width());
		  hButton_two.setGravity(Gravity.CENTER);
		  hButton_two.setPadding(0, 0, 0, 0);
		  hButton_two.setText(botton_text2_id);
		  hButton_two.setTextColor(PhoneScreenAdpt.getInstance(mcontext).getButton_no_text_color());
		  hButton_two.setTextSize(PhoneScreenAdpt.getInstance(mcontext).getButton_text_size());
		  hButton_two.setOnClickListener(diy_listener);
		  hButton_two.setBackgroundResource(R.drawable.dialog_bt_left_color);
	}
	
	public View.OnClickListener diy_listener = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			switch(view.getId()){
				case R.id.diy_dialog_button_one:
					Intent intent = new Intent();
					// Re-reads the edit box so the shared text is whatever the user typed, with
					// leading and trailing spaces removed.
					share_text = ((EditText)findViewById(R.id.home_dialog_title_txt)).getText().toString().trim();
					// A text of only spaces trims to empty; the break skips dismiss, so the dialog
					// stays open for editing.
					if(share_text == null || share_text.equals("")){
						phoneUtils.DisplayToast(R.string.diy_text_null);
						break;
					}
					// Share title is the theme name, text is the edited text and image is the path
					// resolved in initDIY; the link fields all use the share_url string.
					OnekeyShare oks = new OnekeyShare();				
					oks.setNotification(R.drawable.ic_launcher, getContext().getString(R.string.diy_shareing));	
					oks.setAddress("");
					oks.setTitle(currIconName);
					oks.setTitleUrl(mcontext.getString(R.string.share_url));
					oks.setText(share_text);
					oks.setImagePath(share_image_path);
					oks.setUrl(mcontext.getString(R.string.share_url));
					oks.setComment("comment");
					oks.setSite("site");
					oks.setSiteUrl(mcontext.getString(R.string.share_url));
					oks.setSilent(false);
					// The share UI is opened with the constructor's context before this dialog
					// closes.
					oks.show(mcontext);
					DiyDialog.this.dismiss();
					break;
				case R.id.diy_dialog_button_two:
					DiyDialog.this.dismiss();
					break;
				default:
					break;
				}
			}
		};
	
		
	public int dip2px(Context context, float dipValue){ 
		final float scale = context.getResources().getDisplayMetrics().density; 
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values: with
		// density 1.5, 3 dip gives 4.5 + 0.5 = 5.
		return (int)(dipValue * scale + 0.5f); 
	}
	/**
	 * 自定义的主图片路径
	 * @param currIconName
	 * @return
	 */
	public String getserverImagePath(String currIconName) {
		String conmmitToServerImagePath = null;
		// Looks in the photo subfolder of the theme named currIconName.
		String serverimage = Constant.FILE_UXLOCK_UX + currIconName+ "/photo";
		File serverImage = new File(serverimage);
		String[] filesServer = serverImage.list();
		if(filesServer == null){
			conmmitToServerImagePath = serverimage + "/" + filesServer;
		}else{
			// Every entry starting with "diy_" overwrites the result, so the last one in listing
			// order wins; null is returned when none match.
			for (int j = 0; j < filesServer.length; j++) {
				String name = filesServer[j];
				if (name.startsWith("diy_")) {
					conmmitToServerImagePath = serverimage + "/" + name;
					if (Config.__DEBUG_2_9_5__)Log.e(TAG, "conmmitToServerImagePath is : " + conmmitToServerImagePath);
				} 
			}
		}	
		return conmmitToServerImagePath;
	}
	/**
	 * 本地保存的需要分享的图片的路径
	 * @param currIconName
	 * @return
	 */
	public String getShareImagePath(String currIconName) {
		String tempImagePath = null;
		if (Config.__DEBUG_2_9_5__)Log.e(TAG, "currName is : " + currIconName);
		// Looks in the image subfolder of the theme, unlike getserverImagePath which uses photo.
		String imagePath = Constant.FILE_UXLOCK_UX + currIconName+ "/image";
		File file = new File(imagePath);
		String[] files = file.list();
		// File.list returns null when the folder is missing or unreadable; an empty string is then
		// returned.
		if(files == null){
			return "";
		}else{		
			// only the first listed image is used
			if (files.length > 0) {
					tempImagePath = files[0];
			}
			if (Config.__DEBUG_2_9_5__)Log.e(TAG, "share image path is : " + tempImagePath);
			return imagePath + "/" + tempImagePath;
			
		}
	}
}
