/*
 * Shares a task link to Qzone through ShareSDK or to the WeChat timeline through the WeChat SDK,
 * with a shrunken thumbnail attached to the WeChat message. The WeChat path keeps the link, title,
 * description and local fallback image in static fields so the main-thread handler can finish the
 * share later. A cached or downloaded bitmap goes out through message 2000, and a 12-second
 * delayed message 1000 falls back to the local image. The hashandler flag lets only the first of
 * these outcomes send a request. Bitmap helpers compress the thumbnail to about 30 KB, and toast
 * helpers report to the user.
 */
package com.evvalio.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.user.ShareUtils;
import com.galhttprequest.GalHttpRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

public class TaskShareUtil {
    private static final String TAG = TaskShareUtil.class.getSimpleName();
    /**
     * Only one toast is kept, so a new message cancels the one still showing instead of queueing
     * behind it.
     */
    private static Toast mToast;
    private static Bitmap mBitmap;
    private static Context mContext;
 
    private static String mDescription;//网页描述
 
    private static String mShareCoutext;
 
    private static String mUrl;
 
    private static String mLocalImagePath;//图片的本地地址
 
    /**
     * Reset to false when a share starts and set to true by whichever of the timeout, the
     * successful load or the failed load acts first, so later outcomes send nothing.
     */
    private static boolean hashandler = false;//是否已经发起分享
 
