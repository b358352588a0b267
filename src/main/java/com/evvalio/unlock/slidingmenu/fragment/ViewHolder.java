/*
 * Plain package-private holder for one TextView and three ImageView references, with no logic.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView row_text;
    ImageView image,img_use,image_zhezhao;
}
