/*
 * Shows a four-digit keypad that either sets a new lock password or checks the stored one before a
 * new one may be set. onCreate reads the stored password from SQLite through DataBaseInfoManager.
 * An empty value starts setting mode; any other value starts lock mode. Digit presses fill the
 * four fields in focus order. After the fourth digit, inputFinishHandler runs keyInputFinish,
 * which compares the entries and moves between the mode and input-state fields. A mismatch shows a
 * red message, which resetInputTextInfo replaces after a delay. The success dialogs' listeners
 * dismiss mshowDialog, which only setShowDialog assigns.
 */
package com.evvalio.unlock;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.upgrade.showDialog;
import com.evvalio.utils.HandleImageDrawUtils;
import com.evvalio.utils.PhoneUtils;

/**
 * The twelve keypad views share this instance as both touch and click listener. onTouch swaps the
 * pressed and normal backgrounds, and onClick acts on the key.
 */
public class PasswordLockActivity extends Activity implements OnClickListener,OnTouchListener{

    /**
     * Alias of the activity, used as the Context inside anonymous classes and the Handler, where
     * this would mean the inner object.
     */
    private PasswordLockActivity                PsdClient						= this;							              

    public static final int				PASSWORD_DIALOG_SHOW_STATUE_SETTING		= 0;							//输入密码提示状态，设置的时候输入密码提示
    public static final int				PASSWORD_DIALOG_SHOW_STATUE_LOCK		= 1;							//输入密码提示状态，上锁的时候输入密码提示
    /**
     * Only a starting value. onCreate sets it from whether a password is stored, and
     * keyInputFinish switches lock mode to setting mode after a correct entry.
     */
    private int							password_dialog_statue_current			= PASSWORD_DIALOG_SHOW_STATUE_SETTING;

    /**
     * Message codes for inputFinishHandler. Each one only schedules a delayed runnable instead of
     * acting at once.
     */
    private static final int				CHECK_PASSWORD_MSG					= 0;
    private static final int				RESET_INFO_MSG						= 1;

    private static final int				PASSWORD_INPUT_FIRST					= 0;			//第一次输入密码状态
    private static final int				PASSWORD_INPUT_AGAIN					= 1;			//再次输入密码状态
    private static final int				PASSWORD_INPUT_FAILED					= 2;			//密码输入错误
    /**
     * In setting mode, keyInputFinish treats FIRST as the first entry and any other value, AGAIN
     * or FAILED, as the confirmation entry. Lock mode never reads this field.
     */
    private int							password_input_statue					= PASSWORD_INPUT_FIRST;		//输入密码状态

    //输入密码界面
    private TextView					headerTextV								= null;		//头部提示信息
    /**
     * One digit per field. The focused field is the slot that the next key press fills, so focus
     * acts as the input cursor.
     */
    private EditText						passwordText1								= null;
    private EditText						passwordText2								= null;
    private EditText						passwordText3								= null;
    private EditText						passwordText4								= null;
    private TextView					password_key_1								= null;				//按键1
    private TextView					password_key_2								= null;				//按键2
    private TextView					password_key_3								= null;				//按键3
    private TextView					password_key_4								= null;				//按键4
    private TextView					password_key_5								= null;				//按键5
    private TextView					password_key_6								= null;				//按键6
    private TextView					password_key_7								= null;				//按键7
    private TextView					password_key_8								= null;				//按键8
    private TextView					password_key_9								= null;				//按键9
    private ImageView					password_key_cancel						= null;			//取消按钮 	
    private TextView					password_key_0								= null;				//按键0
    private ImageView					password_key_delete						= null;				//删除按键
    /**
     * Digits kept apart from the field text. keyInputFinish concatenates them, so "1","2","3","4"
     * gives "1234". They are overwritten, never cleared, when a field is filled again.
     */
    private String						passwordSt1;																	//输入密码1	
    private String						passwordSt2;																	//输入密码2
    private String						passwordSt3;																	//输入密码3
    private String						passwordSt4;																	//输入密码4
    /**
     * First entry in setting mode, kept until the confirmation entry is compared with it. It
     * persists across failed confirmations, so a retry is checked against the same first entry.
     */
    private String						passwordString;															//密码字符串

