/*
 * Abstract support fragment that is itself a ScrollTabHolder and keeps another holder given
 * through setScrollTabHolder. Its onScroll does nothing, so subclasses override it to react.
 */
package com.evvalio.unlock.view;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
    }
}
