/*
 * Settings screen that lets the user pick the phone's screen timeout, restore the wallpaper, and
 * toggle two stored flags for daily updates and push notices. onCreate sizes the title bar and
 * wires a touch listener to each row. Each listener swaps in the pressed background on ACTION_DOWN
 * and, on ACTION_UP, does its work before falling through to ACTION_CANCEL to restore the normal
 * background. The timeout row opens a settingTimedialog whose item listener writes the chosen
 * entry of values through PhoneUtils and refreshes the row title. Wallpaper restoring runs on a
 * worker thread and reports through wallpaperHandler, which turns message codes into toasts.
 */
package com.evvalio.unlock;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.preference.SettingItemLayout;
import com.evvalio.unlock.upgrade.settingTimedialog;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.WallpaperUtils;
import com.umeng.message.PushAgent;

public class Settings_theme extends Activity {
	protected static final String TAG = "Settings_theme";
	private PhoneUtils pu;
	private DataBaseInfoManager mDataBaseInfoManager;

	private TextView timeout_title=null;

	private SettingItemLayout timeout;

	private SettingItemLayout restorewallpaper;
	private long wallpaperTime;
	public ImageView img_top_left;// 返回键
	private TextView text_top_center;// 头部标题
    private final int w=480;
    private final int h=800;
    
    private final float titleFontSize=26.0f;
    private final int titleFontColor=0xFFFFFFFF;
    /**
     * Screen timeout choices in milliseconds. Index i here must stay in step with label i from
     * getItemForTime and return value i from getItemIdByTimeOut, because the dialog position is
     * used directly as an index into this array.
     */
    private final int[] values=new int[]{
            15*1000,
            30*1000,
            60*1000,
            120*1000,
            300*1000,
            600*1000,
            30*60*1000
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_theme);
		pu = new PhoneUtils(this);
		mDataBaseInfoManager = new DataBaseInfoManager(getApplicationContext());

		RelativeLayout top_title_rl=(RelativeLayout) findViewById(R.id.top_title_rl);
        // The title bar keeps full width and gets a height of 110 scaled by pu.getWScale(720), so
        // its height follows the screen width measured against that reference.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(-1, (int) (110*pu.getWScale(720)));
        top_title_rl.setLayoutParams(layoutParams);
        img_top_left=(ImageView) findViewById(R.id.top_template_left_icon);
        text_top_center=(TextView) findViewById(R.id.top_template_center_tips);

