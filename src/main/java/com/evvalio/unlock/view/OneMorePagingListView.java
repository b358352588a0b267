/*
 * A paging list view with refresh turned off in every constructor, and it never adds the header
 * view, because the private flag is always true and skips the superclass's addHeadView.
 */
package com.evvalio.unlock.view;

import android.content.Context;
import android.util.AttributeSet;

public class OneMorePagingListView extends PagingListView {

    private boolean RemoveHeaderView = true;

    public OneMorePagingListView(Context pContext) {
        super(pContext);
        setCanRefresh(false);
    }

    public OneMorePagingListView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        setCanRefresh(false);
    }

    public OneMorePagingListView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        setCanRefresh(false);
    }

    @Override
    public void addHeadView() {
        if(!RemoveHeaderView){
            super.addHeadView();
        }

    }

}
