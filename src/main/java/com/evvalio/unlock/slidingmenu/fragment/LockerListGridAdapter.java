/*
 * Shows locally stored lock-screen items as cards in a grid and opens the online page for an item
 * when its image is tapped. The grid base class asks getNewCard for empty cards, fills each
 * through setCardView, and sends taps on registered child views to onChildViewClicked. That method
 * calls openLockedItem, which checks that Wi-Fi or mobile data is up before starting the online
 * activity. Card and image sizes and text sizes are all scaled from 480-wide design values through
 * getScale480 and getScaleSize.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlalio.gridlistviewadapters.Card;
import com.torlalio.gridlistviewadapters.ListGridAdapter;
import com.torlalio.gridlistviewadapters.dataholders.CardDataHolder;
import com.torlalio.gridlistviewadapters.utils.ChildViewsClickHandler;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.LocalLockData;
import com.evvalio.utils.ClientUtils;
import com.evvalio.utils.PhoneUtils;

import net.tsz.afinal.FinalBitmap;

/**
 * The second type parameter is the card's view holder, which getNewCard fills and setCardView and
 * registerChildrenViewClickEvents read back.
 */
public class LockerListGridAdapter extends ListGridAdapter<LocalLockData, ViewHolder> {

    private FinalBitmap        mFinalBitmap;
    private PhoneUtils         mPhoneUtils;
    private Activity           activity;
    /**
     * Event id under which the card image is registered; onChildViewClicked acts only on this id.
     */
    private final int          TEXT_VIEW_CLICK_ID = 0;

    /**
     * Same as the two-argument constructor with totalCardsInRow set to 3.
     */
    public LockerListGridAdapter(Activity context) {
        super(context, 3);       
        activity = context;
        mFinalBitmap = FinalBitmap.create(context);
        mFinalBitmap.configLoadingImage(null);
        mPhoneUtils = TTApplication.getPhoneUtils();
    }

    public LockerListGridAdapter(Activity context, int totalCardsInRow) {
        super(context, totalCardsInRow);
        activity = context;
        mFinalBitmap = FinalBitmap.create(context);
        mFinalBitmap.configLoadingImage(null);
        mPhoneUtils = TTApplication.getPhoneUtils();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("InflateParams")
    @Override
    protected Card<ViewHolder> getNewCard(int cardwidth) {

        // Inflate a new card
        View cardView = getLayoutInflater().inflate(R.layout.pull_item_grid_image_boutique, null);

        // Set minimum height
        cardView.setMinimumHeight(cardwidth);

        // The holder keeps the looked-up child views so setCardView can bind data without
        // searching the layout again.
        ViewHolder viewHolder = new ViewHolder();
        // Set up view holder and card
        viewHolder.image = (ImageView) cardView.findViewById(R.id.image);
        viewHolder.img_use = (ImageView) cardView.findViewById(R.id.image_use);
        viewHolder.image_zhezhao = (ImageView) cardView.findViewById(R.id.image_zhezhao);
        viewHolder.row_text = (TextView) cardView.findViewById(R.id.row_text);

        // getScaleSize returns sp, which matches the unit setTextSize(float) uses by default.
        viewHolder.row_text.setTextSize(getScaleSize(17));

        // All three image views share these scaled params and are centred in the card; with a
        // scale factor of 1.5, 144×240 becomes 216×360.
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(getScale480(144), getScale480(240));
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        viewHolder.image.setLayoutParams(imgParams);
        viewHolder.img_use.setLayoutParams(imgParams);
        viewHolder.image_zhezhao.setLayoutParams(imgParams);

        return new Card<ViewHolder>(cardView, viewHolder);
    }

    @Override
    protected void setCardView(CardDataHolder<LocalLockData> cardDataHolder, ViewHolder cardViewHolder) {
        LocalLockData localLockData = cardDataHolder.getData();

        // A null title or icon path clears the view, so a card that showed an earlier item keeps
        // no stale text or picture.
        if (localLockData.getTitle() != null) {
            cardViewHolder.row_text.setText(localLockData.getTitle());
        } else {
            cardViewHolder.row_text.setText("");
        }
        if (localLockData.getIconPath() != null) {
            mFinalBitmap.display(cardViewHolder.image, localLockData.getIconPath());
        } else {
            cardViewHolder.image.setImageBitmap(null);
        }
    }

    @Override
    protected void onCardClicked(LocalLockData cardData) {

    }

    /**
     * Only the image is registered, so taps elsewhere on the card do not reach onChildViewClicked.
     */
    @Override
    protected void registerChildrenViewClickEvents(final ViewHolder cardViewHolder, ChildViewsClickHandler childViewsClickHandler) {
        childViewsClickHandler.registerChildViewForClickEvent(cardViewHolder.image, TEXT_VIEW_CLICK_ID);
    }

    @Override
    protected void onChildViewClicked(View clickedChildView, LocalLockData cardData, int eventId) {
        if (eventId == TEXT_VIEW_CLICK_ID) {
            openLockedItem(cardData);
        }
    }

    @Override
    public int getCardSpacing() {
        return getScale480(12);
    }

    @Override
    protected void setRowView(View rowView, int position) {
        // Change the background color
        rowView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
    }

    /**
     * Both checks must fail before the toast is shown; either Wi-Fi or another network being up is
     * enough to open the item by its id.
     */
    private void openLockedItem(LocalLockData localLockData) {
        // 进行判断网络信息状态
        if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen((Activity) activity)) {
            mPhoneUtils.DisplayToast(getContext().getString(R.string.connect_net_tip));
        } else {
            ClientUtils.startOnlineActivity(activity, localLockData.getId());
        }
    }

    /**
     * Scales a design size to the screen and converts pixels to sp. For example, 17 with a factor
     * of 1.5 becomes 25.5 px before the sp conversion.
     */
    public float getScaleSize(float size) {
        return TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(480) * size);
    }

    /**
     * The int cast truncates the scaled value, so 12 × 1.33 gives 15, not 16.
     */
    public int getScale480(int size) {
        return (int) (size * TTApplication.getPhoneUtils().getWScale(480));
    }

}
