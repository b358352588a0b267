/*
 * Provides an abstract settings row, inflated from setting_item and configured from XML attributes
 * of the Setting styleable, which are read by index. The flag attribute picks one of three row
 * kinds. A child row is enabled from its parent key's stored boolean. A preference row shows an
 * arrow and can launch an activity. A checkbox row restores its on/off state from the content
 * provider or from SQLite. On a touch-down the row shows a pressed background and calls
 * onClickDown. On a touch-up the subclass's onClickUp decides whether the default action runs:
 * launching the configured activity, or toggling and persisting the checkbox. The row requires an
 * Activity context and a non-null key.
 */
package com.evvalio.unlock.preference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.PhoneUtils;

public abstract class ItemLayout extends LinearLayout {
    private final static String TAG = "ItemLayout";

    /**
     * Values of the flag attribute. Any other value, including the -1 default, skips type-specific
     * setup.
     */
    private final static int CHILD = 1;
    private static final int PREFERENCE = 2;
    private static final int CHECKBOXPREFERENCE = 3;

    ImageView iv;// 用于设置Preference时，跳向另一界面
    TextView TVsummary, TVtitle;
    /**
     * setChecked only has an effect while this view exists.
     */
    public ImageView cb1;// 用于多选
    private Context context;

    protected PhoneUtils pu;
    protected FileSpUtils fsu;

    protected int flag;
    protected String title;
    protected String summary;
    protected String key;
    protected String fatherKey;
    protected int backgroundType;// 设置item selector

    private String startactivitypackage;// 启动新Activity类
    /**
     * Time of the last touch-up on the "is_using" and "one_key_lock" rows, used to swallow rapid
     * repeat touches.
     */
    private long onclickTime = 0;
    private long OneKeyonclickTime = 0;

    public ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        pu = new PhoneUtils(this.context);
        fsu = new FileSpUtils(this.context);
        // Created before the flag switch, because child and checkbox rows read stored values
        // during construction.
        mDataBaseInfoManager = new DataBaseInfoManager(this.context);

        ((Activity) this.context).getLayoutInflater().inflate(
                R.layout.setting_item, this);

        // Attribute indices are: 0 key, 1 title, 2 summary, 3 parent key, 4 activity class name, 5
        // flag, 6 background position.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Setting);
        flag = a.getInt(5, -1);

        title = a.getString(1);
        summary = a.getString(2);
        key = a.getString(0);
        backgroundType = a.getInt(6, -1);
        startactivitypackage = a.getString(4);

        cb1 = (ImageView) findViewById(R.id.checkbox1);
        iv = (ImageView) findViewById(R.id.checkbox_img);

        TVsummary = ((TextView) this.findViewById(R.id.summary));
        TVtitle = ((TextView) this.findViewById(R.id.title));

        // 设置item说明
        if (summary != null && !summary.equals("")) {
            TVsummary.setText(summary);
            TVsummary.setVisibility(View.VISIBLE);
        }

        TVtitle.setText(title);

