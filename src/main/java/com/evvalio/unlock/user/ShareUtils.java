package com.evvalio.unlock.user;

import android.content.Context;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.sharesdk.onekeyshare.OnekeyShare;
import com.evvalio.utils.UserUtil;

import java.io.File;

/**
 * Shares themes, works and invitations through the share sheet, with the app's link.
 */
public class ShareUtils {

    private final Context context;

    private ShareUtils(Context context) {
        this.context = context;
    }

    public static ShareUtils getInstance(Context context) {
        return new ShareUtils(context);
    }

    /** The first picture in the theme's image folder, or "" when it has none. */
    public static String getShareImagePath(String unlockName) {
        String imagePath = Constant.FILE_UXLOCK_UX + unlockName + "/image";
        String[] files = new File(imagePath).list();
        if (files == null || files.length == 0) {
            return "";
        }
        return imagePath + "/" + files[0];
    }

    /** Shares a local theme, a DIY one with its own text, with its picture. */
    public void Share(String unlockName) {
        String text = unlockName != null && unlockName.endsWith("DIY") ? context.getString(R.string.shareutils_DIYshareContent)
                : context.getString(R.string.share_front) + unlockName + context.getString(R.string.share_end);
        show(unlockName, text, getShareImagePath(unlockName), null, context.getString(R.string.share_url));
    }

    /** Shares a work of the works square. */
    public void Share(String title, String content, String imageUrl) {
        show(title, context.getString(R.string.shareutils_Worksquare_shareContent1) + content
                + context.getString(R.string.shareutils_Worksquare_shareContent2), null, imageUrl, context.getString(R.string.share_url));
    }

    /** Shares a store theme with a local picture or the picture's address, whichever is given. */
    public void ShareForOnLine(String title, String imgPath, String imgUrl, String text) {
        show(title, text, imgPath, imgUrl, context.getString(R.string.share_url));
    }

    /** Invites friends with the user's invitation link. */
    public void inviteShare(String text, String imgUrl) {
        show(context.getString(R.string.app_name), text, null, imgUrl,
                String.format(context.getString(R.string.share_url_invite), UserUtil.getTianhao()));
    }

    private void show(String title, String text, String imagePath, String imageUrl, String url) {
        OnekeyShare oks = new OnekeyShare();
        oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.shareutils_shareing));
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setImagePath(imagePath);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        oks.show(context);
    }
}