		text_top_center.setText(getString(R.string.setting_theme));
		// The title text size is 26 scaled by pu.getWScale(480) and then passed through px2sp,
		// since the one-argument setTextSize takes scaled pixels.
		text_top_center.setTextSize(pu.px2sp(titleFontSize*pu.getWScale(w)));
		
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		img_top_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Settings_theme.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});

		timeout = (SettingItemLayout) findViewById(R.id.timeout);
		timeout_title=((TextView) timeout.findViewById(R.id.title));
		
		// Returning true for ACTION_DOWN is what makes the later ACTION_UP and ACTION_CANCEL
		// events arrive at this listener.
		timeout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.setting_item_bottom_down);
					break;
				case MotionEvent.ACTION_UP:
					// The current system timeout is mapped to its list index so the dialog can
					// mark it; a value not in the list gives -1. No break follows, so control
					// falls into ACTION_CANCEL and the normal background is restored.
					showScreenTimeOut(getItemIdByTimeOut(pu
							.getPhoneSettingTime()));
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundResource(R.drawable.setting_item_bottom);
					break;

				default:
					break;
				}
				return true;
			}
		});
		
		restorewallpaper = (SettingItemLayout) findViewById(R.id.restorewallpaper);
		// Only the label is shown for this row; it runs an action and keeps no on/off value.
		restorewallpaper.findViewById(R.id.checkbox_img).setVisibility(View.GONE);
		restorewallpaper.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.setting_item_center_down);
					break;
				case MotionEvent.ACTION_UP:
					// Taps within 3000 ms of the last accepted one are ignored. For example, a tap
					// 2000 ms after a restore started is not over 3000, so nothing runs. Message 2
					// first shows the in-progress toast, then the restore runs off the UI thread
					// and is handed the handler to report on.
					if(System.currentTimeMillis()-wallpaperTime>3000){
						wallpaperHandler.sendEmptyMessage(2);
						wallpaperTime=System.currentTimeMillis();
						new Thread(new Runnable() {
							@Override
							public void run() {
								WallpaperUtils.getInstance(Settings_theme.this).restoreWallpaper(wallpaperHandler);								
							}
						}).start();
					}
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundResource(R.drawable.setting_item_center);
					break;

				default:
					break;
				}
				return true;
			}
		});
		// The daily-update row toggles the "dailyup" flag: the stored value, read with "false" as
		// fallback, is negated, written back and shown as the check state. The current date is
		// stored under "time" on every toggle.
		View dailyUp=findViewById(R.id.dailyUp);
		dailyUp.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.setting_item_center_down);
					break;
				case MotionEvent.ACTION_UP:
					((SettingItemLayout)v).setChecked(false);
					boolean upValue=mDataBaseInfoManager.getBoolValueByKeyFromSqlite(
					        "dailyup",
							"false");
					mDataBaseInfoManager.updateValueByKeyToSqlite(
					        "dailyup",
							!upValue);
					((SettingItemLayout)v).setChecked(!upValue ? true : false);
					mDataBaseInfoManager.updateValueByKeyToSqlite("time",  pu.getPhoneCurrentDate());
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundResource(R.drawable.setting_item_center);
					break;

				default:
					break;
				}
				return true;
			}
		});
		
		// The same local variable is reused for the push-notice row.
		dailyUp=findViewById(R.id.upline);
		dailyUp.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.setting_item_center_down);
					break;
				case MotionEvent.ACTION_UP:
					((SettingItemLayout)v).setChecked(false);
					// "upline_notice" holds the stored switch state; switching it off (stored
					// true) is recorded as a statistics event before the toggle.
					boolean upValue=mDataBaseInfoManager.getBoolValueByKeyFromSqlite(
					        "upline_notice",
							"false");
					//关闭推送时记录统计
					if(upValue){
						YouMengLogUtils.SettingsPushClose(getApplicationContext());
					}
					//切换推送开关
					if (PushAgent.getInstance(getApplicationContext()).isEnabled()) {
						if(Config.__DEBUG_3_5_0__){
							Log.e(TAG, "disable disable disable");
						}
						PushAgent.getInstance(getApplicationContext()).disable();
						
					} else {
						if(Config.__DEBUG_3_5_0__){
							Log.e(TAG, "enable enable enable");
						}
						PushAgent.getInstance(getApplicationContext()).enable();
					}
					mDataBaseInfoManager.updateValueByKeyToSqlite(
					        "upline_notice",
							!upValue);
					((SettingItemLayout)v).setChecked(!upValue ? true : false);
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundResource(R.drawable.setting_item_center);
					break;

				default:
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Maps a timeout to its position in values and in the dialog list; the cases show the argument
	 * is in milliseconds, matching pu.getPhoneSettingTime(). Any other value, such as 45000,
	 * returns -1.
	 */
	public int getItemIdByTimeOut(int sec) {
		switch (sec) {
		case 15 * 1000:
			return 0;
		case 30 * 1000:
			return 1;
		case 1 * 60 * 1000:
			return 2;
		case 2 * 60 * 1000:
			return 3;
		case 5 * 60 * 1000:
			return 4;
		case 10 * 60 * 1000:
			return 5;
		case 30 * 60 * 1000:
			return 6;
		default:
			return -1;
		}
	}

	/**
	 * Kept in a field so that butListener and listener can dismiss the dialog most recently
	 * created by showScreenTimeOut.
	 */
	private settingTimedialog timedialog;

	/**
	 * Builds a new dialog on each call, with the seven time labels, defaultValue as the marked
	 * index, listener for picks and butListener for the cancel button.
	 */
	public void showScreenTimeOut(int defaultValue) {
		String[] item = getItemForTime();
		timedialog = new settingTimedialog(Settings_theme.this,
				R.style.Theme_showdialog, R.string.Alert_cancel_btn,
				R.string.Alert_TimeOut, item, defaultValue, listener,
				butListener);
		timedialog.getWindow().setWindowAnimations(R.style.dilog_Animation);
		timedialog.show();
	}

	/**
	 * Labels are built in the same order as values. The 1-, 2- and 5-minute entries put two spaces
	 * between number and unit, the others one. Only the 1-minute entry uses the singular minute
	 * string.
	 */
	public String[] getItemForTime() {
		StringBuffer buffer1 = new StringBuffer();
		buffer1.append("15").append(" ").append(getString(R.string.Alert_sec));
		StringBuffer buffer2 = new StringBuffer();
		buffer2.append("30").append(" ").append(getString(R.string.Alert_sec));
		StringBuffer buffer31 = new StringBuffer();
		buffer31.append("1").append("  ").append(getString(R.string.Alert_min));
		StringBuffer buffer41 = new StringBuffer();
		buffer41.append("2").append("  ")
				.append(getString(R.string.Alert_mins));
		StringBuffer buffer51 = new StringBuffer();
		buffer51.append("5").append("  ")
				.append(getString(R.string.Alert_mins));
		StringBuffer buffer61 = new StringBuffer();
		buffer61.append("10").append(" ").append(getString(R.string.Alert_mins));
		StringBuffer buffer71 = new StringBuffer();
		buffer71.append("30").append(" ").append(getString(R.string.Alert_mins));

		String[] time = new String[] { buffer1.toString(), buffer2.toString(),
				buffer31.toString(), buffer41.toString(), buffer51.toString(),
				buffer61.toString(), buffer71.toString() };
		return time;
	}

	public OnClickListener butListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			timedialog.dismiss();
		}
	};
	/**
	 * position indexes values directly, so the dialog list must have exactly values.length entries
	 * in the same order; picking position 3 sets 120000 ms.
	 */
	public OnItemClickListener listener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			pu.setPhoneSettingTime(values[position]);
			setTimeoutText();
			timedialog.dismiss();
		}
	};
	
	/**
	 * Rebuilds the timeout row title from the current system value. Under 60 seconds it shows
	 * seconds. Exactly 60 shows 1 with the singular minute unit. Anything longer shows whole
	 * minutes by integer division, so 1800000 ms shows 30, and 90000 ms would show 1 with the
	 * plural unit.
	 */
	private void setTimeoutText(){
		if(Config.__DEBUG_2_9_3__){
			Log.e(TAG, "onResume");
		}
		StringBuffer buffer=new StringBuffer();
		final int sec=pu.getPhoneSettingTime()/1000;
		buffer.append(getString(R.string.Set_Timeout)).append("   (");
		if(sec<60){
			buffer.append(pu.getPhoneSettingTime()/1000).append(getString(R.string.Alert_sec));
		}else if(sec==60){
			buffer.append(pu.getPhoneSettingTime()/(60*1000)).append(getString(R.string.Alert_min));
		}else{
			buffer.append(pu.getPhoneSettingTime()/(60*1000)).append(getString(R.string.Alert_mins));
		}
		buffer.append(")");
		timeout_title.setText(buffer.toString());
	}

	@Override
	protected void onResume() {
		// Refreshed on every resume so the title matches the system timeout even if it changed
		// while this screen was hidden.
		setTimeoutText();
		super.onResume();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same slide animation as the title back icon.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                return true;
            default:
                // When the stored "ring" flag is "true", the volume keys adjust the music stream,
                // showing the volume UI and playing a sound, and are consumed. Any other key, or
                // any key while the flag is off, goes to the default handling.
                String mode = mDataBaseInfoManager.getValueByKeyFromSqlite("ring",
                        "false");
                if (mode.equals("true")) {
                    // The AudioManager is fetched once and cached in audio for later key presses.
                    if (audio == null) {
                        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    }
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_VOLUME_UP:
                            if (audio != null) {
                                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                                return true;
                            }
                            return false;
                        case KeyEvent.KEYCODE_VOLUME_DOWN:
                            if (audio != null) {
                                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                                return true;
                            }
                            return false;
                    }

                }
                return super.onKeyDown(keyCode, event);
        }
    }  
	
	private AudioManager audio;
	
	/**
	 * Created while the activity is constructed on the main thread, so messages posted from the
	 * restore thread are handled there, where toasts can be shown. Codes 0, 1 and 2 show the fail,
	 * success and in-progress toasts; other codes are ignored.
	 */
	Handler wallpaperHandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0://失败
				pu.DisplayToast(R.string.fail_wallpaper);
				break;
			case 1://设置成功
				pu.DisplayToast(R.string.ok_wallpaper);
				break;
			case 2://设置中
				pu.DisplayToast(R.string.wallpapering);
				break;

			default:
				break;
			}
		};
	};
}