        // Draws the unpressed background first.
        setMYBackground(backgroundType, false);
        switch (flag) {
            case CHILD:
                // The parent key is read only for child rows. The row is enabled or disabled from
                // the stored boolean under that parent key.
                fatherKey = a.getString(3);
                if (Config.__DEBUG_2_9_6__) {
                    Log.e(TAG, "fatherKey:" + fatherKey);
                }
                setEnabled(getRecordByKey(fatherKey, false));
                TVsummary.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
                break;

            case PREFERENCE:
                iv.setVisibility(View.VISIBLE);
                break;
            case CHECKBOXPREFERENCE:
                // These two keys are read through TTContentProvider with true as the fallback
                // argument. Every other checkbox key is read from SQLite.
                if (key.equals("is_using_unlock_make_money")) {
                    setChecked(TTContentProvider.getSp(context,
                            "is_using_unlock_make_money", true));
                } else if (key
                        .equals("is_using_wifi_auto_download")) {
                    setChecked(TTContentProvider.getSp(context,
                            "is_using_wifi_auto_download", true));
                } else {
                    setChecked(getRecordByKey(key, false));
                }
                iv.setVisibility(View.GONE);
                cb1.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every row needs a key, because this listener calls key.equals on each event. For
                // example, "is_using" with a touch-up at t ignores events until t+600, and
                // "one_key_lock" does the same for 1000 ms.
                if (key.equals("is_using")) {
                    if (System.currentTimeMillis() - onclickTime < 600)
                        return true;
                }
                if (key.equals("one_key_lock")) {
                    if (System.currentTimeMillis() - OneKeyonclickTime < 1000)
                        return true;
                }
                switch (event.getAction()) {
                    // Returning true on ACTION_DOWN claims the gesture, so the later UP or CANCEL
                    // events reach this listener.
                    case MotionEvent.ACTION_DOWN:
                        setMYBackground(backgroundType, true);
                        onOnTouchListenerClickDown();
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (key.equals("is_using")) {
                            onclickTime = System.currentTimeMillis();
                        }
                        if (key.equals("one_key_lock")) {
                            OneKeyonclickTime = System.currentTimeMillis();
                        }
                        onOnTouchListenerClickUp();
                        break;
                    // UP and CANCEL fall through to restore the normal background. Other actions,
                    // such as moves, return early and keep the pressed look.
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    default:
                        return true;
                }
                setMYBackground(backgroundType, false);
                return true;
            }
        });
    }

    private DataBaseInfoManager mDataBaseInfoManager;

    protected void setRecordByKey(String key, boolean isChecked) {
        // Created lazily in case the field is null.
        if (mDataBaseInfoManager == null) mDataBaseInfoManager = new DataBaseInfoManager(context);
        mDataBaseInfoManager.updateValueByKeyToSqlite(key, isChecked);
    }

    protected boolean getRecordByKey(String key, boolean isChecked) {
        if (mDataBaseInfoManager == null)
            mDataBaseInfoManager = DataBaseInfoManager
                    .getInstance(context);
        return mDataBaseInfoManager.getBoolValueByKeyFromSqlite(key,
                String.valueOf(isChecked));
    }

    /**
     * The subclass can veto the default action. A configured activity class takes precedence over
     * toggling. Otherwise the row flips and stores the new value, so a checked row becomes
     * unchecked and false is saved under key.
     */
    protected void onOnTouchListenerClickUp() {
        boolean onClickUp = onClickUp();
        if (!onClickUp)
            return;

        if (startactivitypackage != null) {// 开启新界面
            startActivity(startactivitypackage);
        } else {
            setChecked(!isChecked());
            setRecordByKey(key, isChecked());
        }
    }

    protected void onOnTouchListenerClickDown() {
        // A hook for subclasses on press; the base onClickDown returns false.
        boolean onClickDown = onClickDown();
        if (!onClickDown) {

        }
        if (Config.__DEBUG_2_9_6__) {
            Log.e(TAG, "onClickDown---------------------");
        }
    }

    /**
     * item 被触摸中调用
     */
    protected boolean onClickDown() {
        return false;
    }

    /**
     * item 被点击松开时调用
     */
    protected abstract boolean onClickUp();

    @Override
    public void setEnabled(boolean state) {
        // The title color comes from the color resource read as a string and parsed.
        super.setEnabled(state);
        if (state) {
            TVtitle.setTextColor(Color.parseColor(context
                    .getString(R.color.text_color)));
        } else {
            TVtitle.setTextColor(Color.parseColor(context
                    .getString(R.color.text_color_disable)));
        }
    }

    /**
     * Tracks the last state drawn into cb1.
     */
    private boolean isChecked = false;

    public void setChecked(boolean flag) {
        if (cb1 != null) {
            cb1.setImageResource((flag ? R.drawable.on : R.drawable.off));
            isChecked = flag;
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * 顶部1，中间2，底部3；selector 为 true 时使用按下状态的背景
     */
    public void setMYBackground(int flag, boolean selector) {
        // Any flag outside 1–3 leaves the background unchanged.
        switch (flag) {
            case 1:
                if (selector) {
                    setBackgroundResource(R.drawable.setting_item_top_down);
                } else {
                    setBackgroundResource(R.drawable.setting_item_top);
                }
                break;
            case 2:
                if (selector) {
                    setBackgroundResource(R.drawable.setting_item_center_down);
                } else {
                    setBackgroundResource(R.drawable.setting_item_center);
                }

                break;
            case 3:
                if (selector) {
                    setBackgroundResource(R.drawable.setting_item_bottom_down);
                } else {
                    setBackgroundResource(R.drawable.setting_item_bottom);
                }

                break;

            default:
                break;
        }
    }

    /**
     * 按类名启动Activity
     */
    public void startActivity(String packagename) {
        // The name passed in must be a full class name within this app's package, since
        // setClassName uses the context's package.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(context, packagename);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void setTitleText(String txt) {
        // Guards against a null title view.
        if (TVtitle != null) TVtitle.setText(txt);
    }
}
