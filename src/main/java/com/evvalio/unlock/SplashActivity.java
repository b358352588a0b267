/*
 * Shows an opening ad and then closes itself. With isUserNativeAd fixed to true, onCreate takes
 * the native path: a layout with an ad image and a close button is shown, and the ad is loaded by
 * reflection. A shared runnable finishes the activity with a fade. It is posted at once on close
 * or on load failure, and 3 s after a successful load. The other path waits up to 15 s, or for the
 * ad's own dismiss or fail callback. onDestroy removes any pending post.
 */
package com.evvalio.unlock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.thirdad.gdt.GDTNativeAdListener;
import com.obvelia.thirdad.gdt.SplashAdListener;

import java.lang.reflect.Method;

public class SplashActivity extends Activity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    
    /**
     * As a constant true, it sends onCreate to showOpenNativeAd; showSplashAd runs only when it is
     * false.
     */
    private static final boolean isUserNativeAd = true;
    
    private RelativeLayout ad_container;

    private ImageView ad_image;
    private ImageView image_close;

    private Handler handler = new Handler();

    /**
     * One close action is shared by every path, so removeCallbacks in onDestroy can cancel
     * whichever post is pending.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SplashActivity.this.finish();
            SplashActivity.this.overridePendingTransition(R.anim.enter_alpha,
                    R.anim.exit_alpha);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (isUserNativeAd) {
            showOpenNativeAd();
        } else {
            showSplashAd();
        }
        
    }

    private void showOpenNativeAd() {
        setContentView(R.layout.activity_splash_with_native);
        ad_container = (RelativeLayout) findViewById(R.id.ad_container);
        ad_image = (ImageView) findViewById(R.id.ad_image);

        image_close = (ImageView) findViewById(R.id.image_close);
        image_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted rather than called, so it runs on a later pass of the main loop.
                handler.post(runnable);
            }
        });
        YouMengLogUtils.openad_new_get(SplashActivity.this);

        GDTNativeAdListener gdtNativeAdListener = new GDTNativeAdListener() {
            @Override
            public void onGDTNativeAdLoaded(int appStatus, final OnClickListener ad_image_OnClickListener) {
                ad_image.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if(ad_image_OnClickListener!=null){
                            ad_image_OnClickListener.onClick(view);
                        }
                        YouMengLogUtils.openad_new_click(SplashActivity.this);
                    }
                });
                // Once the ad is loaded, the screen closes by itself after 3000 ms unless close is
                // tapped earlier.
                handler.postDelayed(runnable, 3000);
            }

            @Override
            public void onGDTNativeAdFail(int errorCode) {
                YouMengLogUtils.openad_new_geterror(SplashActivity.this, errorCode);
                handler.post(runnable);
            }
        };
        
        // The ad utility class is looked up by name, and its static loadGdOpentAd is invoked with
        // the container and the id of the image to fill. If the class or method is missing or the
        // call throws, the error is only logged and the screen stays until close is tapped.
        try {
            Class<?> ownerClass = Class.forName("com.obvelia.thirdad.gdt.TP_GDTAdUtil");
            Class<?>[] argsClass = new Class[] { Context.class, ViewGroup.class, int.class,
                    GDTNativeAdListener.class };
            Method method = ownerClass.getMethod("loadGdOpentAd", argsClass);
            method.invoke(null, SplashActivity.this, ad_container, R.id.ad_image, gdtNativeAdListener);
        } catch (Exception e) {
            Log.e(TAG, "广告加载异常", e);
        }
        
    }

    private void showSplashAd() {
        setContentView(R.layout.activity_splash);

        // The 15000 ms post is a fallback close in case neither ad callback arrives. It is set
        // before loading starts, so a failed reflective call still ends the screen.
        handler.postDelayed(runnable, 15000);
        FrameLayout container = (FrameLayout) this.findViewById(R.id.splashcontainer);
        
        YouMengLogUtils.openad_get(SplashActivity.this);

        SplashAdListener splashAdListener = new SplashAdListener() {

            @Override
            public void onAdPresent() {
                Log.i(TAG, "splash  present");
                YouMengLogUtils.openad_click(SplashActivity.this);
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.i(TAG, "splash fail fail" + errorCode);
                YouMengLogUtils.openad_geterror(SplashActivity.this, errorCode);
                SplashActivity.this.finish();
                SplashActivity.this.overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
            }

            @Override
            public void onAdDismissed() {
                Log.i(TAG, "splash dismissed");
                SplashActivity.this.finish();
                SplashActivity.this.overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
            }
        };
        try {
            Class<?> ownerClass = Class.forName("com.obvelia.thirdad.gdt.TP_GDTAdUtil");
            Class<?>[] argsClass = new Class[] { Context.class, ViewGroup.class,
                    SplashAdListener.class };

            // Same reflective lookup as the native path, but loadSplashAd takes only the context,
            // the container and the listener.
            Method method = ownerClass.getMethod("loadSplashAd", argsClass);
            method.invoke(null, SplashActivity.this, container, splashAdListener);
        } catch (Exception e) {
            Log.e(TAG, "广告加载异常", e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed so the key press does not leave the screen early; other keys
        // get the default handling.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            return true;
        case KeyEvent.KEYCODE_HOME:
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable keeps a delayed finish from running on an already destroyed
        // activity.
        if(handler!=null){
            handler.removeCallbacks(runnable);
        }
    }
}
