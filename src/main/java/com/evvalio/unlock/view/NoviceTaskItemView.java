/*
 * A list row that inflates its own layout, takes its label and price text from XML attributes, and
 * sizes its texts and child views to the screen scale. The three state methods swap the price for
 * a one-step or two-step status image, or show a done mark and grey out the label. The constructor
 * first reads the attributes, then inflates, then looks up the child views, and only then sizes
 * them, because each step needs the one before it.
 */
package com.evvalio.unlock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;

public class NoviceTaskItemView extends RelativeLayout {
	private String label = null;
	private String value = null;
	private RelativeLayout layout_right;
	private RelativeLayout layout_price;
	

	private ImageView image_status;
	private ImageView image_arrow;
	private ImageView image_done_flag;
	private TextView txt_label;
	private TextView txt_price;

	public NoviceTaskItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without attributes, or when an attribute is absent, label and value stay null and the
		// inflated layout's own text is kept.
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.NoviceTaskItemAttrs);
			if (typedArray.hasValue(R.styleable.NoviceTaskItemAttrs_label)) {
				label = typedArray
						.getString(R.styleable.NoviceTaskItemAttrs_label);
			}
			if (typedArray.hasValue(R.styleable.NoviceTaskItemAttrs_value)) {
				value = typedArray
						.getString(R.styleable.NoviceTaskItemAttrs_value);
			}
			// The TypedArray is recycled as soon as both strings are read.
			typedArray.recycle();
		}
		// Inflating with this as root attaches the row's children to this view, which findViews
		// needs.
		LayoutInflater.from(context).inflate(
				R.layout.layout_item_of_novice_task, this);
		findViews();
		initView();
	}

	private void findViews() {
		layout_right =  (RelativeLayout) findViewById(R.id.layout_right);
		layout_price = (RelativeLayout) findViewById(R.id.layout_price);

		image_status = (ImageView) findViewById(R.id.image_status);
		image_arrow = (ImageView) findViewById(R.id.image_arrow);
		image_done_flag = (ImageView) findViewById(R.id.image_done_flag);
		txt_label = (TextView) findViewById(R.id.txt_label);
		txt_price = (TextView) findViewById(R.id.txt_price);

	}

	private void initView() {
		// Both texts are 32 px scaled by getWScale(720) and converted to sp.
		txt_label.setTextSize(TTApplication
						.getPhoneUtils()
						.px2sp(TTApplication.getPhoneUtils().getWScale(720)
								* 32.0F));
		txt_price.setTextSize(TTApplication
				.getPhoneUtils()
				.px2sp(TTApplication.getPhoneUtils().getWScale(720)
						* 32.0F));
		if (label != null) {
			txt_label.setText(label);
		}
		if (value != null) {
			txt_price.setText(value);
		}
		// The price box is 134 scaled units wide with a 16-unit right margin, and the arrow is
		// placed to its right, so the price box id must exist in the layout.
		RelativeLayout.LayoutParams layoutParams_price = new RelativeLayout.LayoutParams(
				TTApplication.getScale(134), RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_price.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams_price.rightMargin = TTApplication.getScale(16);
		layout_price.setLayoutParams(layoutParams_price);
		
		RelativeLayout.LayoutParams layoutParams_arrow = new RelativeLayout.LayoutParams(
				TTApplication.getScale(15), TTApplication.getScale(26));
		layoutParams_arrow.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams_arrow.addRule(RelativeLayout.RIGHT_OF, R.id.layout_price);
		image_arrow.setLayoutParams(layoutParams_arrow);
		
		RelativeLayout.LayoutParams layoutParams_image_status = new RelativeLayout.LayoutParams(
				TTApplication.getScale(134), TTApplication.getScale(27));
		layoutParams_image_status.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The status image and the done mark are both centered in their parents, so either one can
		// take the price's place.
		image_status.setLayoutParams(layoutParams_image_status);
		
		RelativeLayout.LayoutParams layoutParams_done_flag = new RelativeLayout.LayoutParams(
				TTApplication.getScale(100), TTApplication.getScale(54));
		layoutParams_done_flag.addRule(RelativeLayout.CENTER_IN_PARENT);
		image_done_flag.setLayoutParams(layoutParams_done_flag);
	}
	/**
	 * INVISIBLE keeps the arrow's space, while GONE frees the price and status space. Views
	 * missing from the layout leave this method with nothing to change.
	 */
	public void setDoneFlag(){
		if(image_done_flag!=null&&txt_price!=null&&image_status!=null&&image_arrow!=null){
			image_arrow.setVisibility(INVISIBLE);
			txt_price.setVisibility(GONE);
			image_status.setVisibility(GONE);
			image_done_flag.setVisibility(VISIBLE);
		}
		if(txt_label!=null){
			txt_label.setTextColor( getResources().getColor(
					R.color.light_grey));
		}
	}
	
	/**
	 * Hides the price and shows the first-step status image; setDoneTwoCPAStatus does the same
	 * with the second image.
	 */
	public void setDoneOneCPAStatus(){
		if(image_status!=null&&txt_price!=null){
			txt_price.setVisibility(GONE);
			image_status.setVisibility(VISIBLE);
			image_status.setBackgroundResource(R.drawable.novice_task_done_one);
		}
	}
	
	public void setDoneTwoCPAStatus(){
		if(image_status!=null&&txt_price!=null){
			txt_price.setVisibility(GONE);
			image_status.setVisibility(VISIBLE);
			image_status.setBackgroundResource(R.drawable.novice_task_done_two);
		}
	}
	
}