     /**
      * Reads the static share state written by shareToF or shareToWechatfortask, so those fields
      * must be set before either message is posted.
      */
     static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:   //从网络加载图片过慢，直接使用本地图片
                    // When the image already arrived, the 2000 case has set the flag and this late
                    // timeout does nothing.
                    if (!hashandler) {
                        hashandler = true;
                        localshareTOWeChat(mContext, mDescription, mShareCoutext, mUrl, mLocalImagePath);
                    }
                    break;
                case 2000:    //加载成功，分享图片 
                    if (!hashandler) {
                        hashandler = true;
 
                        WXWebpageObject web = new WXWebpageObject();
                        web.webpageUrl = mUrl;
 
                        WXMediaMessage msg2 = new WXMediaMessage(web);
                        msg2.title = mShareCoutext;
                        // Unlike the local-image path, the stored description is not used here;
                        // the text goes only in the title.
                        msg2.description = ""; 
                        
                        // mBitmap comes from the cached file in shareToF or from the network
                        // callback; its thumbnail is squeezed to roughly 30 KB before it is turned
                        // into JPEG bytes.
                        Bitmap bitceshi = compressBmpFromBmp(mBitmap);
                        msg2.thumbData = getBitmapBytes(bitceshi, false);
 
                        SendMessageToWX.Req request2 = new SendMessageToWX.Req();
                        String WxTaskShare = buildTransaction("webpage") + "task";
                        request2.transaction = WxTaskShare;
                        request2.message = msg2;
                        request2.scene = SendMessageToWX.Req.WXSceneTimeline;
                        boolean sent = TaskShareUtil.getWeixinUser(mContext, "YOUR_WECHAT_APP_ID").sendReq(request2);
                        if (!sent) {
                            Log.e("", "微信請求失敗");
                        }
                    }
                    break;
                default:
                    break;
            }
        };
    };
 
    /**
     * share to qzone
     */
    public static void shareToQzone(final Context context, final String url,
            final String shareCoutext, final String imageUrl,
            final setOnShareToQzoneListener onShareToQzoneListener) {
        // The Activity cast means callers must pass an Activity as the context; the hint toast
        // appears only when the QQ package is not installed.
        if (!isExistsAppByPkgName(context, "com.tencent.mobileqq")) {
            TaskShareUtil.toastMessage(((Activity) context), "分享成功后，点击“返回天天锁屏”即可领取奖励");
        }
        // The SDK is initialised before getPlatform so that the Qzone platform can be looked up.
        ShareSDK.initSDK(context);
        // 创建分享对象
        Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(shareCoutext);
                sp.setTitleUrl( url ); // QQ空间跳转链接
                sp.setText(shareCoutext);
                sp.setImageUrl(imageUrl);
                sp.setSite( "" );
                sp.setSiteUrl( "" );
                
                Log.e("asjjsd", url+";"+shareCoutext+";"+imageUrl);
 
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        if (qzone == null) {
            onShareToQzoneListener.onError();
            return;
        }
        qzone.setPlatformActionListener(new PlatformActionListener() {
                 
                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                        Log.e(TAG, "QQShare ——>onError");
                        onShareToQzoneListener.onError();
                    }
                    @Override
                    public void onComplete(Platform arg0, int arg1,
                            HashMap<String, Object> arg2) {
                        Log.e(TAG, "QQShare ——>onComplete");
                        onShareToQzoneListener.onComplete();
                    }
                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        TaskShareUtil.toastMessage((Activity) context, "取消分享");
                        onShareToQzoneListener.onError();
                    }
                });
            qzone.share(sp);
    }
 
    public interface setOnShareToQzoneListener {
        void  onComplete();
        void  onError();
    }
     
     
     
    /**
     * share to friend
     */
    public static void shareToF(final Context context, final String url,
            final String shareCoutext,final String imageUrl) {
        Bitmap bitmap = null;
        // The cached image file name is the MD5 of the image URL plus ".png", so the same URL
        // always maps to the same file in the task image folder.
        File file = new File(Constant.FILE_DOWNLOAD_TASK_IMAGE + "" + File.separator + ""
                + Md5Utils.getMD5String(imageUrl) + ".png");
        if (file.exists() && file.canRead() && file.length() > 0) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
        }
        // With a readable, non-empty cached file the share goes straight to message 2000;
        // otherwise the network path runs with the current unlock's share image as the local
        // fallback.
        if (bitmap!=null) {
            hashandler = false;
            mBitmap = bitmap;
            mContext = context;
            mDescription = "";
            mShareCoutext = shareCoutext;
            mUrl = url;
            handler.sendEmptyMessage(2000);
        } else {
            shareToWechatfortask(context, imageUrl, "",
            shareCoutext, url, ShareUtils.getShareImagePath(TTApplication.getFileSpUtils().getCurrUseUnlockName()));
        }
    }
     
     
    /**
     * 分享到微信
     *
     * @param context
     * @param imageUrl  图片分享网络地址（如果此处没有地址，默认使用下面的本地图片localImagePath）
     * @param description 网页描述
     * @param shareCoutext 标题
     * @param url 网页链接
     * @param localImagePath 本地图片地址
     */
    public static void shareToWechatfortask(final Context context,
            final String imageUrl, final String description,
            final String shareCoutext, final String url,
            final String localImagePath) {
         // Stored before the install check so that the handler and the callback below share the
         // same state for this request.
         hashandler = false;
         mContext = context;
         mDescription = description;
         mShareCoutext = shareCoutext;
         mUrl = url;
         mLocalImagePath = localImagePath;
        
        
        if (!isExistsAppByPkgName(context, "com.tencent.mm")) {
            toastMessage((Activity) context, "请先安装微信客户端!");
            return;
        }
        LogUtils.getInstance().LogDebug(TAG, "微信图片分享地址imageUrl is :" + imageUrl);
        Log.e("微信图片分享地址imageUrl is :", String.valueOf(imageUrl));
        if (imageUrl != null && !imageUrl.equals("")) {
            // This starts the 12-second fallback timer before the download, so a slow load still
            // ends in a share with the local image.
            handler.sendEmptyMessageDelayed(1000, 12000);
            GalHttpRequest anysc = GalHttpRequest.requestWithURL(context, imageUrl);
            anysc.startAsynRequestBitmap(new GalHttpRequest.GalHttpLoadImageCallBack() {
                @Override
                public void imageLoaded(Bitmap bitmap) {
                    AnyscHttpLoadingShow.dismissLoadingDialog();
                    if (bitmap != null) {
                        mBitmap = bitmap;
                        handler.sendEmptyMessage(2000);
                    } else {
                        // The flag is set first so that the pending timeout message will not send
                        // a second request.
                        hashandler = true;
                        localshareTOWeChat(context, description, shareCoutext,
                        url, localImagePath);
                    }
                }
            });
        } else {      
            hashandler = true;
            localshareTOWeChat(context, description, shareCoutext, url, localImagePath);          
        }
    }
    /**
     * Decodes the local image, shrinks it to a thumbnail of about 120 px on its longer side, and
     * sends the timeline request; a missing or undecodable file sends the request with no
     * thumbnail.
     */
    public static void localshareTOWeChat(Context context, String description,String shareCoutext,String url,String localImagePath) {
        WXWebpageObject web = new WXWebpageObject();
        web.webpageUrl = url;
 
        WXMediaMessage msg = new WXMediaMessage(web);
        msg.title = shareCoutext;
        msg.description = description;
 
        Bitmap bmp1 = compressImageFromFile(localImagePath);
 
        msg.thumbData = bmp1 != null ? getBitmapBytes(bmp1, false) : null;
 
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        String WxTaskShare = buildTransaction("webpage") + "task";
        request.transaction = WxTaskShare;
        request.message = msg;
        request.scene = SendMessageToWX.Req.WXSceneTimeline;
        
        boolean sent = TaskShareUtil.getWeixinUser(context, "YOUR_WECHAT_APP_ID").sendReq(request);
        if (!sent) {
            Log.e("", "微信請求失敗");
        }
    }
     
     
    /**
     * Builds a new API object and registers the app id on each call.
     */
    public static IWXAPI getWeixinUser(Context context, String Appkey) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Appkey, true);
        api.registerApp(Appkey);
        return api;
    }
 
    /** 微信分享*/
    public static Bitmap compressBmpFromBmp(Bitmap image) {
        try {
            int byCount = TaskShareUtil.getByteCount(image);
            if (byCount > 1024 * 30) {
                int options = 100;// 個人喜好
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 質量壓縮的方法,把壓縮后的數據存放到baos中
                // The integer division lets outputs up to 31743 bytes pass, since 31743 / 1024 is
                // 30.
                while (baos.toByteArray().length / 1024 > 30) { // 循環判斷如果壓縮后圖片是否大于這個範圍,大于繼續壓縮及循環 
                    options -= 5;// 每次都減少5
                    // After twenty steps the quality reaches 0 and the loop stops, keeping the
                    // quality-5 output even if it is still over the limit.
                    if(options <= 0){
                        break;
                    }
                        
                    baos.reset();
                    image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                }
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                image = BitmapFactory.decodeStream(isBm, null, null);
            }
        } catch (Exception e) {
        }
        return image;
    }
     
     
    public static int getByteCount(Bitmap bitmap) {
        // Bitmap.getByteCount exists only from API 12, so older devices compute row bytes times
        // height.
        if (Build.VERSION.SDK_INT < 12) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
        return bitmap.getByteCount();
    }
     
     
     
    public static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
        if (needRecycle) bitmap.recycle();
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                localByteArrayOutputStream);
        bitmap.recycle();
        byte[] arrayOfByte = null;
        try {
            arrayOfByte = localByteArrayOutputStream.toByteArray();
            localByteArrayOutputStream.close();
            return arrayOfByte;
        } catch (Exception localException) {
        }
        return arrayOfByte;
    }
    public static String buildTransaction(String text) {
        // The send paths append "task", giving "webpage" followed by the current milliseconds and
        // then "task".
        return (text == null) ? String.valueOf(System.currentTimeMillis()) : text + System.currentTimeMillis();
    }
     
    public final static void toastMessage(final Activity activity, final String message,
            final String type) {
        // The type picks the log level: "w" for warning, "e" for error, anything else, null
        // included, for debug.
        if ("w".equals(type)) {
            Log.w("OneKeyShareUtils", message);
        } else if ("e".equals(type)) {
            Log.e("OneKeyShareUtils", message);
        } else {
            Log.d("OneKeyShareUtils", message);
        }
 
        // Posted to the UI thread so that callers on a background thread, such as SDK callbacks,
        // can still show a toast.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
                mToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
             
    }
     
    public final static void toastMessage(final Activity activity, final String message) {
        toastMessage(activity, message, null);
    }
     
     
    /** 判斷是否安裝對應的app  */
    public static boolean isExistsAppByPkgName(Context context, String pkgName) {
        boolean isExists = false;
        if (pkgName == null)
            return isExists;
 
        try {
            // getApplicationInfo throws NameNotFoundException for an uninstalled package, which
            // leaves the result false.
            context.getPackageManager().getApplicationInfo(pkgName, 0);
            isExists = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isExists;
    }
     
    @SuppressLint("NewApi")
    public static Bitmap compressImageFromFile(String srcPath) {
        Log.e("srcPath", srcPath);
        Bitmap bitmap = null;
        Bitmap bm = BitmapFactory.decodeFile(srcPath);
        if (bm==null) {
            return null;
        }
        int ow = bm.getWidth();
        int oh = bm.getHeight();
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        // These bounds match ow and oh; both are read so the scale factor can be computed from the
        // header decode.
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
 
        float ww = 0, hh = 0;
        //壓縮倍數設置
        if (ow >= oh) {
            ww = 120f;
            hh = ww * oh / ow;
        } else {
            hh = 120f;
            ww = hh * ow * 1.0f / oh * 1.0f;
        }
        int be = 1;//be最小爲1
        // For 1080x1920, h > hh, so be = (int)(1920 / 120) = 16 and the image decodes at about
        // 67x120; a square image matches neither branch and keeps be = 1.
        if (w > h && w > ww) {//如果圖片的寬比高大的話根據寬固定寬度  縮放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果圖片高寬比大的話根據高固定大小縮放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        Log.e("srcPath", ow + "," + oh + ";" + ww + "," + hh + ";");
        newOpts.inSampleSize = be;//設置縮放比例,比如爲4的話，就是縮小爲原來的1/4寬  高
        // 重新讀入圖片，註意此時已經把options.inJustDecodeBounds 设回false了
        newOpts.inPreferredConfig=Bitmap.Config.ALPHA_8 ; 
        newOpts.inPurgeable = true;// 同時設置纔有效
        newOpts.inInputShareable = true;// 當系統內存不夠時候圖片自動被回收
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        // The scaled bitmap then goes through the same 30 KB quality loop used for downloaded
        // images.
        bitmap = compressBmpFromBmp(bitmap);
        return bitmap;
    }
 
}
