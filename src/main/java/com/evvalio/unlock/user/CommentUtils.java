package com.evvalio.unlock.user;

import android.content.Context;

import com.evvalio.unlock.R;
import com.evvalio.unlock.sharesdk.onekeyshare.OnekeyShare;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.sharesdk.socialization.CommentFilter;

/**
 * What the comment page of a theme or work needs: the topic's time, the share sheet it offers and
 * its comment filter.
 */
public class CommentUtils {

    private final Context context;

    private CommentUtils(Context context) {
        this.context = context;
    }

    public static CommentUtils getInstance(Context context) {
        return new CommentUtils(context);
    }

    public String getPhoneSysTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    /** The share sheet for the theme in use, as the comment page offers it. */
    public OnekeyShare initOnekeyShare(String unlockName) {
        OnekeyShare oks = new OnekeyShare();
        oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.shareutils_shareing));
        oks.setTitle(unlockName);
        oks.setTitleUrl(context.getString(R.string.share_url));
        oks.setText(context.getString(R.string.share_front2));
        oks.setImagePath(ShareUtils.getShareImagePath(unlockName));
        oks.setUrl(context.getString(R.string.share_url));
        return oks;
    }

    public CommentFilter initFileter() {
        return new CommentFilter();
    }
}
