/*
 * Groups three text views, an image view and a linear layout as package-private fields.
 */
package com.evvalio.unlock.makemoney;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
	TextView tm_name;
	TextView tm_size;
	TextView tm_price;
	ImageView tm_icon;
	LinearLayout linearLayout;
}
