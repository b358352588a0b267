package com.evvalio.unlock.broadcast;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.evvalio.unlock.NoviceGiftPackageActivity;
import com.evvalio.unlock.R;

/**
 * A status-bar notification with the app's picture, or the notice's own (imagePath) when there
 * is one, a title and a text. A tap opens the app, or the novice gift package for a notification
 * set up with the screen that asks for it.
 */
public class BcNotifiManager {

    private final Context context;
    private final String imagePath;
    private Intent open;
    private boolean ongoing;

    public BcNotifiManager(Context context, String imagePath) {
        this.context = context;
        this.imagePath = imagePath;
    }

    /** A tap opens the app; an ongoing notification stays until the app removes it. */
    public void initNotification(boolean ongoing) {
        this.ongoing = ongoing;
        open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** After initNotification(boolean): the app, opened by a tap, goes on to a notice's link (FunlockerClientPull). */
    public void openLink(String link) {
        open.putExtra("lock_to_client", true).putExtra("bc_link_adr", link);
    }

    /** A tap opens the novice gift package, telling it which screen sent the notification. */
    public void initNotification(String from) {
        open = new Intent(context, NoviceGiftPackageActivity.class).putExtra("from", from);
    }

    public void startNotifi(String title, String text) {
        int id = (title + text + imagePath).hashCode();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.raw.icon_client)
                .setContentTitle(title).setContentText(text).setTicker(text).setOngoing(ongoing).setAutoCancel(!ongoing);
        if (imagePath != null && imagePath.length() > 0) {
            RemoteViews picture = new RemoteViews(context.getPackageName(), R.layout.bc_notification);
            picture.setImageViewBitmap(R.id.bc_notification_img, BitmapFactory.decodeFile(imagePath));
            builder.setContent(picture);
        }
        if (open != null) {
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }
}
