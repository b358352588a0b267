/*
 * Drives a screen that combines a template picture with a photo from the gallery or camera, adds
 * optional text, and saves the result. Intent extras name the template and its directory.
 * initFileString checks that the template picture exists, and initView builds the views; the
 * activity finishes early if either step fails. A static diy_status value steps through select,
 * edit, finish, text-edit and save states, and setBtnStatue maps each state to button visibility
 * and template transparency. Photos come back through onActivityResult, and text through
 * callbackEditTextDialog; DiyMaker loads bitmaps, opens the picker or camera and performs the
 * save.
 */
package com.evvalio.unlock.diy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.slidingmenu.fragment.LocalDetailsActivity;
import com.evvalio.unlock.upgrade.showDialog;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.HandleImageDrawUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.TextUtil;

import java.io.File;

public class DiyMadingActivity extends Activity implements OnClickListener,
        OnTouchListener {

    private static final String TAG = "DIY activity";
    /**
     * Self reference used wherever a Context or listener is needed, including from inner code
     * paths.
     */
    private DiyMadingActivity client = DiyMadingActivity.this;
    private PhoneUtils diyphoneutils;
    private ViewGroup diyRelativeLayout;
    /**
     * Screen size in pixels, read once in initView and passed to DiyMaker, the photo view and the
     * text view.
     */
    private int widthPhone;
    private int heightPhone;
    private DiyPhotoImgView photoImgV;
    private Button btnGallery, btnSave, btnPhotograph, btnConfirm;

    private DiyMaker diyMaker;
    private Bitmap photoBitmap;
    private ImageView gettextBtn;
    private Bitmap moudlebitmap;
    private ImageView moudleImgV;
    ProgressDialog save_Progress;
    private DTextView textView;
    private LinearLayout text_viewArea;
    private LinearLayout.LayoutParams textparm;
    private TextUtil textUtil;
    /**
     * Width ratio against a 480-pixel baseline, computed by getScale after widthPhone is set;
     * before initView it stays 0.
     */
    public float scale_size;
    /**
     * Last text colour and size chosen in the edit dialog, so reopening the dialog starts from
     * them; they default to black and 30.
     */
    private int color = Color.BLACK;
    private float font_size = 30.0f;
    // 模板名称
    private static String moudle_name;
    // 制作后生成的作品名称
    private static String moudle_pr_name;
    // 模板地址
    private static String moudleDir;
    //模板图片地址
    private static String moudlePath;
    private static String moudleDirPrefix;
    // diy拍照状态
    private static int diy_status = 1;
    /**
     * One-shot hint flags indexed like SET_LIST: 0 for the photo-select hint, 1 for the photo-edit
     * hint, 2 for the text-move hint.
     */
    private static Boolean[] First_Photo_Edit = new Boolean[] { false, false,
            false };

    /**
     * State values are ordered; onTouch relies on FINISH, TEXT_EDIT and SAVE all being at least 3.
     */
    private final int DIY_MAKE_STATUS_PHOTO_SELECT = 1;
    private final int DIY_MAKE_STATUS_PHOTO_EDIT = 2;
    private final int DIY_MAKE_STATUS_PHOTO_FINISH = 3;
    private final int DIY_MAKE_STATUS_TEXT_EDIT = 4;// 添加文本
    private final int DIY_MAKE_STATUS_SAVE = 5;
    private final int DIY_FINISH_AND_SAVE = 0;

    /**
     * Request codes handed to DiyMaker when launching the camera or gallery, then matched against
     * requestCode in onActivityResult.
     */
    private final static int RESULT_FROMCARMER = 0;// 获得照片的标志
    private final static int RESULT_FROMFOLDER = 1;// 获得照片的标志
    private final static int RESULT_USERTEXT = 2;// 添加文本的标志

    
    /**
     * Extra key under which the text result is read for RESULT_USERTEXT.
     */
    public final static String  result_userText="USER_INPUTTEXT";
    public showDialog mshowDialog;
    public static final String SHARED_PREFS_NAME = "com.evvalio.unlock.diy.setting";
    /**
     * Database keys for the hint flags; position i is stored in and loaded into
     * First_Photo_Edit[i].
     */
    private final String[] SET_LIST = { "DIY_PHOTO_SELECT",
            "DIY_PHPTP_EDIT", "DIY_TEXT_MOVE" };
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, so these two calls keep
        // their place above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.diydesignview);
        YouMengLogUtils.openDiyActivity(client);
        initFileString();
    }

    private void initFileString() {
        // The prefix is joined to the name with no separator added, so prefix "dir/" and name "a"
        // give moudleDir "dir/a" and moudlePath "dir/a/photo/tu1.png".
        moudle_name = getIntent().getStringExtra("diy_template_name");
        moudle_pr_name = getIntent().getStringExtra("after_production_name");
        moudleDirPrefix = getIntent().getStringExtra("diy_template_adr_prefix");
        moudleDir = moudleDirPrefix + moudle_name;
        moudlePath = moudleDir + "/photo/tu1.png";
        if (Config.__DEBUG_3_5_0__) {
            Log.e(TAG, "模板路徑前綴 is： " + moudleDirPrefix);
            Log.e(TAG, "模板的名称 moudle_name is： " + moudle_name);
            Log.e(TAG, "製作后的作品名稱 ： moudle_name is ： " + moudle_pr_name);
            Log.e(TAG, "模板路径 is： " + moudleDir);
            Log.e(TAG, "模板图片地址 is： " + moudlePath);
        }
        // Missing template picture ends the activity at once with the same slide-out animation as
        // the back key.
        File f = new File(moudlePath);
        if (!f.exists()) {
            DiyGetLog("moudlePath not exit!");
            Toast.makeText(this, R.string.DiyViewMoucleFileFailed,
                    Toast.LENGTH_SHORT).show();
            this.finish();
            this.overridePendingTransition(R.anim.in_from_left,
                    R.anim.out_to_right);
        } else {
            initView();
            // initView can finish the activity without creating the views when the bitmap fails to
            // load. This check keeps setBtnStatue from touching views that were never found.
            if (moudlebitmap != null) {
                diy_status = DIY_MAKE_STATUS_PHOTO_SELECT;
                setBtnStatue();
            }
        }
    }

    /**
     * Loads the hint flags, sizes helpers to the screen, loads the template bitmap and wires every
     * control. On a null bitmap it finishes instead, leaving all view fields null.
     */
    private void initView() {

        // Flags must be loaded before the photo-select hint check at the end of this method.
        getSetting();
        textUtil = new TextUtil();
        diyphoneutils = new PhoneUtils(this);
        widthPhone = diyphoneutils.getPhoneScreen().widthPixels;
        heightPhone = diyphoneutils.getPhoneScreen().heightPixels;
        diyMaker = new DiyMaker(this, moudle_name, moudle_pr_name,
                moudleDirPrefix, widthPhone);
        // Depends on widthPhone, so it must stay after the screen size is read; for example, a
        // width of 720 gives 1.5.
        scale_size = getScale();

        photoImgV = (DiyPhotoImgView) findViewById(R.id.photoImgView);
        photoImgV.initView(widthPhone, heightPhone);
        // The photo view stays hidden until a picture is chosen and the state moves to PHOTO_EDIT.
        photoImgV.setVisibility(View.GONE);
        moudlebitmap = diyMaker.getMoudleBitmap(moudlePath);
        if (moudlebitmap == null) {
            DiyGetLog("moudlePath not exit!");
            Toast.makeText(this, R.string.DiyViewMoucleFileFailed,
                    Toast.LENGTH_SHORT).show();
            this.finish();
            this.overridePendingTransition(R.anim.in_from_left,
                    R.anim.out_to_right);
        } else {
            moudleImgV = (ImageView) findViewById(R.id.mouldeImgView);
            moudleImgV.setImageBitmap(moudlebitmap);
            // Touching the template is how a finished photo goes back into edit mode; see onTouch.
            moudleImgV.setOnTouchListener(this);

            btnGallery = (Button) findViewById(R.id.btnGallery);
            btnGallery.setOnTouchListener(this);
            btnGallery.setOnClickListener(client);
            btnConfirm = (Button) findViewById(R.id.btnConfirm);
            btnConfirm.setOnClickListener(client);
            btnConfirm = textUtil.ConverTextTypeface(this, btnConfirm);
            float text_size = 22.0f;
            // The 22-pixel base text size is scaled by the width factor and converted to sp, so
            // the button text keeps its proportion across screens.
            text_size = text_size * diyphoneutils.getWScale(480);
            btnConfirm.setTextSize(diyphoneutils.px2sp(text_size));
            // Confirm and save share one centred layout of 328 by 76 base units; setBtnStatue
            // shows them in different states, so they can occupy the same spot.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    (int) ((float) 328 * diyphoneutils.getWScale(720)),
                    (int) ((float) 76 * diyphoneutils.getWScale(720)));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);//居中显示
            btnConfirm.setLayoutParams(layoutParams);
            btnSave = (Button) findViewById(R.id.btnSave);
            btnSave.setOnClickListener(client);
            btnSave = textUtil.ConverTextTypeface(this, btnSave);
            btnSave.setTextSize(diyphoneutils.px2sp(text_size));
            btnSave.setLayoutParams(layoutParams);
            btnPhotograph = (Button) findViewById(R.id.btnPhotograph);
            btnPhotograph.setOnTouchListener(this);
            btnPhotograph.setOnClickListener(client);

            gettextBtn = (ImageView) findViewById(R.id.diygettextBtn);
            gettextBtn.setImageDrawable(new BitmapDrawable(HandleImageDrawUtils
                    .getInstance(client).getBitmapFromDrawable(
                            R.raw.diygettext)));
            gettextBtn.setOnTouchListener(this);
            gettextBtn.setOnClickListener(client);

            textView = new DTextView(client, widthPhone, heightPhone);
            textView.setSingleLine(false); //设置多行显示
            // Integer division happens first: a width of 1000 gives 333 * 2 = 666, not 667.
            textView.setMaxWidth(widthPhone / 3 * 2);
            textView.setOnClickListener(client);
            text_viewArea = (LinearLayout) findViewById(R.id.text_viewArea);
            textparm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            text_viewArea.addView(textView, textparm);

            ViewGroup layoutBottom = (ViewGroup) findViewById(R.id.layoutBottom);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    (int) ((float) 80 * diyphoneutils.getWScale(480)));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutBottom.setLayoutParams(lp);
            diyRelativeLayout = (ViewGroup) findViewById(R.id.diyRelativeLayout);
            // The photo-select hint shows once; the flag is set here and written to the database
            // in onDestroy.
            if (!First_Photo_Edit[0]) {
                Toast.makeText(this, R.string.DIY_PhotoSelect_Info,
                        Toast.LENGTH_SHORT).show();
                First_Photo_Edit[0] = true;
            }
        }

    }

    /**
     * Persists the hint flags, then recycles both bitmaps and lets DiyMaker release its resources.
     * It nulls each one so later code sees them as gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DiyGetLog("DIY activity  onDestroy!!!");
        // 保存提示是否已显示的设置
        resaveSetting();
        if (diyphoneutils != null) {
            diyphoneutils = null;
        }

        if (photoBitmap != null) {
            // Each bitmap is only nulled when it was not already recycled.
            if (!photoBitmap.isRecycled()) {
                photoBitmap.recycle();
                photoBitmap = null;
            }
        }

        if (moudlebitmap != null) {
            if (!moudlebitmap.isRecycled()) {
                moudlebitmap.recycle();
                moudlebitmap = null;
            }
        }

        if (diyMaker != null) {
            diyMaker.recovery();
            diyMaker = null;
        }
    }

    /**
     * Touches the child views leave unhandled reach here. A press while in PHOTO_FINISH returns to
     * PHOTO_EDIT, and returning true consumes every such event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (diy_status == DIY_MAKE_STATUS_PHOTO_FINISH) {
                    diy_status = DIY_MAKE_STATUS_PHOTO_EDIT;
                    setBtnStatue();
                }
                break;
            case MotionEvent.ACTION_UP:
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Returns false so the touched view still runs its own handling, which lets the click
     * listeners on the same buttons fire.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.mouldeImgView:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // From finish, text-edit or save, touching the template reopens photo
                        // editing. This also re-shows confirm, hides save and makes the template
                        // translucent again.
                        if (diy_status >= DIY_MAKE_STATUS_PHOTO_FINISH) {
                            diy_status = DIY_MAKE_STATUS_PHOTO_EDIT;
                            setBtnStatue();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                break;
            case R.id.diygettextBtn:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Swaps in the pressed image on down and restores the normal one on up,
                        // giving the text button a pressed look.
                        gettextBtn.setImageDrawable(new BitmapDrawable(
                                HandleImageDrawUtils.getInstance(client)
                                        .getBitmapFromDrawable(
                                                R.raw.diygettext_down)));
                        break;
                    case MotionEvent.ACTION_UP:
                        gettextBtn.setImageDrawable(new BitmapDrawable(
                                HandleImageDrawUtils.getInstance(client)
                                        .getBitmapFromDrawable(
                                                R.raw.diygettext)));
                        break;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Only the back key is handled: it finishes with the slide-out animation and then defers to
     * the superclass. Every other key returns false so the system processes it.
     */
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {

        boolean flag = false;
        switch (keyCoder) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                this.overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
                flag = super.onKeyDown(keyCoder, event);
                break;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.diygettextBtn:
                openEditTextDialog();
                // The state change makes the text view visible; the dialog reports back through
                // callbackEditTextDialog.
                diy_status = DIY_MAKE_STATUS_TEXT_EDIT;
                setBtnStatue();
                break;
            case R.id.btnGallery:// 图库选择照片
                diyMaker.openTheSystemFolder(RESULT_FROMFOLDER);
                break;
            case R.id.btnConfirm:// 确定裁剪的照片
                // Confirm only advances from PHOTO_EDIT; in any other state a hint asks the user
                // to pick a photo first.
                if (diy_status == DIY_MAKE_STATUS_PHOTO_EDIT) {
                    diy_status = DIY_MAKE_STATUS_PHOTO_FINISH;
                    setBtnStatue();
                } else {
                    Toast.makeText(this, R.string.DIY_selectphoto_info,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnSave: // 保存
                YouMengLogUtils.openDiySaveProduct(client);
                diyfinished();
                break;
            case R.id.btnPhotograph:// 打开系统照相機
                diyMaker.openSystemCarmer(RESULT_FROMCARMER);
                break;
        }

    }

    /**
     * Needs at least 1048576 bytes (1 MiB) free on external storage before saving.
     */
    private void diyfinished() {
        if (!diyphoneutils
                .checkTcardCapacity(1048576L)) {
            Toast.makeText(this, R.string.need_storage_Tcard, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Entering SAVE first hides the buttons and a blank text view before the layout is
            // passed to saveScreenImage.
            diy_status = DIY_MAKE_STATUS_SAVE;
            setBtnStatue();
            showSaveDialog();// 显示保存动态栏
            if (diyMaker.saveScreenImage(diyRelativeLayout, photoBitmap,
                    moudlePath, moudleDir)) {
                Toast.makeText(client, getString(R.string.diy_has_make_done),
                        Toast.LENGTH_LONG).show();
                Intent intent = new Intent(DiyMadingActivity.this,
                        LocalDetailsActivity.class);
                // On success the details screen is opened with the product name and the stored
                // list, and closeSaveDialog finishes this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("currNameForZh", moudle_pr_name);
                intent.putStringArrayListExtra("localCurrZhName",
                        diyphoneutils.getUnlockListFromTcard());
                startActivity(intent);
                closeSaveDialog();
            } else {
                // On failure the state stays SAVE, so photo and gallery remain hidden. Only save
                // reappears for a retry, and the progress dialog is dismissed without finishing.
                btnSave.setVisibility(View.VISIBLE);
                if (save_Progress != null) {
                    try {
                        save_Progress.dismiss();
                    } catch (IllegalArgumentException e) {
                        DiyGetLog("IllegalArgumentException");
                    }
                }
            }
        }
    }

    /**
     * Ignores every result other than RESULT_OK. A successful photo load moves the state to
     * PHOTO_EDIT and shows the picture; a text result only replaces the text view's contents.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DiyGetLog("DIY activity  onActivityResult!!!resultCode = " + resultCode);
        switch (resultCode) {
            case RESULT_OK:
                // Gallery results need the returned intent. Other request codes pass through even
                // when data is null, since the camera photo is fetched from DiyMaker instead.
                if (data != null || requestCode != RESULT_FROMFOLDER) {
                    if (requestCode == RESULT_FROMFOLDER) {
                        try {
                            photoBitmap = diyMaker
                                    .getBitmapBySelectFromFolder(data);
                            // A null bitmap from either source shows a hint and leaves the state
                            // unchanged.
                            if (photoBitmap == null) {
                                Toast.makeText(this, R.string.DIY_Picture_null,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                photoImgV.setImageBitmap(photoBitmap);
                                DiyGetLog("photoBitmap width="
                                        + photoBitmap.getWidth()
                                        + "--height"
                                        + photoBitmap.getHeight());
                                diy_status = DIY_MAKE_STATUS_PHOTO_EDIT;
                                setBtnStatue();
                            }

                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }
                    } else if (requestCode == RESULT_FROMCARMER) {
                        try {
                            photoBitmap = diyMaker
                                    .getBitmapBySelectFromCarmer();
                            if (photoBitmap == null) {
                                Toast.makeText(this, R.string.DIY_Picture_null,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                photoImgV.setImageBitmap(photoBitmap);
                                DiyGetLog("photoBitmap width="
                                        + photoBitmap.getWidth()
                                        + "--height"
                                        + photoBitmap.getHeight());
                                diy_status = DIY_MAKE_STATUS_PHOTO_EDIT;
                                setBtnStatue();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (requestCode == RESULT_USERTEXT) {
                        String dateString = data.getExtras().getString(
                                result_userText);
                        textView.setText(dateString);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes to the error log only when the 2.9.2 debug switch in Config is on.
     */
    private static void DiyGetLog(String st) {
        if (Config.__DEBUG_2_9_2__) {
            Log.e(TAG, st);
        }
    }

    /**
     * Reads each SET_LIST key with a default of "false" into the matching First_Photo_Edit slot.
     */
    private void getSetting() {
        for (int i = 0; i < SET_LIST.length; i++) {
            First_Photo_Edit[i] = DataBaseInfoManager.getInstance(client)
                    .getBoolValueByKeyFromSqlite(SET_LIST[i], "false");
        }
    }

    /**
     * Only true flags are written, so a hint already marked as shown is never reset to false here.
     */
    private void resaveSetting() {
        for (int i = 0; i < SET_LIST.length; i++) {
            if (First_Photo_Edit[i]) {
                DataBaseInfoManager
                        .getInstance(client)
                        .updateValueByKeyToSqlite(SET_LIST[i],
                                First_Photo_Edit[i]);
            }
        }
    }

    /**
     * Maps diy_status to what is visible. Each case changes only the views it names, so anything
     * not touched keeps its earlier visibility. TEXT_EDIT just reveals the text view.
     */
    private void setBtnStatue() {
        DiyGetLog("diy_status =" + diy_status);
        switch (diy_status) {
            case DIY_MAKE_STATUS_PHOTO_SELECT: {
                photoImgV.setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);
                gettextBtn.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
            }
                break;
            case DIY_MAKE_STATUS_PHOTO_EDIT: {
                photoImgV.setVisibility(View.VISIBLE);
                // The template becomes translucent while the photo is edited: 255 * 0.468 =
                // 119.34, cast to 119.
                moudleImgV.setAlpha((int) (255 * 0.468f));
                btnSave.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.VISIBLE);
                gettextBtn.setVisibility(View.GONE);
                // The photo-edit hint appears the first time this state is entered.
                if (!First_Photo_Edit[1]) {
                    Toast.makeText(this, R.string.DIY_PhotoEdit_Info,
                            Toast.LENGTH_SHORT).show();
                    First_Photo_Edit[1] = true;
                }
            }
                break;
            case DIY_MAKE_STATUS_PHOTO_FINISH: {
                moudleImgV.setAlpha(255);
                btnSave.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.GONE);
                gettextBtn.setVisibility(View.VISIBLE);
            }
                break;
            case DIY_MAKE_STATUS_TEXT_EDIT: {
                textView.setVisibility(View.VISIBLE);
            }
                break;
            case DIY_MAKE_STATUS_SAVE: {
                moudleImgV.setAlpha(255);
                // An empty or whitespace-only text is hidden when saving; non-blank text stays
                // visible.
                if ("".equals(textView.getText().toString().trim())) {
                    textView.setVisibility(View.GONE);
                }
                btnPhotograph.setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);
                gettextBtn.setVisibility(View.GONE);
                btnGallery.setVisibility(View.GONE);
            }
                break;
            default:
                break;

        }

    }
    /**
     * Opens the text dialog primed with the current text, colour and size. An empty text is passed
     * as null.
     */
    public void openEditTextDialog() {
        DiyEditTextDialog Dialog = new DiyEditTextDialog(client, R.style.Theme_DiyEditText);
        String textString = textView.getText().toString();
        if (textString == null || textString.equals("")) {
            textString = null;
        }
        Dialog.setEditDialogText(textString, color, font_size);
        Dialog.show();
    }

    /**
     * Called back by DiyEditTextDialog with the user's text and style. The colour and size are
     * kept in fields so the next openEditTextDialog starts from them.
     */
    public void callbackEditTextDialog(String EditText, int color,
            float font_size)// DiyEditTextDialog回调方法
    {
        if (EditText != null || !EditText.equals("")) {
            this.color = color;
            this.font_size = font_size;
            textView.setTextColor(color);
            textView.setText(EditText);
            textView.setTextSize(font_size);
        }
        // The text-move hint appears once, and only after some non-blank text is on the view.
        if (!First_Photo_Edit[2] && !"".equals(textView.getText().toString().trim())) {
            Toast.makeText(this, R.string.DIY_TEXTMOVE_Info,
                    Toast.LENGTH_SHORT).show();
            First_Photo_Edit[2] = true;
        }
    }

    /**
     * Not cancelable, so the user cannot dismiss it while the save runs; diyfinished closes it on
     * both paths.
     */
    private void showSaveDialog() {
        save_Progress = new ProgressDialog(client);
        save_Progress.setCancelable(false);
        save_Progress.setMessage(getString(R.string.DIY_SaveSuccess));
        save_Progress.show();
    }

    /**
     * Dismisses the progress dialog, logging instead of failing if the dismiss throws
     * IllegalArgumentException. It then finishes the activity with the slide-out animation.
     */
    private void closeSaveDialog() {
        if (save_Progress != null) {
            try {
                save_Progress.dismiss();
            } catch (IllegalArgumentException e) {
                DiyGetLog("IllegalArgumentException");
            }
        }
        this.finish();
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Screen width divided by a 480-pixel baseline; for example, 1080 gives 2.25.
     */
    public float getScale() {
        return widthPhone * 1.0f / 480.0f;
    }

    public void setShowDialog(showDialog showDialog) {
        this.mshowDialog = showDialog;

    }
}
