package com.evvalio.unlock.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;
import android.widget.Toast;

import com.evvalio.unlock.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

/**
 * The share sheet: the caller sets what to share, show() lets the user pick a platform, and the
 * platform's answer is shown in the notification that setNotification names (and a toast, unless
 * silent).
 */
public class OnekeyShare implements PlatformActionListener {

    private static final String[] PLATFORMS = {QZone.NAME, SinaWeibo.NAME, TencentWeibo.NAME};

    private String title, titleUrl, text, imagePath, imageUrl, url, site, siteUrl;
    private int notifyIcon;
    private String notifyTitle;
    private boolean silent;
    private Context context;

    public void setNotification(int icon, String title) {
        notifyIcon = icon;
        notifyTitle = title;
    }

    /** Only for SMS and mail, which the sheet does not offer. */
    public void setAddress(String address) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** The link; the Weibo platforms carry it at the end of the text. */
    public void setUrl(String url) {
        this.url = url;
    }

    /** Only for Renren, which the sheet does not offer. */
    public void setComment(String comment) {
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /** A silent share shows no toast for its result. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void show(Context context) {
        this.context = context;
        ShareSDK.initSDK(context);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.share_to)
                .setItems(PLATFORMS, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        share(ShareSDK.getPlatform(PLATFORMS[which]));
                    }
                }).setNegativeButton(R.string.cancel, null).create();
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
    }

    private void share(Platform platform) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(titleUrl);
        sp.setText(url == null || QZone.NAME.equals(platform.getName()) ? text : text + " " + url);
        sp.setImagePath(imagePath);
        sp.setImageUrl(imageUrl);
        sp.setSite(site);
        sp.setSiteUrl(siteUrl);
        notify(notifyTitle, false);
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    private void notify(String text, boolean toast) {
        if (notifyTitle != null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(notifyIcon)
                    .setContentTitle(notifyTitle).setContentText(text).setAutoCancel(true);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifyIcon, builder.build());
        }
        if (toast && !silent) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        notify(context.getString(R.string.share_completed), true);
    }

    public void onError(Platform platform, int action, Throwable t) {
        notify(context.getString(R.string.share_failed), true);
    }

    public void onCancel(Platform platform, int action) {
        notify(context.getString(R.string.share_canceled), true);
    }
}
