/*
 * Builds a dialog with a title, a message, a horizontal progress bar and one button. The title,
 * message and button text come in as string resource IDs, and the caller supplies the button's
 * click handler. onCreate inflates the layout, sets the window width, styles each view from the
 * PhoneScreenAdpt singleton, sets the bar to 1 and then wires the button. The caller moves the bar
 * through setProgress and decides in its listener what the button does, since the dialog attaches
 * no dismiss of its own.
 */
package com.evvalio.unlock.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.utils.PhoneScreenAdpt;

public class progress_dialog extends Dialog {
      
		private ProgressBar progressHorizontal;
		/**
		 * show_title_id, show_txt and button_id hold resource IDs, not text; they go to
		 * setText(int) in onCreate and initbutton.
		 */
		private int show_title_id;
		private int show_txt;
	    private int button_id;
	    private Context mcontext;
	    private Button mButton_close;
	    private TextView showtxt,progress_show_txt;
	    private View.OnClickListener mbut;

	    /**
	     * Arguments arrive as title, then button text, then message text, all as resource IDs.
	     * Swapping the last two swaps the button label and the message.
	     */
	    public progress_dialog(Context context,int theme,int title, int button_txt,int show_txt,View.OnClickListener but) 
	    { 
	    	super(context ,theme);
			mcontext = context;
			button_id = button_txt;
			show_title_id = title;
			mbut=but;
	        this.show_txt=show_txt;
	    }  

	     protected void onCreate(Bundle savedInstanceState) 
	     { 
	    	 super.onCreate(savedInstanceState);
	         this.setContentView(R.layout.progressbardialog);

	    	 //调整dialog宽度  
	         Window dialogWindow = getWindow();  
	         // Only the width is overridden, with the value from PhoneScreenAdpt; the other
	         // attributes keep the values read back from the window.
	         WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
	         lp.width = PhoneScreenAdpt.getInstance(mcontext).getdialog_width();
	         dialogWindow.setAttributes(lp); 

	         progress_show_txt = (TextView)findViewById(R.id.progressbardialog_title);
	         progressHorizontal = (ProgressBar)findViewById(R.id.progressbar);
	         showtxt = (TextView)findViewById(R.id.progressbardialog_txt);
	         mButton_close = (Button)findViewById(R.id.progress_tiem_button);

	         LinearLayout dialog_lin =(LinearLayout)findViewById(R.id.progressbardialog);
	         dialog_lin.setBackgroundResource(R.drawable.title_bg_color);
	         
	         LinearLayout.LayoutParams  show_title_idParams=new LinearLayout.LayoutParams(
					     LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);	
	         show_title_idParams.topMargin = PhoneScreenAdpt.getInstance(mcontext).getTitle_Margin_top();
	         show_title_idParams.bottomMargin = PhoneScreenAdpt.getInstance(mcontext).getTitle_Margin_top();
			 progress_show_txt.setLayoutParams(show_title_idParams);
			 progress_show_txt.setGravity(Gravity.CENTER);
			 progress_show_txt.setTextColor(PhoneScreenAdpt.getInstance(mcontext).getTitleFontColor());
			 progress_show_txt.setTextSize(PhoneScreenAdpt.getInstance(mcontext).getTitleFontSize());
			 progress_show_txt.setText(show_title_id);

	         LinearLayout.LayoutParams show_txt_idParams = new LinearLayout.LayoutParams(
	         		 LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	         show_txt_idParams.topMargin = PhoneScreenAdpt.getInstance(mcontext).getdialog_progress_margin_top();
	         show_txt_idParams.bottomMargin = PhoneScreenAdpt.getInstance(mcontext).getdialog_progress_margin_top();
	         show_txt_idParams.leftMargin = PhoneScreenAdpt.getInstance(mcontext).getdialog_text_margin_left();
	         show_txt_idParams.rightMargin = PhoneScreenAdpt.getInstance(mcontext).getdialog_text_margin_right();
	         showtxt.setLayoutParams(show_txt_idParams);
	         showtxt.setGravity(Gravity.CENTER);
	         showtxt.setTextColor(PhoneScreenAdpt.getInstance(mcontext).getTextFontColor());  		        
	         showtxt.setTextSize(PhoneScreenAdpt.getInstance(mcontext).getTextFontSize());
	         showtxt.setText(this.show_txt);
	         
	         // setProgress needs findViewById above to have run. Before onCreate,
	         // progressHorizontal is null, so a call right after the constructor and before show
	         // would throw a NullPointerException.
	         setProgress(1);
	         initbutton();
	     } 
	     
	     
	     /**
	      * Passes the value straight to the ProgressBar, which keeps it within 0 and the bar's max
	      * (100 unless the layout sets another).
	      */
	     public void setProgress(int progress)
	     {
	    	 progressHorizontal.setProgress(progress);
	     }
	     
	     private void initbutton()
	     {
		     LinearLayout.LayoutParams  show_button_idParams=new LinearLayout.LayoutParams(
				     LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);	
		     show_button_idParams.topMargin = PhoneScreenAdpt.getInstance(mcontext).getButton_margin_top();
		     show_button_idParams.bottomMargin = PhoneScreenAdpt.getInstance(mcontext).getButton_margin_botton();
		     mButton_close.setLayoutParams(show_button_idParams);
		     // setHeight and setWidth fix the button's pixel size even though its layout params
		     // are wrap_content. The padding is zeroed so the centred text uses that whole box.
		     mButton_close.setHeight(PhoneScreenAdpt.getInstance(mcontext).getButton_one_botton_heigth());   
		     mButton_close.setWidth(PhoneScreenAdpt.getInstance(mcontext).getButton_one_botton_width());
		     mButton_close.setText(button_id);
		     mButton_close.setPadding(0, 0, 0, 0);
		     mButton_close.setTextColor(PhoneScreenAdpt.getInstance(mcontext).getButton_no_text_color());  		        
		     mButton_close.setTextSize(PhoneScreenAdpt.getInstance(mcontext).getButton_text_size());
		     mButton_close.setGravity(Gravity.CENTER);
		     mButton_close.setBackgroundResource(R.drawable.dialog_bt_left_color);
		     // The caller's listener is attached as given; if it is null, the button has no click
		     // action.
		     mButton_close.setOnClickListener(mbut);
	     }
	      
}
