/*
 * Two sharing helpers. One posts text, a link and a local image to QZone through ShareSDK and
 * reports the outcome to a caller-supplied listener. The other sends a web-page card with a
 * compressed thumbnail to the WeChat timeline through the Tencent SDK, using TaskShareUtil for the
 * image bytes, the transaction id and the API object.
 */
package com.evvalio.utils;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.HashMap;

public class NoviceShareUtils {

    /**
     * The personal id is used as the title link, and the text serves as both title and body.
     */
    public static void NoviceShareToQzone(Context context, String sharePersonalId,String shareCoutext, String sharePicture, final setNoviceOnShareToQzoneListener onShareToQzoneListener) {
        ShareSDK.initSDK(context);

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareCoutext);
        sp.setTitleUrl(sharePersonalId);
        sp.setText(shareCoutext);

        sp.setImagePath(sharePicture);
        sp.setSite("");
        sp.setSiteUrl("");
        // If ShareSDK has no QZone platform, onError fires at once on the caller's thread and
        // nothing is shared.
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        if (qzone == null) {
            onShareToQzoneListener.onError();
        } else {
            qzone.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    onShareToQzoneListener.onError();
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                    onShareToQzoneListener.onComplete();
                }

                // Cancelling is reported as onError, so the listener sees only success or failure.
                @Override
                public void onCancel(Platform platform, int i) {
                    onShareToQzoneListener.onError();
                }
            });
            qzone.share(sp);
        }
    }

    public static void localshareTOWeixin(Context context, String description, String text, String weixinshare_url, String image) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = weixinshare_url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = text;
        msg.description = description;
        // The image file is compressed and converted to bytes for the thumbnail before the request
        // is built.
        msg.thumbData = TaskShareUtil.getBitmapBytes(TaskShareUtil.compressImageFromFile(image), false);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        String WxTaskShare = TaskShareUtil.buildTransaction("webpage");
        WxTaskShare = WxTaskShare + "novice";
        req.transaction = WxTaskShare;
        req.message = msg;
        // The timeline scene posts to the user's feed rather than to a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // A false return, meaning the request was not handed to WeChat, is only logged; nothing is
        // reported to the caller.
        boolean signal = TaskShareUtil.getWeixinUser(context, "YOUR_WEIXIN_APP_ID").sendReq(req);
        if (!signal) Log.e("", "\u5fae\u4fe1\u8acb\u6c42\u5931\u6557");
    }

    /**
     * onError covers SDK errors, cancellation and a missing QZone platform; onComplete covers only
     * a finished share.
     */
    public static interface setNoviceOnShareToQzoneListener {
        void onError();

        void onComplete();
    }

}
