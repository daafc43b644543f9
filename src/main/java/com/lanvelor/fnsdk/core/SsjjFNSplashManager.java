/*
 * Adds a full-size white ImageView that shows the splash drawable on top of the activity's
 * content. It then posts the view's removal to the main looper after SPLASH_MILLIS.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvelor.fnsdk.R;

/**
 * Shows the SDK's splash over the activity for a short time, then removes it.
 */
public class SsjjFNSplashManager {

    /**
     * The delay in milliseconds between adding the view and removing it.
     */
    public static final long SPLASH_MILLIS = 1500;

    public static void showSplash(Activity activity) {
        if (activity == null) {
            return;
        }
        // This touches the activity's views, so call it on the UI thread.
        final ImageView splash = new ImageView(activity);
        splash.setImageResource(R.drawable.fnsdk_splash);
        splash.setScaleType(ImageView.ScaleType.CENTER);
        splash.setBackgroundColor(Color.WHITE);
        activity.addContentView(splash, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LogUtil.i("splash shown");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The parent check lets the removal pass quietly when the view has already been
                // detached.
                if (splash.getParent() instanceof ViewGroup) {
                    ((ViewGroup) splash.getParent()).removeView(splash);
                }
                LogUtil.i("splash removed");
            }
        }, SPLASH_MILLIS);
    }
}
