/*
 * Plain package-private holder for one ImageView reference, with no behaviour of its own.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.widget.ImageView;

class ViewHold {
    ImageView image ;
}