    /**
     * Key-value store holding "lock_password_value" (the password, default "") and the
     * "lock_password_set" flag.
     */
    private DataBaseInfoManager			mDataBaseInfoManager							= null;			//数据库管理
           /**
            * Assigned only through setShowDialog. The dialog listeners below call dismiss on it.
            */
           public showDialog                                                  mshowDialog=null;
    private PhoneUtils phoneUtils;
    /**
     * Created during construction of the activity, so it is bound to the main thread's looper and
     * its runnables touch views on the UI thread.
     */
    Handler inputFinishHandler = new Handler() { 
                   // Despite its name, it only runs the password check.
                   private final Runnable saveImageReview = new Runnable() {
    			public void run() {
    				keyInputFinish();
    			}
    		};

    		// Restores the prompt text and colour after a failure message.
    		private final Runnable resetInputInfo = new Runnable(){
    			public void run(){
    				resetInputTextInfo();
    			}
    		};

    		@Override
    		public void handleMessage(Message msg) {
    			switch(msg.what){
    				case CHECK_PASSWORD_MSG:
    					// The 200 ms delay lets the fourth digit appear on screen before
    					// keyInputFinish clears all four fields.
    					inputFinishHandler.postDelayed(saveImageReview, 200);
    					break;
    					
    				case RESET_INFO_MSG:
    					// Keeps the red failure message visible for one second before
    					// resetInputTextInfo puts back the white prompt.
    					inputFinishHandler.postDelayed(resetInputInfo, 1000);
    					break;
    			}
    			
    		}
    	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       // Forces the window out of fullscreen so the status bar stays visible above the keypad.
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

       setContentView(R.layout.lock_password);
       phoneUtils = new PhoneUtils(PsdClient);
       // Must be created before getPasswordCord is called on the next line, because that call
       // reads through it.
       mDataBaseInfoManager = new DataBaseInfoManager(PsdClient);
       // An empty stored value means no password exists yet, so the screen goes straight to
       // creating one.
       if ("".equals(getPasswordCord())){
           password_dialog_statue_current = PASSWORD_DIALOG_SHOW_STATUE_SETTING;
           password_input_statue = PASSWORD_INPUT_FIRST;
       }else{
           // The input state stays at its default FIRST, which matters once a correct entry
           // switches this mode to setting.
           password_dialog_statue_current = PASSWORD_DIALOG_SHOW_STATUE_LOCK;
       }
       // initviw decodes a bitmap for each of the twelve keys. If memory runs out, the activity
       // closes instead of crashing.
       try{
           initviw();
       }
       catch(OutOfMemoryError e){
           finish();
       }
    }
    /**
     * Binds the header, the four fields and the twelve keys. The header text depends on the mode
     * already chosen in onCreate, so this must run after that choice.
     */
    private void initviw() {
        headerTextV = (TextView)findViewById(R.id.headerText);
        headerTextV.setBackgroundDrawable(getResources().getDrawable(R.drawable.password_text_bg));
        if (password_dialog_statue_current == PASSWORD_DIALOG_SHOW_STATUE_LOCK){
            headerTextV.setText(R.string.password_entry_info);
        }else{
            headerTextV.setText(R.string.new_password_entry_info);
        }
        headerTextV.setTextColor(Color.WHITE);
        headerTextV.setVisibility(View.VISIBLE);
        passwordText1 = (EditText)findViewById(R.id.pasword_text1);
        passwordText1.setFocusable(true);
        // Focus starts on the first field, which is where setKeyNumber expects input to begin.
        passwordText1.requestFocus();
        // Returning true consumes the touch. The field therefore neither shows the soft keyboard
        // nor takes focus from a tap, and focus moves only through the keypad. The same holds for
        // the other three fields.
        passwordText1.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) { 
                   InputMethodManager imm = (InputMethodManager) getSystemService( 
                              INPUT_METHOD_SERVICE); 
                   imm.hideSoftInputFromWindow(passwordText1.getWindowToken(), 0); 
                   return true; 
              } 
           });
        passwordText2 = (EditText)findViewById(R.id.pasword_text2);
        passwordText2.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) { 
                   InputMethodManager imm = (InputMethodManager) getSystemService( 
                              INPUT_METHOD_SERVICE); 
                   imm.hideSoftInputFromWindow(passwordText2.getWindowToken(), 0); 
                   return true; 
              } 
           });
        passwordText3 = (EditText)findViewById(R.id.pasword_text3);
        passwordText3.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) { 
                   InputMethodManager imm = (InputMethodManager) getSystemService( 
                              INPUT_METHOD_SERVICE); 
                   imm.hideSoftInputFromWindow(passwordText3.getWindowToken(), 0); 
                   return true; 
              } 
           });
        passwordText4 = (EditText)findViewById(R.id.pasword_text4);
        passwordText4.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) { 
                   InputMethodManager imm = (InputMethodManager) getSystemService( 
                              INPUT_METHOD_SERVICE); 
                   imm.hideSoftInputFromWindow(passwordText4.getWindowToken(), 0); 
                   return true; 
              } 
           });
        password_key_1 = (TextView)findViewById(R.id.password_key_1);
        // Each key gets a new BitmapDrawable built from a bitmap supplied by the
        // HandleImageDrawUtils instance. This pattern repeats for all twelve keys with their own
        // images.
        password_key_1.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
        // Attaching both listeners works because onTouch returns false, so the view still delivers
        // the click after the touch.
        password_key_1.setOnTouchListener(this);
        password_key_1.setOnClickListener(this);
        password_key_2 = (TextView)findViewById(R.id.password_key_2);
        password_key_2.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
        password_key_2.setOnTouchListener(this);
        password_key_2.setOnClickListener(this);
        password_key_3 = (TextView)findViewById(R.id.password_key_3);
        password_key_3.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
        password_key_3.setOnTouchListener(this);
        password_key_3.setOnClickListener(this);
        password_key_4 = (TextView)findViewById(R.id.password_key_4);
        password_key_4.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
        password_key_4.setOnTouchListener(this);
        password_key_4.setOnClickListener(this);
        password_key_5 = (TextView)findViewById(R.id.password_key_5);
        password_key_5.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
        password_key_5.setOnTouchListener(this);
        password_key_5.setOnClickListener(this);
        password_key_6 = (TextView)findViewById(R.id.password_key_6);
        password_key_6.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
        password_key_6.setOnTouchListener(this);
        password_key_6.setOnClickListener(this);
        password_key_7 = (TextView)findViewById(R.id.password_key_7);
        password_key_7.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
        password_key_7.setOnTouchListener(this);
        password_key_7.setOnClickListener(this);
        password_key_8 = (TextView)findViewById(R.id.password_key_8);
        password_key_8.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
        password_key_8.setOnTouchListener(this);
        password_key_8.setOnClickListener(this);
        password_key_9 = (TextView)findViewById(R.id.password_key_9);
        password_key_9.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
        password_key_9.setOnTouchListener(this);
        password_key_9.setOnClickListener(this);
        password_key_cancel = (ImageView)findViewById(R.id.password_key_cancel);
        password_key_cancel.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.password_key_cancel)));
        password_key_cancel.setOnTouchListener(this);
        password_key_cancel.setOnClickListener(this);
        password_key_0 = (TextView)findViewById(R.id.password_key_0);
        password_key_0.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
        password_key_0.setOnTouchListener(this);
        password_key_0.setOnClickListener(this);
        password_key_delete= (ImageView)findViewById(R.id.password_key_delete);
        password_key_delete.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.password_key_delete)));
        password_key_delete.setOnTouchListener(this);
        password_key_delete.setOnClickListener(this);
    }
    /**
     * Back finishes the activity, and the event is still passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending check or reset runnable, so none of them runs after the views below
        // are set to null.
        inputFinishHandler.removeCallbacksAndMessages(null);
        if (phoneUtils != null) {
            phoneUtils=null;
        }
        if (headerTextV != null) {
            headerTextV=null;
        }
        if (passwordText1 != null) {
            passwordText1=null;
        }
        if (passwordText2!= null) {
            passwordText2=null;
        }
        if (passwordText3 != null) {
            passwordText3=null;
        }
        if (passwordText4!= null) {
            passwordText4=null;
        }
        if (password_key_1 != null) {
            password_key_1=null;
        }
        if (password_key_2!= null) {
            password_key_2=null;
        }
        if (password_key_3!= null) {
            password_key_3=null;
        }
        if (password_key_4!= null) {
            password_key_4=null;
        }
        if (password_key_5!= null) {
            password_key_5=null;
        }
        if (password_key_6!= null) {
            password_key_6=null;
        }
        if (password_key_7!= null) {
            password_key_7=null;
        }
        if (password_key_8!= null) {
            password_key_8=null;
        }
        if (password_key_9!= null) {
            password_key_9=null;
        }
        if (password_key_cancel!= null) {
            password_key_cancel=null;
        }
        if (password_key_0!= null) {
            password_key_0=null;
        }
        if (password_key_delete!= null) {
            password_key_delete=null;
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        
    }
    /**
     * Maps key ids to digits 0 to 9. Cancel finishes without setting a result, and delete steps
     * back one field.
     */
    public void onClick(View v) {
       switch(v.getId()){
           case R.id.password_key_1:
               setKeyNumber(1);
               break;
           case R.id.password_key_2:
               setKeyNumber(2);
               break;
           case R.id.password_key_3:
               setKeyNumber(3);
               break;
           case R.id.password_key_4:
               setKeyNumber(4);
               break;
           case R.id.password_key_5:
               setKeyNumber(5);
               break;
           case R.id.password_key_6:
               setKeyNumber(6);
               break;
           case R.id.password_key_7:
               setKeyNumber(7);
               break;
           case R.id.password_key_8:
               setKeyNumber(8);
               break;
           case R.id.password_key_9:
               setKeyNumber(9);
               break;
           case R.id.password_key_cancel:
               finish();
               break;
           case R.id.password_key_0:
               setKeyNumber(0);
               break;
           case R.id.password_key_delete:
               deleteKeyNumber();
               break;
           default:
               break;
       }
    }
    /**
     * Only changes key backgrounds: the pressed image on ACTION_DOWN and the normal one on
     * ACTION_UP. Other actions leave the background unchanged.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch(v.getId()){
            case R.id.password_key_1:
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    password_key_1.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.lockpass_down)));
                    break;
                case MotionEvent.ACTION_UP:
                    password_key_1.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
                    break;
                }
                break;
            case R.id.password_key_2:
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    password_key_2.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.lockpass_down)));
                    break;
                case MotionEvent.ACTION_UP:
                    password_key_2.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
                    break;
                }
                break;
            case R.id.password_key_3:
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    password_key_3.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.lockpass_down)));
                    break;
                case MotionEvent.ACTION_UP:
                    password_key_3.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
                    break;
                }
                break;
            case R.id.password_key_4:
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    password_key_4.setBackgroundDrawable( new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.lockpass_down)));
                    break;
                case MotionEvent.ACTION_UP:
                    password_key_4.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
                    break;
                }
                break;
            case R.id.password_key_5:
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    password_key_5.setBackgroundDrawable( new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.lockpass_down)));
                    break;
                case MotionEvent.ACTION_UP:
                    password_key_5.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
                    break;
                }
                break;
            case R.id.password_key_6:
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    password_key_6.setBackgroundDrawable( new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.lockpass_down)));
                    break;
                case MotionEvent.ACTION_UP:
                    password_key_6.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
                    break;
                }
                break;
            case R.id.password_key_7:
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    password_key_7.setBackgroundDrawable( new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.lockpass_down)));
                    break;
                case MotionEvent.ACTION_UP:
                    password_key_7.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
                    break;
                }
                break;
            case R.id.password_key_8:
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    password_key_8.setBackgroundDrawable( new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.lockpass_down)));
                    break;
                case MotionEvent.ACTION_UP:
                    password_key_8.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
                    break;
                }
                break;
            case R.id.password_key_9:
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    password_key_9.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.lockpass_down)));
                    break;
                case MotionEvent.ACTION_UP:
                    password_key_9.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
                    break;
                }
                break;
            case R.id.password_key_cancel:
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    password_key_cancel.setBackgroundDrawable( new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.password_key_cancel_down)));
                    break;
                case MotionEvent.ACTION_UP:
                    password_key_cancel.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.password_key_cancel)));
                    break;
                }
                break;
            case R.id.password_key_0:
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    password_key_0.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.lockpass_down)));
                    break;
                case MotionEvent.ACTION_UP:
                    password_key_0.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.passkey_normal)));
                    break;
                }
                break;
            case R.id.password_key_delete:
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    password_key_delete.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.password_key_delete_down)));
                    break;
                case MotionEvent.ACTION_UP:
                    password_key_delete.setBackgroundDrawable(new BitmapDrawable(HandleImageDrawUtils.getInstance(PsdClient).getBitmapFromDrawable(R.drawable.password_key_delete)));
                    break;
                }
                break;
        }
        // false lets the view go on handling the event, so onClick still fires for the same press.
        return false;
    }
    /**
     * Writes the digit into the focused field and moves focus forward. With field 1 focused,
     * pressing 7 stores "7" in passwordSt1, shows it, and focuses field 2. If none of the four
     * fields has focus, the press is ignored.
     */
    private void setKeyNumber(int num){
        View currentFV = getCurrentFocus();
        if (currentFV == passwordText1){
            passwordSt1 = Integer.toString(num);  
            passwordText1.setText(Integer.toString(num));
            passwordText2.setFocusable(true);
            passwordText2.requestFocus();
        }else if(currentFV == passwordText2){
            passwordSt2 = Integer.toString(num);
            passwordText2.setText(Integer.toString(num));
            passwordText3.setFocusable(true);
            passwordText3.requestFocus();
        }else if(currentFV == passwordText3){
            passwordSt3 = Integer.toString(num);
            passwordText3.setText(Integer.toString(num));
            passwordText4.setFocusable(true);
            passwordText4.requestFocus();
        }else if(currentFV == passwordText4){
            passwordSt4 = Integer.toString(num);
            passwordText4.setText(Integer.toString(num));
            // Places the cursor after the single character. Focus stays on field 4, so another
            // press there replaces the last digit.
            passwordText4.setSelection(1);       //光标置于末尾
            // Four digits are now present. The check runs through the handler after its 200 ms
            // delay rather than directly.
            inputFinishHandler.sendEmptyMessage(CHECK_PASSWORD_MSG);
        }
    }
    /**
     * Runs one second after a failure message. In setting mode it moves the state to AGAIN, so the
     * next four digits are compared against the kept first entry again.
     */
    private void resetInputTextInfo(){
        if (password_dialog_statue_current == PASSWORD_DIALOG_SHOW_STATUE_SETTING){
            password_input_statue = PASSWORD_INPUT_AGAIN;
            // The header is looked up again if it is null, so this stays usable after the
            // reference was cleared.
            if (headerTextV == null) headerTextV = (TextView)findViewById(R.id.headerText);
            headerTextV.setText(R.string.password_entry_again);
        }else{
            if (headerTextV == null) headerTextV = (TextView)findViewById(R.id.headerText);
            if (headerTextV != null) headerTextV.setText(R.string.password_entry_info);
        }   
        //颜色要改回去
        if (headerTextV != null) headerTextV.setTextColor(Color.WHITE);
    }
    /**
     * Runs once all four digits are in. Setting mode takes a first entry and then a confirmation
     * entry. Lock mode checks the entry against the stored password and, on a match, switches to
     * setting mode. Every branch leaves the fields empty with focus on field 1, except a
     * successful confirmation, which shows a dialog instead.
     */
    private void keyInputFinish(){
        if (password_dialog_statue_current == PASSWORD_DIALOG_SHOW_STATUE_SETTING){
            if (password_input_statue == PASSWORD_INPUT_FIRST){
                password_input_statue = PASSWORD_INPUT_AGAIN;
                passwordText1.setText(null);
                passwordText2.setText(null);
                passwordText3.setText(null);
                passwordText4.setText(null);
                passwordText1.setFocusable(true);
                passwordText1.requestFocus();
                headerTextV.setText(R.string.password_entry_again);
                // The first entry is only kept in memory here. Nothing is stored until a matching
                // confirmation.
                passwordString = passwordSt1+passwordSt2+passwordSt3+passwordSt4;
            }else{
                String new_st = passwordSt1+passwordSt2+passwordSt3+passwordSt4;
                if (passwordString != null && passwordString.equals(new_st)){
                // Only a first-time setup, where no password was stored before this save, reports
                // RESULT_OK to the caller.
                if("".equals(getPasswordCord())){
                    setResult(Activity.RESULT_OK);
                }
                // Saves the new password before the flag and the dialog, so it is already stored
                // when either dialog appears.
                ChangePassword(passwordString);
                // Picks the dialog by whether this app is the current default home. If it is not,
                // the dialog's confirm button opens HomeLocked.
                if(getDefaultPkg().equals(getPackageName())){
                    mDataBaseInfoManager.updateValueByKeyToSqlite("lock_password_set", true);
                    phoneUtils.showAlert(R.string.dialog_tips, R.string.password_entry_success, R.string.password_entry_Confirm, changePswSuccessListener,PsdClient);
                }else{
                    mDataBaseInfoManager.updateValueByKeyToSqlite("lock_password_set", true);
                    phoneUtils.showAlert(R.string.dialog_tips, R.string.password_entry_success_not_set_home, R.string.password_entry_Confirm, notsethomelock,PsdClient);
                    }
                }else{
                    // The first entry is kept. resetInputTextInfo later returns the state to AGAIN
                    // for another confirmation attempt.
                    password_input_statue = PASSWORD_INPUT_FAILED;
                    passwordText1.setText(null);
                    passwordText2.setText(null);
                    passwordText3.setText(null);
                    passwordText4.setText(null);
                    passwordText1.setFocusable(true);
                    passwordText1.requestFocus();
                    headerTextV.setText(R.string.password_entry_fail_info);
                    headerTextV.setTextColor(Color.RED);//红色字体显示
                    inputFinishHandler.sendEmptyMessage(RESET_INFO_MSG);
                }
            }
        }else{
            //验证已保存的密码
            String new_st = passwordSt1+passwordSt2+passwordSt3+passwordSt4;
            // Compares against the stored value. An empty entry cannot reach here, because four
            // digits are always concatenated.
            if (new_st.equals(getPasswordCord())){
                headerTextV.setText(R.string.new_password_entry_info);
                // After a correct check, the next four digits start a new password, as in
                // first-time setup.
                password_dialog_statue_current = PASSWORD_DIALOG_SHOW_STATUE_SETTING;
                password_input_statue = PASSWORD_INPUT_FIRST;
            }else{
                password_input_statue = PASSWORD_INPUT_FAILED;
                headerTextV.setText(R.string.password_entry_fail_info);
                headerTextV.setTextColor(Color.RED);//红色字体显示
                inputFinishHandler.sendEmptyMessage(RESET_INFO_MSG);
            }
            passwordText1.setText(null);
            passwordText2.setText(null);
            passwordText3.setText(null);
            passwordText4.setText(null);
            passwordText1.setFocusable(true);
            passwordText1.requestFocus();
        }
    }
    /**
     * Resolves the home intent to a component and returns its package. When no default home is
     * chosen, Android resolves to the system chooser, so the comparison in keyInputFinish matches
     * only when this app is the default home.
     */
    public String getDefaultPkg(){
        Intent intent = new Intent(Intent.ACTION_MAIN); 
        intent.addCategory(Intent.CATEGORY_HOME); 
        ComponentName name = intent.resolveActivity(getPackageManager()); 
        String pkg =name.getPackageName(); 
        return  pkg;
    }
    /**
     * Clears the field before the focused one and moves focus back to it. With field 3 focused
     * after two digits, field 2 is cleared and refocused. With field 1 focused, nothing happens.
     * The old digit in passwordSt stays until the next press overwrites it.
     */
    private void deleteKeyNumber(){
        View currentFV = getCurrentFocus();
        if (currentFV == passwordText1){
        }else if(currentFV == passwordText2){
            passwordText1.setText(null);
            passwordText1.setFocusable(true);
            passwordText1.requestFocus();
        }else if(currentFV == passwordText3){
            passwordText2.setText(null);
            passwordText2.setFocusable(true);
            passwordText2.requestFocus();
        }else if(currentFV == passwordText4){
            passwordText3.setText(null);
            passwordText3.setFocusable(true);
            passwordText3.requestFocus();
        }
    }
    /**
     * Listener for the success dialog when this app is the default home. Button one closes the
     * activity and the dialog, and button three only closes the dialog.
     */
    OnClickListener changePswSuccessListener = new OnClickListener(){
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.dialog_button_one:
                finish();
                mshowDialog.dismiss();
                break;
            case R.id.dialog_button_three:
                mshowDialog.dismiss();
                break;
            }
            
        }};
   /**
    * Listener for the success dialog when this app is not the default home. Button one opens
    * HomeLocked before finishing, and button three only closes the dialog.
    */
   OnClickListener notsethomelock = new OnClickListener(){
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.dialog_button_one:
                    startActivity(new Intent(PsdClient,HomeLocked.class));
                    finish();
                    mshowDialog.dismiss();
                    break;
                case R.id.dialog_button_three:
                    mshowDialog.dismiss();
                    break;
                }
                
            }};
    //返回保存的密码
    private String getPasswordCord(){
        // Returns "" when nothing is stored. onCreate and keyInputFinish read that as "no password
        // set".
        String value = mDataBaseInfoManager.getValueByKeyFromSqlite("lock_password_value", "");
        return value;
    }
    //更换密码
    private void ChangePassword(String key_value){
        // Overwrites the stored password under the same key that getPasswordCord reads.
        mDataBaseInfoManager.updateValueByKeyToSqlite("lock_password_value", key_value);
    }
    /**
     * Gives the listeners the dialog they dismiss. It must be called before either success
     * dialog's buttons are pressed.
     */
    public void setShowDialog(showDialog dialog){
        mshowDialog=dialog;
    }
}
